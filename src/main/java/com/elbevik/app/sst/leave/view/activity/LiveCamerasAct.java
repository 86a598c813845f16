/*
 * Shows a list of cameras passed in through the starting Intent, lets the user toggle selections,
 * and returns the result to the caller. createPresenter reads the cached account values and the
 * "cameraList" extra, then hands both lists to the presenter. initView builds the adapter from the
 * presenter's camera list. Row taps go through the presenter's toggleSelection, and the Complete
 * button finishes only when the presenter reports at least one selection.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.presenter.LeaveCameraContract;
import com.elbevik.app.sst.leave.presenter.LeaveCameraPresenter;
import com.elbevik.app.sst.leave.view.adapter.LiveCameraAdapter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 摄像头
 */

public class LiveCamerasAct extends BaseAppMVPActivity implements LeaveCameraContract.LeaveCameraView {

    @BindView(R.id.layout_head) View layoutHead;
    @BindView(R.id.ib_head_back) ImageButton headBack;
    @BindView(R.id.tv_head_center_title) TextView headTitle;
    @BindView(R.id.btn_head_right) Button headRight;

    @BindView(R.id.list_cameras) RecyclerView listView;
    @BindView(R.id.progress_layout) ProgressFrameLayout mProgressLayout;

    private LiveCameraAdapter adapter;
    private List<LiveCameraInfo> cameras = new ArrayList<>();
    private List<LiveCameraInfo> selectedCameras = new ArrayList<>();
    private String userId;
    private String userToken;

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_live_cameras;
    }

    /**
     * Besides building the presenter, this fills userId, userToken and cameras as a side effect,
     * and initView's check of cameras reads that value. The cast is unchecked, and cameras is null
     * when the Intent has no "cameraList" extra.
     */
    public LeaveCameraPresenter createPresenter() {

        userId = AccountCache.getSchoolCode(mAppContext);
        userToken = AccountCache.getUserId(mAppContext);
        cameras = (List<LiveCameraInfo>) getIntent().getSerializableExtra("cameraList");
        return new LeaveCameraPresenter(this, mAppContext, userId, userToken, cameras, selectedCameras);
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.videoclass_camer));
        headRight.setText(getString(R.string.common_btn_text_complete));
        headRight.setVisibility(View.VISIBLE);

        // The adapter reads the presenter's camera list, so changes made there appear on the next
        // notifyDataSetChanged.
        adapter = new LiveCameraAdapter(this, ((LeaveCameraPresenter) getPresenter()).getCameras());
        listView.setAdapter(adapter);
        listView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        listView.setLayoutManager(new LinearLayoutManager(mAppContext));

        // Refreshes the rows at once only when the Intent supplied cameras.
        if (!StringUtils.isEmpty(cameras)) {
            showCameras();
        }
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero selected cameras it only shows a warning toast and stays open.
                // Otherwise it returns RESULT_OK with the presenter's camera list under
                // "chooseDatas" and closes.
                if (((LeaveCameraPresenter) getPresenter()).getSelectedCameras().size() == 0) {
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.videoclass_warn_select_camer));
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("chooseDatas", (Serializable) ((LeaveCameraPresenter) getPresenter()).getCameras());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        adapter.setSelectListener(new LiveCameraAdapter.OnCameraSelectListener() {
            @Override
            public void onCameraSelected(int position) {
                ((LeaveCameraPresenter) getPresenter()).toggleSelection(position);
                // A full refresh follows each toggle because the adapter is not told which row
                // changed.
                adapter.notifyDataSetChanged();
            }
        });
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View view) {
        finish();
    }

    @Override
    public void showCameras() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public void finishLoad() {
        // Picks between list and empty state by item count. For example, zero cameras shows the
        // empty icon and message, with null as the last argument.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            int empty_no_message = R.string.empty_no_message;
            mProgressLayout.showEmpty(R.drawable.icon_state_empty,
                    getString(empty_no_message), null);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // cameras is null when the Intent lacked "cameraList", hence the guard; selectedCameras is
        // created with the activity, so it needs none. Both lists were handed to the presenter,
        // and clearing them here empties those same objects.
        if (cameras != null) {
            cameras.clear();
        }
        selectedCameras.clear();
    }
}
