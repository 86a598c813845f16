/*
 * Builds and shows a full-window dialog: a ViewPager of ad images with a close button laid over
 * its top-right corner. The chained setters only fill fields that showAdDialog reads when it
 * builds the dialog, so they must be called first. The latest dialog is kept so the close button
 * and dismissAdDialog can close it.
 */
package com.elbevik.app.sst.common.widget.adlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.model.ActorInfo;

import java.util.List;

/**
 * 首页广告弹窗：广告图片可左右翻页，点击图片交给监听器，右上角关闭
 */
public class AdManager {

    private final Activity activity;
    private final List<ActorInfo> actors;
    private boolean overScreen;
    private ViewPager.PageTransformer pageTransformer;
    private AdAdapter.OnItemClickListener listener;
    /**
     * This is replaced by each showAdDialog call, so dismissAdDialog only reaches the most recent
     * dialog.
     */
    private Dialog dialog;

    public AdManager(Activity activity, List<ActorInfo> actors) {
        this.activity = activity;
        this.actors = actors;
    }

    /** Whether the dialog covers the status bar too. */
    public AdManager setOverScreen(boolean overScreen) {
        this.overScreen = overScreen;
        return this;
    }

    public AdManager setPageTransformer(ViewPager.PageTransformer pageTransformer) {
        this.pageTransformer = pageTransformer;
        return this;
    }

    public AdManager setOnImageClickListener(AdAdapter.OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * @param animType the window animation style, or a negative value for none
     */
    public void showAdDialog(int animType) {
        // A null or empty list, or a finishing activity, ends the call without building anything,
        // and any earlier dialog stays referenced.
        if (actors == null || actors.isEmpty() || activity.isFinishing()) {
            return;
        }
        FrameLayout root = new FrameLayout(activity);
        ViewPager pager = new ViewPager(activity);
        AdAdapter adapter = new AdAdapter(activity, actors);
        // A null listener is passed through, and the adapter then ignores taps.
        adapter.setOnItemClickListener(listener);
        pager.setAdapter(adapter);
        if (pageTransformer != null) {
            // Passing true makes the pager draw pages from last to first, so a later page is drawn
            // beneath an earlier one.
            pager.setPageTransformer(true, pageTransformer);
        }
        root.addView(pager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        TextView close = new TextView(activity);
        close.setText("×");
        // This size is in sp.
        close.setTextSize(28);
        close.setTextColor(Color.WHITE);
        // These padding values are raw pixels, not dp.
        close.setPadding(24, 12, 24, 12);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAdDialog();
            }
        });
        // Because it is added after the pager, the FrameLayout draws it on top and offers it
        // touches first.
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            // This is black with alpha 0x99 (153 of 255), which dims whatever lies behind the ads.
            window.setBackgroundDrawable(new ColorDrawable(0x99000000));
            // This stretches the window to the screen in both directions instead of wrapping its
            // content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            if (overScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            // Zero also passes this test, so only a negative value leaves the theme's animation in
            // place.
            if (animType >= 0) {
                window.setWindowAnimations(animType);
            }
        }
        dialog.show();
    }

    public void dismissAdDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
