/*
 * Binds InteractionItem rows into swipeable RecyclerView cells showing a category icon, name,
 * friendly time, description and unread badge. A swipe manager from the swipe library tracks which
 * rows are open. Each bind registers its row with that manager, and tapping a row closes every
 * open row before reporting the click. Tapping the revealed menu removes the item from the list
 * shared with the caller and reports the deletion. Categories 33 and 0 get special description
 * text.
 */
package com.elbevik.app.sst.youer.frame.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.widget.RemindView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.daimajia.swipe.implments.SwipeItemRecyclerMangerImpl;
import com.daimajia.swipe.interfaces.SwipeAdapterInterface;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.ArrayList;

/**
 * 家校栏列表的适配器
 * 在不同的家校栏目下，显示的结果略有不同
 * 可侧滑，移除消息栏
 */
public class YouErInteractionRecyclerViewAdapter extends RecyclerSwipeAdapter<YouErInteractionRecyclerViewAdapter.ViewHolder> implements SwipeAdapterInterface {
    private Context context;
    /**
     * Held by reference to the caller's list, so a swipe-delete also removes the item from the
     * caller's list.
     */
    private ArrayList<InteractionItem> dataList;
    private OnItemListener onItemListener;

    public YouErInteractionRecyclerViewAdapter(Context context, ArrayList<InteractionItem> objects) {
        this.context = context;
        dataList = objects;
    }

    public void setOnItemListener(OnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_youer_interaction, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
        final InteractionItem item = dataList.get(position);
        {// 列表项目设置 侧滑样式 pulloutitem
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);
            // Swipe is enabled per item on every bind, so a recycled holder never keeps the
            // previous item's setting.
            viewHolder.swipeLayout.setSwipeEnabled(item.isCanSwipe());
            viewHolder.swipeLayout.setClickToClose(true);
        }

        String description = item.getDescription();
        // Element 0 of the returned category info, cast to int, is used as the drawable resource
        // for the icon.
        int resId = (int) InteractionItem.getCategoryEnumInfo(true, item.getCategory())[0];

        if (!StringUtils.isEmpty(description)) {
            // toString keeps only the text of the converted value, so tvDescription gets plain
            // text.
            description = ExpressionUtil.getExpression(context, description, false).toString();
        } else {
            description = "";
        }

        // Category 33 overrides the category name with fixed text, and an empty description is
        // replaced by a placeholder message.
        if (item.getCategory() == 33) {// 宝宝在线
            item.setCategoryName("宝宝在线");
            if (!StringUtils.isEmpty(description)) {
                viewHolder.tvTime.setText("正在直播");
            } else {
                description = "当前暂无直播视频";
                viewHolder.tvTime.setText("");
            }
        }else if(item.getCategory() == 0) {
            // Both checks can apply: with state 1 and userMustSign 2, the second prefix goes in
            // front, giving "[已签收][需签收]text".
            if(item.getState() == 1 || item.getUserMustSign() == 1){// 需签收
                description = "[需签收]" + description;
            }
            if(item.getState() == 2 || item.getUserMustSign() == 2){// 已签收
                description = "[已签收]" + description;
            }
        }

        final int unreandCnt = item.getNoReadCount();

        String curTime = item.getCreateTime();
        if (!StringUtils.isEmpty(curTime)) {
            // A creation time beginning with "9999" is treated as no time and shown blank; any
            // other value goes through getFriendlyTime.
            boolean isInvalidTime = curTime.startsWith("9999");
            if (isInvalidTime) {
                curTime = "";
            } else {
                curTime = DateUtils.getFriendlyTime(curTime);
            }
        } else {
            curTime = "";
        }

        viewHolder.tvTitle.setText(item.getCategoryName());
        viewHolder.ivIcon.setImageResource(resId);
        viewHolder.tvTime.setText(curTime);
        viewHolder.tvDescription.setText(description);

        // The badge shows only a positive count; zero or a negative count hides it.
        if (unreandCnt > 0) {
            viewHolder.rvNum.setText("" + unreandCnt);
            viewHolder.rvNum.show();
        } else {
            viewHolder.rvNum.hide();
        }

        viewHolder.layoutItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemListener != null) {
                    // Without a listener the tap does nothing; with one, open rows are closed
                    // first so no swiped row stays open.
                    mItemManger.closeAllItems();
                    onItemListener.onItemClick(item, position);
                }
            }
        });

        viewHolder.layoutOper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The shown layout is dropped from the manager before the item is removed, so the
                // manager does not keep a reference to this row after the list shrinks.
                mItemManger.removeShownLayouts(viewHolder.swipeLayout);
                mItemManger.closeAllItems();
                dataList.remove(position);
                notifyItemRemoved(position);
                // Rows from position onward are rebound, so their click handlers capture their new
                // positions after the shift.
                notifyItemRangeChanged(position, dataList.size());

                if (onItemListener != null) {
                    onItemListener.onDeleteItem(item);
                }
            }
        });

        // Registers this row with the swipe manager so its open or closed state follows the
        // position on rebind.
        mItemManger.bindView(viewHolder.itemView, position);
    }

    public InteractionItem getItem(int pos) {
        return dataList.get(pos);
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        // Every position uses the same swipe layout id, the one the ViewHolder also looks up.
        return R.id.swipe;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SwipeLayout swipeLayout;
        View layoutItemView;
        View layoutOper;
        ImageView ivIcon;
        TextView tvTitle;
        TextView tvDescription;
        RemindView rvNum;
        TextView tvTime;

        public ViewHolder(View itemView) {
            super(itemView);
            swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe);
            layoutItemView = itemView.findViewById(R.id.layout_content);
            ivIcon = (ImageView) itemView.findViewById(R.id.iv_home_icon);
            rvNum = (RemindView) itemView.findViewById(R.id.bv_home_num);
            layoutOper = itemView.findViewById(R.id.layout_menu_oper);

            tvTitle = (TextView) itemView.findViewById(R.id.tv_home_title);
            tvTime = (TextView) itemView.findViewById(R.id.tv_home_time);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_home_description);
        }
    }

    /**
     * Created in a field initializer with this adapter, so it exists before any bind runs.
     */
    protected SwipeItemMangerImpl mItemManger = new SwipeItemRecyclerMangerImpl(this);

    public SwipeItemMangerImpl getmItemManger() {
        return mItemManger;
    }

    /**
     * onDeleteItem is called after the item has already left the list, and onItemClick receives
     * the position captured when the row was bound.
     */
    public interface OnItemListener {
        void onDeleteItem(InteractionItem item);

        void onItemClick(InteractionItem item, int index);
    }

}
