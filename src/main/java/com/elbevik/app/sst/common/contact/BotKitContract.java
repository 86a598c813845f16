/*
 * Declares a chat screen's view and presenter: the presenter uploads images and sets or clears the
 * visitor on a BotKitClient, and the view shows uploaded image paths or resets its upload state.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;
import com.sytatia.botkit.BotKitClient;

import java.util.ArrayList;
import java.util.List;

public interface BotKitContract {

    interface View extends MvpContract.MvpView {

        void showUploadedImages(List<String> imagelist);

        void resetUploadState();
    }

    interface Presenter {

        void uploadImages(ArrayList<ImageItem> compressImages);

        void attachVisitor(BotKitClient client);

        void detachVisitor(BotKitClient client);
    }

}
