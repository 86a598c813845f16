/*
 * Holds one user's profile for the kindergarten profile screen and sends its edits.
 * loadAccountDetail fetches the detail and passes it to setAccountDetail, which rebuilds the trait
 * and family lists. The view reads those lists through the getters once onAccountDetailLoaded
 * fires. updateProfile and uploadAvatar report back through onUpdateSuccess, onAvatarUploaded or
 * onUpdateFailed with -100 or -99.
 */
package com.elbevik.app.sst.module.profile.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.account.api.UserApi;
import com.elbevik.app.sst.account.presenter.ProfileEditPresenter;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.AccountDetail;
import com.elbevik.app.sst.common.model.Family;
import com.elbevik.app.sst.youer.personinfo.model.FeatureItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Loads a user's profile (GetUserInfoMation with the user's school type, account type and
 * student), keeps its traits and family, and saves the sex, blood type, birthday
 * (AddUpdateUserExtion) and avatar.
 */
public class PersonalInfoPresenter extends BaseListPresenter<PersonalInfoContract.PersonalInfoView> {

    private final Context context;
    private final ServerApi serverApi = ServerApi.getInstance();
    private final UserApi userApi = new UserApi();
    /**
     * Null until the first successful load or setAccountDetail call.
     */
    private AccountDetail accountDetail;
    private final ArrayList<FeatureItem> featureList = new ArrayList<>();
    private final ArrayList<String> featureTypeList = new ArrayList<>();
    private final List<Family> familyList = new ArrayList<>();
    /**
     * A mutable copy of the shared blood type names, so changes to this list leave
     * ProfileEditPresenter.BLOOD_TYPES as it is.
     */
    private final ArrayList<String> bloodTypeList = new ArrayList<>(Arrays.asList(ProfileEditPresenter.BLOOD_TYPES));

    public PersonalInfoPresenter(PersonalInfoContract.PersonalInfoView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    public void loadAccountDetail(String userCode, String schoolType, int userAccountType, String studentUserId) {
        serverApi.getUserInfoByType(TAG, userCode, schoolType, userAccountType, studentUserId,
                new LoadingCallback<AccountDetail>(getView(), context) {
                    @Override
                    void onAnswer(AccountDetail value) {
                        // A successful answer with no detail is handled like a failed request and
                        // shows the same error toast.
                        if (value == null) {
                            onFailure();
                            return;
                        }
                        setAccountDetail(value);
                        getView().onAccountDetailLoaded();
                    }

                    @Override
                    void onFailure() {
                        getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.common_get_information_error));
                    }
                });
    }

    public void updateProfile(String userCode, boolean sexChanged, int sex, boolean bloodChanged, String blood,
                              boolean birthdayChanged, String birthday) {
        // Uses a plain callback, so no loading text is shown. Each value is sent together with its
        // changed flag; sex is sent as its decimal string, e.g. 1 as "1".
        userApi.updateUserExtension(TAG, 22, userCode, sexChanged, String.valueOf(sex), bloodChanged, blood,
                birthdayChanged, birthday, new RequestCallback<ApiResponse<String>>() {
                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        getView().onUpdateSuccess();
                    }

                    @Override
                    public void onError(int code, String error, String message) {
                        getView().onUpdateFailed(-100);
                    }
                });
    }

    public void uploadAvatar(ImageItem item, String userCode, String schoolCode, int userAccountType, String studentUserId) {
        // The compressed file is preferred; the original path is used only when no compressed path
        // is set.
        String path = TextUtils.isEmpty(item.getCompressPath()) ? item.getPath() : item.getCompressPath();
        serverApi.uploadAvatar(TAG, path, schoolCode, userCode, userAccountType, studentUserId,
                new LoadingCallback<List<String>>(getView(), context) {
                    @Override
                    void onAnswer(List<String> urls) {
                        // Only the first returned url becomes the avatar; a null or empty list is
                        // reported as a failed upload (-99).
                        if (urls != null && urls.size() > 0) {
                            getView().onAvatarUploaded(urls.get(0));
                        } else {
                            onFailure();
                        }
                    }

                    @Override
                    void onFailure() {
                        getView().onUpdateFailed(-99);
                    }
                });
    }

    public AccountDetail getAccountDetail() {
        return accountDetail;
    }

    /** The detail, with its traits (all chosen) and family as the profile shows them. */
    public void setAccountDetail(AccountDetail accountDetail) {
        // Replaces rather than merges: the three lists are cleared, so a reload never duplicates
        // traits or family. Every trait is added both as a checked item and as a plain name; a
        // null trait or family list leaves its list empty.
        this.accountDetail = accountDetail;
        featureList.clear();
        featureTypeList.clear();
        if (accountDetail.getTeDianList() != null) {
            for (String trait : accountDetail.getTeDianList()) {
                featureList.add(new FeatureItem(trait, true));
                featureTypeList.add(trait);
            }
        }
        familyList.clear();
        if (accountDetail.getFamilyList() != null) {
            familyList.addAll(accountDetail.getFamilyList());
        }
    }

    /**
     * The getters return the presenter's own lists, so a caller that changes them changes what the
     * presenter holds.
     */
    public ArrayList<FeatureItem> getFeatureList() {
        return featureList;
    }

    /** The trait names, as the trait screen compares them. */
    public ArrayList<String> getFeatureTypeList() {
        return featureTypeList;
    }

    public List<Family> getFamilyList() {
        return familyList;
    }

    public ArrayList<String> getBloodTypeList() {
        return bloodTypeList;
    }
}
