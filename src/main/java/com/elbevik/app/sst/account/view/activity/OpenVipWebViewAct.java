/*
 * Shows the membership-package web page, lets its scripts reach a Java bridge named Androidh5, and
 * starts a payment when a matching local broadcast arrives. A broadcast carrying the HTML5 action
 * and the open-VIP module reaches OpenVipReceiver, which calls pay with the package id and pay
 * type from its bundle. The same OpenVipHandler is handed to PayManager, and messages on it go to
 * dispatchMessage, which shows an error dialog or caches the new expiry and VIP flag and opens
 * PaySuccessAct for request 277. When that screen returns RESULT_OK, the activity resets the
 * expiry-tip state, posts RxBus code 34 and finishes. The receiver, handler and pay helper are
 * created in initCommonData and released in onDestroy.
 */
package com.elbevik.app.sst.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.helper.PayManager;
import com.elbevik.app.sst.account.hybrid.OpenVipJs;
import com.elbevik.app.sst.account.model.WeixinPayOrderInfo;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.ActionType;
import com.elbevik.app.sst.common.constants.ReceiveModule;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogView;

import java.lang.ref.WeakReference;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 开通会员
 */
public class OpenVipWebViewAct extends CommonWebViewAct {


    /**
     * Holds the activity only weakly, so the registered receiver does not keep a destroyed page
     * alive. Broadcasts that arrive after the activity is collected or while it is finishing are
     * dropped.
     */
    static class OpenVipReceiver extends BaseBroadcastReceiver {
        WeakReference<OpenVipWebViewAct> actRef;

        public OpenVipReceiver(OpenVipWebViewAct openVipWebViewAct) {
            this.actRef = new WeakReference<>(openVipWebViewAct);
        }


        @Override
        public void onActionReceived(String action, String module, Bundle bundle) {
            // Both the action and the module must match, because the intent filter matches only
            // the action. If the bundle lacks "type", payType is null and pay takes its non-weixin
            // branch.
            if (action.equals(ActionType.ACTION_HTML5.getAction()) && module.equals(ReceiveModule.RECV_MUDULE_OPEN_VIP.getModule())) {
                String taocanId = bundle.getString("taocanId");
                String payType = bundle.getString("type");
                OpenVipWebViewAct act = this.actRef.get();
                if (act != null && !act.isFinishing()) {
                    act.pay(taocanId, payType);
                }
            }
        }
    }


    /**
     * Uses a weak reference so queued messages cannot keep the activity alive. A message is
     * dropped if the activity is gone or finishing.
     */
    static class OpenVipHandler extends Handler {
        WeakReference<OpenVipWebViewAct> actRef;

        public OpenVipHandler(OpenVipWebViewAct openVipWebViewAct) {
            this.actRef = new WeakReference<>(openVipWebViewAct);
        }

        @Override
        public void handleMessage(Message msg) {
            OpenVipWebViewAct act = this.actRef.get();
            if (act != null && !act.isFinishing()) {
                act.dispatchMessage(msg);
            }
        }
    }


    /**
     * Intent extra key. When it is true, the back action leaves the page at once instead of
     * stepping through the web history.
     */
    private static final String CLOSE_ACCOUNT_EXTRA = "isCloseAccount";
    /**
     * Set by OpenVipWebViewAct$$ARouter$$Autowired.inject. onDestroy checks it for null before
     * use.
     */
    @Autowired
    MainService mainService;

    private OpenVipReceiver receiver;
    private Account account;
    private boolean closeAccount;
    private OpenVipHandler handler;
    private PayManager payHelper;


    /**
     * Packs the extra.* keys with the package-choice title, the page URL, false for extra.isright
     * and true for extra.progress, then stores the close flag under CLOSE_ACCOUNT_EXTRA.
     */
    public static void start(Activity ac, String url, boolean isCloseAccount) {
        Intent intent = new Intent(ac, OpenVipWebViewAct.class);
        intent.putExtra("extra.webTitle", ac.getString(R.string.account_pay_choose_taocan_title));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.progress", true);
        intent.putExtra(CLOSE_ACCOUNT_EXTRA, isCloseAccount);
        ac.startActivity(intent);
    }

