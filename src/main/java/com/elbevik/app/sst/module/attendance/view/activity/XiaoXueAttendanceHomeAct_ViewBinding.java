/*
 * Binds six views of XiaoXueAttendanceHomeAct by id and releases them in unbind: a back button, a
 * title, a right-hand button, a BridgeWebView, a progress bar and a ProgressFrameLayout. When no
 * root is given, the decor view of the activity's window is used for the lookups. Each lookup
 * fails immediately if the id is missing or the view has a different type, so layout ids and field
 * types must stay in step. After unbind the fields are null, and a second call throws
 * IllegalStateException.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;

public class XiaoXueAttendanceHomeAct_ViewBinding implements Unbinder {
    private XiaoXueAttendanceHomeAct target;

    @UiThread
    public XiaoXueAttendanceHomeAct_ViewBinding(XiaoXueAttendanceHomeAct target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public XiaoXueAttendanceHomeAct_ViewBinding(XiaoXueAttendanceHomeAct target, View source) {
        this.target = target;

        target.headBack = Utils.findRequiredViewAsType(source, R.id.ib_head_back, "field 'headBack'", ImageButton.class);
        target.headTitle = Utils.findRequiredViewAsType(source, R.id.tv_head_center_title, "field 'headTitle'", TextView.class);
        target.btnRight = Utils.findRequiredViewAsType(source, R.id.btn_head_right, "field 'btnRight'", Button.class);
        target.webView = Utils.findRequiredViewAsType(source, R.id.bridge_webview, "field 'webView'", BridgeWebView.class);
        target.pgWebView = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'pgWebView'", ProgressBar.class);
        // The field mProgressFrameLayout is bound to the refresh_content id, so renaming that id
        // in the layout means changing this line too.
        target.mProgressFrameLayout = Utils.findRequiredViewAsType(source, R.id.refresh_content, "field 'mProgressFrameLayout'", ProgressFrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        XiaoXueAttendanceHomeAct target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.headBack = null;
        target.headTitle = null;
        target.btnRight = null;
        target.webView = null;
        target.pgWebView = null;
        target.mProgressFrameLayout = null;
    }
}
