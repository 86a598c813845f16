package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.android.common.widget.RemindView;
import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.BaseSwipeAdapter;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.module.frame.model.InteractionItem;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

/**
 * 通知adapter
 */

public class InteractionAdapter extends BaseSwipeAdapter {

    private List<InteractionItem> dataList;
    private Context mContext;
    private OnItemDeleteListener onItemDeleteListener;

    public InteractionAdapter(Context context, List<InteractionItem> dataList, OnItemDeleteListener onItemDeleteListener) {
        this.mContext = context;
        this.dataList = dataList;
        this.onItemDeleteListener = onItemDeleteListener;
    }

    @Override
    public int getCount() {
        return dataList.size();
    }

    @Override
    public Object getItem(int i) {
        // Always null. Rows are read straight from dataList by position instead.
        return null;
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so ids shift after a row is removed.
        return i;
    }

    @Override
    public int getSwipeLayoutResourceId(int position) {
        return R.id.swipe;
    }

    @Override
    public View generateView(final int position, ViewGroup parent) {
        View mView = LayoutInflater.from(mContext).inflate(R.layout.list_item_interaction, parent, false);
        return mView;
    }

    @Override
    public void fillValues(final int position, View convertView) {
        LinearLayout layout = (LinearLayout) convertView.findViewById(R.id.layout_content);
        LinearLayout layoutOper = (LinearLayout) convertView.findViewById(R.id.layout_menu_oper);
        CircleImageView ivIcon = (CircleImageView) convertView.findViewById(R.id.iv_home_icon);
        TextView tvTitle = (TextView) convertView.findViewById(R.id.tv_home_title);
        TextView tvTime = (TextView) convertView.findViewById(R.id.tv_home_time);
        TextView tvDescription = (TextView) convertView.findViewById(R.id.tv_home_description);
        RemindView rvNum = (RemindView) convertView.findViewById(R.id.bv_home_num);
        SwipeLayout swDel = (SwipeLayout) convertView.findViewById(R.id.swipe);

        final InteractionItem data = dataList.get(position);
        // A row with canSwipe false never opens the delete menu.
        swDel.setSwipeEnabled(data.isCanSwipe());

        //显示图标
        int eventType = data.getCategory();

        String iconUrl = data.getIconUrl();
        // A non-empty icon URL is loaded remotely. Otherwise the local resource for the category
        // is used.
        if (!StringUtils.isEmpty(iconUrl)) {
            ImageLoader.getInstance().displayImage(iconUrl, ivIcon, ImageOptionsUtil.optIconNoticeGroup());
        } else {
            int resId = (int) InteractionItem.getCategoryEnumInfo(false, eventType)[0];
            ivIcon.setImageResource(resId);
        }
        //显示未读消息数目
        if (data.getNoReadCount() > 0) {
            rvNum.setText("" + data.getNoReadCount());
            rvNum.show();
        } else {
            rvNum.setText("");
            rvNum.hide();
        }

        //显示通知消息类别
        String categoryName = data.getCategoryName();
        tvTitle.setText(categoryName);

        //显示通知消息描述
        String description = data.getDescription();
        if (!StringUtils.isEmpty(description)) {
            description = ExpressionUtil.getExpression(mContext, description, false).toString();
        } else {
            description = "";
        }
        tvDescription.setText(description);

        //根据通知类型 显示直播 或 通知【需签收】【已签收】
        if (data.getCategory() == 33) {
            if (!StringUtils.isEmpty(description)) {
                tvTime.setText("正在直播");
            } else {
                tvTime.setText("");
            }
        } else if (data.getCategory() == 0) {
            // Both checks can match. For example, state 1 with userMustSign 2 yields "[已签收][需签收]"
            // + description, because the later prefix goes in front.
            if (data.getState() == 1 || data.getUserMustSign() == 1) {
                description = "[需签收]" + description;
            }

            if (data.getState() == 2 || data.getUserMustSign() == 2) {
                description = "[已签收]" + description;
            }

            // Set again because the text set earlier had no sign prefix.
            tvDescription.setText(description);
        }

        //显示创建时间
        String curTime = data.getCreateTime();
        if (!StringUtils.isEmpty(curTime)) {
            // A create time starting with "9999" shows no time at all.
            if (curTime.startsWith("9999")) {
                curTime = "";
            } else {
                curTime = DateUtils.getFriendlyTime(data.getCreateTime());
            }
        } else {
            curTime = "";
        }
        // Runs for every category, so this replaces any text put into tvTime above.
        tvTime.setText(curTime);

        /**
         * 通知消息删除
         */
        layoutOper.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Removes by the position captured when this row was bound. The listener gets the
                // item bound at that time. Nothing here calls notifyDataSetChanged.
                dataList.remove(position);

                if (onItemDeleteListener != null) {
                    onItemDeleteListener.onDeleteItem(data);
                }
            }
        });
    }

    public interface OnItemDeleteListener {
        void onDeleteItem(InteractionItem data);
    }
}
