// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex): the support BottomNavigationView with per-item icon sizes, positions and selection by index.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.internal.BottomNavigationItemView;
import android.support.design.internal.BottomNavigationMenuView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.design.widget.BottomNavigationView;
import android.util.AttributeSet;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BottomNavigationViewEx extends BottomNavigationView {
    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public static int dp2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    private BottomNavigationMenuView getMenuView() {
        return (BottomNavigationMenuView) getChildAt(0);
    }

    public BottomNavigationItemView getBottomNavigationItemView(int position) {
        return (BottomNavigationItemView) getMenuView().getChildAt(position);
    }

    /** Position of the item in the menu, or -1. */
    public int getMenuItemPosition(MenuItem item) {
        Menu menu = getMenu();
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getItemId() == item.getItemId()) {
                return i;
            }
        }
        return -1;
    }

    public void setCurrentItem(int index) {
        setSelectedItemId(getMenu().getItem(index).getItemId());
    }

    /** Icon size of every item, in dp. */
    public BottomNavigationViewEx setIconSize(float dpSize) {
        setItemIconSize(dp2px(getContext(), dpSize));
        return this;
    }

    /** Icon size of one item, in dp. */
    public BottomNavigationViewEx setIconSizeAt(int position, float width, float height) {
        ImageView icon = getIconAt(position);
        if (icon != null) {
            ViewGroup.LayoutParams params = icon.getLayoutParams();
            params.width = dp2px(getContext(), width);
            params.height = dp2px(getContext(), height);
            icon.setLayoutParams(params);
        }
        return this;
    }

    /** Top margin of one item's icon, in px. */
    public BottomNavigationViewEx setIconMarginTop(int position, int marginTop) {
        ImageView icon = getIconAt(position);
        if (icon != null && icon.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) icon.getLayoutParams()).topMargin = marginTop;
            icon.requestLayout();
        }
        return this;
    }

    private ImageView getIconAt(int position) {
        ViewGroup item = getBottomNavigationItemView(position);
        for (int i = 0; item != null && i < item.getChildCount(); i++) {
            View child = item.getChildAt(i);
            if (child instanceof ImageView) {
                return (ImageView) child;
            }
        }
        return null;
    }

    /** Without animation items neither shift nor move sideways when selected. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        for (int i = 0; i < getMenuView().getChildCount(); i++) {
            getBottomNavigationItemView(i).setShifting(enable && getLabelVisibilityMode() == LabelVisibilityMode.LABEL_VISIBILITY_SELECTED);
        }
        return this;
    }

    public BottomNavigationViewEx setTextVisibility(boolean visibility) {
        if (!visibility) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED);
        } else if (getLabelVisibilityMode() == LabelVisibilityMode.LABEL_VISIBILITY_UNLABELED) {
            setLabelVisibilityMode(LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        }
        return this;
    }
}
