/*
 * A focusable popup that lists actions horizontally through OperateMenuAdapter and places itself
 * just left of an anchor view, centred vertically on it. Its pixel size comes from the caller. The
 * item click listener is attached only in showAt, so clicks are reported only after it has been
 * shown.
 */
package com.elbevik.app.sst.homework.widget;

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
import com.elbevik.app.sst.common.listener.PositionClickListener;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.InteractionAction;

import java.util.List;

/**
 * 互动操作菜单
 *
 */

public class OperateMenuPopup extends PopupWindow {
    private Context context;
    private LinearLayout contentLayout;
    private HorizontalListView listView;

    private List<InteractionAction> items;
    private Rect anchorRect = new Rect();
    /**
     * A reused buffer that receives the anchor's on-screen x and y.
     */
    private final int[] anchorLocation = new int[2];
    private OperateMenuAdapter adapter;

    public OperateMenuPopup(Context context, int width, int height, List<InteractionAction> items) {
        this.context = context;
        this.items = items;
        setFocusable(true);
        setTouchable(true);
        setOutsideTouchable(true);
        setWidth(width);
        setHeight(height);
        // A background drawable is set so that outside touches can close the popup, which older
        // PopupWindow versions require.
        setBackgroundDrawable(new BitmapDrawable());
        contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.popup_menu, null);
        setContentView(contentLayout);
        initMenu();
    }

    private void initMenu() {
        listView = (HorizontalListView) contentLayout.findViewById(R.id.gv_operate_menu);
        adapter = new OperateMenuAdapter(context, items);
        listView.setAdapter(adapter);
    }

    public void showAt(final View anchor, final PositionClickListener listener) {
        anchor.getLocationOnScreen(anchorLocation);
        // x is the anchor's left edge minus the popup width minus 10 pixels, and y centres the
        // popup on the anchor. For example, an anchor at (500, 800) that is 40 high with a 240×108
        // popup gives x 250 and y 800 − 34 = 766.
        showAtLocation(anchor, Gravity.NO_GRAVITY, anchorLocation[0] - getWidth() - 10, anchorLocation[1] - (getHeight() - anchor.getHeight()) / 2);
        // Each showAt call replaces the previous listener with the new one.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listener.onClick(position);
            }
        });
    }
}
