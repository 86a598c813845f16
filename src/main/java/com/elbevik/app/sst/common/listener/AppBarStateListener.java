/*
 * Turns AppBarLayout offset changes into three states (expanded, collapsed or in between) and
 * calls the abstract onStateChanged only when the state changes, not on every scroll step.
 */
package com.elbevik.app.sst.common.listener;

import android.support.design.widget.AppBarLayout;

public abstract class AppBarStateListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State mCurrentState = State.IDLE;

    /**
     * 当偏移改变时回调
     */
    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int i) {
        // Offset 0 means fully expanded, and a magnitude at or beyond the total scroll range means
        // collapsed. With a range of 200, offset -50 fires nothing because the state starts as
        // IDLE, and then -200 fires COLLAPSED.
        if (i == 0) {
            if (mCurrentState != State.EXPANDED) {
                onStateChanged(appBarLayout, State.EXPANDED);
            }
            mCurrentState = State.EXPANDED;
        } else if (Math.abs(i) >= appBarLayout.getTotalScrollRange()) {
            if (mCurrentState != State.COLLAPSED) {
                onStateChanged(appBarLayout, State.COLLAPSED);
            }
            mCurrentState = State.COLLAPSED;
        } else {
            if (mCurrentState != State.IDLE) {
                onStateChanged(appBarLayout, State.IDLE);
            }
            mCurrentState = State.IDLE;
        }
    }

    /**
     * 当状态改变时回调
     *
     * @param appBarLayout appBar
     * @param state        改变后的状态
     */
    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
