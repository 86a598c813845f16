/*
 * Fills each grid cell with one Cyzz entry, inflated from item_cyzz_grid. The image loads through
 * the shared ImageLoader with the CYZZ display options. The title shows the entry's
 * unreviewed-application count followed by a fixed caption.
 */
package com.elbevik.app.sst.ui.adapter.cyzz;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.cyzz.Cyzz;

import java.util.List;

/**
 * 成长足迹GridView适配器
 */
public class CyzzGridViewAdapter extends BaseAppAdapter<Cyzz> {

    public CyzzGridViewAdapter(Context context, List<Cyzz> listData) {
        super(context, listData);
    }

    @Override
    public int getContentView(int position) {
        // Every cell uses this one layout whatever its position.
        return R.layout.item_cyzz_grid;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView iv_img = get(convertView, R.id.item_cyzz_grid_img);
        TextView tv_title = get(convertView, R.id.item_cyzz_grid_title);

        Cyzz cyzz = getItem(position);
        ImageLoader.getInstance().displayImage(cyzz.getImgUrl(), iv_img, ImageOptionsUtil.optImageCYZZ());
        // Passes the caption with the range 0 to getWeiShen().length(), so a count of "12" yields
        // the range 0..2, covering only the digits.
        com.elbevik.app.sst.common.e.a_2.a(cyzz.getWeiShen() + " 人的申请 未审核", 0,
                cyzz.getWeiShen().length(), "", tv_title);
    }

}
