// Stand-in for Fotoapparat 1.x (io.fotoapparat): a camera device stand-in, written from its callers.
package io.fotoapparat.parameter;

public class Size {

    public final int width;
    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
