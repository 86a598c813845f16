/*
 * Plays recorded video from the cameras of one open-classroom booking over the booking's time
 * range. processLogic reads the booking and the class code and name from the intent, falling back
 * to AccountCache for the class values. It then sets the search window, either from the booking's
 * start and end dates or, when no start date is available, to the whole current day. Next,
 * initViews copies the booking's cameras into the adapter list and showLoadingPercent starts
 * playback of the first camera. Tapping another camera switches playback to it. When a camera has
 * no cover picture, a background task looks for one, and a cover URL that is found is uploaded
 * through OpenClassNetApi.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elbevik.app.library.network.callback.UploadCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.remote.OpenClassNetApi;
import com.elbevik.app.sst.leave.view.adapter.CameraAdapter;
import com.videogo.util.Utils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayBackVideoPlayAct extends BasePlayBackAct {
    private String classCode;
    private String className;

    private LinearLayout cameraSelectLayout;
    private HorizontalListView cameraListView;
    /**
     * Index into cameraList of the camera being played; processLogic resets it to 0 and a tap sets
     * it to the tapped position.
     */
    private int selectedIndex = 0;

    /**
     * Shared with cameraAdapter, so the list is changed in place and followed by
     * notifyDataSetChanged rather than replaced.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
    private String userToken;
    private String userId;
    private CameraAdapter cameraAdapter;
    private OpenClassNetApi presenter;

    private OpenClassroom openClassroom;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        cameraListView = (HorizontalListView) findViewById(R.id.hl_item_videos);
        // The header's right button and arrow are hidden and the title is made unclickable, so the
        // title and back button are the only header parts in use.
        headRightButton.setVisibility(View.GONE);
        headArrowImage.setVisibility(View.GONE);
        titleCenterLayout.setClickable(false);
        cameraAdapter = new CameraAdapter(mAppContext, cameraList);
        cameraListView.setAdapter(cameraAdapter);
    }

    private void updateSoundIcons() {
        LiveCameraInfo info = new LiveCameraInfo();
        info.setDeviceId("689399ff84b247eda86b20d7b4a630c4504939452");
        info.setCameraName("C2S(504939452)");
        info.setCameraId("b06b4b283d394271bc5a9d6571e2747a");
        info.setDeviceSerial("504939452");
        info.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        info.setStatus(1);
        cameraInfo = info;
    }

    @Override
    protected void initEvent() {
        super.initEvent();

        headBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Playback is stopped before finishing for any playState other than 2.
                if (playState != 2) {
                    stopPlayback();
                }
                finish();
            }
        });

        headRightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                OpenDateAct.start(PlayBackVideoPlayAct.this, classCode, className);
            }
        });

        cameraListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectedIndex = position;
                cameraInfo = cameraList.get(position);
                // Only an unchecked camera triggers a switch; tapping the camera already playing
                // does nothing.
                if (!cameraInfo.isCheck()) {
                    showLoadingPercent(selectedIndex);
                    // Marks exactly the cameras whose id equals the tapped one as checked and
                    // clears all others, so the adapter highlights a single entry.
                    for (LiveCameraInfo info : cameraList) {
                        boolean isSame = info.getId().equals(cameraInfo.getId());
                        info.setCheck(isSame);
                    }
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        presenter = new OpenClassNetApi();
        // The booking may be absent; later steps check for null before using it.
        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");
        // Intent values win, and an empty class code or name falls back to the account's class.
        if (StringUtils.isEmpty(classCode))
            classCode = AccountCache.getClassCode(mAppContext);
        if (StringUtils.isEmpty(className))
            className = AccountCache.getClassName(mAppContext);
        userToken = AccountCache.getUserId(mAppContext);
        userId = AccountCache.getSchoolCode(mAppContext);
        if (!StringUtils.isEmpty(className))
            titleTextView.setText(className);
        else titleTextView.setText(getString(R.string.videoclass_open_class));

        if (openClassroom != null) {
            // The booking's start and end strings become the playback search range.
            beginCalendar = Utils.parseTimeToCalendar(openClassroom.getStartDate());
            endCalendar = Utils.parseTimeToCalendar(openClassroom.getEndDate());
        }
        // When there is no booking, or its start date could not be parsed, the range defaults to
        // today from 00:00:00 to 23:59:59.
        if (beginCalendar == null) {
            // 设置默认查询时间段
            beginCalendar = Calendar.getInstance();
            beginCalendar.set(Calendar.AM_PM, Calendar.AM);
            beginCalendar.set(beginCalendar.get(Calendar.YEAR),
                    beginCalendar.get(Calendar.MONTH),
                    beginCalendar.get(Calendar.DAY_OF_MONTH),
                    0, 0, 0);
            endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.AM_PM, Calendar.AM);
            endCalendar.set(endCalendar.get(Calendar.YEAR),
                    endCalendar.get(Calendar.MONTH),
                    endCalendar.get(Calendar.DAY_OF_MONTH),
                    23, 59, 59);
        }
        // initViews must run before showLoadingPercent, because showLoadingPercent does nothing
        // while cameraList is still empty.
        initViews();

        selectedIndex = 0;
        showLoadingPercent(selectedIndex);
    }

    /**
     * 更新视频通道（修改摄像机信息）
     */
    private void modifyCameraInfo(String id, String cameraId, String endPoint, String token, String accountId, String cameraName) {
        // Both ids are required; without them a toast is shown and no request is made.
        if (StringUtils.isEmpty(id) || StringUtils.isEmpty(cameraId)) {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "无法修改摄像头信息，参数[cid,ccid]错误");
            return;
        }
        presenter.updateCamera(TAG, id, cameraId, endPoint, token, accountId, cameraName, userToken, userId, new CameraActionCallback(148));
    }

    class CameraActionCallback extends RequestCallback<ApiResponse<String>> {

        private int requestCode;

        public CameraActionCallback(int rc) {
            this.requestCode = rc;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onSuccess(ApiResponse<String> result) {
            if (requestCode == 148) {

            }
        }

        @Override
        public void onError(int errorCode, String message, String result) {

        }
    }


    /**
     * Does nothing when cameraList is empty. Because the list is filled only from a non-null
     * booking in initViews, openClassroom is non-null whenever the code below runs.
     */
    private void showLoadingPercent(int index) {
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(index);
            if (cameraInfo == null) {
                CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
                return;
            }
            // Copies the booking's voice setting and video name onto the camera before playback
            // starts.
            cameraInfo.setVoiceEnable(openClassroom.isVoiceEnable());
            cameraInfo.setCameraTitle(openClassroom.getVideoName());
            cameraInfo.setCheck(true);
            String deviceSerial = cameraInfo.getDeviceSerial();

            boolean hasNoVoiceRight = false;

            // An empty device serial shows a toast and stops here. A camera missing its camera id
            // or device id goes to showTip, and only a camera with all three values resumes
            // playback.
            if (StringUtils.isEmpty(deviceSerial)) {
                CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
            } else {
                if (StringUtils.isEmpty(cameraInfo.getCameraId()) || StringUtils.isEmpty(cameraInfo.getDeviceId())) {
                    hasNoVoiceRight = true;
                }

                if (hasNoVoiceRight) {
                    showTip(deviceSerial);
                } else {
                    resumePlayback();
                    // initEnvironment runs after resumePlayback to look for a cover image for the
                    // camera now playing.
                    initEnvironment();
                }
            }
        }
    }

    protected void initEnvironment() {
        try {
            boolean hasSafeOpenDate = openClassroom.hasInOpenPeroid();
            boolean hasImgUrl = !StringUtils.isEmpty(cameraInfo.getVideoPicURL());
            // The whole condition reduces to having no picture URL, so the cover is looked up
            // whenever the URL is empty, whatever hasInOpenPeroid returns; any exception raised
            // here ends the method without effect.
            if ((hasSafeOpenDate && !hasImgUrl) || !hasImgUrl) {
                loadCoverUrl(cameraInfo.getCameraId());
            }
        } catch (Exception e) {
        }
    }

    protected void initViews() {
        // The time labels are refreshed first and show the range set in processLogic.
        refreshTimeLabels();

        if (openClassroom != null && openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0) {
            cameraList.clear();
            cameraList.addAll(openClassroom.getCameraList());
            cameraAdapter.notifyDataSetChanged();
            // The camera picker is shown only when there are at least two cameras; with one camera
            // or none it stays hidden.
            cameraSelectLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE : View.GONE);

        } else {
            cameraSelectLayout.setVisibility(View.GONE);
        }
    }

    private void showTip(final String deviceSerial) {
    }


    /**
     * Runs the cover lookup in the background and holds the activity only weakly, so a pending
     * task does not keep a closed activity in memory.
     */
    static class CameraCoverTask extends AsyncTask<String, Integer, String> {
        private WeakReference<PlayBackVideoPlayAct> activityRef;
        private String cameraId;

        public CameraCoverTask(PlayBackVideoPlayAct activity, String cameraId) {
            this.activityRef = new WeakReference<>(activity);
            this.cameraId = cameraId;
        }

        protected String resolveCoverUrl(String... paramArrayOfParams) {
            if (!TextUtils.isEmpty(cameraId)) {
            }
            return null;
        }

        protected void applyCoverUrl(String coverUrl) {
            PlayBackVideoPlayAct activity = this.activityRef.get();
            // The result is delivered only when the activity still exists and is not finishing.
            if (activity != null && !activity.isFinishing()) {
                activity.onCoverUrlLoaded(coverUrl);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            return resolveCoverUrl(params);
        }

        @Override
        protected void onPostExecute(String coverUrl) {
            applyCoverUrl(coverUrl);
        }
    }

    private void loadCoverUrl(String imgURL) {
        CameraCoverTask task = new CameraCoverTask(this, imgURL);
        // The camera id passed to the constructor is what the task uses; the execute arguments are
        // empty.
        task.execute(new String[0]);
    }

    private void onCoverUrlLoaded(String coverUrl) {
        cameraAdapter.notifyDataSetChanged();
        // The list is always refreshed, but an upload is made only when a non-empty cover URL was
        // found.
        if (!StringUtils.isEmpty(coverUrl))
            presenter.uploadImage(TAG, coverUrl, userId, userToken, mAppContext, new CameraListCallback());
    }

    class CameraListCallback extends UploadCallback<ApiResponse<List<String>>> {

        @Override
        public void onStart() {

        }

        @Override
        public void onProgress(long i, long i1) {

        }

        @Override
        public void onSuccess(ApiResponse<List<String>> result) {

        }

        @Override
        public void onError(int errorCode, String message, String result) {

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list shared with cameraAdapter once the activity is destroyed.
        if (cameraList != null)
            cameraList.clear();
    }
}
