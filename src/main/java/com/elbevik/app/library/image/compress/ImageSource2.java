package com.elbevik.app.library.image.compress;

import java.io.IOException;
import java.io.InputStream;

/**
 * Source of image bytes for compression. CompressEngine opens it four times per compressed image,
 * so every openStream call must return a new stream from the start.
 */
public interface ImageSource2 {
    InputStream openStream() throws IOException;

    String getCacheKey();
}
