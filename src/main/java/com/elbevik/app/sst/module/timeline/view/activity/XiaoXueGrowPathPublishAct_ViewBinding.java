/*
 * Binds XiaoXueGrowPathPublishAct's views to its 18 annotated fields and attaches debounced click
 * listeners to nine of them, and unbind reverses both steps. Every listener calls the same
 * target.onClick(v), so the activity must tell the sources apart by the clicked view's id. Three
 * clickable views, layout_video_data, iv_video_del and iv_video_add, have no field on the activity
 * and are found only to receive clicks. Several ids differ from the fields they fill, such as
 * sendUserRelativeLayout, syncRelativeLayout, typeRelativeLayout, smsRelativeLayout and tv_skyk. A
 * lookup throws if its id is missing or its view has the wrong type, and unbind works once only.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class XiaoXueGrowPathPublishAct_ViewBinding implements Unbinder {
    private XiaoXueGrowPathPublishAct target;
    /**
     * Each of these nine view fields holds a clickable view so that unbind can remove its
     * listener; unlike the activity's fields, they are private to this binder.
     */
    private View ibHeadBackView;
    private View btnHeadRightView;
    private View ivMicroView;
    private View layoutPublishUserView;
    private View layoutWhoCanSeeView;
    private View layoutTypeView;
    private View layoutVideoDataView;
    private View ivVideoDelView;
    private View ivVideoAddView;

    @UiThread
    public XiaoXueGrowPathPublishAct_ViewBinding(XiaoXueGrowPathPublishAct target) {
        // Searches the whole window through its decor view, so every required id must be present
        // somewhere in the activity's layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueGrowPathPublishAct_ViewBinding(final XiaoXueGrowPathPublishAct target, View source) {
        this.target = target;

        View view;
        target.tvHeadTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvHeadTitle'", TextView.class);
        // The message names both the field and the method, because this one view fills a field and
        // also receives clicks.
        view = Utils.findRequiredView(source, R.id.ib_head_back, "field 'ibHeadBack' and method 'onClick'");
        target.ibHeadBack = Utils.castView(view, R.id.ib_head_back, "field 'ibHeadBack'", ImageButton.class);
        ibHeadBackView = view;
        // Debounced: a click that closely follows another is ignored before it reaches
        // target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The header's right button shares the same onClick as the back button.
        view = Utils.findRequiredView(source, R.id.btn_head_right, "field 'btnHeadRight' and method 'onClick'");
        target.btnHeadRight = Utils.castView(view, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);
        btnHeadRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutRoot = Utils.findRequiredViewAsType(source, R.id.layout_root, "field 'layoutRoot'", LinearLayout.class);
        target.layoutView = Utils.findRequiredViewAsType(source, R.id.layout_view, "field 'layoutView'", LinearLayout.class);
        // Cast to GridImageEditView, so the layout must use that widget type for gridView or the
        // lookup throws.
        target.gridView = Utils.findRequiredViewAsType(source, R.id.gridView, "field 'gridView'", GridImageEditView.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'etContent'", EditText.class);
        // Mic icon, bound as a field and as a click source.
        view = Utils.findRequiredView(source, R.id.iv_micro, "field 'ivMicro' and method 'onClick'");
        target.ivMicro = Utils.castView(view, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        ivMicroView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.layoutPublishExtra = Utils.findRequiredViewAsType(source, R.id.layout_publish_extra, "field 'layoutPublishExtra'", LinearLayout.class);
        // The id sendUserRelativeLayout fills the field layoutPublishUser, and error messages name
        // the field, not the id.
        view = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutPublishUser' and method 'onClick'");
        target.layoutPublishUser = Utils.castView(view, R.id.sendUserRelativeLayout, "field 'layoutPublishUser'", RelativeLayout.class);
        layoutPublishUserView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvSendUser = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendUser'", TextView.class);
        // The id syncRelativeLayout fills layoutWhoCanSee.
        view = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutWhoCanSee' and method 'onClick'");
        target.layoutWhoCanSee = Utils.castView(view, R.id.syncRelativeLayout, "field 'layoutWhoCanSee'", RelativeLayout.class);
        layoutWhoCanSeeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The id tv_skyk fills tvSync.
        target.tvSync = Utils.findRequiredViewAsType(source, R.id.tv_skyk, "field 'tvSync'", TextView.class);
        target.tvSyncUser = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvSyncUser'", TextView.class);
        // The id typeRelativeLayout fills layoutType.
        view = Utils.findRequiredView(source, R.id.typeRelativeLayout, "field 'layoutType' and method 'onClick'");
        target.layoutType = Utils.castView(view, R.id.typeRelativeLayout, "field 'layoutType'", RelativeLayout.class);
        layoutTypeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvType'", TextView.class);
        // The SMS row and its checkbox are bound as fields only; neither gets a click listener
        // here.
        target.layoutSms = Utils.findRequiredViewAsType(source, R.id.smsRelativeLayout, "field 'layoutSms'", RelativeLayout.class);
        target.cbSmsSend = Utils.findRequiredViewAsType(source, R.id.cbSmsSend, "field 'cbSmsSend'", CheckBox.class);
        // No field is set for this view, so the message names only the method and the view lives
        // on solely in layoutVideoDataView.
        view = Utils.findRequiredView(source, R.id.layout_video_data, "method 'onClick'");
        layoutVideoDataView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // Like the video row, the delete and add icons are found only to get click listeners.
        view = Utils.findRequiredView(source, R.id.iv_video_del, "method 'onClick'");
        ivVideoDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_video_add, "method 'onClick'");
        ivVideoAddView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target first makes a repeat call throw, and nulling the 18 fields lets the
        // views be released with the activity.
        XiaoXueGrowPathPublishAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.tvHeadTitle = null;
        target.ibHeadBack = null;
        target.btnHeadRight = null;
        target.layoutRoot = null;
        target.layoutView = null;
        target.gridView = null;
        target.etContent = null;
        target.ivMicro = null;
        target.layoutPublishExtra = null;
        target.layoutPublishUser = null;
        target.tvSendUser = null;
        target.layoutWhoCanSee = null;
        target.tvSync = null;
        target.tvSyncUser = null;
        target.layoutType = null;
        target.tvType = null;
        target.layoutSms = null;
        target.cbSmsSend = null;

        // Each of the nine stored views has its listener removed, which drops the listener's
        // reference to the activity.
        ibHeadBackView.setOnClickListener(null);
        ibHeadBackView = null;
        btnHeadRightView.setOnClickListener(null);
        btnHeadRightView = null;
        ivMicroView.setOnClickListener(null);
        ivMicroView = null;
        layoutPublishUserView.setOnClickListener(null);
        layoutPublishUserView = null;
        layoutWhoCanSeeView.setOnClickListener(null);
        layoutWhoCanSeeView = null;
        layoutTypeView.setOnClickListener(null);
        layoutTypeView = null;
        layoutVideoDataView.setOnClickListener(null);
        layoutVideoDataView = null;
        ivVideoDelView.setOnClickListener(null);
        ivVideoDelView = null;
        ivVideoAddView.setOnClickListener(null);
        ivVideoAddView = null;
    }
}
