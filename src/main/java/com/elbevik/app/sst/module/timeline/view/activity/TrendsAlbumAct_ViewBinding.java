/*
 * Connects TrendsAlbumAct's annotated fields and click method to its views. The constructor looks
 * up the title and grid by id into the activity's fields and wires the back button to goBack;
 * unbind reverses this and may run once.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;

public class TrendsAlbumAct_ViewBinding implements Unbinder {
	private TrendsAlbumAct target;

	private View headBackView;

	@UiThread
	public TrendsAlbumAct_ViewBinding(TrendsAlbumAct target) {
		// The one-argument form searches for views from the window's decor view.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public TrendsAlbumAct_ViewBinding(final TrendsAlbumAct target, View source) {
		this.target = target;

		View view;
		// findRequiredViewAsType throws if the id is absent or the view has the wrong type, naming
		// the field in the message.
		target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
		target.gridview = Utils.findRequiredViewAsType(source, R.id.gv_album, "field 'gridview'", GridView.class);
		view = Utils.findRequiredView(source, R.id.ib_head_back, "method 'goBack'");
		headBackView = view;
		// The debouncing listener drops rapid repeat clicks, so goBack is not fired twice by one
		// double tap.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View clickedView) {
				target.goBack(clickedView);
			}
		});
	}

	@Override
	@CallSuper
	public void unbind() {
		TrendsAlbumAct target = this.target;
		// target is nulled on the first call, so a second unbind throws.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.headTitle = null;
		target.gridview = null;

		// Removing the listener stops the button from keeping a reference to the activity.
		headBackView.setOnClickListener(null);
		headBackView = null;
	}
}
