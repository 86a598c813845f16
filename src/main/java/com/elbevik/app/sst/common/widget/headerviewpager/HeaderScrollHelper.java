package com.elbevik.app.sst.common.widget.headerviewpager;

import android.view.View;

/**
 * The scrolling of a page under a collapsing header.
 */
public class HeaderScrollHelper {

    /** A page that names the view which scrolls its content. */
    public interface ScrollableContainer {
        View getScrollableView();
    }
}
