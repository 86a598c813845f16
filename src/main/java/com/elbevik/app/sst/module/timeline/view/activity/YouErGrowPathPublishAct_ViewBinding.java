/*
 * Binds the publish screen's views into fields of a YouErGrowPathPublishAct and sends clicks on
 * nine views to its single onClick(View); unbind undoes all of it. The constructor looks up each
 * view by resource id in the given root and casts it to the field's widget type. For each
 * clickable view it also keeps its own reference, so the listener can be removed later. unbind
 * must run at most once, after the constructor: it clears the target's view fields and detaches
 * every listener, and a second call throws.
 */
package com.elbevik.app.sst.module.timeline.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class YouErGrowPathPublishAct_ViewBinding implements Unbinder {
    /**
     * The activity whose fields are filled. It is null once unbind has run, which is how a
     * repeated unbind is detected.
     */
    private YouErGrowPathPublishAct target;

    /**
     * Holds the view found for ib_head_back so unbind can remove its click listener. The four
     * fields after it do the same for btn_head_right, iv_micro, sendUserRelativeLayout and
     * syncRelativeLayout.
     */
    private View view2131755512;
    private View view2131755515;
    private View view2131755476;
    private View view2131755479;
    private View view2131755482;
    /**
     * These four keep clickable views under their own names. The last three (video data, delete
     * and add) are kept only here, because the activity has no field for them.
     */
    private View viewLayoutSendType;
    private View viewLayoutVideoData;
    private View viewIvVideoDel;
    private View viewIvVideoAdd;

    /**
     * Uses the window's decor view as the search root, so every id must already be inside the
     * activity's content when this runs.
     */
    @UiThread
    public YouErGrowPathPublishAct_ViewBinding(YouErGrowPathPublishAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public YouErGrowPathPublishAct_ViewBinding(final YouErGrowPathPublishAct target, View source) {
        this.target = target;

        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        View view;
        // A clickable view is found once as a plain View and then cast for the field, so the
        // field, the kept reference and the listener all point at the same object.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        view2131755512 = view;
        // Every listener passes the clicked view on to target.onClick, which tells the views apart
        // by id. The debouncing listener drops taps that arrive while an earlier debounced click
        // is still pending.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        view2131755515 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        view2131755476 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSendUser' and method 'onClick'");
        target.layoutSendUser = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'layoutSendUser'", RelativeLayout.class);
        view2131755479 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
        target.ivSyncArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow2, "field 'ivSyncArrow'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutSync' and method 'onClick'");
        target.layoutSync = Utils.castView(view, R.id.syncRelativeLayout, "field 'layoutSync'", RelativeLayout.class);
        view2131755482 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvSyncUser'", TextView.class);
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        // viewSquare is kept as a plain View, so no cast or type check is made.
        target.viewSquare = Utils.findRequiredView(source, R.id.view_square, "field 'viewSquare'");
        view = Utils.findRequiredView(source, R.id.layout_send_type, "field 'layoutSendType' and method 'onClick'");
        target.layoutSendType = Utils.castView(view, R.id.layout_send_type, "field 'layoutSendType'", RelativeLayout.class);
        viewLayoutSendType = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tvSendType = Utils.findRequiredViewAsType(source, R.id.tv_send_type, "field 'tvSendType'", TextView.class);
        target.ivSendTypeArrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow6, "field 'ivSendTypeArrow'", ImageView.class);
        target.layoutScore = Utils.findRequiredViewAsType(source, R.id.layout_score, "field 'layoutScore'", RelativeLayout.class);
        target.layouPrompt = Utils.findRequiredViewAsType(source, R.id.layout_prompt, "field 'layouPrompt'", LinearLayout.class);
        target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingBar, "field 'ratingBar'", RatingBar.class);
        // These three are bound only for the click: no target field is set, and the error text
        // names just the method.
        view = Utils.findRequiredView(source, R.id.layout_video_data, "method 'onClick'");
        viewLayoutVideoData = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_del, "method 'onClick'");
        viewIvVideoDel = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_add, "method 'onClick'");
        viewIvVideoAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reads and clears target first, so a second unbind throws instead of running the cleanup
        // again.
        YouErGrowPathPublishAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Setting every bound field to null drops the activity's references into the view tree.
        // Any use of these fields after unbind sees null.
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.layoutView = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.layoutSendUser = null;
        target.tvSendUser = null;
        target.ivSyncArrow = null;
        target.layoutSync = null;
        target.tvSyncUser = null;
        target.layoutSms = null;
        target.cbSmsSend = null;
        target.viewSquare = null;
        target.layoutSendType = null;
        target.tvSendType = null;
        target.ivSendTypeArrow = null;
        target.layoutScore = null;
        target.layouPrompt = null;
        target.ratingBar = null;

        // Removing each listener cuts the link from the view back to target through the anonymous
        // listener, and then the kept reference is dropped too. These calls rely on the
        // constructor having finished, since every kept view is set there.
        view2131755512.setOnClickListener(null);
        view2131755512 = null;
        view2131755515.setOnClickListener(null);
        view2131755515 = null;
        view2131755476.setOnClickListener(null);
        view2131755476 = null;
        view2131755479.setOnClickListener(null);
        view2131755479 = null;
        view2131755482.setOnClickListener(null);
        view2131755482 = null;
        viewLayoutSendType.setOnClickListener(null);
        viewLayoutSendType = null;
        viewLayoutVideoData.setOnClickListener(null);
        viewLayoutVideoData = null;
        viewIvVideoDel.setOnClickListener(null);
        viewIvVideoDel = null;
        viewIvVideoAdd.setOnClickListener(null);
        viewIvVideoAdd = null;
    }
}
