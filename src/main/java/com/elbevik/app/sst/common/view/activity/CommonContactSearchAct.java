/*
 * Runs a contact search screen in one of two modes chosen by the launch intent. In the
 * all-contacts mode (SEARCH_TYPE_ALL), grouped results from the presenter's item list go through
 * ContactSearchAllAdapter. In the class and group modes, a paged flat list from getSearchResults()
 * goes through ContactSearchAdapter. createPresenter reads the intent extras and cached account
 * into fields that view setup and every handler depend on, so it must run before initView. Queries
 * go out through onRefresh and onLoadMore, the presenter answers through the SelectView callbacks,
 * and showContent redraws the list, the empty view and the selection footer.
 */
package com.elbevik.app.sst.common.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.contact.ContactSelectPresenter2;
import com.elbevik.app.sst.common.contact.SelectContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.view.CustomContactBottomView;
import com.elbevik.app.sst.common.view.adapter.ContactSearchAdapter;
import com.elbevik.app.sst.common.view.adapter.ContactSearchAllAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class CommonContactSearchAct extends BaseAppMVPActivity<ContactSelectPresenter2> implements SelectContract.SelectView, OnRefreshListener, OnLoadMoreListener {

    /**
     * The three search modes; SEARCH_TYPE_ALL (1) is also the value createPresenter falls back to
     * when the intent carries no type.
     */
    public static final int SEARCH_TYPE_ALL = 1;
    public static final int SEARCH_TYPE_CLASS = 2;
    public static final int SEARCH_TYPE_GROUP = 3;
    /**
     * Intent extra keys; start also writes the multi-select flag and the selection result under
     * literal keys that createPresenter reads back with the same strings.
     */
    public static final String EXTRA_SEARCH_TYPE = "extra_search_type";
    public static final String EXTRA_SEARCH_KEY = "extra_search_key";
    public static final String EXTRA_CONTACT_USERS = "extra.contactusers";

    @BindView(R.id.et_search)
    ClearEditText etSearch;
    @BindView(R.id.ib_head_back)
    ImageButton ibBack;
    @BindView(R.id.recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private ContactSearchAdapter contactAdapter;
    private ContactSearchAllAdapter allContactAdapter;
    private CustomContactBottomView bottomView;
    /**
     * Empty-state layout attached to the adapter most recently built; it is replaced each time
     * either adapter is created, and stays null until then.
     */
    ProgressFrameLayout emptyLayout;
    private Account account;
    private int searchType;
    private String searchKey;
    private boolean isTeacher;
    private boolean multiSelect;

    @Override
    public ContactSelectPresenter2 injectDependencies() {
        return createPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets ctx be a non-activity context. The all-mode group handler
     * relaunches this screen with a group's type and null searchData.
     */
    public static void start(Context ctx, int searchType, String key, boolean multiSelect, ContactSelectResult selectResult, ArrayList<ContactUser> searchData) {
        Intent acIntent = new Intent(ctx, CommonContactSearchAct.class);
        acIntent.putExtra(EXTRA_SEARCH_TYPE, searchType);
        acIntent.putExtra(EXTRA_SEARCH_KEY, key);
        acIntent.putExtra("extra.is.multiSelect", multiSelect);
        acIntent.putExtra("extra.contact.select.result", selectResult);
        acIntent.putExtra(EXTRA_CONTACT_USERS, searchData);
        acIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(acIntent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contact_search;
    }

    /**
     * Reads all launch state. searchType defaults to 1 (all mode) and multiSelect to false;
     * isTeacher comes from the cached account's identity, so the account must be loaded first and
     * a missing one fails at getIdentity().
     */
    public ContactSelectPresenter2 createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        searchType = getIntent().getIntExtra(EXTRA_SEARCH_TYPE, 1);
        searchKey = getIntent().getStringExtra(EXTRA_SEARCH_KEY);
        ContactSelectResult selectResult = (ContactSelectResult) getIntent().getSerializableExtra("extra.contact.select.result");
        multiSelect = getIntent().getBooleanExtra("extra.is.multiSelect", false);
        ArrayList<ContactUser> list = (ArrayList<ContactUser>) getIntent().getSerializableExtra(EXTRA_CONTACT_USERS);
        isTeacher = AccountCache.isIdentityGroupOne(account.getIdentity());
        return new ContactSelectPresenter2(this, mAppContext, selectResult, list);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        // Back button and footer depend on searchType and multiSelect, which createPresenter has
        // already set.
        updateBackButton();
        bottomView = (CustomContactBottomView) findViewById(R.id.custom_contact_foot_view);
        updateFooterVisibility();
        initSearchHint();

        // Refresh and load-more gestures are wired only outside all mode and only for a group-one
        // identity; otherwise both are disabled, and results come only from the explicit onRefresh
        // calls here, from the search key and from the retry button.
        if (!isLoading() && AccountCache.isIdentityGroupOne(account.getIdentity())) {
            mRefreshLayout.setOnRefreshListener(this);
            mRefreshLayout.setOnLoadMoreListener(this);
        } else {
            mRefreshLayout.setEnableLoadMore(false);
            mRefreshLayout.setEnableRefresh(false);
        }
        showSelectResult(getPresenter().getSelectResult());

        showContent();
        // Runs the first query at once, using any key initSearchHint put into the field.
        onRefresh(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        etSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME search action starts a query; other actions return false so default
                // handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideSoftInput(CommonContactSearchAct.this, etSearch);
                    onRefresh(mRefreshLayout);
                    return true;
                }
                return false;
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {

            public void afterTextChanged(Editable s) {

            }

            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Clearing the field empties the list for the current mode and redraws; typing
                // text never queries by itself.
                if (s.length() == 0) {
                    if (isLoading()) {
                        getPresenter().clearItemList();
                    } else {
                        getPresenter().clearSearchResults();
                    }
                    showContent();
                }
            }
        });
    }

    /**
     * True while the activity is finishing; view updates and onRefresh check it so they do not
     * work on a closing screen.
     */
    @Override
    public boolean isEmpty() {
        return isFinishing();
    }

    @Override
    public void showContent() {
        // Picks the adapter by mode, then refreshes the footer count from the presenter's current
        // selection.
        if (isLoading()) {
            showAllContactList();
        } else {
            showContactList();
        }
        showSelectResult(getPresenter().getSelectResult());
    }

    /**
     * Builds the flat adapter lazily on the first call, bound to the presenter's
     * getSearchResults(); later calls only pass the current field text and notify.
     */
    private void showContactList() {
        if (contactAdapter == null) {
            contactAdapter = new ContactSearchAdapter(getPresenter().getSearchResults(), multiSelect, etSearch.getText().toString());
            contactAdapter.setListener(new ContactSearchAdapter.SearchClickListener() {
                @Override
                public void onItemCheck(ContactUser user) {
                    AppUtils.hideSoftInput(CommonContactSearchAct.this, etSearch);
                    user.getType(user);

                    // Toggles the check state, marks the user as a search hit and sends it to the
                    // presenter before redrawing.
                    user.setChecked(!user.isChecked());
                    user.setSearchUser(true);
                    getPresenter().postUserEvent(user);

                    showContent();
                }

                @Override
                public void onMoreClick(ContactUser user) {
                    AppUtils.hideSoftInput(CommonContactSearchAct.this, etSearch);
                    // getIsBindToken() == 1 counts as already invited, which decides whether the
                    // dialog offers an invite or the space and talk actions.
                    boolean hasInvited = user.getIsBindToken() == 1;
                    showContactActions(user, hasInvited);
                }
            });

            emptyLayout = (ProgressFrameLayout) LayoutInflater.from(this).inflate(R.layout.common_layout_emptyview, null);
            contactAdapter.setEmptyView(emptyLayout);
            mRecyclerView.setAdapter(contactAdapter);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        } else {
            contactAdapter.setKeyword(etSearch.getText().toString());
            contactAdapter.notifyDataSetChanged();
        }
        updateContactEmptyView();
    }

    /**
     * Same lazy pattern as showContactList, but bound to getItemList() and fed the trimmed
     * keyword.
     */
    private void showAllContactList() {
        if (allContactAdapter == null) {
            allContactAdapter = new ContactSearchAllAdapter(getPresenter().getItemList(), multiSelect, etSearch.getText().toString().trim());
            allContactAdapter.setListener(new ContactSearchAllAdapter.ItemActionListener() {
                @Override
                public void onMoreClick(int parentPosition, int userType) {
                    // The group's "more" opens another instance of this screen in that group's
                    // mode, carrying the trimmed keyword and current selection with no preloaded
                    // list.
                    start(CommonContactSearchAct.this, userType, etSearch.getText().toString().trim(), multiSelect, getPresenter().getSelectResult(), null);
                }

                @Override
                public void onUserSelected(int parentPosition, ContactUser item) {
                    AppUtils.hideSoftInput(CommonContactSearchAct.this, etSearch);
                    item.getType(item);

                    item.setChecked(!item.isChecked());
                    item.setSearchUser(true);
                    getPresenter().postUserEvent(item);

                    showContent();
                }

                @Override
                public void onUserClick(ContactUser item) {
                    AppUtils.hideSoftInput(CommonContactSearchAct.this, etSearch);
                    boolean hasInvited = item.getIsBindToken() == 1;
                    showContactActions(item, hasInvited);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

            emptyLayout = (ProgressFrameLayout) LayoutInflater.from(this).inflate(R.layout.common_layout_emptyview, null);
            allContactAdapter.setEmptyView(emptyLayout);
            mRecyclerView.setAdapter(allContactAdapter);
        } else {
            allContactAdapter.setKeyword(etSearch.getText().toString().trim());
            allContactAdapter.notifyDataSetChanged();
        }
        updateAllContactEmptyView();
    }

    /**
     * Shows content when the flat results are non-empty, otherwise the empty icon and message;
     * does nothing while finishing or before any empty view exists.
     */
    private void updateContactEmptyView() {
        if (!isEmpty() && emptyLayout != null) {
            if (getPresenter().getSearchResults().size() > 0) {
                emptyLayout.showContent();
            } else {
                emptyLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
            }
        }
    }

    private void updateAllContactEmptyView() {
        if (!isEmpty() && emptyLayout != null) {
            if (getPresenter().getItemList().size() > 0) {
                emptyLayout.showContent();
            } else {
                emptyLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
            }

        }
    }

    /**
     * True exactly in all mode; every mode-dependent branch in this class goes through it.
     */
    @Override
    public boolean isLoading() {
        return searchType == SEARCH_TYPE_ALL;
    }

    /**
     * Stops the refresh and load-more animation when the presenter reports completion.
     */
    @Override
    public void hideDialog() {
        if (!isEmpty() && mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void showSelectResult(ContactSelectResult result) {
        // The footer count is updated only in multi-select mode.
        if (multiSelect) {
            bottomView.setStatisticsText(result);
        }
    }

    /**
     * The presenter signalling changed data closes this screen.
     */
    @Override
    public void notifyDataChanged() {
        finish();
    }

    @Override
    public void onSelectionUpdated() {
        // After a selection change, all mode rebuilds the grouped list; the paged modes re-sync
        // check marks on the loaded results.
        if (isLoading()) {
            getPresenter().buildItemList();
        } else {
            getPresenter().refreshPagedChecks();
        }
    }

    @Override
    public void showCodes(List<String> codeList) {
        // Records each user code the presenter returns through AccountCache.recordInvitedUser.
        for (String uc : codeList) {
            AccountCache.recordInvitedUser(mAppContext, uc);
        }
    }

    @Override
    public void showUser(ContactUser iuser) {
        // After a talk-state change the presenter updates the user in the list for the current
        // mode, then the screen redraws.
        getPresenter().updateGrowState(isLoading(), iuser);
        showContent();
    }

    @OnClick({R.id.tv_cancel, R.id.ib_head_back})
    public void onClick(View view) {
        // Taps arriving too quickly after the previous one are ignored.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_cancel:
                // Cancel posts code 69 with a flag that is true outside all mode before closing;
                // back only closes.
                RxBus.getInstance().postWithCode(69, !isLoading());
                finish();
                break;
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    /**
     * Non-teachers always go to deleteContact with the trimmed key and skip the network check.
     * Offline teachers get the animation stopped and the no-network view. Otherwise all mode calls
     * addContact with 3, class mode setUserEnabled and group mode setUserDisabled, each with true
     * where onLoadMore passes false.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (isEmpty()) {
            return;
        }
        if (!isTeacher) {
            getPresenter().deleteContact(etSearch.getText().toString().trim());
        } else if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            addNoNetworkEmptyView();
        } else {
            String searchKey = etSearch.getText().toString().trim();
            if (isLoading()) {
                getPresenter().addContact(account.getUserId(), account.getSchoolCode(), searchKey, 3);
            } else if (searchType == SEARCH_TYPE_CLASS) {
                getPresenter().setUserEnabled(true, account.getUserId(), account.getSchoolCode(), searchKey);
            } else if (searchType == SEARCH_TYPE_GROUP) {
                getPresenter().setUserDisabled(true, account.getUserId(), account.getSchoolCode(), searchKey);
            }
        }
    }

    /**
     * Does nothing until an empty view exists. The retry button calls onRefresh directly in all
     * mode, where gestures are disabled; other modes go through CommonHelper.autoRefreshLayout on
     * the refresh layout.
     */
    private void addNoNetworkEmptyView() {
        if (emptyLayout != null) {
            emptyLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isLoading()) {
                        onRefresh(mRefreshLayout);
                    } else {
                        CommonHelper.autoRefreshLayout(mRefreshLayout);
                    }
                }
            });
        }
    }

    /**
     * This listener is attached only outside all mode. When offline it shows a toast and stops the
     * animation; otherwise only class and group modes ask for more, passing false as the first
     * argument.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            return;
        }
        String searchKey = etSearch.getText().toString().trim();
        if (searchType == SEARCH_TYPE_CLASS) {
            getPresenter().setUserEnabled(false, account.getUserId(), account.getSchoolCode(), searchKey);
        } else if (searchType == SEARCH_TYPE_GROUP) {
            getPresenter().setUserDisabled(false, account.getUserId(), account.getSchoolCode(), searchKey);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards activity results to UMShareAPI so the share library can complete its flows.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Starts from the phone entries built by callPhoneDialogItem. An uninvited user gets the
     * send-invite entry; an invited user gets go-to-space, plus a talk toggle when isTalkAllowed.
     * Example: invited, allowed and growState 1 gives space and release-forbidden-talk entries.
     */
    private void showContactActions(final ContactUser user, boolean hasInvited) {
        List<DialogItemInfo> dialogItemInfos = user.callPhoneDialogItem(mAppContext, user);
        boolean isTalkForbidden = user.getGrowState() == 1;

        if (!hasInvited) {
            dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.account_grademgmt_send_invite), 0, 0));
        } else {
            boolean isAllowed = isTalkAllowed(user);
            String allowTitle = getString(R.string.account_grademgmt_go_ta_space);
            if (isAllowed) {
                String target = isTalkForbidden ? getString(R.string.account_grademgmt_release_frobidden_talk) : getString(R.string.account_grademgmt_frobidden_talk);
                dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, allowTitle, 0, 0));
                dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, target, 0, 0));
            } else {
                dialogItemInfos.add(new DialogItemInfo(R.color.common_color_333333, allowTitle, 0, 0));
            }
        }

        BaseFragmentDialog dialog = CommonFragmentDialog.newInstance().setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(dialogItemInfos)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        // The item's label text is the only link back to an action, so
                        // handleContactAction matches on text; if the cast fails, content stays
                        // null and nothing happens.
                        String content = null;
                        try {
                            content = ((DialogItemInfo) item).getText();
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }

                        if (content != null) {
                            handleContactAction(content, user);
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                });
        dialog.show(this.getSupportFragmentManager());
    }

    private boolean isTalkAllowed(ContactUser user) {
        // True for identity-one accounts, or for identity-five accounts whose class code equals
        // the user's deptcode; the account's class code must be non-null for the second check.
        return (AccountCache.isIdentityFive(mAppContext) && account.getClassCode().equals(user.getDeptcode())) || AccountCache.isIdentityOne(mAppContext);
    }

    private void handleContactAction(String content, ContactUser user) {
        // Invites are refused with a toast when the user code is already in the stored invited
        // set; otherwise one code and its phone number go out as single-element lists.
        if (getString(R.string.account_grademgmt_send_invite).equals(content)) {
            Set<String> invitedUsers = AppPrefs.getInvitedUserCodes(mAppContext);
            if (invitedUsers.contains(user.getUserCode())) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_grademgmt_today_invited));
            } else {
                List<String> isSend = new ArrayList<>();
                List<String> phoneNum = new ArrayList<>();
                isSend.add(user.getUserCode());
                phoneNum.add(user.getMailNumber());
                sendInvites(isSend, phoneNum);
            }
        } else if (content.contains("拨打电话") || content.contains("拨打亲情电话")) {
            String phone = "";
            try {
                phone = content.split(" ")[1];
            } catch (Exception ex) {
                Log.d(TAG, Log.getStackTraceString(ex));
            }
            if (!StringUtils.isEmpty(phone)) {
                AppUtils.callPhone(this, phone);
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_grademgmt_nofind_phone));
            }
        } else if (getString(R.string.account_grademgmt_go_ta_space).equals(content)) {
            // Posts code 67 carrying the user.
            RxBus.getInstance().postWithCode(67, user);
        } else if (getString(R.string.account_grademgmt_release_frobidden_talk).equals(content)) {
            // Release sets growState 0 and forbid sets 1, the value showContactActions checks to
            // choose the toggle label.
            setGrowStateAndSave(0, user, "grow");
        } else if (getString(R.string.account_grademgmt_frobidden_talk).equals(content)) {
            setGrowStateAndSave(1, user, "grow");
        }
    }

    private void setGrowStateAndSave(int growState, ContactUser iuser, String growKey) {
        // Updates the in-memory user before the presenter saves, so a redraw shows the new state
        // right away.
        iuser.setGrowState(growState);
        getPresenter().updateUserRole(iuser, account.getSchoolCode(), growState, growKey);
    }

    private void sendInvites(List<String> isSend, List<String> phoneNum) {
        // The two lists are parallel, with one code and one phone number at the same index.
        getPresenter().sendSelection(account.getUserId(), isSend, phoneNum, account.getTrueName(), account.getSchoolCode());
    }

    private void updateFooterVisibility() {
        bottomView.setGone(multiSelect);
    }

    private void initSearchHint() {
        // A key passed at launch fills the field instead of a hint; otherwise the hint text
        // depends on isTeacher.
        if (TextUtils.isEmpty(searchKey)) {
            if (isTeacher) {
                etSearch.setHint(R.string.common_contact_search_hint_text);
            } else {
                etSearch.setHint(R.string.common_contact_search_hint_student_text);
            }
        } else {
            etSearch.setText(searchKey);
        }
    }

    private void updateBackButton() {
        // The back button is hidden in all mode, leaving cancel as the way out.
        ibBack.setVisibility(isLoading() ? View.GONE : View.VISIBLE);
    }
}
