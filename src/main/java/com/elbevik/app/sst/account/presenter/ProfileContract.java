/*
 * Declares the profile editing contract. The presenter supplies gender and blood type choices,
 * calculates age and zodiac sign, loads and saves profile fields, and uploads an avatar with
 * temp-file caching. The view shows the detail and avatar and learns when a save or load has
 * finished.
 */
package com.elbevik.app.sst.account.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;

import java.util.Date;
import java.util.List;

public interface ProfileContract {
    interface ProfileView extends MvpContract.MvpView {
        void showAccountDetail();

        void showAvatar(String url);

        void onSaveSuccess();

        void onLoadComplete();
    }

    interface ProfilePresenter {
        void loadGenders();

        void loadBloodTypes();

        int calculateAge(Date birthday);

        String getZodiacSign(int btn1, int btn2);

        void saveProfile(int gender, String bloodType, boolean btn3, String birthday, boolean isAge, String desc, boolean isPhoto, String groupId);

        void loadAccountDetail(String userId);

        void uploadAvatar(ImageItem imageItems,String content, String token, int random, String groupId);

        void cacheImagePaths(List<ImageItem> selectedImages);

        void deleteCachedFiles();
    }
}
