/*
 * Fills each row with a liker's avatar, real name and audit date, plus one class name that every
 * row shares. The constructor stores the avatar display options and the class name once.
 * onInitView reads both on each bind and hands the avatar URL to ImageLoader.
 */
package com.elbevik.app.sst.ui.adapter.cyzz;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.cyzz.CyzzDetail;

import java.util.List;

/**
 * 成长足迹荣誉点赞适配器
 */
public class CyzzDetailAdapter extends BaseAppAdapter<CyzzDetail> {

    private DisplayImageOptions displayImageOptions;
    private String className;

    public CyzzDetailAdapter(Context context, List<CyzzDetail> listData, String className) {
        super(context, listData);

        // Built once here and reused for every row's avatar rather than rebuilt on each bind.
        this.displayImageOptions = ImageOptionsUtil.optImageUserHead();
        this.className = className;
    }

    @Override
    public int getContentView(int position) {
        return R.layout.item_cyzz_detail;
    }

    @Override
    public void onInitView(View convertView, int position) {
        CircleImageView iv_avatar = get(convertView, R.id.item_cyzz_detail_avatar);
        TextView tv_name = get(convertView, R.id.item_cyzz_grid_title);
        TextView tv_class = get(convertView, R.id.item_cyzz_detail_class);
        TextView tv_date = get(convertView, R.id.item_cyzz_detail_date);

        CyzzDetail detail = getItem(position);
        tv_name.setText(detail.getTrueName());
        tv_class.setText(className);
        // Appending to a StringBuilder turns any audit date into text, and a null date shows as
        // the word null.
        tv_date.setText(new StringBuilder().append(detail.getAuditDate()).append("").toString());
        ImageLoader.getInstance().displayImage(detail.getAvater(), iv_avatar, displayImageOptions);
    }

}
