/*
 * Turns a list of Recipe objects into RecyclerView rows built from list_item_recipe.
 * onCreateViewHolder inflates a row and the ViewHolder looks up its child views once;
 * bindDataToItemView then fills those views from one Recipe: weekday and time from UpdateDate, the
 * title, a send-date line chosen by FoodType, the text, and the first image named in FileUrl. A
 * tap on the row's content layout goes to the listener given to setOnItemListener, together with
 * the recipe and its index in dataList. Any exception while binding is caught and dropped, leaving
 * the row partly filled.
 */
package com.elbevik.app.sst.youer.recipe.view.adapter;

import com.elbevik.app.library.support.util.StringUtils;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseRecyclerViewAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.plan.model.Recipe;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

public class YouErRecipeHomeAdapter extends BaseRecyclerViewAdapter<Recipe, YouErRecipeHomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Stays null until setOnItemListener is called; while null, taps on a row do nothing.
     */
    private OnItemClickListener onItemClickListener;

    public YouErRecipeHomeAdapter(Context context, List<Recipe> dataList) {
        super(dataList);
        this.context = context;
    }

    @Override
    protected void bindDataToItemView(final ViewHolder viewHolder, final Recipe item) {
        try {
            // indexOf gives the first equal element, so duplicate recipes all report the earlier
            // index, and a recipe missing from dataList gives -1; the value is fixed at bind time
            // and used by the click listener below.
            final int position = dataList.indexOf(item);
            String time = "";
            String todayWeb = "";
            String week="";
            if (!StringUtils.isEmpty(item.getUpdateDate())) {
                // Keeps the text from the last space on, space included, so "x 08:30:00" gives "
                // 08:30:00"; with no space lastIndexOf is -1, Math.max turns that into 0 and the
                // whole UpdateDate is kept.
                time = item.getUpdateDate().substring(Math.max(0, item.getUpdateDate().lastIndexOf(" ")));
            }
            if (!StringUtils.isEmpty(item.getSendDate())) {
                // Keeps the text before the first space; a SendDate with no space is kept whole.
                todayWeb = item.getSendDate().indexOf(" ") < 0 ? item.getSendDate()
                        : item.getSendDate().substring(0, item.getSendDate().indexOf(" "));
            }
            if (!StringUtils.isEmpty(item.getUpdateDate())) {
                // With an empty UpdateDate the weekday stays empty and tvTime begins with the
                // joining space.
                week = DateUtils.getWeekDay(item.getUpdateDate());
            }
            // Drops the seconds, so " 08:30:00" shows as " 08:30". A time without a colon is shown
            // as it is.
            viewHolder.tvTime.setText(week+" "+(time.lastIndexOf(":") < 0 ? time : time.substring(0,time.lastIndexOf(":"))));
            viewHolder.tvTitle.setText(item.getTitle());
            // "0" shows only the date part, "1" the full send time with a prefix; other values
            // leave tvDate empty.
            viewHolder.tvDate.setText("");
            if("0".equals(item.getFoodType())){
            viewHolder.tvDate.setText(todayWeb.trim());
            }else if("1".equals(item.getFoodType())){
                // Unlike type "0", this shows the whole SendDate, time included, between a fixed
                // prefix and suffix.
                viewHolder.tvDate.setText("预计:"+item.getSendDate()+" 发出");
            }
            viewHolder.tvInfo.setText(item.getWContext());
            if (!StringUtils.isEmpty(item.getFileUrl())) {
                // The pipe is escaped because split takes a regex. Only the first URL is shown; a
                // FileUrl made only of separators, such as "|", splits into an empty array and
                // this branch changes nothing on the row.
                String[] fileArray = item.getFileUrl().split("\\|");
                if (fileArray.length > 0) {
                    viewHolder.ivPics.setVisibility(View.VISIBLE);
                    // The tag records which URL this view now waits for, so a bitmap that arrives
                    // after the view was rebound to another recipe fails the check in
                    // onLoadingComplete and is not shown.
                    viewHolder.ivPics.setTag(fileArray[0]);
                    // Text gets three lines when an image is shown and five when it is hidden.
                    viewHolder.tvInfo.setMaxLines(3);
                    ImageLoader.getInstance().displayImage(fileArray[0], viewHolder.ivPics, ImageOptionsUtil.optImageBig(), new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String imageUri, View view) {
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        }

                        @Override
                        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                            if (imageUrl.equals(viewHolder.ivPics.getTag())) {
                                viewHolder.ivPics.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String imageUri, View view) {
                        }
                    });
                }
            } else {
                viewHolder.ivPics.setVisibility(View.GONE);
                viewHolder.tvInfo.setMaxLines(5);
            }
            // A new listener replaces the old one on every bind, so a recycled row reports the
            // recipe it now shows.
            viewHolder.layoutContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(item, position);
                    }
                }
            });

        } catch (Exception e) {
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_recipe, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
        LinearLayout layoutContent;
        TextView tvTime;
        TextView tvTitle;
        TextView tvDate;
        ImageView ivPics;
        TextView tvInfo;

        public ViewHolder(View itemView) {
            super(itemView);
            layoutContent = (LinearLayout) itemView.findViewById(R.id.layout_content);
            tvTime = (TextView) itemView.findViewById(R.id.tvTime);
            tvTitle = (TextView) itemView.findViewById(R.id.tvTitle);
            tvDate = (TextView) itemView.findViewById(R.id.tvDate);
            ivPics = (ImageView) itemView.findViewById(R.id.ivPics);
            tvInfo = (TextView) itemView.findViewById(R.id.tvInfo);
        }
    }

    /**
     * Replaces any earlier listener; passing null turns row taps off.
     */
    public void setOnItemListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onItemClick(Recipe item, int position);
    }
}
