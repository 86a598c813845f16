// Stand-in for SimpleLineView (com.robog.library): two points on a grid of columns x rows, numbered from 1 row by row.
package com.robog.library;

public class PixelPath {
    private final int columns;
    private final int rows;
    private final int[] points;

    public PixelPath(int columns, int rows, int[] points) {
        this.columns = columns;
        this.rows = rows;
        this.points = points;
    }

    /** The point's position in a view of the given size, kept inset from its edges. */
    public float[] point(int which, int width, int height, float inset) {
        int index = points[which] - 1;
        float column = index % columns;
        float row = index / columns;
        return new float[]{
                inset + column / Math.max(columns - 1, 1) * (width - 2 * inset),
                inset + row / Math.max(rows - 1, 1) * (height - 2 * inset)};
    }
}
