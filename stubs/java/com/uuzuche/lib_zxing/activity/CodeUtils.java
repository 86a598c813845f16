// Stand-in for zxing-library (com.uuzuche.lib_zxing): hands a scanner fragment its layout and declares the scan callback.
package com.uuzuche.lib_zxing.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.LayoutRes;

public class CodeUtils {
    public static final String LAYOUT_ID = "layout_id";

    /** The fragment shows this layout over its camera preview. */
    public static void setFragmentArgs(CaptureFragment captureFragment, @LayoutRes int layoutId) {
        if (captureFragment == null || layoutId == -1) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putInt(LAYOUT_ID, layoutId);
        captureFragment.setArguments(bundle);
    }

    public interface AnalyzeCallback {
        void onAnalyzeSuccess(Bitmap mBitmap, String result);

        void onAnalyzeFailed();
    }
}
