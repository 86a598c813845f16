/*
 * Binds PortalInform items to list_item_school_data rows showing title, description and a relative
 * time. A cover image is shown only when moduleType is "2" and the item has an image URL. Every
 * other case hides the cover.
 */
package com.elbevik.app.sst.module.portal.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.model.portal.PortalInform;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.List;

public class SchoolDataAdapter extends BaseAppAdapter<PortalInform> {

    /**
     * The constructor replaces this empty default. A null value would make onInitView throw at
     * equals.
     */
    private String moduleType = "";
    private DisplayImageOptions opt;

    public SchoolDataAdapter(Context mContext, List<PortalInform> dataList, String moduleType) {
        super(mContext, dataList);
        this.moduleType = moduleType;

        // Small-image options are built once and reused for every row.
        opt = ImageOptionsUtil.optImageSmall();
    }

    /**
     * The new type applies only to rows bound after this call. This method does not refresh rows
     * already on screen.
     */
    public void setModuleType(String moduleType){
            this.moduleType = moduleType;
    }


    @Override
    public int getContentView(int position) {
        return R.layout.list_item_school_data;
    }

    @Override
    public void onInitView(View view, int position) {
        TextView tvTitle = get(view, R.id.tv_notice_title);
        TextView tvContent = get(view, R.id.tv_notice_desc);
        TextView tvDate = get(view, R.id.my_xiaoyuan_item_wen_time);
        ImageView ivCover = get(view, R.id.iv_notice_icon);

        PortalInform eachData = getItem(position);

        tvTitle.setText(eachData.getTitle());
        tvContent.setText(eachData.getDescription());
        // getFriendlyTime turns the list date string into a relative time for display.
        tvDate.setText(DateUtils.getFriendlyTime(eachData.getListDateStr()));

        // Both hiding branches are needed so that a reused view that earlier showed a cover is
        // reset.
        if(moduleType.equals("2")) {
            if (!StringUtils.isEmpty(eachData.getImageUrl())) {
               ivCover.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(eachData.getImageUrl(), ivCover, opt);
            }else {
                ivCover.setVisibility(View.GONE);
            }
        }else {
            ivCover.setVisibility(View.GONE);
        }

    }
}
