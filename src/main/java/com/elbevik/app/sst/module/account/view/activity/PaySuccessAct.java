/*
 * Confirms a finished VIP payment and shows the new expiry date, which the caller stored in
 * AccountCache just before launching it. The header back button is hidden, leaving the complete
 * button as the visible way out. Returning RESULT_OK under request code 277 makes
 * OpenVipWebViewAct finish as well. In close-account mode the screen instead ends the session and
 * restarts the main frame.
 */
package com.elbevik.app.sst.module.account.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.manager.ActivityStackManager;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;

public class PaySuccessAct extends BaseAppActivity {
   @BindView(R.id.tv_head_center_title) TextView headTitle;
   @BindView(R.id.btn_head_right) Button headRight;
   @BindView(R.id.ib_head_back) ImageButton headback;
   @BindView(R.id.tv_time) TextView tvTime;

   private boolean isCloseAccount;

   /**
    * Must be started for a result, because request code 277 is what OpenVipWebViewAct checks in
    * onActivityResult.
    */
   public static void start(Activity activity, boolean isCloseAccount) {
      Intent intent = new Intent(activity, PaySuccessAct.class);
      intent.putExtra("isCloseAccount", isCloseAccount);
      activity.startActivityForResult(intent, 277);
   }

   @Override
   protected int getLayoutResId() {
      return R.layout.act_pay_success;
   }

   @Override protected void initView(Bundle savedInstanceState) {
      super.initView(savedInstanceState);
      headTitle.setText(getString(R.string.pay_tip_success));
      headRight.setVisibility(View.VISIBLE);
      headback.setVisibility(View.GONE);
      headRight.setText(getString(R.string.common_btn_text_complete));
      isCloseAccount = getIntent().getBooleanExtra("isCloseAccount", false);
      // The expiry date is read from the cache, not passed in the intent.
      tvTime.setText(getString(R.string.pay_vip_end_time, AccountCache.getExpireDate(mAppContext)));
   }

   @OnClick({ R.id.btn_head_right }) public void goBack(View v) {
      if (FastClickUtils.isFastClick()) return;
      // Matches the close-account branch in OpenVipWebViewAct: the session is cleared and the main
      // frame restarted, and no result is returned.
      if (isCloseAccount) {
         AppConfig.clearUserSession(this);
         ActivityStackManager.getInstance().finishAll();
         MainFrameAct.start(this, null, 0);
      } else {
         // Outside close-account mode, RESULT_OK makes the calling web screen finish as well.
         setResult(Activity.RESULT_OK);
      }
      finish();
   }
}
