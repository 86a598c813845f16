/*
 * Shows a focusable popup that holds a grid of operation items and reports which grid cell was
 * tapped. The constructor sizes the window, inflates the menu layout and binds the items to the
 * grid adapter. show() then places the popup relative to an anchor view and installs the click
 * callback, so taps reach the caller only after show() has run.
 */
package com.elbevik.app.sst.common.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.module.common.view.adapter.MultiSelPopAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 类描述：多选菜单 popup
 *
 */
@SuppressLint("InflateParams")
public class MultiSelPopupWindow extends PopupWindow {

    private Context context;
    private LinearLayout linearLayout;
    private GridView gvSelectMenu;
    private MultiSelPopAdapter mAdapter;
    /**
     * The constructor replaces this list with the caller's list, and the adapter is built over
     * that same list object.
     */
    List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();

    public MultiSelPopupWindow(Context context, int width, int height, List<OperatePopItem> operatePopItems) {
        this.context = context;
        this.operatePopItems = operatePopItems;
        this.setFocusable(true);
        this.setTouchable(true);
        this.setOutsideTouchable(true);
        this.setWidth(width);
        this.setHeight(height);
        // A non-null background is set so that outside touches can close the popup, since
        // PopupWindow needs one for that on older Android versions.
        this.setBackgroundDrawable(new BitmapDrawable());
        LayoutInflater inflater = LayoutInflater.from(context);
        linearLayout = (LinearLayout) inflater.inflate(R.layout.popup_select_menu, null);
        this.setContentView(linearLayout);
        initView();
    }

    private void initView() {
        gvSelectMenu = (GridView) linearLayout.findViewById(R.id.gv_select_menu);
        mAdapter = new MultiSelPopAdapter(context, operatePopItems);
        gvSelectMenu.setAdapter(mAdapter);
    }

    public void show(View parent, final OnclickListner onclickListner) {
        int width = this.getWidth();
        int height = parent.getHeight();
        // The x offset is the popup's own width. The y offset moves the popup up by the anchor's
        // height plus 56dp: an anchor 120px tall at density 3 gives -(168 + 120) = -288, which
        // lifts the popup's top 56dp above the anchor's top. The context must be an Activity for
        // the dp conversion cast.
        showAsDropDown(parent, width, -(AppUtils.dp2px((Activity) context, 56) + height));
        // The listener is set again on every show(), so the latest callback replaces the previous
        // one.
        gvSelectMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                onclickListner.onClick(position);
            }
        });
    }

    public interface OnclickListner {
        void onClick(int position);
    }

}
