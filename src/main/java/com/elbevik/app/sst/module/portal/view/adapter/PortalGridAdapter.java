/*
 * Fills each grid_item_portal_main cell with a PortalModule's icon resource and name.
 */
package com.elbevik.app.sst.module.portal.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.module.portal.model.PortalModule;

import java.util.List;

public class PortalGridAdapter extends BaseAppAdapter<PortalModule> {

    public PortalGridAdapter(Context context, List<PortalModule> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_portal_main;
    }

    @Override
    public void onInitView(View view, int position) {

        // Looks up the views with findViewById on every bind instead of using the base adapter's
        // get helper.
        ImageView ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);

        // Reads dataList directly by position, so a position outside the list throws.
        PortalModule eachModule = dataList.get(position);
        ivIcon.setImageResource(eachModule.getModuleIcon());
        tvName.setText(eachModule.getModuleName());
    }
}
