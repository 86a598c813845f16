/*
 * Shows the shared browser page and makes the header back button close the activity at once,
 * without checking the WebView's history.
 */
package com.elbevik.app.sst.ui.activity.learningonline;

import android.view.View;

import com.elbevik.app.sst.ui.activity.common.BrowserViewAct;

public class SearchTaskHtmlAct extends BrowserViewAct
{
    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
