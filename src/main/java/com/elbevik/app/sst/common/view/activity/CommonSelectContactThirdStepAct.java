/*
 * Shows the members of one department or class as a contact list, in single- or multi-select mode,
 * and lets the user act on a single contact. The launch extras are read when the presenter is
 * built. initView then asks the presenter to load users and wires the header, footer, audit and
 * select-all views, and the presenter reports back through InviteView methods such as refreshList
 * and showUserList. Selection state lives in the presenter's items and class info: each toggle
 * goes to the presenter first, and then the list is redrawn. Per-contact actions come from a
 * bottom dialog, where the text of the chosen item decides whether to invite, call, open the
 * user's space or change the talk state.
 */
package com.elbevik.app.sst.common.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.component.share.ShareBuilder;
import com.elbevik.app.component.share.model.ShareContent;
import com.elbevik.app.component.share.listener.ShareResultListener;
import com.elbevik.app.component.share.platform.SharePlatform;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.contact.ClassUserSelectPresenter;
import com.elbevik.app.sst.common.contact.InviteContract;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AppPrefs;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.common.model.DepathGradeClassInfo;
import com.elbevik.app.sst.common.model.SchoolDepathAndClassInfo;
import com.elbevik.app.sst.common.view.CustomContactBottomView;
import com.elbevik.app.sst.common.view.CustomContactTopView;
import com.elbevik.app.sst.common.view.adapter.CommonContactThirdAdapter;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.media.UMImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:选择联系人界面
 */
