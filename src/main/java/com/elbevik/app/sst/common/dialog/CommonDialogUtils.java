/*
 * Builds DialogPlus dialogs from header, content and footer views supplied by DialogView, and
 * shows them right away. The type-selecting constructor and the content-only constructor show a
 * dialog as a side effect of construction. The context-only constructor shows nothing until
 * showTextCompleteDialog or showImageCompleteDialog is called. Each show stores the new dialog in
 * dialogPlus, replacing any earlier reference, and isShowing and dismiss act only on that latest
 * dialog.
 */
package com.elbevik.app.sst.common.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;

/**
 * @Description dialog管理类
 */
public class CommonDialogUtils {

    /**
     * These type codes select the branch in the full constructor's switch.
     */
    public final static int DIALOG_BUTTON_NO_IMAGE = 1;
    public final static int DIALOG_BUTTON_IMAGE = 2;
    public final static int DIALOG_SELECT_ROLE = 3;

    private Context context;
    /**
     * Stays null until a show method runs; after that it holds only the most recently created
     * dialog.
     */
    private DialogPlus dialogPlus = null;

    public CommonDialogUtils(Context context) {
        super();
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param type        dialog类型
     * @param isYouer     是否是幼儿园版
     * @param gravity     dialog位置
     * @param title       顶部文本
     * @param content     主体文本
     * @param iconId      顶部图片id
     * @param cancelStr   取消按钮的文字
     * @param confirmStr  确认按钮的文字
     * @param neutralStr  中立按钮文字
     * @param click       dialog点击事件监听
     * @param neutralOnly 是否只显示中立按钮
     * @param cancelable  是否可以取消当前dialog
     */
    public CommonDialogUtils(Context context, int type, boolean isYouer, int gravity, String title, String content, int iconId, String cancelStr, String confirmStr, String neutralStr, OnClickListener click, boolean neutralOnly, boolean cancelable) {
        super();
        this.context = context;

        // An unknown type creates no dialog, so dialogPlus stays null and isShowing returns false.
        switch (type) {
            case DIALOG_BUTTON_NO_IMAGE:
                // The text variant is always placed at the bottom and does not use iconId or
                // isYouer.
                showTextCompleteDialog(Gravity.BOTTOM, title, content, cancelStr, confirmStr, neutralStr, click, neutralOnly, cancelable);
                break;
            case DIALOG_BUTTON_IMAGE:
                showImageCompleteDialog(gravity, iconId, isYouer, content, cancelStr, confirmStr, neutralStr, click, neutralOnly, cancelable);
                break;
            case DIALOG_SELECT_ROLE: // 选择登录角色
                // The role picker uses only title and click from the arguments; its position and
                // cancelability are fixed inside selectLoginRole.
                selectLoginRole(title, click);
                break;
            default:
                break;
        }

    }

    /**
     * @param context
     * @param content 显示主要内容, 顶部和底部都没有按钮
     */
    public CommonDialogUtils(Context context, String content) {
        super();
        this.context = context;

        // The dialog is shown from inside the constructor; no further call is needed.
        showContentDialog(content);

    }

    /**
     * 显示很窄，顶部没有图片，底部有两个按钮的dialog
     * gravity默认为bottom，有统一标题
     *
     * @param gravity
     * @param click
     */
    public void showTextCompleteDialog(int gravity, OnClickListener click) {

        // Fixed prompt texts for the discard-edit confirmation.
        String title = "提示";
        String cancelStr = "取消";
        String confirmStr = "确定";
        String content = "是否放弃编辑";

        // Positioned at the bottom with both buttons, an empty neutral label, and cancelable set
        // to true.
        showTextCompleteDialog(Gravity.BOTTOM, title, content, cancelStr, confirmStr, "", click, false, true);

    }

    /**
     * 显示很窄，顶部没有图片，底部有两个场景按钮的dialog
     *
     * @param gravity     对话框的位置
     * @param title       对话框的标题
     * @param content     要显示的文本
     * @param cancelStr   取消按钮的显示文本
     * @param confirmStr  确认按钮的显示文本
     * @param neutralStr  中立按钮的显示文本
     * @param click       按钮点击事件
     * @param neutralOnly 是否只显示中立按钮
     * @param cancelable  是否可以取消当前对话框
     */
    private void showTextCompleteDialog(int gravity, String title, String content, String cancelStr, String confirmStr, String neutralStr, OnClickListener click, boolean neutralOnly, boolean cancelable) {
        ViewHolder holder = new ViewHolder(DialogView.newInstance().getContentView(context, content, false));
        DialogPlusBuilder builder = null;

        View header = DialogView.newInstance().getHeaderView(context, false, title, false, -1);
        View footer = DialogView.newInstance().getFooterView(context, false, neutralOnly, cancelStr, confirmStr, neutralStr);

        // A content width of -1 and height of -2 match ViewGroup.LayoutParams.MATCH_PARENT and
        // WRAP_CONTENT.
        builder = DialogPlus.newDialog(context).setContentHolder(holder)
                .setHeader(header)
                .setFooter(footer)
                .setCancelable(cancelable)
                .setGravity(gravity)
                .setOnClickListener(click)
                .setExpanded(false)
                .setContentWidth(-1)
                .setContentHeight(-2)
                .setContentBackgroundResource(R.color.white);

        // Only centered dialogs get side margins of 50; bottom-placed ones span the full width.
        if (gravity == Gravity.CENTER) {
            builder.setMargin(50, 0, 50, 0);
        }

        // The previous dialogPlus, if any, is not dismissed here; only the reference is replaced.
        dialogPlus = builder.create();

        dialogPlus.show();
    }

    /**
     * 显示很宽，显示图片，底部有两个按钮的dialog
     * 没有统一标题，顶部有图片
     *
     * @param gravity     对话框的位置
     * @param iconId      顶部的图标id
     * @param isYouer     是否是幼儿园版
     * @param content     主要显示内容
     * @param cancelStr   取消按钮
     * @param confirmStr  确认按钮
     * @param neutralStr  中立按钮
     * @param click       点击监听
     * @param neutralOnly 是否只显示中立按钮
     * @param cancelable  是否可以取消当前对话框
     */
    public void showImageCompleteDialog(int gravity, int iconId, boolean isYouer, String content, String cancelStr, String confirmStr, String neutralStr, OnClickListener click, boolean neutralOnly, boolean cancelable) {

        ViewHolder holder = new ViewHolder(DialogView.newInstance().getContentView(context, content, true));

        View header = DialogView.newInstance().getHeaderView(context, true, null, false, iconId);
        View footer = DialogView.newInstance().getFooterView(context, true, neutralOnly, cancelStr, confirmStr, neutralStr);

        // The image variant always gets side margins of 30 and the elastic background, whatever
        // the gravity.
        dialogPlus = DialogPlus.newDialog(context).setContentHolder(holder)
                .setHeader(header)
                .setFooter(footer)
                .setCancelable(cancelable)
                .setGravity(gravity)
                .setOnClickListener(click)
                .setExpanded(false)
                .setContentWidth(-1)
                .setContentHeight(-2)
                .setContentBackgroundResource(R.drawable.bg_elastic)
                .setMargin(30, 0, 30, 0)
                .create();

        dialogPlus.show();

    }

    /**
     * 显示选择登录角色的dialog
     *
     * @param title 标题
     * @param click 点击监听
     */
    private void selectLoginRole(String title, OnClickListener click) {

        // The content is the role-chooser view, and there is no footer, so choices reach the
        // caller only through the click listener.
        ViewHolder holder = new ViewHolder(DialogView.newInstance().getChooseRoleView(context));

        View header = DialogView.newInstance().getHeaderView(context, false, title, true, -1);

        dialogPlus = DialogPlus.newDialog(context).setContentHolder(holder)
                .setHeader(header)
                .setCancelable(false)
                .setGravity(Gravity.CENTER)
                .setOnClickListener(click)
                .setExpanded(false)
                .setContentWidth(-1)
                .setContentHeight(-2)
                .setContentBackgroundResource(R.drawable.rect_corner_white_bg)
                .create();

        dialogPlus.show();

    }

    /**
     * 唯一展示一段内容的dialog
     * 顶部和底部都没有按钮
     *
     * @param content 文本
     */
    private void showContentDialog(String content) {
        ViewHolder holder = new ViewHolder(DialogView.newInstance().getContentView(context, content, true));

        // No header, footer or click listener is set; it is centered, padded 50 top and bottom,
        // and closes by cancel.
        dialogPlus = DialogPlus.newDialog(context).setContentHolder(holder)
                .setGravity(Gravity.CENTER)
                .setExpanded(false)
                .setCancelable(true)
                .setPadding(0, 50, 0, 50)
                .create();

        dialogPlus.show();

    }

    /**
     * 判断dialog是否正在显示
     *
     * @return
     */
    public boolean isShowing() {
        // Returns false before any dialog has been created.
        return null != dialogPlus ? dialogPlus.isShowing() : false;
    }

    /**
     * 取消显示dialog
     */
    public void dismiss() {
        // Does nothing when no dialog has been created.
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }

}
