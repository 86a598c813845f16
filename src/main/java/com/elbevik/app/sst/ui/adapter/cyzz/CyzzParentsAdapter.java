/*
 * Shows each honor as a grid cell: the honor image, loaded through ImageLoader with the CYZZ
 * options, and a mark overlay whose visibility follows the honor's user state.
 */
package com.elbevik.app.sst.ui.adapter.cyzz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.cyzz.CyzzParents;

import java.util.List;

/**
 * 成长足迹GridView适配器
 */
public class CyzzParentsAdapter extends BaseAppAdapter<CyzzParents> {

    public CyzzParentsAdapter(Context context) {
        super(context);
    }

    public CyzzParentsAdapter(Context context, List<CyzzParents> listData) {
        super(context, listData);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_cyzz_parents_grid;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView iv_img = get(convertView, R.id.item_cyzz_grid_img);
        ImageView iv_mark = get(convertView, R.id.item_cyzz_grid_mark);

        CyzzParents cyzz = getItem(position);
        ImageLoader.getInstance().displayImage(cyzz.getHonorImg(), iv_img, ImageOptionsUtil.optImageCYZZ());
        // Only the exact string "1" shows the mark, and a null state hides it without throwing.
        // Both branches set visibility, so a recycled cell never keeps the previous honor's mark.
        if ("1".equals(cyzz.getHonorUserState())) {
            iv_mark.setVisibility(View.VISIBLE);
        } else {
            iv_mark.setVisibility(View.GONE);
        }

    }

}
