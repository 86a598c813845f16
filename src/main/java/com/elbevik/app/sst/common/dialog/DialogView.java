/*
 * Inflates the header, content, footer and role-chooser views for dialogs from layout resources,
 * then sets their text, gravity, backgrounds and button visibility. Each call inflates a new view
 * with no parent, so the caller owns attaching it. The header picks an image layout or a text
 * layout. The footer picks a rounded or a plain layout, then shows or hides buttons for
 * neutral-only mode. Texts are applied only when non-empty, so empty arguments keep the layout's
 * defaults. The 25 dp size is computed once in the constructor and reused for the footer button
 * shape.
 */
package com.elbevik.app.sst.common.dialog;

import com.elbevik.app.library.support.util.FastClickUtils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.android.common.util.VersionUtil;
import com.elbevik.app.sst.R;

/**
 * @Description dialog中view的显示以及样式
 */
public class DialogView {
    private Context context;
    /**
     * 25 dp converted to pixels by AppUtils.dp2px when the object is built; it is passed to the
     * shape drawable in getFooterView.
     */
    private int dp25;

    public DialogView(Context context) {
        super();
        this.context = context;
        this.dp25 = AppUtils.dp2px(context, 25);
    }

    /**
     * 获取dialog头部的view
     *
     * @param showImage 是否包含图片
     * @param title     标题
     * @param center    文字是否居中
     * @param resId     图片资源id
     * @return
     */
    public View getHeaderView(boolean showImage, String title, boolean center, int resId) {
        View headView;

        LayoutInflater inflater = LayoutInflater.from(context);
        // In image mode, title and center are ignored; a resId of -1 keeps the image the layout
        // already defines.
        if (showImage) {
            headView = inflater.inflate(R.layout.dialog_header_title_image, null);

            if (resId != -1) {
                ImageView icon = (ImageView) headView.findViewById(R.id.iv_icon);
                icon.setImageResource(resId);
            }
        } else {
            headView = inflater.inflate(R.layout.dialog_header_title_text, null);
            // An empty title leaves the layout's text untouched, and center is then ignored as
            // well.
            if (!StringUtils.isEmpty(title)) {
                TextView tv_title = (TextView) headView.findViewById(R.id.title);
                if (center) {
                    tv_title.setGravity(Gravity.CENTER);
                }
                tv_title.setText(title);
            }
        }
        return headView;
    }

    /**
     * 获取dialog的主要内容view
     *
     * @param content 文本text
     * @param big     文字是否显示为大文本
     * @return
     */
    public View getContentView(String content, boolean big) {

        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.dialog_content_text, null);
        // Empty content leaves the inflated text view as is, so big has no effect in that case.
        if (!StringUtils.isEmpty(content)) {
            TextView tv_content = (TextView) contentView.findViewById(R.id.tv_content);
            if (big) {
                // TextView.setTextSize(float) uses sp, so large text is 16sp and centered.
                tv_content.setTextSize(16);
                tv_content.setGravity(Gravity.CENTER);
            }
            tv_content.setText(content);
        }
        return contentView;

    }

    /**
     * 获取选择登录角色的dialogview
     *
     * @return
     */
    public View getChooseRoleView() {
        LayoutInflater inflater = LayoutInflater.from(context);
        View chooseRoleView = inflater.inflate(R.layout.dialog_choose_role, null);
        TextView tv_dad = (TextView) chooseRoleView.findViewById(R.id.tv_dad);
        TextView tv_mum = (TextView) chooseRoleView.findViewById(R.id.tv_mum);
        // The casts assume both text views have GradientDrawable backgrounds, such as shape
        // resources; any other drawable type throws ClassCastException.
        GradientDrawable dadShape = (GradientDrawable) tv_dad.getBackground();
        dadShape.setColor(context.getResources().getColor(R.color.class_color3));
        GradientDrawable mumShape = (GradientDrawable) tv_mum.getBackground();
        mumShape.setColor(context.getResources().getColor(R.color.class_color1));
        return chooseRoleView;
    }

    /**
     * 获取底部另一种样式的按钮
     *
     * @param isRadius      底部按钮是左右的,还是有圆角的水平按钮
     * @param isYouer       是否是幼儿园版
     * @param isNeutralOnly 是否只显示中立按钮
     * @param cancelStr     取消按钮文本
     * @param confirmStr    确认按钮文本
     * @param neutralStr    中立按钮文本
     * @return
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public View getFooterView(boolean isRadius, boolean isYouer, boolean isNeutralOnly, String cancelStr, String confirmStr, String neutralStr) {
        View footerView = null;

        LayoutInflater inflater = LayoutInflater.from(context);

        if (isRadius) {
            footerView = inflater.inflate(R.layout.dialog_footer_radius_button, null);
        } else {
            footerView = inflater.inflate(R.layout.dialog_footer_nostyle_button, null);
        }

        // 找到对应的控件
        TextView cancelBtn = (TextView) footerView.findViewById(R.id.cancel_btn);
        TextView neutralBtn = (TextView) footerView.findViewById(R.id.neutral_btn);
        TextView confirmBtn = (TextView) footerView.findViewById(R.id.confirm_btn);

        // Only the rounded layout gets a colored shape background; its color resource depends on
        // isYouer.
        if (isRadius) {
            //设置按钮背景
            int color = isYouer ? R.color.nav_action_color_youer : R.color.nav_action_color_xiaoxue;
            // The same color resource id is passed for both color arguments.
            GradientDrawable bg = FastClickUtils.createShapeDrawable(
                    context, GradientDrawable.OVAL,
                    dp25, color, color);
            // The rounded layout hides buttons with INVISIBLE, so they keep their space; the plain
            // layout below uses GONE, which collapses them.
            if (isNeutralOnly) {
                confirmBtn.setVisibility(View.INVISIBLE);
                cancelBtn.setVisibility(View.INVISIBLE);
                neutralBtn.setVisibility(View.VISIBLE);

                // View.setBackground exists only from API 16 (Jelly Bean), so older devices fall
                // back to setBackgroundDrawable.
                if (VersionUtil.isJellyBeanOrLater()) {
                    neutralBtn.setBackground(bg);
                } else {
                    neutralBtn.setBackgroundDrawable(bg);
                }

            } else {
                // In two-button rounded mode only the confirm button gets the colored shape, and
                // visibilities stay as the layout defines them.
                if (VersionUtil.isJellyBeanOrLater()) {
                    confirmBtn.setBackground(bg);
                } else {
                    confirmBtn.setBackgroundDrawable(bg);
                }
            }

        } else {
            // The plain layout sets all three visibilities explicitly, so either the neutral
            // button alone shows or cancel and confirm show together.
            if (isNeutralOnly) {
                cancelBtn.setVisibility(View.GONE);
                confirmBtn.setVisibility(View.GONE);
                neutralBtn.setVisibility(View.VISIBLE);

            } else {
                cancelBtn.setVisibility(View.VISIBLE);
                confirmBtn.setVisibility(View.VISIBLE);
                neutralBtn.setVisibility(View.GONE);
            }
        }

        // Null or empty strings keep each button's layout text.
        if (!StringUtils.isEmpty(confirmStr)) {
            confirmBtn.setText(confirmStr);
        }
        if (!StringUtils.isEmpty(cancelStr)) {
            cancelBtn.setText(cancelStr);
        }
        if (!StringUtils.isEmpty(neutralStr)) {
            neutralBtn.setText(neutralStr);
        }

        return footerView;
    }


}
