/*
 * Hosts a web page inside a pull-to-refresh layout and links the page to native code. initEvent
 * sets up the header buttons from the launch extras, ties the page's load start and end to the
 * refresh spinner, and then needs a logged-in account. A logged-in account gets a local broadcast
 * receiver; otherwise the screen closes. The receiver turns broadcasts about video play or task
 * deletion into JavaScript calls on the page, and onDestroy unregisters it.
 */
package com.elbevik.app.sst.module.onlinelearning.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.android.common.widget.h5webview.HTML5WebView;
import com.elbevik.android.common.widget.h5webview.OnHTML5WebViewLoadListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.model.Video;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

public class ChildTaskHtmlAct extends BrowserViewAct implements OnRefreshListener {
    public static final String ISSEARCH = "isSearch";
    public static final String GO_TYPE = "goType";

    private SwipeToLoadLayout swipeToLoadLayout;
    private H5BridgeReceiver mBridgehReceiver;
    private boolean isRead = true;

    @Override
    protected void setContentView() {
        setContentView(R.layout.act_child_task_html);
    }

    /**
     * Launch helper that passes the search flag, the type string, and the page address and title
     * under the same "weburl"/"webtitle" keys used for BrowserViewAct below.
     * FLAG_ACTIVITY_NEW_TASK lets the caller's context be a non-activity context.
     */
    public static void startIntent(Context context, boolean isSearch, String goType, String url, String title) {
        Intent intent = new Intent(context, ChildTaskHtmlAct.class);
        intent.putExtra(ISSEARCH, isSearch);
        intent.putExtra(GO_TYPE, goType);
        intent.putExtra("weburl", url);
        intent.putExtra("webtitle", title);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void initView() {
        super.initView();
        // Assigned after super.initView so that the web view inside this layout's swipe container
        // is the one every later call uses.
        mWebView = (HTML5WebView) findViewById(R.id.swipe_target);
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used, which reloads the page in onRefresh; load-more stays
        // off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        // A missing search flag defaults to true, so the search icon shows unless the caller
        // passes false.
        boolean isSearch = getIntent().getBooleanExtra(ISSEARCH, true);
        final String goType = getIntent().getStringExtra(GO_TYPE);
        if (isSearch) {
            headRight.setVisibility(View.VISIBLE);
            ((ImageButton) headRight).setImageResource(R.drawable.nav_search_bg);
        } else {
            headRight.setVisibility(View.GONE);
        }

        // 发布按钮(权限)
        if (goType.equals("2")) {
            if (AccountLogic.isPublishCourse(mPreferences)) {
                btnRight.setText("发布");
                btnRight.setVisibility(View.VISIBLE);
                btnRight.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // isFastClick filters rapid repeated taps so one press opens at most one
                        // screen.
                        if (!FastClickUtils.isFastClick()) {
                            goHomeList();
                        }
                    }
                });
            } else {
                btnRight.setVisibility(View.GONE);
            }
        } else {
            btnRight.setVisibility(View.GONE);
        }

        headRight.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(ChildTaskHtmlAct.this, BrowserViewAct.class);
                    intent.putExtra("weburl", "http://app.example/DealXueQu/Search");
                    intent.putExtra("webtitle", "亲子乐园");
                    startActivity(intent);
                }
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back moves through the page's own history first and closes the screen only when
                // there is nothing left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

        });
        // The spinner follows page loads: it starts on every load, including reloads from a pull,
        // and stops when loading ends.
        mWebView.setmLoadListener(new OnHTML5WebViewLoadListener() {

            @Override
            public void onStartLoad() {
                swipeToLoadLayout.setRefreshing(true);
            }

            @Override
            public void onLoading(int percent) {

            }

            @Override
            public void onLoaded() {
                swipeToLoadLayout.setRefreshing(false);
            }
        });
        // Only a logged-in account gets the receiver; otherwise a toast is shown and the screen
        // finishes before any broadcast can reach it.
        if (AccountLogic.isLogin(mPreferences)) {
            registReceiver();
        } else {
            showToast(getString(R.string.http_exception_error), false);
            finish();
        }
    }

    /**
     * The receiver is created once and reused, and it listens only for the HTML5 action on the
     * app-local broadcast manager.
     */
    private void registReceiver() {
        if (mBridgehReceiver == null) {
            mBridgehReceiver = new H5BridgeReceiver();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mBridgehReceiver, filter);
    }


    @Override
    public void onRefresh() {
        mWebView.reload();
    }

    /**
     * 课程学习积分
     */
    private void addUserScore(int from, String ujid) {
        try {
            mWebView.loadUrl("javascript:CommentDealXueQuIntegral.AddXueQuIntegral('" + from + "', '" + ujid + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the page to delete the task with this id through its JavaScript delete function.
     */
    private void delChildTask(String taskId) {
        try {
            mWebView.loadUrl("javascript:DeleteTest.DeleteTestByTestId('" + taskId + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 去往亲子任务集合界面
    private void goHomeList() {
        // Opens the task list screen and finishes this one, so back does not return here.
        SendChildTaskAct.startIntent(mAppContext);
        finish();
    }

    /**
     * Checks the action first, then sends on the module name. Player broadcasts award points only
     * when both the play list and the current video are present. Delete broadcasts act only on a
     * non-empty task id, and other modules are ignored.
     */
    class H5BridgeReceiver extends BaseBroadcastReceiver {
        @Override
        public void onReceive(String action, String module, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule())) {
                    PlayList playObj = (PlayList) bundle.getSerializable("playObj");
                    Video currentVideo = (Video) bundle.getSerializable("currentVideo");
                    if (playObj != null && currentVideo != null) {
                        addUserScore(playObj.getFrom(), currentVideo.getVid());
                    }
                } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK.getModule())) {
                    String taskId = bundle.getString("taskId");
                    if (!StringUtils.isEmpty(taskId)) {
                        delChildTask(taskId);
                    }
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The null check and reset keep a second destroy from unregistering twice; the receiver
        // stays null when the user was not logged in.
        if (mBridgehReceiver != null) {
            LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(mBridgehReceiver);
            mBridgehReceiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
