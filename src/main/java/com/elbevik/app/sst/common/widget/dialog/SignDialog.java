/*
 * Shows a centered sign-in dialog with a frame animation that closes itself about three seconds
 * after showDialog. showDialog shows the fragment and starts a countdown timer, and initView
 * starts the animation on the layout's image view. When the timer ends, it dismisses the dialog if
 * it still exists and is showing.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.sst.R;

import java.lang.ref.WeakReference;

/**
 * 签到
 */
public class SignDialog extends BaseFragmentDialog {

    public SignDialog() {
    }

    public static SignDialog newInstance() {
        SignDialog signDialog = new SignDialog();
        Bundle bundle = new Bundle();
        signDialog.setArguments(bundle);
        return signDialog;
    }

    public void showDialog(FragmentManager manager) {
        // Use this rather than plain show to get the automatic close; each call creates its own
        // timer.
        show(manager);
        new MyCountDownTimer(SignDialog.this, 3000, 1000).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_sign;
    }

    @Override
    public void initView(View view, BaseFragmentDialog dialog) {
        ImageView ivSignAnim = (ImageView) view.findViewById(R.id.iv_sign_anim);
        ivSignAnim.setImageResource(R.drawable.sign_dialog_xiaoxue_anim);
        // The cast holds because the drawable set just above is an animation drawable; it is
        // started as soon as the view is built.
        AnimationDrawable animationDrawable = (AnimationDrawable) ivSignAnim.getDrawable();
        animationDrawable.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.NiceDialog);
    }

    @Override
    public void onStart() {
        // Gravity and the outside-cancel flag are set before super.onStart() and initParams() run.
        setGravity(Gravity.CENTER);
        setOutCancel(false);
        super.onStart();
        initParams();
    }

    private void dissmissDialog() {
        // dismissAllowingStateLoss lets the timer close the dialog even after the host has saved
        // its state, where plain dismiss would throw.
        dismissAllowingStateLoss();
    }

    /**
     * Holds the dialog only weakly, so a pending timer doesn't keep a closed dialog in memory;
     * onTick is empty because only the end matters.
     */
    private static class MyCountDownTimer extends CountDownTimer {
        WeakReference<SignDialog> weakReference;

        public MyCountDownTimer(SignDialog signDialog, long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
            this.weakReference = new WeakReference<SignDialog>(signDialog);
        }

        @Override
        public void onTick(long millisUntilFinished) {

        }

        @Override
        public void onFinish() {
            SignDialog signDeatilDialog = weakReference.get();
            // Closes only if the dialog hasn't been collected and is still showing.
            if (signDeatilDialog != null && signDeatilDialog.isShowing()) {
                signDeatilDialog.dissmissDialog();
            }
        }
    }
}
