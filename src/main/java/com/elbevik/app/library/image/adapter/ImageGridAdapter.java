/*
 * Shows picked images in a grid whose cells are square and sized from the screen width and a
 * column count, with an optional camera cell at position 0. Callers fill it with setImages or
 * addImageFirst and apply selection state with markSelected or updateImage. getView then binds
 * each image cell through ImageViewHolder. Each view type is recycled separately. Taps on the
 * camera cell, a checkmark or an image are passed to the GridListener set with setListener.
 */
package com.elbevik.app.library.image.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.image.ImageLoadOptions;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("NewApi")
public class ImageGridAdapter extends BaseAdapter {
    /**
     * These are the two values getItemViewType returns, so getViewTypeCount must stay at 2.
     */
    private final static int TYPE_CAMERA = 0;
    private final static int TYPE_IMAGE = 1;

    private Context context;
    private LayoutInflater inflater;
    private boolean showCheckmark = true;
    private boolean showCamera = true;
    private boolean multiSelect;
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    /**
     * Edge length of one cell in pixels, set once in the constructor; it is also the decode size
     * given to the image loader.
     */
    final int itemSize;
    private GridListener listener;

    public ImageGridAdapter(Context context, boolean showCamera, int colum) {
        this.context = context;
        this.inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.showCamera = showCamera;

        /* 获得屏幕的宽高属性 */
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        // Display.getSize exists from API 13, so older devices fall back to the older getWidth
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // A column count of zero throws ArithmeticException here; for example, a 1080 px wide
        // screen with 4 columns gives cells of 270 px.
        itemSize = width / colum;
    }

    /**
     * 是否显示选择指示器
     */
    public void setShowCheckmark(boolean showCheckmark) {
        this.showCheckmark = showCheckmark;
    }

    /**
     * Returns early when the value is unchanged, so the grid only redraws on a real change;
     * showing or hiding the camera shifts every image position by one.
     */
    public void setShowCamera(boolean b) {
        if (showCamera == b)
            return;

        showCamera = b;
        notifyDataSetChanged();
    }

    public boolean getShowCamera() {
        return showCamera;
    }

