/*
 * Declares the two sides of a screen that posts text with images or a video. The actions a
 * presenter offers run from a single submit, through file, image, combined and video uploads and
 * local video handling, to a release call. The view callbacks report success, show chosen paths
 * and classes, toggle the submit button and clear the input. Nothing here enforces a call order.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.video.model.VideoInfo;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.upload.GroupInfo;
import com.elbevik.app.sst.trends.model.GrowPathInterfaceExtra;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public interface GrowPathContract {

    interface GrowPathActions {

        void submit(GrowPathInterfaceExtra interfaceExtra);
        void submitGrowPath(GrowPathInterfaceExtra interfaceExtra, boolean isAddVideo, String content, VideoInfo videoInfo, ArrayList<ImageItem> files, int type);
        void submitFiles(List<File> files, GroupInfo groupInfo);
        void submitImages(ArrayList<ImageItem> files, GroupInfo groupInfo);
        void submitImagesAndVideo(ArrayList<ImageItem> files, VideoInfo videoInfo);
        void submitVideo(String recordPath, String recordId, int type);
        void handleVideo(String filePath);
        void release();
    }

    interface GrowPathView extends MvpContract.MvpView<PublishPresenter2>{

        void onPublishSuccess();
        void showPaths(List<String> paths);
        void showClasses(List<WinChooseClass> classes);
        void publishWithVideo(String videoPath);
        boolean isLoading();
        void setSubmitEnabled(boolean enabled);
        void clearInput();
    }
}
