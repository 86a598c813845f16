/*
 * Shows the live video of the current class's open-classroom session. After permission and view
 * setup, a delayed call loads the class's open-classroom list. The first entry decides whether the
 * tip view or the player is shown, arms a timer that tears playback down at the session's end
 * time, and starts the first camera. Each camera plays through one of three paths chosen by its
 * company value: the video player fed with the camera URL, a web page whose URL is requested from
 * LiveVideoApi, or the inherited live page. Switching class from the title reloads the list and
 * repeats the same flow, and RequestCallback routes each network answer by its request type.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.app.base.model.ApiResponseInfo;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.android.common.callback.ApiCallback;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.AppConfig;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.CommonConst;
import com.elbevik.app.sst.common.constant.enums.VideoCompanyEnum;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnGetDataListener;
import com.elbevik.app.sst.common.util.AppDialogUtil;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.attendance.api.LiveVideoApi;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.leave.presenter.OpenClassroomPresenter;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.module.videoclass.view.adapter.CameraListAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 云课堂中的视频直播
 */

public class RealVideoPlayAct extends BaseRealPlayAct {

    private LinearLayout nextLiveLayout;
    private LinearLayout cameraSelectLayout;
    private TextView timeText;
    private HorizontalListView videosListView;
    private Button historyButton;
    /**
     * Tip view shown in place of the player whenever nothing can be played: no class, no
     * classroom, outside the open period, or a failed load.
     */
    private View tipLayout;

    private String userId;
    private String classCode;
    private String schoolId;
    private String className;
    private String gradeCode;

    private CommonApi gradeClassManager;
    private LiveVideoApi liveVideoApi;
    private OpenClassroomPresenter openClassPresenter;
    /**
     * Filled by setupPageLayout; feeds the class picker in onNarrowRatio and the default class
     * choice in refreshPlayUi.
     */
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    /**
     * The same list instance is handed to cameraAdapter, so initPlayerConfig refills it in place
     * and then only needs notifyDataSetChanged.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    private CameraListAdapter cameraAdapter;
    private OpenClassroom openClassroom;
    /**
     * Index into cameraList of the camera being played; reset to 0 on each load and set from the
     * tapped position in the camera strip.
     */
    private int selectedCameraIndex = 0;
    /**
     * Screen width converted from pixels to dp in processLogic and sent with the DH live-URL
     * request.
     */
    private int screenWidth;
    /**
     * Pending end-of-session runnable, kept so that stopZoom or a new load can cancel it before
     * posting another, which keeps at most one armed.
     */
    private Runnable endTimer;

    /**
     * Starts the screen with a bare intent; class and school come from the account caches in
     * processLogic, not from extras.
     */
    public static void launch(Context mContext) {
        Intent intent = new Intent(mContext, RealVideoPlayAct.class);
        mContext.startActivity(intent);
    }

