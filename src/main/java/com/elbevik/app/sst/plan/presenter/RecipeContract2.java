/*
 * Pairs the callbacks that a recipe publishing screen receives with the operations that its
 * presenter offers.
 */
package com.elbevik.app.sst.plan.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.ArrayList;

/**
 * Contract between the recipe publish screen and its presenter: compress and upload images, then
 * publish the recipe.
 */
public interface RecipeContract2 {

    interface View2 extends MvpContract.MvpView {

        void clearInput();

        void onPublishSuccess();

        /**
         * Receives the uploaded file URLs joined with '|', e.g. a and b arrive as "a|b".
         */
        void showUploadedUrls(String uploadedUrls);

        void onSubmitFailed();
    }


    interface Presenter {

        void clearTempFiles();

        void recordImagePaths(ArrayList<ImageItem> imageItems);

        void compressAndPublish(ArrayList<ImageItem> imageItems, String name, String phone);

        /**
         * Every argument is passed on, in this order, to the request that adds the plan.
         */
        void publishRecipe(String classId, String userName, String userCode, String cameraCode, String description, String phone, String picurl, String type, String fileList);
    }



}
