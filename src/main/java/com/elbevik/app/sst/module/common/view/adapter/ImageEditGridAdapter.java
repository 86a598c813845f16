/*
 * Backs an editable photo grid with one cell per image path, plus a trailing add cell while the
 * list holds fewer than maxCount entries. Each image cell loads through ImageLoader, with non-http
 * paths turned into file URIs. Its delete icon asks for confirmation before removing that entry
 * and refreshing. The list passed in is stored by reference, so removals also change the caller's
 * list. With isCalculateWidth set, each cell is a square a fifth of the screen wide.
 */
package com.elbevik.app.sst.module.common.view.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.util.DialogUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片编辑列表
 */
@SuppressLint("ViewHolder")
public class ImageEditGridAdapter extends BaseAdapter {

    private Context context = null;
    private ImageLoader mImageLoader;

    private List<String> imageUrls = new ArrayList<>();
    private DisplayImageOptions options;
    /**
     * Limit on images shown with an add cell; once the list size reaches it the add cell is no
     * longer counted or drawn.
     */
    private int maxCount;
    private int realWidth;
    private AbsListView.LayoutParams params;
    private boolean isCalculateWidth;
    private LayoutInflater mInflater = null;

    public ImageEditGridAdapter(Context mContext, List<String> imagesurl, int maxCount, boolean isCalculateWidth) {
        mInflater = LayoutInflater.from(mContext);
        this.context = mContext;
        this.imageUrls = imagesurl;
        this.maxCount = maxCount;
        this.isCalculateWidth = isCalculateWidth;

        mImageLoader = ImageLoader.getInstance();
        options = ImageOptionsUtil.optImageSmall();
        if (isCalculateWidth) {
            // The context is cast to Activity for the screen width. Example: a 1080-pixel screen
            // gives realWidth 216 and square 216 by 216 cells.
            int screenWidth = AppUtils.getScreenWidth((Activity) context);
            realWidth = screenWidth / 5;
            params = new AbsListView.LayoutParams(realWidth, realWidth);
        }
    }

    @Override
    public int getCount() {
        // Example: maxCount 9 with 3 images gives 4 cells, the fourth being the add cell; with 9
        // images it gives 9 cells.
        return imageUrls.size() < maxCount ? imageUrls.size() + 1 : imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return imageUrls.get(position);
    }


    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh view is inflated on every call and convertView is ignored, so no cell state
        // carries over from an earlier position.
        View view = mInflater.inflate(R.layout.grid_item_image_preview, null);
        ImageView mImageView = (ImageView) view.findViewById(R.id.imageview);
        ImageView ivDel = (ImageView) view.findViewById(R.id.iv_del);
        LinearLayout layoutAdd = (LinearLayout) view.findViewById(R.id.layout_add);
        String imageURI = null;
        if (isCalculateWidth) {
            view.setLayoutParams(params);
        }
        if (imageUrls.size() < maxCount) {
            // The position equal to the list size is the add cell, with the image hidden and the
            // delete icon made invisible.
            if (position == imageUrls.size()) {
                mImageView.setVisibility(View.GONE);
                ivDel.setVisibility(View.INVISIBLE);
                layoutAdd.setVisibility(View.VISIBLE);
            } else {
                layoutAdd.setVisibility(View.GONE);
                mImageView.setVisibility(View.VISIBLE);
                ivDel.setVisibility(View.VISIBLE);
                imageURI = imageUrls.get(position);
                if (!StringUtils.isEmpty(imageURI) && !imageURI.startsWith("http://") && !imageURI.startsWith("https://")) {
                    imageURI = "file://" + imageURI;
                }
                mImageLoader.displayImage(imageURI, mImageView, options);
            }
        } else {
            // At or above maxCount there is no add cell, so every position indexes an image
            // directly.
            imageURI = imageUrls.get(position);
            if (!imageURI.startsWith("http://") && !imageURI.startsWith("https://")) {
                imageURI = "file://" + imageURI;
            }
            mImageLoader.displayImage(imageURI, mImageView, options);
        }
        // The listener captures this cell's position; after a removal notifyDataSetChanged
        // rebuilds the cells, so each gets a listener for its new position.
        ivDel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogUtil.doubleButtonDialog(context, "提示", "是否确定删除", new OnDialogListener() {

                    @Override
                    public void onSure() {
                        if (imageUrls.size() > 0) {
                            // Removing shifts later entries down by one; the grid is refreshed
                            // only when the removed entry is non-empty.
                            String removeResult = imageUrls.remove(position);
                            if (!StringUtils.isEmpty(removeResult)) {
                                notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        });
        return view;
    }

}