    private void initContent() {
        LiveCameraInfo info = new LiveCameraInfo();
        info.setDeviceId("689399ff84b247eda86b20d7b4a630c4504938085");
        info.setCameraName("C2S(504938085)");
        info.setCameraId("4cdc225ebcb0464ab93b4f904a989d89");
        info.setDeviceSerial("504938085");
        info.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        info.setStatus(1);
        info.setCameraPass("YOUR_CAMERA_PASS");
        cameraInfo = info;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Asks for the startup permission set (request code 153) before the base view setup; once
        // every permission is granted, onPermissionsGranted calls initSdkAndSettings.
        updateQualityText();
        super.initView(savedInstanceState);

        timeText = (TextView) findViewById(R.id.tv_item_time);
        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        nextLiveLayout = (LinearLayout) findViewById(R.id.ly_item_live_time);
        videosListView = (HorizontalListView) findViewById(R.id.hl_item_videos);
        historyButton = (Button) findViewById(R.id.btn_item_history);
        // The history button and the tip start hidden; the tip is shown later only when nothing
        // can be played.
        historyButton.setVisibility(View.GONE);
        tipLayout = findViewById(R.id.ly_item_tip);
        tipLayout.setVisibility(View.GONE);

        // The manage button, which opens OpenDateAct for the current class, appears only for
        // accounts with manage permission.
        if (AppConfig.hasManagePermission(mAppContext)) {
            headRightBtn.setText(getString(R.string.videoclass_manage));
            headRightBtn.setVisibility(View.VISIBLE);
        } else {
            headRightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Playback is stopped and the player UI reset before finishing, unless
                    // playState is 2.
                    if (playState != 2) {
                        stopRealPlay();
                        resetPlayUi();
                    }
                    finish();
                }
            }
        });

        headRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    OpenDateAct.start(RealVideoPlayAct.this, classCode, className);
                }
            }
        });
        // Tapping the title opens the class picker; processLogic makes the title unclickable when
        // the account's class is fixed.
        titleCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    onNarrowRatio();
                }
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Passes null when no classroom is loaded, in which case VisualRecordAct adds
                    // no hasPreviousRecord extra.
                    VisualRecordAct.start(RealVideoPlayAct.this, openClassroom == null ? null : openClassroom.hasPreviousRecord(), classCode, className);
                }
            }
        });

        videosListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // If the open period has ended since the list was loaded, the tap only tears down
                // the player, and initPlayerConfig switches to the tip view.
                if (!openClassroom.hasInOpenPeroid()) {
                    resetWebView();
                    hideVideoPlayer();
                    initPlayerConfig();
                } else {
                    selectedCameraIndex = position;
                    cameraInfo = cameraList.get(position);
                    clearWebOnHide = true;
                    // A tap on the camera that is already checked does nothing, so the running
                    // stream is not restarted.
                    if (!cameraInfo.isCheck()) {
                        // The company value picks the player: HK_QLY plays getCameraUrl in the
                        // video player, DH requests a URL and loads it in the web page (request
                        // type 260), and any other value uses the live page.
                        if (cameraInfo.getCompany() == VideoCompanyEnum.HK_QLY.getValue()) {
                            showVideoPlayer();
                            showErrorForCode(selectedCameraIndex);
                        } else if (cameraInfo.getCompany() == VideoCompanyEnum.DH.getValue()) {
                            showPlaybackPage();
                            showVideoLevelFail(selectedCameraIndex);
                        } else {
                            showLivePage();
                            setOrientationSensor(selectedCameraIndex);
                        }

                        // The loop variable shadows the cameraInfo field, hence the qualified
                        // RealVideoPlayAct.this.cameraInfo; matching is by id, so only the entries
                        // sharing the selected camera's id end up checked.
                        for (LiveCameraInfo cameraInfo : cameraList) {
                            cameraInfo.setCheck(cameraInfo.getId().equals(RealVideoPlayAct.this.cameraInfo.getId()));
                        }
                        cameraAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        openClassPresenter = new OpenClassroomPresenter();
        gradeClassManager = CommonApi.getInstance();
        liveVideoApi = new LiveVideoApi();
        screenWidth = AppUtils.px2dp(this, AppUtils.getScreenWidth(this));
        userId = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        schoolId = AccountManager.getSchoolId(mAppContext);
        className = AccountCache.getClassName(mAppContext);

        if (!StringUtils.isEmpty(className)) {
            headCenterTitle.setText(className);
        } else {
            headCenterTitle.setText(getString(R.string.videoclass_open_class));
        }

        cameraAdapter = new CameraListAdapter(mAppContext, cameraList);
        videosListView.setAdapter(cameraAdapter);

        // A fixed class hides the picker arrow; otherwise the storage permission is requested, and
        // its grant loads the grade list through setupPageLayout.
        if (AccountManager.isClassFixed(mAppContext)) {
            titleCenterLayout.setClickable(false);
            actionArrow.setVisibility(View.GONE);
        } else {
            actionArrow.setVisibility(View.VISIBLE);
            titleCenterLayout.setClickable(true);
            bindFullOperateViews();
        }

        // The first open-classroom load runs once, one second after setup, on the main thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                stopZoom();
            }
        }, 1000);
    }

    private void stopZoom() {
        // Reloads the open-classroom list for classCode and hands it to onOpenClassroomsLoaded
        // through request type 55. Any armed end timer is cancelled first, because the new result
        // may arm another. With no class code, the tip view is shown and nothing is requested.
        // Callers are the delayed startup call, refreshPlayUi, the class switch and the end timer
        // itself.
        if (endTimer != null && handler != null) {
            handler.removeCallbacks(endTimer);
        }
        if (StringUtils.isEmpty(classCode)) {
            resetWebView();
            hideVideoPlayer();
            bindTitleViews();
        } else {
            openClassPresenter.getOpenClassList(TAG, schoolId, userId, 1, classCode, 1, 15, new RequestCallback(55));
        }
    }

    protected void onOpenClassroomsLoaded(List<OpenClassroom> openClassrooms) {
        // Only the first classroom in the list is used. initPlayerConfig must run before the play
        // calls below, because it copies that classroom's cameras into cameraList, which those
        // calls read at selectedCameraIndex. A null or empty list, or any exception on the way
        // (for example get(0) on an empty camera list), ends in the tip view.
        try {
            if (openClassrooms != null && openClassrooms.size() > 0) {
                this.openClassroom = openClassrooms.get(0);
                initPlayerConfig();
                selectedCameraIndex = 0;

                // 判断是否在开课日期内，存在就进入直播
                if (openClassroom.hasInOpenPeroid()) {
                    // 更新当前开课时间的结束时间
                    deadlineMillis = DateUtils.parseTimeMillis(openClassroom.getEndDate());

                    // 开启定时器，当到结束时间后就自动退出视频
                    if ((deadlineMillis - nowMillis) > 0) {
                        if (endTimer != null) {
                            handler.removeCallbacks(endTimer);
                        }
                        // The delay is deadlineMillis minus nowMillis, the server sync time: an
                        // end of 10:00:00 and a sync time of 09:30:00 give 1,800,000 ms. Keeping
                        // the runnable in endTimer lets later loads cancel it.
                        handler.postDelayed(endTimer = new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_time_end));
                                // On expiry the player is torn down and the tip shown before
                                // stopZoom reloads the list, which may start a following session.
                                initPlayerConfig();
                                resetWebView();
                                hideVideoPlayer();
                                bindTitleViews();

                                // 如果正处于全屏模式，则使其切换为小屏模式
                                if (orientation == 2) {
                                    fullscreenHiteView.setVisibility(View.VISIBLE);
                                    fullscreenHiteLayout.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 切换为小屏
                                }

                                // 重新更新直播内容
                                stopZoom();
                            }
                        }, deadlineMillis - nowMillis);
                    }

                    // 自动播放直播视频
                    List<LiveCameraInfo> camerasInfo = openClassroom.getCameraList();
                    if (camerasInfo != null) {
                        LiveCameraInfo cameraLive = camerasInfo.get(selectedCameraIndex);
                        if (cameraLive != null) {
                            // Same three-way company dispatch as the camera strip, applied to the
                            // camera at index 0.
                            if (cameraLive.getCompany() == VideoCompanyEnum.HK_QLY.getValue()) {
                                showVideoPlayer();
                                showErrorForCode(selectedCameraIndex);
                            } else if (cameraLive.getCompany() == VideoCompanyEnum.DH.getValue()) {
                                showPlaybackPage();
                                showVideoLevelFail(selectedCameraIndex);
                            } else {
                                showLivePage();
                                setOrientationSensor(selectedCameraIndex);
                            }
                        }
                    }
                }
            } else {
                resetWebView();
                hideVideoPlayer();
                bindTitleViews();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetWebView();
            hideVideoPlayer();
            bindTitleViews();
        }
    }

    protected void initPlayerConfig() {
        // Chooses between the tip view and the player for the loaded classroom. Outside its open
        // period the tip shows and the camera strip hides. Inside it, the classroom's cameras
        // replace cameraList, and the strip shows only for more than one camera (1 camera hides
        // it, 2 show it). An empty camera list leaves the previous entries of cameraList in place.
        // The next-live row is updated in both cases. With no classroom it only shows an error
        // toast and leaves playLayout visible.
        playLayout.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);

        if (this.openClassroom != null) {
            if (!openClassroom.hasInOpenPeroid()) {
                tipLayout.setVisibility(View.VISIBLE);
                playLayout.setVisibility(View.GONE);
                cameraSelectLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.GONE);
                playLayout.setVisibility(View.VISIBLE);

                if (openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0) {
                    cameraList.clear();
                    cameraList.addAll(openClassroom.getCameraList());
                    cameraAdapter.notifyDataSetChanged();
                    cameraSelectLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE : View.GONE);
                } else {
                    cameraSelectLayout.setVisibility(View.GONE);
                }
            }

            if (openClassroom.hasNextLive()) {
                nextLiveLayout.setVisibility(View.VISIBLE);
                timeText.setText(openClassroom.getNextPlayString());
            } else {
                nextLiveLayout.setVisibility(View.GONE);
                timeText.setText(getString(R.string.no_next_live));
            }
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_openclass_error));
        }
    }

    // 设置摄像头信息并开始播放
    private void setOrientationSensor(int index) {
        // Copies the classroom's voice setting and video name onto the selected camera, then lets
        // the inherited restartPlayIfNeeded start the live page. A camera without a device serial
        // gets an error toast and is not played. Nothing happens while cameraList is empty.
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(index);
            if (cameraInfo == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                cameraInfo.setVoiceEnable(openClassroom.isVoiceEnable()); // 设置是否静音
                cameraInfo.setCameraTitle(openClassroom.getVideoName()); // 设置标题

                if (StringUtils.isEmpty(cameraInfo.getDeviceSerial())) {
                    showToast(R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
                } else {
                    restartPlayIfNeeded();
                }
            }
        }
    }

    // 大华视频：请求播放地址
    private void showVideoLevelFail(int index) {
        // Requests a playable URL for the camera's serial and camera number. The answer arrives as
        // request type 260 and is loaded into the web view; an error for this type changes nothing
        // on screen.
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(index);
            if (cameraInfo == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                liveVideoApi.getDhLiveUrl(this, TAG, screenWidth, 200, cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(), "", new RequestCallback(260));
            }
        }
    }

    // 海康视频播放
    private void showErrorForCode(int index) {
        // The player title is cameraTitle, else cameraName, else an empty string.
        // setOrientationSensor fills cameraTitle from the classroom's video name, but this path
        // does not.
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(index);
            if (cameraInfo == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                String videoName = "";
                if (!TextUtils.isEmpty(cameraInfo.getCameraTitle())) {
                    videoName = cameraInfo.getCameraTitle();
                } else if (!TextUtils.isEmpty(cameraInfo.getCameraName())) {
                    videoName = cameraInfo.getCameraName();
                }

                playerContainer.setUp(cameraInfo.getCameraUrl(), 0, videoName);
                // Triggers the thumbnail's click handler so playback starts without the user
                // tapping it.
                playerContainer.thumbImageView.performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only while the web view is showing. The open period is checked again because it may
        // have ended while the screen was paused: if it has, the player is torn down; otherwise
        // the page is resumed and reloaded.
        if (webView != null && webView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!openClassroom.hasInOpenPeroid()) {
                resetWebView();
                hideVideoPlayer();
                initPlayerConfig();
            } else {
                webView.onResume();
                webView.reload();
            }
        }
    }

    protected void bindTitleViews() {
        // Shared fallback for every state with nothing to play: it hides the next-live row, the
        // camera strip and the player, and shows the tip.
        nextLiveLayout.setVisibility(View.GONE);
        cameraSelectLayout.setVisibility(View.GONE);
        playLayout.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    /**
     * 加载年级班级数据
     */
    public void setupPageLayout() {
        // Runs after the storage permission is granted. A null or empty result keeps the previous
        // gradeList and hides the picker arrow; refreshPlayUi runs in both cases.
        try {
            gradeClassManager.loadGradeClassList(false, new OnGetDataListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onGetData(Object data, int code) {
                    onGradesLoaded((List<WinChooseGrade>) data, code);
                }

                public void onGradesLoaded(List<WinChooseGrade> result, int code) {
                    if (result != null && result.size() > 0) {
                        gradeList.clear();
                        gradeList.addAll(result);
                    } else {
                        actionArrow.setVisibility(View.GONE);
                    }

                    refreshPlayUi();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 未选班级时默认选中第一个班级
     */
    private void refreshPlayUi() {
        // Acts only when no class is cached: the first class of the first grade becomes current
        // and is loaded by stopZoom. An empty gradeList makes get(0) throw; the catch logs it and
        // the method continues to the user-type check.
        try {
            if (StringUtils.isEmpty(classCode)) {
                WinChooseGrade grade = gradeList.get(0);
                if (grade != null) {
                    gradeCode = grade.getGradeCode();

                    List<WinChooseClass> classes = grade.getClassList();
                    if (classes != null && classes.size() > 0) {
                        classCode = classes.get(0).getCode();
                        className = classes.get(0).getName();
                        headCenterTitle.setText(className);
                        stopZoom();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 根据班级获取年级code
        if (AccountCache.getUserType(mAppContext) == 5) {
            // Overrides the grade code taken above, and it also runs when classCode was already
            // set and the block above did nothing.
            gradeCode = AppUtil.getDefaultGradeCode(classCode, gradeList);
        }
    }

    // 切换班级
    private void onNarrowRatio() {
        // With no grades loaded yet, asks for the storage permission again, and its grant loads
        // them through setupPageLayout; the picker opens only on a later tap.
        if (gradeList != null && gradeList.size() > 0) {
            AppDialogUtil.showClassSelecDialog(this, gradeList, classCode, false, new OnClassASListener() {
                @Override
                public void onClick(String classCode, String gradeCode, String className, String gradeName) {
                    // An empty grade code is rejected with a toast, and the current class stays
                    // unchanged.
                    if (StringUtils.isEmpty(gradeCode)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
                    } else {
                        RealVideoPlayAct.this.classCode = classCode;
                        RealVideoPlayAct.this.gradeCode = gradeCode;
                        headCenterTitle.setText(className);
                        RealVideoPlayAct.this.className = className;

                        // The old stream is stopped and the view cleared before the reload.
                        // stopZoom is asynchronous, so the new class's classroom drives playback
                        // only once its response reaches onOpenClassroomsLoaded.
                        stopRealPlay();
                        resetWebView();
                        hideVideoPlayer();
                        clearWebOnHide = true;

                        stopZoom();

                        startPlay();
                    }

                }
            });
        } else {
            bindFullOperateViews();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing cameraList also empties the list that cameraAdapter holds, because both share
        // one instance.
        if (gradeList != null) {
            gradeList.clear();
        }
        if (cameraList != null) {
            cameraList.clear();
        }
    }

    /**
     * 申请存储权限
     */
    private void bindFullOperateViews() {
        // Request code 9. onPermissionsGranted and onPermissionsDenied treat any code other than
        // 153 as this request.
        performCodeWithPermission(getString(R.string.permission_app_storage), 9, CommonConst.PERMISSION_STORAGE);
    }

    /**
     * 申请存储、定位和电话权限
     */
    private void updateQualityText() {
        performCodeWithPermission(getString(R.string.permission_app_start), 153, CommonConst.PERMISSION_STORAGE_LOACTION_PHONE);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        // Follow-up work runs only when the granted list is as long as the requested array, that
        // is, when every permission in the set was granted.
        if (requestCode == 153) {
            if (perms.size() == CommonConst.PERMISSION_STORAGE_LOACTION_PHONE.length) {
                initSdkAndSettings();
            }
        } else {
            if (perms.size() == CommonConst.PERMISSION_STORAGE.length) {
                setupPageLayout();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        // A denial asks for the same permission set again, unless a permission was permanently
        // denied.
        if (requestCode == 153) {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                updateQualityText();
            }
        } else {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                bindFullOperateViews();
            }
        }
    }

    /**
     * Routes each network answer by requestType: 55 is the open-classroom list and 260 the DH web
     * URL. The type parameter only types the response in onDataResponse.
     */
    class RequestCallback<T> extends ApiCallback {
        private int requestType;

        public RequestCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorNo, String strMsg, String rawMessage) {
            // Only a failed classroom-list load changes the UI, with a toast and the tip view.
            if (requestType == 55) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                resetWebView();
                hideVideoPlayer();
                bindTitleViews();
            }
        }

        @Override
        public void onResponse(Object response) {
            onDataResponse((ApiResponseInfo) response);
        }

        public void onDataResponse(ApiResponseInfo<T> response) {
            if (requestType == 55) {
                // nowMillis comes from the response's sync date and is the server time the end
                // timer measures from. A failed cast leaves value null, and the screen then stays
                // as it was.
                PageInfo value = null;
                try {
                    value = (PageInfo) response.getValue();
                    nowMillis = DateUtils.parseTimeMillis(response.getSynDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (value != null) {
                    List<OpenClassroom> openClassrooms = value.getList();
                    onOpenClassroomsLoaded(openClassrooms);
                }
            } else if (requestType == 148) {

            } else if (requestType == 260) {
                // An empty URL string is ignored, so the web view keeps its current page.
                if (!StringUtils.isEmpty(response.getValue().toString())) {
                    loadWebUrl(response.getValue().toString());
                }
            }
        }
    }
}
