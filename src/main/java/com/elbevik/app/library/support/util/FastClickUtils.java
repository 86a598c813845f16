package com.elbevik.app.library.support.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.SystemClock;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.bumptech.glide.Glide;

/**
 * Click debouncing, plus the shared set-up of drawables, web views and image lists.
 */
public class FastClickUtils {

    private static final long MIN_CLICK_INTERVAL = 500L;

    private static long lastClickTime;

    /**
     * True when called again within half a second of the last accepted click.
     */
    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime > 0 && now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    /**
     * Forgets the last click, so the next one is accepted at once.
     */
    public static synchronized void reset() {
        lastClickTime = 0;
    }

    public static GradientDrawable createShapeDrawable(Context context, int strokeWidth, float radius,
                                                       int strokeColorRes, int fillColorRes) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(radius);
        drawable.setStroke(strokeWidth, ContextCompat.getColor(context, strokeColorRes));
        drawable.setColor(ContextCompat.getColor(context, fillColorRes));
        return drawable;
    }

    /**
     * The first pair of colours is shown while pressed, selected or checked, the second otherwise.
     */
    public static StateListDrawable createStateDrawable(Context context, int strokeWidth, float radius,
                                                        int activeStrokeRes, int activeFillRes,
                                                        int normalStrokeRes, int normalFillRes) {
        GradientDrawable active = createShapeDrawable(context, strokeWidth, radius, activeStrokeRes, activeFillRes);
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, active);
        drawable.addState(new int[]{android.R.attr.state_selected}, active);
        drawable.addState(new int[]{android.R.attr.state_checked}, active);
        drawable.addState(new int[]{}, createShapeDrawable(context, strokeWidth, radius, normalStrokeRes, normalFillRes));
        return drawable;
    }

    @SuppressLint("SetJavaScriptEnabled")
    public static void setupWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setAllowFileAccess(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    /**
     * Detaches the web view from its window and frees it.
     */
    public static void destroyWebView(Context context, WebView webView) {
        if (webView == null) {
            return;
        }
        reset();
        webView.stopLoading();
        webView.removeAllViews();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }

    /**
     * Pauses image loading while the list flings, and resumes it when it settles.
     */
    public static void attach(final RecyclerView recyclerView) {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView view, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                    Glide.with(view.getContext()).pauseRequests();
                } else {
                    Glide.with(view.getContext()).resumeRequests();
                }
            }
        });
    }
}
