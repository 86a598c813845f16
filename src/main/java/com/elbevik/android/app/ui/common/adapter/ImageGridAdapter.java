/*
 * Backs a grid of selectable image thumbnails built from a flat list of Image objects. getView
 * reuses rows through ViewHolder, and bindData sets the selection indicator and mask from each
 * Image's selected flag. It also starts an asynchronous Universal Image Loader request sized to a
 * square cell and forwards taps to OnImageItemListner. Selection lives on the Image objects
 * themselves: setmImages, select, setDefaultSelected and setAllSelected change it and then call
 * notifyDataSetChanged to redraw.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.elbevik.android.app.model.Image;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Description： 图片选择适配器  <br>
 */
@SuppressLint("NewApi")
public class ImageGridAdapter extends BaseAdapter {

    private LayoutInflater mInflater;
    private OnImageItemListner onImageItemListner;
    private ArrayList<Image> mImages = new ArrayList<>();
    private boolean showSelectIndicator = true;
    /**
     * Target edge, in pixels, of each decoded thumbnail.
     */
    final int mGridWidth;
    private DisplayImageOptions options;

    public ImageGridAdapter(Context mContext, boolean showSelectIndicator, int columnWidth) {
        mInflater = LayoutInflater.from(mContext);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        int width;
        // Display.getSize exists from API 13 on; older devices fall back to getWidth.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth(); // deprecated
        }
        // columnWidth acts as a divisor: a 1080-pixel-wide screen with 3 gives 360-pixel cells,
        // and 0 throws ArithmeticException.
        mGridWidth = width / columnWidth;
        this.showSelectIndicator = showSelectIndicator;
        // Power-of-two subsampling and RGB_565 at 2 bytes per pixel keep the bitmaps small; only
        // the disk cache is enabled.
        options = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .showImageOnFail(R.drawable.imgscan_pictures_no)
                .showImageOnLoading(R.drawable.imgscan_pictures_no)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheOnDisk(true).cacheInMemory(false)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    @Override
    public int getCount() {
        return mImages.size();
    }

    @Override
    public Image getItem(int position) {
        return mImages.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        // A fresh row is inflated once and its ViewHolder is stored as the tag, so recycled rows
        // skip the findViewById lookups.
        if (view == null) {
            view = mInflater
                    .inflate(R.layout.list_item_image, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        bindData(holder, i, getItem(i));
        return view;
    }

    void bindData(final ViewHolder viewHolder, final int index, final Image data) {
        // A null entry binds nothing, so the row keeps its previous content.
        if (data == null) {
            return;
        }
        // The mask is shown only for selected images, and only while indicators are visible.
        if (showSelectIndicator) {
            viewHolder.indicator.setVisibility(View.VISIBLE);
            if (data.isSelected()) {
                viewHolder.indicator.setImageResource(R.drawable.ico_optsel_org);
                viewHolder.mask.setVisibility(View.VISIBLE);
            } else {
                viewHolder.indicator.setImageResource(R.drawable.ico_optsel_gray);
                viewHolder.mask.setVisibility(View.GONE);
            }
        } else {
            viewHolder.indicator.setVisibility(View.GONE);
            viewHolder.mask.setVisibility(View.GONE);
        }
        final String imageURI = (data.getPath().startsWith("http://")
                || data.getPath().startsWith("https://")) ? data
                .getPath() : "file://" + data.getPath();
        // The tag records which URI this ImageView currently wants. A recycled row gets a new tag,
        // so the callbacks below drop results meant for an earlier image.
        viewHolder.image.setTag(imageURI);
        ImageLoader.getInstance().loadImage(imageURI,
                new ImageSize(mGridWidth, mGridWidth), options,
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view,
                                                FailReason failReason) {
                        if (imageUri.equals(viewHolder.image.getTag())) {
                            viewHolder.image
                                    .setImageResource(R.drawable.imgscan_pictures_no);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        if (imageUri.equals(viewHolder.image.getTag())) {
                            viewHolder.image.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                    }
                });

        // Listeners are set again on every bind so they capture this row's current index and
        // Image.
        viewHolder.checkmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageItemListner != null) {
                    onImageItemListner.onIndicatorClick(index, data);
                }
            }
        });

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览
                if (onImageItemListner != null) {
                    onImageItemListner.onImageClick(index, data);
                }
            }
        });
    }

    public void setOnImageItemListner(
            OnImageItemListner onImageItemListner) {
        this.onImageItemListner = onImageItemListner;
    }

    public ArrayList<Image> getmImages() {
        return mImages;
    }

    /**
     * Copies the items into the adapter's own list, so later changes to the caller's list are not
     * seen; a null or empty argument clears the grid.
     */
    public void setmImages(ArrayList<Image> mImages) {
        if (mImages != null && mImages.size() > 0) {
            this.mImages.clear();
            this.mImages.addAll(mImages);
        } else {
            this.mImages.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Updates the given Image objects, not mImages: each one becomes selected exactly when its
     * path appears in defaule_images. The grid shows the change only for objects it also holds.
     */
    public void setDefaultSelected(ArrayList<String> defaule_images, ArrayList<Image> default_image) {
        if (default_image != null && default_image.size() > 0) {
            for (Image image : default_image) {
                image.setSelected(defaule_images.contains(image.getPath()));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by path, so every entry with that path takes the given image's selected flag,
     * whether or not it is the same object.
     */
    public void select(Image image) {
        for (Image mImage : mImages) {
            if (mImage.getPath().equals(image.getPath())) {
                mImage.setSelected(image.isSelected());
            }
        }
        notifyDataSetChanged();
    }

    /**
     * When selecting, only images not yet selected count against select_size, taken in list order.
     * Example: five images with one already selected and select_size 2 end with three selected. A
     * select_size of 0 selects none, and a negative count never reaches 0, so every image is
     * selected. Clearing ignores select_size.
     */
    public void setAllSelected(boolean isAllSelected, int select_size) {
        if (mImages != null && mImages.size() > 0) {
            if (isAllSelected) {
                for (Image image : mImages) {
                    if (select_size == 0) {
                        break;
                    }
                    if (!image.isSelected()) {
                        image.setSelected(true);
                        select_size--;
                    }
                }
            } else {
                for (Image image : mImages) {
                    image.setSelected(false);
                }
            }

        }
        notifyDataSetChanged();
    }

    /**
     * Does not redraw; the change shows on the next bind or notifyDataSetChanged.
     */
    public void showSelectIndicator(boolean b) {
        showSelectIndicator = b;
    }

    /**
     * Callbacks receive the adapter position and the bound Image.
     */
    public interface OnImageItemListner {
        void onCameraClick(int index);

        void onImageClick(int index, Image data);

        void onIndicatorClick(int index, Image data);
    }

    static class ViewHolder {
        public ImageView image;
        public ImageView indicator;
        public View mask;
        public View checkmark;

        /**
         * indicator is the R.id.checkmark image that shows the state, while checkmark is the
         * R.id.ly_checkmark view that receives taps.
         */
        ViewHolder(View view) {
            image = (ImageView) view.findViewById(R.id.image);
            indicator = (ImageView) view.findViewById(R.id.checkmark);
            mask = view.findViewById(R.id.mask);
            checkmark = view.findViewById(R.id.ly_checkmark);
        }
    }
}
