/*
 * Plays back a class's camera video over a time window and lets the user switch cameras from a
 * horizontal strip. processLogic reads the open-class record and the class and user identity, sets
 * the window, fills dataList from the record's cameras and prepares the first one through
 * perfectCameraInfo. A camera that lacks a camera id or device id is first completed by
 * GetCamersInfoTask, which writes the ids into its dataList entry and sends them to the server
 * with syncUpdateCamera before startToPlay runs; a complete camera starts at once. A camera with
 * no picture URL gets a cover through GetCameraSnapshotTask, which uploads the image and stores
 * the returned URL. The click handler and both tasks share currentPlayIndex and curCameraInfo.
 */
package com.elbevik.app.sst.ui.activity.videoclass;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.android.common.c.n;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.widget.HorizontalListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.constants.UploadType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.ui.adapter.videoclass.ClassCameraListAdapter;
import com.videogo.openapi.bean.resp.DeviceInfo;
import com.videogo.openapi.x;
import com.videogo.p.b;
import com.videogo.p.m;
import com.videogo.util.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public class PlayBackVideoPlayAct extends BasePlayBackAct {
    /**
     * Record received under the "openDate" extra; it supplies the time window, the camera list,
     * and the voice flag and title copied onto the selected camera.
     */
    OpenClassroom openClass;
    private LinearLayout lySelectCamera;
    private HorizontalListView hlVideos;
    /**
     * The same list instance the adapter holds, so in-place edits appear after
     * notifyDataSetChanged; updateUIData clears and refills it.
     */
    List<LiveCameraInfo> dataList = new ArrayList<LiveCameraInfo>();
    ClassCameraListAdapter mAdapter;
    String classCode;
    String className;
    String userCode;
    String schoolCode;
    /**
     * Position in dataList of the selected camera; each task copies it when built, so it can tell
     * later whether the selection moved.
     */
    int currentPlayIndex = 0;

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        lySelectCamera = (LinearLayout) findViewById(R.id.lySelectCamera);
        hlVideos = (HorizontalListView) findViewById(R.id.hlVideos);
        // headRight is hidden here, so the date-picker listener set in initEvent can't be reached
        // by tapping.
        headRight.setVisibility(View.GONE);
        headArrow.setVisibility(View.GONE);
        centerTitle.setClickable(false);
    }

    private void testDemo() {
        LiveCameraInfo cInfo = new LiveCameraInfo();
        String deviceId = "689399ff84b247eda86b20d7b4a630c4504939452";
        cInfo.setDeviceId(deviceId);
        cInfo.setCameraName("C2S(504939452)");
        cInfo.setCameraId("b06b4b283d394271bc5a9d6571e2747a");
        cInfo.setDeviceSerial("504939452");
        cInfo.setVideoPicURL("https://i.ys7.com/assets/imgs/public/companyDevice.jpeg");
        cInfo.setStatus(1);
        curCameraInfo = cInfo;
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Playback is stopped before finishing unless the base class's mStatus is 2.
                if (mStatus != 2) {
                    stopRemotePlayBack();
                }
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent iSelDate = new Intent(mAppContext, OpenDateAct.class);
                iSelDate.putExtra("selectClassCode", classCode);
                iSelDate.putExtra("selectClassName", className);
                startActivity(iSelDate);
            }
        });
        hlVideos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the entry that is already checked changes nothing; only an unchecked
                // entry is prepared and becomes the checked one.
                currentPlayIndex = i;
                curCameraInfo = dataList.get(i);
                if (!curCameraInfo.isCheck()) {
                    // perfectCameraInfo runs before the loop and checks the tapped entry; the loop
                    // then checks every entry whose getId equals the tapped one's and unchecks the
                    // rest.
                    perfectCameraInfo(currentPlayIndex);
                    for (LiveCameraInfo cameraInfo : dataList) {
                        boolean check = cameraInfo.getId().equals(curCameraInfo.getId());
                        cameraInfo.setCheck(check);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        super.processLogic();
        // Intent extras win; the account cache fills in only an empty class code or name, while
        // the user and school codes always come from the cache.
        openClass = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        classCode = getIntent().getStringExtra("selectClassCode");
        className = getIntent().getStringExtra("selectClassName");

        if (StringUtils.isEmpty(classCode)) {
            classCode = AccountCache.getClassCode(mAppContext);
        }
        if (StringUtils.isEmpty(className)) {
            className = AccountCache.getClassName(mAppContext);
        }
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        if (!StringUtils.isEmpty(className)) {
            headTitle.setText(className);
        } else {
            headTitle.setText("开放课堂");
        }
        // The adapter must exist before updateUIData, which notifies it after refilling dataList.
        mAdapter = new ClassCameraListAdapter(mAppContext, dataList);
        hlVideos.setAdapter(mAdapter);

        if (openClass != null) {
            mStartTime = Utils.parseTimeToCalendar(openClass.getStartDate());
            mEndTime = Utils.parseTimeToCalendar(openClass.getEndDate());
        }

        // With no record, or a start date that doesn't parse, the window becomes the current day:
        // for example, any time on a given day gives a start of that day at 00:00:00 and an end of
        // 23:59:59. The milliseconds are not reset.
        if (mStartTime == null) {
            mStartTime = Calendar.getInstance();
            mStartTime.set(Calendar.AM_PM, 0);
            mStartTime.set(mStartTime.get(Calendar.YEAR), mStartTime.get(Calendar.MONTH), mStartTime.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
            mEndTime = Calendar.getInstance();
            mEndTime.set(Calendar.AM_PM, 0);
            mEndTime.set(mEndTime.get(Calendar.YEAR), mEndTime.get(Calendar.MONTH), mEndTime.get(Calendar.DAY_OF_MONTH), 23, 59, 59);
        }

        // updateUIData must come before perfectCameraInfo, which reads dataList; with no cameras
        // nothing is prepared.
        updateUIData();
        currentPlayIndex = 0;
        perfectCameraInfo(currentPlayIndex);
    }

    /* 换肤 */
    @Override
    protected void setRoleSkin(SkinType viewIndexEnum, SkinResources fgSkinBean) {
        // Only the child skin type restyles the header; other types keep the current look, and any
        // exception is printed and swallowed.
        switch (viewIndexEnum) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(viewIndexEnum, fgSkinBean, headBack, mPortraitTitleBar);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, mPortraitTitleBar);
    }

    /**
     * Updates one camera record on the server, keyed by cid and ccid; if either is empty it shows
     * a toast and sends nothing.
     */
    final void syncUpdateCamera(String cid, String ccid, String cameraId, String deviceId, String deviceSerial, String videoPicUrl) {
        if (StringUtils.isEmpty(cid) || StringUtils.isEmpty(ccid)) {
            showToast("无法修改摄像头信息，参数[cid,ccid]错误");
            return;
        }
        JSONObject params = new JSONObject();
        params.put("cid", cid);
        params.put("ccid", ccid);
        // Each optional value is added only when non-empty, so a call with just a picture URL
        // sends only picUrl besides the keys and the user and school codes.
        if (!StringUtils.isEmpty(cameraId)) {
            params.put("cameraID", cameraId);
        }
        if (!StringUtils.isEmpty(deviceId)) {
            params.put("deviceID", deviceId);
        }
        if (!StringUtils.isEmpty(deviceSerial)) {
            params.put("deviceSerial", deviceSerial);
        }
        if (!StringUtils.isEmpty(videoPicUrl)) {
            params.put("picUrl", videoPicUrl);
        }
        params.put("usercode", userCode);
        params.put("school", schoolCode);
        request("UpdateCamera", params, new OnSyncListener() {
            @Override
            public void onSyncStart(int actionId) {
            }

            @Override
            public void onSyncError(int actionId) {
            }

            @Override
            public void onSyncSuccess(int actionId, String result) {
            }
        });
    }


    /**
     * Prepares the camera at index, which must be valid for dataList, and does nothing when the
     * list is empty. It copies the voice flag and title from openClass and marks the entry
     * checked. A missing serial stops with a toast, and an incomplete camera is completed
     * asynchronously, with playback started later by the task.
     */
    final void perfectCameraInfo(int index) {
        if (dataList.size() > 0) {
            curCameraInfo = dataList.get(index);
            if (curCameraInfo == null) {
                showToast(getString(R.string.opensdk_data_error));
                return;
            }
            curCameraInfo.setVoiceEnable(openClass.isVoiceEnable());
            curCameraInfo.setCameraTitle(openClass.getVideoName());
            curCameraInfo.setCheck(true);
            String deviceSerial = curCameraInfo.getDeviceSerial();
            if (StringUtils.isEmpty(deviceSerial)) {
                showToast("摄像头配置错误[序列号DeviceSerial为空]，请联系管理员！");
                return;
            }

            // For example, a camera id of "abc" with an empty device id gives true, so ids are
            // fetched by serial instead of playing.
            boolean isStartSync = StringUtils.isEmpty(curCameraInfo.getCameraId()) || StringUtils.isEmpty(curCameraInfo.getDeviceId());
            if (isStartSync) {
                syncEzvizCameraInfo(deviceSerial);
            } else {
                startToPlay();
                updateCameraSnapshotIfNeed();
            }
        }

    }

    /**
     * Only isEmptyPhoto decides the outcome: an empty picture URL starts a snapshot request for
     * the current camera id, and a set URL does nothing. Any exception is swallowed, so a failure
     * just skips the snapshot.
     */
    protected void updateCameraSnapshotIfNeed() {
        try {
            boolean isOpenPeriod = openClass.hasInOpenPeroid();
            boolean isEmptyPhoto = StringUtils.isEmpty(curCameraInfo.getVideoPicURL());
            if ((isOpenPeriod && isEmptyPhoto) || isEmptyPhoto) {
                syncEzvizCameraSnapshot(curCameraInfo.getCameraId());
            }
        } catch (Exception e) {

        }
    }

    protected void updateUIData() {
        updateTime();
        // dataList is replaced only when the record has at least one camera; otherwise the
        // previous contents stay and the selector is hidden.
        if (openClass != null && openClass.getCameraList() != null && openClass.getCameraList().size() > 0) {
            dataList.clear();
            dataList.addAll(openClass.getCameraList());
            mAdapter.notifyDataSetChanged();
            // The selector shows only with two or more cameras; a single camera is still played
            // but can't be switched.
            lySelectCamera.setVisibility(dataList.size() > 1 ? View.VISIBLE : View.GONE);
        } else {
            lySelectCamera.setVisibility(View.GONE);
        }
    }

    private void syncEzvizCameraInfo(String deviceSerial) {
        GetCamersInfoTask mGetCamersInfoTask = new GetCamersInfoTask(this);
        mGetCamersInfoTask.execute(deviceSerial);
    }

    /**
     * The caller passes a camera id, which the task reads as its camera id.
     */
    private void syncEzvizCameraSnapshot(String deviceSerial) {
        GetCameraSnapshotTask mGetCameraSnapshotTask = new GetCameraSnapshotTask(this);
        mGetCameraSnapshotTask.execute(deviceSerial);
    }

    /**
     * Fetches device details by serial and writes them into the dataList entry at the index
     * captured when the task was built, not at the current selection.
     */
    class GetCamersInfoTask extends AsyncTask<String, Void, LiveCameraInfo> {
        private final PlayBackVideoPlayAct activity;
        private int mErrorCode;
        private String deviceSerial;
        private final int index;

        GetCamersInfoTask(PlayBackVideoPlayAct activity) {
            this.mErrorCode = 0;
            this.activity = activity;
            this.index = activity.currentPlayIndex;
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Returns null for an empty serial, a finishing activity, a false b.b check, a null
         * DeviceInfo, or an exception from the lookup; only the exception path sets mErrorCode, so
         * the other null cases report 0.
         */
        protected LiveCameraInfo doInBackground(String... params) {
            deviceSerial = params[0];
            LiveCameraInfo result = null;
            if (StringUtils.isEmpty(deviceSerial)) {
                return result; // null
            }

            if (activity.isFinishing())
                return result; // null

            if (!b.b(activity)) {
                return result; // null
            }
            DeviceInfo deviceInfo;
            try {
                deviceInfo = x.b().e(deviceSerial);
            } catch (com.videogo.h.a_2 e) {
                e.printStackTrace();
                this.mErrorCode = e.a();
                return null;
            }
            if (deviceInfo == null) {
                return result; // null
            }
            // If dataList was refilled and index is now out of range, get throws, the exception is
            // swallowed and result stays null, which onPostExecute treats as a failure.
            try {
                // The entry is updated in place at the index selected when the task was started.
                // A picture URL that is already set is kept.
                result = dataList.get(index);
                if (result == null)
                    result = new LiveCameraInfo();
                result.setAddUserId(userCode);
                result.setSchool(schoolCode);
                result.setCameraId(deviceInfo.c());
                result.setDeviceId(deviceInfo.b());
                result.setDeviceSerial(deviceSerial);
                result.setStatus(deviceInfo.f());
                if (StringUtils.isEmpty(result.getVideoPicURL()))
                    result.setVideoPicURL(deviceInfo.a());
                dataList.set(index, result);
            } catch (Exception ex) {

            }
            return result;
        }

        /**
         * The fetched ids are pushed back to the server. Playback starts and a snapshot is
         * requested if needed only while that camera is still selected. A null result only logs
         * the error code.
         */
        protected void onPostExecute(LiveCameraInfo deviceInfo) {
            super.onPostExecute(deviceInfo);
            if (activity.isFinishing())
                return;
            if (deviceInfo != null) {
                // Example: the task started at index 0 and the user then tapped index 2, so
                // stillSelected is false; playback and the snapshot are skipped, but the ids are
                // still sent and remain stored at dataList index 0.
                boolean stillSelected = index == currentPlayIndex;
                if (stillSelected) {
                    curCameraInfo = deviceInfo;
                    startToPlay();
                }
                syncUpdateCamera(deviceInfo.getId(), deviceInfo.getCKId(), deviceInfo.getCameraId(),
                        deviceInfo.getDeviceId(), deviceSerial, deviceInfo.getVideoPicURL());
                if (stillSelected)
                    updateCameraSnapshotIfNeed();
            } else
                onError(this.mErrorCode);
        }

        protected void onError(int errorCode) {
            m.a(TAG, "GetCamersInfoTask onError:" + errorCode);
        }
    }

    /**
     * Gets a cover image for a camera and uploads it. The camera and index are captured when the
     * task is built, so a later change of selection doesn't redirect the result.
     */
    class GetCameraSnapshotTask extends AsyncTask<String, Void, String> {
        private final PlayBackVideoPlayAct activity;

        private final LiveCameraInfo cameraInfo;
        private final int index;

        GetCameraSnapshotTask(PlayBackVideoPlayAct activity) {
            this.activity = activity;
            this.cameraInfo = activity.curCameraInfo;
            this.index = activity.currentPlayIndex;
        }

        protected String doInBackground(String... params) {
            String cameraId = params[0];
            if (StringUtils.isEmpty(cameraId))
                return null;
            String lastCovaerPath;
            String path;
            try {
                // Any exception from the lookup returns null, so onPostExecute only refreshes the
                // list and uploads nothing.
                lastCovaerPath = x.b().d(cameraId);
                // Example: a returned base of "/a/cover" gives "/a/cover.png".
                path = lastCovaerPath + ".png";
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            if (cameraInfo != null) {
                try {
                    if (new File(lastCovaerPath).exists())
                        n.a(lastCovaerPath, path);
                    cameraInfo.setVideoPicURL("file://" + path);
                    activity.openClass.getCameraList().get(index).setVideoPicURL(path);
                } catch (Exception e) {
                }
            }
            // The path is returned even when cameraInfo is null or the updates above failed, so
            // the upload can still run.
            return path;
        }

        protected void onPostExecute(String cameraImagePath) {
            // The list is refreshed first so the local cover shows before the upload result
            // arrives.
            mAdapter.notifyDataSetChanged();
            if (!StringUtils.isEmpty(cameraImagePath)) {
                HashMap map = new HashMap<>();
                File file = new File(cameraImagePath);
                map.put("image", file);
                // The file goes up under the "image" key; an upload failure leaves the local file
                // URL in place.
                activity.upload(UploadType.FILE, map, schoolCode, userCode, new com.elbevik.android.common.listener.OnSyncFileListener<String>() {
                    @Override
                    public void onFailure(HttpException error, String msg) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<String> responseInfo) {
                        String result = responseInfo.result;
                        // The response's "Value" is split by parseStringArray and its first
                        // element replaces the local URL on both the captured camera and the
                        // record's entry.
                        String values = JSONObject.parseObject(result).getString("Value");
                        if (!StringUtils.isEmpty(values)) {
                            String[] imgArray = StringUtils.parseStringArray(values);
                            if (imgArray != null && imgArray.length > 0) {
                                try {
                                    cameraInfo.setVideoPicURL(imgArray[0]);
                                    activity.openClass.getCameraList().get(index).setVideoPicURL(imgArray[0]);

                                    mAdapter.notifyDataSetChanged();
                                } catch (Exception e) {

                                }
                                // Only the picture URL is sent, so syncUpdateCamera needs the
                                // captured camera's getId and getCKId to be non-empty or it shows
                                // a toast instead.
                                syncUpdateCamera(cameraInfo.getId(), cameraInfo.getCKId(), null, null, null, cameraInfo.getVideoPicURL());
                            }
                        }
                    }
                });
            }
        }
    }
}
