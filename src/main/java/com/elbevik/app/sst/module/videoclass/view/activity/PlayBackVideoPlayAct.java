/*
 * Plays back recorded video for one open-class session chosen elsewhere and passed in through the
 * intent. processLogic reads the session and class info, then fixes a start and end time window,
 * which defaults to the current day. It copies the session's cameras into cameraList, which the
 * horizontal camera strip's adapter shows, and selects the first one. Selecting a camera, on
 * startup or by tapping the strip, updates the inherited cameraInfo. Depending on which ids the
 * camera has, it then either shows an error, passes its serial on, or starts the player. Device
 * lookups run in an AsyncTask whose result, when non-empty, triggers a camera-list request.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.elbevik.android.app.base.model.ResultBean;
import com.elbevik.android.common.callback.ProgressCallback;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.presenter.OpenClassroomPresenter;
import com.elbevik.app.sst.module.videoclass.view.adapter.CameraListAdapter;
import com.videogo.util.Utils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @desc 往日录像回放
 */

public class PlayBackVideoPlayAct extends BasePlayBackAct {

    private LinearLayout cameraSelectLayout;
    private HorizontalListView videoListView;
    private OpenClassroom openClassroom;
    private OpenClassroomPresenter videoApi;
    private CameraListAdapter cameraAdapter;
    /**
     * The adapter holds this same list instance, so it is changed in place with clear and addAll
     * and never reassigned.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
    private String selectClassCode;
    private String selectClassName;
    private String userId;
    private String token;
    /**
     * Position in cameraList of the camera being played, or 0 before any tap.
     */
    private int selectedIndex = 0;

    @Override
    protected void initView(Bundle bundle) {
        super.initView(bundle);
        cameraSelectLayout = (LinearLayout) findViewById(R.id.ly_live_select_camera);
        videoListView = (HorizontalListView) findViewById(R.id.hl_item_videos);

        // The date and more buttons are hidden and the title cannot be tapped, so playback stays
        // on the session passed in.
        dateButton.setVisibility(View.GONE);
        moreButton.setVisibility(View.GONE);
        titleLayout.setClickable(false);

        cameraAdapter = new CameraListAdapter(mAppContext, cameraList);
        videoListView.setAdapter(cameraAdapter);
    }

