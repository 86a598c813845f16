/*
 * A dialog anchored to the bottom of the window that shows a grid of SendPopItem entries and
 * reports the tapped position to a caller's listener. The constructor inflates the layout, finds
 * the grid and the cancel icon, and wires the icon to dismiss. onCreate then installs that
 * prebuilt view and sets bottom gravity. Callers open it through show(listener), which builds the
 * adapter, attaches the item-click handler, shows the dialog, and then stretches the window to the
 * full display width.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.module.common.view.adapter.BottomDialogAapter;

import java.util.ArrayList;
import java.util.List;

public class BottomSelDialog extends Dialog {

	private Context context;

	private CustomGridView gridView;
	private ImageView ivCancel;
	private View content;
	private BottomDialogAapter mAapter;
	/**
	 * Starts as an empty list, and the constructor replaces it only with a non-empty list, so the
	 * adapter is never given null.
	 */
	private List<SendPopItem> bottonList = new ArrayList<>();

	public BottomSelDialog(Context context, List<SendPopItem> bottonList) {
		super(context, R.style.Bottom_Dialog_Style);
		this.context = context;
		if (bottonList != null && bottonList.size() != 0) {
			// The caller's list is stored by reference, not copied.
			this.bottonList = bottonList;
		}
		setCanceledOnTouchOutside(true);
		// Inflated with no parent; it becomes the dialog's content only in onCreate.
		content = LayoutInflater.from(context).inflate(
				R.layout.layout_dialog_publish_type_sel, null);
		gridView = (CustomGridView) content.findViewById(R.id.gridView);
		ivCancel = (ImageView) content.findViewById(R.id.iv_cancel);

		ivCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(this.content);
		// The dialog is anchored to the bottom of the window.
		getWindow().setGravity(Gravity.BOTTOM);
	}

	public CustomGridView getGridView() {
		return gridView;
	}

	public void setNumColumns(int numColumns) {
		gridView.setNumColumns(numColumns);
	}

	/**
	 * Each call builds a new adapter and click listener, replacing those from any earlier call;
	 * the grid position is passed unchanged to the listener.
	 */
	public void show(final MyPopupWindow.OnclickListner listener) {
		mAapter = new BottomDialogAapter(context, bottonList);
		gridView.setAdapter(mAapter);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				listener.onClick(position);
			}
		});
		super.show();
		makeDialogFillWidth();
	}

	/**
	 * Sets the window width to the display's pixel width, so a 1080-pixel-wide screen gives
	 * lp.width = 1080.
	 */
	private void makeDialogFillWidth() {
		DisplayMetrics metric = new DisplayMetrics();
		WindowManager wm = (WindowManager) getContext().getSystemService(
				Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metric);
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		lp.width = metric.widthPixels;
		getWindow().setAttributes(lp);
	}
}
