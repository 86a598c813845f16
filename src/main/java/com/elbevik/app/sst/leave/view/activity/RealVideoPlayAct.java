/*
 * Shows live video from the cameras of the open classroom for one class. On start it asks for
 * permissions, reads the school, class, user and class name from AccountCache, and one second
 * later asks the server for the class's open classrooms. Only the first classroom returned is
 * used. If it is in its open period, its cameras are copied into the strip's adapter and camera 0
 * is played, and a timer on handler tears the view down when the period ends and loads again.
 * Picking another class in the chooser stops playback, cancels that timer and loads again. Tapping
 * a camera in the strip plays that camera and moves the check mark to it.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.common.AppConfig;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.contact.WinChooseGradeLoader;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.DialogHelper;
import com.elbevik.app.sst.common.listener.InfoClickListener;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;
import com.elbevik.app.sst.leave.constant.enums.CameraCompany;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.view.adapter.CameraAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Live view of the selected class's open classroom. The player is chosen by camera company: HK_QLY
 * uses playerContainer, DH uses the web view with a URL fetched by request 260, and any other company
 * uses the default player. NetworkCallback codes are 55 (class list), 153 (audit flags) and 260
 * (play URL).
 */
public class RealVideoPlayAct extends BaseRealPlayAct {
    private HorizontalListView videoListView;
    private CameraAdapter cameraAdapter;
    private Button historyButton;
    private View tipLayout;
    private LinearLayout selectCameraLayout;
    private LinearLayout liveTimeLayout;
    private TextView timeText;

    private OpenClassNetApi liveRequester;
    private ServerApi dataManager;
    /**
     * Holds the grades shown by the class chooser. It stays empty until storage permission is
     * granted and loadGradeList returns, and showClassPicker asks for the permission again while
     * it is empty.
     */
    private List<WinChooseGrade> gradeList = new ArrayList<>();

    /**
     * The adapter's backing list. updateViewState clears and refills it in place so the adapter
     * keeps the same reference, and the three play methods take their camera from it by index.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    private OpenClassroom openClassroom;
    private String gradeCode;
    private String className;
    private String userId;
    private String schoolId;
    private String classCode;
    /**
     * Position in cameraList of the camera being played. handleClassrooms sets it back to 0 on
     * each load, and a tap in the strip sets it to the tapped position.
     */
    private int selectedCameraIndex = 0;

    /**
     * Screen width in dp, set in processLogic and sent as the width of the DH play-URL request.
     */
    private int screenWidth;
    /**
     * The end-of-period task now posted on handler. It is kept so that a new load or a class
     * change can remove it before another is posted, which stops timers from piling up.
     */
    private Runnable periodEndRunnable;

    /**
     * Passes no extras, because processLogic reads the school, class and user from AccountCache.
     */
    public static void launch(Context context) {
        Intent intent = new Intent(context, RealVideoPlayAct.class);
        context.startActivity(intent);
    }

