/*
 * Shows live video from the cameras of an open classroom for one class, playing each camera either
 * in the native player or in a web player depending on its company value. initData reads school,
 * class and user from the account cache, may load the class list, and requests the open-classroom
 * page. The response callback hands the first classroom to handleOpenClassrooms, which refreshes
 * the camera strip and tip views, schedules a task for the end of the open period and starts the
 * first camera. Tapping a camera or picking a class in the dialog repeats the play or the request.
 * Player state such as currentCamera, playStatus, serverTime and endTime lives in the base
 * activity and is shared with it.
 */
package com.elbevik.app.sst.youer.videoclass.view.activity;

import com.elbevik.app.library.support.util.DateUtils;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.AppApiCenter;
import com.elbevik.app.sst.common.constant.enums.VideoCompany;
import com.elbevik.app.sst.common.dialog.SelecteClassTopDialog;
import com.elbevik.app.sst.common.listener.OnClassASListener;
import com.elbevik.app.sst.common.listener.OnGetClassListListener;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.common.api.CommonApi;
import com.elbevik.app.sst.common.model.WinChooseClass;
import com.elbevik.app.sst.common.model.WinChooseGrade;
import com.elbevik.app.sst.module.videoclass.api.VideoClassApi;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.view.activity.BaseRealPlayAct;
import com.elbevik.app.sst.leave.view.activity.OpenDateAct;
import com.elbevik.app.sst.leave.view.activity.VisualRecordAct;
import com.elbevik.app.sst.leave.view.adapter.LiveCameraAdapter;
import com.elbevik.app.sst.youer.attendance.api.AttendanceApi;

import java.util.ArrayList;
import java.util.List;

public class YouErRealVideoPlayAct extends BaseRealPlayAct {
    // UI
    private TextView timeText;
    private LinearLayout selectCameraLayout;
    private LinearLayout liveTimeLayout;
    private HorizontalListView videoListView;
    private Button historyButton;
    private View tipView;
    // values
    private String schoolId;
    private String classId;
    private String userId;
    private String gradeCode;
    private String className;
    private List<WinChooseGrade> gradeList = new ArrayList<>();
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    /**
     * Index into cameraList of the camera being played; handleOpenClassrooms resets it to 0 for
     * each new classroom.
     */
    private int selectedCameraIndex = 0;
    /**
     * First classroom of the latest response; null until a response arrives, and the click, resume
     * and play paths all read it.
     */
    private OpenClassroom openClassroom;
    private LiveCameraAdapter cameraAdapter;
    // api
    private VideoClassApi videoClassApi;
    private CommonApi classApi;
    private AttendanceApi attendanceApi;
    /**
     * Runnable posted on handler to fire when the open period ends; loadOpenClassrooms removes it
     * before each request so a task for an earlier class cannot fire for the new one.
     */
    private Runnable endPeriodTask;

    public static void start(Context context) {
        Intent intent = new Intent(context, YouErRealVideoPlayAct.class);
        context.startActivity(intent);
    }

