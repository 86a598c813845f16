/*
 * Lays out a RecyclerView as three consecutive ranges: header items, then getDataCount() data
 * items, then footer items. With h headers, position p maps to data index p - h. Headers and
 * footers are ViewItem pairs of a view type and a ready-made holder, and onCreateViewHolder hands
 * those holders back by matching the type. Only data positions reach bindItemViewHolder. The add
 * and remove methods turn list indexes into adapter positions for the notify calls, and
 * getItemCount also toggles the optional empty view.
 */
package com.elbevik.app.library.support.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * 专门针对Adapter封装
 * <p/>
 * 1. 支持显示EmptyView
 * <p/>
 * 2. 支持添加多个headView, footView
 *
 */
public abstract class BaseRecyclerAdapter<V extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<V> {

    /** 空布局 */
    private View emptyView;

    /** 上下文对象 */
    private final Context context;

    /** Header项列表 */
    protected final List<ViewItem> headerItems;

    /** Footer项 */
    private final List<ViewItem> footerItems;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_FOOTER = 1;

    public BaseRecyclerAdapter(Context context) {
        this.context = context;
        this.headerItems = new ArrayList<>();
        this.footerItems = new ArrayList<>();
    }

    /**
     * 获取上下文对象
     * @return context
     */
    public Context getContext() {
        return context;
    }

