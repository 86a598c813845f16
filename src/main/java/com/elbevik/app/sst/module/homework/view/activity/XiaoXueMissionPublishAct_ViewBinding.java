/*
 * Looks up every view that XiaoXueMissionPublishAct uses through fields, stores each one in the
 * matching field of that activity, and clears them all again in unbind. The one-argument
 * constructor searches the activity's window decor view, so it must run after the content view is
 * set; the two-argument one accepts any root view. Each lookup throws if the id is missing from
 * the layout or the view has the wrong type, and the quoted field name goes into that error
 * message. unbind may be called only once, and afterwards the activity's view fields are null.
 */
package com.elbevik.app.sst.module.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.GridImageEditView;

public class XiaoXueMissionPublishAct_ViewBinding implements Unbinder {
    private XiaoXueMissionPublishAct target;

    @UiThread
    public XiaoXueMissionPublishAct_ViewBinding(XiaoXueMissionPublishAct target) {
        // getDecorView is the top view of the window, so an id anywhere in the activity's content
        // layout can be found from it.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueMissionPublishAct_ViewBinding(XiaoXueMissionPublishAct target, View source) {
        // The target is kept only so that unbind can later clear the same fields on the same
        // activity.
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
        target.ibBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'ibBack'", ImageButton.class);
        target.btnHeadRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnHeadRight'", Button.class);

        target.tilContent = Utils.findRequiredViewAsType(source, R.id.til_content, "field 'tilContent'", TextInputLayout.class);
        target.etContent = Utils.findRequiredViewAsType(source, R.id.editText, "field 'etContent'", EditText.class);
        target.ivMicro = Utils.findRequiredViewAsType(source, R.id.iv_micro, "field 'ivMicro'", ImageView.class);
        target.gvImages = Utils.findRequiredViewAsType(source, R.id.gv_images, "field 'gvImages'", GridImageEditView.class);

        // The row containers use findRequiredView without a type argument, so any View subclass is
        // accepted at these ids.
        target.layoutSendType = Utils.findRequiredView(source, R.id.sendWorkTypeLayout, "field 'layoutSendType'");
        // Field names and ids do not line up one to one: the field tvType reads id tvWorkType,
        // while id tvType feeds tvEndTime further down. When you rename an id in the layout, find
        // the line that uses that id, not the field with the same name.
        target.tvType = Utils.findRequiredViewAsType(source, R.id.tvWorkType, "field 'tvType'", TextView.class);

        target.layoutSendClass = Utils.findRequiredView(source, R.id.sendUserRelativeLayout, "field 'layoutSendClass'");
        target.tvClassTip = Utils.findRequiredViewAsType(source, R.id.tv_notice_receiver, "field 'tvClassTip'", TextView.class);
        target.tvSendClass = Utils.findRequiredViewAsType(source, R.id.tvSendUser, "field 'tvSendClass'", TextView.class);

        // The start and end time rows sit at the ids syncRelativeLayout and typeRelativeLayout, so
        // the field names, not the ids, say which row is which.
        target.layoutStartTime = Utils.findRequiredView(source, R.id.syncRelativeLayout, "field 'layoutStartTime'");
        target.tvStartTip = Utils.findRequiredViewAsType(source, R.id.tv_skyk, "field 'tvStartTip'", TextView.class);
        target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tvSyncUser, "field 'tvStartTime'", TextView.class);

        target.layoutEndTime = Utils.findRequiredView(source, R.id.typeRelativeLayout, "field 'layoutEndTime'");
        target.tvEndTip = Utils.findRequiredViewAsType(source, R.id.tvTypeText, "field 'tvEndTip'", TextView.class);
        target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tvType, "field 'tvEndTime'", TextView.class);

        target.layoutSendSms = Utils.findRequiredView(source, R.id.smsRelativeLayout, "field 'layoutSendSms'");
        target.sbSendSms = Utils.findRequiredViewAsType(source, R.id.sbSendSms, "field 'sbSendSms'", SwitchButton.class);
        target.ivSmsRight = Utils.findRequiredViewAsType(source, R.id.ivArrow4, "field 'ivSmsRight'", ImageView.class);

        target.soundLinearLayout = Utils.findRequiredViewAsType(source, R.id.soundLinearLayout, "field 'soundLinearLayout'", LinearLayout.class);
        target.tvSoundSeconds = Utils.findRequiredViewAsType(source, R.id.tvSoundSeconds, "field 'tvSoundSeconds'", TextView.class);
        target.ivSoundCover = Utils.findRequiredViewAsType(source, R.id.ivSoundCover, "field 'ivSoundCover'", ImageView.class);
        target.ivAudioDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_audio_delete, "field 'ivAudioDel'", ImageView.class);

        target.videoLinearLayout = Utils.findRequiredViewAsType(source, R.id.videoLinearLayout, "field 'videoLinearLayout'", LinearLayout.class);
        target.tvVideoSeconds = Utils.findRequiredViewAsType(source, R.id.tvVideoSeconds, "field 'tvVideoSeconds'", TextView.class);
        target.ivVideoCover = Utils.findRequiredViewAsType(source, R.id.ivVideoCover, "field 'ivVideoCover'", ImageView.class);
        target.ivVideoPlay = Utils.findRequiredViewAsType(source, R.id.ivVideoPlay, "field 'ivVideoPlay'", ImageView.class);
        target.ivVideoDel = Utils.findRequiredViewAsType(source, R.id.iv_mission_video_delete, "field 'ivVideoDel'", ImageView.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueMissionPublishAct target = this.target;
        // A second unbind on the same binding fails this check, because the first call has already
        // cleared the target reference.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After these assignments the activity holds no views from this layout, so using one of
        // these fields after unbind throws a NullPointerException instead of touching a detached
        // view.
        target.tvTitle = null;
        target.ibBack = null;
        target.btnHeadRight = null;

        target.tilContent = null;
        target.etContent = null;
        target.ivMicro = null;
        target.gvImages = null;

        target.layoutSendType = null;
        target.tvType = null;

        target.layoutSendClass = null;
        target.tvClassTip = null;
        target.tvSendClass = null;

        target.layoutStartTime = null;
        target.tvStartTip = null;
        target.tvStartTime = null;

        target.layoutEndTime = null;
        target.tvEndTip = null;
        target.tvEndTime = null;

        target.layoutSendSms = null;
        target.sbSendSms = null;
        target.ivSmsRight = null;

        target.soundLinearLayout = null;
        target.tvSoundSeconds = null;
        target.ivSoundCover = null;
        target.ivAudioDel = null;

        target.videoLinearLayout = null;
        target.tvVideoSeconds = null;
        target.ivVideoCover = null;
        target.ivVideoPlay = null;
        target.ivVideoDel = null;
    }
}
