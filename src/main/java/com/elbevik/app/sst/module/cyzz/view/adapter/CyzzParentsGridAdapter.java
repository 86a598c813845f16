/*
 * Grid adapter for a student's badges: each cell loads the badge image and shows the state overlay
 * only when HonorUserState is "1".
 */
package com.elbevik.app.sst.module.cyzz.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions2;
import com.elbevik.app.sst.module.cyzz.model.CyzzParents;

/**
 * 学生传阅之章网格适配器
 */
public class CyzzParentsGridAdapter extends BaseAppListAdapter<CyzzParents> {

    /**
     * No list is passed in, so the items must come from the base adapter's other setters.
     */
    public CyzzParentsGridAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.grid_item_cyzz_parents;
    }

    @Override
    public void onInitView(View convertView, int position) {
        // Exceptions are swallowed, so a failing item leaves the cell as it was.
        try {
            ImageView icon = get(convertView, R.id.iv_icon);
            ImageView state = get(convertView, R.id.iv_state);

            CyzzParents data = getItem(position);
            ImageLoader.displayImage(context, data.getHonorImg(), icon, GlideOptions2.defaultImageOptions());
            // Both branches set visibility, so a recycled cell never keeps the icon from an
            // earlier item.
            if ("1".equals(data.getHonorUserState())) {
                state.setVisibility(View.VISIBLE);
            } else {
                state.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }
    }

}
