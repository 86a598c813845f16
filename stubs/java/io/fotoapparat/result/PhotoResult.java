// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.result;

import android.graphics.Bitmap;

import io.fotoapparat.parameter.Size;
import io.fotoapparat.photo.BitmapPhoto;
import io.fotoapparat.result.transformer.Transformer;

/** A taken picture: the frame the stand-in camera saw, of its view's size. */
public class PhotoResult {

    private final Size size;

    public PhotoResult(Size size) {
        this.size = size;
    }

    public PendingResult<BitmapPhoto> toBitmap(Transformer<Size, Size> sizeTransformer) {
        Size target = sizeTransformer.transform(size);
        Bitmap bitmap = Bitmap.createBitmap(Math.max(target.width, 1), Math.max(target.height, 1), Bitmap.Config.ARGB_8888);
        return new PendingResult<BitmapPhoto>(new BitmapPhoto(bitmap, 0));
    }
}
