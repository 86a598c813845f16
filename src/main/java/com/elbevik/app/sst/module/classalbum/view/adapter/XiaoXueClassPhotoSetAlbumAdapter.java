/*
 * Binds a plain list of class albums to choose from; each row shows the album's name, its photo
 * count with the 张 suffix, and its cover image loaded through ImageLoader with the class album
 * image options.
 */
package com.elbevik.app.sst.module.classalbum.view.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppAdapter;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 说明: 班级相册设置封面适配器
 */
public class XiaoXueClassPhotoSetAlbumAdapter extends BaseAppAdapter<ClassPhotoList>  {
    public XiaoXueClassPhotoSetAlbumAdapter(Context context, List<ClassPhotoList> dataList){
        super(context, dataList);
    }

    @Override
    public int getContentView(int position) {
        return R.layout.list_item_class_photo_set_album;
    }

    @Override
    public void onInitView(View view, int position) {
        // Any exception while binding is caught and dropped, so the row keeps whatever was set
        // before the failure.
        try {
            final ImageView ivCover = (ImageView) get(view,R.id.iv_cover);
            final TextView tvName = (TextView) get(view,R.id.tv_name);
            final TextView tvNum = (TextView) get(view,R.id.tv_num);
            // Row data comes from the list passed to the constructor, through BaseAppAdapter's
            // getItem.
            final ClassPhotoList data = getItem(position);
            tvName.setText(data.getAlbumName());
            tvNum.setText(data.getPhotoCount() + "张");
            ImageLoader.getInstance().displayImage(data.getImgUrl(), ivCover, ImageOptionsUtil.optImageClassAlbum());
        }catch (Exception e){

        }
    }
}
