package com.elbevik.app.sst.module.plan.presenter;

import android.content.Context;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.notice.presenter.MvpViewForwarder;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.plan.presenter.RecipeContract2;
import com.elbevik.app.sst.plan.presenter.RecipePresenter2;

import java.util.ArrayList;

/**
 * The live week plan publishing (RecipePresenter2: pictures compressed and uploaded, then AddPlan)
 * under the names the kindergarten's publishing screen calls, its callbacks handed on to
 * WeekPlanContract2.PublishView.
 */
public class WeekPlanPublishPresenter extends RecipePresenter2 {

    private final Context context;

    public WeekPlanPublishPresenter(WeekPlanContract2.PublishView view, Context context) {
        super(new PublishView2(view), context, AccountCache.getUserAccountType(context),
                AccountCache.getFamilyStudentUserId(context));
        this.context = context;
    }

    /** Compresses and uploads the pictures; onUploadComplete gets their addresses. */
    public void uploadImages(ArrayList<ImageItem> images, String schoolId, String userId) {
        compressAndPublish(images, userId, schoolId);
    }

    /**
     * AddPlan to the classes (classCodes, names joined with "|") in the sender's true name;
     * teacherId is the sender's user id as userId.
     */
    public void publishWeekPlan(String schoolId, String teacherId, String userId, String title, String content,
                                String classCodes, String classNames, String images, String isSms) {
        publishRecipe(schoolId, userId, classCodes, title, content, AccountCache.getTrueName(context), classNames,
                images, isSms);
    }

    static class PublishView2 extends MvpViewForwarder implements RecipeContract2.View2 {

        private final WeekPlanContract2.PublishView screen;

        PublishView2(WeekPlanContract2.PublishView screen) {
            super(screen);
            this.screen = screen;
        }

        /** The live presenter clears the input as AddPlan starts. */
        @Override
        public void clearInput() {
            screen.onSendStart();
        }

        @Override
        public void onPublishSuccess() {
            screen.onSendResult(80);
        }

        @Override
        public void showUploadedUrls(String uploadedUrls) {
            screen.onUploadComplete(uploadedUrls);
        }

        @Override
        public void onSubmitFailed() {
            screen.onSendFailure();
        }
    }
}
