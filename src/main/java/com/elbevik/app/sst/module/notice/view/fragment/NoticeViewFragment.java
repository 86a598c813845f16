/*
 * Shows the employees linked to one notice under a single status (read, unread or not installed),
 * with a tip line counting them and a button that either invites users or reminds them to sign.
 * Arguments come from newInstance and are read back in initData once the content view is built.
 * Refresh and load-more gestures call NoticePresenter.loadViewers. The presenter owns the employee
 * list that the grid adapter wraps, and its callbacks stop the swipe layout's spinner.
 * createPresenter sets the account, so the presenter must exist before the invite button is used.
 */
package com.elbevik.app.sst.module.notice.view.fragment;

import com.elbevik.app.sst.common.helper.CommonHelper;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.enums.NoticeStatusEnum;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Employee;
import com.elbevik.app.sst.module.account.view.adapter.EmployeeAdapter;
import com.elbevik.app.sst.module.notice.presenter.NoticeContract;
import com.elbevik.app.sst.module.notice.presenter.NoticePresenter;
import com.elbevik.app.library.support.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class NoticeViewFragment extends BaseFragment2 implements OnLoadMoreListener, OnRefreshListener, NoticeContract.NoticeView {

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.layout_notice_viewer)
    View lyNoticeViewer;
    @BindView(R.id.gv_data_list)
    CustomGridView gvItems;
    @BindView(R.id.tv_notice_viewer)
    TextView tvViewer;
    @BindView(R.id.tv_notice_onekeyinvite)
    TextView tvOnekyInvite;

    /**
     * Copied from the arguments in initData and sent unchanged with every loadViewers call.
     */
    private String noticeId;
    private String groupId;
    /**
     * Only 1 or 2 count as must-sign in isMustSign; any other value, such as 0, is treated as
     * browse-only.
     */
    private int userMustSign;

    /**
     * Chooses the tip wording and whether the invite button shows; it is also sent to each
     * loadViewers request.
     */
    private NoticeStatusEnum status;

    /**
     * Set as a side effect of createPresenter; onekeyInvite uses its user id to leave the current
     * user out.
     */
    private Account account;
    private EmployeeAdapter adapter;

    /**
     * Kept across taps and cleared at the start of each invite, so repeated taps never pile up
     * codes.
     */
    private List<String> userCodes;

    @Override
    public MvpContract.PresenterLifecycle initPresenter() {
        return createPresenter();
    }


    /**
     * The status is stored as its int value and turned back into the enum in initData, so a null
     * status cannot be passed.
     */
    public static NoticeViewFragment newInstance(String noticeId,String groupId,int userMustSign,NoticeStatusEnum status) {
        NoticeViewFragment fragment = new NoticeViewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("noticeId",noticeId);
        bundle.putString("groupId",groupId);
        bundle.putInt("userMustSign",userMustSign);
        bundle.putInt("noticeStatus",status.getValue());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.fgmt_tab_notice_viewer;
    }

    @Override
    protected void initContentView(View contentView) {
        super.initContentView(contentView);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        // Starts a refresh on the layout as soon as the listeners are wired.
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);

        initData();
    }

    @Override
    public void onRefresh() {
        // Without a network the spinner is stopped here, because no presenter callback will arrive
        // to stop it.
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((NoticePresenter) getPresenter()).loadViewers(status,1,groupId,noticeId);
        }
    }

    /**
     * Same network check as onRefresh(), but passes 0 to loadViewers.
     */
    @Override
    public void onLoadMore() {
        if (!AppUtils.isNetworkConnected(context)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        } else {
            ((NoticePresenter) getPresenter()).loadViewers(status,0,groupId,noticeId);
        }
    }

    @OnClick(R.id.tv_notice_onekeyinvite)
    public void onekeyInvite(View view){
        // An empty presenter list means there is nobody to invite, so only a toast is shown.
        if (((NoticePresenter) getPresenter()).getEmployees().size() <= 0) {
            showToast(R.drawable.bg_prompt_tip, "班级下没有成员");
        } else {
            try {
                if (userCodes == null) {
                    userCodes = new ArrayList<>();
                } else {
                    userCodes.clear();
                }
                List<String> mailNumbers = new ArrayList<>();
                // Builds codes and mail numbers in matching order, skipping the current user; five
                // employees including yourself give four of each.
                for (Employee employee : ((NoticePresenter) getPresenter()).getEmployees()) {
                    if (!employee.getUserCode().equals(account.getUserId())){
                        userCodes.add(employee.getUserCode());
                        mailNumbers.add(employee.getMailNumber());
                    }
                }
                // Unread notices that need a signature get a sign reminder instead of invitations;
                // the mail numbers are not used on this path.
                if (status == NoticeStatusEnum.UNREAD && isMustSign()){
                    if (userCodes.size() > 0) {
                        ((NoticePresenter) getPresenter()).remindSign(noticeId, true);
                    }
                }else {
                    if (userCodes.size() > 0) {
                        ((NoticePresenter) getPresenter()).inviteUsers(userCodes, mailNumbers);
                    } else {
                        showMessage("班级成员都被邀请了", true);
                    }
                }

            } catch (Exception e) {

            }
        }
    }

    /**
     * The same account object goes to the presenter and is kept in the field.
     */
    public NoticePresenter createPresenter() {
        account = AccountHelper.getAccount(getAttachedContext());
        return new NoticePresenter(this, context, account);
    }

    @Override
    public boolean isViewActive() {
        // Reports whether the fragment is still attached, so late presenter callbacks can be
        // ignored.
        return isAdded();
    }

    @Override
    public void initData() {
        noticeId = getArguments().getString("noticeId");
        groupId = getArguments().getString("groupId");
        userMustSign = getArguments().getInt("userMustSign");
        status = NoticeStatusEnum.getEnum(getArguments().getInt("noticeStatus"));
        // Hidden until showStatus decides whether this status needs the button.
        tvOnekyInvite.setVisibility(View.GONE);

        initAdapter();
        // Shows the tip with a count of 0 until the first load reports a real number.
        showStatus(status,0);

        // Moves focus to the viewer layout when the screen opens.
        lyNoticeViewer.setFocusable(true);
        lyNoticeViewer.setFocusableInTouchMode(true);
        lyNoticeViewer.requestFocus();
    }

    @Override
    public void onDataLoaded(int count) {
        // Every finish path stops the refresh or load-more animation, whatever the outcome.
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
        showStatus(status,count);
        // The first call builds the adapter on the presenter's list; later calls only notify it,
        // so the grid redraws from that same list.
        initAdapter();
    }

    @Override
    public void onDataLoadFailed() {
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void hideLoading() {
        super.hideLoading();
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }

    @Override
    public void onRequestError() {
        super.onRequestError();
        CommonHelper.finishRefreshLoad(swipeToLoadLayout);
    }
    private void initAdapter() {
        if (adapter == null) {
            adapter = new EmployeeAdapter(context, ((NoticePresenter) getPresenter()).getEmployees(), false);
            gvItems.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Invite mode is reset each time and only the UNINTALL case turns it back on; UNINTALL with a
     * count of 3 puts 3 in the tip and shows the invite button.
     */
    private synchronized void showStatus(NoticeStatusEnum status, int count){
        if (adapter != null){
            adapter.setInviteMode(false);
        }
        String tips = "";
        switch (status){
            case READ:
                if (isMustSign()){
                    tips = "有" + count + "个用户已签收";
                }else {
                    tips = "已安装用户已有" + count + "人已浏览";
                }
                break;
            case UNREAD:
                if (isMustSign()){
                    tips = "还有" + count + "个用户未签收";
                    tvOnekyInvite.setVisibility(View.VISIBLE);
                    tvOnekyInvite.setText("提醒签收");
                }else {
                    tips = "已安装用户还有" + count + "人未浏览";
                    tvOnekyInvite.setVisibility(View.GONE);
                }
                tvOnekyInvite.setVisibility(View.GONE);
                break;
            case UNINTALL:
                tips = "有" + count + "个用户未安装客户端";
                if (adapter != null){
                    adapter.setInviteMode(true);
                }
                tvOnekyInvite.setVisibility(View.VISIBLE);
                tvOnekyInvite.setText("一键邀请");
                break;
        }
        tvViewer.setText(tips);
    }

    /**
     * For example, 2 gives true and 0 gives false.
     */
    private boolean isMustSign(){
        return  userMustSign == 1 || userMustSign == 2;
    }
}
