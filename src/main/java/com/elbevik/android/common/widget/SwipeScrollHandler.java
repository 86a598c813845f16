package com.elbevik.android.common.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Slides a row of a SwipeListView: a message carries the row (obj), its scrollX at the start
 * (arg1) and the scrollX to reach (arg2); each step moves a fifth of the width left and posts
 * the next step until the row stands at the end.
 */
class SwipeScrollHandler extends Handler {

    private static final int STEP_DELAY_MS = 10;

    private final SwipeListView listView;

    SwipeScrollHandler(SwipeListView listView) {
        this.listView = listView;
    }

    @Override
    public void handleMessage(Message msg) {
        View view = (View) msg.obj;
        int from = msg.arg1;
        int to = msg.arg2;
        int step = Math.max(1, Math.abs(listView.getRightViewWidth()) / 5);
        int next = from < to ? Math.min(to, from + step) : Math.max(to, from - step);
        view.scrollTo(next, 0);
        if (next != to) {
            Message more = obtainMessage();
            more.obj = view;
            more.arg1 = next;
            more.arg2 = to;
            sendMessageDelayed(more, STEP_DELAY_MS);
        }
    }
}
