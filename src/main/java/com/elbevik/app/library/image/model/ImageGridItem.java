package com.elbevik.app.library.image.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the date-grouped picture grid: a date header (checked when all its pictures are
 * chosen) or a picture.
 */
public class ImageGridItem extends SectionEntity<ImageItem> {

    private boolean checked;

    public ImageGridItem(boolean isHeader, String header, boolean checked) {
        super(isHeader, header);
        this.checked = checked;
    }

    public ImageGridItem(ImageItem image) {
        super(image);
    }

    public String getHeader() {
        return header;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
