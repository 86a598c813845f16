/*
 * Shows a list of school cameras that the user can tick, and returns them to the calling screen.
 * processLogic binds the adapter to cameraList. It then fills that list from the "cameraList"
 * intent extra or, when the extra is empty, from a GetSchoolCameraList request whose JSON reply
 * onLoadClassList parses. Each tap toggles a camera's check flag and mirrors the change in
 * selectList. The header's right button will not finish while selectList is empty; otherwise it
 * sets RESULT_OK with the list under "chooseDatas".
 */
package com.elbevik.app.sst.ui.activity.videoclass;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.ui.adapter.videoclass.LiveCamerasAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 视频管理摄像头信息
 */
@ContentView(R.layout.activity_live_cameras)
public class LiveCamerasAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.head_back)
    private ImageButton headBack;

    @ViewInject(R.id.head_title)
    protected TextView headTitle;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.layout_head)
    private View headView;

    @ViewInject(R.id.head_right)
    private Button headRight;

    @ViewInject(R.id.list_stu)
    private ListView listView;


    /**
     * Holds the source list: first the intent extra, then, if that extra is empty, the parsed
     * server reply. It is copied into cameraList and is never bound to the adapter itself.
     */
    private List<LiveCameraInfo> dataList = new ArrayList<LiveCameraInfo>();

    LiveCamerasAdapter liveCamerasAdapter;
    /**
     * cameraList backs the adapter and must keep its identity, because the adapter holds this same
     * reference. selectList holds only the entries ticked on this screen.
     */
    List<LiveCameraInfo> cameraList = new ArrayList<LiveCameraInfo>();
    List<LiveCameraInfo> selectList = new ArrayList<LiveCameraInfo>();

    @OnClick(R.id.head_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing with nothing ticked shows a prompt and keeps the screen open.
                if (selectList.size() == 0) {
                    showToast("请选择摄像头信息");
                } else {
                    Intent intent = new Intent();
                    // The result carries the whole cameraList, ticked and unticked entries alike,
                    // each marked by its check flag. selectList only decides whether finishing is
                    // allowed.
                    intent.putExtra("chooseDatas", (Serializable) cameraList);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes cameraList directly, which matches the adapter's list. A
                // second tap clears the flag and removes the entry from selectList again.
                LiveCameraInfo liveCameraInfo = cameraList.get(i);
                liveCameraInfo.setCheck(!liveCameraInfo.isCheck());
                if (liveCameraInfo.isCheck()) {
                    selectList.add(liveCameraInfo);
                } else {
                    selectList.remove(liveCameraInfo);
                }
                // Redraws the rows so the changed check flag shows.
                liveCamerasAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    protected void processLogic() {
        headTitle.setText("摄像头");
        headRight.setText("完成");
        // getSerializableExtra returns null when the caller sent no extra, so dataList may be null
        // here.
        dataList = (List<LiveCameraInfo>) getIntent().getSerializableExtra("cameraList");
        headRight.setVisibility(View.VISIBLE);
        // The adapter is created over the still-empty cameraList before any data arrives, so later
        // fills only need a notify.
        liveCamerasAdapter = new LiveCamerasAdapter((AppContext) mAppContext, cameraList);
        listView.setAdapter(liveCamerasAdapter);
        if (!StringUtils.isEmpty(dataList)) {
            initCameras(dataList);
        } else {
            syncOptions();
        }
    }

    private void syncOptions() {
        JSONObject r = new JSONObject();
        r.put("school", AccountCache.getSchoolCode(mAppContext));
        r.put("usercode", AccountCache.getUserId(mAppContext));
        // Sends p as 1 and ps as 10; no other value of p is requested on this screen.
        r.put("p", 1);
        r.put("ps", 10);
        request("GetSchoolCameraList", r, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestTag) {
                showLoading(getString(R.string.tip_loading));
            }

            @Override
            public void onSyncError(int requestTag) {
                hideLoading();
            }

            @Override
            public void onSyncSuccess(int requestTag, String resultJson) {
                hideLoading();
                onLoadClassList(resultJson);
            }

            @Override
            public boolean isShowErrorMsg() {
                // Returns false here; the only error handling on this screen is closing the
                // loading indicator.
                return false;
            }
        });
    }


    final void onLoadClassList(String resultJson) {
        // Reads the "List" array from the reply. A missing or empty array leaves dataList as it
        // was and shows the no-data toast.
        JSONArray dataArray = JSONObject.parseObject(resultJson).e("List");
        if (dataArray != null && dataArray.size() > 0) {
            dataList = JSON.parseArray(dataArray.toString(), LiveCameraInfo.class);
        } else {
            showToast(getString(R.string.tip_no_data));
        }
        // dataList can still hold the intent's value here. It is null when neither the extra nor
        // the reply supplied a list, and then the screen stays empty.
        if (dataList != null) {
            initCameras(dataList);
        }
    }

    private void initCameras(List<LiveCameraInfo> list) {
        // Clearing and adding all replaces the contents in place instead of reassigning, so the
        // adapter keeps seeing the same list.
        cameraList.clear();
        cameraList.addAll(list);
        liveCamerasAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setRoleSkin(SkinType roleType,SkinResources mResManager) {
        // Only the child skin restyles the header. A failure while applying it is printed, and the
        // default look stays.
        switch (roleType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(roleType,mResManager,headBack,layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack,layoutHead);
    }

}
