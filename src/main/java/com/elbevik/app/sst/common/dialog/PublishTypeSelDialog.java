/*
 * A selection dialog that shows a grid of SendPopItem entries and passes the tapped position to a
 * caller-supplied listener. It is built like BottomSelDialog, but onCreate sets Gravity.TOP, so
 * the window sits at the top. The layout is inflated and the cancel icon wired to dismiss in the
 * constructor, while onCreate installs that view. Callers open it with show(listener), which binds
 * a fresh adapter and click handler, shows the dialog, and then widens the window to the display
 * width.
 */
package com.elbevik.app.sst.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.SendPopItem;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.module.common.view.adapter.BottomDialogAapter;

import java.util.ArrayList;
import java.util.List;

public class PublishTypeSelDialog extends Dialog {

    private Context context;

    private CustomGridView gridView;
    private ImageView ivCancel;
    private View content;
    private BottomDialogAapter mAapter;
    /**
     * Empty by default; a null or empty list passed to the constructor leaves this empty list in
     * place.
     */
    private List<SendPopItem> bottonList = new ArrayList<>();

    public PublishTypeSelDialog(Context context, List<SendPopItem> bottonList) {
        super(context, R.style.Bottom_Dialog_Style);
        this.context = context;
        if(bottonList!=null&&bottonList.size()!=0){
            // Stores the caller's list by reference rather than a copy.
            this.bottonList = bottonList;
        }
        setCanceledOnTouchOutside(true);
        // Inflated without a parent here, then set as the content in onCreate.
        content = LayoutInflater.from(context).inflate(R.layout.layout_dialog_publish_type_sel, null);
        gridView = (CustomGridView) content.findViewById(R.id.gridView);
        ivCancel = (ImageView) content.findViewById(R.id.iv_cancel);

        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(this.content);
        // Gravity.TOP places the dialog at the top of the screen rather than centered.
        getWindow().setGravity(Gravity.TOP);
    }

    public CustomGridView getGridView() {
        return gridView;
    }

    public void setNumColumns(int numColumns){
        gridView.setNumColumns(numColumns);
    }

    /**
     * Calling it again replaces the adapter and the item listener, and the raw grid position goes
     * to listener.onClick.
     */
    public void show(final MyPopupWindow.OnclickListner listener) {
        mAapter = new BottomDialogAapter(context,bottonList);
        gridView.setAdapter(mAapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onClick(position);
            }
        });
        super.show();
        makeDialogFillWidth();
    }

    /**
     * Sets the window width to the default display's widthPixels, so on a 720-pixel-wide screen
     * the dialog is 720 pixels wide.
     */
    private void makeDialogFillWidth() {
        DisplayMetrics metric = new DisplayMetrics();
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(metric);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = metric.widthPixels;
        getWindow().setAttributes(lp);
    }
}
