/*
 * Holds the family member editor's logic: it checks a chosen relation and phone against the
 * family's other members, reads a name and number from a picked contact, uploads an avatar, and
 * sends add or update requests. The upload reports back through onImagesUploaded or
 * saveWithoutImage, and the avatar address reaches the save methods as a plain argument. Both
 * saves share SaveListener, which shows loading on start and, on error, hides it and hands the
 * save button back to the view.
 */
package com.elbevik.app.sst.module.account.contract;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncFileListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.manager.api.AppApiCenter;
import com.elbevik.app.sst.module.account.model.InviteFamily;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Invites a family member (AddFamilyUser) or edits one (UpdateFamilyUser) through the module era's
 * request center, uploading the picked avatar first; checks the relation and phone against the
 * family's others and reads a phone number from a picked contact.
 */
public class InviteFamilyPresenter extends BaseListPresenter<InviteFamilyContract2.InviteFamilyView> {

    private final Context context;
    private final AppApiCenter apiCenter;
    /**
     * The family's phones (null when a member is edited) and relations.
     */
    private final List<String> phones;
    /**
     * A null list turns the relation check off, just as a null phones list turns the phone check
     * off.
     */
    private final List<String> relationships;

    public InviteFamilyPresenter(InviteFamilyContract2.InviteFamilyView view, Context context,
                                 List<String> phones, List<String> relationships) {
        super(view);
        this.context = context;
        this.apiCenter = new AppApiCenter(context);
        this.phones = phones;
        this.relationships = relationships;
    }

    @Override
    public void createView() {
    }

    /**
     * Another member already has this relation (an edited member's own one does not count).
     */
    public boolean isRelationRepeated(String relation, InviteFamily inviteFamily) {
        // An edited member keeping its own relation is not a repeat. If the member's relation is X
        // and X is chosen again, this returns false even though relationships contains X. relation
        // must be non-null.
        if (inviteFamily != null && relation.equals(inviteFamily.getRelatioship())) {
            return false;
        }
        return relationships != null && relationships.contains(relation);
    }

    public boolean isPhoneRepeated(String phone) {
        // Exact string match. readContact strips spaces, so a contact's number compares in the
        // same form.
        return phones != null && phones.contains(phone);
    }

    /**
     * The picked contact's name and first phone number, or null.
     */
    public String[] readContact(Uri uri) {
        String[] contact = null;
        // The picked uri must expose the _ID and DISPLAY_NAME columns read below. Only its first
        // row is used.
        Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
        if (cursor == null) {
            return null;
        }
        if (cursor.moveToFirst()) {
            String id = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
            String name = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
            // Looks up phone rows by the contact's id. Only the first number is kept, with spaces
            // removed: "138 0013 8000" becomes "13800138000". A contact with no phone rows leaves
            // contact null, so the caller gets null and no name.
            Cursor phone = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                    null, ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
            if (phone != null) {
                if (phone.moveToFirst()) {
                    contact = new String[]{name, phone.getString(phone.getColumnIndex(
                            ContactsContract.CommonDataKinds.Phone.NUMBER)).replace(" ", "")};
                }
                phone.close();
            }
        }
        // Reached on every path once the cursor is non-null, so it is closed whether or not a row
        // matched.
        cursor.close();
        return contact;
    }

    public void uploadAvatar(List<ImageItem> images, String userId, String schoolId, int roleType, String studentUserId) {
        List<String> paths = new ArrayList<>();
        for (ImageItem image : images) {
            // The compressed file is sent when it has a path, and the original otherwise.
            paths.add(StringUtils.isEmpty(image.getCompressPath()) ? image.getPath() : image.getCompressPath());
        }
        getView().showLoading(context.getString(R.string.load_data_start));
        apiCenter.upload(UploadType.AVATAR, paths, null, null, schoolId, userId, new OnSyncFileListener<String>() {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // The response can arrive after the view is gone. Returning first keeps
                // hideLoading from running on no view.
                if (getView() == null) return;
                getView().hideLoading();
                // The server's "Value" field holds a JSON array of address strings. An empty Value
                // passes null, not an empty list, to the view.
                String value = JSONObject.parseObject(responseInfo.result).getString("Value");
                getView().onImagesUploaded(StringUtils.isEmpty(value) ? null : JSON.parseArray(value, String.class));
            }

            @Override
            public void onFailure(HttpException e, String msg) {
                if (getView() == null) return;
                getView().hideLoading();
                // A failed upload does not stop the save. The view goes on without an avatar.
                getView().saveWithoutImage();
            }
        });
    }

    public void addFamilyMember(String userId, String avatar, String trueName, String tel, String password,
                                String relationship, String schoolCode, String schoolType, String studentUserId,
                                int userAccountType) {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("avatar", avatar);
        obj.put("truename", trueName);
        obj.put("tel", tel);
        obj.put("pwd", password);
        obj.put("relatioship", relationship);
        // Members added here are always sent with isMaster "0".
        obj.put("isMaster", "0");
        obj.put("school", schoolCode);
        obj.put("schoolType", schoolType);
        obj.put("studentUserId", studentUserId);
        obj.put("userAccountType", userAccountType);
        // Start and error handling come from SaveListener. Only success is defined here, and it
        // ends in the login tip dialog.
        apiCenter.request(AppConfig.API_ADD_FAMILY, obj, new SaveListener() {
            @Override
            public void onSyncSuccess(int requestType, String value) {
                getView().hideLoading();
                getView().showInviteLoginTipDialog();
            }
        });
    }

    public void updateFamilyMember(String userId, String tel, String avatar, String relationship, String schoolType,
                                   String studentUserId, int userAccountType) {
        JSONObject obj = new JSONObject();
        obj.put("userId", userId);
        obj.put("tel", tel);
        obj.put("avatar", avatar);
        obj.put("relatioship", relationship);
        obj.put("schoolType", schoolType);
        obj.put("studentUserId", studentUserId);
        obj.put("userAccountType", userAccountType);
        // The update sends only these fields. Name, password and school are not part of it.
        apiCenter.request(AppConfig.API_UPDATE_FAMILY, obj, new SaveListener() {
            @Override
            public void onSyncSuccess(int requestType, String value) {
                getView().hideLoading();
                getView().onInviteSubmitted();
            }
        });
    }

    /**
     * Declared as an inner class so the callbacks can reach the presenter's view and context. Each
     * save supplies its own onSyncSuccess.
     */
    private abstract class SaveListener extends OnSyncListener {
        @Override
        public void onSyncStart(int requestType) {
            getView().showLoading(context.getString(R.string.load_data_start));
        }

        @Override
        public void onSyncError(int requestType) {
            getView().hideLoading();
            // Runs after hideLoading so the save button state is recomputed from the fields and
            // the user can retry.
            getView().updateSaveButtonState();
        }
    }
}
