/*
 * Binds a list of image path strings to grid cells. Each cell inflates the class photo item
 * layout, and the shared Universal Image Loader instance fills its image view asynchronously using
 * the class-album display options.
 */
package com.elbevik.app.sst.ui.adapter.classphotoalbum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.List;

public class ClassPhotoAdapter extends BaseAppAdapter<String> {

    public ClassPhotoAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    @Override
    public int getContentView(int postion) {
        return R.layout.adapter_class_photo_item;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView imageView = get(convertView, R.id.img_main);
        String imgPath = getItem(position);
        ImageLoader.getInstance().displayImage(imgPath, imageView, ImageOptionsUtil.optImageClassAlbum());
    }
}
