/*
 * Binds each Recipe to the same list_item_recipe layout, with the same field rules as
 * RecipeHomeAdapter: weekday and time from updateDate, the title, a foodType-dependent date line,
 * the body text, and the first uploaded picture loaded asynchronously. Only the test for a colon
 * in the time is written differently, and it gives the same outcome.
 */
package com.elbevik.app.sst.module.recipe.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.plan.model.Recipe;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

public class RecipeParentsAdapter extends BaseAppAdapter<Recipe> {

    public RecipeParentsAdapter(Context context, List<Recipe> dataList) {
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_recipe;
    }

    @Override
    public void onInitView(View view, int position) {
        // A thrown exception, for example from a null Recipe, is caught and ignored, so any fields
        // not yet set keep their previous content.
        try {
            final Recipe data = getItem(position);
            TextView tvDate = (TextView) get(view, R.id.tvDate);
            TextView tvTitle = (TextView) get(view, R.id.tvTitle);
            TextView tvTime = (TextView) get(view, R.id.tvTime);
            final ImageView ivPics = (ImageView) get(view, R.id.ivPics);
            TextView tvInfo = (TextView) get(view, R.id.tvInfo);
            String time = "";
            String date = "";
            String week = "";
            if (!StringUtils.isEmpty(data.getUpdateDate())) {
                // Cuts from the last space onward. An updateDate with no space gives lastIndexOf
                // -1, which Math.max clamps to 0, so the whole string becomes the time.
                time = data.getUpdateDate()
                        .substring(Math.max(0, data.getUpdateDate().lastIndexOf(" ")));
            }
            // Takes the part before the first space. If sendDate has no space, the whole value
            // is used.
            if (!StringUtils.isEmpty(data.getSendDate())) {
                date = data.getSendDate().indexOf(" ") < 0 ? data.getSendDate()
                        : data.getSendDate().substring(0, data.getSendDate().indexOf(" "));
            }
            if (!StringUtils.isEmpty(data.getUpdateDate())) {
                // The weekday is computed from the whole updateDate by DateUtils. Without an
                // updateDate, the time line is just a single space.
                week = DateUtils.getWeekDay(data.getUpdateDate());
            }
            // Cuts off the seconds, so " 08:30:00" becomes " 08:30". A time without a colon is
            // kept as it is.
            tvTime.setText(week + " " + (time.lastIndexOf(":") < 0 ? time
                    : time.substring(0, time.lastIndexOf(":"))));
            tvTitle.setText(data.getTitle());
            // A non-empty foodType other than "0" leaves tvDate empty. "预计:…发出" is shown only
            // when foodType is empty.
            tvDate.setText("");
            if (!StringUtils.isEmpty(data.getFoodType())) {
                if (data.getFoodType().equals("0")) {
                    // For foodType "0", only the part of sendDate before its first space is shown;
                    // for example, a sendDate of "X 08:00" shows just "X".
                    tvDate.setText(date.trim());
                }
            } else {
                if (!StringUtils.isEmpty(data.getSendDate())) {
                    // Here the whole sendDate, time included, goes into the expected-send text.
                    tvDate.setText("预计:" + data.getSendDate() + " 发出");
                }
            }

            tvInfo.setText(data.getWContext());
            if (!StringUtils.isEmpty(data.getFileUrl())) {
                //显示上传图片
                String urlStr[] = data.getFileUrl().split("\\|");
                // split drops trailing empty strings, so a fileUrl made only of "|" separators
                // gives an empty array and none of the picture settings below run.
                if (urlStr.length > 0) {
                    ivPics.setVisibility(View.VISIBLE);
                    // Tagging the view with the URL it should show lets onLoadingComplete ignore
                    // results for a URL the view no longer expects.
                    ivPics.setTag(urlStr[0]);
                    // Body text is capped at 3 lines when a picture is shown and at 5 when it is
                    // hidden.
                    tvInfo.setMaxLines(3);
                    ImageLoader.getInstance().displayImage(urlStr[0], ivPics,
                            ImageOptionsUtil.optImageBig(), new ImageLoadingListener() {
                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view,
                                                            FailReason failReason) {

                                }

                                @Override
                                public void onLoadingComplete(String imageUrl, View view,
                                                              Bitmap bitmap) {
                                    // The tag is read when the load finishes, not when it began,
                                    // so the latest setTag call on this view decides.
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
                ivPics.setVisibility(View.GONE);
                tvInfo.setMaxLines(5);
            }
        } catch (Exception e) {

        }
    }

}
