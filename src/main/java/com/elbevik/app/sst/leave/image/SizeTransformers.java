package com.elbevik.app.sst.leave.image;

import io.fotoapparat.parameter.Size;
import io.fotoapparat.result.transformer.Transformer;

/**
 * Transformer Factory Methods for camera-,picture- and preview- size-transformations.
 * <p>
 * Transformer用于调整相机尺寸的工厂
 */
public class SizeTransformers {

    /**
     * Create a transformer, which returns a size with the same width and same
     * height, as the parameter.
     * 与输入参数相同的宽和高的转换器
     * @return Transformer to return same size.
     */
    public static Transformer<Size, Size> identity() {
        // Returns the very instance it receives, not a new Size.
        return new Transformer<Size, Size>() {
            @Override
            public Size transform(Size size) {
                return size;
            }
        };
    }

    /**
     * Create a transformer, which returns a new size that fits into the passed bounds.
     * <p>
     * The returned size will match the aspect ratio of the input.
     * <p>
     * 创建一个将尺寸缩放到给定范围内的转换器
     *
     * @param maxWidth  Maximum width to fit into
     * @param maxHeight Maximum height to fit into
     * @return Transformer to scale an input to be lower or equals to new bounds
     */
    public static Transformer<Size, Size> scaleTo(final int maxWidth, final int maxHeight) {
        return new Transformer<Size, Size>() {
            @Override
            public Size transform(Size size) {
                // Only the longer input side and the larger bound are compared. Sizes already
                // within the larger bound come back unchanged and are never enlarged. Example:
                // 3000x2000 with bounds 1500x1500 gives scale 0.5 and a result of 1500x1000. The
                // int cast truncates fractions.
                int max = Math.max(size.width, size.height);
                int maxBounds = Math.max(maxWidth, maxHeight);
                float scale = maxBounds >= max ? 1 : maxBounds / (float) max;
                return new Size(
                        (int) (size.width * scale),
                        (int) (size.height * scale)
                );
            }
        };
    }
}
