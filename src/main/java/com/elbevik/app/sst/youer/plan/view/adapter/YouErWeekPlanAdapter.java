/*
 * Fills recycled week-plan list rows. bindDataToItemView, which overrides the base adapter's hook,
 * turns each plan's creation timestamp into weekday, time and date text. It sets the title and
 * body text and shows the first of the plan's "|"-separated file URLs as a picture. It also wires
 * taps on the row's content layout to the listener registered through setOnItemListener.
 * onCreateViewHolder inflates each row from list_item_weekplan, and ViewHolder looks up its views
 * once.
 */
package com.elbevik.app.sst.youer.plan.view.adapter;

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
import com.elbevik.app.sst.plan.model.WeekPlan;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.elbevik.app.library.support.util.DateUtils;

import java.util.List;

/**
 * Article: 周计划列表适配器
 */
public class YouErWeekPlanAdapter extends BaseRecyclerViewAdapter<WeekPlan, YouErWeekPlanAdapter.ViewHolder> {

	private Context context;
	private DisplayImageOptions displayImageOptions;
	/**
	 * The list goes to the base adapter, which exposes it as dataList; the image options are
	 * fetched once and reused for every row.
	 */
	public YouErWeekPlanAdapter(Context context, List<WeekPlan> dataList) {
		super(dataList);
		this.context = context;
		this.displayImageOptions = ImageOptionsUtil.optImageBig();
	}

	@Override
	protected void bindDataToItemView(final ViewHolder holder, final WeekPlan item) {
		// Any exception ends binding early and leaves the remaining views showing whatever the
		// recycled row held. A create date without a space is one example, since substring then
		// gets -1.
		try {
			// indexOf returns the first equal element, so duplicate plans all report that first
			// index, and an item not in the list gives -1.
			final int position = dataList.indexOf(item);
			// Takes the text from the last space onward, so the leading space is kept in time.
			String time = item.getCreateDate().substring(item.getCreateDate().lastIndexOf(" "));
			String date = item.getCreateDate().substring(0, item.getCreateDate().indexOf(" "));
			String week = DateUtils.getWeekDay(item.getCreateDate());

			// Cuts the seconds off the time, so " 08:30:15" is shown as " 08:30" after the
			// weekday.
			holder.tvTime.setText(week+" "+time.substring(0, time.lastIndexOf(":")));
			holder.tvDate.setText(date.trim());
			holder.tvTitle.setText(item.getTitle());
			holder.tvInfo.setText(item.getWContext());
			if(!StringUtils.isEmpty(item.getFileUrl())){
                // The URL string is split on a literal "|" because split takes a regular
                // expression. Only element 0 is ever displayed.
                String[] fileArray = item.getFileUrl().split("\\|");
                if(fileArray.length > 0) {
                    holder.ivPics.setVisibility(View.VISIBLE);
                    // The tag records which URL this holder expects, so onLoadingComplete can
                    // ignore a bitmap that arrives after the holder was rebound to another plan.
                    holder.ivPics.setTag(fileArray[0]);
                    holder.tvInfo.setMaxLines(3);

                    ImageLoader.getInstance().displayImage(fileArray[0], holder.ivPics, displayImageOptions, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String imageUrl, View view, Bitmap bitmap) {
                            // only apply if the holder still shows the same image
                            if (imageUrl.equals(holder.ivPics.getTag())) {
                                holder.ivPics.setImageBitmap(bitmap);
                            }
                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }else{
                // Hiding must be explicit because a reused holder may still show a previous plan's
                // picture. Without a picture, the body text gets 5 lines instead of 3.
                holder.ivPics.setVisibility(View.GONE);
                holder.tvInfo.setMaxLines(5);
            }

			holder.layoutContent.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						// Reports the index captured when the row was bound, not the row's current
						// adapter position.
						onItemClickListener.onItemClick(item, position);
					}
				}
			});
		} catch (Exception e) {
			
		}

	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final View view = LayoutInflater.from(context).inflate(R.layout.list_item_weekplan, parent, false);
		ViewHolder viewHolder = new ViewHolder(view);
		return viewHolder;
	}

	/**
	 * Stays null until setOnItemListener is called, and taps are ignored until then.
	 */
	private OnItemClickListener onItemClickListener;

	public void setOnItemListener(OnItemClickListener listener) {
		this.onItemClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(WeekPlan item, int index);
	}

	public static class ViewHolder extends BaseRecyclerViewAdapter.SparseArrayViewHolder {
		LinearLayout layoutContent;
		TextView tvInfo;
		TextView tvTitle;
        TextView tvTime;
		TextView tvDate;
        ImageView ivPics;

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

}