    // fills in a fixed sample camera
    private void loadTestCamera() {
        LiveCameraInfo liveCameraInfo = new LiveCameraInfo();
        liveCameraInfo.setDeviceId("689399ff84b247eda86b20d7b4a630c4504938085");
        liveCameraInfo.setCameraName("C2S(504938085)");
        liveCameraInfo.setCameraId("4cdc225ebcb0464ab93b4f904a989d89");
        liveCameraInfo.setDeviceSerial("504938085");
        liveCameraInfo.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        liveCameraInfo.setStatus(1);
        liveCameraInfo.setCameraPass("YOUR_CAMERA_PASS");
        // Only cameraInfo is set here. cameraList is left untouched, and every play method
        // replaces cameraInfo from that list.
        cameraInfo = liveCameraInfo;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // Asks for the start permission set (code 153) before the base view setup.
        // onPermissionsGranted calls initOpenSdk only when the granted list is as long as
        // MULTI_PERMISSIONS.
        requestStartPermission();
        super.initView(savedInstanceState);
        timeText = findViewById(R.id.tv_item_time);
        selectCameraLayout = findViewById(R.id.ly_live_select_camera);
        liveTimeLayout = findViewById(R.id.ly_item_live_time);
        videoListView = findViewById(R.id.hl_item_videos);
        historyButton = findViewById(R.id.btn_item_history);
        historyButton.setVisibility(View.GONE);
        tipLayout = findViewById(R.id.ly_item_tip);
        tipLayout.setVisibility(View.GONE);

        // The manage button is shown only on tablets, and its click opens OpenDateAct for the
        // current class.
        if (AppConfig.isTabletDevice(mAppContext)) {
            rightBtn.setText(getString(R.string.videoclass_manage));
            rightBtn.setVisibility(View.VISIBLE);
        } else {
            rightBtn.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // When playStatus is 2, the stop and release steps are skipped and the
                    // activity just finishes.
                    if (playStatus != 2) {
                        stopRealPlay();
                        showStoppedState();
                    }
                    finish();
                }
            }
        });

        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Sends the current classCode and className, which the class chooser may have
                    // changed since start.
                    OpenDateAct.start(RealVideoPlayAct.this, classCode, className);
                }
            }
        });

        titleCenterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    showClassPicker();
                }
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Sends null when no classroom has loaded yet, and start then leaves out the
                    // hasPreviousRecord extra.
                    VisualRecordAct.start(RealVideoPlayAct.this, (openClassroom == null ? null : openClassroom.hasPreviousRecord()),
                            classCode, className);
                }
            }
        });

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The period may have ended after the list loaded. In that case a tap tears down
                // the player and shows the tip layout instead of playing.
                if (!openClassroom.hasInOpenPeroid()) {
                    resetWebView();
                    hideVideoPlayer();
                    updateViewState();
                } else {
                    // webEnabled is set before the check test, so it becomes true even when the
                    // tapped camera is already checked. A checked camera is not played again.
                    selectedCameraIndex = position;
                    cameraInfo = cameraList.get(position);
                    webEnabled = true;
                    if (!cameraInfo.isCheck()) {
                        if (cameraInfo.getCompany() == CameraCompany.HK_QLY.getValue()) {
                            showVideoPlayer();
                            playInPlayer(selectedCameraIndex);
                        } else if (cameraInfo.getCompany() == CameraCompany.DH.getValue()) {
                            showPlayLayout();
                            playDeviceCamera(selectedCameraIndex);
                        } else {
                            showRealPlayLayout();
                            playDefaultCamera(selectedCameraIndex);
                        }
                        // Only cameras whose id equals the tapped camera's id stay checked, and
                        // the adapter is then redrawn to show the new mark.
                        for (LiveCameraInfo camera : cameraList) {
                            camera.setCheck(camera.getId().equals(cameraInfo.getId()));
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

        // Both requesters must exist before the delayed loadClassData and checkDeviceSupport use
        // them.
        liveRequester = new OpenClassNetApi();
        dataManager = ServerApi.getInstance();
        // Converted from px to dp, in the unit the DH play-URL request is given.
        screenWidth = AppUtils.px2dp(this, AppUtils.getScreenWidth(this));

        schoolId = AccountCache.getSchoolCode(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        className = AccountCache.getClassName(mAppContext);

        if (!StringUtils.isEmpty(className)) {
            titleTv.setText(className);
        }else{
            titleTv.setText(getString(R.string.videoclass_open_class));
        }

        cameraAdapter = new CameraAdapter(mAppContext, cameraList);
        videoListView.setAdapter(cameraAdapter);

        // A locked class turns off the chooser. Otherwise storage permission is asked for, and its
        // grant loads the grades and may pick a default class.
        if (AccountCache.isClassLocked(mAppContext)) {
            titleCenterLayout.setClickable(false);
            arrowIv.setVisibility(View.GONE);
        } else {
            arrowIv.setVisibility(View.VISIBLE);
            titleCenterLayout.setClickable(true);
            RealVideoPlayAct.this.requestStoragePermission();
        }

        // Posts the first load to the main looper 1000 ms from now, so it runs after the
        // permission requests made above.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                loadClassData();
            }
        }, 1000);

        checkDeviceSupport();
    }

    /**
     * An empty classCode tears down the players and shows the tip layout without any request.
     * Otherwise the reply goes to NetworkCallback(55): on success to handleClassrooms, and on
     * error to the no-class state.
     */
    private void loadClassData() {
        if (StringUtils.isEmpty(classCode)) {
            resetWebView();
            hideVideoPlayer();
            showNoClassState();
        } else {
            liveRequester.getOpenClassList(TAG, schoolId, userId, 1, classCode,
                    1, 15, new NetworkCallback(55));
        }
    }

    public void checkDeviceSupport() {
        if (AppConfig.isTabletDevice(mAppContext)) {
            // Only tablets fetch the audit flags, and the reply sets two AccountCache2 flags in
            // the 153 branch.
            liveRequester.getUserAuditFlag(TAG, userId, schoolId, new NetworkCallback<>(153));
        }
    }

    /**
     * Uses only the first classroom. updateViewState runs before the index is set to 0 and before
     * playback, because it fills the cameraList that the play methods read.
     */
    protected void handleClassrooms(List<OpenClassroom> list) {
        try {
            if (list != null && list.size() > 0) {
                openClassroom = list.get(0);
                updateViewState();
                selectedCameraIndex = 0;

                if (openClassroom.hasInOpenPeroid()) {
                    // close the live view once the open period is over
                    blockUntilMillis = DateUtils.parseTimeMillis(openClassroom.getEndDate());
                    // nowMillis comes from the response's synDate, so the delay follows the
                    // server clock. For example, an end of 10:00:00 and a server time of 09:58:30
                    // give 90,000 ms. A value of zero or less posts no timer.
                    if (blockUntilMillis - nowMillis > 0) {
                        // Removes the earlier timer first, since each load that finds an open
                        // period posts a new one.
                        if (periodEndRunnable != null) {
                            handler.removeCallbacks(periodEndRunnable);
                        }
                        // When the period ends: show a toast, tear down the players, and show the
                        // tip layout. From landscape it also restores the header and turns back to
                        // portrait. It then calls loadClassData, which may post the next timer.
                        periodEndRunnable = new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_time_end));
                                updateViewState();
                                resetWebView();
                                hideVideoPlayer();
                                showNoClassState();
                                if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                                    headLayout.setVisibility(View.VISIBLE);
                                    fullscreenHiteLl.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                                loadClassData();
                            }
                        };
                        handler.postDelayed(periodEndRunnable, blockUntilMillis - nowMillis);
                    }

                    // Reads camera 0 from the classroom's own list. An empty list throws
                    // IndexOutOfBoundsException, which the catch below turns into the no-class
                    // state.
                    List<LiveCameraInfo> cameraInfos = openClassroom.getCameraList();
                    if (cameraInfos != null) {
                        LiveCameraInfo cameraInfo = cameraInfos.get(selectedCameraIndex);
                        if (cameraInfo != null) {
                            if (cameraInfo.getCompany() == CameraCompany.HK_QLY.getValue()) {
                                showVideoPlayer();
                                playInPlayer(selectedCameraIndex);
                            } else if (cameraInfo.getCompany() == CameraCompany.DH.getValue()) {
                                showPlayLayout();
                                playDeviceCamera(selectedCameraIndex);
                            } else {
                                showRealPlayLayout();
                                playDefaultCamera(selectedCameraIndex);
                            }
                        }
                    }
                }
            } else {
                resetWebView();
                hideVideoPlayer();
                showNoClassState();
            }
        } catch (Exception e) {
            e.printStackTrace();
            resetWebView();
            hideVideoPlayer();
            showNoClassState();
        }
    }

    /**
     * First resets to the playing layout, then changes it by the classroom's state. With no
     * classroom it only shows an error toast and leaves the layouts as they are.
     */
    protected void updateViewState() {
        playRl.setVisibility(View.VISIBLE);
        tipLayout.setVisibility(View.GONE);

        if (openClassroom != null) {
            if (!openClassroom.hasInOpenPeroid()) {
                tipLayout.setVisibility(View.VISIBLE);
                playRl.setVisibility(View.GONE);
                selectCameraLayout.setVisibility(View.GONE);
            } else {
                tipLayout.setVisibility(View.GONE);
                playRl.setVisibility(View.VISIBLE);

                // The camera strip shows only with more than one camera. For example, 1 camera
                // keeps it gone and 3 cameras show it. A null or empty list hides it and leaves
                // cameraList as it was.
                if (openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0) {
                    cameraList.clear();
                    cameraList.addAll(openClassroom.getCameraList());
                    cameraAdapter.notifyDataSetChanged();
                    selectCameraLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE : View.GONE);
                } else {
                    selectCameraLayout.setVisibility(View.GONE);
                }
            }

            // This runs whether or not the period is open, so the next-live time can show next to
            // the tip layout.
            if (openClassroom.hasNextLive()) {
                liveTimeLayout.setVisibility(View.VISIBLE);
                timeText.setText(openClassroom.getNextPlayString());
            } else {
                liveTimeLayout.setVisibility(View.GONE);
                timeText.setText(getString(R.string.no_next_live));
            }
        } else {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_openclass_error));
        }
    }

    /**
     * Copies the classroom's voice setting and video name onto the camera before startPlay. A
     * camera with an empty DeviceSerial only gets a toast and is not played.
     */
    private void playDefaultCamera(int selectedCameraIndex) {
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(selectedCameraIndex);
            if (cameraInfo == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                cameraInfo.setVoiceEnable(openClassroom.isVoiceEnable());
                cameraInfo.setCameraTitle(openClassroom.getVideoName());
                if (StringUtils.isEmpty(cameraInfo.getDeviceSerial())) {
                    showToast(R.drawable.bg_prompt_tip, "\u6444\u50cf\u5934\u914d\u7f6e\u9519\u8bef[\u5e8f\u5217\u53f7DeviceSerial\u4e3a\u7a7a]\uff0c\u8bf7\u8054\u7cfb\u7ba1\u7406\u5458\uff01");
                } else {
                    startPlay();
                }
            }
        }
    }


    /**
     * For DH cameras the server returns a play URL for this serial and camera number at width
     * screenWidth and height 200. The 260 branch of NetworkCallback loads it into the web view.
     */
    private void playDeviceCamera(int selectedCameraIndex) {
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(selectedCameraIndex);
            if (cameraInfo == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                liveRequester.getPayUrl(this, TAG,
                        screenWidth, 200, cameraInfo.getDeviceSerial(), cameraInfo.getCameraNo(), "",
                        new NetworkCallback(260));
            }
        }
    }

    /**
     * The title is chosen in order: cameraTitle if set, else cameraName, else an empty string.
     * Calling performClick on the thumbnail acts like a tap, so no user action is needed.
     */
    private void playInPlayer(int selectedCameraIndex) {
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(selectedCameraIndex);
            if (cameraInfo == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
            } else {
                String s = "";
                if (!TextUtils.isEmpty(cameraInfo.getCameraTitle())) {
                    s = cameraInfo.getCameraTitle();
                } else if (!TextUtils.isEmpty(cameraInfo.getCameraName())){
                    s = cameraInfo.getCameraName();
                }
                playerContainer.setUp(cameraInfo.getCameraUrl(), s, 0);
                playerContainer.thumbImageView.performClick();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Acts only while the web view is showing. If the period has ended, the view is torn down.
        // Otherwise the web view is resumed and its page reloaded.
        if (null != webView && webView.getVisibility() == View.VISIBLE) {
            if (!openClassroom.hasInOpenPeroid()) {
                resetWebView();
                hideVideoPlayer();
                updateViewState();
            } else {
                webView.onResume();
                webView.reload();
            }
        }
    }

    protected void showNoClassState() {
        liveTimeLayout.setVisibility(View.GONE);
        selectCameraLayout.setVisibility(View.GONE);
        playRl.setVisibility(View.GONE);
        tipLayout.setVisibility(View.VISIBLE);
    }

    public void loadGradeList() {
        // Loads on a new thread and delivers on the main thread. Success and failure both end in
        // selectDefaultClass, and failure also hides the chooser arrow.
        new WinChooseGradeLoader(mAppContext).loadGrades(false)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<WinChooseGrade>>() {
                    @Override
                    public void accept(List<WinChooseGrade> list) throws Exception {
                        gradeList.clear();
                        gradeList.addAll(list);
                        selectDefaultClass();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        arrowIv.setVisibility(View.GONE);
                        selectDefaultClass();
                    }
                });
    }

    /**
     * Acts only when classCode is empty, taking the first class of the first grade and loading its
     * open classrooms. An empty gradeList throws on get(0), is caught, and nothing is chosen.
     */
    private void selectDefaultClass() {
        try {
            if (StringUtils.isEmpty(classCode)) {
                WinChooseGrade grade = gradeList.get(0);
                if (grade != null) {
                    gradeCode = grade.getGradeCode();
                    List<WinChooseClass> childred = grade.getClassList();
                    if (childred != null && childred.size() > 0) {
                        classCode = childred.get(0).getCode();
                        className = childred.get(0).getName();
                        titleTv.setText(className);
                        loadClassData();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // For user type 5, gradeCode is found again from classCode in gradeList, whether or not a
        // default class was picked above.
        if (AccountCache.getUserType(mAppContext) == 5) {
            gradeCode = CommonHelper.findGradeCode(classCode, gradeList);
        }
    }

    private void showClassPicker() {
        // Until grades have loaded, a tap asks for storage permission again, and its grant loads
        // the grades.
        if (gradeList == null || gradeList.size() <= 0) {
            requestStoragePermission();
        } else {
            DialogHelper.showClassChooser(this,  gradeList, classCode, false, new InfoClickListener() {
                @Override
                public void onClick(String s, String s1, String s2, String s3) {
                    // The chooser returns s, s1 and s2, which are used as classCode, gradeCode and
                    // className. An empty s1 only shows a toast.
                    if (StringUtils.isEmpty(s1)) {
                        showToast(R.drawable.bg_prompt_tip, getString(R.string.common_select_class));
                    } else {
                        classCode = s;
                        gradeCode = s1;
                        titleTv.setText(s2);
                        className = s2;
                        // Before loading the new class: stop playback, clear both players, and
                        // cancel the old class's end timer so it cannot tear down the new class's
                        // view.
                        stopRealPlay();
                        resetWebView();
                        hideVideoPlayer();
                        if (periodEndRunnable != null) {
                            handler.removeCallbacks(periodEndRunnable);
                            periodEndRunnable = null;
                        }
                        webEnabled = true;
                        loadClassData();
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (gradeList != null) {
            gradeList.clear();
        }
        if (cameraList != null) {
            cameraList.clear();
        }
    }

    private void requestStoragePermission() {
        ensurePermissions(getString(R.string.permission_app_storage), 9, AppConstants.STORAGE_PERMISSIONS);
    }

    private void requestStartPermission() {
        ensurePermissions(getString(R.string.permission_app_start), 153, AppConstants.MULTI_PERMISSIONS);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);

        if (requestCode == 153) {
            // Acts only when the granted list is as long as the full requested set.
            if (perms.size() == AppConstants.MULTI_PERMISSIONS.length) {
                initOpenSdk();
            }
        } else {
            if (perms.size() == AppConstants.STORAGE_PERMISSIONS.length) {
                loadGradeList();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);

        // A denial re-requests the same set right away, unless a permission was permanently denied.
        if (requestCode == 153) {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                requestStartPermission();
            }
        } else {
            if (!EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
                requestStoragePermission();
            }
        }
    }

    /**
     * One callback class serves every request, and requestType chooses the branch. The type
     * argument is given only for 153, so the other requests use the raw type.
     */
    class NetworkCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestType;

        public NetworkCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorType, String errorCode, String message) {
            // Only the class-list request reacts to errors. Errors for 153 and 260 are dropped.
            if (requestType == 55) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                resetWebView();
                hideVideoPlayer();
                showNoClassState();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> entity) {
            if (requestType == 55) {
                PageInfo response = null;
                try {
                    // The cast to PageInfo is inside the try, so a reply of another type leaves
                    // response null and nothing is handled.
                    response = (PageInfo) entity.getValue();
                    // Parsed after the value. If parsing fails, response is still set and
                    // nowMillis keeps its previous value.
                    nowMillis = DateUtils.parseTimeMillis(entity.getSynDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (response != null) {
                    List<OpenClassroom> list = (List<OpenClassroom>) response.getList();
                    handleClassrooms(list);
                }
            } else if (requestType == 148) {
                // nothing to do for this request
            } else if (requestType == 260) {
                // A non-empty URL string is loaded into the web view, and an empty one is ignored.
                if (!StringUtils.isEmpty(entity.getValue().toString())){
                    loadWebUrl(entity.getValue().toString());
                }
            } else if (requestType == 153) {
                // The flags are set by substring match on the returned string. For example,
                // "522,530" sets isAdd true and isAudit false. An empty string leaves both flags
                // as they were.
                String s = (String) entity.getValue();
                if (!StringUtils.isEmpty(s)) {
                    try {
                        boolean isAdd = s.contains("522");
                        boolean isAudit = s.contains("526");
                        AccountCache2.setLiveAdd(mAppContext, isAdd);
                        AccountCache2.setLiveAudit(mAppContext, isAudit);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