public class CommonSelectContactThirdStepAct extends BaseAppMVPActivity<ClassUserSelectPresenter>
        implements InviteContract.InviteView, RadioGroup.OnCheckedChangeListener {

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.rv_contact)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_item)
    View llSelectAllItem;
    @BindView(R.id.cb_select)
    CheckBox cbSelectAll;
    @BindView(R.id.tv_name)
    TextView tvSelectAll;
    @BindView(R.id.iv_right)
    View ivRight;
    @BindView(R.id.view_line)
    View viewLine;

    @BindView(R.id.layout_audit)
    View layoutAudit;

    @BindView(R.id.rg_audit_state)
    RadioGroup rbstate;

    @BindView(R.id.rb_audit_yes)
    RadioButton rbStateYes;
    @BindView(R.id.rb_audit_no)
    RadioButton rbStateNo;

    /**
     * Keys shared by launch and createPresenter. The other three extras use inline literal keys,
     * so a key change must be made at both ends.
     */
    private static final String EXTRA_DEPATH_CLASS_INFO = "extra.depath.depath.class.info";
    private static final String EXTRA_GRADE_INFO = "extra.depath.grade.info";

    /**
     * Filled in createPresenter from the cached account; supplies the school code, user id, class
     * code and display name for every request and check below.
     */
    private Account account;
    private CustomContactTopView topView;
    private CustomContactBottomView bottomView;
    private CommonContactThirdAdapter adapter;
    private ProgressFrameLayout emptyLayout;
    /**
     * Read from the launch extra in createPresenter and false when absent. It switches the title,
     * the select-all row, the footer statistics, the audit layout and event registration.
     */
    private boolean multiSelect;
    /**
     * Labels passed to the top view; null when the launch extra is absent.
     */
    private List<String> indicators;


    /**
     * Goes through createPresenter, which also fills account, indicators and multiSelect as side
     * effects, so initView depends on this having run.
     */
    @Override
    public ClassUserSelectPresenter injectDependencies() {
        return createPresenter();
    }

    /**
     * Packs the grade and class entries, top-bar labels, select mode and current selection as
     * extras. The serializable ones are cast back to their types in createPresenter, so the key
     * and type pairs must stay in step.
     */
    public static void launch(final Activity act,
                              DepathGradeClassInfo gradeInfo,
                              DepathGradeClassInfo depathClassInfo,
                              ArrayList<String> indicators,
                              boolean multiSelect,
                              ContactSelectResult selectResult) {
        Intent intent = new Intent(act, CommonSelectContactThirdStepAct.class);
        intent.putExtra(EXTRA_GRADE_INFO, gradeInfo);
        intent.putExtra(EXTRA_DEPATH_CLASS_INFO, depathClassInfo);
        intent.putExtra("extra.contact.select.result", selectResult);
        intent.putStringArrayListExtra("extra.contact.indicators", indicators);
        intent.putExtra("extra.is.multiSelect", multiSelect);
        act.startActivity(intent);
    }


    /**
     * Reads the launch extras and the cached account, then passes the grade, class and selection
     * to a new presenter.
     */
    public ClassUserSelectPresenter createPresenter() {
        account = AccountCache.loadAccount(mAppContext);
        DepathGradeClassInfo gradeInfo = (DepathGradeClassInfo) getIntent().getSerializableExtra(EXTRA_GRADE_INFO);
        DepathGradeClassInfo classInfo = (DepathGradeClassInfo) getIntent().getSerializableExtra(EXTRA_DEPATH_CLASS_INFO);
        indicators = getIntent().getStringArrayListExtra("extra.contact.indicators");
        ContactSelectResult selectResult = (ContactSelectResult) getIntent().getSerializableExtra("extra.contact.select.result");
        multiSelect = getIntent().getBooleanExtra("extra.is.multiSelect", false);
        return new ClassUserSelectPresenter(this, mAppContext, gradeInfo, classInfo, selectResult);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_contact_first;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(multiSelect ? getString(R.string.common_sendobj_text) : getString(R.string.common_contact_list));
        headRight.setVisibility(View.GONE);

        // Every later step dereferences the class entry, so without one the screen closes before
        // any view is set up.
        if (getPresenter().getClassInfo() == null) {
            finish();
            return;
        }

        // Requests the member list for this entry from its type and code plus the account's school
        // code and school type.
        getPresenter().inviteUser(getPresenter().getClassInfo().getType(), account.getSchoolCode(), getPresenter().getClassInfo().getCode(), account.getSchoolType());

        // topView must be assigned before notifyDataChanged, which reads it.
        topView = (CustomContactTopView) findViewById(R.id.custom_contact_head_view);
        topView.setCustomTextView(indicators);
        topView.setMultiSelect(multiSelect);
        notifyDataChanged();

        bottomView = (CustomContactBottomView) findViewById(R.id.custom_contact_foot_view);
        setupBottomView();

        // setupSelectAllItem only sets the initial visibility; updateEmptyState hides the row
        // again when the list is empty.
        setupAuditLayout();
        setupSelectAllItem(multiSelect);

        showSelectResult(getPresenter().getSelectResult());
        // Event registration happens only in multi-select mode.
        if (multiSelect) {
            getPresenter().registerEvents();
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        rbstate.setOnCheckedChangeListener(this);
    }

    @OnClick({R.id.ib_head_back})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too quick are dropped before the back action runs.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ib_head_back:
                finish();
                break;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Sends a change only when the picked button differs from the cached audit state. Example:
        // cache true and No picked gives agree 0, and true != false, so modifyContact runs. When
        // onAuditUpdated checks the button that matches the cache, this listener fires but sends
        // nothing.
        boolean isClassAudit = AccountCache2.isClassAuditState(mAppContext);
        int agree = 0;
        if (checkedId == R.id.rb_audit_yes) {
            agree = 1;
        } else if (checkedId == R.id.rb_audit_no) {
            agree = 0;
        }
        if (isClassAudit != (agree == 1)) {
            getPresenter().modifyContact(account.getUserId(), account.getSchoolCode(), agree, getPresenter().getClassInfo().getCode());
        }
    }

    /**
     * Builds the adapter and empty view on the first call only; later calls just notify the
     * existing adapter. Both paths expand all groups and resync the empty state and the select-all
     * box.
     */
    @Override
    public void refreshList() {
        if (adapter == null) {
            adapter = new CommonContactThirdAdapter(getPresenter().getItems(), multiSelect);
            adapter.setListener(new CommonContactThirdAdapter.ThirdClickListener() {
                @Override
                public void onUnfoldClick(View item) {
                    shareApp();
                }

                @Override
                public void onItemClick(View item, ContactUser entity) {
                    // Flips the row, lets the presenter update its selection, then redraws through
                    // this same method.
                    entity.setChecked(!entity.isChecked());
                    getPresenter().toggleUser(entity);
                    refreshList();
                }

                @Override
                public void onMoreClick(View item, ContactUser entity) {
                    // A contact counts as registered only when isBindToken equals 1; that decides
                    // which items the dialog offers.
                    boolean isRegist = entity.getIsBindToken() == 1;
                    showContactDialog(entity, isRegist);
                }
            });
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            mRecyclerView.setAdapter(adapter);
            emptyLayout = (ProgressFrameLayout) LayoutInflater.from(this).inflate(
                    R.layout.common_layout_emptyview, null);
            adapter.setEmptyView(emptyLayout);
        } else {
            adapter.notifyDataSetChanged();
        }
        adapter.expandAll();

        updateEmptyState();
        // The select-all box mirrors the class entry's checked flag, which the presenter keeps.
        setCheckAll(getPresenter().getClassInfo().isChecked());
    }

    @Override
    public void showSelectResult(ContactSelectResult selectResult) {
        // Footer statistics are shown only in multi-select mode.
        if (multiSelect) {
            bottomView.setStatisticsText(selectResult);
        }
    }

    @Override
    public void showContent() {
        // Used as the presenter's completion signal: it closes the screen.
        finish();
    }

    /**
     * Records each code locally as invited. handleDialogAction later checks AppPrefs invited codes
     * to refuse a repeat invite.
     */
    @Override
    public void showSelectedCodes(List<String> usercodes) {
        for (String usercode : usercodes) {
            AccountCache.recordInvitedUser(mAppContext, usercode);
        }
    }

    @Override
    public void hideDialog() {
        // Reloads the member list with the same arguments as initView.
        getPresenter().inviteUser(getPresenter().getClassInfo().getType(), account.getSchoolCode(), getPresenter().getClassInfo().getCode(), account.getSchoolType());
    }

    @Override
    public void setCheckAll(boolean isCheck) {
        cbSelectAll.setChecked(isCheck);
    }

    @Override
    public void notifyDataChanged() {
        topView.setSelectResult(getPresenter().getSelectResult());
    }

    @Override
    public void onAuditUpdated() {
        // Checks the button that matches the cached state; onCheckedChanged then sees no
        // difference and sends nothing.
        if (AccountCache2.isClassAuditState(mAppContext)) {
            rbStateYes.setChecked(true);
        } else {
            rbStateNo.setChecked(true);
        }
    }

    @Override
    public void showUserList(ArrayList<ContactUser> users) {
        topView.setContactUsers(users);
    }

    @Override
    public boolean isLoading() {
        // Reports the activity's finishing state.
        return isFinishing();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the share SDK receives the outcome from the platform
        // it opened.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    private void updateEmptyState() {
        // Skips the update once the screen is finishing or before the empty view exists.
        if (!isFinishing() && emptyLayout != null && llSelectAllItem != null) {
            if (getPresenter().getItems().size() > 0) {
                emptyLayout.showContent();
            } else {
                emptyLayout.showEmpty(R.drawable.icon_state_empty,
                        getString(R.string.empty_no_message), null);
            }
            // The select-all row shows only in multi-select mode with at least one item,
            // overriding setupSelectAllItem.
            llSelectAllItem.setVisibility(multiSelect && getPresenter().getItems().size() > 0 ? View.VISIBLE : View.GONE);
        }
    }

    private void setupAuditLayout() {
        // When audit applies, the layout is shown and the current state is requested;
        // onAuditUpdated later checks the matching button.
        if (isAuditRequired()) {
            layoutAudit.setVisibility(View.VISIBLE);
            getPresenter().checkAudit(account.getSchoolCode(), getPresenter().getClassInfo().getCode());
        } else {
            layoutAudit.setVisibility(View.GONE);
        }
    }

    /**
     * Never true in multi-select mode. Otherwise true for identity one on a class-type entry, or
     * for identity five when this entry's code equals the account's own class code.
     */
    private boolean isAuditRequired() {
        if (multiSelect) {
            return false;
        }
        return (AccountCache.isIdentityOne(mAppContext)
                && getPresenter().getClassInfo().getType() == SchoolDepathAndClassInfo.CONTACT_TYPE_CLASS)
                ||
                (AccountCache.isIdentityFive(mAppContext)
                        && getPresenter().getClassInfo() != null
                        && getPresenter().getClassInfo()
                        .getCode().equals(account.getClassCode()));
    }

    private void setupSelectAllItem(boolean isShow) {
        if (isShow) {
            llSelectAllItem.setVisibility(View.VISIBLE);
            cbSelectAll.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.GONE);
            tvSelectAll.setText(getString(R.string.select_all_text));
            ivRight.setVisibility(View.GONE);
            // Inverts the class entry's current flag, pushes the new value to every user through
            // the presenter, then redraws. refreshList resets the box from the class flag, so the
            // presenter's state wins.
            llSelectAllItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    boolean isCheck = getPresenter()
                            .getClassInfo().isChecked();
                    cbSelectAll.setChecked(!isCheck);
                    getPresenter().setAllUsersChecked(cbSelectAll.isChecked());
                    refreshList();
                }
            });
        } else {
            llSelectAllItem.setVisibility(View.GONE);
        }
    }

    private void setupBottomView() {
        // Passes the select mode straight to the footer view.
        bottomView.setGone(multiSelect);
    }

    /**
     * Builds the share content and shows the platform picker. Only failure shows a toast; success
     * and cancel do nothing.
     */
    private void shareApp() {
        final ShareContent shareContent = new ShareContent();
        shareContent.setUrl("http://a.app.qq.com/o/simple.jsp?pkgname=com.elbevik.app.sst");
        shareContent.setTitle(getString(R.string.share_title, account.getTrueName(),
                getResources().getString(com.elbevik.app.sst.common.R.string.app_name)));
        shareContent.setText(getString(R.string.share_content));
        shareContent.setShareType(0);
        shareContent.setWeChatDrawable(R.drawable.share_wechat);
        shareContent.setWeChatFriendsDrawable(R.drawable.share_friends);
        shareContent.setQqZoneDrawable(R.drawable.share_qqzone);
        shareContent.setQqDrawable(R.drawable.share_qq);
        shareContent.setUmImage(new UMImage(this, R.drawable.logo));

        final ShareBuilder builder = new ShareBuilder();
        builder.setActivity(this).setContent(shareContent).setListener(new ShareResultListener() {
            @Override
            public void onSuccess(SharePlatform platform) {

            }

            @Override
            public void onFail(SharePlatform platform) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.share_fail));
            }

            @Override
            public void onCancel(SharePlatform platform) {

            }

            @Override
            public void onShare(int platform) {
                // Shares to whichever platform was picked in the dialog.
                builder.shareTo(platform);
            }
        }).showDialog();
    }

    /**
     * Starts from the contact's call items. An unregistered contact gets an invite item. A
     * registered one gets a space item, plus a talk toggle whose label follows growState when
     * canChatWith allows it.
     */
    private void showContactDialog(final ContactUser user, boolean isRegister) {
        List<DialogItemInfo> dialoDatas = user.callPhoneDialogItem(mAppContext, user);
        if (!isRegister) {
            DialogItemInfo inviteSign = new DialogItemInfo(R.color.common_color_333333,
                    getString(R.string.account_grademgmt_send_invite),
                    0, 0);
            dialoDatas.add(inviteSign);
        } else {
            boolean isFrobiddenTalk = canChatWith(user);
            if (isFrobiddenTalk) {
                boolean isGrowingFrobidden = user.getGrowState() == 1;
                String frobiddenTalk = isGrowingFrobidden ? getString(R.string.account_grademgmt_release_frobidden_talk) : getString(R.string.account_grademgmt_frobidden_talk);
                DialogItemInfo gogrowing = new DialogItemInfo(R.color.common_color_333333,
                        getString(R.string.account_grademgmt_go_ta_space),
                        0, 0);
                DialogItemInfo frobiddTaTalk = new DialogItemInfo(R.color.common_color_333333,
                        frobiddenTalk,
                        0, 0);
                dialoDatas.add(gogrowing);
                dialoDatas.add(frobiddTaTalk);
            } else {
                DialogItemInfo gogrowing = new DialogItemInfo(R.color.common_color_333333,
                        getString(R.string.account_grademgmt_go_ta_space),
                        0, 0);
                dialoDatas.add(gogrowing);
            }
        }
        CommonFragmentDialog.newInstance()
                .setFooterView(R.layout.dialog_bottom_cancle)
                .setIsListHolder(true)
                .setData(dialoDatas)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object itemInfo, BaseFragmentDialog dialog) {
                        dialog.dismiss();
                        // A cast failure is logged and leaves action null, which ends the handler
                        // without acting.
                        String action = null;
                        try {
                            DialogItemInfo info = (DialogItemInfo) itemInfo;
                            action = info.getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (action == null) {
                            return;
                        }
                        handleDialogAction(action, user);
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        if (view.getId() == R.id.btn_action_cancel) {
                            dialog.dismiss();
                        }
                    }
                }).show(getSupportFragmentManager());
    }

    /**
     * True for any identity-one account, or for identity five when the account's class code equals
     * the contact's department code.
     */
    private boolean canChatWith(ContactUser user) {
        return (AccountCache.isIdentityFive(mAppContext)
                && account.getClassCode().equals(user.getDeptcode())
        ) || (AccountCache.isIdentityOne(mAppContext));
    }

    /**
     * Dispatches on the displayed item text, so labels here must match the strings used to build
     * the dialog.
     */
    private void handleDialogAction(String click, ContactUser user) {
        if (getString(R.string.account_grademgmt_send_invite).equals(click)) {
            // A code already in the AppPrefs invited list gets a toast instead of a second invite.
            if (AppPrefs.getInvitedUserCodes(mAppContext).contains(user.getUserCode())) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_grademgmt_today_invited));
            } else {
                List<String> usercodes = new ArrayList();
                List<String> mailnumbers = new ArrayList();
                usercodes.add(user.getUserCode());
                mailnumbers.add(user.getMailNumber());
                sendInvitation(usercodes, mailnumbers);
            }
        } else if (click.contains("拨打电话") || click.contains("拨打亲情电话")) {
            String phone = "";
            try {
                // A label with no space throws here, leaving phone empty, so the not-found toast
                // is shown.
                phone = click.split(" ")[1];
            } catch (Exception e) {
                Log.d(TAG, Log.getStackTraceString(e));
            }
            if (!StringUtils.isEmpty(phone)) {
                AppUtils.callPhone(this, phone);
            } else {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.account_grademgmt_nofind_phone));
            }
        } else if (getString(R.string.account_grademgmt_go_ta_space).equals(click)) {
            // Posts the user on the RxBus with code 67.
            RxBus.getInstance().postWithCode(67, user);
        } else if (getString(R.string.account_grademgmt_release_frobidden_talk).equals(click)) {
            // State 0 releases and state 1 applies, both with type "grow".
            updateTalkState(0, user.getUserCode(), "grow");
        } else if (getString(R.string.account_grademgmt_frobidden_talk).equals(click)) {
            updateTalkState(1, user.getUserCode(), "grow");
        }
    }

    private void updateTalkState(int state, String usercode, String type) {
        getPresenter().operateContact(usercode, account.getSchoolCode(), state, type);
    }

    /**
     * Sends one invite request for the listed codes and mail numbers, signed with the account's
     * user id, name and school code.
     */
    private void sendInvitation(List<String> usercodes, List<String> mailnumbers) {
        getPresenter().sendInvites(account.getUserId(), usercodes, mailnumbers, account.getTrueName(), account.getSchoolCode());
    }
}
