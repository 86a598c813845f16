package com.elbevik.app.sst.module.frame.home;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * Contract for the frame's web pages, driven by RequestPresenter.
 */
public interface FrameContract {

    interface FrameView extends MvpContract.MvpView {

        boolean isActive();
    }
}
