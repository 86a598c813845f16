package com.elbevik.app.sst.module.recipe.presenter;

import android.content.Context;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.notice.presenter.MvpViewForwarder;
import com.elbevik.app.sst.plan.presenter.PlanPublishContract;
import com.elbevik.app.sst.plan.presenter.PlanPublishPresenter;

import java.util.ArrayList;

/**
 * The live recipe publishing (PlanPublishPresenter: pictures compressed and uploaded, then AddFood)
 * under the names the kindergarten's publishing screen calls, its callbacks handed on to
 * RecipePublishContract.PublishView.
 */
public class RecipePublishPresenter extends PlanPublishPresenter {

    public RecipePublishPresenter(RecipePublishContract.PublishView view, Context context) {
        super(new PublishView(view), context, AccountCache.getUserAccountType(context),
                AccountCache.getFamilyStudentUserId(context));
    }

    /** Compresses and uploads the pictures; onImagesUploaded gets their addresses. */
    public void uploadImages(ArrayList<ImageItem> images, String userId, String schoolId) {
        uploadImagesAndPublish(images, userId, schoolId);
    }

    /** AddFood: sendTime in seconds, isSms "1" to send a message too. */
    public void sendRecipe(String schoolId, String userId, String trueName, String title, String content,
                           String images, String sendTime, String isSms) {
        publishPlan(schoolId, userId, trueName, title, content, images, sendTime, isSms);
    }

    static class PublishView extends MvpViewForwarder implements PlanPublishContract.PlanPublishView {

        private final RecipePublishContract.PublishView screen;

        PublishView(RecipePublishContract.PublishView screen) {
            super(screen);
            this.screen = screen;
        }

        /** The live presenter clears the input as AddFood starts. */
        @Override
        public void clearInput() {
            screen.onSendStart();
        }

        @Override
        public void onPublishSuccess() {
            screen.onSendSuccess();
        }

        @Override
        public void onPublishFailed() {
            screen.onSendFailure();
        }

        @Override
        public void onUploadSuccess(String fileUrl) {
            screen.onImagesUploaded(fileUrl);
        }
    }
}
