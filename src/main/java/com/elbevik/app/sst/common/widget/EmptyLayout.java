/*
 * Adds an empty-state view with a message and an optional icon to a LinearLayout, placed after the
 * children it got from XML. showEmptyLayout fills in and shows the view and makes a tap call the
 * OnEmptyListener. hideEmptyLayout hides the view and drops that listener, so it must be set again
 * before the next show.
 */
package com.elbevik.app.sst.common.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.sst.common.R;

/**
 * 无数据界面
 */
public class EmptyLayout extends LinearLayout {

    private TextView textView;
    private ImageView imageView;

    /**
     * Inflated in the constructor but attached only in onFinishInflate, which the framework calls
     * when the layout comes from XML.
     */
    private View mEmptyLayout;

    private OnEmptyListener onEmptyListener;

    private Context context;

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public EmptyLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initView(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Appending at getChildCount puts the empty view after every inflated child.
        addView(mEmptyLayout, getChildCount());
    }

    void initView(Context context) {
        // Inflated without a parent, so its layout params are set here: fill the parent, centred.
        mEmptyLayout = LayoutInflater.from(context).inflate(R.layout.layout_empty, null, false);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mEmptyLayout.setLayoutParams(params);
        textView = (TextView) mEmptyLayout.findViewById(R.id.empty_text);
        imageView = (ImageView) mEmptyLayout.findViewById(R.id.empty_icon);
    }

    public void showEmptyLayout(int stringResId, int DrawableResId) {
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
            imageView.setVisibility(View.VISIBLE);
            textView.setText(context.getString(stringResId));
            // Passing 0 or a negative id hides the icon and shows only the text.
            if (DrawableResId > 0) {
                imageView.setImageResource(DrawableResId);
                imageView.setVisibility(View.VISIBLE);
            } else {
                imageView.setVisibility(View.GONE);
            }
            addEmptyListener();
        }
    }

    public void hideEmptyLayout() {
        if (null != mEmptyLayout) {
            mEmptyLayout.setVisibility(View.GONE);
        }
        // The click listener stays on the view, but with the callback cleared a tap does nothing
        // until setOnEmptyListener is called again.
        removeEmptyListener();
    }

    public void setOnEmptyListener(OnEmptyListener onEmptyListener) {
        this.onEmptyListener = onEmptyListener;
    }

    public void addEmptyListener() {
        // The callback is read at tap time, so a listener set after showEmptyLayout still receives
        // taps.
        mEmptyLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onEmptyListener != null) {
                    onEmptyListener.onEmptyClick();
                }
            }
        });
    }

    public void removeEmptyListener() {
        if (onEmptyListener != null) {
            onEmptyListener = null;
        }
    }

    public interface OnEmptyListener {
        void onEmptyClick();
    }

}
