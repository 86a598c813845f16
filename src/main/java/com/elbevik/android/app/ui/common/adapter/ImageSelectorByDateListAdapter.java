/*
 * Shows images grouped by day in a sectioned RecyclerView: each ImageGroup is one section with a
 * header and one thumbnail cell per image, and no section has a footer. The header shows the
 * group's date and a select-all checkbox. setData keeps the given list and redraws, and the
 * section counts and binds read that list directly. Selection state lives on each Image and on
 * ImageGroup.allcheck. Taps are only forwarded to OnImageItemClickListner; within the adapter,
 * only setSelectedDefaultImage changes that state. getAllImages flattens the sections in order so
 * a position across all groups can be found.
 */
package com.elbevik.android.app.ui.common.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.elbevik.android.app.model.Image;
import com.elbevik.android.app.model.ImageGroup;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.framework.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Description： 图片按时间分组适配器  <br>
 */
@SuppressLint("NewApi")
public class ImageSelectorByDateListAdapter extends
        SectionedRecyclerViewAdapter<ImageHeaderHolder, ImageItemHolder, RecyclerView.ViewHolder> {

    private List<ImageGroup> allImageGroups;
    private Context mContext;
    private LayoutInflater mInflater;
    private boolean showSelectIndicator = true;
    /**
     * Edge in pixels of each requested thumbnail, a third of the screen width: 1080 gives 360.
     */
    final int mGridWidth;
    private DisplayImageOptions options;
    private ImageLoader imageLoder;
    private OnImageItemClickListner onImageItemClickListner;

    public ImageSelectorByDateListAdapter(Context context) {
        this.mContext = context;
        mInflater = LayoutInflater.from(mContext);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        int width;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth(); // deprecated
        }
        mGridWidth = width / 3;
        options = new DisplayImageOptions.Builder()
                .showImageOnFail(R.drawable.imgscan_pictures_no)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        imageLoder = ImageLoader.getInstance();
    }

    /**
     * Keeps a reference to the caller's list, so later changes to it appear on the next redraw.
     */
    public void setData(ArrayList<ImageGroup> imageGroupArrayList) {
        this.allImageGroups = imageGroupArrayList;
        notifyDataSetChanged();
    }


    @Override
    protected int getSectionCount() {
        return allImageGroups == null ? 0 : allImageGroups.size();
    }

    @Override
    protected int getItemCountForSection(int section) {
        // getImageLists never returns null, so a group without images counts as 0 items.
        return allImageGroups == null ? 0 : allImageGroups.get(section).getImageLists().size();
    }

    @Override
    protected boolean hasFooterInSection(int section) {
        return false;
    }

    @Override
    protected ImageHeaderHolder onCreateSectionHeaderViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_image_selector_header, parent, false);
        return new ImageHeaderHolder(view);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateSectionFooterViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    protected ImageItemHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_single_image, parent, false);
        return new ImageItemHolder(view);
    }

    @Override
    protected void onBindSectionHeaderViewHolder(ImageHeaderHolder holder, final int section) {
        final ImageGroup imageGroup = allImageGroups.get(section);
        String picTime = imageGroup.getTime();
        try {
            // A time stored as yyyy-MM-dd is shown in the yyyy年MM月dd日 form. If parsing or
            // formatting throws, the stored text is shown unchanged.
            picTime = DateUtils.format(DateUtils.parse(picTime, "yyyy-MM-dd"), "yyyy年MM月dd日");
        } catch (Exception e) {
        }
        holder.tvGroupDate.setText(picTime);
        holder.cbSelectAll.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
        // The box is reset from allcheck on each bind. The click below only reports the section,
        // so the box reflects allcheck again whenever the header is rebound.
        holder.cbSelectAll.setChecked(imageGroup.isAllcheck());
        holder.cbSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageItemClickListner != null) {
                    onImageItemClickListner.onItemGroupImageIndicatorClick(section, imageGroup);
                }
            }
        });
    }

    @Override
    protected void onBindSectionFooterViewHolder(RecyclerView.ViewHolder holder, final int section) {
    }

    @Override
    protected void onBindItemViewHolder(final ImageItemHolder holder, final int section, final int position) {
        final ImageGroup imageGroup = allImageGroups.get(section);
        final Image image = imageGroup.getImageLists().get(position);
        if (image == null) {
            return;
        }
        holder.lySelect.setVisibility(showSelectIndicator ? View.VISIBLE : View.GONE);
        holder.mask.setVisibility(image.isSelected() ? View.VISIBLE : View.GONE);
        holder.cbSelect.setChecked(image.isSelected());
        final File imageFile = new File(image.getPath());
        // Only paths that exist as files are loaded; others get the placeholder and a cleared tag.
        if (imageFile.exists()) {
            final String imageURI = imageFile.getPath()
                    .startsWith("http://") ? imageFile.getPath()
                    : "file://" + imageFile.getPath();
            // The tag holds the URI requested for this view, and a load is skipped when the
            // view already shows or is loading it. A result is applied only if the tag still
            // names its URI.
            if (holder.image.getTag() == null || !imageURI.equals(holder.image.getTag().toString())) {
                holder.image.setTag(imageURI);
                imageLoder.loadImage(imageURI,
                        new ImageSize(mGridWidth, mGridWidth), options,
                        new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String imageUri, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String imageUri,
                                                        View view, FailReason failReason) {
                                if (!imageURI.equals(holder.image.getTag())) {
                                    return;
                                }
                                // Clearing the tag lets a later bind retry this image instead of
                                // skipping it as already requested.
                                holder.image.setTag(null);
                                holder.image
                                        .setImageResource(R.drawable.imgscan_pictures_no);
                            }

                            @Override
                            public void onLoadingComplete(String imageUri,
                                                          View view, Bitmap loadedImage) {
                                if (!imageURI.equals(holder.image.getTag())) {
                                    return;
                                }
                                holder.image.setImageBitmap(loadedImage);
                            }

                            @Override
                            public void onLoadingCancelled(String imageUri, View view) {
                                // A cancelled load clears the tag for the same reason, so the
                                // image is requested again on the next bind.
                                if (imageURI.equals(holder.image.getTag())) {
                                    holder.image.setTag(null);
                                }
                            }
                        });
            }

        } else {
            // A null tag means no load is pending, so if this holder is later bound to an existing
            // file, that file will be loaded.
            holder.image.setTag(null);
            holder.image
                    .setImageResource(R.drawable.imgscan_pictures_no);
        }

        holder.lySelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onImageItemClickListner != null) {
                    onImageItemClickListner.onItemIndicatorClick(section, position, image, imageGroup);
                }
            }
        });


        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 预览
                if (onImageItemClickListner != null) {
                    onImageItemClickListner.onItemImageClick(section, position, image, imageGroup);
                }
            }
        });

    }

    /**
     * Builds a new list on each call, with sections in order and images in order within each
     * section.
     */
    public List<Image> getAllImages() {
        List<Image> allImages = new ArrayList<>();
        if (allImageGroups != null) {
            for (int i = 0; i < allImageGroups.size(); i++) {
                allImages.addAll(allImageGroups.get(i).getImageLists());
            }
        }
        return allImages;
    }

    /**
     * Returns the flattened index of the first selected image. Example: sections [a, b] and [c, d]
     * with only c selected give 2. With nothing selected the result is 0, the same as when the
     * first image is selected.
     */
    public int getFirstIndex() {
        int firstIndex = 0;
        List<Image> allImages = getAllImages();
        for (Image image : allImages) {
            if (image.isSelected()) {
                firstIndex = allImages.indexOf(image);
                break;
            }
        }
        return firstIndex;
    }

    /**
     * Must follow setData with a non-null list. Each image is selected exactly when its path is in
     * paths. A group's allcheck ends true only when every image in it is selected, so a group with
     * no images gets true.
     */
    public void setSelectedDefaultImage(ArrayList<String> paths) {
        for (int i = 0; i < allImageGroups.size(); i++) {
            boolean isAllCheckItem = true;
            ArrayList<Image> images = allImageGroups.get(i).getImageLists();
            for (int j = 0; j < images.size(); j++) {
                if (paths.contains(images.get(j).getPath())) {
                    images.get(j).setSelected(true);
                } else {
                    images.get(j).setSelected(false);
                    isAllCheckItem = false;
                }
            }
            allImageGroups.get(i).setAllcheck(isAllCheckItem);
        }
        notifyDataSetChanged();
    }

    /**
     * The value is only stored; it shows after the next bind or notifyDataSetChanged.
     */
    public void  showSelectIndicator(boolean showSelectIndicator) {
        this.showSelectIndicator = showSelectIndicator;
    }

    public void setOnImageItemClickListner(OnImageItemClickListner onImageItemClickListner) {
        this.onImageItemClickListner = onImageItemClickListner;
    }

    /**
     * section is the group index and position is the index within that group.
     */
    public interface OnImageItemClickListner {
        void onItemGroupImageIndicatorClick(int section, ImageGroup imageGroup);

        void onItemIndicatorClick(int section, int position, Image image, ImageGroup imageGroup);

        void onItemImageClick(int section, int position, Image image, ImageGroup imageGroup);
    }
}
