package com.elbevik.app.sst.common.util.expression;

import com.elbevik.app.sst.R;

import java.util.Arrays;

/**
 * The face expressions of the input box: the first page's 24 and the second page's rest, each
 * image beside the name that is sent in its place (the names EmoticonParser reads back).
 */
public class Expressions {

    private static final int[] FACES = new int[]{
            R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4,
            R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8,
            R.drawable.face9, R.drawable.face10, R.drawable.face11, R.drawable.face12,
            R.drawable.face13, R.drawable.face14, R.drawable.face15, R.drawable.face16,
            R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20,
            R.drawable.face21, R.drawable.face22, R.drawable.face23, R.drawable.face24,
            R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28,
            R.drawable.face29, R.drawable.face30, R.drawable.face31, R.drawable.face32,
            R.drawable.face33, R.drawable.face34, R.drawable.face35, R.drawable.face36,
            R.drawable.face37, R.drawable.face38, R.drawable.face39, R.drawable.face40,
            R.drawable.face41, R.drawable.face42, R.drawable.face43, R.drawable.face44,
            R.drawable.face45};

    public static int[] expressionImgs = Arrays.copyOfRange(FACES, 0, 24);
    public static String[] expressionImgNames = names(1, 24);

    public static int[] expressionImgs1 = Arrays.copyOfRange(FACES, 24, FACES.length);
    public static String[] expressionImgNames1 = names(25, FACES.length);

    /** The names "[//faceN]" for N from first to last. */
    private static String[] names(int first, int last) {
        String[] names = new String[last - first + 1];
        for (int i = 0; i < names.length; i++) {
            names[i] = "[//face" + (first + i) + "]";
        }
        return names;
    }
}
