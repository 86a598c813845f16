package com.elbevik.app.sst.module.timeline.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.List;

/**
 * Contract of the kindergarten growth publisher (YouErGrowPathPublishAct) and
 * GrowPathPublishPresenter.
 */
public interface GrowPathPublishContract {

    interface GrowPathPublishView extends MvpContract.MvpView {

        void onSendStart();

        void onClassListLoaded(List<WinChooseClass> classes);

        void onSendFailure();

        /**
         * The post is sent, its images uploaded.
         */
        void initRecognizer();

        /**
         * The video is uploaded: its URL.
         */
        void onVideoPathReady(String videoPath);

        /**
         * The post is added (AddGrowingV2): the answer's ids, which its images are uploaded to.
         */
        void onImagesReady(List<String> urls);
    }
}
