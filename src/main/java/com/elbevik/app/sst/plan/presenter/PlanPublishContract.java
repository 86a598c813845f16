/*
 * Groups the two sides of plan publishing. PlanPublishActions is what PlanPublishPresenter
 * implements to compress, upload and publish. PlanPublishView receives input clearing, publish
 * success or failure, and the joined paths of uploaded files.
 */
package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.ArrayList;

public class PlanPublishContract {
    interface PlanPublishActions {
        void publishPlan(String userId, String title, String content, String foodType, String sendDate,
                               String schoolId, String classId, String fileUrl);
        void uploadImagesAndPublish(ArrayList<ImageItem> selImageList, String title, String remark);

        void collectTempFiles(ArrayList<ImageItem> selImageList);
        void clearTempFiles();
    }

    public interface PlanPublishView extends MvpContract.MvpView {
        void clearInput();

        void onPublishSuccess();
        void onPublishFailed();

        void onUploadSuccess(String fileUrl);
    }
}
