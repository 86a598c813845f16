/*
 * Binds album rows for a ListView from a list of albums and one selected position. setAlbums and
 * setSelectedPosition both redraw through notifyDataSetChanged. Row 0 has no album of its own:
 * getItem returns null for it, and getView builds its count and cover from the whole list.
 */
package com.elbevik.app.library.image.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageAlbum;
import com.elbevik.app.library.support.util.image.ImageLoadOptions;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The album list of the picture choosers: row 0 is "all pictures", row i the album i - 1, each with
 * its cover, name and number of pictures; the chosen row is marked.
 */
public class AlbumListAdapter extends BaseAdapter {

    private final Context context;

    /**
     * Never null: setAlbums turns null into an empty list, so getCount is at least 1.
     */
    private List<ImageAlbum> albums = new ArrayList<>();

    /**
     * Starts at 0, so the "all pictures" row is marked until another row is chosen.
     */
    private int selectedPosition;

    public AlbumListAdapter(Context context) {
        this.context = context;
    }

    public void setAlbums(List<ImageAlbum> albums) {
        this.albums = albums == null ? new ArrayList<ImageAlbum>() : albums;
        notifyDataSetChanged();
    }

    public List<ImageAlbum> getAlbums() {
        return albums;
    }

    public void setSelectedPosition(int position) {
        // Choosing the row that is already selected skips the redraw.
        if (selectedPosition != position) {
            selectedPosition = position;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // The extra row is "all pictures": with 3 albums, the rows are 0 to 3.
        return albums.size() + 1;
    }

    @Override
    public ImageAlbum getItem(int position) {
        // Rows are shifted by one, so position 2 gives albums.get(1).
        return position == 0 ? null : albums.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is reused, but without a holder, so each child view is looked up again on
        // every bind.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.image_item_album, parent, false);
        ImageView coverView = (ImageView) view.findViewById(R.id.iv_album_cover);
        TextView nameView = (TextView) view.findViewById(R.id.tv_album_name);
        TextView countView = (TextView) view.findViewById(R.id.tv_album_count);
        ImageView indicatorView = (ImageView) view.findViewById(R.id.iv_album_indicator);
        ImageAlbum album = getItem(position);
        String coverPath = null;
        int count = 0;
        if (album == null) {
            // For row 0 the count is the sum over all albums, so albums of 5 and 7 pictures give
            // 12.
            nameView.setText(R.string.folder_all);
            for (ImageAlbum a : albums) {
                count += a.getImages().size();
            }
            // Row 0 uses the first album's cover. With no albums or no cover, coverPath stays
            // null.
            if (!albums.isEmpty() && albums.get(0).getCover() != null) {
                coverPath = albums.get(0).getCover().getPath();
            }
        } else {
            nameView.setText(album.getName());
            count = album.getImages().size();
            coverPath = album.getCover() == null ? null : album.getCover().getPath();
        }
        countView.setText(context.getString(R.string.image_album_count, count));
        ImageLoader.displayImage(context, coverPath, coverView, ImageLoadOptions.getDefault());
        // Every bind sets the indicator, so a recycled row never keeps an old mark. INVISIBLE
        // keeps the indicator's space, so selected and unselected rows keep the same layout.
        indicatorView.setVisibility(position == selectedPosition ? View.VISIBLE : View.INVISIBLE);
        return view;
    }
}
