/*
 * Feeds a grid with one image cell per photo URL and loads each photo at a smaller size through
 * the shared image loader. Every position uses the same cell layout.
 */
package com.elbevik.app.sst.classalbum.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.common.base.BaseAppListAdapter;
import com.elbevik.app.sst.common.constants.ScaleLevel;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;

import java.util.List;

public class ClassPhotoGridAdapter extends BaseAppListAdapter<String> {

    public ClassPhotoGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.classalbum_grid_item_class_photo;
    }

    @Override
    public void onInitView(View convertView, int position) {
        try {
            ImageView ivPhoto = get(convertView, R.id.iv_photo);

            String url = getItem(position);
            // The URL is first rewritten for the SMALL scale level. If that gives an empty string,
            // no load starts and the cell keeps its current image.
            String smallUrl = CommonHelper.resizeImageUrl(url, ScaleLevel.SMALL);
            if (!TextUtils.isEmpty(smallUrl)) {
                ImageLoader.displayImage(context, smallUrl, ivPhoto, GlideOptions.getSmallCropOptions());
            }
        } catch (Exception e) {

        }
    }

}