    /**
     * Builds a fixed camera description and stores it as currentCamera without starting playback.
     */
    private void initDefaultCamera() {
        LiveCameraInfo cameraInfo = new LiveCameraInfo();
        cameraInfo.setDeviceId("689399ff84b247eda86b20d7b4a630c4504938085");
        cameraInfo.setCameraName("C2S(504938085)");
        cameraInfo.setCameraId("4cdc225ebcb0464ab93b4f904a989d89");
        cameraInfo.setDeviceSerial("504938085");
        cameraInfo.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        cameraInfo.setStatus(1);
        cameraInfo.setCameraPass("CAMERA_PASS_PLACEHOLDER");

        currentCamera = cameraInfo;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        super.initViews(savedInstanceState);
        timeText = (TextView) findViewById(R.id.tv_item_time);
        selectCameraLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        liveTimeLayout = (LinearLayout) findViewById(R.id.ly_item_live_time);
        videoListView = (HorizontalListView) findViewById(R.id.hl_item_videos);
        historyButton = (Button) findViewById(R.id.btn_item_history);
        historyButton.setVisibility(View.GONE);
        tipView = findViewById(R.id.ly_item_tip);
        tipView.setVisibility(View.GONE);

        // The header right button appears only for users with the manage right; its click opens
        // OpenDateAct for the current classId and className.
        if (AppPathUtil.hasManageRight(appContext)) {
            headRight.setText("管理");
            headRight.setVisibility(View.VISIBLE);
        } else {
            headRight.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When playStatus is 2 the stop and release calls are skipped; with any other
                // value the player is stopped and released before the screen closes.
                if (playStatus != 2) {
                    stopRealPlay();
                    releasePlayer();
                }
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenDateAct.start(YouErRealVideoPlayAct.this.appContext, classId, className);
            }
        });
        titleLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showClassSelector();
            }
        });

        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fast-click guard drops rapid repeat taps so one record screen opens;
                // hasPreviousRecord is passed as null while no classroom has loaded.
                if (!FastClickUtils.isFastClick()) {
                    VisualRecordAct.start(appContext, openClassroom == null ? null : openClassroom.hasPreviousRecord(), classId, className);
                }
            }
        });

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The open period may have ended since the list loaded, so a tap then switches to
                // the tip view instead of playing.
                if (!openClassroom.hasInOpenPeroid()) {
                    hideWebPlayer();
                    refreshLiveView();
                    return;
                }
                // 选择摄像头
                selectedCameraIndex = position;
                currentCamera = cameraList.get(selectedCameraIndex);
                cameraChanged = true;
                // Tapping the camera that is already checked does nothing. Otherwise a DH camera
                // fetches a URL for the web player and any other company plays natively, then the
                // check flag is set on every camera whose id equals the chosen one and cleared on
                // the rest.
                if (!currentCamera.isCheck()) {
                    if (currentCamera.getCompany() == VideoCompany.DH.getValue()) {
                        showWebPlayer();
                        fetchDahuaUrl(selectedCameraIndex);
                    } else {
                        hideWebPlayer();
                        playCamera(selectedCameraIndex);
                    }
                    for (LiveCameraInfo cameraInfo : cameraList) {
                        cameraInfo.setCheck(cameraInfo.getId().equals(currentCamera.getId()));
                    }
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    @Override
    protected void initData() {
        super.initData();
        //api
        videoClassApi = new VideoClassApi(new AppApiCenter());
        classApi = CommonApi.getInstance(new AppApiCenter());
        attendanceApi = new AttendanceApi(new AppApiCenter());

        // classId may be empty here; loadOpenClassrooms then shows the empty state without sending
        // a request.
        schoolId = AccountCache.getSchoolCode(mAppContext);
        classId = AccountCache.getClassCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        if (!StringUtils.isEmpty(className)) {
            headTitle.setText(className);
        } else {
            headTitle.setText("开放课堂");
            showToast(R.drawable.bg_prompt_tip, "暂无班级");
        }

        cameraAdapter = new LiveCameraAdapter(appContext, cameraList);
        videoListView.setAdapter(cameraAdapter);

        // Single-class users cannot open the class selector; other users load the class list,
        // which may choose a default class and request again.
        if (AccountHelper.isSingleClassUser(mAppContext)) {
            titleLayout.setClickable(false);
            titleArrow.setVisibility(View.GONE);
        } else {
            titleArrow.setVisibility(View.VISIBLE);
            titleLayout.setClickable(true);
            loadClassList();
        }
        // This request uses the classId from account prefs as it is now. applyDefaultClass may set
        // a class later and then requests again.
        loadOpenClassrooms();
    }


    private void loadOpenClassrooms() {
        // The request is tagged with type 55, so ResponseCallback routes its result to
        // handleOpenClassrooms and its errors to the empty state.
        handler.removeCallbacks(endPeriodTask);
        if (StringUtils.isEmpty(classId)) {
            hideWebPlayer();
            showEmptyState();
            return;
        }
        videoClassApi.getOpenClassrooms(httpClient, userId, schoolId, 1, classId, 1, 15,
                new ResponseCallback(55));
    }

    /**
     * Only the first classroom of the page is used; any others are ignored.
     */
    protected void handleOpenClassrooms(List<OpenClassroom> openClassrooms) {
        try {
            if (openClassrooms != null && openClassrooms.size() > 0) {
                openClassroom = openClassrooms.get(0);

                refreshLiveView();

                selectedCameraIndex = 0;
                // 聚焦到第一个摄像头，开始加载第一个视频
                if (openClassroom.hasInOpenPeroid()) {
                    // The delay is endTime minus serverTime, both from the server, so the device
                    // clock does not matter. Example: end 10:30:00 and server sync time 10:00:00
                    // give 1,800,000 ms, so the task fires after 30 minutes. A zero or negative
                    // difference posts no task.
                    endTime = DateUtils.parseTimeMillis(openClassroom.getEndDate());
                    if (endTime - serverTime > 0) {
                        handler.postDelayed(endPeriodTask = new Runnable() {
                            @Override
                            public void run() {
                                showToast(R.drawable.bg_prompt_tip, "播放时间已结束");
                                refreshLiveView();
                                hideWebPlayer();
                                showEmptyState();
                                // In landscape the bars are shown again and the screen is forced
                                // back to portrait before the reload re-checks the period.
                                if(orientation == Configuration.ORIENTATION_LANDSCAPE){
                                    topBar.setVisibility(View.VISIBLE);
                                    bottomBar.setVisibility(View.VISIBLE);
                                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                                }
                                loadOpenClassrooms();
                            }
                        }, endTime - serverTime);
                    }
                    // The company is read from the camera at index 0 of the classroom's list; an
                    // empty list throws here and ends in the catch below, while a null list falls
                    // through to playCamera.
                    if (openClassroom.getCameraList() != null && openClassroom.getCameraList().get(selectedCameraIndex).getCompany() == VideoCompany.DH.getValue()) {
                        showWebPlayer();
                        fetchDahuaUrl(selectedCameraIndex);
                    } else {
                        hideWebPlayer();
                        playCamera(selectedCameraIndex);
                    }
                }
            } else {// 为空
                hideWebPlayer();
                showEmptyState();
            }
        } catch (Exception e) {
            // Any failure while applying the response, including a bad end date, leaves the screen
            // in the empty state.
            e.printStackTrace();
            hideWebPlayer();
            showEmptyState();
        }
    }

    /**
     * Switches between the tip view and the video area by whether the classroom is in its open
     * period, and fills the shared cameraList. clear and addAll keep the same list instance the
     * adapter holds, so notifyDataSetChanged shows the new cameras. The camera strip is visible
     * only with more than one camera. A null openClassroom only shows an error toast.
     */
    protected void refreshLiveView() {
        videoLayout.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        if (openClassroom != null) {
            if (!openClassroom.hasInOpenPeroid()) {
                tipView.setVisibility(View.VISIBLE);
                videoLayout.setVisibility(View.GONE);
                selectCameraLayout.setVisibility(View.GONE);
            } else {
                tipView.setVisibility(View.GONE);
                videoLayout.setVisibility(View.VISIBLE);
                if (openClassroom.getCameraList() != null
                        && openClassroom.getCameraList().size() > 0) {
                    cameraList.clear();
                    cameraList.addAll(openClassroom.getCameraList());
                    cameraAdapter.notifyDataSetChanged();
                    selectCameraLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE
                            : View.GONE);
                } else {
                    selectCameraLayout.setVisibility(View.GONE);
                }
            }

            // The next-live line shows the classroom's next play text when it has one, otherwise a
            // fixed no-next-live string.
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
     * 直接播放某个摄像头
     *
     * @param cameraIndex
     */
    private void playCamera(int cameraIndex) {
        // An empty cameraList means no play and no message.
        if (cameraList.size() > 0) {
            currentCamera = cameraList.get(cameraIndex);
            if (currentCamera == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
                return;
            }
            // Voice permission and title come from the classroom and are copied onto the camera
            // before startRealPlay reads it.
            currentCamera.setVoiceEnable(openClassroom.isVoiceEnable());
            currentCamera.setCameraTitle(openClassroom.getVideoName());
            // A camera without a device serial is not played; only a toast is shown.
            if (StringUtils.isEmpty(currentCamera.getDeviceSerial())) {
                showToast(R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
            } else {
                startRealPlay();
            }
        }
    }


    /**
     * 请求大华播放url
     *
     * @param cameraIndex
     */
    private void fetchDahuaUrl(int cameraIndex) {
        // Parses endTime again from the classroom even though the URL request itself does not use
        // it.
        endTime = DateUtils.parseTimeMillis(openClassroom.getEndDate());
        if (cameraList.size() > 0) {
            currentCamera = cameraList.get(cameraIndex);
            if (currentCamera == null) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
                return;
            }
            // Tagged with type 260 so the response's value is passed to playDahuaUrl; errors for
            // this type are ignored.
            attendanceApi.getDahuaPlayUrl(appContext, httpClient, accessToken, 200, currentCamera.getDeviceSerial(), currentCamera.getCameraNo(), "",
                    new ResponseCallback(260));
        }
    }

    /**
     * requestType picks which branch handles a response; only type 55 reacts to errors, and the
     * 148 branch does nothing.
     */
    class ResponseCallback<T> extends RequestCallback {
        private int requestType;

        public ResponseCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String message, String rawMessage) {
            if (this.requestType == 55) {
                showToast(R.drawable.bg_prompt_tip, getString(R.string.load_data_failure));
                hideWebPlayer();
                showEmptyState();
            }
        }

        @Override
        public void onResponse(Object response) {
            handleResponse((ApiResponse) response);
        }

        @SuppressWarnings("unchecked")
        public void handleResponse(ApiResponse<T> response) {
            if (this.requestType == 55) {
                PageInfo page = null;
                // 计算时间偏移量
                try {
                    // The cast and the sync-date parse share one try. If the cast fails, page
                    // stays null and nothing changes on screen. If only the parse fails, the page
                    // is still handled with the previous serverTime.
                    page = (PageInfo) response.getValue();
                    serverTime = DateUtils.parseTimeMillis(response.getSynDate());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (page != null) {
                    List<OpenClassroom> openClassrooms = page.getList();// url来自openClassrooms的getCameraList
                    handleOpenClassrooms(openClassrooms);
                }
            } else if (this.requestType == 148) {
            } else if (this.requestType == 260) {
                String url = response.getValue().toString();
                // An empty URL is dropped without a message, leaving the web player shown but not
                // loaded.
                if (!StringUtils.isEmpty(url)) {
                   playDahuaUrl(url);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when the web player is visible. If the period ended while the screen was away,
        // it switches to the tip view; otherwise the web view is resumed and reloaded so the
        // stream starts again.
        if (webView != null && webView.getVisibility() == View.VISIBLE && Build.VERSION.SDK_INT >= 11) {
            if (!openClassroom.hasInOpenPeroid()) {
                hideWebPlayer();
                refreshLiveView();
            } else {
                webView.onResume();
                webView.reload();
            }
        }
    }

    /**
     * Hides the time line, camera strip, video and controls and shows only the tip view; used for
     * no class, no classroom, errors and the end of the period.
     */
    protected void showEmptyState() {
        liveTimeLayout.setVisibility(View.GONE);
        selectCameraLayout.setVisibility(View.GONE);
        videoLayout.setVisibility(View.GONE);
        controlLayout.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
    }

    /**
     * 加载班级列表
     */
    public void loadClassList() {
        try {
            // Copies a non-empty grade list into the field used by the selector; an empty one
            // hides the title arrow. applyDefaultClass runs in both cases.
            classApi.getClassList(false, new OnGetClassListListener() {

                @Override
                public void getClassList(List<WinChooseGrade> gradeList) {
                    if (gradeList != null && gradeList.size() > 0) {
                        YouErRealVideoPlayAct.this.gradeList.clear();
                        YouErRealVideoPlayAct.this.gradeList.addAll(gradeList);
                    } else {
                        titleArrow.setVisibility(View.GONE);
                    }
                    applyDefaultClass();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts only when the account cache gave no classId. It takes the first class of the first
     * grade and requests again. With an empty grade list, get(0) throws and the exception is
     * swallowed, so no class is chosen.
     */
    private void applyDefaultClass() {
        try {
            if (StringUtils.isEmpty(classId)) {
                WinChooseGrade grade = gradeList.get(0);
                if (grade != null) {
                    gradeCode = grade.getGradeCode();
                    List<WinChooseClass> classList = grade.getClassList();
                    if (classList != null && classList.size() > 0) {// 取第一个班级
                        classId = classList.get(0).getCode();
                        className = classList.get(0).getName();
                        headTitle.setText(className);
                        loadOpenClassrooms();
                    }
                }
            }
        } catch (Exception e) {
        }
        // For user type 5, gradeCode is recomputed from the current classId and the grade list, so
        // the selector opens on the matching grade.
        if (AccountCache.getUserType(mAppContext) == 5) {
            gradeCode = AppUtil.getDefaultGradeCode(classId, gradeList);
        }
    }

    /**
     * 选择班级
     */
    private void showClassSelector() {
        // The dialog opens only when grades have loaded. A pick with an empty class code shows a
        // toast and changes nothing. A valid pick stores the class, stops both players and
        // requests that class's classroom.
        if (gradeList != null && gradeList.size() > 0) {
            new SelecteClassTopDialog(this, gradeList, gradeCode, classId, false,
                    new OnClassASListener() {
                        @Override
                        public void onClick(String classCode, String gradeCode, String className, String gradeName) {
                            if (StringUtils.isEmpty(classCode)) {
                                showToast(R.drawable.bg_prompt_tip, "请选择班级");
                            } else {
                                YouErRealVideoPlayAct.this.classId = classCode;
                                YouErRealVideoPlayAct.this.gradeCode = gradeCode;
                                headTitle.setText(className);
                                YouErRealVideoPlayAct.this.className = className;
                                stopRealPlay();
                                hideWebPlayer();
                                loadOpenClassrooms();
                            }
                        }
                    });
        }
    }
}
