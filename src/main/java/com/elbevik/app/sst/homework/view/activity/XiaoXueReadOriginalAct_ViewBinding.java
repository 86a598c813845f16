/*
 * Binds the header, page pager, paging buttons, audio area and record animation of the
 * read-original screen into the activity's fields, and nulls them again on unbind. Each lookup is
 * required and type-checked, the stored activity marks a live binding, and a second unbind throws.
 */
package com.elbevik.app.sst.homework.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.elbevik.app.sst.common.widget.SolveViewPager;
import com.elbevik.app.sst.common.widget.recordanimview.RecordAnimView;
import com.elbevik.app.sst.homework.R;

public class XiaoXueReadOriginalAct_ViewBinding implements Unbinder {
    private XiaoXueReadOriginalAct target;

    @UiThread
    public XiaoXueReadOriginalAct_ViewBinding(XiaoXueReadOriginalAct target) {
        // Searches the whole window through its decor view, so the activity's layout must already
        // be set.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueReadOriginalAct_ViewBinding(XiaoXueReadOriginalAct target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'tvTitle'", TextView.class);
        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headRight = Utils.findRequiredViewAsType(source, R.id.tv_head_right, "field 'headRight'", TextView.class);
        target.vpOriginal = Utils.findRequiredViewAsType(source, R.id.vp_original_page, "field 'vpOriginal'", SolveViewPager.class);
        // Both paging controls, and btnPlayAudio below, are checked as TextView, so the layout
        // must hold a TextView or subclass under these ids.
        target.ibtnPlayBefore = Utils.findRequiredViewAsType(source, R.id.ibtn_play_before, "field 'ibtnPlayBefore'", TextView.class);
        target.ibtnNextPager = Utils.findRequiredViewAsType(source, R.id.ibtn_next_page, "field 'ibtnNextPager'", TextView.class);
        // Bound without a type check, so this audio area may be any kind of view.
        target.layoutPlayAudio = Utils.findRequiredView(source, R.id.layout_work_play_audio, "field 'layoutPlayAudio'");
        target.btnPlayAudio = Utils.findRequiredViewAsType(source, R.id.ibtn_play_audio, "field 'btnPlayAudio'", TextView.class);
        target.tvRecordTip = Utils.findRequiredViewAsType(source, R.id.tv_record_tip, "field 'tvRecordTip'", TextView.class);
        target.mRecordAnimView = Utils.findRequiredViewAsType(source, R.id.recordAnimView, "field 'mRecordAnimView'", RecordAnimView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueReadOriginalAct target = this.target;
        // Throws if unbind already ran on this binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any activity code reading these fields gets null.
        target.tvTitle = null;
        target.headBack = null;
        target.headRight = null;
        target.vpOriginal = null;
        target.ibtnPlayBefore = null;
        target.ibtnNextPager = null;
        target.layoutPlayAudio = null;
        target.btnPlayAudio = null;
        target.tvRecordTip = null;
        target.mRecordAnimView = null;
    }
}
