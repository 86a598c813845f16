package com.elbevik.app.sst.common.widget.spannable;

import android.view.View;

/**
 * Told when a link that URLFilter marked in a text is tapped.
 */
public interface URLClickListener {
    void onUrlClick(View view, String url);
}
