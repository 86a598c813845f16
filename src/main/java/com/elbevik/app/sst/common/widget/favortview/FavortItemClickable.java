/*
 * Colors a clickable stretch of text and reports a fixed position to an ISpanClick listener when
 * it is tapped. The color resource is resolved to a color value once, in the constructor. That
 * value is then applied, with underline turned off, each time the text is drawn.
 */
package com.elbevik.app.sst.common.widget.favortview;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.elbevik.app.sst.R;

/**
 * 点赞名单、评论人名等可点击片段：以给定颜色显示，无下划线，点击时回报其位置
 */
public class FavortItemClickable extends ClickableSpan {
    private final ISpanClick spanClick;
    private final int position;
    private final int textColor;

    /**
     * In the orange the live name lists use by default.
     */
    public FavortItemClickable(Context context, ISpanClick spanClick, int position) {
        // Delegates to the four-argument constructor with the common_color_ffa200 resource.
        this(context, spanClick, position, R.color.common_color_ffa200);
    }

    /**
     * @param textColorRes 文字颜色资源
     */
    public FavortItemClickable(Context context, ISpanClick spanClick, int position, int textColorRes) {
        this.spanClick = spanClick;
        this.position = position;
        this.textColor = ContextCompat.getColor(context, textColorRes);
    }

    @Override
    public void onClick(View widget) {
        // A null listener makes taps do nothing, while the span is still drawn in its color.
        if (spanClick != null) {
            spanClick.onClick(position);
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        ds.setColor(textColor);
        ds.setUnderlineText(false);
    }
}
