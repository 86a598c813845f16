/*
 * Base RecyclerView adapter that holds a list of items and binds each row by handing the item at
 * that position to the subclass's convert, then attaching the adapter-wide click and long-click
 * listeners to the row. The list methods change dataList and then redraw every row with
 * notifyDataSetChanged. ViewHolder caches child views by id and offers chainable setters for
 * convert to use. AbstractViewHolder is a separate holder base that looks its views up once in its
 * constructor. Subclasses still create the holders themselves, usually inflating rows through
 * createItemView.
 */
package com.elbevik.app.sst.common.base;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

/**
 * VH is the holder type convert receives. Every holder this adapter binds must be a
 * BaseRecyclerAdapter.ViewHolder, or the cast in onBindViewHolder fails with ClassCastException.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerAdapter.ViewHolder> extends RecyclerView.Adapter {

    /**
     * Stored as passed in, so the caller and the adapter share one list. Changes the caller makes
     * directly still need a notify call before they show.
     */
    public List<T> dataList;
    /**
     * Both listeners are read each time a row is bound, so setting one affects only rows bound
     * after that.
     */
    protected BaseRecyclerAdapter.OnItemClickListener onItemClickListener;
    protected BaseRecyclerAdapter.OnItemLongClickListener onItemLongClickListener;

    public BaseRecyclerAdapter(List<T> data) {
        this.dataList = data;
    }

    public void setOnItemLongClickListener(BaseRecyclerAdapter.OnItemLongClickListener onItemLongClickListener) {
        this.onItemLongClickListener = onItemLongClickListener;
    }

    public void setOnItemClickListener(BaseRecyclerAdapter.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Throws IndexOutOfBoundsException for a position outside 0 to size-1.
     */
    public T getItem(int position) {
        return dataList.get(position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows. clearData, removeItem, addItem and addItems call
        // methods on dataList directly, so they need a non-null list.
        return dataList == null ? 0 : dataList.size();
    }

    public void clearData() {
        dataList.clear();
        notifyDataSetChanged();
    }

    /**
     * Later items shift down by one. For example, removing position 2 of [a, b, c, d] drops c, and
     * d becomes position 2. The full redraw rebinds every row, so the listeners pick up the
     * shifted items.
     */
    public void removeItem(int position) {
        dataList.remove(position);
        notifyDataSetChanged();
    }

    /**
     * A null item is ignored without a redraw. addItems likewise ignores a null list, but an empty
     * list still triggers a redraw.
     */
    public void addItem(T item) {
        if (item != null) {
            dataList.add(item);
            notifyDataSetChanged();
        }
    }

    public void addItems(List<T> items) {
        if (items != null) {
            dataList.addAll(items);
            notifyDataSetChanged();
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((VH) holder, position);
    }

    /**
     * Inflates with the parent for layout params but without attaching, because RecyclerView
     * attaches rows itself.
     */
    protected View createItemView(ViewGroup parent, int layoutRes) {
        return inflateView(parent, layoutRes, false);
    }

    protected View inflateView(ViewGroup parent, int layoutRes, boolean attachToRoot) {
        return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, attachToRoot);
    }

    /**
     * Declared final so the order stays fixed: convert fills the row first, and then the listeners
     * are bound with the same item.
     */
    public final void bindItem(VH holder, int position) {
        T item = getItem(position);
        this.convert(holder, item);
        this.bindListeners(holder, item);
    }

    protected abstract void convert(VH holder, T item);

    /**
     * Listeners are set again on every bind because holders are reused, and each new anonymous
     * listener captures the current row's item. The long-click handler returns true, which
     * consumes the event so a plain click does not follow.
     */
    protected final void bindListeners(VH holder, final T item) {
        if (this.onItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemClickListener.onClick(v, item);
                }
            });
        }

        if (onItemLongClickListener != null) {
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    onItemLongClickListener.onItemLongClick(v, item);
                    return true;
                }
            });
        }

    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        // Caches looked-up child views by id
        private final SparseArray<View> views = new SparseArray<>();

        public ViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The first call for an id runs findViewById and stores the result, and later calls return
         * the stored view. A missing id stores null, so it is looked up again on the next call. T
         * is unchecked, so asking for the wrong view type fails where the caller assigns the
         * result.
         */
        public <T extends View> T getView(int viewId) {
            View view = this.views.get(viewId);
            if (view == null) {
                view = this.itemView.findViewById(viewId);
                views.put(viewId, view);
            }

            return (T) view;
        }

        /**
         * Each setter returns this so calls can be chained, e.g. holder.setText2(nameId,
         * name).setVisible(iconId, false). setText2 and setTextColor2 need a TextView at that id.
         */
        public BaseRecyclerAdapter.ViewHolder setText2(int viewId, String value) {
            ((TextView) this.getView(viewId)).setText(value);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setTextColor2(int viewId, int textColor) {
            ((TextView) this.getView(viewId)).setTextColor(textColor);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setImageResource2(int viewId, int resId) {
            ((ImageView) this.getView(viewId)).setImageResource(resId);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setBackgroundColor2(int viewId, int color) {
            this.getView(viewId).setBackgroundColor(color);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setBackgroundResource2(int viewId, int resId) {
            this.getView(viewId).setBackgroundResource(resId);
            return this;
        }

        /**
         * 0 is View.VISIBLE and 8 is View.GONE, so a hidden view takes no space in the layout.
         */
        public BaseRecyclerAdapter.ViewHolder setVisible(int viewId, boolean visible) {
            this.getView(viewId).setVisibility(visible ? 0 : 8);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setOnClickListener2(int viewId, View.OnClickListener listener) {
            this.getView(viewId).setOnClickListener(listener);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setOnTouchListener2(int viewId, View.OnTouchListener listener) {
            this.getView(viewId).setOnTouchListener(listener);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setOnLongClickListener2(int viewId, View.OnLongClickListener listener) {
            this.getView(viewId).setOnLongClickListener(listener);
            return this;
        }

        public BaseRecyclerAdapter.ViewHolder setTag2(int viewId, Object tag) {
            this.getView(viewId).setTag(tag);
            return this;
        }
    }


    public interface OnItemLongClickListener<T> {
        void onItemLongClick(View view, T item);
    }

    public interface OnItemClickListener<T> {
        void onClick(View view, T item);
    }


    /**
     * Unlike ViewHolder, this holder has no cache: subclasses look up their views once in
     * initViews and keep them in fields.
     */
    public abstract static class AbstractViewHolder extends RecyclerView.ViewHolder {


        public AbstractViewHolder(View itemView) {
            super(itemView);
            // initViews runs before the subclass's own field initializers. A subclass field
            // declared with an initializer, even "= null", is therefore reset after initViews
            // assigns it.
            this.initViews();
        }

        protected <T extends View> T findView(int viewId) {
            return (T) this.itemView.findViewById(viewId);
        }

        protected abstract void initViews();
    }

}
