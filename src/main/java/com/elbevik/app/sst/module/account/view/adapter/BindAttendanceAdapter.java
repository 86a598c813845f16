/*
 * Lists card numbers one per row, followed by a single footer button. The footer is always the
 * last row, even when the list is null or empty. Its label and the value handed to the click
 * listener both come from the state field, which the caller sets with setState. isYouErAccount
 * only picks the footer button's background.
 */
package com.elbevik.app.sst.module.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnSingleClickListener;
import com.elbevik.app.sst.R;

import java.util.List;

public class BindAttendanceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	private static int FOOTER_TYPE = 0;
	private static int NORMAL_TYPE = 1;
	private Context context;
	private List<String> strLists;
	private OnSingleClickListener onSingleClickListener;
	/**
	 * 0 shows the first label and any other value the second. It is read at bind time, so after
	 * setState the caller must notify the adapter for the footer text to change.
	 */
	private int state = 0;// 激活 or 取消激活
	private boolean isYouErAccount;
	public BindAttendanceAdapter(Context context, List<String> strLists, boolean isYouErAccount) {
		this.context = context;
		this.strLists = strLists;
		this.isYouErAccount = isYouErAccount;
	}

	@Override
	public int getItemViewType(int position) {
		// Any position past the last card, or every position when the list is null, is the footer.
		return strLists != null && position < strLists.size() ? NORMAL_TYPE : FOOTER_TYPE;
	}

	@Override
	public int getItemCount() {
		// The extra 1 is the footer, so a null list still yields 1.
		return (strLists == null ? 0 : strLists.size()) + 1;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
		if (strLists != null && position < strLists.size()) {
			RecyclerViewHolder recyclerViewHolder = (RecyclerViewHolder) viewHolder;
			recyclerViewHolder.card_number.setText(strLists.get(position));
			// Only the last card row hides its divider; recycled rows must have it shown again,
			// which the else branch does.
			if(position==strLists.size()-1){
				recyclerViewHolder.viewLine.setVisibility(View.INVISIBLE);
			} else {
				recyclerViewHolder.viewLine.setVisibility(View.VISIBLE);
			}
		} else {
			FooterViewHolder footerViewHolder = (FooterViewHolder) viewHolder;
			if(isYouErAccount){
				footerViewHolder.attendance_card_activation.setBackgroundResource(R.drawable.btn_bg_orange);
			}else{
				footerViewHolder.attendance_card_activation.setBackgroundResource(R.drawable.btn_bg_green);
			}
			footerViewHolder.attendance_card_activation.setText((state == 0 ? "激活" : "取消激活"));
			footerViewHolder.attendance_card_activation.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onSingleClickListener != null) {
						// Passes state as read at click time, so the listener learns which of the
						// two labels was pressed.
						onSingleClickListener.onClick(v, state);
					}
				}
			});

		}
	}


	/**
	 * Unknown view types return null.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder recyclerViewHolder = null;
		if (viewType == NORMAL_TYPE) {//普通
			View rootView = LayoutInflater.from(context).inflate(R.layout.recycler_item_bind_attendance, null);
			recyclerViewHolder = new RecyclerViewHolder(rootView);
		} else if (viewType == FOOTER_TYPE) {//尾部
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_bottom_bind_attendance_footer, parent, false);
			recyclerViewHolder = new FooterViewHolder(view);
		}
		return recyclerViewHolder;
	}


	class RecyclerViewHolder extends RecyclerView.ViewHolder {
		private TextView card_number;
		private View viewLine;
		public RecyclerViewHolder(View itemView) {
			super(itemView);
			this.card_number = (TextView) itemView.findViewById(R.id.card_number);
			this.viewLine = itemView.findViewById(R.id.view_line);
		}
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {
		private TextView attendance_card_activation;

		public FooterViewHolder(View itemView) {
			super(itemView);
			this.attendance_card_activation = (TextView) itemView.findViewById(R.id.attendance_card_activation);
		}
	}

	public OnSingleClickListener getOnSingleClickListener() {
		return onSingleClickListener;
	}

	public void setOnSingleClickListener(OnSingleClickListener onSingleClickListener) {
		this.onSingleClickListener = onSingleClickListener;
	}

	public int getState() {
		return state;
	}

	/**
	 * Only stores the value; the footer keeps its old label until it is rebound.
	 */
	public void setState(int state) {
		this.state = state;
	}
}
