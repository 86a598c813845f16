/*
 * Builds and shows modal prompts through static helpers: confirm and one- or two-button dialogs
 * via CustomDialog's builder, and custom-layout dialogs via AlertDialog. Button taps go to an
 * optional OnDialogListener, whose dimissable() decides whether a tap closes the dialog and whose
 * cancelable() sets back-key behavior when a listener is given. Two static fields keep the network
 * prompt and the latest type-1 prompt of customDoubleDialog so they can be reached after the call
 * returns, and dismissNetworkDialog closes the former from anywhere. The custom-layout helpers
 * call show() before setting the window content.
 */
package com.elbevik.app.sst.common.util;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.widget.dialog.CustomDialog;
import com.elbevik.app.sst.R;

/**
 * 类描述：全局 dialog
 */
public class DialogUtil {

    /**
     * Holds the network prompt from customDoubleDialog type 0, so the same instance is reused
     * while it exists and can be closed by dismissNetworkDialog. Its dismiss listener resets this
     * field to null.
     */
    private static Dialog netDialog;
    /**
     * Holds the dialog created by the most recent customDoubleDialog type-1 call; each such call
     * replaces it.
     */
    private static Dialog dialog;

    private DialogUtil() {

    }

    /**
     * 自定义 dialog 使用 CustomDialog
     *
     * @param mListener
     * @param activity
     * @param title
     * @param message
     * @param cancelable
     */
    public static void onConfirm(final OnDialogListener mListener,
                                 Activity activity, String title, String message, boolean cancelable) {
        // The title is set only when it is non-empty, so an empty or null title leaves the
        // builder's default.
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(activity);

        if (!StringUtils.isEmpty(title)) {
            mBuilder.setTitle(title);
        }
        mBuilder.setMessage(message);


        mBuilder.setPositiveButton(R.string.sure,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The dialog is dismissed before onSure runs, and onSure receives null.
                        mListener.onSure(null);
                    }
                });
        mBuilder.setNegativeButton(R.string.cancel,
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only closes the dialog; the listener is not notified.
                        dialog.dismiss();
                    }
                });
        CustomDialog mDialog = mBuilder.create();
        // The cancelable argument controls whether the back key can close the dialog.
        mDialog.setCancelable(cancelable);
        mDialog.show();
    }

    public static void onConfirm(final OnDialogListener mListener,
                                 Activity activity, String message) {
        // Shorthand with no title and a cancelable dialog.
        onConfirm(mListener, activity, "", message, true);
    }

    /**
     * 提示信息框，只有一个按钮
     *
     * @param context          上下文
     * @param title            提示标题
     * @param message          提示信息
     * @param onDialogListener 按钮点击接口，可为空
     */
    public static void singleButtonDialog(Context context, String title,
                                          String message,
                                          final OnDialogListener onDialogListener) {
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(context);
        mBuilder.setPositiveButton(context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // With a null listener the button closes the dialog.
                        // Otherwise it closes only when dimissable() returns true, after onSure
                        // has run.
                        if (onDialogListener != null) {
                            onDialogListener.onSure();
                            if (onDialogListener.dimissable()) {
                                dialog.dismiss();
                            }
                        } else {
                            dialog.dismiss();
                        }
                    }
                });
        mBuilder.setMessage(message);
        mBuilder.setTitle(title);
        CustomDialog mDialog = mBuilder.create();
        // Without a listener, the dialog keeps the builder's cancelable setting.
        if (onDialogListener != null) {
            mDialog.setCancelable(onDialogListener.cancelable());
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 提示信息框，两个按钮
     *
     * @param context            上下文
     * @param title              提示标题
     * @param message            提示信息
     * @param mOnDialogListener 按钮点击接口，可为空
     */
    public static void doubleButtonDialog(Context context, String title,
                                          String message,
                                          final OnDialogListener mOnDialogListener) {
        CustomDialog.Builder mBuilder = new CustomDialog.Builder(context);
        mBuilder.setPositiveButton(context.getString(R.string.sure),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnDialogListener != null) {
                            // Unlike singleButtonDialog, this checks dimissable() and dismisses
                            // before onSure runs.
                            if (mOnDialogListener.dimissable()) {
                                dialog.dismiss();
                            }
                            mOnDialogListener.onSure();
                        }
                    }
                });
        mBuilder.setNegativeButton(context.getString(R.string.cancel),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (mOnDialogListener != null) {
                            // onCancel runs first, and the dialog then always closes, whatever
                            // dimissable() returns.
                            mOnDialogListener.onCancel();
                        }
                        dialog.dismiss();
                    }
                });
        mBuilder.setMessage(message);
        mBuilder.setTitle(title);
        CustomDialog mDialog = mBuilder.create();
        if (mOnDialogListener != null) {
            mDialog.setCancelable(mOnDialogListener.cancelable());
        }
        mDialog.setCanceledOnTouchOutside(true);
        mDialog.show();
    }

    /**
     * 自定义弹框 dialog
     *
     * @param context
     * @param title
     * @param message
     * @param onDialogListener
     */
    @SuppressLint("NewApi")
    public static void customDialog(Context context, String title,
                                    String message, final OnDialogListener onDialogListener) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_homework, null);
        dialogView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false); // 点击外部不可关闭
        // show() comes before setContentView so that the custom layout replaces the content
        // AlertDialog installs when first shown. Reversing the order would let that default
        // content override the layout.
        dialog.show();
        dialog.getWindow().setContentView(dialogView);

        TextView titleDialog = (TextView) dialogView.findViewById(R.id.tv_dialog_title);
        TextView contentDialog = (TextView) dialogView.findViewById(R.id.tv_dialog_content);
        TextView startDialog = (TextView) dialogView.findViewById(R.id.btn_dialog_start);
        titleDialog.setText(title);
        contentDialog.setText(message);
        startDialog.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                    if (onDialogListener.dimissable()) {
                        dialog.dismiss();
                    }
                } else {
                    // Without a listener every click closes the dialog.
                    dialog.dismiss();
                }
            }
        });

    }

    /**
     * 绑定 通讯录提示提示框
     *
     * @param context
     * @param iconId
     * @param message
     * @param sure
     * @param type             0.没网络用户资格 1.需绑定
     * @param onDialogListener
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public static void customDoubleDialog(Context context, int iconId, String message,
                                          String sure, final int type, final OnDialogListener onDialogListener) {
        View dialogView = LayoutInflater.from(context).inflate(
                R.layout.layout_dialog_invite_txl, null);

        // type selects the prompt. Type 0 reuses the shared network dialog, type 1 creates a new
        // dialog, and any other value inflates the layout without showing any dialog.
        if (type == 0) {
            // Only one network dialog exists at a time. A second call while the field is set shows
            // the same instance again with the newly inflated layout.
            if (netDialog == null) {
                netDialog = new AlertDialog.Builder(context, R.style.CustomTheme_Dialog).create();
                netDialog.setCanceledOnTouchOutside(false); // 点击外部不可关闭
                netDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface d) {
                        // The identity check stops the dismissal of an older instance from
                        // clearing a newer one stored in the field.
                        if (netDialog == d) {
                            netDialog = null;
                        }
                    }
                });
            }
            netDialog.show();
            netDialog.getWindow().setContentView(dialogView);

        } else if (type == 1) {
            dialog = new AlertDialog.Builder(context, R.style.CustomTheme_Dialog).create();
            dialog.setCanceledOnTouchOutside(false); // 点击外部不可关闭
            dialog.show();
            dialog.getWindow().setContentView(dialogView);
        }
        // The current dialog is captured here so the click handler closes the dialog from this
        // call, even if a later type-1 call replaces the static field.
        final Dialog typeOneDialog = dialog;

        ImageView ivIcon = (ImageView) dialogView.findViewById(R.id.iv_icon);
        TextView tvMessage = (TextView) dialogView.findViewById(R.id.tv_dialog_message);
        TextView btnSure = (TextView) dialogView.findViewById(R.id.btn_dialog_sure);
        tvMessage.setText(message);
        btnSure.setText(sure);

        ivIcon.setImageResource(iconId);

        // With a listener, onSure runs first and dimissable() decides whether the dialog closes.
        // Without a listener, a tap always closes it. For type 0 the field is also cleared, so the
        // next call builds a new network dialog.
        btnSure.setOnClickListener(new OnClickListener() {
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                    if (onDialogListener.dimissable()) {
                        if (type == 0) {
                            netDialog.dismiss();
                        } else if (type == 1) {
                            typeOneDialog.dismiss();
                        }
                    }
                }

                if (onDialogListener == null || onDialogListener.dimissable()) {
                    if (type == 0) {
                        netDialog.dismiss();
                        netDialog = null;
                    } else if (type == 1) {
                        typeOneDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * 关闭网络提示框
     */
    public static void dismissNetworkDialog() {
        // Does nothing when no network dialog exists. Otherwise it closes that dialog and clears
        // the field, so the next type-0 call builds a new one.
        if (netDialog != null) {
            netDialog.dismiss();
            netDialog = null;
        }
    }


    /**
     * 选择角色
     *
     * @param context
     * @param onDialogListener
     */
    @SuppressLint({"NewApi", "InlinedApi"})
    public static void selectLoginRole(Context context, final OnDialogListener onDialogListener) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.lay_choose_role, null);
        dialogView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(false); // 点击外部不可关闭
        // Outside touches and the back key are both disabled, so the dialog closes only when one
        // of the two roles is chosen.
        dialog.setCancelable(false);
        dialog.show();
        dialog.getWindow().setContentView(dialogView);

        LinearLayout lay_role_dad = (LinearLayout) dialogView.findViewById(R.id.lay_role_dad);
        LinearLayout lay_role_mum = (LinearLayout) dialogView.findViewById(R.id.lay_role_mum);
        TextView tv_dad = (TextView) dialogView.findViewById(R.id.tv_dad);
        TextView tv_mum = (TextView) dialogView.findViewById(R.id.tv_mum);

        // Both text backgrounds must be GradientDrawable shapes for these casts to work; each role
        // gets its own fill color.
        GradientDrawable dadGrad = (GradientDrawable) tv_dad.getBackground();
        dadGrad.setColor(context.getResources().getColor(R.color.class_color3));
        GradientDrawable mumGrad = (GradientDrawable) tv_mum.getBackground();
        mumGrad.setColor(context.getResources().getColor(R.color.class_color1));

        // The dad choice reports through onSure and the mum choice through onCancel. After the
        // callback, each tap closes the dialog.
        lay_role_dad.setOnClickListener(new OnClickListener() {
            public void onClick(View view) {
                if (onDialogListener != null) {
                    onDialogListener.onSure();
                    if (onDialogListener.dimissable()) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        });

        lay_role_mum.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (onDialogListener != null) {
                    onDialogListener.onCancel();
                    if (onDialogListener.dimissable()) {
                        dialog.dismiss();
                    }
                }
                dialog.dismiss();
            }
        });
    }

    /**
     * 无按钮的 dialog
     *
     * @param context
     * @param message
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void noButtonDialog(final Context context, String message) {
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_setting_no_button, null);
        dialogView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        final Dialog dialog = new AlertDialog.Builder(context).create();
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        TextView messageTv = (TextView) dialogView.findViewById(R.id.tv_message_no_button);
        messageTv.setText(message);
        // Tapping anywhere on the content closes the dialog, and outside touches close it as well.
        dialogView.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

}
