/*
 * Shows a horizontal popup row of action buttons. Each setItemData call puts a white divider
 * before every item except the first, records the ActionItem, and adds a white, centred TextView
 * with the item's icon on its left. It then resizes the window to 70dp per recorded item by 35dp
 * high. showPopupWindow works as a toggle: it shows the popup to the left of the anchor,
 * vertically centred on it, or dismisses the popup if it is already showing. Tapping an item
 * dismisses the popup and then passes the item to the listener, so setmItemClickListener must be
 * called before any tap.
 */
package com.elbevik.app.sst.common.widget.popcomment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;

import java.util.ArrayList;

public class CommentPopupWindow extends PopupWindow {

    private Rect mRect = new Rect();
    /**
     * A reused buffer that getLocationOnScreen fills with the anchor's x and y on screen.
     */
    private final int[] mLocation = new int[2];

    private LinearLayout popLayout;
    /**
     * The size of this list decides whether a divider is added and how wide the window becomes, so
     * replacing it through setmActionItems changes both.
     */
    private ArrayList<ActionItem> mActionItems = new ArrayList<>();
    private OnItemClickListener mItemClickListener;

    public CommentPopupWindow(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.popup_comment, null);
        popLayout = (LinearLayout) view.findViewById(R.id.pop_layout);

        setContentView(view);

        //设置弹框背景色透明
        ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);

        //设置外部点击消失
        setOutsideTouchable(true);
        // Focusable, so the popup takes focus while showing, and touches outside it dismiss it.
        setFocusable(true);
        setBackgroundDrawable(dw);

        //弹框动画
        setAnimationStyle(R.style.popwin_anim_style);
    }

    public void setmItemClickListener(OnItemClickListener mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public ArrayList<ActionItem> getmActionItems() {
        return mActionItems;
    }

    public void setmActionItems(ArrayList<ActionItem> mActionItems) {
        this.mActionItems = mActionItems;
    }

    public void setItemData(Context context, final ActionItem action) {
        //设置分割线
        if (mActionItems.size() >= 1) {
            // The divider is 1 by 40 raw pixels, not dp.
            ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(1, 40);
            View view = new View(context);
            view.setLayoutParams(lineParams);
            view.setBackgroundColor(Color.WHITE);
            popLayout.addView(view);
        }
        // The item is recorded before the width is computed below, so the new size already
        // includes this button.
        addAction(action);
        // A zero width with weight 1 makes every button take an equal share of the popup's width.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1);

        TextView tv = new TextView(context);
        tv.setText(action.getTitle());
        Drawable drawableLeft = context.getResources().getDrawable(action.getImageId());
        // For a 90 by 100 pixel drawable, width is 60 and height is 60, so the bounds become (10,
        // 0, 60, 60).
        int width = (drawableLeft != null ? drawableLeft.getMinimumWidth() : 0) - 30;
        int height = (drawableLeft != null ? drawableLeft.getMinimumHeight() : 0) - 40;
        drawableLeft.setBounds(10, 0, width, height);
        tv.setCompoundDrawables(drawableLeft, null, null, null);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.WHITE);
        tv.setLayoutParams(params);
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is dismissed before the listener runs, so the listener sees it already
                // closed.
                dismiss();
                mItemClickListener.onItemClick(action);
            }
        });
        popLayout.addView(tv);

        //设置popUp宽高
        setWidth(AppUtils.dp2px(context, 70 * mActionItems.size()));
        setHeight(AppUtils.dp2px(context, 35));

        // Applies the new size right away if the popup is already on screen.
        update();
    }

    public void showPopupWindow(View v) {

        v.getLocationOnScreen(mLocation);

        //设置Rect的四个坐标点为在屏幕中的实际位置以及显示大小
        mRect.set(mLocation[0], mLocation[1], mLocation[0] + v.getWidth(), mLocation[1] + v.getHeight());

        if (!isShowing()) {
            // x puts the popup's right edge at the anchor's left edge, and y centres the two
            // vertically; an anchor at (500, 800) that is 30px tall, with a 140 by 70 popup, shows
            // the popup at (360, 780).
            showAtLocation(v, Gravity.NO_GRAVITY, mLocation[0] - getWidth(), mLocation[1] - (getHeight() - v.getHeight()) / 2);
        } else {
            // A second call while the popup is showing closes it.
            dismiss();
        }
    }

    private void addAction(ActionItem action) {
        // A null action is not recorded, so it does not count toward the width or the divider
        // check.
        if (action != null) {
            mActionItems.add(action);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ActionItem item);
    }
}
