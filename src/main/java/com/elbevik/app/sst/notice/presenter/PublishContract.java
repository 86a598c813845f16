/*
 * Pairs the notice publishing screen's presenter and view. The presenter uploads the selected
 * images, submits a notice built from the typed text, dates, file info and flags, and clears a
 * draft. The view gets the uploaded file info back, clears its input and shows the resulting
 * notice.
 */
package com.elbevik.app.sst.notice.presenter;

import android.content.Intent;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.ArrayList;

public interface PublishContract {

    interface Presenter {

        void publishNotice(ArrayList<ImageItem> selectImages, String title, String content);

        void submitNotice(ArrayList<ImageItem> selectImages, String title, String content, String sendDate, String beginDate, String endDate, String fileInfo, String reveiverCode, String sender, boolean isMarketingMsg, boolean mustSign);

        void uploadImages(ArrayList<ImageItem> selectImages);

        void clearDraft();
    }

    interface View2 extends MvpContract.MvpView<PublishPresenter> {
        void onImageUploaded(String fileInfo);

        void clearInput();

        void showNotice(Notice notice);

        void handleActivityResult(Intent data);
    }
}
