/*
 * Hosts a web page where the user picks a VIP package and turns that choice into a payment. The
 * page is given an OpenVipJs object under the name Androidh5, and the screen listens for local
 * broadcasts with the HTML5 action. OpenVipReceiver turns an open-VIP broadcast into pay, which
 * hands PayManager the account's school code and user id. PayManager reports back through
 * OpenVipHandler, and dispatchMessage turns each message into either cached VIP status plus a
 * PaySuccessAct launch, or an error dialog. In close-account mode, leaving ends the session and
 * restarts the main frame instead of just closing.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.popup.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.OpenVipJs;
import com.elbevik.app.sst.module.account.manager.PayManager;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.account.model.WeixinPayOrderInfo;
import com.elbevik.app.sst.module.common.view.activity.CommonWebViewAct;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

import java.lang.ref.WeakReference;

public class OpenVipWebViewAct extends CommonWebViewAct {

   /**
    * Loaded once in initView; pay reads its school code and user id for every order.
    */
   private Account account;
   private PayManager payManager;
   private OpenVipHandler handler;
   private OpenVipReceiver receiver;

   /**
    * Snapshot of VIP status taken in initView; it only picks the header drawable and footer style
    * of the two dialogs and is not refreshed after a payment.
    */
   private boolean isVip;
   /**
    * When true, leaving this screen or PaySuccessAct ends the user session instead of returning to
    * the caller.
    */
   private boolean isCloseAccount;

   /**
    * The context is cast to Activity, so callers must pass an Activity or the cast throws. The
    * caller gets RESULT_OK under request code 276 once onActivityResult below finishes this
    * screen.
    */
   public static void start(Context activity, String url, boolean isCloseAccount) {
      Intent intent = new Intent(activity, OpenVipWebViewAct.class);
      intent.putExtra("extra.webTitle", activity.getString(R.string.pay_choose_taocan_title));
      intent.putExtra("extra.webUrl", url);
      intent.putExtra("extra.isright", false);
      intent.putExtra("extra.progress", true);
      intent.putExtra("isCloseAccount", isCloseAccount);
      ((Activity) activity).startActivityForResult(intent, 276);
   }

   @Override protected void initView(Bundle savedInstanceState) {
      super.initView(savedInstanceState);
      account = AccountCache.loadAccount(mAppContext);
      isVip = AccountCache.isVip(mAppContext);
      // Defaults to false, so a launch without the extra behaves as a normal closable screen.
      isCloseAccount = getIntent().getBooleanExtra("isCloseAccount", false);
      // The handler must exist before PayManager is built, since PayManager receives it to post
      // its results.
      handler = new OpenVipHandler(this);
      webView.getSettings().setDomStorageEnabled(false);
      OpenVipJs js = new OpenVipJs(OpenVipWebViewAct.this);
      // Exposes the OpenVipJs object to page scripts under the name Androidh5.
      webView.addJavascriptInterface(js, "Androidh5");
      payManager = new PayManager(this, handler);
      // Registers the broadcast receiver; onDestroy unregisters it.
      findViews();
   }

   @Override protected void initEvent() {
      super.initEvent();
      backButton.setOnClickListener(new View.OnClickListener() {
         @Override public void onClick(View v) {
            // Ignores rapid repeated taps so the back logic doesn't run twice.
            if (FastClickUtils.isFastClick()) return;
            releaseWebView();
         }
      });
   }

   /**
    * The back key is consumed here and the method returns false after releaseWebView; every other
    * key goes to the base implementation.
    */
   @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
      boolean isFinish = false;
      if (keyCode == KeyEvent.KEYCODE_BACK) {
         releaseWebView();
      } else {
         isFinish = super.onKeyDown(keyCode, event);
      }
      return isFinish;
   }

   /**
    * 回退界面
    */
   private void releaseWebView() {
      // Close-account mode skips web history: the session is cleared, all activities in the stack
      // are finished and the main frame is started fresh.
      if (isCloseAccount) {
         AppConfig.clearUserSession(this);
         ActivityStackManager.getInstance().finishAll();
         MainFrameAct.start(this, null, 0);
      } else {
         // Otherwise back walks the page history first and only finishes once there is nothing
         // left to go back to.
         if (webView.canGoBack()) {
            webView.goBack();
         } else {
            finish();
         }
      }
   }

   /**
    * Holds the activity only through a WeakReference, so the registered receiver doesn't keep a
    * destroyed screen reachable.
    */
   static class OpenVipReceiver extends BaseBroadcastReceiver {
      WeakReference<OpenVipWebViewAct> activityRef;

      public OpenVipReceiver(OpenVipWebViewAct activity) {
         activityRef = new WeakReference<OpenVipWebViewAct>(activity);
      }

      @Override public void onAction(String action, String module, Bundle params) {
         // Only HTML5 broadcasts for the open-VIP module trigger a payment; other modules on the
         // same action are ignored.
         if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())
               && module.equals(ReceiverModuleEnum.RECV_MUDULE_OPEN_VIP.getModule())) {
            String taocanId = params.getString("taocanId");
            String type = params.getString("type");
            OpenVipWebViewAct theActivity = activityRef.get();
            // Payment starts only while the screen is alive and not finishing.
            if (theActivity != null && !theActivity.isFinishing()) {
               theActivity.pay(taocanId, type);
            }
         }
      }
   }

   /**
    * Delivers PayManager's messages through a WeakReference and drops them once the activity is
    * gone or finishing.
    */
   static class OpenVipHandler extends Handler {
      WeakReference<OpenVipWebViewAct> activityRef;

      public OpenVipHandler(OpenVipWebViewAct activity) {
         activityRef = new WeakReference<OpenVipWebViewAct>(activity);
      }

      @Override public void handleMessage(Message msg) {
         OpenVipWebViewAct theActivity = activityRef.get();
         if (theActivity != null && !theActivity.isFinishing()) {
            theActivity.dispatchMessage(msg);
         }
      }
   }

   /**
    * Chooses the reaction by message code. Code 274 carries an Account in obj and code 2 a
    * WeixinPayOrderInfo; both lead to the success screen. Codes 0 and 3 show the payment error
    * dialog, and any other code is ignored.
    */
   private void dispatchMessage(Message message) {
      switch (message.what) {
         case 274:
            // A wrong obj type or a failure while handling is printed and swallowed, so no success
            // screen appears in that case.
            try {
               handleAccountResult((Account) message.obj);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;

         case 2:// 微信支付回调
            try {
               handleWeixinPayResult((WeixinPayOrderInfo) message.obj);
            } catch (Exception e) {
               e.printStackTrace();
            }
            break;
         case 0:
         case 3:
            clearWebViewDatabase();
            break;
      }
   }

   /**
    * The cache is written before PaySuccessAct starts because that screen reads the expiry date
    * from AccountCache in its initView.
    */
   private void handleAccountResult(Account accountInfo) {
      Account theAccount = accountInfo;
      AccountCache.setExpireDate(mAppContext, theAccount.getEExpDate());
      AccountCache.setIsVip(mAppContext, theAccount.getIsVip());
      PaySuccessAct.start(OpenVipWebViewAct.this, isCloseAccount);
   }

   /**
    * Same flow as handleAccountResult, for the result object of the Weixin path.
    */
   private void handleWeixinPayResult(WeixinPayOrderInfo resultInfo) {
      WeixinPayOrderInfo result = resultInfo;
      AccountCache.setExpireDate(mAppContext, result.getEExpDate());
      AccountCache.setIsVip(mAppContext, result.getIsVip());
      PaySuccessAct.start(OpenVipWebViewAct.this, isCloseAccount);
   }

   /**
    * Shows the pay_tip_error message in a centred dialog that tapping outside cannot cancel; the
    * neutral button dismisses it.
    */
   private void clearWebViewDatabase() {
      View headView = new DialogView(mAppContext).getHeaderView(true, null, false,
            isVip ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue);
      View contentView = new DialogView(mAppContext).getContentView(getString(R.string.pay_tip_error), true);
      View footerView =
            new DialogView(this).getFooterView(true, isVip, true, "", "", getString(R.string.sure));
      CommonFragmentDialog.newInstance()
            .setHeadView(headView)
            .setFooterView(footerView)
            .setContentView(contentView)
            .setBackgroundResource(R.drawable.bg_elastic)
            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
               @Override
               public void onClick(BaseFragmentDialog dialog, View view) {
                  switch (view.getId()) {
                     case R.id.neutral_btn:
                        dialog.dismiss();
                        break;
                  }
               }
            })
            .setMargin(15)
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
            .show(getSupportFragmentManager());
   }

   /**
    * Shown from pay when Weixin is chosen but its client is not installed; it only informs the
    * user and starts no order.
    */
   private void loadPage() {
      View headView = new DialogView(mAppContext).getHeaderView(true, null, false,
            isVip ? R.drawable.int_elastic : R.drawable.int_elastic_xiaoxue);
      View contentView =
            new DialogView(mAppContext).getContentView(getString(R.string.pay_tip_uninstall_wxclient), true);
      View footerView =
            new DialogView(this).getFooterView(true, isVip, true, "", "", getString(R.string.sure));
      CommonFragmentDialog.newInstance()
            .setHeadView(headView)
            .setFooterView(footerView)
            .setContentView(contentView)
            .setBackgroundResource(R.drawable.bg_elastic)
            .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
               @Override
               public void onClick(BaseFragmentDialog dialog, View view) {
                  switch (view.getId()) {
                     case R.id.neutral_btn:
                        dialog.dismiss();
                        break;
                  }
               }
            })
            .setMargin(15)
            .setGravity(Gravity.CENTER)
            .setOutCancel(false)
            .show(getSupportFragmentManager());
   }

   private void findViews() {
      // Reuses an existing receiver instance rather than creating a second one.
      if (null == receiver) {
         receiver = new OpenVipReceiver(OpenVipWebViewAct.this);
      }
      IntentFilter filter = new IntentFilter();
      filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
      LocalBroadcastManager.getInstance(mAppContext).registerReceiver(receiver, filter);
   }

   /**
    * 支付
    *
    * @param taocanId 套餐id
    * @param payType 支付类型(如weixin)
    */
   private void pay(final String taocanId, final String payType) {
      // 如果选择的是微信支付 && 未安装微信客户端 && 提示用户
      if (payType.equals("weixin")) {
         // The install check applies only to the weixin type; any other type goes to PayManager
         // without a client check.
         if (!payManager.isWeixinInstalled()) {
            loadPage();
         } else {
            payManager.pay(account.getSchoolCode(), account.getUserId(), taocanId, payType);
         }
      } else {
         payManager.pay(account.getSchoolCode(), account.getUserId(), taocanId, payType);
      }
   }

   @Override protected void onActivityResult(int arg0, int arg1, Intent arg2) {
      super.onActivityResult(arg0, arg1, arg2);
      // 支付成功
      if (arg0 == 277 && arg1 == Activity.RESULT_OK) {
         // Request code 277 is the one PaySuccessAct.start uses, and RESULT_OK comes from its
         // complete button outside close-account mode. The pay state is reset to 0 and event 34 is
         // posted with true before this screen returns RESULT_OK to its own caller.
         AccountCache.setPayState(mAppContext, 0);
         RxBus.getInstance().post(34, true);
         setResult(Activity.RESULT_OK);
         finish();
      }
   }

   @Override public void onDestroy() {
      // The receiver is unregistered and PayManager released before the base teardown. The fields
      // are nulled so these steps are skipped if run again.
      if (null != receiver) {
         LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(receiver);
         receiver = null;
      }
      if (payManager != null) {
         payManager.release();
         payManager = null;
      }
      // User configuration is synced on every exit, whether or not a payment happened.
      AppUtil.syncUserConfig(mAppContext);
      super.onDestroy();
   }
}
