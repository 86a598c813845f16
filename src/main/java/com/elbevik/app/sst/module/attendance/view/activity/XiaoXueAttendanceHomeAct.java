/*
 * Hosts the attendance page, a JS-bridge WebView that loads a locally cached HTML package only
 * after location permission is fully granted. initView reads account flags and asks for
 * permission. The grant callback then starts a location service and loads the package through
 * NativeHtmlLoader. Bridge calls from the page are mostly forwarded to AttendancePresenter, which
 * answers through the IView methods here and keeps the nav-button modes and callback names that
 * handleBack and the right button read back. Location fixes update the latitude and longitude
 * fields used by getUserInfo, and they are pushed to JS only while the presenter holds a location
 * tag.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.library.support.util.FastClickUtils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.support.widget.h5webview.H5WebViewClient;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.hybrid.NativeHtmlLoader;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.attendance.presenter.AttendanceContract;
import com.elbevik.app.sst.module.attendance.presenter.AttendancePresenter;
import com.elbevik.app.sst.leave.model.UserAttedanceInfo;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageDetailAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManagePublishAct;
import com.elbevik.app.sst.module.leavemanage.view.activity.XiaoXueLeaveManageReplaceAct;
import com.elbevik.app.sst.service.LocationService;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 小学考勤首页
 */
public class XiaoXueAttendanceHomeAct extends BaseAppMVPActivity<AttendancePresenter> implements AttendanceContract.IView {

