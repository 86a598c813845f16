/*
 * Shows one circular avatar per GrowPathLike entry in a grid. Each image loads asynchronously
 * through Universal Image Loader with the shared user-head display options.
 */
package com.elbevik.app.sst.ui.adapter.common;

import android.content.Context;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.model.GrowPathLike;

import java.util.List;

public class PraiseUserFaceAdapter extends BaseAppAdapter<GrowPathLike> {

    public PraiseUserFaceAdapter(Context context, List<GrowPathLike> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.gride_praise_people_item;
    }

    @Override
    public void onInitView(final View convertView, int position) {
        CircleImageView mIcon = (CircleImageView) get(convertView, R.id.face_iv);

        // 点赞人员头像
        GrowPathLike mPraise = getItem(position);
		// displayImage starts the load and returns at once. The loader ties the request to the
		// ImageView, so when a recycled cell is reused, the later avatar URL replaces the earlier
		// request.
		ImageLoader.getInstance()
                .displayImage(mPraise.getUserAvatar(), //图片路径
                        mIcon, //对应的ImageView
                        ImageOptionsUtil.optImageUserHead()  //配置的DisplayImageOptions
                );

    }

}
