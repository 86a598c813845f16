/*
 * Builds and shows a short toast centered on screen, whose view is inflated from a custom layout
 * holding an optional icon above a message. makeText puts the toast together, and the showToast
 * overloads build it and show it at once.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.elbevik.app.sst.common.R;

public class CommonToast extends Toast {

	private CommonToast(Context context) {
		super(context);
	}

	@Override
	public void show() {
		super.show();
	}

	public static CommonToast makeText(Context context, int resId,
										 CharSequence text) {

		CommonToast result = new CommonToast(context);

		LayoutInflater inflate = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.dialog_common_toast, null);

		ImageView iv = (ImageView) v.findViewById(R.id.iv_loading_icon);
		TextView tv = (TextView) v.findViewById(R.id.tv_loading_tip);

		// A resId of 0 or below hides the icon with GONE, so the layout shrinks to the text alone.
		// This is the path that showToast(ctx, text) takes, because it passes 0.
		if (resId > 0) {
			iv.setImageResource(resId);
		} else {
			iv.setVisibility(View.GONE);
		}
		tv.setText(text);

		result.setView(v);
		result.setDuration(Toast.LENGTH_SHORT);
		result.setGravity(Gravity.CENTER, 0, 0);
		return result;
	}

	public static void showToast(Context ctx, int resId, CharSequence text) {
		makeText(ctx, resId, text).show();
	}

	public static void showToast(Context ctx, CharSequence text) {
		showToast(ctx, 0, text);
	}
}