    @BindView(R.id.progress_bar)
    ProgressBar pgWebView;
    @BindView(R.id.btn_head_right)
    Button btnRight;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.bridge_webview)
    BridgeWebView webView;
    @BindView(R.id.refresh_content)
    ProgressFrameLayout mProgressFrameLayout;
    /**
     * Reset in onPageStarted and set in onPageFinished, so apiReady reaches each loaded page once
     * even when onPageFinished fires more than once for the same load.
     */
    private boolean pageReady = false;//是否已向h5页面发送apiReady
    //定位
    private LocationService locationService;
    /**
     * Created lazily in startLocation and kept across service restarts, so the same instance is
     * registered with each new LocationService.
     */
    private LocationListener locationListener;
    /**
     * Both coordinates stay empty strings until the first accepted fix. A page that calls
     * getUserInfo before that receives empty latitude and longitude.
     */
    private String latitude = "";
    private String longitude = "";
    //是否请假
    private boolean showLeave;
    //是否教师
    private boolean showTeacher;
    //是否学生
    private boolean showStudent;
    //是否有位置打卡
    private boolean showLocationClock;
    //是否有考勤卡
    private boolean haveKqCard;
    private String account;

    public static void start(Context context) {
        Intent starter = new Intent(context, XiaoXueAttendanceHomeAct.class);
        context.startActivity(starter);
    }

    /**
     * Delegates to createComponent, which binds the presenter to this view and the application
     * context.
     */
    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createComponent();
    }

    public AttendancePresenter createComponent() {
        return new AttendancePresenter(this, mAppContext);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_common_webview;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        FastClickUtils.setupWebView(webView);
        headTitle.setText(getString(R.string.attendance_text));
        headBack.setImageResource(R.drawable.nav_back_bg_xiaoxue);
        btnRight.setText(getString(R.string.attendance_leave));

        //获取相关信息
        showLeave = AccountCache2.isShowTeacherAndStudentLeave(mAppContext);
        // These flags, with showLeave above, are read once per activity creation. Later changes to
        // the cached account are not seen until the activity is recreated.
        showTeacher = AccountCache2.isShowTeacherKqList(mAppContext);
        showStudent = AccountCache2.isShowStudentKqList(mAppContext);
        showLocationClock = AccountCache2.isShowLocationClock(mAppContext);
        haveKqCard = AccountCache2.isHaveKqCard(mAppContext);
        // A WebView keeps only one chrome client, so whichever of this one and the
        // progress-tracking one in initEvent is set last is the one in effect.
        webView.setWebChromeClient(new WebChromeClient());
        account = AccountCache.loadAccount(mAppContext);
        // Nothing is loaded here. The page is loaded by onPermissionsGranted, so without a full
        // grant the WebView stays empty.
        requestLocationPermission();



    }

    @Override
    protected void initEvent() {
        super.initEvent();
        // The handler names, page event names and error codes are built by the helper methods
        // further down and passed into the client's constructor.
        webView.setWebViewClient(new H5WebViewClient(webView, registeredHandlerNames(), pageEventNames(), errorCodes()) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Every callback checks isFinishing so that no views are touched once the activity
                // has begun closing.
                if (!isFinishing()) {
                    pageReady = false;
                    getPresenter().onPageStarted();
                }
            }

            @Override
            public void onPageLoaded(WebView view, String url) {
                if (!isFinishing()) {
                    mProgressFrameLayout.showContent();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (!isFinishing()) {
                    Log.d(TAG, "onReceivedError error:" + error.toString());
                    // The retry button calls loadNativeHtml, which checks for and reloads the HTML
                    // package rather than reloading the current URL.
                    mProgressFrameLayout.showError(R.drawable.ic_no_network,
                            getString(R.string.network_not_connected), null,
                            getString(R.string.empty_btn_click_retry),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    loadNativeHtml();
                                }
                            });
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!isFinishing()) {
                    mProgressFrameLayout.showContent();
                    // callJs("apiReady", "1") produces "javascript:apiReady(1);". The flag stops a
                    // repeat for the same load.
                    if (!pageReady) {
                        callJs("apiReady", "1");
                        pageReady = true;
                    }
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (!isFinishing()) {
                    // At 100 the bar hides. Any lower value makes it visible again, so a second
                    // load shows the bar once more.
                    if (progress == 100) {
                        pgWebView.setVisibility(View.GONE);
                    } else {
                        if (pgWebView.getVisibility() == View.GONE)
                            pgWebView.setVisibility(View.VISIBLE);
                        pgWebView.setProgress(progress);
                    }
                }
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Console lines are built with a timestamp, level, message and source position,
                // but only ERROR-level messages are logged.
                String str = DateUtils.formatNow("yyyy-MM-dd-HH-mm-ss");
                str = str + "   [" + consoleMessage.messageLevel()
                        + "] " + consoleMessage.message() + "(" + consoleMessage.sourceId()
                        + ":" + consoleMessage.lineNumber() + ")";
                if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                    Log.d(TAG, str);
                }
                return super.onConsoleMessage(consoleMessage);
            }
        });


        // Builds a snapshot of the permission flags and the current coordinates, with os fixed to
        // "2". The presenter sends the reply through function.
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserAttedanceInfo userAttedanceInfo = new UserAttedanceInfo();
                userAttedanceInfo.setOs("2");
                userAttedanceInfo.setUserId(AccountCache.getUserId(mAppContext));
                userAttedanceInfo.setSchool(AccountCache.getSchoolCode(mAppContext));
                userAttedanceInfo.setIsshowStudent(showStudent);
                userAttedanceInfo.setIsshowTeacher(showTeacher);
                userAttedanceInfo.setIsshowLeave(showLeave);
                userAttedanceInfo.setIsShowLocationClock(showLocationClock);
                userAttedanceInfo.setIsHaveKqCard(haveKqCard);
                userAttedanceInfo.setLatitude(latitude);
                userAttedanceInfo.setLongitude(longitude);
                getPresenter().getUserInfo(userAttedanceInfo, function);
            }
        });
        // Closes the activity directly and ignores data.
        webView.registerHandler("popBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                XiaoXueAttendanceHomeAct.this.finish();
            }
        });
        // The three nav handlers pass the raw JSON data to the presenter. handleBack and the right
        // button later read the mode and callback back through the presenter's getters.
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().updateNavLeftBtn(data, function);
            }
        });
        webView.registerHandler("updateNavRightBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().updateNavRightBtn(data, function);
            }
        });
        webView.registerHandler("updateNavInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().updateNavInfo(data, function);
            }
        });
        webView.registerHandler("appHttpApi", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().appHttpApi(data, function);
            }
        });
        webView.registerHandler("lookImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().lookImage(data, function);
            }
        });
        webView.registerHandler("dhPlayAttendanceVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().dhPlayAttendanceVideo(data, function);
            }
        });
        webView.registerHandler("hkPlayAttendanceVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                getPresenter().hkPlayAttendanceVideo(data, function);
            }
        });
        // A location result reaches JS only through sendLocationToJs, which handleLocation calls
        // when the presenter's location tag is non-empty.
        webView.registerHandler("resetLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //重新定位
                getPresenter().resetLocation(data, function);
            }
        });
        webView.registerHandler("getLeaveInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                //获取请假信息
                getPresenter().getLeaveInfo(data, function);
            }
        });

        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                handleBack();
            }
        });

        // The mode is read from the presenter at click time, not from the button's text. A mode
        // other than empty, "0", "1" or "2" matches no case, so the click does nothing.
        btnRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String type = getPresenter().getRightBtnMode();
                if (TextUtils.isEmpty(type)) {
                    btnRight.setVisibility(View.GONE);
                } else {
                    switch (type) {
                        case "0":
                            btnRight.setVisibility(View.GONE);
                            break;
                        case "1":
                            //请假页面
                            if (AccountCache.isIdentity2Or5Or6(mAppContext)) {
                                //老师账号 弹出框
                                showLeaveTypeDialog();
                            } else {
                                // For accounts outside identities 2, 5 and 6, students open the
                                // publish page and all other accounts open the replace page with
                                // false.
                                if (AccountCache.isStudent(mAppContext)) {
                                    XiaoXueLeaveManagePublishAct.start(XiaoXueAttendanceHomeAct.this, "");
                                } else {
                                    XiaoXueLeaveManageReplaceAct.start(XiaoXueAttendanceHomeAct.this, false, "");
                                }
                            }
                            break;
                        // The JS callback gets the mode as its argument, so a callback named sign
                        // produces "javascript:sign(2);". Nothing happens if no callback name is
                        // stored.
                        case "2":
                            //签到
                            if (!StringUtils.isEmpty(getPresenter().getRightBtnCallback()))
                                callJs(getPresenter().getRightBtnCallback(), getPresenter().getRightBtnMode());
                            break;
                    }
                }
            }
        });
    }

    /**
     * The WebView is released before super.onDestroy. Its field becomes null, so later pause and
     * resume calls skip it.
     */
    @Override
    protected void onDestroy() {
        releaseWebView();
        if (locationListener != null) {
            locationListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // WebView.onPause appeared in API 11, hence the version check. The null check covers the
        // period after releaseWebView.
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (webView != null && Build.VERSION.SDK_INT >= 11) {
            webView.onResume();
        }
    }


    /**
     * The service is stopped and dropped on every stop. It is not restarted on return;
     * requestLocation creates a new one when the page next asks.
     */
    @Override
    protected void onStop() {
        // 停止服务
        if (locationService != null) {
            locationService.unregisterListener(locationListener);
            locationService.stop();
            locationService = null;
        }
        super.onStop();

    }

    /**
     * The back key never reaches super.onKeyDown. handleBack decides between finishing and handing
     * the press to the page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBack();
            flag = false;
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;

    }

    // 页面事件
    private String[] pageEventNames() {
        // Joining with "|" and splitting again gives back the same array, since no name contains
        // "|". For example, {"apiReady"} becomes "apiReady" and then ["apiReady"].
        String[] eventNames = {
                "apiReady"
        };
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < eventNames.length; i++) {
            sb.append(eventNames[i]);
            if (i != eventNames.length - 1)
                sb.append("|");
        }

        String[] names = sb.toString().split("\\|");
        return names;
    }

    // h5与java的映射注册
    private String[] registeredHandlerNames() {
        // Holds the same eleven names that initEvent registers through registerHandler. It goes
        // through the same join-and-split round trip as pageEventNames.
        String[] handlerNames = {
                "getUserInfo",
                "popBoard",
                "updateNavLeftBtn",
                "updateNavRightBtn",
                "updateNavInfo",
                "dhPlayAttendanceVideo",
                "hkPlayAttendanceVideo",
                "resetLocation",
                "getLeaveInfo",
                "lookImage",
                "appHttpApi",
        };
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < handlerNames.length; i++) {
            sb.append(handlerNames[i]);
            if (i != handlerNames.length - 1)
                sb.append("|");
        }

        String[] names = sb.toString().split("\\|");
        return names;
    }

    private int[] errorCodes() {
        return new int[]{0};
    }

    /**
     * 153 is the request code used by requestLocationPermission. Unless some permission was
     * permanently denied, the request is shown again. Once one is permanently denied, the page is
     * never loaded.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        switch (requestCode) {
            case 153:
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestLocationPermission();
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        switch (requestCode) {
            case 153:
                // Location starts and the page loads only when every permission in the array comes
                // back granted in one callback. For example, with two requested and one granted, 1
                // does not equal 2 and nothing happens.
                if (perms.size() == CommonConst.PERMISSION_BAIDU_LOCATION.length) {
                    startLocation();
                    //定位权限全部允许后加载签到页面
                    loadNativeHtml();
                }
                break;
        }
    }

    /**
     * Only the button's text and visibility change here. The click handler takes its behaviour
     * from the presenter's mode, not from this argument.
     */
    @Override
    public void updateRightButton(String rightMode) {
        if (TextUtils.isEmpty(rightMode)) {
            btnRight.setVisibility(View.GONE);
        } else {
            switch (rightMode) {
                case "0":
                    btnRight.setVisibility(View.GONE);
                    break;
                case "1":
                    //请假页面
                    btnRight.setText(getString(R.string.attendance_leave));
                    btnRight.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    //签到
                    btnRight.setText(getString(R.string.attendance_sign_text));
                    btnRight.setVisibility(View.VISIBLE);
                    break;
                default:
                    btnRight.setVisibility(View.GONE);


            }
        }
    }

    /**
     * An empty title falls back to the default attendance title.
     */
    @Override
    public void updateTitle(String title) {
        if (StringUtils.isEmpty(title))
            headTitle.setText(getString(R.string.attendance_text));
        else
            headTitle.setText(title);
    }

    /**
     * data is joined with its toString and no quoting, so callers must pass valid JS argument
     * text. For example, callJs("f", null) gives "javascript:f();", and a JSON object gives
     * f({...}). Failures are only logged.
     */
    @Override
    public void callJs(String javascriptMethod, Object data) {
        try {
            if (data == null)
                webView.loadUrl("javascript:" + javascriptMethod + "();");
            else
                webView.loadUrl("javascript:" + javascriptMethod + "(" + data + ");");
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void showPhotos(ArrayList<String> photoList) {
        // A null or empty list is ignored. Otherwise the viewer opens at index 0.
        if (photoList != null && photoList.size() > 0) {
            SSTPhotoViewAct.start(this, "", null, photoList, 0, true, false);
        }
    }

    @Override
    public void playVideo(String guid) {
        SingVideoH5Act.start(this, guid);
    }

    @Override
    public void playAttendanceVideo(String url, boolean isDoor, String cameraName) {
        AttendanceVideoPlayerAct.launch(this, url, isDoor, cameraName);
    }


    /**
     * If onStop released the service, or it never started, a new service is started. Otherwise the
     * existing one is asked for another fix.
     */
    @Override
    public void requestLocation() {
        if (locationService == null) {
            startLocation();
        } else {
            locationService.requestLocation();
        }
    }

    @Override
    public void showLeaveDetail(String userId, String account) {
        XiaoXueLeaveManageDetailAct.start(this, userId, account, this.getClass().getSimpleName());
    }

    /**
     * NativeHtmlLoader is given a version URL template, a package URL template and the name
     * "attendance". Its callback reports the local directory that holds the page.
     */
    private void loadNativeHtml() {
        NativeHtmlLoader.with(this).check("http://native.app.example/v1/native/attendance/ver.txt%s",
                "http://native.app.example/v1/native/attendance/v%d.zip", "attendance", new NativeHtmlLoader.OnLoadCallBack() {
            @Override
            public void onStart() {
                if (!isFinishing())
                    showLoading(getString(R.string.load_data_start), false);
            }

            @Override
            public void onResult(File file, boolean isOk) {
                // These checks cover a result that arrives after finishing or after releaseWebView
                // has nulled the WebView.
                if (!isFinishing() && mProgressFrameLayout != null && webView != null) {
                    hideLoading();
                    // isOk is only logged. The page loads from index.html whenever the returned
                    // directory exists.
                    if (file != null && file.exists()) {
                        mProgressFrameLayout.showContent();
                        Log.d(TAG, "file:" + file.getPath() + ",isOk:" + isOk);
                        webView.loadUrl("file://" + file.getAbsolutePath() + "/index.html");
                        Log.d(TAG, "webView url:" + webView.getUrl());
                    } else {
                        // A missing file shows the empty state, which has no retry action, unlike
                        // the network error state.
                        mProgressFrameLayout.showEmpty(
                                R.drawable.icon_state_empty,
                                getString(R.string.interaction_study_report_empty), null);
                    }
                }
            }
        });
    }


    /**
     * An empty or "0" left mode finishes the activity. Any other mode calls the page's callback
     * with the mode as argument, so callback back with mode 1 runs "javascript:back(1)".
     */
    private void handleBack() {
        if (TextUtils.isEmpty(getPresenter().getLeftBtnMode()) || getPresenter().getLeftBtnMode().equals("0")) {
            finish();
        } else {
            webView.loadUrl("javascript:" + getPresenter().getLeftBtnCallback() + "(" + getPresenter().getLeftBtnMode() + ")");
        }
    }

    //定位权限
    private void requestLocationPermission() {
        // Request code 153 must match the cases in onPermissionsGranted and onPermissionsDenied.
        performCodeWithPermission(getString(R.string.permission_app_photo),
                153, CommonConst.PERMISSION_BAIDU_LOCATION);
    }

    private void startLocation() {
        if (locationListener == null)
            locationListener = new LocationListener(this);
        // A new LocationService is built on each call, while the listener instance is reused.
        locationService = new LocationService(mAppContext);
        LocationClientOption mOption = locationService.getDefaultLocationClientOption();
        mOption.setScanSpan(0);
        mOption.setIsNeedAddress(false);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setIsNeedLocationDescribe(false);
        mOption.setIsNeedLocationPoiList(false);
        locationService.setLocationOption(mOption);
        locationService.registerListener(locationListener);
        locationService.setLocationOption(locationService.getDefaultLocationClientOption());
        // Fixes arrive in LocationListener.onReceiveLocation, which passes accepted ones to
        // handleLocation.
        locationService.start();
    }

    /**
     * 定位监听
     */
    static class LocationListener extends BDAbstractLocationListener {
        /**
         * A weak reference inside a static class means pending location callbacks do not keep a
         * closed activity in memory.
         */
        private WeakReference<XiaoXueAttendanceHomeAct> activityRef;

        public LocationListener(XiaoXueAttendanceHomeAct activity) {
            activityRef = new WeakReference<XiaoXueAttendanceHomeAct>(activity);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            XiaoXueAttendanceHomeAct activity = activityRef.get();
            if (activity != null && !activity.isFinishing()) {
                if (location == null)
                    return;
                // Only the five listed location types are accepted. Any other type is dropped
                // silently, so a page waiting on resetLocation gets no reply for it.
                int errorCode = location.getLocType();
                if (errorCode == BDLocation.TypeGpsLocation
                        || errorCode == BDLocation.TypeNetWorkLocation
                        || errorCode == BDLocation.TypeOffLineLocation
                        || errorCode == BDLocation.TypeCacheLocation
                        || errorCode == BDLocation.TypeOffLineLocationNetworkFail) {
                    activity.handleLocation(location);
                }
            }
        }
    }

    /**
     * Coordinates become strings by concatenation, so 31.2 becomes "31.2". They are always stored,
     * but sent to JS only while a location tag is set.
     */
    private void handleLocation(BDLocation location) {
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        Log.d(TAG, new StringBuffer().append("定位结果: LocTypeDescription: ")
                .append(location.getLocTypeDescription()).append(" ,").append("time: ")
                .append(location.getTime()).append(" ,").append("latitude: ")
                .append(latitude).append(" ,").append("longitude: ")
                .append(longitude).toString());
        if (!TextUtils.isEmpty(getPresenter().getLocationTag())) {
            sendLocationToJs();
        }
    }

    /**
     * Passing the fastjson object to callJs makes its JSON text the argument, as in
     * callback({"ret":"1","tag":...,"latitude":...,"longitude":...}). The loading indicator is
     * hidden first.
     */
    private void sendLocationToJs() {
        com.alibaba.fastjson.JSONObject obj = new com.alibaba.fastjson.JSONObject();
        obj.put("ret", "1");
        obj.put("tag", getPresenter().getLocationTag());
        obj.put("latitude", latitude);
        obj.put("longitude", longitude);
        Log.d(TAG, "resetLocation get data: " + com.alibaba.fastjson.JSON.toJSONString(obj));
        // js 中重新定位回调方法
        hideLoading();
        callJs(getPresenter().getLocationCallback(), obj);
    }

    /**
     * A transparent header with the title's height and a footer filling the rest of the screen, in
     * a top-gravity dialog with no dim, place the two items just below the title bar.
     */
    private void showLeaveTypeDialog() {
        final List<DialogItemInfo> dialogItemInfoList = new ArrayList<DialogItemInfo>();
        String leave = getString(R.string.leave); //请假
        String leaveReplace = getString(R.string.leave_replace); //代请假
        dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_333333, leave, 0, 0));
        dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_333333, leaveReplace, 0, 0));
        View headerViewNormal = new View(XiaoXueAttendanceHomeAct.this);
        headerViewNormal.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        headerViewNormal.setAlpha(0);
        headerViewNormal.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, headTitle.getHeight()));
        TextView emptyView = new TextView(XiaoXueAttendanceHomeAct.this);
        AbsListView.LayoutParams emptyViewParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, (AppUtils.getScreenHeight(mAppContext) - headTitle.getHeight()));
        emptyView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
        emptyView.setLayoutParams(emptyViewParams);
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
                .setHeadView(headerViewNormal)
                .setFooterView(emptyView)
                .setAddToList(false)
                .setData(dialogItemInfoList)
                .setSelectorId(R.color.transparent)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object o, BaseFragmentDialog dialog) {
                        // The click is matched on the item's text against literal strings, not on
                        // position. If the two string resources hold different text, neither page
                        // opens and the dialog just closes.
                        String clickStr = "";
                        try {
                            DialogItemInfo info = (DialogItemInfo) o;
                            if (info != null) {
                                clickStr = info.getText();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(clickStr)) {
                            dialog.dismiss();
                        } else {
                            if ("请假".equals(clickStr)) {
                                XiaoXueLeaveManagePublishAct.start(XiaoXueAttendanceHomeAct.this, "");

                            } else if ("代请假".equals(clickStr)) {
                                // Staff accounts open the replace page with true; the right-button
                                // path for other non-student accounts passes false.
                                XiaoXueLeaveManageReplaceAct.start(XiaoXueAttendanceHomeAct.this, true, "");
                            }
                            dialog.dismiss();
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    // A click on the dialog's own views closes it.
                    @Override
                    public void onClick(BaseFragmentDialog dialogFragment, View view) {
                        dialogFragment.dismiss();
                    }
                })
                .setDimAmount(0.0f)
                .setAnimStyle(0)
                .setGravity(Gravity.TOP)

                .show(getSupportFragmentManager());
    }


    /**
     * The view is detached from its parent and cleared before destroy. Setting the field to null
     * lets later lifecycle callbacks skip it.
     */
    private void releaseWebView() {
        if (webView != null) {
            FastClickUtils.reset();
            webView.removeAllViews();
            ((ViewGroup) webView.getParent()).removeView(webView);
            webView.setTag(null);
            webView.clearHistory();
            webView.destroy();
            clearWebViewDatabases();
            webView = null;
        }
    }

    /**
     * 删除WebView数据
     */
    private void clearWebViewDatabases() {
        // deleteDatabase returns false for a missing file, so absent files need no extra check.
        // Exceptions are only logged.
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }
}
