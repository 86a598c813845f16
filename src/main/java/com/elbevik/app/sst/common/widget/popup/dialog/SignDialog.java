/*
 * Shows a centered, non-cancelable dialog that plays a frame animation chosen by the isChild
 * argument. showDialog shows it and starts a 3-second countdown whose finish closes it. The timer
 * holds the dialog only weakly, and it is started only from showDialog, so a plain show() does not
 * auto-close.
 */
package com.elbevik.app.sst.common.widget.popup.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;

import java.lang.ref.WeakReference;

public class SignDialog extends BaseFragmentDialog {
    public SignDialog() {
    }
    public static SignDialog newInstance(boolean isChild) {
        SignDialog f = new SignDialog();
        Bundle args = new Bundle();
        args.putBoolean("isChild", isChild);
        f.setArguments(args);
        return f;
    }

    public void showDialog(FragmentManager manager) {
        show(manager);
        // The timer lasts 3000 ms with a 1000 ms tick; only onFinish acts.
        new MyCountDownTimer(this, 3000, 1000).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initView(View contentView, BaseFragmentDialog dialog) {
        // Defaults to false when the argument is absent, which selects the second animation.
        boolean indexType = getArguments().getBoolean("isChild", false);
        ImageView imageView = (ImageView) contentView.findViewById(R.id.iv_sign_anim);
        if (indexType) {
            imageView.setImageResource(R.drawable.sign_dialog_youer_anim);
        } else {
            imageView.setImageResource(R.drawable.sign_dialog_xiaoxue_anim);
        }
        // The cast requires both drawable resources to be frame animations; any other drawable
        // type makes it throw.
        AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        setGravity(Gravity.CENTER);
        setOutCancel(false);
        super.onStart();
        initParams();
    }

    private void dissmissDialog() {
        // Allowing state loss lets the timer close the dialog even after the host has saved its
        // state.
        dismissAllowingStateLoss();
    }

    private static class MyCountDownTimer extends CountDownTimer {
        WeakReference<SignDialog> weakReference;

        public MyCountDownTimer(SignDialog d, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            // The weak reference lets the dialog be collected while the timer is still pending.
            weakReference = new WeakReference<SignDialog>(d);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            // Does nothing if the dialog was collected or already closed.
            SignDialog d = weakReference.get();
            if (d != null && d.isShowing()) {
                d.dissmissDialog();
            }
        }
    }
}
