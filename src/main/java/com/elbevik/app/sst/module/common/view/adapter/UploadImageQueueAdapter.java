/*
 * Shows a queue of image uploads as swipeable RecyclerView rows, each with a thumbnail, an
 * "(current/total)" count, a progress bar and controls that depend on the item's numeric state.
 * onCreateViewHolder inflates a row and UploadRecyclerHolder looks up its views once.
 * onBindViewHolder then fills those views from the UploadQueueInfo at that position. The row's
 * buttons pass the bound position and item to the OnUploadEvent listener set through
 * setOnUploadEvent. The swipe-to-delete behaviour is coordinated by mItemManger together with
 * getSwipeLayoutResourceId.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.daimajia.swipe.implments.SwipeItemMangerImpl;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.module.common.model.UploadQueueInfo;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class UploadImageQueueAdapter extends
		RecyclerSwipeAdapter<UploadImageQueueAdapter.UploadRecyclerHolder>

{

	/**
	 * Tracks the open or closed state of each row's SwipeLayout; onBindViewHolder binds every row
	 * to it by position.
	 */
	protected SwipeItemMangerImpl mItemManger = new SwipeItemMangerImpl(this);

	private List<UploadQueueInfo> dataList;
	private Context context;

	public UploadImageQueueAdapter(Context context,
			List<UploadQueueInfo> dataList) {
		this.context = context;
		this.dataList = dataList;
	}

	@Override
	public int getItemCount() {
		return dataList.size();
	}

	@SuppressLint("NewApi")
	@Override
	public void onBindViewHolder(UploadRecyclerHolder viewHolder, int position) {
		final UploadQueueInfo data = dataList.get(position);

		// The pic path is kept as the ImageView tag, so a recycled holder that already shows the
		// same picture skips reloading it.
		if (!data.getPic().equals(viewHolder.ivLeft.getTag())) {
			viewHolder.ivLeft.setTag(data.getPic());
			ImageLoader.getInstance().displayImage(data.getPic().startsWith("http") ? data.getPic() : "file://"+data.getPic(), viewHolder.ivLeft,
					ImageOptionsUtil.optImageSmall());
		}

		// For current 3 and total 5 this shows the label followed by " (3/5)", and the bar's max
		// becomes 5.
		viewHolder.tvContent.setText("上传图片"+" ("+data.getCurrent()+"/"+data.getTotal()+")");

        viewHolder.pbUpload.setMax(data.getTotal());

		viewHolder.slDel.setShowMode(SwipeLayout.ShowMode.PullOut);
		viewHolder.slDel.setSwipeEnabled(true);
		// Holders are recycled, so a row left swiped open by another item is reset to closed
		// before reuse.
		viewHolder.slDel.close();

		// All three views are made visible again because the -1 branch hides them and a recycled
		// holder may still carry that state.
		viewHolder.tvContent.setVisibility(View.VISIBLE);
		viewHolder.tvState.setVisibility(View.VISIBLE);
		viewHolder.pbUpload.setVisibility(View.VISIBLE);

		// Also taken whenever current equals total, whatever the state value, so 5/5 always gets
		// this look. Both pause buttons and the failure panel are hidden and the bar is filled to
		// current.
		if(data.getState()==2||data.getCurrent()==data.getTotal()){
			viewHolder.tvState.setText(data.getStateDesc());
			viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.common_yello_color_ffa200));
			viewHolder.ibtnPause.setVisibility(View.GONE);
			viewHolder.ibtnPauseRestart.setVisibility(View.GONE);
			viewHolder.rlFail.setVisibility(View.GONE);
            viewHolder.pbUpload.setProgress(data.getCurrent());
		}else if(data.getState()==1){
			// State 1 shows only the pause button, in grey text, with the bar at current.
			viewHolder.tvState.setText(data.getStateDesc());
            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.common_color_999999));
			viewHolder.pbUpload.setProgress(data.getCurrent());
			viewHolder.ibtnPauseRestart.setVisibility(View.GONE);
			viewHolder.ibtnPause.setVisibility(View.VISIBLE);
			viewHolder.rlFail.setVisibility(View.GONE);

        }
        else if(data.getState()==3){
            // State 3 empties the primary progress and shows current as secondary progress,
            // leaving only the restart button visible.
            viewHolder.tvState.setText(data.getStateDesc());
            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.common_yello_color_ffa200));
            viewHolder.ibtnPauseRestart.setVisibility(View.VISIBLE);
            viewHolder.ibtnPause.setVisibility(View.GONE);
            viewHolder.rlFail.setVisibility(View.GONE);
            viewHolder.pbUpload.setProgress(0);
            viewHolder.pbUpload.setSecondaryProgress(data.getCurrent());
        }
        else if(data.getState()==-1){
			// State -1 hides the text, status, buttons and bar and shows the failure panel
			// instead, with the state description in black.
			viewHolder.tvContent.setVisibility(View.GONE);
			viewHolder.tvState.setVisibility(View.GONE);
			viewHolder.ibtnPause.setVisibility(View.GONE);
			viewHolder.ibtnPauseRestart.setVisibility(View.GONE);
			viewHolder.pbUpload.setVisibility(View.GONE);
			viewHolder.rlFail.setVisibility(View.VISIBLE);
			viewHolder.tvFail.setText(data.getStateDesc());
			viewHolder.tvFail.setTextColor(context.getResources().getColor(R.color.black));
		}
        else if(data.getState()==0){
            // State 0 shows the restart button but leaves the bar's progress as it was on the
            // recycled holder. Any other state value changes none of the button or panel
            // visibility set by an earlier bind.
            viewHolder.tvState.setText(data.getStateDesc());
            viewHolder.tvState.setTextColor(context.getResources().getColor(R.color.common_color_999999));
            viewHolder.ibtnPauseRestart.setVisibility(View.VISIBLE);
            viewHolder.ibtnPause.setVisibility(View.GONE);
            viewHolder.rlFail.setVisibility(View.GONE);
        }

		// 暂停上传
		viewHolder.ibtnPause.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
                // Freezes the current count as secondary progress before the listener is told, so
                // the bar reflects the pause straight away.
                viewHolder.pbUpload.setSecondaryProgress(data.getCurrent());

				if (onUploadEvent != null) {
					// position and data are the ones captured at bind time.
					onUploadEvent.onPuase(position, data);
				}
			}
		});

		// 取消暂停重启上传
		viewHolder.ibtnPauseRestart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Puts the current count back as primary progress before reporting the resume.
				viewHolder.pbUpload.setProgress(data.getCurrent());
				if (onUploadEvent != null) {
					onUploadEvent.onPuaseResume(position, data);
				}
			}
		});

		// 失败唯一重新上传
		viewHolder.ibtnRestart.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUploadEvent != null) {
					// The retry button sits in the failure panel, which is visible only in state
					// -1.
					onUploadEvent.onResume(position, data);
				}
			}
		});

		// 删除
		viewHolder.rlDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onUploadEvent != null) {
					// The delete button lives inside the swipe layout and is reached by swiping
					// the row.
					onUploadEvent.onDelete(position, data);
				}
			}
		});

		mItemManger.bind(viewHolder.itemView, position);
		// Every bind closes all swiped-open rows, so scrolling collapses any row left open.
		mItemManger.closeAllItems();
	}

	@Override
	public UploadRecyclerHolder onCreateViewHolder(ViewGroup parent,
			int viewType) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.list_item_photo_upload, parent, false);
		UploadRecyclerHolder mViewHolder = new UploadRecyclerHolder(view);

		return mViewHolder;
	}

	@Override
	public int getSwipeLayoutResourceId(int position) {

		// Every row uses the same SwipeLayout id, whatever the position.
		return R.id.sl_upload_del;
	}

	/**
	 * May be null; each click handler checks it before calling.
	 */
	private OnUploadEvent onUploadEvent;

	public void setOnUploadEvent(OnUploadEvent onUploadEvent) {
		this.onUploadEvent = onUploadEvent;
	}

	public interface OnUploadEvent {
		void onPuase(int position, UploadQueueInfo data);

		void onPuaseResume(int position, UploadQueueInfo data);

		void onResume(int position, UploadQueueInfo data);

		void onDelete(int position, UploadQueueInfo data);
	}

	/**
	 * Caches the row's child views so binding does no repeated findViewById lookups.
	 */
	public static class UploadRecyclerHolder extends RecyclerView.ViewHolder {

		ImageView ivLeft;
		TextView tvContent;
		TextView tvState;
		ImageButton ibtnPause;
		ImageButton ibtnPauseRestart;
		ProgressBar pbUpload;
		RelativeLayout rlFail;
		ImageView ivFail;
		TextView tvFail;
		ImageButton ibtnRestart;
		SwipeLayout slDel;
		LinearLayout rlDel;


		public UploadRecyclerHolder(View itemView) {
			super(itemView);
			ivLeft = (ImageView) itemView.findViewById(R.id.iv_upload);
			tvContent = (TextView) itemView.findViewById(R.id.tv_upload);
			tvState = (TextView) itemView.findViewById(R.id.tv_upload_state);
			ibtnPause = (ImageButton) itemView.findViewById(R.id.ibtn_pause);
			ibtnPauseRestart = (ImageButton) itemView
					.findViewById(R.id.ibtn_pause_restart);
			pbUpload = (ProgressBar) itemView.findViewById(R.id.pb_upload);
			rlFail = (RelativeLayout) itemView.findViewById(R.id.rl_upload_fail);
			ivFail = (ImageView) itemView.findViewById(R.id.iv_upload_fail);
			tvFail = (TextView) itemView.findViewById(R.id.tv_upload_fail);
			ibtnRestart = (ImageButton) itemView.findViewById(R.id.ibtn_restart);
			slDel = (SwipeLayout) itemView.findViewById(R.id.sl_upload_del);
			rlDel = (LinearLayout) itemView.findViewById(R.id.rl_upload_del);

		}

	}

}
