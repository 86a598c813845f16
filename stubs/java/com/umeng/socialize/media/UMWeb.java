// Stand-in for the Umeng share SDK (com.umeng.socialize): no share service here, written from its callers.
package com.umeng.socialize.media;

/** One piece of share content. */
public class UMWeb {

    private String url;
    private String title;
    private String description;
    private UMImage thumb;

    public UMWeb(String url) {
        this.url = url;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setThumb(UMImage thumb) {
        this.thumb = thumb;
    }
}