    /**
     * Same intent as the Activity overload, started from a fragment. The fragment must be
     * attached, because the intent is built from getActivity().
     */
    public static void start(Fragment fragment, String url, boolean isCloseAccount) {
        Intent intent = new Intent(fragment.getActivity(), OpenVipWebViewAct.class);
        intent.putExtra("extra.webTitle", fragment.getString(R.string.account_pay_choose_taocan_title));
        intent.putExtra("extra.webUrl", url);
        intent.putExtra("extra.isright", false);
        intent.putExtra("extra.progress", true);
        intent.putExtra(CLOSE_ACCOUNT_EXTRA, isCloseAccount);
        fragment.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Injection runs before super.initView, so mainService is set before the base page setup.
        RouterInjector.inject(this);
        super.initView(savedInstanceState);

        webView.getSettings().setDomStorageEnabled(false);
        OpenVipJs js = new OpenVipJs(this);
        // Page scripts call into OpenVipJs under the global name Androidh5.
        webView.addJavascriptInterface(js, "Androidh5");
        // The permission request runs each time the view is initialised, and again after each
        // denial that is not permanent.
        requestPermission();
    }

    @Override
    protected void initCommonData() {
        super.initCommonData();
        // pay later reads the school code and user id from this cached account, so it must load
        // before any payment broadcast can arrive.
        this.account = AccountCache.loadAccount(mAppContext);
        this.closeAccount = this.getIntent().getBooleanExtra(CLOSE_ACCOUNT_EXTRA, false);
        this.handler = new OpenVipHandler(this);
        // The pay helper gets the same handler whose messages are routed to dispatchMessage.
        this.payHelper = new PayManager(this, this.handler);
        // The receiver is registered last, so the handler and payHelper already exist when the
        // first broadcast can call pay.
        registerOpenVipReceiver();
    }

    @Override
    protected void goBack() {
        // In close mode, RxBus code 34 is posted with true and the page closes even if the web
        // view has history. Otherwise each back press steps the web view back one page until none
        // is left.
        if (closeAccount) {
            RxBus.getInstance().postWithCode(34, true);
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == 153 && perms.size() == AppConstants.STORAGE_PHONE_STATE_PERMISSIONS.length) {
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks again right away, unless a permission was permanently denied.
        if (requestCode == 153 && !EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            requestPermission();
        }
    }

    private void requestPermission() {
        // Request code 153 ties this request to the checks in both permission callbacks.
        performCodeWithPermission(getString(R.string.permission_app_start), 153, AppConstants.STORAGE_PHONE_STATE_PERMISSIONS);
    }

    private void dispatchMessage(Message msg) {
        // Codes 0 and 3 show the error dialog, 2 expects a WeixinPayOrderInfo in obj, and 274
        // expects an Account. Other codes are ignored.
        switch (msg.what) {
            case 0:
            case 3://支付失败
                showPayErrorDialog();
                break;
            case 2://获取微信订单
                // A wrong or null obj throws inside the try and is only printed. For example,
                // what=2 with a null obj fails at getEExpDate, so no success screen opens.
                try {
                    WeixinPayOrderInfo weixinPayOrderInfo = (WeixinPayOrderInfo) msg.obj;
                    handleWeixinPayOrder(weixinPayOrderInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 274://账户更新通知
                try {
                    Account account = (Account) msg.obj;
                    onAccountUpdated(account);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void onAccountUpdated(Account account) {
        // The expiry date is cached before PaySuccessAct starts, because that screen reads the
        // date from the cache to build its text.
        AccountCache.saveEExpDate(mAppContext, account.getEExpDate());
        AccountCache.saveIsVip(mAppContext, account.getIsVip());
        //支付成功
        PaySuccessAct.start(this, 277);
    }

    private void handleWeixinPayOrder(WeixinPayOrderInfo weixinPayOrderInfo) {
        // The fields are the same as in onAccountUpdated, but they are read from the order info
        // delivered under message code 2.
        AccountCache.saveEExpDate(mAppContext, weixinPayOrderInfo.getEExpDate());
        AccountCache.saveIsVip(mAppContext, weixinPayOrderInfo.getIsVip());
        //支付成功
        PaySuccessAct.start(this, 277);
    }

    private void showPayErrorDialog() {
        // The header, the body with the payment-error text and a footer whose visible label is the
        // confirm string.
        View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic_xiaoxue);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.account_pay_tip_error), true);
        View bottomView = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));

        // The dialog is centred with margin 15 and does not close on outside touches. Of the three
        // button ids, only neutral_btn dismisses it from this listener.
        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(bottomView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.confirm_btn) {
                            //确定
                        } else if (id == R.id.neutral_btn) {
                            //关闭
                            dialog.dismiss();
                        } else if (id == R.id.cancel_btn) {
                            //取消
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    /**
     * Shown by pay instead of starting a weixin payment when PayManager reports WeChat pay as
     * unavailable. The layout and button handling are the same as the error dialog.
     */
    private void showWxUninstalledDialog() {
        View headView = DialogView.newInstance().getHeaderView(this, true, null, false, R.drawable.account_int_elastic_xiaoxue);
        View contentView = DialogView.newInstance().getContentView(this, getString(R.string.account_pay_tip_uninstall_wxclient), true);
        View bottomView = DialogView.newInstance().getFooterView(this, true, true, "", "", getString(R.string.sure));

        CommonFragmentDialog.newInstance()
                .setHeadView(headView)
                .setFooterView(bottomView)
                .setContentView(contentView)
                .setBackgroundResource(R.drawable.bg_elastic)
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        int id = view.getId();
                        if (id == R.id.confirm_btn) {
                            //确定
                        } else if (id == R.id.neutral_btn) {
                            //关闭
                            dialog.dismiss();
                        } else if (id == R.id.cancel_btn) {
                            //取消
                        }
                    }
                })
                .setMargin(15)
                .setGravity(Gravity.CENTER)
                .setOutCancel(false)
                .show(getSupportFragmentManager());
    }

