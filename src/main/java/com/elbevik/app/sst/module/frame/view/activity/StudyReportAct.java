/*
 * Shows a study report web page inside the shared web view screen. The presenter comes from
 * createPresenter through injectDependencies. initView sets the header and reads the report
 * address from AccountCache into url. loadWebUrl then picks one of three states: a no-network
 * error with a retry button, an empty state when url is empty, or the loaded page followed by a
 * RequestPresenter.onResult call carrying the report content type.
 */
package com.elbevik.app.sst.module.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.frame.home.FrameContract;
import com.elbevik.app.sst.module.frame.home.RequestPresenter;

public class StudyReportAct extends BaseAppMVPWebViewActivity implements FrameContract.FrameView {

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    /**
     * Opens the screen with no extras, since the address comes from AccountCache; the context
     * should be an Activity because no new-task flag is set.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, StudyReportAct.class);
        context.startActivity(intent);
    }

    public RequestPresenter createPresenter() {
        return new RequestPresenter(this, this);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.interaction_study_report));
        headBack.setImageResource(R.drawable.nav_back_bg_xiaoxue);

        url = AccountCache.getKlxtCrsUrl(mAppContext);
    }

    @Override
    protected void loadWebUrl() {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            mProgressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retrying reruns the whole check, so a restored connection moves on
                            // to the empty or content state.
                            loadWebUrl();
                        }
                    });
        } else {
            if (TextUtils.isEmpty(url)) {
                mProgressFrameLayout.showEmpty(R.drawable.icon_state_empty, getString(R.string.interaction_study_report_empty), null);
                return;
            }
            Log.d(TAG, "klxt_crs url: " + url);

            mProgressFrameLayout.showContent();
            // WebView.loadUrl only starts the load. The presenter is notified right after, with
            // result code 0 and the content type value turned into text, without waiting for the
            // page to finish.
            webView.loadUrl(url);
            ((RequestPresenter) getPresenter()).onResult(0, "" + ContentType.KLXT_CRS.getValue());
        }
    }

    @Override
    public boolean isActive() {
        return !isFinishing();
    }
}
