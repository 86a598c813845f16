/*
 * Hosts a web page in the shared browser screen and adds a search button, an optional publish
 * button, back navigation through web history, pull-to-refresh reload and a local broadcast
 * receiver. initEvent reads the launching intent to set up the header and then registers an
 * H5BridgeReceiver with LocalBroadcastManager, and onDestroy unregisters it. The receiver turns
 * player and delete-task broadcasts into javascript: URLs that addUserScore and delChildTask load
 * into the WebView. String arguments pass through escapeJs before they go into the script.
 */
package com.elbevik.app.sst.ui.activity.learningonline;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ScrollView;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.ReceiverActionEnum;
import com.elbevik.app.sst.common.constant.enums.ReceiverModuleEnum;
import com.elbevik.app.sst.common.base.BaseBroadcastReceiver;
import com.elbevik.app.sst.manager.js.PlayList;
import com.elbevik.app.sst.manager.js.Video;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.ui.activity.common.BrowserViewAct;

public class ChildTaskHtmlAct extends BrowserViewAct
{
    /**
     * Intent extra keys that callers use to set up the header buttons of this screen.
     */
    public static final String GO_TYPE = "goType";
    public static final String ISSEARCH = "isSearch";
    /**
     * Assigned in initView. initEvent attaches the refresh listener to it, so initView must run
     * before initEvent.
     */
    PullToRefreshScrollView scrollView;

    /**
     * Created lazily in registReceiver and set back to null in onDestroy after it is unregistered.
     */
    private H5BridgeReceiver mBridgehReceiver;

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_browser);
    }

    @Override
    protected void initView() {
        super.initView();
        scrollView = (PullToRefreshScrollView) findViewById(R.id.brower_view);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // Defaults to true, so the search icon shows unless the caller passes false.
        boolean isSearch = getIntent().getBooleanExtra(ISSEARCH, true);
        String goType = getIntent().getStringExtra(GO_TYPE);
        if (isSearch) {
            headRight.setVisibility(View.VISIBLE);
            ((ImageButton)headRight).setImageResource(R.drawable.nav_zx_icon_search);
        } else {
            headRight.setVisibility(View.GONE);
        }
        // The "2".equals order also handles a null goType, which then hides the publish button.
        if("2".equals(goType) && AccountLogic.isPublishCourse(mPreferences)){
            btnRight.setText("发布");
            btnRight.setVisibility(View.VISIBLE);
            btnRight.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (!FastClickUtils.isFastClick()) {
                        // goHomeList also finishes this screen, so it is not left on the back
                        // stack.
                        goHomeList();
                    }
                }
            });
        }else{
            btnRight.setVisibility(View.GONE);
        }
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(ChildTaskHtmlAct.this,
                            SearchTaskHtmlAct.class);
                    intent.putExtra("weburl", "http://app.example/sstqzty/DealXueQu/Search");
                    intent.putExtra("webtitle", "亲子乐园");
                    startActivity(intent);
                }
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back first steps through the WebView's own history and closes the screen only
                // when there is no page left to go back to.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });
        scrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // The refresh indicator is closed before either branch, so the pull view never
                // stays spinning while the page reloads.
                scrollView.onRefreshComplete();
                if (!com.elbevik.android.common.c.k.g(mAppContext)) {
                    showToast(getString(R.string.aid_no_network), false);
                } else {
                    mWebView.reload();
                }
            }
        });
        registReceiver();
    }

    /* 注册广播监听器 */
    private void registReceiver() {
        // Reuses the existing receiver if there is one, so a repeated call does not create a
        // second instance.
        if (mBridgehReceiver == null) {
            mBridgehReceiver = new H5BridgeReceiver(this);
        }

        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(ReceiverActionEnum.ACTION_HTML5.getAction());

        // 采用Android本身自带的LocalBroadcast进行本地接收广播
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(
                mBridgehReceiver, mIntentFilter);
    }

    /* 自定义接收器 */
    class H5BridgeReceiver extends BaseBroadcastReceiver {
        /**
         * Holds the activity so that broadcasts can call its package-level script helpers.
         */
        private final ChildTaskHtmlAct activity;

        H5BridgeReceiver(ChildTaskHtmlAct act) {
            activity = act;
        }

        @Override
        public void onReceive(String action, String module, Bundle obj) {
            // Matches the action first and then the module. Any other module under this action is
            // ignored.
            if (action.equals(ReceiverActionEnum.ACTION_HTML5.getAction())) {
                if (module.equals(ReceiverModuleEnum.RECV_MUDULE_PLAYER.getModule())) {
                    PlayList playObj = (PlayList) obj.getSerializable("playObj");
                    Video currentVideo = (Video) obj
                            .getSerializable("currentVideo");
                    // A score call is made only when both serialized objects are present in the
                    // bundle.
                    if (playObj != null && currentVideo != null) {
                        activity.addUserScore(playObj.getFrom(),
                                currentVideo.getVid());
                    }
                } else if (module.equals(ReceiverModuleEnum.RECV_MUDULE_DEL_CHILDTASK.getModule())) {
                    // taskId is checked with StringUtils.isEmpty before being passed into the page script.
                    String taskId = obj.getString("taskId");
                    if (!StringUtils.isEmpty(taskId)) {
                        activity.delChildTask(taskId);
                    }
                }
            }
        }
    }

    /* 转义后放入JS单引号字符串 */
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first so that the backslashes added for quotes are not doubled
        // again. For example, a'b\c becomes a\'b\\c, which stays inside one single-quoted JS
        // string.
        return value.replace("\\", "\\\\").replace("'", "\\'");
    }

    /* 给该课程积分 */
    final void addUserScore(int from, String vid) {
        try {
            // from is an int, so it goes in without escaping. For from = 3 and vid v1, this builds
            // javascript:CommentDealXueQuIntegral.AddXueQuIntegral('3', 'v1');
            String usrUrl = "javascript:CommentDealXueQuIntegral.AddXueQuIntegral('"
                    + from + "', '" + escapeJs(vid) + "');";
            mWebView.loadUrl(usrUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* 删除任务 */
    final void delChildTask(String taskId) {
        try {
            // For taskId 7, this loads javascript:DeleteTest.DeleteTestByTestId('7'); into the
            // current page.
            String usrUrl = "javascript:DeleteTest.DeleteTestByTestId('"
                    + escapeJs(taskId) + "');";
            mWebView.loadUrl(usrUrl);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /* 跳转到发布首页 */
    final void goHomeList() {
        Intent intent = new Intent(this, SendChildTaskAct.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // 程序关闭或不再监听广播时注销接收器
        if (mBridgehReceiver != null) {
            LocalBroadcastManager.getInstance(mAppContext)
                    .unregisterReceiver(mBridgehReceiver);
            mBridgehReceiver = null;
        }
        super.onDestroy();
    }

}
