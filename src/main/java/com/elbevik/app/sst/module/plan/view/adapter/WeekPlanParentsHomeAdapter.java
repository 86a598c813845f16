/*
 * Binds WeekPlan items to list_item_weekplan rows using the same steps as WeekPlanHomeAdapter. The
 * date and the weekday with time are split out of createDate, title and text are filled in, and
 * the first '|'-separated fileUrl entry is shown as a picture. The base adapter's getItem and get
 * provide each item and its child views. With a picture the text is limited to three lines;
 * without one the picture is hidden and five lines are allowed. ImageLoader fetches pictures off
 * the UI thread, and the view tag decides whether a finished picture still belongs to this row.
 */
package com.elbevik.app.sst.module.plan.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

/**
 * 班级周计划适配器
 */
public class WeekPlanParentsHomeAdapter extends BaseAppAdapter<WeekPlan> {

    private DisplayImageOptions displayImageOptions;

    public WeekPlanParentsHomeAdapter(Context context, List<WeekPlan> dataList) {
        super(context, dataList);
        // 配置图片装载及显示选项
        displayImageOptions = ImageOptionsUtil.optImageBig();
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_weekplan;
    }

    @Override
    public void onInitView(View view, int position) {

        // A createDate lacking a space or a colon only clears this row's date and time; any other
        // exception while binding stops this row's binding without any report.
        try {
            final WeekPlan data = getItem(position);

            TextView tvDate = get(view, R.id.tvDate);
            TextView tvTitle = get(view, R.id.tvTitle);
            TextView tvTime = get(view, R.id.tvTime);
            // This is declared final because the listener below reads its tag when a load
            // completes.
            final ImageView ivPics = get(view, R.id.ivPics);
            TextView tvInfo = get(view, R.id.tvInfo);

            try {
                // The time part starts at the last space and keeps that space, so 'D hh:mm:ss'
                // yields ' hh:mm:ss' and date yields 'D'. A missing space makes indexOf return -1,
                // and substring then throws into the catch.
                final String time = data.getCreateDate().substring(data.getCreateDate().lastIndexOf(" "));
                final String date = data.getCreateDate().substring(0, data.getCreateDate().indexOf(" "));
                final String week = DateUtils.getWeekDay(data.getCreateDate());
                // The seconds are removed by cutting at the final colon: ' hh:mm:ss' is shown as '
                // hh:mm' after the weekday.
                tvTime.setText(week + " " + time.substring(0, time.lastIndexOf(":")));
                tvDate.setText(date.trim());
            } catch (Exception e) {
                tvTime.setText("");
                tvDate.setText("");
            }
            tvTitle.setText(data.getTitle());
            tvInfo.setText(data.getWContext());
            if (!StringUtils.isEmpty(data.getFileUrl())) {
                // The pipe is escaped because split treats its argument as a regex. For 'x|y' the
                // pieces are ['x','y'], and only 'x' is loaded.
                final String[] fileArray = data.getFileUrl().split("\\|");
                // If fileUrl holds only separators, split returns no pieces and this branch is
                // skipped.
                if (fileArray.length > 0) {
                    ivPics.setVisibility(View.VISIBLE);
                    // The URL is stored on the view so that a late completion can be matched
                    // against the row the view shows now.
                    ivPics.setTag(fileArray[0]);
                    tvInfo.setMaxLines(3);
                    ImageLoader.getInstance().displayImage(fileArray[0], ivPics, ImageOptionsUtil.optImageBig(),
                            new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view, FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                                    // The bitmap is set only while the tag still names this URL. A
                                    // reused view that was rebound to another row keeps its new
                                    // picture.
                                    if (imageUrl.equals(ivPics.getTag())) {
                                        ivPics.setImageBitmap(bitmap);
                                    }
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
            } else {
                // With no fileUrl the picture is removed from the layout, and the text may use up
                // to five lines.
                ivPics.setVisibility(View.GONE);
                tvInfo.setMaxLines(5);
            }

        } catch (Exception e) {

        }

    }
}
