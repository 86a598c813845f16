/*
 * Shows the face photos stored for one relative record in a three-column grid with
 * pull-to-refresh, and lets the user rename the record or take another face photo. The record
 * arrives as an Intent extra and is held by the presenter built in createPresenter, which also
 * owns the face list that the grid shows. A refresh calls showResultCode with the record id, and
 * the dismissDialog callback then builds or refills the adapter, switches between content and
 * empty view, stops the refresh and updates the photo button. Taking a photo passes a camera check
 * or a runtime permission request, opens LeaveFaceEntryAct for a result, and hands the returned
 * file path to the presenter for upload.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.CameraFileUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.GridSpacingItemDecoration;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.AppConstants;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.leave.model.KaoqingStudentRelativeInfo;
import com.elbevik.app.sst.leave.presenter.LeaveDetailContract;
import com.elbevik.app.sst.leave.presenter.RelativeFacePresenter;
import com.elbevik.app.sst.leave.view.adapter.FaceAttendanceFaceAdapter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 人脸考勤详情
 */
public class FaceAttendanceDetailAct extends BaseAppMVPActivity implements LeaveDetailContract.LeaveDetailPresenterView, OnRefreshListener {

    /**
     * Key that start writes the record under and createPresenter reads it back from; both sides
     * must use this same string.
     */
    private static final String EXTRA_DATA = "extar.data";
    /**
     * Request code for LeaveFaceEntryAct; onActivityResult reacts only to results carrying this
     * code.
     */
    private static final int REQUEST_CODE_PHOTO = 1;

    /**
     * The record travels as a Serializable extra, so createPresenter can cast getSerializableExtra
     * back to KaoqingStudentRelativeInfo.
     */
    public static void start(Activity activity, KaoqingStudentRelativeInfo data) {
        Intent intent = new Intent(activity, FaceAttendanceDetailAct.class);
        intent.putExtra(EXTRA_DATA, data);
        activity.startActivity(intent);
    }

    @BindView(R.id.tv_head_center_title)
    TextView tvHeadTitle;

    @BindView(R.id.ib_head_back)
    ImageButton ibHeadBack;

