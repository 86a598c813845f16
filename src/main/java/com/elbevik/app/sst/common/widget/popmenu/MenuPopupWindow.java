/*
 * Shows the portal modules as a four-column grid in a popup below an anchor view. Tapping a cell
 * dismisses the popup and passes that module to the activity's dispatchIntent. init must run
 * before showMoreWindow, because it creates the grid and sets the content view, size and touch
 * behaviour. The popup owns the module list: init copies into it and destroy empties it.
 */
package com.elbevik.app.sst.common.widget.popmenu;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.model.portal.PortalModule;
import com.elbevik.app.sst.ui.activity.portal.PortalMainAct;

import java.util.ArrayList;
import java.util.List;

/**
 * The school portal's "more" menu: every column of the school in a grid above the menu bar; a
 * tapped column opens as the portal's own menu entries do.
 */
public class MenuPopupWindow extends PopupWindow {

    private final PortalMainAct activity;
    private final List<PortalModule> modules = new ArrayList<>();

    public MenuPopupWindow(PortalMainAct activity) {
        super(activity);
        this.activity = activity;
    }

    public void init(List<PortalModule> portalModules) {
        if (portalModules != null) {
            // Modules are appended to those already held, so a second init shows the earlier ones
            // plus the new; a null list adds nothing.
            modules.addAll(portalModules);
        }
        GridView grid = new GridView(activity);
        grid.setNumColumns(4);
        grid.setBackgroundColor(Color.WHITE);
        grid.setAdapter(new BaseAppAdapter<PortalModule>(activity, modules) {
            @Override
            public int getContentView(int position) {
                return R.layout.grid_item_portal_main;
            }

            @Override
            public void onInitView(View view, int position) {
                PortalModule module = modules.get(position);
                ((ImageView) view.findViewById(R.id.iv_icon)).setImageResource(module.getModuleIcon());
                ((TextView) view.findViewById(R.id.tv_name)).setText(module.getModuleName());
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                activity.dispatchIntent(modules.get(position));
            }
        });
        setContentView(grid);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // A non-null background, here transparent, is what lets the focusable, outside-touchable
        // popup close on outside touches.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    public void showMoreWindow(View anchor) {
        // Works as a toggle: calling it while showing closes the popup instead.
        if (isShowing()) {
            dismiss();
        } else {
            showAsDropDown(anchor);
        }
    }

    public void destroy() {
        if (isShowing()) {
            dismiss();
        }
        // The grid adapter shares this list, so after clearing it the grid has no items until init
        // runs again.
        modules.clear();
    }
}
