/*
 * Binds album summaries to grid cells that show the album name, its photo count and a cover image
 * loaded with the photoOptions display settings. One constructor takes the album list; the other
 * takes only a context and leaves the data to the base adapter.
 */
package com.elbevik.app.sst.ui.adapter.classphotoalbum;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.e.DisplayOptions;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;

import java.util.List;

public class ClassPhotoSetAlbumAdapter extends BaseAppAdapter<ClassPhotoList> {
    public ClassPhotoSetAlbumAdapter(Context context, List<ClassPhotoList> data) {
        super(context, data);
    }

    public ClassPhotoSetAlbumAdapter(Context context) {
        super(context);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.adapter_class_photo_grid_item;
    }

    @Override
    public void onInitView(View convertView, int position) {
        ImageView imgIcon = get(convertView, R.id.fts_headimg);
        TextView tvNickName = get(convertView, R.id.tv_nickName);
        TextView tvCount = get(convertView, R.id.tv_iamge_count);
        ClassPhotoList item = getItem(position);
        tvNickName.setText(item.getAlbumName());
        // Appending an empty string makes the count a String, so setText does not treat it as a
        // resource id.
        tvCount.setText(item.getPhotoCount() + "");
        ImageLoader.getInstance().displayImage(item.getImgUrl(), imgIcon, DisplayOptions.photoOptions());

    }
}
