/*
 * Binds WeekPlan items to rows of plan_list_item_weekplan. Each row shows a time text built from
 * the create date, the stored date trimmed, the title, the content with emoji and the first
 * picture. Clicks are reported by position to an optional listener. The casts in convert run
 * outside any try, so the list must hold only WeekPlan objects.
 */
package com.elbevik.app.sst.plan.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.emoji.EmojiTextHelper;
import com.elbevik.app.sst.plan.R;
import com.elbevik.app.sst.plan.model.WeekPlan;

import java.util.List;

public class WeekPlanAdapter extends BaseRecyclerAdapter {
	private Context context;
	private OnItemClickListener listener;

	public WeekPlanAdapter(Context context, List<WeekPlan> weekPlanList) {
		super(weekPlanList);
		this.context = context;
	}

	@Override
	protected void convert(ViewHolder holder, Object item) {
		bindWeekPlan((WeekPlanViewHolder) holder, (WeekPlan) item);
	}

	protected void bindWeekPlan(WeekPlanViewHolder viewHolder, final WeekPlan item) {
	    // A create date that does not parse only clears the time and date texts. If any other
	    // step throws, the rest of the bind is skipped and the holder keeps what the earlier
	    // steps set.
	    try {
           // Found by equality at bind time: -1 when the item is absent, and it keeps the captured
           // value until the row is rebound.
           final int position = dataList.indexOf(item);
           try {
               String createTime = item.getDate();
               // The create date, not an update date, is reformatted to yyyy-MM-dd and passed to
               // getTimeText.
               String updateTime = DateUtils.format(DateUtils.parse(item.getCreateDate()), "yyyy-MM-dd");
               viewHolder.timeView.setText(item.getTimeText(updateTime));
               // The date is shown trimmed but otherwise as stored. A null date throws here, and
               // the inner catch clears both texts, including the time just set.
               viewHolder.dateView.setText(createTime.trim());
           } catch (Exception e) {
               viewHolder.timeView.setText("");
               viewHolder.dateView.setText("");
           }
           viewHolder.titleView.setText(item.getTitle());
           EmojiTextHelper.setEmojiText(viewHolder.infoView, item.getWContext() + "");
           if (!StringUtils.isEmpty(item.getFileUrl())) {
               // Example: for "a.jpg|b.jpg" only a.jpg is shown, and the text drops to three
               // lines.
               String[] imageurls = StringUtils.split(item.getFileUrl(), "\\|");
               // If the split yields no parts neither branch runs, so a recycled holder keeps its
               // previous picture visibility and line limit.
               if (imageurls.length > 0) {
                   viewHolder.picsView.setVisibility(View.VISIBLE);
                   viewHolder.infoView.setMaxLines(3);
                   ImageLoader.displayImage(context, imageurls[0], viewHolder.picsView, GlideOptions.getBigCropOptions());
               }
           } else {
               viewHolder.picsView.setVisibility(View.GONE);
               viewHolder.infoView.setMaxLines(5);
           }

           viewHolder.contentView.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   // With no listener set, clicks do nothing.
                   if (listener != null) {
                       listener.onItemClick(position);
                   }
               }
           });
        } catch (Exception e) {
        }

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createWeekPlanViewHolder(parent, viewType);
	}

	public WeekPlanViewHolder createWeekPlanViewHolder(ViewGroup parent, int viewType) {
		View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.plan_list_item_weekplan, parent, false);
		WeekPlanViewHolder vh = new WeekPlanViewHolder(v);
		return vh;
	}

	public static class WeekPlanViewHolder extends ViewHolder {
		/**
		 * Views are looked up once per holder by id and reused across binds.
		 */
		TextView dateView;
		TextView titleView;
		TextView timeView;
		ImageView picsView;
		TextView infoView;
		View contentView;

		public WeekPlanViewHolder(View v) {
			super(v);
			this.dateView = (TextView) getView(R.id.tvDate);
			this.titleView = (TextView) getView(R.id.tvTitle);
			this.timeView = (TextView) getView(R.id.tvTime);
			this.picsView = (ImageView) getView(R.id.ivPics);
			this.infoView = (TextView) getView(R.id.tvInfo);
			this.contentView = getView(R.id.layout_content);
		}
	}

	/**
	 * Receives the position captured when the row was last bound.
	 */
	public interface OnItemClickListener {
		void onItemClick(int position);
	}

	public void setOnItemClickListener(OnItemClickListener listener) {
		this.listener = listener;
	}
}
