/*
 * Binds each WeekPlan to a list_item_weekplan row. The row shows the date and the weekday with
 * time, both taken from createDate, then the title, the text and the first image from a
 * '|'-separated fileUrl. The item and its child views come from the base adapter's getItem and
 * get. A row with an image limits the text to three lines. A row without one hides the image and
 * allows five lines. Images load asynchronously through the shared ImageLoader, and the view's tag
 * ties each load to the row that asked for it.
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
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

/**
 * 班级周计划适配器
 */
public class WeekPlanHomeAdapter extends BaseAppAdapter<WeekPlan> {

    public WeekPlanHomeAdapter(Context context, List<WeekPlan> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_weekplan;
    }

    @Override
    public void onInitView(View view, int position) {

        // A createDate with no space or colon only clears the date and time of this row; any
        // other exception while binding ends binding for this row quietly.
        try {
            final WeekPlan data = getItem(position);

            TextView tvDate = get(view, R.id.tvDate);
            TextView tvTitle = get(view, R.id.tvTitle);
            TextView tvTime = get(view, R.id.tvTime);
            // This is final so that the anonymous listener below can compare the loaded URL with
            // this view's tag.
            final ImageView ivPics = get(view, R.id.ivPics);
            TextView tvInfo = get(view, R.id.tvInfo);

            try {
                // time is everything from the last space, with that space kept, so a value shaped
                // 'D hh:mm:ss' gives ' hh:mm:ss' and date is 'D'. With no space, indexOf returns
                // -1, substring throws, and the catch below runs.
                final String time = data.getCreateDate().substring(data.getCreateDate().lastIndexOf(" "));
                final String date = data.getCreateDate().substring(0, data.getCreateDate().indexOf(" "));
                final String week = DateUtils.getWeekDay(data.getCreateDate());
                // The text is cut at the last colon to drop the seconds, so ' hh:mm:ss' becomes '
                // hh:mm' after the weekday and a space.
                tvTime.setText(week + " " + time.substring(0, time.lastIndexOf(":")));
                tvDate.setText(date.trim());
            } catch (Exception e) {
                tvTime.setText("");
                tvDate.setText("");
            }
            tvTitle.setText(data.getTitle());
            tvInfo.setText(data.getWContext());
            if (!StringUtils.isEmpty(data.getFileUrl())) {
                // split takes a regex, so the pipe must be escaped. For 'a|b' the result is
                // ['a','b'], and only 'a' is shown.
                final String[] fileArray = data.getFileUrl().split("\\|");
                // A fileUrl made only of separators splits into an empty array, so this check can
                // be false even when fileUrl is not empty.
                if (fileArray.length > 0) {
                    ivPics.setVisibility(View.VISIBLE);
                    // The tag records which URL the view should show now. A reused view gets a new
                    // tag before any older load for it finishes.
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
                                    // The bitmap is applied only if the tag still equals the
                                    // loaded URL. A late result for a view that is now bound to
                                    // another row is ignored.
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
                // Without files the image is hidden and the text gets five lines instead of three.
                ivPics.setVisibility(View.GONE);
                tvInfo.setMaxLines(5);
            }

        } catch (Exception e) {

        }

    }
}
