package com.elbevik.app.sst.common.util.expression;

import com.elbevik.app.sst.R;

/**
 * The face expressions of the input box: the first page's 24 and the second page's rest, each
 * image beside the name that is sent in its place (the names EmoticonParser reads back).
 */
public class Expressions {

    public static int[] expressionImgs = new int[]{
            R.drawable.face1, R.drawable.face2, R.drawable.face3, R.drawable.face4,
            R.drawable.face5, R.drawable.face6, R.drawable.face7, R.drawable.face8,
            R.drawable.face9, R.drawable.face10, R.drawable.face11, R.drawable.face12,
            R.drawable.face13, R.drawable.face14, R.drawable.face15, R.drawable.face16,
            R.drawable.face17, R.drawable.face18, R.drawable.face19, R.drawable.face20,
            R.drawable.face21, R.drawable.face22, R.drawable.face23, R.drawable.face24};

    public static String[] expressionImgNames = new String[]{
            "[//face1]", "[//face2]", "[//face3]", "[//face4]", "[//face5]", "[//face6]",
            "[//face7]", "[//face8]", "[//face9]", "[//face10]", "[//face11]", "[//face12]",
            "[//face13]", "[//face14]", "[//face15]", "[//face16]", "[//face17]", "[//face18]",
            "[//face19]", "[//face20]", "[//face21]", "[//face22]", "[//face23]", "[//face24]"};

    public static int[] expressionImgs1 = new int[]{
            R.drawable.face25, R.drawable.face26, R.drawable.face27, R.drawable.face28,
            R.drawable.face29, R.drawable.face30, R.drawable.face31, R.drawable.face32,
            R.drawable.face33, R.drawable.face34, R.drawable.face35, R.drawable.face36,
            R.drawable.face37, R.drawable.face38, R.drawable.face39, R.drawable.face40,
            R.drawable.face41, R.drawable.face42, R.drawable.face43, R.drawable.face44,
            R.drawable.face45};

    public static String[] expressionImgNames1 = new String[]{
            "[//face25]", "[//face26]", "[//face27]", "[//face28]", "[//face29]", "[//face30]",
            "[//face31]", "[//face32]", "[//face33]", "[//face34]", "[//face35]", "[//face36]",
            "[//face37]", "[//face38]", "[//face39]", "[//face40]", "[//face41]", "[//face42]",
            "[//face43]", "[//face44]", "[//face45]"};
}