    private void registerOpenVipReceiver() {
        // An existing receiver instance is reused, so onDestroy always unregisters the same
        // object.
        if (this.receiver == null) {
            this.receiver = new OpenVipReceiver(this);
        }

        IntentFilter intentFilter = new IntentFilter();
        // The filter matches only the action. The module check happens inside OpenVipReceiver.
        intentFilter.addAction(ActionType.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(receiver, intentFilter);
    }


    /**
     * 支付
     *
     * @param taocanId 套餐id
     * @param type     支付类型
     */
    private void pay(String taocanId, String type) {
        // Only the "weixin" type checks first whether WeChat pay is available. Every other type,
        // including null, is passed straight to PayManager.
        if ("weixin".equals(type)) {//微信支付需要检查是否安装微信
            if (!payHelper.isWxPayAvailable()) {
                showWxUninstalledDialog();
            } else {
                this.payHelper.pay(this.account.getSchoolCode(), this.account.getUserId(), taocanId, type);
            }
        } else {
            this.payHelper.pay(this.account.getSchoolCode(), this.account.getUserId(), taocanId, type);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 277 is the request code PaySuccessAct is started with, and its complete button sets
        // RESULT_OK. Then the tip state is reset to 0 and RxBus code 34 is posted before this page
        // closes.
        if (requestCode == 277 && resultCode == RESULT_OK) {
            AccountCache.saveVipExpTipState(mAppContext, 0);
            RxBus.getInstance().postWithCode(34, true);
            finish();
        }
    }

    @Override
    public void onDestroy() {
        // The receiver is unregistered before the reference is cleared, so no broadcast can reach
        // pay after this point.
        if (this.receiver != null) {
            LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(this.receiver);
            this.receiver = null;
        }

        if (this.payHelper != null) {
            this.payHelper.release();
            this.payHelper = null;
        }
        // Whenever mainService was injected, openMain runs on every destroy of this page,
        // including the finish after a successful payment.
        if (this.mainService != null) {
            this.mainService.openMain(this);
        }
        super.onDestroy();
    }
}
