/*
 * Lists attendance card numbers followed by one footer row, whose button text and click value
 * depend on the attendance activation state. getItemCount adds one to the card count, and both
 * getItemViewType and onBindViewHolder treat every position past the last card as the footer.
 * onCreateViewHolder inflates the holder that matches each type. setAttendanceState only stores
 * the value, so callers must refresh the adapter before the footer shows the new text.
 */
package com.elbevik.app.sst.account.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.common.listener.ViewClickListener;

import java.util.List;

public class AttendanceCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Every position at or beyond the card count maps to TYPE_FOOTER.
	 */
	private static int TYPE_FOOTER = 0;
	private static int TYPE_CARD = 1;

	private Context context;
	private List<String> cardNumbers;

	private ViewClickListener listener;
	/**
	 * 学生考勤激活状态，0：未激活，1：已激活
	 */
	private int attendanceState = 0;

	public AttendanceCardAdapter(Context context, List<String> cardNumbers) {
		this.context = context;
		this.cardNumbers = cardNumbers;
	}

	public int getAttendanceState() {
		return attendanceState;
	}

	public void setAttendanceState(int attendanceState) {
		this.attendanceState = attendanceState;
	}

	@Override
	public int getItemViewType(int position) {
		// With three cards, positions 0 to 2 are cards and position 3 is the footer. A null list
		// leaves only the footer, at position 0.
		return cardNumbers != null && position < cardNumbers.size() ? TYPE_CARD : TYPE_FOOTER;
	}

	@Override
	public int getItemCount() {
		int count = cardNumbers == null ? 0 : cardNumbers.size();
		// The extra item is the footer, so the count is at least 1 even when there are no cards.
		return ++count;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (cardNumbers != null && position < cardNumbers.size()) {
			CardViewHolder cardHolder = (CardViewHolder) holder;
			cardHolder.cardNumberText.setText(cardNumbers.get(position));

			// The last card hides its divider with INVISIBLE, which keeps the divider's space so
			// row heights stay equal.
			if (position == cardNumbers.size() - 1) {
				cardHolder.lineView.setVisibility(View.INVISIBLE);
			} else {
				cardHolder.lineView.setVisibility(View.VISIBLE);
			}
		} else {
			final FooterViewHolder footerHolder = (FooterViewHolder) holder;
			// State 0 shows the activate text. Any other value shows the deactivate text.
			footerHolder.activationText.setText(attendanceState == 0
					? context.getString(R.string.account_activate_attendance)
					: context.getString(R.string.account_deactivate_attendance));
			footerHolder.activationText.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (listener != null) {
						// Passes the state as read at click time, so the handler can tell whether
						// the tap was meant to activate or to deactivate.
						listener.onClick(v, attendanceState);
					}
				}
			});
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// The holder stays null only for a view type other than the two handled below, and
		// getItemViewType never returns another type.
		RecyclerView.ViewHolder holder = null;

		if (viewType == TYPE_CARD) {
			View view = LayoutInflater.from(context).inflate(R.layout.account_recycler_item_bind_attendance, null);
			holder = new CardViewHolder(view);
		} else if (viewType == TYPE_FOOTER) {
			// The footer is inflated against its parent without attaching, so the layout params of
			// its root take effect. Card rows are inflated without a parent.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.account_layout_include_bind_attendance_footer, parent, false);
			holder = new FooterViewHolder(view);
		}

		return holder;
	}

	public void setOnFooterClickListener(ViewClickListener listener) {
		this.listener = listener;
	}

	public static class FooterViewHolder extends RecyclerView.ViewHolder {

		private TextView activationText;

		public FooterViewHolder(View view) {
			super(view);
			activationText = (TextView) view.findViewById(R.id.attendance_card_activation);
		}
	}

	class CardViewHolder extends RecyclerView.ViewHolder {

		private TextView cardNumberText;
		private View lineView;

		public CardViewHolder(View view) {
			super(view);
			cardNumberText = (TextView) view.findViewById(R.id.card_number);
			lineView = view.findViewById(R.id.view_line);
		}
	}
}
