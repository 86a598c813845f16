/*
 * Shows the live cameras handed in through the launching Intent, lets the user tap entries, and
 * returns a list to the caller when the header's right button is pressed. createPresenter reads
 * the school id, the user id and the "cameraList" extra and passes them, with selectedCameras, to
 * a VideoClassPresenter. initView builds the adapter over the presenter's camera list, and
 * initEvent routes the done button and item taps through that presenter. Through the View2
 * contract, notifyDataChanged redraws the list and updateEmptyState switches between the list and
 * an empty view.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.emptylayout.ProgressFrameLayout;
import com.elbevik.app.sst.common.widget.recyclerviewstyle.LinearDividerItemDecoration;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.videoclass.presenter.VideoClassContract;
import com.elbevik.app.sst.module.videoclass.presenter.VideoClassPresenter;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.module.videoclass.view.adapter.CameraListAdapter2;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LiveCamerasAct extends BaseAppMVPActivity implements
        VideoClassContract.View2 {

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.progress_layout)
    ProgressFrameLayout mProgressLayout;
    @BindView(R.id.list_cameras)
    RecyclerView listView;

    private String schoolId;
    private String userId;
    /**
     * Chosen in initView from the UI-style flag and read only by updateEmptyState when the adapter
     * has no items.
     */
    private int emptyImageRes;
    /**
     * Replaced in createPresenter by the Intent extra, so this initial empty list is discarded;
     * the field becomes null when the extra is absent.
     */
    private List<LiveCameraInfo> cameraList = new ArrayList<>();
    private CameraListAdapter2 cameraAdapter;
    /**
     * Handed to the presenter at construction and cleared in onDestroy.
     */
    private List<LiveCameraInfo> selectedCameras = new ArrayList<>();

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_live_cameras;
    }

    /**
     * Sets schoolId, userId and cameraList as a side effect, so these fields hold values only once
     * the presenter has been created.
     */
    public VideoClassPresenter createPresenter() {
        schoolId = AccountManager.getSchoolId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        Intent intent = getIntent();
        // The cast is unchecked, so an extra holding other element types fails only when an
        // element is read, not here.
        cameraList = (List<LiveCameraInfo>) intent.getSerializableExtra("cameraList");
        return new VideoClassPresenter(this, mAppContext, schoolId, userId, cameraList, selectedCameras);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        if (AccountManager.isNewUi(mAppContext)) {
            emptyImageRes = R.drawable.img_empty;
        } else {
            emptyImageRes = R.drawable.icon_state_empty;
        }

        headTitle.setText(getString(R.string.videoclass_camer));
        headRight.setText(getString(R.string.complete_text));
        headRight.setVisibility(View.VISIBLE);

        // getPresenter() is cast to the type createPresenter returns; the adapter wraps the
        // presenter's list, so later refreshes redraw whatever that list holds.
        cameraAdapter = new CameraListAdapter2(this, ((VideoClassPresenter) getPresenter()).getCameraList());
        listView.setAdapter(cameraAdapter);
        listView.addItemDecoration(new LinearDividerItemDecoration(mAppContext));
        listView.setLayoutManager(new LinearLayoutManager(mAppContext));
        // Redraws the list only when a camera list came with the Intent.
        if (!StringUtils.isEmpty(cameraList)) {
            notifyDataChanged();
        }
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        finish();
    }

    @Override
    protected void initEvent() {
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, a tip toast is shown and the screen stays open.
                if (((VideoClassPresenter) getPresenter()).getSelectedCameras().size() == 0) {
                    showToast(R.drawable.bg_prompt_tip,
                            getString(R.string.videoclass_warn_select_camer));
                } else {
                    Intent intent = new Intent();
                    // The "chooseDatas" result carries the presenter's camera list, cast to
                    // Serializable so it fits in the Intent extra.
                    intent.putExtra("chooseDatas", (Serializable) ((VideoClassPresenter) getPresenter()).getCameraList());
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
        });
        cameraAdapter.setOnItemClickListener(new CameraListAdapter2.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ((VideoClassPresenter) getPresenter()).selectCamera(position);
                // The presenter handles the tap first, and then every row is redrawn, not just the
                // tapped one.
                cameraAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void notifyDataChanged() {
        cameraAdapter.notifyDataSetChanged();
    }

    @Override
    public void updateEmptyState() {
        // Any item shows the list; zero items show the empty image chosen in initView with the
        // no-message text.
        if (cameraAdapter.getItemCount() > 0) {
            mProgressLayout.showContent();
        } else {
            mProgressLayout.showEmpty(emptyImageRes,
                    getString(R.string.empty_no_message), null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both lists are emptied after super.onDestroy(); cameraList is null when no list was passed.
        if (cameraList != null) {
            cameraList.clear();
        }
        selectedCameras.clear();
    }
}
