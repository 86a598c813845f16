/*
 * Binds views from an inflated layout into the fields of a classroom details activity and routes
 * clicks on three views to the activity's delClassroom, backOut and comment methods. The
 * constructor does all the lookups and listener wiring in one pass, failing with an exception that
 * names the field or method if a required view is absent. unbind undoes that work: it nulls every
 * bound field, detaches the three listeners and drops the target. It must come after the
 * constructor and may run only once per binding.
 */
package com.elbevik.app.sst.module.classroom.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.MultiImageView;

/**
 * The type parameter lets this binding accept ClassroomDetailsAct or any subclass of it as the
 * target whose fields are filled.
 */
public class ClassroomDetailsAct_ViewBinding<T extends ClassroomDetailsAct> implements Unbinder {
	/**
	 * Holds the activity from construction until unbind; a null value marks the bindings as
	 * already cleared.
	 */
	protected T target;

	/**
	 * These three views are kept only so that unbind can detach the listeners set on them.
	 */
	private View deleteView;
	private View backView;
	private View commentView;

	@UiThread
	public ClassroomDetailsAct_ViewBinding(final T target, View source) {
		this.target = target;

		View view;
		// Each lookup finds the id under source and casts it to the given class; the quoted
		// description goes into the exception message when the view is missing or of another type.
		target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_action_arrow,
				"field 'ivArrow'", ImageView.class);
		target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title,
				"field 'headTitle'", TextView.class);
		target.swipeToLoadLayout = Utils.findRequiredViewAsType(source, R.id.swipeToLoadLayout,
				"field 'swipeToLoadLayout'", SwipeToLoadLayout.class);
		target.userIcon = Utils.findRequiredViewAsType(source, R.id.iv_user_icon,
				"field 'userIcon'", CircleImageView.class);
		target.userName = Utils.findRequiredViewAsType(source, R.id.tv_user_name,
				"field 'userName'", TextView.class);
		target.userClass = Utils.findRequiredViewAsType(source, R.id.tv_user_class,
				"field 'userClass'", TextView.class);
		target.date = Utils.findRequiredViewAsType(source, R.id.tv_date,
				"field 'date'", TextView.class);
		target.title = Utils.findRequiredViewAsType(source, R.id.tv_title,
				"field 'title'", TextView.class);
		target.imageHintText = Utils.findRequiredViewAsType(source, R.id.tv_image_hint,
				"field 'imageHintText'", TextView.class);
		// Fetched without a type check, so any view class at ll_trends_image_root is accepted
		// here.
		target.lyImage = Utils.findRequiredView(source, R.id.ll_trends_image_root,
				"field 'lyImage'");
		target.mivImage = Utils.findRequiredViewAsType(source, R.id.miv_trends_pic,
				"field 'mivImage'", MultiImageView.class);
		target.thoughtsContent = Utils.findRequiredViewAsType(source, R.id.tv_thoughts_content,
				"field 'thoughtsContent'", TextView.class);
		target.viewCount = Utils.findRequiredViewAsType(source, R.id.tv_view_count,
				"field 'viewCount'", TextView.class);
		target.priceCount = Utils.findRequiredViewAsType(source, R.id.tv_price_count,
				"field 'priceCount'", TextView.class);
		target.commentCount = Utils.findRequiredViewAsType(source, R.id.tv_comment_count,
				"field 'commentCount'", TextView.class);
		target.llLike = Utils.findRequiredViewAsType(source, R.id.ll_btn_praise,
				"field 'llLike'", LinearLayout.class);
		target.praiseIcon = Utils.findRequiredViewAsType(source, R.id.iv_praise_icon,
				"field 'praiseIcon'", ThumbUpView.class);
		target.praiseText = Utils.findRequiredViewAsType(source, R.id.tv_praise_text,
				"field 'praiseText'", TextView.class);
		target.commentLayout = Utils.findRequiredViewAsType(source, R.id.ll_comment,
				"field 'commentLayout'", LinearLayout.class);
		target.listView = Utils.findRequiredViewAsType(source, R.id.list_comment,
				"field 'listView'", CustomListView.class);
		// tv_delete is both a field and a click target, so it is cast separately and kept in
		// deleteView so its listener can be removed later.
		view = Utils.findRequiredView(source, R.id.tv_delete, "field 'deleteText' and method 'delClassroom'");
		target.deleteText = Utils.castView(view, R.id.tv_delete, "field 'deleteText'", TextView.class);
		deleteView = view;
		// DebouncingOnClickListener drops further clicks until the current one has been handled,
		// so a double tap does not open two dialogs.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.delClassroom(view);
			}
		});

		// The back button and comment area are not stored on the target; only their click handlers
		// are bound, which is why the description names a method and no field.
		backView = Utils.findRequiredView(source, R.id.ib_head_back, "method 'backOut'");
		backView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.backOut(view);
			}
		});

		commentView = Utils.findRequiredView(source, R.id.ll_btn_common, "method 'comment'");
		commentView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				target.comment(view);
			}
		});
	}

	@CallSuper
	@Override
	public void unbind() {
		// Reading the field once into a local lets the null check and all the clears below use the
		// same reference.
		T target = this.target;
		// A second unbind throws instead of silently doing nothing.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Nulling each field releases the views the activity holds, so any access after unbind
		// sees null instead of a view from a discarded layout.
		target.ivArrow = null;
		target.headTitle = null;
		target.swipeToLoadLayout = null;
		target.userIcon = null;
		target.userName = null;
		target.userClass = null;
		target.date = null;
		target.title = null;
		target.imageHintText = null;
		target.lyImage = null;
		target.mivImage = null;
		target.thoughtsContent = null;
		target.viewCount = null;
		target.priceCount = null;
		target.commentCount = null;
		target.llLike = null;
		target.praiseIcon = null;
		target.praiseText = null;
		target.commentLayout = null;
		target.listView = null;
		target.deleteText = null;

		// Removing the listeners stops these views from keeping the activity reachable after the
		// bindings are cleared.
		deleteView.setOnClickListener(null);
		deleteView = null;
		backView.setOnClickListener(null);
		backView = null;
		commentView.setOnClickListener(null);
		commentView = null;

		// Clearing the target last means a repeated unbind fails on the check above rather than
		// nulling fields a second time.
		this.target = null;
	}
}
