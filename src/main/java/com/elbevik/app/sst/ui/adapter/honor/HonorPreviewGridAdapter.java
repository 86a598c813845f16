/*
 * Backs a photo grid in which, when showAdd is set, an add-photo tile takes position 0 and the
 * image paths follow, shifted by one. getCount, getItem and getView all apply that offset. getView
 * keeps a ViewHolder in each view's tag so inflated cells are reused. Local paths become file URIs
 * before they are passed to mImageLoader.a.
 */
package com.elbevik.app.sst.ui.adapter.honor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;

import java.util.ArrayList;
import java.util.List;

public class HonorPreviewGridAdapter extends BaseAdapter {
    private List<String> imageUrls = new ArrayList<String>();
    private LayoutInflater mInflater = null;
    private g_2 mImageLoader;
    private DisplayImageOptions options;
    private boolean showAdd;

    static class ViewHolder {
        ImageView mImageView;
        ImageView ivDel;
    }

    public HonorPreviewGridAdapter(Context context, List<String> imageUrls,
            boolean showAdd) {
        mInflater = LayoutInflater.from(context);
        this.imageUrls = imageUrls;
        this.showAdd = showAdd;
        mImageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtil.optImageSmallUncompressed();
    }

    @Override
    public int getCount() {
        // With showAdd the count is one more than the number of paths, so three paths give four
        // cells.
        if (showAdd) {
            return imageUrls.size() + 1;
        } else {
            return imageUrls.size();
        }
    }

    @Override
    public Object getItem(int position) {
        // With showAdd, the add tile has no item and returns null, and other positions map to path
        // index position minus one, so position 2 gives path 1.
        if (showAdd && position == 0) {
            return null;
        } else {
            return imageUrls.get(showAdd ? position - 1 : position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Two types keep add-tile cells and photo cells in separate recycling pools because they
     * inflate different layouts.
     */
    @Override
    public int getItemViewType(int position) {
        // 0：表示显示添加图片的按钮
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();

            View view;
            // Position 0 gets the plain layout, which has no delete icon, so its holder's ivDel
            // stays null.
            if (position == 0) {
                view = mInflater.inflate(
                        R.layout.item_honor_publish_add_photo_normal, null);
            } else {
                view = mInflater.inflate(
                        R.layout.item_honor_publish_add_photo_select, null);
                holder.ivDel = (ImageView) view
                        .findViewById(R.id.item_honor_publish_add_delete);
            }

            holder.mImageView = (ImageView) view
                    .findViewById(R.id.item_honor_publish_add_image);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if (position == 0 && showAdd) {
            holder.mImageView
                    .setBackgroundResource(R.drawable.ico_memo_select_add_img);
        } else {
            String imagePath = imageUrls.get(showAdd ? position - 1 : position);

            if (!imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
                imagePath = "file://" + imagePath;
            }

            mImageLoader.a(imagePath, holder.mImageView, options);
        }

        // Only photo cells have the delete icon, and it is hidden on every bind.
        if (holder.ivDel != null) {
            holder.ivDel.setVisibility(View.GONE);
        }

        return convertView;
    }

}
