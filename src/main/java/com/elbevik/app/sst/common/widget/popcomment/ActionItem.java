/*
 * A mutable pair of a drawable resource id and a title that describes one button in
 * CommentPopupWindow.
 */
package com.elbevik.app.sst.common.widget.popcomment;

public class ActionItem {

    /**
     * CommentPopupWindow passes this to getDrawable, so it must name an existing drawable
     * resource.
     */
    public int imageId;
    public CharSequence title;

    public ActionItem(int imageId, CharSequence title) {
        this.imageId = imageId;
        this.title = title;
    }

    public int getImageId() {
        return imageId;
    }

    public CharSequence getTitle() {
        return title;
    }


    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }
}
