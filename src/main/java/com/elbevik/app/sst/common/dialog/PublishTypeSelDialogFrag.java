/*
 * A DialogFragment that shows a grid of SendPopItemInfo options pinned to the top of the screen at
 * full width. newInstance packs the column count and item list into the fragment arguments.
 * onCreateDialog reads them back, builds a plain Dialog, finds its views, and calls init to wire
 * the cancel icon, the grid adapter and item clicks. A tapped item's position goes to the listener
 * set through setOnclickListner. The show override adds the fragment through a transaction and
 * swallows any exception.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.module.common.model.SendPopItemInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:自定义 DialogFragment
 */
public class PublishTypeSelDialogFrag extends DialogFragment {
    private Context context;
    private CustomGridView gridView;
    private com.elbevik.app.sst.module.common.view.adapter.SendPopItemAdapter mAapter;
    private OnclickListner listener;
    /**
     * Replaced in onCreateDialog by the list stored in the arguments.
     */
    private List<SendPopItemInfo> bottonList = new ArrayList<>();
    private int numColumns;//选项列数
    private ImageView ivCancel;

    public static PublishTypeSelDialogFrag newInstance(int numColumns,
                                                       List<SendPopItemInfo> messageList) {
        PublishTypeSelDialogFrag fragment = new PublishTypeSelDialogFrag();
        Bundle args = new Bundle();
        args.putInt("numColumns", numColumns);
        // The cast requires the caller to pass an ArrayList; any other List implementation throws
        // ClassCastException.
        args.putParcelableArrayList("bottonList", (ArrayList<SendPopItemInfo>) messageList);
        fragment.setArguments(args);
        return fragment;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Both values come from the arguments, so the fragment must be created through
        // newInstance.
        numColumns = getArguments().getInt("numColumns");
        bottonList = getArguments().getParcelableArrayList("bottonList");
        Dialog mDialog = new Dialog(getActivity(), R.style.Bottom_Dialog_Style);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.dialog_publish_type_sel);
        mDialog.setCanceledOnTouchOutside(true);
        Window mWindow = mDialog.getWindow();
        WindowManager.LayoutParams mParams = mWindow.getAttributes();
        // Top gravity plus MATCH_PARENT width makes the dialog a full-width panel at the top.
        mParams.gravity = Gravity.TOP;
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mWindow.setAttributes(mParams);
        // context is set before init because the grid adapter is built with it.
        context = getActivity();
        gridView = (CustomGridView) mDialog.findViewById(R.id.gridView);
        ivCancel = (ImageView) mDialog.findViewById(R.id.iv_cancel);
        // init relies on gridView and ivCancel having been found just above.
        init();
        return mDialog;
    }

    private void init() {
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PublishTypeSelDialogFrag.this.dismiss();
            }
        });
        mAapter = new com.elbevik.app.sst.module.common.view.adapter.SendPopItemAdapter(context, bottonList);
        gridView.setAdapter(mAapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // The position indexes bottonList. A listener must be set before any item is
                // tapped, since it is called without a null check.
                listener.onClick(position);
            }
        });
        gridView.setNumColumns(numColumns);
    }

    public void setOnclickListner(OnclickListner listener) {
        this.listener = listener;
    }

    public interface OnclickListner {
        void onClick(int position);
    }

    /**
     * gridView exists only after onCreateDialog, so calling this earlier throws
     * NullPointerException.
     */
    public void setNumColumns(int numColumns) {
        this.gridView.setNumColumns(numColumns);
    }

    // 重写DialogFragment的显示方法
    @Override
    public void show(FragmentManager fm, String tag) {
        // The fragment is added under the given tag; any exception is swallowed, so a failed show
        // leaves no dialog and reports no error.
        try {
            FragmentTransaction ft = fm.a();
            ft.add(this, tag);
            ft.i();
        } catch (Exception e) {
        }
    }

}