    /**
     * Builds a LiveCameraInfo from fixed literal values and makes it the current camera.
     */
    private void createTestCamera() {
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

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // stopPlayBack is skipped when playStatus is 2; any other status stops playback
                // before the activity closes.
                if (playStatus != 2) {
                    stopPlayBack();
                }
                finish();
            }
        });

        dateButton.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // This listener stays attached even though initView hides the button.
                OpenDateAct.start(PlayBackVideoPlayAct.this, selectClassCode, selectClassName);
            }
        });

        videoListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Only a tap on an unchecked item switches cameras, so tapping the current camera
                // again does nothing.
                selectedIndex = position;
                cameraInfo = cameraList.get(position);
                if (!cameraInfo.isCheck()) {
                    selectCamera(selectedIndex);
                    for (LiveCameraInfo info : cameraList) {
                        // Checks by id, so after tapping position 2 in a three-item list only
                        // items sharing that item's id stay checked and the rest are cleared.
                        info.setCheck(info.getId().equals(cameraInfo.getId()));
                    }
                    cameraAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();

        videoApi = new OpenClassroomPresenter();

        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        selectClassCode = getIntent().getStringExtra("selectClassCode");
        selectClassName = getIntent().getStringExtra("selectClassName");

        // Class code and name fall back to the cached account values when the intent carries none.
        if (StringUtils.isEmpty(selectClassCode)) {
            selectClassCode = AccountCache.getClassCode(mAppContext);
        }
        if (StringUtils.isEmpty(selectClassName)) {
            selectClassName = AccountCache.getClassName(mAppContext);
        }
        userId = AccountCache.getUserId(mAppContext);
        token = AccountManager.getToken(mAppContext);

        if (!StringUtils.isEmpty(selectClassName)) {
            titleText.setText(selectClassName);
        } else {
            titleText.setText(getString(R.string.videoclass_open_class));
        }

        if (openClassroom != null) {
            // The window comes from the session's own start and end dates when a session was
            // passed.
            startCalendar = Utils.parseTimeToCalendar(openClassroom.getStartDate());
            endCalendar = Utils.parseTimeToCalendar(openClassroom.getEndDate());
        }

        // When no session came in or its start date could not be parsed, the window is the current
        // day from 00:00:00 to 23:59:59.
        if(startCalendar == null){
            startCalendar = Calendar.getInstance();
            startCalendar.set(Calendar.AM_PM,0);
            startCalendar.set(startCalendar.get(Calendar.YEAR),startCalendar.get(Calendar.MONTH),startCalendar.get(Calendar.DATE),0,0,0);
            endCalendar = Calendar.getInstance();
            endCalendar.set(Calendar.AM_PM,0);
            endCalendar.set(endCalendar.get(Calendar.YEAR),endCalendar.get(Calendar.MONTH),endCalendar.get(Calendar.DATE),23,59,59);
        }

        // The list must be filled first: selectCamera does nothing on an empty list, so reversing
        // these calls would never start playback.
        updateCameraList();

        selectedIndex = 0;

        selectCamera(selectedIndex);
    }

    /**
     * 修改开课记录摄像头信息
     */
    private void requestVideoRecords(String cid, String ccid, String espaceId, String deviceId, String cameraId, String videoName) {
        // Both cid and ccid must be non-empty; otherwise no request is sent and a toast reports
        // the bad parameters.
        if (!StringUtils.isEmpty(cid) && !StringUtils.isEmpty(ccid)) {
            // The callback is tagged with 148, the same code RecordCallback.onResponse tests for.
            videoApi.updateCameraInfo(TAG, cid, ccid, espaceId, deviceId, cameraId, videoName, userId, token, new RecordCallback(148));
        } else {
            CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "无法修改摄像头信息，参数[cid,ccid]错误");
        }
    }

    class CameraListCallback extends ProgressCallback<ResultBean<List<String>>> {
        public CameraListCallback() {
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onResponse(ResultBean<List<String>> data) {

        }

        @Override
        public void onProgress(long total, long current) {
        }

        @Override
        public void onError(int errorCode, String errorMsg, String method) {

        }
    }

    /**
     * 确定播放摄像头信息
     * */
    private class DeviceInfoTask extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... cameraCode) {
            String result = null;

            if (!StringUtils.isEmpty(cameraCode[0])) {
            }

            return result;
        }

        @Override
        protected void onPostExecute(String serial) {
            onSerialResolved(serial);
        }

        /**
         * Runs on the main thread via onPostExecute, refreshes the camera strip, and requests the
         * device's cameras only for a non-empty serial.
         */
        protected void onSerialResolved(String serial) {
            cameraAdapter.notifyDataSetChanged();

            if (!StringUtils.isEmpty(serial)) {
                videoApi.getDeviceCameras(TAG, serial, token, userId, mAppContext, new CameraListCallback());
            }
        }
    }

    class RecordCallback extends RequestCallback<ResultBean<String>> {

        private int requestCode;

        public RecordCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onResponse(ResultBean<String> data) {
            if (requestCode == 148) {
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String method) {
        }
    }

    private void handleDeviceSerial(String serial) {
    }

    private void fetchDeviceInfo(String uuid) {
        DeviceInfoTask task = new DeviceInfoTask();
        // The camera id is passed as cameraCode[0] to doInBackground on a background thread.
        task.execute(uuid);
    }

    private void selectCamera(int selectedIndex) {
        // cameraList is filled only from a non-null openClassroom, so a non-empty list means
        // openClassroom can be read below.
        if (cameraList.size() > 0) {
            cameraInfo = cameraList.get(selectedIndex);
            if (cameraInfo == null) {
                CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, getString(R.string.realplay_camera_error));
                return;
            } else {
                cameraInfo.setVoiceEnable(openClassroom.isVoiceEnable());
                cameraInfo.setCameraTitle(openClassroom.getVideoName());
                // Marks this camera checked; the item-click loop then unchecks the others by id.
                cameraInfo.setCheck(true);
                String devSerial = cameraInfo.getDeviceSerial();
                // There are three outcomes: an empty serial shows an error toast, a missing camera
                // or device id hands the serial to handleDeviceSerial, and a complete camera
                // starts the player.
                if (StringUtils.isEmpty(devSerial)) {
                    CommonToast.showToast(mAppContext, R.drawable.bg_prompt_tip, "摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
                } else if (StringUtils.isEmpty(cameraInfo.getCameraId()) || StringUtils.isEmpty(cameraInfo.getDeviceId())) {
                    handleDeviceSerial(devSerial);
                } else {
                    initPlayer();
                    tryPlayCamera();
                }
            }
        }
    }

    protected void tryPlayCamera() {
        try {
            // Any exception here, including a null openClassroom, is swallowed, and then no device
            // lookup starts.
            boolean isLive = openClassroom.hasInOpenPeroid();
            boolean isEmpty = StringUtils.isEmpty(cameraInfo.getVideoPicURL());

            // The device lookup starts whenever the camera has no preview picture URL.
            if ((isLive && isEmpty) || isEmpty) {
                fetchDeviceInfo(cameraInfo.getCameraId());
            }
        } catch (Exception e) {
        }
    }

    protected void updateCameraList() {

        // The previous camera's play state is cleared before the list is rebuilt.
        clearPlayState();

        if (openClassroom != null && openClassroom.getCameraList() != null && openClassroom.getCameraList().size() > 0) {
            cameraList.clear();
            cameraList.addAll(openClassroom.getCameraList());

            cameraAdapter.notifyDataSetChanged();
            // The selector appears only with two or more cameras; with one camera it stays hidden.
            cameraSelectLayout.setVisibility(cameraList.size() > 1 ? View.VISIBLE : View.GONE);
        } else {
            cameraSelectLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (cameraList != null) {
            cameraList.clear();
        }
    }
}
