/*
 * Backs a contact selection screen: it filters a caller-supplied user list locally and runs server
 * searches and actions through ServerApi, tagging each request with a code (337 combined search,
 * 338 teacher page, 339 student page, 57 audit update, 128 invitation) that ContactRequestCallback
 * switches on. Combined results become a sectioned itemList, while paged results fill
 * searchResults and pagedUsers. Every checked flag is recomputed from the current
 * ContactSelectResult through checkedUserCodes. createView must run first to subscribe to RxBus
 * selection and refresh events, and destroyView unsubscribes and clears the lists.
 */
package com.elbevik.app.sst.common.contact;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.task.LoadingHelper;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.ContactSearchAll;
import com.elbevik.app.sst.common.model.ContactSearchMultiItemEntity;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 创建描述：选择班级和联系人列表及搜索结果的逻辑处理类
 */
public class ContactSelectPresenter2 extends BaseListPresenter<SelectContract.SelectView>
        implements SelectContract.SelectActions {

    /**
     * The ServerApi singleton taken in the constructor; every request passes TAG and a
     * ContactRequestCallback.
     */
    private ServerApi dataManager;
    private Context context;

    /**
     * Filled by the local name filter in deleteContact and given to onDataResponse for pages
     * 338/339; while it is empty, onStart shows the loading prompt for those requests.
     */
    private ArrayList<ContactUser> searchResults = new ArrayList<>();

    /**
     * Flat list rebuilt by buildItemList: for each section a title item (type 1), one user item
     * (type 2) per user and a footer item (type 3).
     */
    private List<ContactSearchMultiItemEntity> itemList = new ArrayList<>();

    /**
     * Last response of the combined search 337; while it is null, buildItemList leaves itemList
     * unchanged.
     */
    private ContactSearchAll searchAll;

    /**
     * Current selection, replaced by event 65; the source of checkedUserCodes.
     */
    private ContactSelectResult selectResult;

    /**
     * Caller-supplied list searched by deleteContact; it may be null, and then every filter result
     * is empty.
     */
    private ArrayList<ContactUser> userList;

    /**
     * Receives every page from 338/339 in arrival order; only destroyView clears it.
     */
    private List<ContactUser> pagedUsers = new ArrayList<>();

    /**
     * User codes of the current selection, rebuilt by loadCheckedCodes before each pass that sets
     * checked flags.
     */
    private List<String> checkedUserCodes = new ArrayList<>();

    public ContactSelectPresenter2(SelectContract.SelectView view, Context context, ContactSelectResult selectResult, ArrayList<ContactUser> userList) {
        super(view);
        this.context = context;
        this.dataManager = ServerApi.getInstance();
        this.selectResult = selectResult;
        this.userList = userList;
    }

    /**
     * Subscriptions are registered here, not in the constructor, so events arrive only after the
     * view is created.
     */
    @Override
    public void createView() {
        registerEvents();
    }

    @Override
    public void deleteContact(String findName) {
        // Runs the filter on the executor and delivers its result back to onPostExecute.
        executor.execute(new LoadingHelper.Task() {

            @Override
            protected Object doInBackground() {
                return filterUsers();
            }

            @Override
            protected void onPostExecute(Object o) {
                showFilteredUsers((List<ContactUser>) o);
            }

            // 过滤符合搜索条件的联系人
            protected List<ContactUser> filterUsers() {
                List<ContactUser> tempList = new ArrayList<>();
                // Matching is a case-sensitive substring test on trueName, so with names "Anna"
                // and "Hanna" the keyword "anna" matches only "Hanna"; an empty keyword or a null
                // userList yields an empty list.
                if (!TextUtils.isEmpty(findName) && userList != null) {
                    for (ContactUser user : userList) {
                        if (user.getTrueName().contains(findName)) {
                            tempList.add(user);
                        }
                    }
                }
                return tempList;
            }

            // 显示搜索结果
            protected void showFilteredUsers(List<ContactUser> list) {
                super.onPostExecute(list);
                // An empty match list leaves the previous searchResults and view untouched.
                if (list != null && list.size() > 0) {
                    searchResults.clear();
                    searchResults.addAll(list);
                    getView().showContent();
                }
            }
        });
    }

    @Override
    public void destroyView() {
        // Unregistering stops the RxBus callbacks from reaching a view that is gone; selectResult
        // and userList are kept.
        super.destroyView();
        RxBus.getInstance().unregister(this);
        searchResults.clear();
        itemList.clear();
        pagedUsers.clear();
        if (searchAll != null) {
            searchAll = null;
        }
    }

    @Override
    public void addContact(String contactCode , String createId, String remark, int verifyState) {
        // With an empty remark no request is sent; otherwise success (337) stores searchAll and
        // rebuilds itemList.
        if (!TextUtils.isEmpty(remark)) {
            dataManager.searchTeacherAndStudent(TAG, contactCode, createId, remark, 3, new ContactRequestCallback(337));
        }
    }

    @Override
    public void setUserEnabled(boolean isRefresh, String schoolCode, String keyword, String typeString) {
        if (!TextUtils.isEmpty(typeString)) {
            // A refresh restarts at page 1; otherwise currentPage is sent as it is, with 15 users
            // per page.
            if (isRefresh) {
                currentPage = 1;
            }
            dataManager.searchTeachers(TAG, schoolCode, keyword, typeString, currentPage, 15, new ContactRequestCallback(338));
        }
    }

    @Override
    public void setUserDisabled(boolean isRefresh, String schoolCode, String userCode, String content) {
        // Same paging rule as the teacher search, but tagged 339 and skipped when content is
        // empty.
        if (!TextUtils.isEmpty(content)) {
            if (isRefresh) {
                currentPage = 1;
            }
            dataManager.searchStudents(TAG, schoolCode, userCode, content, currentPage, 15, new ContactRequestCallback(339));
        }
    }

    @Override
    public void sendSelection(String schoolCode, List<String> Codes, List<String> userCodes, String content, String createId) {
        // Codes is also handed to the callback so that success can pass it to showCodes.
        dataManager.sendInvitation(TAG, schoolCode, createId, content, Codes, userCodes, new ContactRequestCallback(128, Codes));
    }

    @Override
    public void updateUserRole(ContactUser user, String userType, int verifyState, String remark) {
        // The user is kept in the callback, and success passes it to showUser.
        dataManager.updateUserAudit(TAG, user.getUserCode(), userType, verifyState, remark, new ContactRequestCallback(57, user));
    }

    private void registerEvents() {
        // 订阅选择结果变更事件
        RxBus.getInstance().subscribeLogged(this, 66, ThreadMode.MAIN,
                ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
                    @Override
                    public void accept(ContactSelectResult result) throws Exception {
                        getView().notifyDataChanged();
                    }
                });

        // 订阅列表刷新事件
        RxBus.getInstance().subscribeLogged(this, 69, ThreadMode.MAIN, Boolean.class,
                new ResultCallback2<Boolean>() {
                    @Override
                    public void accept(Boolean result) throws Exception {
                        if (result) {
                            getView().notifyDataChanged();
                        }
                    }
                });

        // 订阅选择结果变更事件
        RxBus.getInstance().subscribeLogged(this, 65, ThreadMode.MAIN,
                ContactSelectResult.class, new ResultCallback2<ContactSelectResult>() {
                    @Override
                    public void accept(ContactSelectResult result) throws Exception {
                        selectResult = result;
                        refreshCheckedState();
                        getView().showSelectResult(result);
                    }
                });
    }

    // 刷新当前列表的选中状态
    public synchronized void refreshCheckedState() {
        loadCheckedCodes(selectResult);
        if (getView().isLoading()) {
            for (ContactSearchMultiItemEntity data : itemList) {
                if (data.getItemType() == 2) {
                    ContactUser contactUser = (ContactUser) data.getT();
                    if (contactUser != null) {
                        contactUser.setChecked(checkedUserCodes.contains(contactUser.getUserCode()));
                    }
                }
            }
        } else {
            for (ContactUser data : searchResults) {
                data.setChecked(checkedUserCodes.contains(data.getUserCode()));
            }
        }
        getView().showContent();
    }

    // 加载选中的联系人ID集合
    private void loadCheckedCodes(ContactSelectResult selectResult) {
        // Clearing first makes users removed from the selection come out unchecked.
        checkedUserCodes.clear();
        if (selectResult != null) {
            // The selection holds a HashSet of users; only their codes are copied.
            HashSet<ContactUser> checkedUsers = selectResult.getContactUserList();
            if (checkedUsers != null) {
                for (ContactUser user : checkedUsers) {
                    checkedUserCodes.add(user.getUserCode());
                }
            }
        }
    }

    // 刷新分页列表的选中状态
    public void refreshPagedChecks() {
        // Same marking as refreshCheckedState, applied to every page received so far.
        loadCheckedCodes(selectResult);
        for (ContactUser data : pagedUsers) {
            data.setChecked(checkedUserCodes.contains(data.getUserCode()));
        }
        getView().showContent();
    }

    // 根据用户数据列表模型，自动生成可显示的数据列表项模型
    public void buildItemList() {
        // Example: searchAll with two teachers and a null student list gives four items: teacher
        // title, two users, footer; a null list drops its whole section, while an empty list still
        // yields a title and a footer.
        if (searchAll != null) {
            loadCheckedCodes(selectResult);
            itemList.clear();

            // 显示老师项
            List<ContactUser> teacherList = searchAll.getSchoolDepthList();
            if (teacherList != null) {
                // 标题
                ContactSearchMultiItemEntity title = new ContactSearchMultiItemEntity<>(
                        1, 2,
                        "老师");
                itemList.add(title);
                // 内容
                for (ContactUser contactUser : teacherList) {
                    contactUser.getType(contactUser);
                    contactUser.setChecked(checkedUserCodes.contains(contactUser.getUserCode()));
                    ContactSearchMultiItemEntity userItem = new ContactSearchMultiItemEntity<>(
                            2, 3, contactUser);
                    itemList.add(userItem);
                }
                // 底部
                ContactSearchMultiItemEntity footer = new ContactSearchMultiItemEntity<>(
                        3, 2,
                        "");
                itemList.add(footer);
            }

            // 显示学生项
            List<ContactUser> classList = searchAll.getClassUserList();
            if (classList != null) {
                // 标题
                ContactSearchMultiItemEntity title = new ContactSearchMultiItemEntity<>(
                        1, 3,
                        "学生");
                itemList.add(title);
                // 内容
                for (ContactUser contactUser : classList) {
                    contactUser.getType(contactUser);
                    contactUser.setChecked(checkedUserCodes.contains(contactUser.getUserCode()));
                    ContactSearchMultiItemEntity userItem = new ContactSearchMultiItemEntity<>(
                            2, 2, contactUser);
                    itemList.add(userItem);
                }
                // 底部
                ContactSearchMultiItemEntity footer = new ContactSearchMultiItemEntity<>(
                        3, 3,
                        "");
                itemList.add(footer);
            }
        }

        // Runs even when searchAll is null, so the dialog closes after a failed or missing
        // response.
        getView().hideDialog();
        getView().showContent();
    }

    // 发送联系人事件
    public void postUserEvent(ContactUser user) {
        // Posts the user under event code 64.
        RxBus.getInstance().postWithCode(64, user);
    }

    public void clearItemList() {
        itemList.clear();
    }

    public void clearSearchResults() {
        searchResults.clear();
    }

    /**
     * Returns the field itself, so later clears and rebuilds change what the caller holds;
     * getSearchResults behaves the same.
     */
    public List<ContactSearchMultiItemEntity> getItemList() {
        return itemList;
    }

    public ArrayList<ContactUser> getSearchResults() {
        return searchResults;
    }

    // 更新用户的成长状态
    public void updateGrowState(boolean isInList, ContactUser user) {
        // Every entry whose userCode equals the given user's takes its growState, in itemList when
        // isInList is true and in searchResults otherwise.
        if (isInList) {
            for (ContactSearchMultiItemEntity data : itemList) {
                if (data.getItemType() == 2) {
                    ContactUser contactUser = (ContactUser) data.getT();
                    if (contactUser != null && contactUser.getUserCode().equals(user.getUserCode())) {
                        contactUser.setGrowState(user.getGrowState());
                    }
                }
            }
        } else {
            for (ContactUser data : searchResults) {
                if (data.getUserCode().equals(user.getUserCode())) {
                    data.setGrowState(user.getGrowState());
                }
            }
        }
    }

    public ContactSelectResult getSelectResult() {
        return selectResult;
    }

    /**
     * One callback class serves every request; requestCode picks the branch, user is set only for
     * 57 and userCodes only for 128.
     */
    private class ContactRequestCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;
        private ContactUser user;
        private List<String> userCodes;

        public ContactRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public ContactRequestCallback(int requestCode, List<String> userCodes) {
            this.requestCode = requestCode;
            this.userCodes = userCodes;
        }

        public ContactRequestCallback(int requestCode, ContactUser user) {
            this.requestCode = requestCode;
            this.user = user;
        }

        @Override
        public void onStart() {
            // Nothing is shown once the view reports isEmpty().
            if (getView().isEmpty()) {
                return;
            }
            if (requestCode == 337) {
                // List requests show the loading prompt only when their target list is still
                // empty, so later pages load without it.
                if (itemList.size() <= 0) {
                    getView().showLoading(context.getString(R.string.load_data_start));
                }
            } else if (requestCode == 338 || requestCode == 339) {
                if (searchResults.size() <= 0) {
                    getView().showLoading(context.getString(R.string.load_data_start));
                }
            } else if (requestCode == 57) {
                getView().showLoading(context.getResources().getString(R.string.operation_start));
            } else if (requestCode == 128) {
                getView().showLoading(context.getString(R.string.account_invite_sending));
            }
        }

        @Override
        public void onError(int errorCode, String errorMessage, String errorExt) {
            if (getView().isEmpty()) {
                return;
            }
            // Every failure resets the loading, content and dialog state; only the audit update
            // (57) then shows a failure message.
            getView().hideLoading();
            getView().showContent();
            getView().hideDialog();
            if (requestCode == 57) {
                getView().showLoading(context.getResources().getString(R.string.operation_fail));
            }
        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> t) {
            getView().hideLoading();
            if (requestCode == 337) {
                // If the value is not a ContactSearchAll, the exception is swallowed, searchAll
                // keeps its old value and the list is rebuilt from it.
                try {
                    searchAll = (ContactSearchAll) t.getValue();
                } catch (Exception e) {
                }
                buildItemList();
            } else if (requestCode == 338 || requestCode == 339) {
                try {
                    // Checked flags are set before the page is stored, so new users show as
                    // selected at once.
                    loadCheckedCodes(selectResult);
                    PageInfo result = (PageInfo) t.getValue();
                    List<ContactUser> list = result.getList();
                    if (list != null) {
                        for (ContactUser data : list) {
                            data.setChecked(checkedUserCodes.contains(data.getUserCode()));
                        }
                        pagedUsers.addAll(list);
                    }
                    // The base class merges the page into searchResults; the validation callback
                    // accepts every page.
                    onDataResponse(searchResults, result, new ValidationCallback<List<ContactUser>>() {
                        @Override
                        public boolean validate(List<ContactUser> list, String errMsg) {
                            return true;
                        }

                        @Override
                        public void onProgress(boolean isRefresh) {
                        }
                    });
                } catch (Exception e) {
                }
                // Runs even when parsing above threw, so the dialog always closes.
                getView().hideDialog();
                getView().showContent();
            } else if (requestCode == 57) {
                getView().showUser(user);
            } else if (requestCode == 128) {
                try {
                    // 显示邀请结果
                    String message = t.getResultMessage();
                    // An empty message or the literal text "null" shows the built-in sent text
                    // with the completion icon; any other server message is shown with the tip
                    // icon.
                    if (StringUtils.isEmpty(message) || "null".equals(message)) {
                        getView().showToast(R.drawable.bg_prompt_complete, context.getString(R.string.account_invite_sended));
                    } else {
                        getView().showToast(R.drawable.bg_prompt_tip, message);
                    }
                    getView().showCodes(userCodes);
                } catch (Exception ex) {
                    Log.d(TAG, Log.getStackTraceString(ex));
                }
            }
        }
    }

}
