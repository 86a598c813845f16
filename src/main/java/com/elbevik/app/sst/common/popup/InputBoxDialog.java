/*
 * Dialog that hosts an InputBoxView. Each constructor picks the matching InputBoxView constructor:
 * plain, with a reply name, or with a bottom margin. onCreate sets the layout, binds the view to
 * this dialog with the keyboard requested, and wires its events. dismiss recycles the view and
 * drops it.
 */
package com.elbevik.app.sst.common.popup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.sst.R;

public class InputBoxDialog extends Dialog {
	private InputBoxView mInputBoxView;

	public InputBoxDialog(Activity context, OnDialogListener mListener) {
		super(context);
		mInputBoxView = new InputBoxView(context, mListener);
	}

	public InputBoxDialog(Activity context, OnDialogListener mListener,
			int theme) {
		super(context, theme);
		mInputBoxView = new InputBoxView(context, mListener);
	}
	
	public InputBoxDialog(Activity context, OnDialogListener mListener,
			String replyName, int theme) {
		super(context, theme);
		mInputBoxView = new InputBoxView(context, mListener, replyName);
	}
	
	public InputBoxDialog(Activity context, OnDialogListener mListener, int theme, int marginBottom) {
		super(context,theme);
		mInputBoxView = new InputBoxView(context, mListener, marginBottom);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottom_input_box_simple);
		
		// The null check matters because dismiss sets the view to null after recycling it.
		if (mInputBoxView != null) {
			mInputBoxView.initView(this, null, true);
			mInputBoxView.initEvent();
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();

		if (mInputBoxView != null) {
			mInputBoxView.recyleView();
			mInputBoxView = null;
		}
	}
	
    @Override
    public void onBackPressed() {
    	super.onBackPressed();
    	// super.onBackPressed already cancels the dialog; this second dismiss finds mInputBoxView
    	// null, so recycling runs only once.
    	dismiss();
    }
	
	
}
