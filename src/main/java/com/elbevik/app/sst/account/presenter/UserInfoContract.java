/*
 * Defines the user-info contract. The presenter supplies gender and blood-type options, computes
 * age and zodiac sign, updates profile fields gated by per-field open flags, and collects,
 * compresses and uploads a picked image. The view is told whether an update or upload succeeded or
 * failed and is given the uploaded image address.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.Date;
import java.util.List;

public interface UserInfoContract {

    interface View2 extends MvpContract.MvpView {

        void showUpdateSuccess();

        void showImageUrl(String ossObject);

        void showUpdateFailure();

        void showUploadFailure();
    }

    interface Presenter {

        void loadGenders();

        void loadBloodTypes();

        void updateUserInfo(int type, String userCode, boolean isopenSex, String sex, boolean isopenBlood,
                            String blood, boolean isopenBirthday, String birthday);

        int calculateAge(Date date);
        String getZodiacSign(int month, int day);
        /**
         * 保存选取的图片路径
         */
        void collectImagePaths(List<ImageItem> images);

        void uploadImage(ImageItem item, String accessToken, String userCode, int type, String publishType);

        void clearImageCache();
    }
}
