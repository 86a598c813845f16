/*
 * A confirmation dialog with an icon, a message, and either left and right buttons or a single
 * center button. The constructors only store the texts, icon resource and listener. The views are
 * looked up and filled in onCreate, so nothing is bound until the dialog is created. Every button
 * dismisses the dialog before it notifies the listener: left calls onCancel, while right and
 * center both call onSure.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.sst.R;

public class DDSDialog extends Dialog {
    private Context context;
    private ImageView ivIcon;
    private TextView tvContent;
    private Button btnLeft;
    private Button btnRight;
    private String left;
    private String right;
    private String center;
    private String content;
    private int iconId;
    private Button btnCenter;
    private OnDialogListener onDialogListener;
    /**
     * When true, onCreate hides the left and right buttons and shows only the center one; the
     * six-argument constructor leaves it false.
     */
    private boolean isOnlyShowBtnCenter = false;

    /**
     * The two-button form; center stays null and isOnlyShowBtnCenter stays false.
     */
    public DDSDialog(Context context, int iconId, String content, String left, String right, OnDialogListener onDialogListener) {
        super(context, R.style.CustomTheme_Dialog);
        this.context = context;
        this.iconId = iconId;
        this.content = content;
        this.left = left;
        this.right = right;
        this.onDialogListener = onDialogListener;
    }

    public DDSDialog(Context context, int iconId, String content, String left, String right, String center, boolean isOnlyShowBtnCenter, OnDialogListener onDialogListener) {
        super(context, R.style.CustomTheme_Dialog);
        this.context = context;
        this.iconId = iconId;
        this.content = content;
        this.left = left;
        this.right = right;
        this.center = center;
        this.onDialogListener = onDialogListener;
        this.isOnlyShowBtnCenter = isOnlyShowBtnCenter;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_dds);

        ivIcon = (ImageView) findViewById(R.id.iv_icon);
        tvContent = (TextView) findViewById(R.id.tv_content);
        btnLeft = (Button) findViewById(R.id.btn_left);
        btnRight = (Button) findViewById(R.id.btn_right);
        btnCenter = (Button) findViewById(R.id.btn_center);
        // The left and right texts are set even in center-only mode, where those buttons end up
        // hidden.
        btnLeft.setText(left);
        btnRight.setText(right);
        tvContent.setText(content);
        // iconId is passed straight to setImageResource, so it must name a valid drawable
        // resource.
        ivIcon.setImageResource(iconId);
        if (isOnlyShowBtnCenter) {
            btnRight.setVisibility(View.GONE);
            btnLeft.setVisibility(View.GONE);
            btnCenter.setText(center);
            btnCenter.setVisibility(View.VISIBLE);
        }

        btnLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is dismissed before the callback runs, and the listener is called
                // with no null check, so the constructor needs a non-null one.
                dismiss();
                onDialogListener.onCancel();
            }
        });
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                onDialogListener.onSure();
            }
        });

        // Same effect as the right button: dismiss, then onSure.
        btnCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onDialogListener.onSure();
            }
        });
    }
}
