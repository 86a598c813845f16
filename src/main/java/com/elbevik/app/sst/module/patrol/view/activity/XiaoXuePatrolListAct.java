/*
 * Shows a refreshable list of patrol records and records a check-in whenever an NFC tag is scanned
 * while this screen is in the foreground. onStart looks up the NFC adapter and builds a
 * PendingIntent back to this activity, and onResume and onPause switch foreground dispatch on and
 * off. Each scanned tag then arrives in onNewIntent, where its ID becomes an uppercase hex string
 * and is sent to the presenter with the user and school values cached in buildPresenter. The
 * presenter answers through the View2 callbacks: showProgress and onListRefreshed fill the list,
 * onLogChecked may open the address dialog, and onSubmitFinished reloads. Pull-to-refresh calls
 * loadRecords with true and load-more calls it with false.
 */
package com.elbevik.app.sst.module.patrol.view.activity;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.ClearEditText;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.module.patrol.presenter.PatrolContract;
import com.elbevik.app.sst.module.patrol.presenter.PatrolPresenter;
import com.elbevik.app.sst.module.patrol.view.adapter.PatrolListAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class XiaoXuePatrolListAct extends BaseAppMVPActivity
        implements PatrolContract.View2, OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;//返回

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;//标题

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    /**
     * Null on devices without NFC, so every use below checks for null first.
     */
    private NfcAdapter nfcAdapter;
    /**
     * Relaunches this same activity, so a tag found during foreground dispatch comes back through
     * onNewIntent; request code and flags are both 0.
     */
    private PendingIntent pendingIntent;
    private PatrolListAdapter listAdapter;

    /**
     * Filled once in buildPresenter and passed to every presenter call.
     */
    private String userId;
    private String schoolCode;
    /**
     * Hex ID of the most recent scanned tag; showAddressDialog reads it again for its label and
     * for submitAddress.
     */
    private String cardId;

    /**
     * Maps a 4-bit value 0 to 15 to its uppercase hex character, used by bytesToHex.
     */
    private final char[] hexDigits = {
            '0', '1', '2', '3', '4', '5', '6', '7',
            '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    };


    /**
     * Opens this screen with a plain intent that carries no extras.
     */
    public static void start(Activity act) {
        Intent it = new Intent(act, XiaoXuePatrolListAct.class);
        act.startActivity(it);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_patrol_list;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.patrol_head_title));

        //下拉刷新控件
        mRefreshLayout.setOnRefreshListener(this);
        // Both listeners are set before the auto refresh call, so refresh and load-more events
        // from the layout reach onRefresh and onLoadMore.
        mRefreshLayout.setOnLoadMoreListener(this);
        CommonHelper.autoRefreshLayout(mRefreshLayout);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Rebuilt on every start. No adapter shows the dialog without a settings option, and an
        // adapter that is switched off shows the dialog that offers to open settings.
        nfcAdapter= NfcAdapter.getDefaultAdapter(this);
        pendingIntent= PendingIntent.getActivity(this,0,new Intent(this, getClass()),0);

        if(nfcAdapter==null){  //设备不支持nfc功能
            showNfcDialog(false);
        }else{  //设备支持nfc 但没有打开
            if(!nfcAdapter.isEnabled()){
                showNfcDialog(true);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if(nfcAdapter!=null){
            // Null filters and tech lists send every discovered tag to this activity while it is
            // resumed; this must be undone in onPause, because dispatch may only be active while
            // the activity is in the foreground.
            nfcAdapter.enableForegroundDispatch(this, pendingIntent, null,null);
        }
    }

    @Override
    public void onPause(){
        super.onPause();
        if(nfcAdapter!=null){
            nfcAdapter.disableForegroundDispatch(this);
        }
    }

    //当nfc的tag被发现时调用
    @Override
    public void onNewIntent(Intent intent){
        // NFC is checked again here because the user may switch it off while this screen is open.
        if((nfcAdapter!=null)&&nfcAdapter.isEnabled()){
            cardId = readTagId(intent);
            // An empty ID submits nothing and asks the user to check NFC instead.
            if (!StringUtils.isEmpty(cardId)) {
                ((PatrolPresenter) getPresenter()).submitLog(userId, schoolCode, cardId);
            } else {
                showNfcDialog(true);
            }
        }else{ //关闭nfc功能 不能正常运作
            showNfcDialog(true);
        }
    }

    public PatrolPresenter buildPresenter() {
        // userId and schoolCode are read before the presenter is created, so they are available
        // for the first load.
        userId = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        return new PatrolPresenter(this, mAppContext);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }


    @Override
    public void showProgress() {
        // The first call creates the adapter over the presenter's patrol list and attaches it.
        // Later calls only tell the adapter its data changed. Either way, onListRefreshed then
        // picks the content or empty state.
        if (null == listAdapter) {
            listAdapter = new PatrolListAdapter(mAppContext, ((PatrolPresenter) getPresenter()).getPatrols());
            recyclerView.setLayoutManager(new LinearLayoutManager(mAppContext));
            recyclerView.setAdapter(listAdapter);
        } else {
            listAdapter.notifyDataSetChanged();
        }
        onListRefreshed();
    }

    @Override
    public void hideProgress() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
    }

    @Override
    public void onListRefreshed() {
        // Relies on listAdapter already existing, which showProgress ensures before it calls this
        // method; zero rows show the empty-state image and message.
        if (listAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.empty_no_message), null);
        }
    }

    @Override
    public void onSubmitFinished(boolean success) {
        // After a successful submit the list is refreshed again, so the new record appears.
        if (success) {
            showToast(getString(R.string.patrol_credit_card_success));
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        } else {
            showToast(getString(R.string.patrol_add_address_success));
        }
    }

    @Override
    public void onLogChecked(boolean isRegister) {
        // true opens the address dialog for the scanned cardId; false only shows a failure toast
        // with the tip background.
        if (isRegister) {
            showAddressDialog();
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.patrol_credit_card_fail));
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // Offline, the refresh animation is stopped at once and an error view is shown whose retry
        // button starts the auto refresh again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonHelper.autoRefreshLayout(XiaoXuePatrolListAct.this.mRefreshLayout);
                        }
                    });
        } else {
            ((PatrolPresenter) getPresenter()).loadRecords(userId, true);
        }
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // Same offline handling as onRefresh; online, loadRecords is called with false instead of
        // true.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected),
                    null, getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            CommonHelper.autoRefreshLayout(XiaoXuePatrolListAct.this.mRefreshLayout);
                        }
                    });
        } else {
            ((PatrolPresenter) getPresenter()).loadRecords(userId, false);
        }
    }

    @Override
    public void onDataNoMore() {
        // Tells the layout that no more pages exist, so its footer stops offering load-more.
        mRefreshLayout.finishLoadMoreWithNoMoreData();
    }


    private String readTagId(Intent intent) {
        // Example: a tag ID of bytes 0x04, 0xA3 gives "04A3".
        Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);
        return bytesToHex(tag.getId(), 0, tag.getId().length);
    }

    private String bytesToHex(byte[] bytes, int offset, int byteCount) {
        // Two characters per byte; offset and byteCount pick a slice, and j is its exclusive end.
        char[] hexChars = new char[byteCount * 2];
        int j = offset + byteCount;
        int k = 0;
        for (int i = offset; i < j; i++) {
            // The mask removes sign extension, so the byte 0xA3 (-93 as a Java byte) becomes 163,
            // which gives hexDigits[10] = 'A' and then hexDigits[3] = '3'.
            int v = bytes[i] & 0xFF;
            hexChars[k++] = hexDigits[v >> 4 & 0xF];
            hexChars[k++] = hexDigits[v & 0xF];
        }
        return new String(hexChars);
    }


    //输入地址 dialog
    private void showAddressDialog() {
        // Builds a dialog from a header, a content layout showing the card ID with an address
        // field, and a cancel/confirm footer.
        View headview = DialogView.newInstance().getHeaderView(this,
                false, getString(R.string.patrol_input_address),
                true, -1);

        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_patrol_center, null);
        View footerView = DialogView.newInstance().getFooterView(this, getString(
                R.string.common_cancel_text), getString(R.string.common_sure_text));

        TextView tvId = (TextView) contentView.findViewById(R.id.tv_patrol_id);
        final ClearEditText etAddress = (ClearEditText) contentView.findViewById(R.id.et_patrol_address);
        tvId.setText(getString(R.string.patrol_devise_id, cardId));

        CommonFragmentDialog.newInstance().setHeadView(headview)
                .setFooterView(footerView).setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.tv_confirm: { //提交地址
                                String address = etAddress.getText().toString();
                                // An empty address keeps the dialog open and shows a tip, and only
                                // a non-empty one is submitted before the dialog closes.
                                if (!StringUtils.isEmpty(address)) {
                                    ((PatrolPresenter) getPresenter()).submitAddress(userId, schoolCode, cardId, address);
                                    dialog.dismiss();
                                } else {
                                    XiaoXuePatrolListAct.this.showToast(getString(R.string.patrol_devise_address_tip));
                                }
                                break;
                            }
                            case R.id.tv_cancel: //取消
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setMargin(20).setGravity(Gravity.CENTER)
                .setOutCancel(false).show(getSupportFragmentManager());
    }


    //打开NFC 对话框
    private void showNfcDialog(boolean isTurnon) {
        // isTurnon true asks the user to switch NFC on and shows cancel and positive buttons;
        // false says NFC is unsupported and shows a single neutral button.
        View contentView = DialogView.newInstance().getContentView(this,
                isTurnon ? getString(R.string.patrol_open_nfc) : getString(R.string.patrol_no_nfc), false);
        View headview = DialogView.newInstance().getHeaderView(this,
                false, getString(R.string.common_tip_text),
                false, -1);

        View footerview;
        if (isTurnon) {
            footerview = DialogView.newInstance().getFooterView(this, false, false,
                    getString(R.string.common_cancel_text), getString(
                            R.string.permission_deny_again_positive), "");
        } else {
            footerview = DialogView.newInstance().getFooterView(this, false, true,
                    "", "", getString(R.string.common_sure_text));
        }

        CommonFragmentDialog.newInstance()
                .setContentView(contentView).setHeadView(headview).setFooterView(footerview)
                .setBackgroundResource(R.drawable.bg_corner_radius_white)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View v) {
                        switch (v.getId()) {
                            case R.id.confirm_btn: { //点击确定
                                dialog.dismiss();
                                // This action opens the main system settings screen, from which
                                // the user can switch NFC on.
                                Intent setting = new Intent("android.settings.SETTINGS");
                                startActivity(setting);
                                break;
                            }
                            case R.id.cancel_btn: //点击取消
                                dialog.dismiss();
                                // Without NFC this screen cannot record a patrol, so declining
                                // closes it.
                                finish();
                                break;
                            // The neutral button exists only in the unsupported-device dialog,
                            // which also closes the screen.
                            case R.id.neutral_btn:
                                dialog.dismiss();
                                finish();
                                break;
                            default:
                                dialog.dismiss();
                                break;
                        }
                    }
                }).setGravity(Gravity.CENTER).setMargin(20).setOutCancel(false).show(getSupportFragmentManager());
    }
}