    @BindView(R.id.btn_head_right)
    Button btnHeadRight;


    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.btn_take_photo)
    Button btnTakePhoto;


    /**
     * Stays null until the first dismissDialog call creates it, and is reused on every later call.
     */
    private FaceAttendanceFaceAdapter adapter;

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_face_entry_list;
    }

    /**
     * If the launching Intent has no record, the presenter gets null, and initView closes the
     * screen before any request is made.
     */
    public RelativeFacePresenter createPresenter() {
        KaoqingStudentRelativeInfo data = (KaoqingStudentRelativeInfo) getIntent().getSerializableExtra(EXTRA_DATA);
        return new RelativeFacePresenter(this, this, data);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        btnHeadRight.setText(getString(R.string.edit_text));
        btnHeadRight.setVisibility(View.VISIBLE);


        mRefreshLayout.setOnRefreshListener(this);
        mRefreshLayout.setEnableLoadMore(false);

        // Title and first load depend on the record, so a missing record ends the activity right
        // away.
        if (((RelativeFacePresenter) getPresenter()).getRelativeInfo() == null) {
            finish();
        } else {
            tvHeadTitle.setText(((RelativeFacePresenter) getPresenter()).getRelativeInfo().getAppellation());
            ((RelativeFacePresenter) getPresenter())
                    .showResultCode(((RelativeFacePresenter) getPresenter()).getRelativeInfo().getId());
            // Starts the refresh animation through the shared helper after showResultCode has
            // already asked for the data.
            CommonHelper.autoRefreshLayout(mRefreshLayout);
        }
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @OnClick({R.id.ib_head_back, R.id.btn_head_right, R.id.btn_take_photo,})
    public void onClick(View v) {
        // Taps that FastClickUtils reports as too close to the previous one are dropped, so a
        // double tap cannot open two screens.
        if (FastClickUtils.isFastClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.ib_head_back) {
            finish();
        } else if (id == R.id.btn_head_right) {
            FaceAttendanceEditAct.start(this, ((RelativeFacePresenter) getPresenter()).getRelativeInfo());
        } else if (id == R.id.btn_take_photo) {
            // Below Android 6.0 (M) permissions are granted at install, so only camera
            // availability is checked; from M on, runtime permissions are requested and the photo
            // screen opens in onPermissionsGranted.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                if (CameraFileUtils.isCameraAvailable()) {
                    LeaveFaceEntryAct.startForResult(this, REQUEST_CODE_PHOTO);
                } else {
                    showPermissionSettingsDialog(getString(com.elbevik.app.sst.common.R.string.permission_app_photo),
                            153);
                }
            } else {
                // Request code 2 has to match the check in onPermissionsGranted, or the photo
                // screen never opens after a grant.
                requestPhotoPermission(2);
            }
        }
    }

    /**
     * Writes the new name into the presenter's record as well as the title, so a later tap on the
     * edit button passes the current name to FaceAttendanceEditAct.
     */
    @Override
    public void approve(String toName) {
        ((RelativeFacePresenter) getPresenter()).getRelativeInfo().setAppellation(toName);
        tvHeadTitle.setText(toName);
    }

    @Override
    public void refreshDetail() {
        finish();
    }

    @Override
    public void reject() {
        // Reloads the face list through onRefresh, then posts code 70 with an empty payload on
        // RxBus for other subscribers.
        if (mRefreshLayout != null) {
            onRefresh(mRefreshLayout);
            RxBus.getInstance().postWithCode(70, "");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result without an Intent is skipped, so a capture that returns no data uploads
        // nothing; the path comes from the "result.path" extra.
        if (requestCode == REQUEST_CODE_PHOTO && data != null) {
            String filePath = data.getStringExtra("result.path");
            ((RelativeFacePresenter) getPresenter()).uploadFace(filePath);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // When offline, the refresh is stopped and an error view is shown whose retry button
        // restarts the refresh, which runs this method again.
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            CommonHelper.finishRefreshLoad(refreshlayout);
            mProgressLayout.showError(R.drawable.ic_no_network, getString(R.string.network_not_connected), null,
                    getString(R.string.empty_btn_click_retry), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CommonHelper.autoRefreshLayout(mRefreshLayout);
                        }
                    });
        } else {
            ((RelativeFacePresenter) getPresenter())
                    .showResultCode(((RelativeFacePresenter) getPresenter()).getRelativeInfo().getId());
        }
    }

    @Override
    public void dismissDialog() {
        // The first call wires the grid, decoration, adapter and click listener; later calls only
        // swap in the presenter's current face list.
        if (adapter == null) {
            adapter = new FaceAttendanceFaceAdapter(mAppContext, ((RelativeFacePresenter) getPresenter()).getFaceInfos());

            // Three columns with 10 dp spacing converted to pixels for the current screen density.
            GridLayoutManager layoutManager = new GridLayoutManager(mAppContext, 3);
            GridSpacingItemDecoration gridItemDecoration = new GridSpacingItemDecoration(3,
                    AppUtils.dp2px(mAppContext, 10.0F), true, null);
            recyclerView.addItemDecoration(gridItemDecoration);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tapped grid position is used as an index into getFaceUrls, so that list
                    // has to follow the same order as getFaceInfos shown in the grid.
                    SSTPhotoViewAct.startForResult(FaceAttendanceDetailAct.this, null, 0,
                            ((RelativeFacePresenter) getPresenter()).getFaceUrls(), position,
                            false, false,
                            36);
                }
            });
        } else {
            adapter.replaceData(((RelativeFacePresenter) getPresenter()).getFaceInfos());
            adapter.notifyDataSetChanged();
        }
        // These run after the adapter exists, since updateEmptyState reads its item count.
        updateEmptyState();
        stopRefresh();
        updateTakePhotoButton();

    }

    private void updateEmptyState() {
        // Any item shows the grid; zero items shows the empty image and the no-face message.
        if (adapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(R.drawable.img_empty, getString(R.string.account_empty_no_message_face), null);
        }
    }

    private void stopRefresh() {
        if (mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    private void updateTakePhotoButton() {
        // Caps the photos at nine: with 8 faces the button stays enabled and shows 8, with 9 it is
        // disabled; the count is formatted into the button text either way.
        int faceCount = ((RelativeFacePresenter) getPresenter()).getFaceInfos().size();
        btnTakePhoto.setClickable(faceCount < 9);
        btnTakePhoto.setEnabled(faceCount < 9);
        btnTakePhoto.setText(String.format(getString(R.string.account_take_photo_count), faceCount));
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
        super.onPermissionsDenied(requestCode, list);
        // A denial shows a tip, unless a permission was permanently denied. Tapping the take-photo
        // button asks again.
        if (!EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.permission_deny_tip));
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
        super.onPermissionsGranted(requestCode, list);
        // Opens the photo screen only for request code 2 and only when the granted list is as long
        // as CAMERA_STORAGE_PERMISSIONS, so a partial grant does nothing.
        if (requestCode == 2 && list.size() == AppConstants.CAMERA_STORAGE_PERMISSIONS.length) {
            LeaveFaceEntryAct.startForResult(this, REQUEST_CODE_PHOTO);
        }
    }

    /**
     * Asks for every permission in CAMERA_STORAGE_PERMISSIONS at once, with the photo-permission
     * text as the rationale.
     */
    private void requestPhotoPermission(int requestCode) {
        ensurePermissions(getString(R.string.permission_app_photo), requestCode, AppConstants.CAMERA_STORAGE_PERMISSIONS);
    }
}
