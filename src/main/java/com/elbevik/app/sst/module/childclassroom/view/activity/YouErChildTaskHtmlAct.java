/*
 * Hosts a BridgeWebView page for a child task, set up from four intent extras, inside a
 * pull-to-refresh layout whose header shows a search button and a send button only under given
 * conditions. initView reads the extras, sets up the header, registers a local broadcast receiver
 * when the login is valid, exposes a ChildTaskJs object to the page and loads the URL. initEvent
 * then attaches the click handlers and a WebViewClient that drives the refresh spinner from page
 * loads. Broadcasts for the HTML5 action reach the activity through HtmlReceiver, which either
 * runs the page's AddXueQuIntegral script for a played video or asks the user to confirm before
 * running the page's DeleteTestByTestId script. onDestroy destroys the web view and unregisters
 * the receiver.
 */
package com.elbevik.app.sst.module.childclassroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppActivity;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.dialog.DialogView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.childclassroom.manager.ChildTaskJs;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.model.Video;
import com.elbevik.app.sst.common.view.activity.CommonWebViewAct;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.lang.ref.WeakReference;
import java.util.ResourceBundle;

public class YouErChildTaskHtmlAct extends BaseAppActivity implements OnRefreshListener {
    /**
     * Keys of the intent extras; start writes them and initView reads them back.
     */
    public static final String KEY_IS_SEARCH = "isSearch";
    public static final String KEY_GO_TYPE = "goType";
    public static final String KEY_URL = "url";
    public static final String KEY_TITLE = "title";

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_right)
    ImageButton headRight;
    @BindView(R.id.btn_head_right)
    Button btnRight;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;
    @BindView(R.id.bridge_webview)
    BridgeWebView bridgeWebView;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    /**
     * Created by registerReceiver2 only after a valid-login check, so it stays null otherwise;
     * onDestroy unregisters it and sets it back to null.
     */
    private HtmlReceiver htmlReceiver;

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_common_toolbar_refresh_webview;
    }

    /**
     * isSearch controls the header search button, and goType "2" together with the AccountCache
     * identity check enables the send button; url is loaded as given and title becomes the header
     * text.
     */
    public static void start(Activity activity, boolean isSearch, String goType, String url, String title) {
        Intent intent = new Intent(activity, YouErChildTaskHtmlAct.class);
        intent.putExtra(KEY_IS_SEARCH, isSearch);
        intent.putExtra(KEY_GO_TYPE, goType);
        intent.putExtra(KEY_URL, url);
        intent.putExtra(KEY_TITLE, title);
        activity.startActivity(intent);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        // Defaults to true when the extra is absent, so the search button shows unless a caller
        // explicitly passes false.
        boolean isSearch = getIntent().getBooleanExtra(KEY_IS_SEARCH, true);
        String goType = getIntent().getStringExtra(KEY_GO_TYPE);
        String title = getIntent().getStringExtra(KEY_TITLE);
        String url = getIntent().getStringExtra(KEY_URL);

        headTitle.setText(title);
        if (isSearch) {
            headRight.setVisibility(View.VISIBLE);
            headRight.setBackground(getResources().getDrawable(R.drawable.nav_search_bg));
        } else {
            headRight.setVisibility(View.GONE);
        }

        // The send button appears only when goType is exactly "2" and the identity check passes;
        // calling equals on the literal keeps a null goType from throwing.
        if("2".equals(goType) && AccountCache.isIdentity2Or5Or6(mAppContext)){
            btnRight.setText(getString(R.string.send_text));
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // goSendTask runs only when isFastClick reports false, so a quick second tap
                    // is ignored.
                    if (!FastClickUtils.isFastClick()) {
                        goSendTask();
                    }
                }
            });
        } else {
            btnRight.setVisibility(View.GONE);
        }

        // Without a valid login the activity toasts and calls finish, but finish does not return
        // early, so the rest of initView still runs and the web view still loads the URL while the
        // screen closes.
        if (AccountCache.hasValidLogin(mAppContext)) {
            registerReceiver2();
        } else {
            showToast(getString(R.string.http_exception_error), false);
            finish();
        }

        FastClickUtils.setupWebView(bridgeWebView);
        ChildTaskJs childTaskJs = new ChildTaskJs(YouErChildTaskHtmlAct.this);
        // The page's JavaScript reaches childTaskJs under the name "Androidh5"; it is added before
        // loadUrl so the object is already present when the first page loads.
        bridgeWebView.addJavascriptInterface(childTaskJs, "Androidh5");

        bridgeWebView.loadUrl(url);

        mRefreshLayout.setOnRefreshListener(YouErChildTaskHtmlAct.this);
        // Load-more is turned off, so the layout only offers pull-down refresh, which is handled
        // by onRefresh.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!FastClickUtils.isFastClick()) {
                    // The search button always opens this fixed search page in CommonWebViewAct,
                    // whatever page is shown here.
                    String url = "http://i.edu-portal.example/sstqzty/DealXueQu/Search";
                    CommonWebViewAct.startIntent(YouErChildTaskHtmlAct.this, url, getString(R.string.online_child_paradise), false, true);
                }
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back steps through the web view's own history first and only closes the activity
                // when there is no earlier page.
                if(bridgeWebView.canGoBack()){
                    bridgeWebView.goBack();
                }else {
                    finish();
                }
            }
        });

        // Ties the refresh spinner to page loads: a started load triggers the refresh animation
        // and a finished load shows the content and ends it; the isFinishing checks keep both
        // callbacks from touching views once the activity is closing.
        bridgeWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (!isFinishing()) {
                    AppUtil.autoRefreshUI(mRefreshLayout);
                }
            }

            @Override
            public void onPageFinished(WebView webView, String s) {
                if (!isFinishing()) {
                    mProgressLayout.showContent();
                    AppUtil.onRefreshComplete(mRefreshLayout);
                }
            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // Cancelling the handler stops the load on any SSL certificate error instead of
                // proceeding.
                sslErrorHandler.cancel();
            }
        });
    }

    /**
     * Static, and holding the activity only through a WeakReference, so the registration with
     * LocalBroadcastManager does not keep a destroyed activity reachable.
     */
    private static class HtmlReceiver extends BaseBroadcastReceiver {
        private WeakReference<Activity> activityRef;

        public HtmlReceiver(Activity activity) {
            activityRef = new WeakReference<Activity>(activity);
        }

        @Override
        public void onActionReceived(String action, String module, Bundle info) {
            // Only the HTML5 action is handled; the module string then picks the branch, and a
            // cleared reference makes either branch do nothing.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())){
                YouErChildTaskHtmlAct activity = (YouErChildTaskHtmlAct) activityRef.get();
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule())) {
                    if (activity != null) {
                        PlayList playObj = (PlayList) info.getSerializable("playObj");
                        Video currentVideo = (Video) info.getSerializable("currentVideo");
                        // Both serialized objects are required; if either is missing the broadcast
                        // is dropped without calling the page.
                        if (playObj == null || currentVideo == null) {
                            return;
                        }
                        activity.addIntegral(playObj.getFrom(), currentVideo.getVid());
                    }
                } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK.getModule())){
                    if (activity != null) {
                        String taskId = info.getString("taskId");
                        // A null or empty task id is ignored, so no confirmation dialog appears.
                        if (!StringUtils.isEmpty(taskId)) {
                            activity.deleteTask(taskId);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reuses the existing receiver if one was already created and listens for the single HTML5
     * action on the app-local broadcast bus.
     */
    private void registerReceiver2() {
        if (htmlReceiver == null) {
            htmlReceiver = new HtmlReceiver(this);
        }
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(htmlReceiver, itFilter);
    }

    @Override
    public void onRefresh(final RefreshLayout refreshLayout) {
        // bridgeWebView is nulled by releaseWebView, so this guard keeps a late refresh from
        // running after teardown.
        if (!isFinishing() && bridgeWebView != null && mProgressLayout != null) {
            // When online, reload triggers onPageStarted and onPageFinished, which end the refresh
            // and restore the content; when offline the refresh ends immediately and an error view
            // is shown whose retry button calls AppUtil.autoRefreshUI on the same layout.
            if (AppUtils.isNetworkConnected(mAppContext)) {
                bridgeWebView.reload();
            } else {
                AppUtil.onRefreshComplete(refreshLayout);
                String emptyText = getString(R.string.network_not_connected);
                String emptyBtnText = getString(R.string.empty_btn_click_retry);
                mProgressLayout.showError(R.drawable.img_empty, emptyText, null, emptyBtnText, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtil.autoRefreshUI(refreshLayout);
                    }
                });
            }
        }
    }

    private void addIntegral(int from, String vid) {
        try {
            // Builds a javascript: URL with both values placed between single quotes as they are;
            // for example from 3 and vid "abc" yield
            // CommentDealXueQuIntegral.AddXueQuIntegral('3', 'abc').
            bridgeWebView.loadUrl("javascript:CommentDealXueQuIntegral.AddXueQuIntegral('" + from + "', '" + vid + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除作业
     *
     * @param taskId 任务Id
     */
    private void deleteTask(final String taskId) {
        // Assembles a bottom, full-width dialog from DialogView's content, header and footer
        // views; only the confirm button posts code 17 with true on RxBus and calls the page's
        // delete script with taskId, while every other button just dismisses the dialog.
        try {
            View contentView = DialogView.newInstance().getContentView(this, getString(R.string.homework_delete), false);
            View titleView = DialogView.newInstance().getHeaderView(this, false, getString(R.string.common_tip_text), false, -1);
            View btnView = DialogView.newInstance().getFooterView(this, false, false, getString(R.string.common_cancel_text), getString(R.string.common_sure_text), "");
            CommonFragmentDialog.newInstance()
                    .setContentView(contentView)
                    .setHeadView(titleView)
                    .setFooterView(btnView)
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog baseFragmentDialog, View view) {
                            switch (view.getId()) {
                                case R.id.cancel_btn:
                                    baseFragmentDialog.dismiss();
                                    break;
                                case R.id.neutral_btn:
                                    baseFragmentDialog.dismiss();
                                    break;
                                case R.id.confirm_btn:
                                    RxBus.getInstance().postWithCode(17, true);
                                    bridgeWebView.loadUrl("javascript:DeleteTest.DeleteTestByTestId('" + taskId + "');");
                                    baseFragmentDialog.dismiss();
                                    break;
                                default:
                                    baseFragmentDialog.dismiss();
                            }
                        }
                    }).setGravity(Gravity.BOTTOM).setOutCancel(true).setWidth(ViewGroup.LayoutParams.MATCH_PARENT).setHeight(ViewGroup.LayoutParams.WRAP_CONTENT).show(getSupportFragmentManager());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goSendTask() {
        // Finishes after launching the send screen, so going back from there does not return to
        // this page.
        YouErSendChildTaskAct.launch(this);
        finish();
    }

    @Override
    protected void onDestroy() {
        // The web view is released before the receiver is unregistered and before the base class's
        // onDestroy runs.
        releaseWebView();

        if (htmlReceiver != null) {
            LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(htmlReceiver);
            htmlReceiver = null;
        }

        super.onDestroy();
    }

    /**
     * Detaches the web view from its parent, clears its history, destroys it and nulls the field;
     * the cast assumes the view still has a ViewGroup parent.
     */
    private void releaseWebView() {
        if (bridgeWebView != null) {
            FastClickUtils.reset();
            bridgeWebView.removeAllViews();
            ((ViewGroup) bridgeWebView.getParent()).removeView(bridgeWebView);
            bridgeWebView.setTag(null);
            bridgeWebView.clearHistory();
            bridgeWebView.destroy();
            // Clears the JDK's ResourceBundle cache for the calling class loader as part of the
            // teardown.
            ResourceBundle.clearCache();
            bridgeWebView = null;
        }
    }
}
