/*
 * Shows the members of one class, drives member selection, and sends the class's member,
 * invitation and audit requests. Each ServerApi call gets an ApiRequestCallback tagged with a
 * request type, and its onStart and onSuccess branch on that type. For type 55, the returned users
 * go to showUsers, which groups them under two ContactLevelOne headers by bind-token state;
 * applySelection then checks users from the current ContactSelectResult and from
 * ContactSelectPresenter.userMap. Toggling users recomputes the class flag, and syncParentClass
 * copies the class state into the parent's matching child and posts it on code 57. registerEvents
 * subscribes to codes 65 and 66, and destroyView unregisters and clears all lists.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.InviteContract.InviteActions;
import com.elbevik.app.sst.common.contact.InviteContract.InviteView;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.model.ContactLevelOne;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.MetaData;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class ClassUserSelectPresenter extends BaseListPresenter<InviteView> implements InviteActions {
    private Context context;
    /**
     * classInfo is the class being shown. parentClassInfo is the node holding it among its
     * children and may be null, in which case the class itself is posted after changes.
     */
    private DepathGradeClassInfo classInfo, parentClassInfo;
    /**
     * The same list is handed out by getItems. The loops below act only on ContactUser entries in
     * it and skip the ContactLevelOne headers.
     */
    private ArrayList<MultiItemEntity> items;
    /**
     * Rebuilt by collectSelectedCodes on each applySelection. The first list holds the codes of
     * selected inner, custom and class groups; the second holds selected user codes.
     */
    private List<String> selectedCodeList, selectedUserCodeList;
    private ServerApi api;
    private ContactSelectResult selectResult;

    public ClassUserSelectPresenter(InviteView view, Context context, DepathGradeClassInfo parentClassInfo, DepathGradeClassInfo classInfo, ContactSelectResult selectResult) {
        super(view);

        this.items = new ArrayList<>();
        this.selectedCodeList = new ArrayList<>();
        this.selectedUserCodeList = new ArrayList<>();
        this.context = context;
        this.parentClassInfo = parentClassInfo;
        this.classInfo = classInfo;
        this.api = ServerApi.getInstance();
        this.selectResult = selectResult;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();

        RxBus.getInstance().unregister(this);

        this.items.clear();
        this.selectedCodeList.clear();
        this.selectedUserCodeList.clear();

        if (this.classInfo != null) {
            this.classInfo = null;
        }
    }

    @Override
    public void inviteUser(int token, String userRoleCode, String classCode, String className) {
        // The request type given to ApiRequestCallback picks the handling in onStart and onSuccess.
        // Here className comes before classCode in the ServerApi call.
        api.getContactUsers(TAG, token, userRoleCode, className, classCode, new ClassUserSelectPresenter.ApiRequestCallback(55));
    }

    @Override
    public void operateContact(String token, String userRoleCode, int classCode, String className) {
        // Type 57: a loading message is shown on start, and the dialog is hidden on success.
        api.updateUserAudit(TAG, token, userRoleCode, classCode, className, new ClassUserSelectPresenter.ApiRequestCallback(57));
    }

    @Override
    public void sendInvites(String token, List<String> userNames, List<String> classCodes, String classCode, String userRoleCode) {
        // The invited user names ride along in the callback so that onSuccess can pass them to
        // showSelectedCodes.
        api.sendInvitation(TAG, token, userRoleCode, classCode, userNames, classCodes, new ClassUserSelectPresenter.ApiRequestCallback(128, userNames));
    }

    @Override
    public void modifyContact(String token, String token_reason, int auditState, String classCode) {
        // auditState is stored as checkedFrom; on success the cached audit flag is set to
        // auditState == 1.
        api.updateClassAudit(TAG, token, token_reason, auditState, classCode, new ClassUserSelectPresenter.ApiRequestCallback(65, auditState));
    }

    @Override
    public void checkAudit(String token, String className) {
        // Type 145 shows no loading message. On success the returned WinChooseClass sets the
        // cached class audit state.
        api.getClassInfo(TAG, token, className, new ClassUserSelectPresenter.ApiRequestCallback(145));
    }

    /**
     * Handlers are owned by this presenter, so the unregister call in destroyView removes both.
     */
    public void registerEvents() {
        RxBus.getInstance().subscribeLogged(this, 66, ThreadMode.MAIN, ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
            @Override
            public void accept(ContactSelectResult selectResult) throws Exception {
                getView().showContent();
            }
        });

        RxBus.getInstance().subscribeLogged(this, 65, ThreadMode.MAIN, ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
            @Override
            public void accept(ContactSelectResult selectResult) throws Exception {
                // Stored first because showUsers reads this field when it reapplies the selection
                // after a later load.
                ClassUserSelectPresenter.this.selectResult = selectResult;

                applySelection(selectResult);

                getView().notifyDataChanged();
                getView().showSelectResult(selectResult);
            }
        });
    }

    /**
     * @param userList 联系人列表
     */
    private void showUsers(List<ContactUser> userList) {
        // A null list, as when the response cast fails, keeps the user list already on classInfo
        // and only regroups it.
        if (userList != null) {
            classInfo.setUserList(userList);
            getView().showUserList((ArrayList<ContactUser>) userList);
        }

        List<ContactUser> installUserList = new ArrayList<>(),
                unInstallUserList = new ArrayList<>();
        List<ContactUser> contactUsers = classInfo.getUserList();

        if (contactUsers != null) {
            for (ContactUser user : contactUsers) {
                // Users with isBindToken 1 go under an untitled header of type 1; all others go
                // under the "uninstall client" header of type 0. An empty group gets no header.
                if (user.getIsBindToken() == 1) {
                    installUserList.add(user);
                } else {
                    unInstallUserList.add(user);
                }
            }
        }

        // Cleared first so that a reload replaces the rows instead of adding to them.
        items.clear();

        if (installUserList.size() > 0) {
            ContactLevelOne installLevelOne = new ContactLevelOne("", 1);
            installLevelOne.setSubItems(installUserList);
            items.add(installLevelOne);
        }

        if (unInstallUserList.size() > 0) {
            ContactLevelOne unInstallLevelOne = new ContactLevelOne(context.getString(R.string.account_grademgmt_uninstall_client), 0);
            unInstallLevelOne.setSubItems(unInstallUserList);
            items.add(unInstallLevelOne);
        }

        getView().refreshList();

        // Reapplies the stored selection to the freshly built rows, so a reload keeps earlier
        // checks.
        applySelection(selectResult);
    }

    /**
     * Copies the flag to every ContactUser entry with the same user code, then sets the class's
     * flag from whether all users are now checked.
     */
    public void toggleUser(ContactUser checkedUser) {
        for (MultiItemEntity item : items) {
            if (item instanceof ContactUser) {
                ContactUser user = (ContactUser) item;
                if (checkedUser.getUserCode().equals(user.getUserCode())) {
                    user.setChecked(checkedUser.isChecked());
                }
            }
        }

        // isAllChecked is true when items hold no ContactUser entries, so the class becomes
        // checked in that case.
        classInfo.setChecked(isAllChecked());

        syncParentClass();
    }

    /**
     * Sets every user and the class to the same flag, then pushes the change up to the parent.
     */
    public void setAllUsersChecked(boolean isChecked) {
        for (MultiItemEntity item : items) {
            if (item instanceof ContactUser) {
                ((ContactUser) item).setChecked(isChecked);
            }
        }

        classInfo.setChecked(isChecked);

        syncParentClass();
    }

    /**
     * Finds the parent's child with this class's code and copies in its class list, flag and
     * users, then counts checked children. For example, 3 children with 2 checked gives 2 != 3, so
     * the parent is unchecked. The parent, or the class when there is no parent, is posted on code
     * 57.
     */
    private void syncParentClass() {
        if (parentClassInfo != null) {
            List<DepathGradeClassInfo> classInfoList = parentClassInfo.getClassList();

            int checkedClassNum = 0;
            for (DepathGradeClassInfo subClassInfo : classInfoList) {
                if (subClassInfo.getCode().equals(classInfo.getCode())) {
                    subClassInfo.setClassList(classInfo.getClassList());
                    subClassInfo.setChecked(classInfo.isChecked());
                    subClassInfo.setUserList(classInfo.getUserList());
                }

                if (subClassInfo.isChecked()) {
                    checkedClassNum += 1;
                }
            }

            parentClassInfo.setChannel(1);
            // checkedClassNum counts every checked child. For example, a parent whose children
            // are all checked becomes checked.
            parentClassInfo.setChecked(classInfoList.size() > 0 && checkedClassNum == classInfoList.size());
            parentClassInfo.setClassList(classInfoList);

            RxBus.getInstance().postWithCode(57, parentClassInfo);
        } else {
            // Without a parent node, listeners receive the class itself.
            RxBus.getInstance().postWithCode(57, classInfo);
        }
    }

    private boolean isAllChecked() {
        for (MultiItemEntity item : items) {
            if (item instanceof ContactUser) {
                ContactUser user = (ContactUser) item;
                if (!user.isChecked()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * 比较当前条目列表项与已选中的联系人，把已选中的设置状态
     */
    public void applySelection(ContactSelectResult selectResult) {
        // If the class's code is among the selected group codes, every user is checked. Otherwise
        // each user is checked by whether its code is among the selected user codes.
        int checkedUserNum = 0;
        collectSelectedCodes(selectResult);

        for (MultiItemEntity item : items) {
            if (item instanceof ContactUser) {
                ContactUser user = (ContactUser) item;
                if (selectedCodeList.contains(classInfo.getCode())) {
                    user.setChecked(true);
                } else {
                    user.setChecked(selectedUserCodeList.contains(user.getUserCode()));
                }

                if (user.isChecked()) {
                    checkedUserNum += 1;
                }
            }
        }

        // The count is compared with getTotalUserCount, not with the number of rows. For example,
        // a total of 4 with 3 checked leaves the class unchecked, and a total of 0 also leaves it
        // unchecked.
        classInfo.setChecked(classInfo.getTotalUserCount() > 0 && checkedUserNum == classInfo.getTotalUserCount());

        getView().refreshList();
    }

    /**
     * 收集已选中的联系人 code
     *
     * @param selectResult 已选结果集
     */
    private void collectSelectedCodes(ContactSelectResult selectResult) {
        // Cleared so that entries dropped from the new result no longer count as selected.
        selectedCodeList.clear();
        selectedUserCodeList.clear();

        if (selectResult != null) {
            // Inner, custom and class group codes share one list; applySelection only tests it
            // against this class's code.
            HashSet<MetaData> innerSet = selectResult.getInnerList();
            HashSet<MetaData> customSet = selectResult.getCustomList();
            HashSet<MetaData> classSet = selectResult.getClassList();
            HashSet<ContactUser> userSet = selectResult.getContactUserList();

            if (innerSet != null) {
                for (MetaData metaData : innerSet) {
                    selectedCodeList.add(metaData.getCode());
                }
            }

            if (customSet != null) {
                for (MetaData metaData : customSet) {
                    selectedCodeList.add(metaData.getCode());
                }
            }

            if (classSet != null) {
                for (MetaData metaData : classSet) {
                    selectedCodeList.add(metaData.getCode());
                }
            }

            if (userSet != null) {
                for (ContactUser contactUser : userSet) {
                    selectedUserCodeList.add(contactUser.getUserCode());
                }
            }

            // Keys of ContactSelectPresenter.userMap also count as selected user codes.
            if (ContactSelectPresenter.userMap != null &&
                    ContactSelectPresenter.userMap.size() > 0) {
                for (Map.Entry<?, ?> entry : ContactSelectPresenter.userMap.entrySet()) {
                    ((List) selectedUserCodeList).add(entry.getKey());
                }
            }
        }
    }

    public DepathGradeClassInfo getClassInfo() {
        return classInfo;
    }

    public ArrayList<MultiItemEntity> getItems() {
        return items;
    }

    public ContactSelectResult getSelectResult() {
        return selectResult;
    }

    /**
     * One callback type serves all five request types. onSuccess casts the response value
     * according to requestType.
     */
    class ApiRequestCallback<T> extends RequestCallback<ApiResponse<T>> {
        /**
         * Set only by the constructor used for type 65, where it holds the requested audit state.
         */
        private int checkedFrom;
        // 55: 获取联系人, 57: 操作联系人, 128: 发送邀请, 145: 获取班级信息, 65: 修改班级审核
        private int requestType;
        /**
         * Set only by the constructor used for type 128.
         */
        private List<String> userList;

        public ApiRequestCallback(int requestType) {
            this.requestType = requestType;
        }

        public ApiRequestCallback(int requestType, List<String> userList) {
            this.requestType = requestType;
            this.userList = userList;
        }

        public ApiRequestCallback(int requestType, int checkedFrom) {
            this.requestType = requestType;
            this.checkedFrom = checkedFrom;
        }

        @Override
        public void onStart() {
            // For type 55 the loading message appears only while items is empty, so reloading over
            // an existing list shows none. Types 145 and 65 show nothing.
            if (!getView().isLoading()) {
                if (requestType == 55) {
                    if (items.size() <= 0) {
                        getView().showLoading(context.getString(R.string.load_data_start));
                    }
                } else if (requestType == 57) {
                    getView().showLoading(context.getResources().getString(R.string.operation_start));
                } else if (requestType == 128) {
                    getView().showLoading(context.getString(R.string.account_invite_sending));
                } else if (requestType == 145) {
                } else if (requestType == 65) {
                }
            }
        }

        @Override
        public void onError(int errorno, String strMsg, String rawData) {
            // No error text is shown here; the view is only told to hide loading and redraw its
            // list.
            if (!getView().isLoading()) {
                getView().hideLoading();
                getView().refreshList();
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            if (!getView().isLoading()) {
                getView().hideLoading();

                if (requestType == 55) {
                    List<ContactUser> userList = null;
                    try {
                        // If the value is not a List, the cast throws, userList stays null, and
                        // showUsers regroups the users already on classInfo.
                        userList = (List<ContactUser>) response.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showUsers(userList);
                } else if (requestType == 57) {
                    getView().hideDialog();
                } else if (requestType == 128) {
                    try {
                        String msg = response.getResultMessage();

                        // A server message that is non-empty and not the text "null" is shown with
                        // the tip background; otherwise the standard "invite sent" text is shown.
                        if (!TextUtils.isEmpty(msg) && !"null".equals(msg)) {
                            getView().showToast(R.drawable.bg_prompt_tip, msg);
                        } else {
                            getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.account_invite_sended));
                        }

                        getView().showSelectedCodes(userList);
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                } else if (requestType == 145) {
                    try {
                        WinChooseClass winChooseClass = (WinChooseClass) response.getValue();
                        if (winChooseClass != null) {
                            // An SSTDataAudit value of 1 is cached as audit enabled; any other
                            // value is cached as disabled.
                            AccountCache2.setClassAuditState(context, winChooseClass.getSSTDataAudit() == 1);
                            getView().onAuditUpdated();
                        }
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }
                } else if (requestType == 65) {
                    getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.common_modify_success));
                    // Uses the auditState that was sent, since the response value is not read for
                    // this type.
                    AccountCache2.setClassAuditState(context, checkedFrom == 1);
                }
            }
        }
    }
}
