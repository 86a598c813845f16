/*
 * Shows a sign-in dialog whose image view plays a frame animation. onCreate sets the layout, then
 * starts the animation from a task posted to the view.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import com.elbevik.app.sst.R;

/**
 * 签到成功对话框
 */
public class SignDialog extends Dialog {

	private Context context;
	private ImageView ivSignAnim;
	private AnimationDrawable animationDrawable;

	public SignDialog(Context context) {
		super(context, R.style.DialogStyle);
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_sign_dialog);
		ivSignAnim = (ImageView) findViewById(R.id.iv_sign_anim);
		// Posting delays the start until the view's queued work runs after attachment. An
		// AnimationDrawable started directly in onCreate may not play.
		ivSignAnim.post(new Runnable() {
			@Override
			public void run() {
				ivSignAnim.setImageResource(R.drawable.sign_dialog_anim);
				animationDrawable = (AnimationDrawable) ivSignAnim.getDrawable();
				animationDrawable.start();
			}
		});
	}
}
