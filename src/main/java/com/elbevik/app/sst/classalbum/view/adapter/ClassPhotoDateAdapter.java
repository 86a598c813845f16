/*
 * Groups an album's photos by date key, with one RecyclerView row per key in dates; each row holds
 * a date label and a grid of that key's photos. Binding looks the key up in albumPhotos and builds
 * a fresh ClassPhotoGridAdapter of photo URLs for the row's grid. It then wires grid taps to
 * OnPhotoClickListener with the album id, the row's full URL list and the tapped index. The map
 * and the list are kept by reference, so later binds and clicks see any changes made to them
 * elsewhere.
 */
package com.elbevik.app.sst.classalbum.view.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.classalbum.R;
import com.elbevik.app.sst.classalbum.model.ClassPhotoDetail;
import com.elbevik.app.sst.common.base.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ClassPhotoDateAdapter extends BaseRecyclerAdapter<String, BaseRecyclerAdapter.ViewHolder> {
    private Context context;
    private Map<String, List<ClassPhotoDetail>> albumPhotos;
    private List<String> dates;
    private OnPhotoClickListener itemClickListener;

    public ClassPhotoDateAdapter(Context context, Map<String, List<ClassPhotoDetail>> albumPhotos,
                                 List<String> dates) {
        super(dates);
        this.context = context;
        this.albumPhotos = albumPhotos;
        this.dates = dates;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public DateViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View layout = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.classalbum_list_item_class_photo, parent, false);
        return new DateViewHolder(layout);
    }

    @Override
    protected void convert(ViewHolder holder, String date) {
        bindDateItem((DateViewHolder) holder, date);
    }

    protected void bindDateItem(DateViewHolder holder, final String date) {
        try {
            // A date with no entry, or an empty list, clears the row's date, grid and click handler.
            final List<ClassPhotoDetail> photos = albumPhotos.get(date);
            if (!StringUtils.isEmpty(photos) && photos.size() > 0) {
                // The label is the first photo's createDate up to its first space, so "A B" shows
                // "A". A value with no space makes substring throw, and the catch below absorbs
                // it.
                holder.dateView.setText(photos.get(0).getCreateDate().substring(0, photos.get(0).getCreateDate().indexOf(" ")));
                List<String> photoUrls = new ArrayList<>();
                for (int i = 0; i < photos.size(); i++) {
                    photoUrls.add(photos.get(i).getPhotoUrl());
                }
                // A new grid adapter on each bind makes a recycled row show only this date's
                // photos.
                ClassPhotoGridAdapter adapter = new ClassPhotoGridAdapter(context, photoUrls);
                holder.photoGridView.setAdapter(adapter);
                holder.photoGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // albumPhotos and dates are read at tap time, so emptying either one after
                        // binding turns taps into no-ops.
                        if (albumPhotos.size() == 0 || dates.size() == 0 || itemClickListener == null) {
                            return;
                        }
                        String albumId = photos.get(0).getAlbumId();
                        String photoUrl = photos.get(position).getPhotoUrl();
                        // The cast holds because photoUrls is always built as an ArrayList; grid
                        // positions match photos and photoUrls one to one.
                        itemClickListener.onPhotoClick(albumId, (ArrayList<String>) photoUrls, position, photoUrl);
                    }
                });
            } else {
                holder.dateView.setText("");
                // Clearing the adapter and the listener keeps a recycled row from showing, or
                // reacting to, an earlier date's photos.
                holder.photoGridView.setAdapter(null);
                holder.photoGridView.setOnItemClickListener(null);
            }
        } catch (Exception e) {

        }
    }

    public void setItemClickListener(OnPhotoClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public static class DateViewHolder extends BaseRecyclerAdapter.ViewHolder {
        /**
         * Field initializers run right after super(view) returns, so getView already sees the
         * inflated row here.
         */
        TextView dateView = getView(R.id.tv_date);
        CustomGridView photoGridView = getView(R.id.gridView);

        public DateViewHolder(View view) {
            super(view);
        }
    }

    /**
     * photoUrls is the tapped row's list in grid order, and selPhotoUrl is its entry at position.
     */
    public interface OnPhotoClickListener {
        void onPhotoClick(String albumId, ArrayList<String> photoUrls, int position, String selPhotoUrl);
    }

}