    /**
     * 设置空布局
     *
     * @param emptyView
     */
    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        // Visibility is set at once and then refreshed on each getItemCount call: shown when
        // getDataCount() is 0, gone otherwise.
        this.emptyView.setVisibility(getDataCount()==0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 禁止修改此方法
     */
    @Override
    public final int getItemCount() {
        // RecyclerView calls this while laying out, which keeps the empty view in step with the
        // data.
        int count = headerItems.size() + getDataCount() + footerItems.size();
        if (emptyView!=null) {
            this.emptyView.setVisibility(getDataCount()==0 ? View.VISIBLE : View.GONE);
        }
        return count;
    }


    /**
     * 添加头部
     *
     * @param viewType
     * @param holder   头部ViewHolder
     */
    public ViewItem addHeader(int viewType, V holder) {
        ViewItem viewItem = new ViewItem<>(viewType, holder);
        addHeaderItem(viewItem);
        return viewItem;
    }


    /**
     * 添加头部
     *
     * @param viewItem
     */
    public void addHeaderItem(ViewItem viewItem) {
        headerItems.add(viewItem);
        // A new header is the last one, so its adapter position equals its list index.
        notifyItemInserted(headerItems.size() - 1);
    }


    /**
     * 删除头部
     *
     * @param viewType
     */
    public void removeHeaders(int viewType) {
        // Matches are gathered first so the list is not changed while it is scanned. Each index is
        // read after the earlier removals, so header types [5, 7, 5] with type 5 removed notify
        // position 0, then position 1.
        List<ViewItem> list = new ArrayList<ViewItem>();
        for (int i = 0; i < headerItems.size(); i++) {
            ViewItem viewItem = headerItems.get(i);
            if (viewType == viewItem.viewType) {
                list.add(viewItem);
            }
        }
        for (ViewItem viewItem : list) {
            int index = headerItems.indexOf(viewItem);
            headerItems.remove(viewItem);
            notifyItemRemoved(index);
        }
    }

    /**
     * 删除头部
     *
     * @param viewItem
     */
    public void removeHeaderItem(ViewItem viewItem) {
        int index = headerItems.indexOf(viewItem);
        if (index >= 0) {
            headerItems.remove(index);
            notifyItemRemoved(index);
        }
    }


    /**
     * 添加底部
     *
     * @param viewType
     * @param holder   底部ViewHolder
     */
    public ViewItem addFooter(int viewType, V holder) {
        ViewItem viewItem = new ViewItem<>(viewType, holder);
        addFooterItem(viewItem);
        return viewItem;
    }

    /**
     * 添加底部
     *
     * @param viewItem
     */
    public void addFooterItem(ViewItem viewItem) {
        footerItems.add(viewItem);
        // getItemCount already includes the new footer, so the last position is its own.
        notifyItemInserted(getItemCount() - 1);
    }

    /**
     * 删除底部
     *
     * @param viewType
     */
    public void removeFooters(int viewType) {
        List<ViewItem> list = new ArrayList<ViewItem>();
        for (int i = 0; i < footerItems.size(); i++) {
            ViewItem viewItem = footerItems.get(i);
            if (viewType == viewItem.viewType) {
                list.add(viewItem);
            }
        }
        for (ViewItem viewItem : list) {
            int index = footerItems.indexOf(viewItem);
            footerItems.remove(viewItem);
            // The footer's list index is offset past the headers and the data: with 2 headers, 3
            // data items and footer index 1, position 6 is removed.
            notifyItemRemoved(headerItems.size() + getDataCount() + index);
        }
    }

    /**
     * 删除底部
     *
     * @param viewItem
     */
    public void removeFooterItem(ViewItem viewItem) {
        int index = footerItems.indexOf(viewItem);
        if (index >= 0) {
            footerItems.remove(index);
            notifyItemRemoved(headerItems.size() + getDataCount() + index);
        }
    }

    /**
     * 返回系统的type
     *
     * @return int 返回系统的type.
     */
    public int getSuperItemViewType(int position) {
        return super.getItemViewType(position);
    }

    /**
     * 获取头部ViewItem
     *
     * @param position
     * @return
     */
    public ViewItem getHeaderItem(int position) {
        // Returns null for an index at or beyond the header count.
        return headerItems != null && headerItems.size() > position ? headerItems.get(position) : null;
    }

    @Override
    public final int getItemViewType(int position) {
        // With h headers and d data items: p < h is a header, h <= p < h + d is data and takes the
        // default type from RecyclerView.Adapter, and a larger p is footer p - h - d.
        if (position < headerItems.size()) {
            return headerItems.get(position).viewType;
        } else if (position - headerItems.size() < getDataCount()) {
            return getSuperItemViewType(position);
        } else {
            return footerItems.get(position - headerItems.size() - getDataCount()).viewType;
        }
    }

    @Override
    public final V onCreateViewHolder(ViewGroup parent, int viewType) {
        // Header and footer types are searched before a data holder is created. A data item whose
        // type equals any header or footer type therefore receives that preset holder. Each header
        // or footer holder is a single instance returned for its type.
        for (ViewItem viewItem : headerItems) {
            if (viewType == viewItem.viewType) {
                return (V) viewItem.holder;
            }
        }
        for (ViewItem viewItem : footerItems) {
            if (viewType == viewItem.viewType) {
                return (V) viewItem.holder;
            }
        }
        return createItemViewHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(V holder, int position) {
        // Headers and footers are never bound here. Data positions are shifted, so with 2 headers
        // position 5 binds data index 3.
        if (position < headerItems.size()) {
            //头部
            return;
        } else {
            if (position - headerItems.size() < getDataCount()) {
                //item
                bindItemViewHolder(holder, position - headerItems.size());
                return;
            } else {
                //尾部
                return;
            }
        }
    }

    /**
     * 创建 ItemViewHolder
     *
     * @param parent
     * @param viewType
     * @return
     */
    public abstract V createItemViewHolder(ViewGroup parent, int viewType);

    /**
     * 绑定 ItemViewHolder
     *
     * @param holder
     * @param position
     */
    public abstract void bindItemViewHolder(V holder, int position);

    /**
     * Count of data items between headers and footers. It is read on every count, type and bind
     * call, so it must match the current data before any notify.
     */
    public abstract int getDataCount();

    /**
     * Pairs a view type with the holder that onCreateViewHolder returns for it.
     */
    public static class ViewItem<V extends RecyclerView.ViewHolder> {

        public final int viewType;
        public final V holder;

        public ViewItem(int viewType, V holder) {
            this.viewType = viewType;
            this.holder = holder;
        }
    }
}
