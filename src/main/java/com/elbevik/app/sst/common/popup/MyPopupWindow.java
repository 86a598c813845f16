/*
 * Shows a horizontally scrolling row of operation items in a popup placed to the left of an anchor
 * view. The constructor sizes the window, inflates the menu layout and binds an adapter over the
 * item list. show() then positions the window and routes each item tap, by position, to the
 * caller's OnclickListner, so the adapter's item order defines the index passed back.
 */
package com.elbevik.app.sst.common.popup;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.widget.popup.OperatePopGridAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPopupWindow extends PopupWindow {

  private LinearLayout linearLayout;
  private OperatePopGridAdapter mAdapter;
  private HorizontalListView gvOperateMenu;
  List<OperatePopItem> operatePopItems = new ArrayList<>();
  private Context context;

  public MyPopupWindow(final Context context, int width, int height, List<OperatePopItem> operatePopItems) {
    this.context = context;
    this.operatePopItems = operatePopItems;
    setFocusable(true);
    setTouchable(true);
    setOutsideTouchable(true);
    this.setWidth(width);
    this.setHeight(height);
    // Gives the window a background, which PopupWindow needs on older platform versions before
    // outside touches can dismiss it.
    this.setBackgroundDrawable(new BitmapDrawable());
    linearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
    this.setContentView(linearLayout);
    initView();
  }

  private void initView() {
    gvOperateMenu = (HorizontalListView) linearLayout.findViewById(R.id.gv_operate_menu);
    mAdapter = new OperatePopGridAdapter(context, operatePopItems);
    gvOperateMenu.setAdapter(mAdapter);
  }

  public void show(View anchor,final OnclickListner onclickListner) {
    anchor.getLocationOnScreen(mLocation);
    // The right edge sits 10 px left of the anchor, and the popup is centred on it vertically: an
    // anchor at y 300 and 40 high, with a popup 100 high, gives y 300 - (100 - 40)/2 = 270.
    this.showAtLocation(anchor, Gravity.NO_GRAVITY, mLocation[0] - this.getWidth() - 10 , mLocation[1] - (this.getHeight() - anchor.getHeight())/2 );
    gvOperateMenu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onclickListner.onClick(position);
      }
    });
  }

  private Rect mRect = new Rect();
  private final int[] mLocation = new int[2];

  public interface  OnclickListner{
    void onClick(int index);
  }
}
