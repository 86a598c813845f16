/*
 * Full-width popup menu anchored to the bottom of the screen, with three text rows whose labels
 * come from the first three entries of the given list. Constructing it displays it at once: show()
 * makes the dimming overlay view visible, fades it in and opens the popup at the bottom of the
 * parent view. A tap on a row reports that row's index to the listener but does not close the
 * popup itself. When the popup is dismissed, the overlay fades out over 500 ms and is then set to
 * GONE.
 */
package com.elbevik.app.sst.common.popup;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.app.sst.R;

import java.util.List;

public class BottomPopView extends PopupWindow {

    private View viewHalfbg, viewParent;

    public BottomPopView(Context context, List<String> listReturn,
            final OnViewClickListener listener, View parentView, View halfView) {
        super(context);

        viewParent = parentView;
        viewHalfbg = halfView;

        // 加载按钮布局
        View menuView = LayoutInflater.from(context).inflate(
                R.layout.layout_bottom_popw, null);

        TextView tv_send_normal = (TextView) menuView
                .findViewById(R.id.send_normal_tz);
        TextView tv_send_experience = (TextView) menuView
                .findViewById(R.id.send_experience_tz);
        TextView tv_cancel = (TextView) menuView.findViewById(R.id.cancel_send_tz);

        // The list needs at least three entries: index 0 labels the first row, 1 the second and 2
        // the cancel row; a shorter list throws IndexOutOfBoundsException here.
        tv_send_normal.setText(listReturn.get(0));
        tv_send_experience.setText(listReturn.get(1));
        tv_cancel.setText(listReturn.get(2));

        // With a null listener the rows are still shown but taps on them do nothing.
        if (listener != null) {
            // 设置按钮的点击事件
            tv_send_normal.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    listener.onMyClick(0);
                }
            });

            tv_send_experience.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    listener.onMyClick(1);
                }
            });

            tv_cancel.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    listener.onMyClick(2);
                }
            });
        }

        setContentView(menuView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // PopupWindow fade in and fade out animation
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        // Focusable so the popup receives key events, such as the back key, while it is open.
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);

        // show() runs before the dismiss listener is attached, so the popup is already on screen
        // when the constructor returns.
        show();

        // Fade out the dim background when the popup is dismissed
        setOnDismissListener(new OnDismissListener() {

            public void onDismiss() {

                // This reverses the fade-in from show(), alpha 1 to 0 over 500 ms, which is 100 ms
                // longer than the 400 ms fade-in.
                AlphaAnimation anima = new AlphaAnimation(1.0f, 0.0f);
                anima.setDuration(500);
                viewHalfbg.startAnimation(anima);
                anima.setAnimationListener(new Animation.AnimationListener() {
                    public void onAnimationStart(Animation animation) {

                    }

                    public void onAnimationRepeat(Animation animation) {

                    }

                    // GONE is set only after the fade ends; hiding the view earlier would cut the
                    // animation short.
                    public void onAnimationEnd(Animation animation) {
                        viewHalfbg.setVisibility(View.GONE);
                    }
                });

            }
        });
    }

    public void show() {
        // The overlay must be VISIBLE before its animation starts, because a GONE view is not
        // drawn.
        viewHalfbg.setVisibility(View.VISIBLE);

        AlphaAnimation anima = new AlphaAnimation(0.0f, 1.0f);
        anima.setDuration(400);
        viewHalfbg.startAnimation(anima);
        showAtLocation(viewParent, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Receives the index of the tapped row: 0 for the first row, 1 for the second and 2 for the
     * cancel row.
     */
    public interface OnViewClickListener {
        public void onMyClick(int index);
    }

}
