/*
 * Binds the publish screen's views from a root view into the activity's fields and sends clicks on
 * the back button, the complete button and both layout rows to the activity's onClick. Each view
 * is looked up by id, with a description for the error raised when it is missing or of the wrong
 * type. The four clickable views are also kept here so unbind can detach their listeners. unbind
 * must run at most once: it clears the activity's view fields and these references together.
 */
package com.elbevik.app.sst.module.classalbum.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class XiaoXueClassPhotoPublishAct_ViewBinding implements Unbinder {

	private XiaoXueClassPhotoPublishAct target;

	/**
	 * These are kept only so unbind can remove their click listeners.
	 */
	private View headBackView, headRightView, albumLayoutView, syncLayoutView;

	@UiThread
	public XiaoXueClassPhotoPublishAct_ViewBinding(XiaoXueClassPhotoPublishAct act) {
		// Uses the activity window's decor view as the root for every lookup.
		this(act, act.getWindow().getDecorView());
	}

	@UiThread
	public XiaoXueClassPhotoPublishAct_ViewBinding(XiaoXueClassPhotoPublishAct target,
			View source) {
		this.target = target;

		target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title,
				"field 'tvHeadTitle'", TextView.class);
		// Clickable views are first fetched as plain View so the same reference can be stored,
		// given a listener, and then cast and type-checked into the activity field.
		View view = Utils.findRequiredView(source, R.id.ib_head_back,
				"field 'ibHeadBack' and method 'onClick'");
		target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'",
				ImageButton.class);
		headBackView = view;
		// ButterKnife's debouncing listener drops rapid repeat clicks before they reach the
		// activity, which also applies its own fast-click check.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btn_head_right,
				"field 'btnHeadRight' and method 'onClick'");
		target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'",
				Button.class);
		headRightView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'",
				GridImageEditView.class);
		target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'",
				TextView.class);
		view = Utils.findRequiredView(source, R.id.layout_set_album,
				"field 'layoutSetAlbum' and method 'onClick'");
		target.layoutSetAlbum = Utils.castView(view, R.id.layout_set_album,
				"field 'layoutSetAlbum'", RelativeLayout.class);
		albumLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.layout_sync,
				"field 'layoutSync' and method 'onClick'");
		target.layoutSync = Utils.castView(view, R.id.layout_sync, "field 'layoutSync'",
				RelativeLayout.class);
		syncLayoutView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				target.onClick(v);
			}
		});
		target.tvAlbumName = Utils.findRequiredViewAsType(source, R.id.tv_album_name,
				"field 'tvAlbumName'", TextView.class);
		target.ivAlbumCover = Utils.findRequiredViewAsType(source, R.id.iv_album_cover,
				"field 'ivAlbumCover'", ImageView.class);
		target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tv_sync_user,
				"field 'tvSyncUser'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		XiaoXueClassPhotoPublishAct target = this.target;
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.tvHeadTitle = null;
		target.ibHeadBack = null;
		target.btnHeadRight = null;
		target.gridView = null;
		target.tvNum = null;
		target.layoutSetAlbum = null;
		target.layoutSync = null;
		target.tvAlbumName = null;
		target.ivAlbumCover = null;
		target.tvSyncUser = null;

		headBackView.setOnClickListener(null);
		headBackView = null;
		headRightView.setOnClickListener(null);
		headRightView = null;

		albumLayoutView.setOnClickListener(null);
		albumLayoutView = null;
		syncLayoutView.setOnClickListener(null);
		syncLayoutView = null;
	}
}
