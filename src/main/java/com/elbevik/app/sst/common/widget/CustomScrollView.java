/*
 * Runs a ScrollView that passes each scroll position change to one optional listener, with the new
 * and old offsets, after the base class has handled the change.
 */
package com.elbevik.app.sst.common.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

	private ScrollListener scrollListener;

	public CustomScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public CustomScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldx, int oldy) {
		super.onScrollChanged(x, y, oldx, oldy);
		// With no listener set, scrolling works as in a plain ScrollView and nothing is called.
		if (null != scrollListener) {
			scrollListener.scrollOrientation(x, y, oldx, oldy);
		}
	}

	public void setScrollListener(ScrollListener scrollListener) {
		this.scrollListener = scrollListener;
	}

	public interface ScrollListener {
		void scrollOrientation(int x, int y, int oldx, int oldy);
	}

}
