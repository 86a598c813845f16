package com.elbevik.app.sst.common.widget;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * The item animator of the refreshed course lists: rows fade and move as the support library's
 * DefaultItemAnimator animates them.
 */
public class RecItemRefreshAnimotion extends DefaultItemAnimator {
}
