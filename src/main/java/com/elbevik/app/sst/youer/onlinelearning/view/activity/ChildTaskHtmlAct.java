/*
 * Shows a web page inside a pull-to-refresh layout and forwards in-app broadcasts to JavaScript
 * functions on that page. setupViews configures the header buttons from the launch extras, checks
 * the account and registers a local receiver. The receiver is unregistered again in onDestroy. The
 * swipe layout and the web view drive each other: pulling reloads the page, and the page's load
 * start and end events turn the refresh indicator on and off. TaskHtmlReceiver turns player and
 * delete-task broadcasts into addIntegral and deleteChildTask, which call into the page through
 * javascript: URLs.
 */
package com.elbevik.app.sst.youer.onlinelearning.view.activity;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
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
import com.elbevik.app.sst.common.constant.SharedPrefKey;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.common.model.PlayList;
import com.elbevik.app.sst.common.model.Video;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;

/**
 * Builds on the browser activity, swapping in its own layout and web view and acting as the
 * refresh listener of the swipe layout.
 */
public class ChildTaskHtmlAct extends BrowserViewAct implements
        OnRefreshListener {

    /**
     * Boolean extra that controls whether the header search button is shown; it defaults to true
     * when the extra is missing.
     */
    public static final String IS_SEARCH = "isSearch";
    /**
     * String extra; only the value "2" can enable the publish button.
     */
    public static final String GO_TYPE = "goType";

    private SwipeToLoadLayout swipeToLoadLayout;
    private TaskHtmlReceiver receiver;

    @Override
    protected void setupContentView() {
        setContentView(R.layout.act_child_task_html);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity, such as the
     * application context.
     */
    public static void start(Context context, boolean isSearch, String goType, String webUrl, String webTitle) {
        Intent intent = new Intent(context, ChildTaskHtmlAct.class);
        intent.putExtra(IS_SEARCH, isSearch);
        intent.putExtra(GO_TYPE, goType);
        intent.putExtra("weburl", webUrl);
        intent.putExtra("webtitle", webTitle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void setupViews(Bundle savedInstanceState) {
        super.setupViews(savedInstanceState);

        // Reassigned after super.setupViews, so the reload, history and JavaScript calls below all
        // use the web view that sits as the swipe layout's target.
        webView = (HTML5WebView) findViewById(R.id.swipe_target);

        boolean isSearch = getIntent().getBooleanExtra(IS_SEARCH, true);
        String goType = getIntent().getStringExtra(GO_TYPE);
        if (isSearch) {
            headRight.setVisibility(View.VISIBLE);
            ((ImageButton) headRight).setImageResource(R.drawable.nav_search_bg);
        } else {
            headRight.setVisibility(View.GONE);
        }
        // The publish button needs both goType "2" and an account that canPublishTask accepts;
        // otherwise it is hidden.
        if (goType.equals("2") && AccountHelper.canPublishTask(preferences)) {
            headRightText.setText("发布");
            headRightText.setVisibility(View.VISIBLE);
            headRightText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!FastClickUtils.isFastClick()) {
                        openSendTask();
                    }
                }
            });
        } else {
            headRightText.setVisibility(View.GONE);
        }

        // The broadcast receiver is registered only for a valid account; without one the screen
        // shows an error toast and closes.
        if (AccountHelper.hasValidAccount(preferences)) {
            registerReceiver();
        } else {
            showToast(getString(R.string.http_exception_error), false);
            finish();
        }
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-to-refresh is used; loading more at the bottom is turned off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
    }

    @Override
    protected void setupListeners() {
        super.setupListeners();
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    String url = "http://i.portal.example/sstqzty/DealXueQu/Search";
                    BrowserViewAct.startBrowser(ChildTaskHtmlAct.this, url, "亲子乐园", false, true, false);
                }
            }
        });
        // Back steps through the web view's history first and only closes the activity when there
        // is nothing left to go back to.
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // onStartLoad starts the refresh animation and onLoaded stops it, so the indicator shows
        // for every load, including reloads from onRefresh; progress updates are ignored.
        webView.setmLoadListener(new OnHTML5WebViewLoadListener() {
            @Override
            public void onLoading(int progress) {
            }
            @Override
            public void onStartLoad() {
                CommonHelper.autoRefreshLayout(swipeToLoadLayout);
            }
            @Override
            public void onLoaded() {
                swipeToLoadLayout.setRefreshing(false);
            }
        });
    }

    /**
     * Reuses an existing receiver instance and listens only for the HTML5 action, through
     * LocalBroadcastManager, so only broadcasts sent inside this app arrive.
     */
    private void registerReceiver() {
        if (receiver == null) {
            receiver = new TaskHtmlReceiver();
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());
        LocalBroadcastManager.getInstance(appContext).registerReceiver(receiver, intentFilter);
    }

    @Override
    public void onRefresh() {
        webView.reload();
    }

    /**
     * Passes both values as quoted strings. For example, integral 3 and task id "a'b" load
     * javascript:CommentDealXueQuIntegral.AddXueQuIntegral('3', 'a\'b');
     */
    private void addIntegral(int integral, String taskId) {
        try {
            webView.loadUrl("javascript:CommentDealXueQuIntegral.AddXueQuIntegral('" + integral + "', '" + escapeJs(taskId) + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void deleteChildTask(String taskId) {
        try {
            // The upload flag is written with a blocking commit before the page script runs, so
            // the value is already stored when the deletion starts.
            preferences.edit().putBoolean(SharedPrefKey.CHILD_TASK_UPLOAD, true).commit();
            webView.loadUrl("javascript:DeleteTest.DeleteTestByTestId('" + escapeJs(taskId) + "');");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Escapes a value for use inside a single-quoted JavaScript string literal. */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes must be escaped first. If quotes came first, "a'b" would become "a\'b", and
        // the backslash pass would then turn it into "a\\'b", which ends the literal early.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * Opens the task-sending screen and closes this one, so Back from that screen does not return
     * here.
     */
    private void openSendTask() {
        SendChildTaskAct.start(appContext);
        finish();
    }

    /******************
     * 广播接收
     ***********************************************/
    @Override
    protected void onDestroy() {
        // Unregisters and clears the receiver, so no broadcast reaches this activity after it is
        // destroyed.
        if (receiver != null) {
            LocalBroadcastManager.getInstance(appContext).unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Acts only on the HTML5 action. The player module adds points using the playlist's from value
     * and the current video's id. The delete-child-task module deletes the task only when the id
     * is non-empty. Any other module is ignored.
     */
    class TaskHtmlReceiver extends BaseBroadcastReceiver {

        @Override
        public void handleReceive(String action, String model, Bundle bundle) {
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (model.equals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule())) {
                    PlayList playObj = (PlayList) bundle.getSerializable("playObj");
                    Video video = (Video) bundle.getSerializable("currentVideo");
                    // Both serialized objects must be present; if either is missing, no points are
                    // added.
                    if (playObj != null && video != null) {
                        addIntegral(playObj.getFrom(), video.getVid());
                    }
                } else if (model.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK.getModule())) {
                    String taskId = bundle.getString("taskId");
                    if (!StringUtils.isEmpty(taskId)) {
                        deleteChildTask(taskId);
                    }
                }
            }
        }
    }
}
