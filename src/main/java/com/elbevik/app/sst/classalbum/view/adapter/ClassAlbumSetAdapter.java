/*
 * Shows each album as a row with a cover, a name and a count, in a RecyclerView built on the
 * project's BaseRecyclerAdapter, and reports taps through OnAlbumClickListener. onCreateViewHolder
 * always returns an AlbumViewHolder, which is what lets convert cast the holder before
 * bindAlbumViewHolder fills it. The listener is read only when a row is tapped, so it can be set
 * before or after the rows are bound.
 */
package com.elbevik.app.sst.classalbum.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;
import com.elbevik.app.sst.common.helper.GlideOptions;

import java.util.List;

public class ClassAlbumSetAdapter extends BaseRecyclerAdapter<ClassPhotoList, BaseRecyclerAdapter.ViewHolder> {
    private Context context;
    private OnAlbumClickListener itemClickListener;

    public ClassAlbumSetAdapter(Context context, List<ClassPhotoList> albums) {
        super(albums);
        this.context = context;
    }

    protected void bindAlbumViewHolder(AlbumViewHolder holder,
                                       final ClassPhotoList album) {
        try {
            // indexOf gives the first element equal to album, so with duplicates every copy
            // reports the first one's index, and it gives -1 if the album is no longer in
            // dataList.
            final int position = dataList.indexOf(album);
            holder.nameView.setText(album.getAlbumName());
            // The count is shown with the 张 suffix, so a count of 12 becomes "12张".
            holder.numView.setText(album.getPhotoCount() + "张");
            ImageLoader.displayImage(context, album.getImgUrl(), holder.coverView, GlideOptions.getSmallCropOptions());
            holder.contentLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        itemClickListener.onAlbumClick(album, position);
                    }
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    protected void convert(ViewHolder holder, ClassPhotoList section) {
        bindAlbumViewHolder((AlbumViewHolder) holder, section);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }


    /**
     * Every view type gets the same row layout, and viewType is not used.
     */
    public AlbumViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(context).inflate(R.layout.classalbum_list_item_class_photo_set_album, parent, false);
        return new AlbumViewHolder(layout);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only has to set their content.
     */
    public static class AlbumViewHolder extends BaseRecyclerAdapter.ViewHolder {
        RelativeLayout contentLayout;
        ImageView coverView;
        TextView nameView;
        TextView numView;

        public AlbumViewHolder(View view) {
            super(view);
            contentLayout = getView(R.id.layout_content);
            coverView = getView(R.id.iv_cover);
            nameView = getView(R.id.tv_name);
            numView = getView(R.id.tv_num);
        }
    }

    public void setItemClickListener(OnAlbumClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface OnAlbumClickListener {
        void onAlbumClick(ClassPhotoList albums, int position);
    }

}
