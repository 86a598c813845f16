/*
 * Inflates the header, content, footer and role-choice pieces that callers place into dialogs such
 * as CommonFragmentDialog. It is a lazily created singleton holding one value, 25dp in pixels,
 * used for the filled backgrounds of footer buttons. Each method inflates a fresh view with no
 * parent, then overrides texts, images, visibility and backgrounds only where the arguments ask
 * for it, leaving the layout's defaults otherwise.
 */
package com.elbevik.app.sst.common.widget.dialog;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.AppContextLike;
import com.elbevik.app.sst.common.R;

/**
 * 公用对话框视图
 */
public class DialogView {
    /**
     * volatile lets the double-checked lock in newInstance publish a fully built instance to other
     * threads.
     */
    private volatile static DialogView instance;

    private int dp25;

    public static DialogView newInstance() {
        if (instance == null) {
            synchronized (DialogView.class) {
                if (instance == null) {
                    instance = new DialogView ();
                }
            }
        }
        return instance;
    }

    private DialogView(){
        // Converted once against the application context, so the pixel value stays fixed for the
        // instance's life.
        dp25 = AppUtils.dp2px (AppContextLike.instance, 25.0F);
    }

    public View getHeaderView(Context context, boolean isImage, String title, boolean isCenter, int imgResId) {
        View headerView = null;
        if (isImage) {
            // Inflating with a null parent means the root's layout_ attributes in the XML are
            // ignored.
            headerView = LayoutInflater.from (context).inflate (R.layout.dialog_header_title_image, null);
            // -1 keeps the image set in the layout.
            if (imgResId != -1) {
                ImageView ivIcon = (ImageView) headerView.findViewById (R.id.iv_icon);
                ivIcon.setImageResource (imgResId);
            }
        } else {
            headerView = LayoutInflater.from (context).inflate (R.layout.dialog_header_title_text, null);
            // isCenter only takes effect when a non-empty title is given; otherwise the layout's
            // title text and gravity stay.
            if (!StringUtils.isEmpty (title)) {
                TextView tvTitle = (TextView) headerView.findViewById (R.id.title);
                if (isCenter) {
                    tvTitle.setGravity (Gravity.CENTER);
                }
                tvTitle.setText (title);
            }
        }
        return headerView;
    }

    public View getContentView(Context context, String content, boolean isCenter) {
        View contentView =
                LayoutInflater.from (context).inflate (R.layout.dialog_content_text, null);
        // Both the larger size and centering apply only with non-empty content; setTextSize(float)
        // reads 16 as sp.
        if (!StringUtils.isEmpty (content)) {
            TextView tvContent = (TextView) contentView.findViewById (R.id.tv_content);
            if (isCenter) {
                tvContent.setTextSize (16); // 居中采用大一号字体
                tvContent.setGravity (Gravity.CENTER);
            }
            tvContent.setText (content);
        }
        return contentView;
    }

    public View getChooseRoleView(Context context) {
        View chooseRoleView =
                LayoutInflater.from (context).inflate (R.layout.dialog_choose_role, null);

        TextView tvDad = (TextView) chooseRoleView.findViewById (R.id.tv_dad);
        TextView tvMum = (TextView) chooseRoleView.findViewById (R.id.tv_mum);

        // The backgrounds must be GradientDrawable shapes or the casts throw ClassCastException.
        GradientDrawable drawDad = (GradientDrawable) tvDad.getBackground ();
        drawDad.setColor (ColorUtils.getColor (context, R.color.class_color3));

        GradientDrawable drawMum = (GradientDrawable) tvMum.getBackground ();
        drawMum.setColor (ColorUtils.getColor (context, R.color.class_color1));

        return chooseRoleView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getFooterView(Context context, boolean isRadius, boolean isHideLeft,
            String negative, String positive, String natural) {
        View footerView = null;

        // isRadius picks the rounded layout; isHideLeft then leaves only the neutral button
        // visible in either layout.
        if (isRadius) {
            footerView =
                    LayoutInflater.from (context).inflate (R.layout.dialog_footer_radius_button,
                            null);
        } else {
            footerView =
                    LayoutInflater.from (context)
                            .inflate (R.layout.dialog_footer_nostyle_button, null);
        }

        Button negativeButton = (Button) footerView.findViewById (R.id.cancel_btn);
        Button naturalButton = (Button) footerView.findViewById (R.id.neutral_btn);
        Button positiveButton = (Button) footerView.findViewById (R.id.confirm_btn);

        // In the rounded layout the filled background goes to the neutral button when it is the
        // only one shown, otherwise to the confirm button; visibility is otherwise left as the
        // layout sets it.
        if (isRadius) {
            // 针对圆角按钮，增加背景
            int color = R.color.nav_action_color_xiaoxue;
            GradientDrawable drawFooter =
                    FastClickUtils.createShapeDrawable (context, 1, dp25,
                            color, color);
            // 隐藏左右两按钮
            if (isHideLeft) {
                positiveButton.setVisibility (View.GONE);
                negativeButton.setVisibility (View.GONE);
                naturalButton.setVisibility (View.VISIBLE);
                ColorUtils.setBackground (naturalButton, drawFooter);
            } else {
                ColorUtils.setBackground (positiveButton, drawFooter);
            }
        } else {
            // 隐藏左右两按钮
            if (isHideLeft) {
                negativeButton.setVisibility (View.GONE);
                positiveButton.setVisibility (View.GONE);
                naturalButton.setVisibility (View.VISIBLE);
            } else {
                negativeButton.setVisibility (View.VISIBLE);
                positiveButton.setVisibility (View.VISIBLE);
                naturalButton.setVisibility (View.GONE);
            }
        }

        // Texts are replaced only when non-empty, so an empty argument keeps the layout's label;
        // the parameters come in negative, positive, natural order.
        if (!StringUtils.isEmpty (positive)) {
            positiveButton.setText (positive);
        }
        if (!StringUtils.isEmpty (negative)) {
            negativeButton.setText (negative);
        }
        if (!StringUtils.isEmpty (natural)) {
            naturalButton.setText (natural);
        }
        return footerView;
    }

    /**
     * Two-button rounded footer: left labels the cancel view and right the confirm view, and only
     * the confirm view gets the filled background.
     */
    public View getFooterView(Context context, String left, String right) {
        View footerView =
                LayoutInflater.from (context).inflate (R.layout.dialog_footer_work_radius_button,
                        null);

        TextView tvNegative = (TextView) footerView.findViewById (R.id.tv_cancel);
        TextView tvPositive = (TextView) footerView.findViewById (R.id.tv_confirm);

        int color = R.color.nav_action_color_xiaoxue;
        GradientDrawable drawFooter =
                FastClickUtils.createShapeDrawable (context, 1, dp25,
                        color, color);
        ColorUtils.setBackground (tvPositive, drawFooter);

        if (!StringUtils.isEmpty (right)) {
            tvPositive.setText (right);
        }
        if (!StringUtils.isEmpty (left)) {
            tvNegative.setText (left);
        }
        return footerView;
    }
}
