// Stand-in for chrisbanes PhotoView (com.github.chrisbanes.photoview): the zoom and pan handler of the served PhotoView 1.2.4.
package com.github.chrisbanes.photoview;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {
    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
