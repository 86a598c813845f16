/*
 * Builds a three-column image grid grouped by day, where every header row carries the date of the
 * images below it plus a select-all box. setImages turns a list of images into the flat items list
 * of headers, an optional camera cell and image cells. addImage inserts a new image into today's
 * section. applySelection and the convert callbacks then draw selection state from those items.
 * Clicks on the camera cell, a checkmark, a header box or an image go to the GroupSelectListener.
 */
package com.elbevik.app.library.image.adapter;

import android.content.Context;
import android.graphics.Point;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseSectionQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.SectionEntity;
import com.elbevik.app.library.image.R;
import com.elbevik.app.library.image.model.ImageGridItem;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.image.model.ImageSelectConfig;
import com.elbevik.app.library.image.media.SelectMode;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.image.ImageLoadOptions;
import com.elbevik.app.library.support.util.image.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

public class ImageGroupSelectorGridAdapter extends
        BaseSectionQuickAdapter<ImageGridItem, BaseViewHolder> {

    private boolean showCheckmark = true;
    private boolean showCamera = true;
    private ArrayList<ImageItem> images = new ArrayList<ImageItem>();
    private ArrayList<String> dates = new ArrayList<String>();
    /**
     * The list of headers and cells handed to the base adapter's constructor; every method here
     * edits it in place and then calls notifyDataSetChanged.
     */
    private ArrayList<ImageGridItem> items;
    /**
     * Holds the camera cell created by setImages, so addImage can tell whether it is still in
     * items.
     */
    private ImageGridItem cameraItem;
    private ImageSelectConfig config;
    private Context context;
    private GroupSelectListener listener;
    int itemWidth;

    @Override
    protected void convert(BaseViewHolder helper, ImageGridItem item) {
        convertSectionItem(helper, item);
    }

    @Override
    protected void convertHead(BaseViewHolder helper, ImageGridItem item) {
        convertHeaderView(helper, item);
    }

    public ImageGroupSelectorGridAdapter(Context context, ImageSelectConfig config, ArrayList<ImageGridItem> items) {
        super(R.layout.list_item_group_image,R.layout.item_image_selector_header,items);
        this.items = items;
        this.context = context;
        this.config = config;

		/* 获得屏幕的宽高属性 */
        WindowManager wm = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        int width = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            wm.getDefaultDisplay().getSize(size);
            width = size.x;
        } else {
            width = wm.getDefaultDisplay().getWidth();
        }
        // The column count is fixed at three, so each cell is one third of the screen width in
        // pixels and images are decoded at that size.
        this.itemWidth = width / 3;
    }

    public void setShowCheckmark(boolean showCheckmark) {
        this.showCheckmark = showCheckmark;
    }

    public boolean getShowCamera() {
        return showCamera;
    }

    public void setDates(ArrayList<String> dates) {

    }

    /**
     * Matches items by path only and marks each match as selected. The item's checked flag becomes
     * true when the two day strings differ or when the given image is selected. Headers and the
     * camera cell are skipped.
     */
    public void applySelection(ArrayList<ImageItem> images) {
        if (images == null || items == null || items.size() <= 0) {
            return;
        }
        for (ImageGridItem item : items) {
            if (!item.isHeader && !item.t.isShowCamera()) {
                for (ImageItem imageItem : images) {
                    if (imageItem != null && item.t.getPath().equals(imageItem.getPath())) {
                        item.t.setSelected(true);
                        item.setChecked(!item.t.getTimeStr("yyyy-MM-dd").equals(imageItem.getTimeStr("yyyy-MM-dd")) || imageItem.isSelected());
                    }
                }
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Keeps a reference to the caller's list rather than a copy, so clearing it later in the else
     * branch clears the caller's list too.
     */
    public void setImages(ArrayList<ImageItem> images) {
        if (images != null && images.size() > 0) {
            items.clear();
            dates.clear();
            this.images = images;
            for (int i = 0; i < images.size(); i++) {
                ImageItem image = images.get(i);
                String date = image.getTimeStr("yyyy-MM-dd");
                // A header is added the first time a day appears, so images must arrive grouped by
                // day. An image whose day returns after another day falls under whatever header
                // came last.
                if (!dates.contains(date)) {
                    items.add(new ImageGridItem(true, date, false));
                    dates.add(date);
                }
                // The camera cell sits right after the first header and before the first image.
                if (i == 0 && getShowCamera()) {
                    ImageItem cameraItem = new ImageItem(true);
                    this.cameraItem = new ImageGridItem(cameraItem);
                    items.add(this.cameraItem);
                }
                items.add(new ImageGridItem(image));

            }
        } else {
            this.images.clear();
            items.clear();
        }
        notifyDataSetChanged();
    }

    public ArrayList<ImageItem> getImages() {
        return images;
    }

    protected void convertSectionItem(BaseViewHolder helper, ImageGridItem item) {
        this.bindImage(helper, item.t);
    }

    /**
     * Draws the day label and the select-all state from the item's checked flag.
     */
    protected void convertHeaderView(final BaseViewHolder helper, final ImageGridItem item) {
        helper.setText(R.id.tv_group_date, item.getHeader());
        if (item.isChecked()) {
            helper.setChecked(R.id.cb_select_all, true);
            helper.setBackgroundRes(R.id.cb_select_all, R.drawable.btn_pic_sel);
        } else {
            helper.setChecked(R.id.cb_select_all, false);
            helper.setBackgroundRes(R.id.cb_select_all, R.drawable.btn_pic_def);
        }
        //单选 隐藏选择框
        if (isMultiMode()) {
            // With BaseViewHolder.setGone, true means visible, so the select-all box shows only in
            // multi-select mode.
            helper.setGone(R.id.cb_select_all, true);
        } else {
            helper.setGone(R.id.cb_select_all, false);
        }
        // The checked flag passed to the listener is its value at click time; the adapter does not
        // change it here.
        helper.getView(R.id.cb_select_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupSelectClick(helper.getLayoutPosition(), item.isChecked(), item);
                }
            }
        });

    }

    private boolean isMultiMode(){
        return config.getSelectCountMode() == SelectMode.MODE_MULTI.getValue();
    }

    private void bindImage(final BaseViewHolder helper, final ImageItem image) {
        if (image.isShowCamera()) {
            bindCamera(helper);
        } else {
            bindImageContent(helper, image);
        }
    }

    private void bindImageContent(final BaseViewHolder helper, final ImageItem image) {
        // A cell layout holds both the camera view and the image view, and they are switched on
        // and off because cells of either kind can be reused for each other.
        helper.setGone(R.id.list_item_camera, false);
        helper.setGone(R.id.img_layout, true);
        ImageView imageView = helper.getView(R.id.image);
        ImageView checkmarkView = helper.getView(R.id.checkmark);
        View maskView = helper.getView(R.id.mask);
        View ly_checkmark = helper.getView(R.id.ly_checkmark);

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
            String url = "file://" + imgFile.getPath();
            if (image.getPath().startsWith("http://")) {
                url = image.getPath();
            }
            ImageLoader.displayImage(context, url, imageView, ImageLoadOptions.ofSize(itemWidth, itemWidth));

        } else {
            imageView.setImageResource(R.drawable.imgscan_pictures_no);
        }

        ly_checkmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition counts headers and the camera cell, so this position is a
                    // row in items, not an index into images.
                    listener.onSelectClick(helper.getAdapterPosition(), image);
                }
            }
        });

        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onImageClick(helper.getAdapterPosition(), image);
                }
            }
        });
    }

    private void bindCamera(final BaseViewHolder helper) {
        helper.setGone(R.id.list_item_camera, true);
        helper.setGone(R.id.img_layout, false);
        helper.getView(R.id.list_item_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCameraClick();
                }
            }
        });
    }


    /**
     * The image always goes under today's date, whatever its own timestamp is.
     */
    public void addImage(ImageItem image) {
        String date = DateUtils.format(new Date(), "yyyy-MM-dd");
        if (!dates.contains(date)) {
            dates.add(date);
            items.add(new ImageGridItem(true, date, false));

            // When a new day section is opened and the camera cell is not present,
            // updateCameraItem appends it after the new header.
            if (!items.contains(cameraItem)) {
                updateCameraItem();
            }
        }
        // Finds the header that follows today's section and inserts there. For example, with
        // headers at rows 0 and 5 and today's header at row 0, the image lands at row 5, the end
        // of that section. If today's section is last, it is appended at the end.
        int index = items.size();
        boolean inSection = false;
        for (int i = 0; i < items.size(); i++) {
            ImageGridItem item = items.get(i);
            if (item.isHeader) {
                // inSection is set by the previous header, so the loop stops at the first header
                // after today's.
                if (inSection) {
                    index = i;
                    break;
                }
                inSection = date.equals(item.getHeader());
            }
        }
        items.add(index, new ImageGridItem(image));
        notifyDataSetChanged();
    }

    /**
     * Only acts while showCamera is true. It removes a stored camera cell that is present and adds
     * one that is missing. When none was ever stored, it appends a new camera cell without saving
     * it in cameraItem.
     */
    private void updateCameraItem() {
        if (getShowCamera())
            if (cameraItem != null) {
                if (items.contains(cameraItem)) {
                    items.remove(cameraItem);
                } else {
                    items.add(cameraItem);
                }
            } else {
                ImageItem imageItem = new ImageItem(true);
                items.add(new ImageGridItem(imageItem));
            }
    }

    public void setListener(GroupSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Header positions come from getLayoutPosition and cell positions from getAdapterPosition, so
     * both are rows in items.
     */
    public interface GroupSelectListener {
        void onCameraClick();

        void onSelectClick(int position, ImageItem file);

        void onGroupSelectClick(int position, boolean isSelect, ImageGridItem item);

        void onImageClick(int position, ImageItem file);
    }
}
