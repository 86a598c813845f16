/*
 * A grid cell that puts a center-cropped image over its whole area and a white, shadowed duration
 * label in its lower right corner, and keeps itself square. setView chooses the image source and
 * formats the length; calling it again rebinds a reused cell.
 */
package com.elbevik.app.library.video.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.Locale;

/**
 * A square video cell: the thumbnail (or the video's first frame when there is none) with its
 * length as m:ss in the lower right corner.
 */
public class CheckedImageViews extends FrameLayout {

    private final ImageView imageView;

    private final TextView durationView;

    public CheckedImageViews(Context context) {
        this(context, null);
    }

    public CheckedImageViews(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        durationView = new TextView(context);
        durationView.setTextColor(Color.WHITE);
        durationView.setShadowLayer(2, 1, 1, Color.BLACK);
        addView(durationView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.RIGHT | Gravity.BOTTOM));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passing the width spec for both sides makes the height follow the width, so cells in a
        // fixed-width column come out square.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void setView(String videoPath, String thumbPath, long duration) {
        // A null or empty thumbnail path makes the image loader load the video file itself.
        String image = TextUtils.isEmpty(thumbPath) ? videoPath : thumbPath;
        ImageLoader.displayImage(getContext(), image, imageView);
        // Integer division drops the part below a second: 125999 ms becomes 125 s and shows
        // "2:05"; an hour shows "60:00", since minutes are not split into hours.
        long seconds = duration / 1000;
        durationView.setText(String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60));
    }
}
