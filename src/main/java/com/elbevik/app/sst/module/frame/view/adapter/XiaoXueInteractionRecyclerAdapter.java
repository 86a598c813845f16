package com.elbevik.app.sst.module.frame.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.module.frame.model.InteractionItem;

import java.util.ArrayList;

import q.rorbin.badgeview.Badge;

/**
 * Description 互动消息数据源适配器
 */
public class XiaoXueInteractionRecyclerAdapter extends BaseQuickAdapter<InteractionItem, XiaoXueInteractionRecyclerAdapter.ViewHolder> {
    private Context context;

    @Override
    protected void convert(ViewHolder helper, InteractionItem item) {
        bindItemView(helper, item);
    }

    public static class ViewHolder extends BaseViewHolder {
        ImageView icon;
        Badge badge;
        TextView title;   // 标题
        TextView time;    // 时间
        TextView description;

        public ViewHolder(View itemView) {
            super(itemView);
            icon = (ImageView) getView(R.id.iv_home_icon);
            title = (TextView) getView(R.id.tv_home_title);
            time = (TextView) getView(R.id.tv_home_time);
            description = (TextView) getView(R.id.tv_home_description);
            // One badge per holder, anchored to the icon's top-end corner. It is reused across
            // recycled rows, so every bind must either set or hide it.
            badge = CommonHelper.createBadge(itemView.getContext(), icon, Gravity.END | Gravity.TOP,
                    0, 0, 5, R.color.badge_red_bg, R.color.white, 8, false, false, false, null);
        }

    }

    public XiaoXueInteractionRecyclerAdapter(Context context, ArrayList<InteractionItem> list) {
        super(R.layout.recycler_item_interaction, list);
        this.context = context;
    }

    /**
     * The icon comes from the category, with false selecting this adapter's set.
     */
    protected void bindItemView(ViewHolder holder, InteractionItem item) {
        int iconResId = (int) InteractionItem.getCategoryEnumInfo(false, item.getCategory())[0];
        // An empty live description is replaced by a fixed placeholder text.
        if (item.getCategory() == CategoryEnum.OPEN_CLASS.getValue()) {
            String liveTitle = item.getDescription();
            if (!StringUtils.isEmpty(liveTitle)) {
                holder.time.setText("正在直播");
            } else {
                liveTitle = "当前暂无直播视频";
                holder.time.setText("");
            }
            holder.description.setText(liveTitle);
        } else if (item.getCategory() == CategoryEnum.NOTICE.getValue()){
            String title = item.getDescription();
            // The two checks are independent. With state 1 and must-sign 2, both prefixes apply:
            // "[已签收][需签收]" followed by the title.
            if(item.getState() == 1 || item.getUserMustSign() == 1) {
//                未签收
                title = "[需签收]" + title;
            }
            if(item.getState() == 2 || item.getUserMustSign() == 2) {
//                已签收
                title = "[已签收]" + title;
            }
            holder.description.setText(title);
        }
        else {
            holder.description.setText(item.getDescription());
        }

        int count = item.getNoReadCount();


        String createTime = item.getCreateTime();
        String timeText = "";
        // A null or empty create time shows no time.
        if (!StringUtils.isEmpty(createTime)) {
            // Times starting with "9999" also show no time.
            if (createTime.startsWith("9999")) {
                timeText = "";
            } else {
                timeText = DateUtils.getFriendlyTime(createTime);

                // Any formatted time containing "-" is shown as "刚刚" instead.
                if (timeText.contains("-")) {
                    timeText = "刚刚";
                }
            }
        }

        holder.title.setText(item.getCategoryName());
        holder.icon.setImageResource(iconResId);
        holder.time.setText(timeText);
        // With counts enabled, the badge shows the number. Otherwise it shows a dot with empty
        // text. A count of zero or less always hides the badge.
        if (item.isShowCount()){
            if (count > 0) {
                holder.badge.setBadgeNumber(count);
            } else {
                holder.badge.hide(true);
            }
        }else {
            if (count > 0) {
                holder.badge.setBadgeText("");
            } else {
                holder.badge.hide(true);
            }
        }
    }
}
