/*
 * Shows the details of one open-classroom booking and lets a user with audit rights approve or
 * reject it. The booking arrives as the Serializable "openDate" extra, put there by start() and
 * read back in createPresenter, which also builds the StatePresenter. initView then fills the
 * header, decides whether the audit button shows, and fills the detail fields from the same
 * object. Choosing an item in the audit dialog sends a "state" parameter through the presenter.
 * When the presenter reports back through showStateResult, the activity returns that state to its
 * caller with RESULT_OK and closes.
 */
package com.elbevik.app.sst.leave.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.AccountCache2;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.leave.R;
import com.elbevik.app.sst.leave.R2;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.sst.leave.presenter.StateContract;
import com.elbevik.app.sst.leave.presenter.StatePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OpenDateDetailsAct extends BaseAppMVPActivity implements StateContract.StateView {
    /**
     * Set only in createPresenter: userToken holds AccountCache.getUserId and userId holds
     * AccountCache.getSchoolCode, and both are passed to StatePresenter in that order.
     */
    private String userToken;
    private String userId;
    @BindView(R2.id.layout_head)
    View layoutHead;
    @BindView(R2.id.ib_head_back)
    ImageButton headBack;
    @BindView(R2.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R2.id.btn_head_right)
    Button headRight;
    @BindView(R2.id.tv_className)
    TextView className;
    @BindView(R2.id.tv_camera)
    TextView camera;
    @BindView(R2.id.live_video)
    View liveVideo;
    @BindView(R2.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R2.id.tv_video)
    TextView videoName;
    @BindView(R2.id.tv_startTime)
    TextView startTime;
    @BindView(R2.id.tv_endTime)
    TextView endTime;
    @BindView(R2.id.tv_sound)
    TextView soundState;
    @BindView(R2.id.tv_record)
    TextView recordState;
    @BindView(R2.id.tv_open)
    TextView openState;

    /**
     * Read from the intent in createPresenter; initView and showDetails dereference it without a
     * null check, so the activity must be started with the "openDate" extra.
     */
    private OpenClassroom openClassroom;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        // Delegates to createPresenter, which also loads the account values and openClassroom that
        // later view setup depends on.
        return createPresenter();
    }

    /**
     * Puts the booking under the same "openDate" key that createPresenter reads, and starts for a
     * result so the caller receives the state returned by showStateResult.
     */
    public static void start(Activity activity, OpenClassroom openClassroom,int requestCode) {
        Intent intent = new Intent(activity, OpenDateDetailsAct.class);
        intent.putExtra("openDate", openClassroom);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.leave_act_opendate_details;
    }

    public StatePresenter createPresenter() {
        userId = AccountCache.getSchoolCode(mAppContext);
        userToken = AccountCache.getUserId(mAppContext);
        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        return new StatePresenter(this, mAppContext, userId, userToken,openClassroom);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.detail_text));
        headRight.setText(getString(R.string.videoclass_audit));
        // The audit button is shown only when the booking's ifAudit value is 0 and the user either
        // has the live-audit flag or passes isIdentityOne; every other case hides it.
        boolean auditVisibel = AccountCache2.isLiveAudit(mAppContext);
        boolean manager = AccountCache.isIdentityOne(mAppContext);
        boolean isEnable = auditVisibel || manager;
        if (openClassroom.getIfAudit() == 0)
            headRight.setVisibility(isEnable ? View.VISIBLE : View.GONE);
        else headRight.setVisibility(View.GONE);

        // Must run after createPresenter has set openClassroom.
        showDetails();
    }

    @OnClick(R2.id.ib_head_back)
    void goBack(View view) {
        finish();
    }

    @OnClick(R2.id.btn_head_right)
    void goAudit(View view) {
        // The dialog is created on the first click and kept in auditDialog, so later clicks reuse
        // the same instance.
        if (auditDialog == null) {
            auditDialog = CommonFragmentDialog.newInstance();
        }
        // A click while the dialog is showing closes it; otherwise it is rebuilt with the two
        // choices and shown.
        if (auditDialog.isShowing()) {
            auditDialog.dismiss();
        } else {
            List<DialogItemInfo> dialogItemInfoList = new ArrayList<>();
            dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.videoclass_pass), 0, 0));
            dialogItemInfoList.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.videoclass_audit_fail), 0, 0));

            auditDialog.setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true)
                    .setData(dialogItemInfoList)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(final int pos, final Object object, final BaseFragmentDialog dialog) {
                            // The chosen item is recognised by its text, so the comparisons below
                            // must use the same string resources that were used to build the two
                            // items.
                            if (object != null) {
                                HashMap<String, String> params = new HashMap<>();
                                String str = null;
                                try {
                                    DialogItemInfo itemInfo = (DialogItemInfo) object;
                                    str = itemInfo.getText();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                if (str != null) {
                                    // Pass maps to state "1" and fail maps to state "2"; the
                                    // presenter's answer later carries this value back to
                                    // showStateResult.
                                    if (getString(R.string.videoclass_pass).equals(str)) {
                                        params.put("state", "1");
                                    } else if (getString(R.string.videoclass_audit_fail).equals(str)) {
                                        params.put("state", "2");
                                    }
                                    ((StatePresenter) getPresenter()).changeState(params);
                                    // The dialog closes only when an item text was read; a null
                                    // item or a failed cast leaves it open.
                                    dialog.dismiss();
                                }
                            }
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View v) {
                            int i = v.getId();
                            // Only the footer's cancel button is handled; clicks on other footer
                            // views do nothing.
                            if (i == R.id.btn_action_cancel) {
                                dialog.dismiss();
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    /**
     * Lazily created in goAudit and shared across clicks.
     */
    private CommonFragmentDialog auditDialog;

    private void showDetails() {
        liveVideo.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        className.setText(StringUtils.isEmpty(openClassroom.getClassName()) ? "" : openClassroom.getClassName());
        StringBuilder cameraStr = new StringBuilder();
        // Builds a comma-joined list of camera names, which leaves one trailing comma.
        for (LiveCameraInfo info : openClassroom.getCameraList())
            cameraStr.append(info.getCameraName()).append(",");
        // Cuts the trailing comma, for example "A,B," becomes "A,B"; when the camera list is empty
        // the builder stays empty and the field is set to "".
        camera.setText(StringUtils.isEmpty(cameraStr.toString()) ? "" : cameraStr.toString().substring(0, cameraStr.toString().length() - 1));
        videoName.setText(StringUtils.isEmpty(openClassroom.getVideoName()) ? "" : openClassroom.getVideoName());
        // Start and end dates are parsed and shown in the form yyyy-MM-dd HH:mm.
        startTime.setText(DateUtils.format(DateUtils.parse(openClassroom.getStartDate()), "yyyy-MM-dd HH:mm"));
        endTime.setText(DateUtils.format(DateUtils.parse(openClassroom.getEndDate()), "yyyy-MM-dd HH:mm"));
        // The sound, record and public flags show "yes" only for the value 1; any other value
        // shows "no".
        soundState.setText(openClassroom.getIfPlayvoice() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
        recordState.setText(openClassroom.getIfRecord() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
        openState.setText(openClassroom.getIfPublic() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
    }

    @Override
    public void showStateResult(final HashMap<String, String> handleResult) {
        // The 300 ms post delays handing the result back and closing the activity.
        final Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The intent only carries the "state" value as result data for the caller;
                // setResult does not start OpenDateAct.
                Intent intent = new Intent(OpenDateDetailsAct.this, OpenDateAct.class);
                intent.putExtra("state", handleResult.get("state"));
                setResult(RESULT_OK, intent);
                finish();
            }
        };
        handler.postDelayed(runnable, 300);
    }
}
