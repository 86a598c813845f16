/*
 * Binds class photo album entries to a quick-adapter RecyclerView list with two kinds of row. Each
 * item's own getItemType value picks the layout. Type 1 inflates a fixed add entry, and type 2
 * inflates a row with a cover, a title and a photo count. Only type 2 rows have data bound in
 * convert.
 */
package com.elbevik.app.sst.classalbum.view.adapter;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.helper.GlideOptions;

import java.util.List;

public class ClassAlbumListRecyclerAdapter extends BaseQuickAdapter<ClassPhotoList, BaseViewHolder> {

    public ClassAlbumListRecyclerAdapter(List<ClassPhotoList> albums) {
        super(albums);
        // set multi type delegate
        setMultiTypeDelegate(new MultiTypeDelegate<ClassPhotoList>() {
            @Override
            protected int getItemType(ClassPhotoList classPhotoList) {
                return resolveItemType(classPhotoList);
            }

            protected int resolveItemType(ClassPhotoList classPhotoList) {
                return classPhotoList.getItemType();
            }
        });
        // different view type item layout resource id
        getMultiTypeDelegate().
                registerItemType(1, R.layout.classalbum_recycler_item_class_album_add).
                registerItemType(2, R.layout.classalbum_recycler_item_class_album);
    }

    @Override
    protected void convert(BaseViewHolder helper, ClassPhotoList item) {
        bindAlbumItem(helper, item);
    }

    /**
     * Type 1 rows fall to the default branch and stay as inflated, since the add layout has no
     * per-item data.
     */
    protected void bindAlbumItem(BaseViewHolder helper, ClassPhotoList item) {
        switch (helper.getItemViewType()) {
            case 2:
                // Appending an empty string turns the count into text, so it is not read as a
                // string resource id.
                helper.setText(R.id.tv_album_num, item.getPhotoCount() + "");
                helper.setText(R.id.tv_album_title, item.getAlbumName());
                ImageView ivAlbumCover = helper.getView(R.id.iv_album_cover);
                ImageLoader.displayImage(mContext, item.getImgUrl(), ivAlbumCover, GlideOptions.getSmallCropOptions());
                break;
            default:
                break;
        }
    }
}