    /**
     * An item counts as selected when either its path or its original path matches an entry in the
     * argument. Matching items are only ever set to selected, never cleared, and the check costs
     * one comparison per pair of items.
     */
    public void markSelected(ArrayList<ImageItem> images) {
        if (images != null && this.images != null && this.images.size() > 0) {
            for (ImageItem item : this.images) {
                for (ImageItem image : images) {
                    if (item != null && image != null && (item.getPath().equals(image.getPath()) || item.getOriginalPath().equals(image.getOriginalPath()))) {
                        item.setSelected(true);
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Copies the elements into the adapter's own list, so later changes to the caller's list do
     * not affect the grid; null or empty input clears it.
     */
    public void setImages(ArrayList<ImageItem> images) {
        if (images != null && images.size() > 0) {
            this.images.clear();
            this.images.addAll(images);
        }else{
            this.images.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        return this.images;
    }

    /**
     * Copies the selection flag from the argument onto every item whose path or original path
     * matches. An exception thrown for a single item, such as one with a null path, is logged and
     * the loop goes on.
     */
    public void updateImage(ImageItem imageItem) {
        for (ImageItem item : images) {
            try {
                if (item != null && (item.getPath().equals(imageItem.getPath())||imageItem.getOriginalPath().equals(item.getOriginalPath()))) {
                    item.setSelected(imageItem.isSelected());
                }
            } catch (Exception e) {
                Log.d("", Log.getStackTraceString(e));
            }
        }
        // Any update through this method turns multi-select mode on.
        setMultiSelect(true);
        notifyDataSetChanged();
    }

    public void setMultiSelect(boolean b) {
        multiSelect = b;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the camera only while showCamera is true; otherwise every position is an
        // image.
        return (showCamera && position == 0) ? TYPE_CAMERA : TYPE_IMAGE;
    }

    @Override
    public int getCount() {
        // The camera cell adds one to the count without being stored in images.
        return showCamera ? images.size() + 1 : images.size();
    }

    @Override
    public Object getItem(int i) {
        return getImageAt(i);
    }

    /**
     * Maps a grid position to a list index by subtracting one when the camera is shown, so
     * position 3 reads images[2]; the camera position returns null.
     */
    public ImageItem getImageAt(int i) {
        return showCamera ? (i == 0 ? null : images.get(i - 1)) : images
                .get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        ImageViewHolder holder;
        // The camera cell is inflated fresh on every call and convertView is ignored, so it never
        // carries a holder tag.
        if (getShowCamera() && position == 0) {
            view = inflater.inflate(R.layout.list_item_camera, parent, false);
            // Five pixels are taken off each side of the cell, leaving a visible gap between
            // cells.
            view.setLayoutParams(new AbsListView.LayoutParams(itemSize - 5, itemSize - 5));
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener != null) {
                        listener.onCameraClick(position);
                    }
                }
            });
        } else {
            // Because view types are recycled separately, a non-null convertView here is always an
            // image cell, and its tag holds the holder set in the ImageViewHolder constructor.
            if (convertView == null) {
                view = inflater.inflate(R.layout.list_item_image, parent, false);
                holder = new ImageViewHolder(view);
            } else {
                view = convertView;
                holder = (ImageViewHolder) view.getTag();
            }

            // The position and listener are bound again on every call, so click callbacks always
            // report the row the view currently shows.
            if (holder != null) {
                holder.bind(context,position, getImageAt(position), showCheckmark, multiSelect, itemSize, listener);
            }
        }
        return view;
    }

    public void addImageFirst(ImageItem image) {
        images.add(0, image);
        this.notifyDataSetChanged();
    }

    public void setListener(GridListener listener) {
        this.listener = listener;
    }

    public interface GridListener{
        void onCameraClick(int position);
        void onSelectClick(int position, ImageItem file);
        void onImageClick(int position, ImageItem file);
    }

    static class ImageViewHolder {
        ImageView imageView;
        ImageView checkmarkView;
        View maskView;
        View checkmarkLayout;

        /**
         * Stores itself as the view's tag, which is how getView finds it again when the view is
         * reused.
         */
        ImageViewHolder(View view){
            imageView = (ImageView) view.findViewById(R.id.image);
            checkmarkView = (ImageView) view.findViewById(R.id.checkmark);
            maskView = view.findViewById(R.id.mask);
            checkmarkLayout = view.findViewById(R.id.ly_checkmark);
            view.setTag(this);
        }

        /**
         * A null image, which is the case for the camera position, leaves the views exactly as
         * they were bound last time.
         */
        void bind(Context context, final int position,final ImageItem image, boolean showCheckmark, final boolean multiSelect, int itemSize, final GridListener listener){
            if(image != null) {
                if (showCheckmark) {
                    checkmarkView.setVisibility(View.VISIBLE);
                    if (image.isSelected()) {
                        checkmarkView.setImageResource(R.drawable.btn_pic_sel);
                        maskView.setVisibility(View.VISIBLE);
                    } else {
                        checkmarkView.setImageResource(R.drawable.btn_pic_def);
                        maskView.setVisibility(View.GONE);
                    }
                } else {
                    checkmarkView.setVisibility(View.GONE);
                }

                File imgFile = new File(image.getPath());

                if (imgFile.exists() || image.getPath().startsWith("http://")) {
                    String url = "file://"+ imgFile.getPath();
                    if(image.getPath().startsWith("http://")){
                        url = image.getPath();
                    }
                    ImageLoader.displayImage(context, url, imageView, ImageLoadOptions.ofSize(itemSize, itemSize));

                } else {
                    imageView.setImageResource(R.drawable.imgscan_pictures_no);
                }

                // Both listeners capture this call's position and image, which replaces any
                // handler left over from an earlier row.
                checkmarkLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onSelectClick(position, image);
                        }
                    }
                });

                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(listener != null) {
                            listener.onImageClick(position,image);
                        }
                    }
                });
            }
        }

    }

}
