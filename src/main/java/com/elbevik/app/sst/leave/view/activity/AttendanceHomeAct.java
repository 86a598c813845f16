/*
 * Hosts the attendance web page: it asks NativeHtmlLoader for a local folder, loads its index.html
 * into the bridge WebView, registers bridge handlers that mostly forward to AttendancePresenter,
 * and implements AttendanceView for the presenter's screen changes. initView reads the account
 * flags and requests location permission; the page is loaded only from the grant callback, so
 * while permission is refused the page stays unloaded. Location results arrive through
 * LocationReceiver, are stored as strings for getUserInfo, and are pushed to a page function once
 * the page has asked through resetLocation. Back and right title clicks act on the tag and
 * function pairs the page stored in the presenter.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseAppMVPWebViewActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.LocationHelper;
import com.elbevik.app.sst.common.hybrid.NativeHtmlLoader;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.LeaveService;
import com.elbevik.app.sst.common.view.activity.CommonUploadImageJsWebAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.UserAttedanceInfo;
import com.elbevik.app.sst.leave.presenter.AttendanceContract;
import com.elbevik.app.sst.leave.presenter.AttendancePresenter;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public class AttendanceHomeAct extends BaseAppMVPWebViewActivity implements AttendanceContract.AttendanceView {

    /**
     * Created in startLocation and set to null in onStop, so null means location is not running;
     * onPermissionsGranted uses this to choose between a fresh start with a page load and a plain
     * restart.
     */
    private LocationHelper locationHelper;
    private LocationReceiver locationListener;
    /**
     * Limits the apiReady page call to one per page load: cleared in onPageStart, set in
     * onPageFinish.
     */
    private boolean apiReady = false;

    /**
     * Stay "" until the first accepted location result, so an early getUserInfo sends empty
     * coordinates.
     */
    private String latitude = "", longitude = "";
    private Account account;

    private ImageView customerServiceView;

    /**
     * Read once in initView and sent to the page unchanged in every getUserInfo reply.
     */
    private boolean isShowTeacher;
    private boolean isShowStudent;
    private boolean isShowLeave;
    private boolean isShowLocationClock;
    private boolean isHaveKqCard;

    /**
     * Injected by RouterInjector.inject in initView; each use checks it for null, and with null
     * the leave actions do nothing.
     */
    @Autowired
    LeaveService leaveService;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_attendance_home;
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, AttendanceHomeAct.class));
    }

    public AttendancePresenter createPresenter() {
        // The account loaded here is read later by initView, the customer-service click and
        // getUserInfo.
        account = AccountCache.loadAccount(mAppContext);
        return new AttendancePresenter(this, mAppContext);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        RouterInjector.inject(this);
        super.initView(savedInstanceState);
        customerServiceView = findViewById(R.id.iv_customer);
        headTitle.setText(getString(R.string.leave_attendance_text));
        headBack.setImageResource(R.drawable.nav_back_bg_xiaoxue);
        headRight.setText(getString(R.string.leave_attendance_leave));

        // Changes to these account flags after this point do not reach the page until the activity
        // is created again.
        isShowLeave = AccountCache2.isShowTeacherAndStudentLeave(mAppContext);
        isShowTeacher = AccountCache2.isShowTeacherKqList(mAppContext);
        isShowStudent = AccountCache2.isShowStudentKqList(mAppContext);
        isShowLocationClock = AccountCache2.isShowLocationClock(mAppContext);
        isHaveKqCard = AccountCache2.isHaveKqCard(mAppContext);

        // Requests the location permissions under request code 153; the page load waits on that
        // grant.
        requestPhotoPermission();

        updateCustomerServiceVisibility();
    }

    private void updateCustomerServiceVisibility() {
        // Visibility follows a substring test of the account's function-code text against the
        // CUSTOMER_SERVICE value rendered as text.
        boolean isK12XiaoXue = account.getSchoolFunCode().contains(ContentType.CUSTOMER_SERVICE.getValue() + "");
        customerServiceView.setVisibility(isK12XiaoXue ? View.VISIBLE : View.GONE);
    }

    /**
     * Does nothing: the page is loaded by loadNativeHtml from the permission grant instead of the
     * base class's load step.
     */
    @Override
    protected void loadWebUrl() {

    }

    private void loadNativeHtml() {
        // Without network the error view appears at once. With network, the loader reports start
        // and result; both callbacks check isFinishing, and the result also checks the views,
        // because the result can arrive after the screen is closing.
        if (hasNetwork()) {
            NativeHtmlLoader.with(this)
                    .check("http://i.app-host.example/v1/native/attendance/ver.txt%s", "http://i.app-host.example/v1/native/attendance/v%d.zip", "attendance",
                            new NativeHtmlLoader.OnLoadCallBack() {
                                @Override
                                public void onStart() {
                                    if (!isFinishing()) {
                                        showLoading(getString(R.string.load_data_start),false);
                                    }
                                }

                                @Override
                                public void onResult(File file, boolean isOk) {
                                    if (isFinishing() || null == mProgressFrameLayout || null == webView) {
                                        return;
                                    }
                                    hideLoading();
                                    if (isOk) {
                                        mProgressFrameLayout.showContent();
                                        Log.d(TAG, "file:" + file.getPath() + ",isOk:" + isOk);
                                        webView.loadUrl("file://" + file.getAbsolutePath() + "/index.html");
                                        Log.d(TAG, "webView url:" + webView.getUrl());
                                    } else {
                                        showLoadError();
                                    }
                                }
                            });
        } else {
            showLoadError();
        }
    }

    private void showLoadError() {
        // The retry button runs loadNativeHtml again, which repeats the network check.
        mProgressFrameLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadNativeHtml();
                    }
                });
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        customerServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps in quick succession are ignored so the help page opens once.
                if (FastClickUtils.isFastClick()) {
                    return;
                }
                // User id, true name and school code are Uri-encoded; version name and the current
                // time as t are inserted as they are.
                String url = String.format("http://i.app-host.example/kefu/help?userId=%1$s&trueName=%2$s&school=%3$s&version=%4$s&appType=2&t=%5$d", Uri.encode(account.getUserId()), Uri.encode(account.getTrueName()), Uri.encode(account.getScholCode()), AppUtils.getVersionName(mAppContext), DateUtils.now());
                CommonUploadImageJsWebAct.launch(AttendanceHomeAct.this, getString(R.string.common_help), url);
            }
        });
        // A new info object is built on each call from the current fields, so the page always gets
        // the latest stored coordinates; the data string from the page is not read.
        webView.registerHandler("getUserInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                UserAttedanceInfo userAttedanceInfo = new UserAttedanceInfo();
                userAttedanceInfo.setOs("2");
                userAttedanceInfo.setUserId(account.getUserId());
                userAttedanceInfo.setSchool(account.getSchoolCode());
                userAttedanceInfo.setIsshowStudent(isShowStudent);
                userAttedanceInfo.setIsshowTeacher(isShowTeacher);
                userAttedanceInfo.setIsshowLeave(isShowLeave);
                userAttedanceInfo.setIsShowLocationClock(isShowLocationClock);
                userAttedanceInfo.setIsHaveKqCard(isHaveKqCard);
                userAttedanceInfo.setLatitude(latitude);
                userAttedanceInfo.setLongitude(longitude);
                ((AttendancePresenter) getPresenter()).getUserInfo(userAttedanceInfo, function);
            }
        });
        // Closes the screen without answering the page's callback.
        webView.registerHandler("popBoard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                finish();
            }
        });

        // The remaining handlers pass data and callback unchanged to the presenter; two bridge
        // names differ from the methods they reach: dhPlayAttendanceVideo goes to playDhVideo and
        // resetLocation to refreshLocation.
        webView.registerHandler("updateNavLeftBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).updateNavLeftBtn(data, function);
            }
        });

        /**
         * 更新右按钮
         */
        webView.registerHandler("updateNavRightBtn", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).updateNavRightBtn(data, function);
            }
        });

        /**
         * 更新标题
         */
        webView.registerHandler("updateNavInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).updateNavInfo(data, function);
            }
        });

        /**
         * 异步HTTP调用接口
         */
        webView.registerHandler("appHttpApi", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).appHttpApi(data, function);
            }
        });

        /**
         * 预览图片
         */
        webView.registerHandler("lookImage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).lookImage(data, function);
            }
        });
        /**
         * 大华考勤打开视频
         */
        webView.registerHandler("dhPlayAttendanceVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).playDhVideo(data, function);
            }
        });
        /**
         * 海康考勤打开视频
         */
        webView.registerHandler("hkPlayAttendanceVideo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).playHkVideo(data, function);
            }
        });

        /**
         * 重新定位
         */
        webView.registerHandler("resetLocation", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).refreshLocation(data, function);
            }
        });
        /**
         * 请假申请
         */
        webView.registerHandler("getLeaveInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((AttendancePresenter) getPresenter()).getLeaveInfo(data, function);
            }
        });
    }

    @Override
    protected void onPageStart(WebView view, String url, Bitmap bitmap) {
        super.onPageStart(view, url, bitmap);
        // Clearing both here stops tags from the previous page steering the back and right buttons
        // of the new one, and lets apiReady run again when this load finishes.
        apiReady = false;
        ((AttendancePresenter) getPresenter()).resetNavState();
    }

    @Override
    protected void onPageFinish(WebView view, String url) {
        super.onPageFinish(view, url);
        // callJsFunction inserts the string without quotes, so the page runs
        // javascript:apiReady(1);.
        if (!apiReady) {
            callJsFunction("apiReady", "1");
            apiReady = true;
        }
    }

    @Override
    protected void onRightButtonClick(View v) {
        // Acts on the right tag: empty or "0" hides the button; "1" opens a leave screen chosen by
        // identity, with identity five checked first so it always gets the type dialog; "2" calls
        // the page's right function with the tag, e.g. function "sign" becomes
        // javascript:sign(2);. Any other tag does nothing.
        String rightBtnType = ((AttendancePresenter) getPresenter()).getRightTag();
        if (TextUtils.isEmpty(rightBtnType)) {
            headRight.setVisibility(View.GONE);
        } else {
            switch (rightBtnType) {
                case "0":
                    headRight.setVisibility(View.GONE);
                    break;
                case "1":
                    if (AccountCache.isIdentityFive(mAppContext)) {
                        showLeaveTypeDialog();
                    } else if (AccountCache.isIdentity2Or5Or6(mAppContext)) {
                        if (null != leaveService) {
                            leaveService.openLeaveEdit(this, "");
                        }
                    } else {
                        if (null != leaveService) {
                            leaveService.openLeaveApproval(this, false, "");
                        }
                    }
                    break;
                case "2":
                    if (!StringUtils.isEmpty(((AttendancePresenter) getPresenter()).getRightFunc())) {
                        callJsFunction(((AttendancePresenter) getPresenter()).getRightFunc(), ((AttendancePresenter) getPresenter()).getRightTag());
                    }
                    break;
            }

        }
    }

    @Override
    public void onDestroy() {
        // Only the listener reference is cleared here; the helper was already unregistered and
        // stopped in onStop.
        if (null != locationListener) {
            locationListener = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // After a stop the helper is null, so the next permission grant creates it again and also
        // reloads the page.
        if (null != locationHelper) {
            locationHelper.unregisterListener(locationListener);
            locationHelper.stop();
            locationHelper = null;
        }
        super.onStop();
    }

    @Override
    protected void goBack() {
        // An empty left tag or "0" closes the screen; otherwise the page's left function is called
        // with the tag pasted in unquoted, e.g. tag "1" and function "back" give
        // javascript:back(1).
        if (TextUtils.isEmpty(((AttendancePresenter) getPresenter()).getLeftTag()) || "0".equals(((AttendancePresenter) getPresenter()).getLeftTag())) {
            finish();
        } else {
            webView.loadUrl("javascript:" + ((AttendancePresenter) getPresenter()).getLeftFunc() + "(" + ((AttendancePresenter) getPresenter()).getLeftTag() + ")");
        }
    }

    @Override
    protected int[] androidCallJSFunType() {
        // One entry, the same count as the names androidCallJSFun returns.
        return new int[]{0};
    }

    @Override
    protected String[] androidCallJSFun() {
        // Splitting on |, joining with | and splitting again returns the names as an array, here
        // just ["apiReady"].
        final String strFun = "apiReady";
        StringBuilder funBuilder = new StringBuilder();
        String[] strings = strFun.split("\\|");
        for (int i = 0; i < strings.length; i++) {
            funBuilder.append(strings[i]);
            if (i != strings.length - 1) {
                funBuilder.append("|");
            }
        }
        return funBuilder.toString().split("\\|");
    }

    @Override
    protected String[] jsCallAndFun() {
        // Yields the eleven bridge names, each matching a handler registered in initEvent.
        final String strFun =
                "getUserInfo|popBoard|updateNavLeftBtn|updateNavRightBtn|updateNavInfo|" +
                        "dhPlayAttendanceVideo|hkPlayAttendanceVideo|resetLocation|getLeaveInfo|lookImage|"
                + "appHttpApi";
        StringBuilder funBuilder = new StringBuilder();
        String[] strings = strFun.split("\\|");
        for (int i = 0; i < strings.length; i++) {
            funBuilder.append(strings[i]);
            if (i != strings.length - 1) {
                funBuilder.append("|");
            }
        }
        return funBuilder.toString().split("\\|");
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // Code 153 is the one requestPhotoPermission uses; a refusal that is not permanent asks
        // again at once, a permanent one ends the requests here.
        switch (requestCode) {
            case 153:
                if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                    requestPhotoPermission();
                }
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> permList) {
        super.onPermissionsGranted(requestCode, permList);
        switch (requestCode) {
            case 153:
                // Acts only when every requested location permission was granted, compared by
                // count against LOCATION_PERMISSIONS.
                if (permList.size() == AppConstants.LOCATION_PERMISSIONS.length) {
                    if (null == locationHelper) {
                        // With no helper, location starts and the page loads; with a helper
                        // already running, only location restarts and the page stays as it is.
                        startLocation();
                        loadNativeHtml();
                    } else {
                        locationHelper.restart();
                    }
                }
                break;
        }
    }

    private void requestPhotoPermission() {
        performCodeWithPermission(getString(R.string.permission_app_photo), 153, AppConstants.LOCATION_PERMISSIONS);
    }

    private void startLocation() {
        // The listener survives restarts and is reused, while a new helper is created on each
        // call; the listener is registered before start so the first result reaches it.
        if (null == locationListener) {
            locationListener = new LocationReceiver(this);
        }
        locationHelper = new LocationHelper(mAppContext);
        LocationClientOption option = locationHelper.getDefaultOption();
        option.setScanSpan(0);
        option.setIsNeedAddress(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationDescribe(false);
        option.setIsNeedLocationPoiList(false);
        locationHelper.applyOption(option);
        locationHelper.registerListener(locationListener);
        locationHelper.applyOption(locationHelper.getDefaultOption());
        locationHelper.start();
    }

    /**
     * Static and holding the activity only weakly, so a pending location callback does not keep a
     * closed screen alive; results for a missing or finishing activity, or a null location, are
     * ignored.
     */
    static class LocationReceiver extends BDAbstractLocationListener {
        private WeakReference<AttendanceHomeAct> actRef;

        public LocationReceiver(AttendanceHomeAct act) {
            actRef = new WeakReference<>(act);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            AttendanceHomeAct act = actRef.get();
            if (act == null || act.isFinishing() || null == location) {
                return;
            }
            int type = location.getLocType();
            // Only these five location types count as usable; results of any other type leave the
            // stored coordinates unchanged.
            if (type == BDLocation.TypeGpsLocation || type == BDLocation.TypeNetWorkLocation || type == BDLocation.TypeOffLineLocation
                    || type == BDLocation.TypeCacheLocation || type == BDLocation.TypeOffLineLocationNetworkFail) {
                act.handleLocation(location);
            }
        }
    }

    private void handleLocation(BDLocation location) {
        // Stored as text by concatenation, e.g. 31.2 becomes "31.2".
        latitude = location.getLatitude() + "";
        longitude = location.getLongitude() + "";
        Log.d(TAG, "定位结果: LocTypeDescription: " + location.getLocTypeDescription() + " ,time: " + location.getTime()
                + " ,latitude: " + latitude + " ,longitude: " + longitude);
        // The stored location tag is not cleared after sending, so every later accepted result
        // also goes to the page until the next page start resets it.
        if (!TextUtils.isEmpty(((AttendancePresenter) getPresenter()).getLocationTag())) {
            sendLocationToPage();
        } else {
            hideLoading();
        }
    }

    private void sendLocationToPage() {
        // Sends e.g. {"ret":"1","tag":"t","latitude":"31.2","longitude":"121.5"}, with ret as a
        // string, and hides the loading first.
        JSONObject data = new JSONObject();
        data.put("ret", "1");
        data.put("tag", ((AttendancePresenter) getPresenter()).getLocationTag());
        data.put("latitude", latitude);
        data.put("longitude", longitude);
        Log.d(TAG, "resetLocation get data: " + JSON.toJSONString(data));
        hideLoading();
        callJsFunction(((AttendancePresenter) getPresenter()).getLocationFunc(), data);
    }

    @Override
    public void showRightButton(String tag) {
        if (TextUtils.isEmpty(tag)) {
            headRight.setVisibility(View.GONE);
        } else {
            switch (tag) {
                case "0":
                    headRight.setVisibility(View.GONE);
                    break;
                case "1":
                    headRight.setText(getString(R.string.leave_attendance_leave));
                    headRight.setVisibility(View.VISIBLE);
                    break;
                case "2":
                    headRight.setText(getString(R.string.leave_attendance_sign_text));
                    headRight.setVisibility(View.VISIBLE);
                    break;
                default:
                    headRight.setVisibility(View.GONE);
                    break;
            }

        }
    }

    @Override
    public void setNavTitle(String title) {
        // An empty or null title restores the default attendance title.
        if (StringUtils.isEmpty(title)) {
            headTitle.setText(getString(R.string.leave_attendance_text));
        } else {
            headTitle.setText(title);
        }
    }

    @Override
    public void callJsFunction(String strFunction, Object data) {
        // data is pasted via toString without quoting: a JSONObject becomes an object literal and
        // a String becomes bare text, so "1" gives fn(1); null data gives fn(). Exceptions are
        // only logged.
        try {
            if (null == data) {
                webView.loadUrl("javascript:" + strFunction + "();");
            } else {
                webView.loadUrl("javascript:" + strFunction + "(" + data + ");");
            }
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
    }

    @Override
    public void previewImages(ArrayList<String> mPreviewUrls) {
        // Opens the photo viewer at the first image with whatever list arrives, including an empty
        // one.
        if (null != mPreviewUrls && mPreviewUrls.size() >= 0) {
            SSTPhotoViewAct.start(this, "", null, mPreviewUrls, 0, true, false);
        }
    }

    @Override
    public void playVideo(String videoUrl) {
        AttendanceVideoH5Act.start(this, videoUrl);
    }

    /**
     * Arguments arrive in contract order, so deviceId lands in cameraID, isCameraIndexCode in
     * enterDoor and endTime in videoID.
     */
    @Override
    public void playAttendanceVideo(String cameraID, boolean enterDoor, String videoID) {
        AttendanceVideoPlayerAct.launch(this,cameraID,enterDoor,videoID);
    }

    @Override
    public void requestLocation() {
        // Only repeats the permission request; the grant callback then starts or restarts
        // location.
        requestPhotoPermission();
    }

    @Override
    public void openLeaveDetail(String leaveId, String applyCard) {
        // Passes this class's simple name along with the leave id and the page's fromType.
        if (null != leaveService) {
            leaveService.submitLeave(this, leaveId, applyCard, getClass().getSimpleName());
        }
    }


    private void showLeaveTypeDialog() {
        // Two items, leave and leave for another person; the click handler matches the item's text
        // against two fixed Chinese strings, so only resource texts equal to them open a screen,
        // and any other text just dismisses.
        List<DialogItemInfo> mData = new ArrayList<>();
        mData.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.leave), 0, 0));
        mData.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.leave_replace), 0, 0));
        // A transparent header as tall as the title and a footer covering the rest of the screen
        // height place the list just under the title bar.
        View mHeadView = new View(AttendanceHomeAct.this);
        mHeadView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.white));
        mHeadView.setAlpha(0f);
        mHeadView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, headTitle.getHeight()));
        TextView mFooterView = new TextView(AttendanceHomeAct.this);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AppUtils.getScreenHeight(mAppContext) - headTitle.getHeight());
        mFooterView.setBackgroundColor(ColorUtils.getColor(mAppContext, R.color.transparent2));
        mFooterView.setLayoutParams(params);
        CommonFragmentDialog.newInstance()
                .setIsListHolder(true)
                .setBackgroundResource(ColorUtils.getColor(mAppContext, R.color.transparent))
                .setHeadView(mHeadView)
                .setFooterView(mFooterView)
                .setAddToList(false)
                .setData(mData)
                .setSelectorId(R.color.transparent)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object item, BaseFragmentDialog fragmentDialog) {
                        String text = "";
                        try {
                            DialogItemInfo selectItem = (DialogItemInfo) item;
                            if (null != selectItem) {
                                text = selectItem.getText();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (TextUtils.isEmpty(text)) {
                            fragmentDialog.dismiss();
                        } else {
                            if (null != leaveService) {
                                // Plain leave opens the edit screen; the other item opens the
                                // approval screen with true.
                                if ("请假".equals(text)) {
                                    leaveService.openLeaveEdit(AttendanceHomeAct.this, "");
                                } else if ("代请假".equals(text)) {
                                    leaveService.openLeaveApproval(AttendanceHomeAct.this, true, "");
                                }
                            }
                            fragmentDialog.dismiss();

                        }

                    }
                }).setOnClickListener(new BaseFragmentDialog.OnClickListener() {
            @Override
            public void onClick(BaseFragmentDialog fragmentDialog, View v) {
                // The dialog's own click listener closes it without opening anything.
                fragmentDialog.dismiss();
            }
        }).setDimAmount(0.0f)
                .setAnimStyle(0)
                .setGravity(Gravity.TOP)
                .show(getSupportFragmentManager());
    }
}
