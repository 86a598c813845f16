/*
 * Shows one open-class record taken from the "openDate" extra and lets manager or school-level
 * users pass or fail it. buildPresenter reads the account's user id and token and the record, then
 * hands all three to the presenter; initView and bindDetails use the same record to decide whether
 * the audit button shows and to fill every field. A tap on the audit button opens a two-item
 * dialog. The chosen item becomes a "state" value sent through the presenter's audit, and
 * onAuditResult returns that state to the caller with RESULT_OK and finishes.
 */
package com.elbevik.app.sst.module.videoclass.view.activity;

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

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.module.account.manager.AccountManager;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDateDetailsContract;
import com.elbevik.app.sst.module.videoclass.presenter.OpenDateDetailsPresenter;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Shows one open-class record passed under "openDate", and lets manager or school-level users
 * audit it.
 */
public class OpenDateDetailsAct extends BaseAppMVPActivity implements OpenDateDetailsContract.OpenDateDetailsView {
    /**
     * Filled in buildPresenter and passed to the presenter; nothing else in this activity reads
     * userId or token.
     */
    private String userId;
    private String token;
    private OpenClassroom openClassroom;

    @BindView(R.id.layout_head)
    View layoutHead;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.tv_className)
    TextView className;
    @BindView(R.id.video_layout)
    LinearLayout videoLayout;
    @BindView(R.id.tv_video)
    TextView videoName;
    @BindView(R.id.tv_startTime)
    TextView startTime;
    @BindView(R.id.tv_endTime)
    TextView endTime;
    @BindView(R.id.tv_sound)
    TextView soundState;
    @BindView(R.id.tv_record)
    TextView recordState;
    @BindView(R.id.tv_open)
    TextView openState;
    @BindView(R.id.live_video)
    View liveVideo;
    @BindView(R.id.tv_camera)
    TextView camera;

    /**
     * Created on the first audit tap and kept afterwards; each time it is shown, a fresh two-item
     * list and new listeners are set on it again.
     */
    private CommonFragmentDialog itemDialog;

    @Override
    protected int getLayoutResId() {
        return R.layout.act_opendate_details;
    }

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Reads the account values and the intent extra at the moment the presenter is built, so the
     * presenter and the views share the same record object.
     */
    public OpenDateDetailsPresenter buildPresenter() {
        userId = AccountCache.getUserId(mAppContext);
        token = AccountManager.getToken(mAppContext);
        // initView and bindDetails use openClassroom without a null check, so the launcher must
        // supply this extra.
        openClassroom = (OpenClassroom) getIntent().getSerializableExtra("openDate");

        return new OpenDateDetailsPresenter(this, mAppContext, userId, token, openClassroom);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle.setText(getString(R.string.detail_text));
        headRight.setText(getString(R.string.videoclass_audit));

        //管理、校级
        boolean flag = AccountManager.isManager(mAppContext) || AccountManager.isSchoolLevel(mAppContext);

        // The audit button appears only for unaudited records (getIfAudit() == 0) and only to
        // manager or school-level users.
        if (openClassroom.getIfAudit() == 0) {
            // For example, a record with getIfAudit() 0 seen by a school-level user shows the
            // button. A record with getIfAudit() 1 hides it for every user.
            headRight.setVisibility(flag ? View.VISIBLE : View.GONE);
        } else {
            headRight.setVisibility(View.GONE);
        }

        bindDetails();
    }

    /**
     * 返回
     */
    @OnClick(R.id.ib_head_back)
    void goBack(View view) {
        // Finishing here sets no result, so the caller receives the default cancelled result and
        // changes nothing.
        finish();
    }

    /**
     * 审核
     */
    @OnClick(R.id.btn_head_right)
    void goAudit(View view) {
        // One dialog is reused; tapping the button while it is showing closes it.
        if (itemDialog == null) {
            itemDialog = CommonFragmentDialog.newInstance();
        }

        if (itemDialog.isShowing()) {
            itemDialog.dismiss();
        } else {
            // Both items come from the same string resources that onItemClick compares against, so
            // a changed item text still maps to the right state.
            List<DialogItemInfo> item = new ArrayList<DialogItemInfo>();
            item.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.videoclass_pass), 0, 0));
            item.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.videoclass_audit_fail), 0, 0));

            itemDialog.setFooterView(R.layout.dialog_bottom_cancle)
                    .setIsListHolder(true)
                    .setData(item)
                    .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                        @Override
                        public void onItemClick(int position, Object item, BaseFragmentDialog dialog) {
                            // A null item sends nothing and leaves the dialog open.
                            if (item != null) {
                                HashMap<String, String> paramsMap = new HashMap<String, String>();
                                String content = null;
                                try {
                                    // The state is picked by matching the item text against the
                                    // same strings that built the list: pass sends "1", fail sends
                                    // "2".
                                    content = ((DialogItemInfo) item).getText();
                                } catch (Exception e) {
                                    // If the item is not a DialogItemInfo, the cast fails, content
                                    // stays null, and no request is sent.
                                    e.printStackTrace();
                                }
                                // A null text also leaves the dialog open without a request.
                                if (content != null) {
                                    if (getString(R.string.videoclass_pass).equals(content)) {
                                        paramsMap.put("state", "1");//审核通过
                                    } else if (getString(R.string.videoclass_audit_fail).equals(content)) {
                                        // Only the pass and fail strings produce a "state" entry.
                                        paramsMap.put("state", "2");//审核失败
                                    }
                                    ((OpenDateDetailsPresenter) getPresenter()).audit(paramsMap);
                                    // The dialog closes once the audit request is handed to the
                                    // presenter.
                                    dialog.dismiss();
                                }
                            }
                        }
                    })
                    .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                        @Override
                        public void onClick(BaseFragmentDialog dialog, View view) {
                            // Only the cancel button in the footer is handled; any other footer
                            // click is ignored.
                            switch (view.getId()) {
                                case R.id.btn_action_cancel:
                                    dialog.dismiss();
                                    break;
                            }
                        }
                    })
                    .show(getSupportFragmentManager());
        }
    }

    private void bindDetails() {
        // Unlike the play screens, this screen always shows the video name and camera rows.
        liveVideo.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);

        // A null or empty class name shows as an empty field rather than text from StringUtils.
        className.setText(StringUtils.isEmpty(openClassroom.getClassName()) ? "" : openClassroom.getClassName());

        StringBuilder cameras = new StringBuilder();
        // getCameraList() must not be null. Names are joined as "A,B," and the trailing comma is
        // cut.
        for (LiveCameraInfo bean : openClassroom.getCameraList()) {
            cameras.append(bean.getCameraName()).append(",");
        }
        // With no cameras the builder is empty, and the isEmpty check keeps substring from being
        // called with an end index of -1; the field is then blank. With one camera "Cam1", "Cam1,"
        // becomes "Cam1".
        camera.setText(StringUtils.isEmpty(cameras.toString()) ? "" : cameras.toString().substring(0, cameras.toString().length() - 1));

        videoName.setText(StringUtils.isEmpty(openClassroom.getVideoName()) ? "" : openClassroom.getVideoName());
        // Server dates are shown to the minute.
        startTime.setText(DateUtils.format(DateUtils.parse(openClassroom.getStartDate()), "yyyy-MM-dd HH:mm"));
        // The end date goes through the same parse and format as the start date, so both show as,
        // for example, "2023-05-01 09:30".
        endTime.setText(DateUtils.format(DateUtils.parse(openClassroom.getEndDate()), "yyyy-MM-dd HH:mm"));

        // Only the value 1 shows as yes; any other value shows as no.
        soundState.setText(openClassroom.getIfPlayvoice() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
        // Recording and public status follow the same 1-is-yes rule as sound.
        recordState.setText(openClassroom.getIfRecord() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
        openState.setText(openClassroom.getIfPublic() == 1 ? getString(R.string.videoclass_yes) : getString(R.string.videoclass_no));
    }

    /**
     * The delay is posted on a Handler created on the calling thread, so run executes on that
     * thread's looper after 300 ms.
     */
    @Override
    public void onAuditResult(final HashMap<String, String> paramsMap) {
        // After 300 ms returns RESULT_OK with the submitted "state" so the caller can update its
        // list, then closes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Although the intent names OpenDateAct, setResult delivers it to whichever
                // activity started this one for a result.
                Intent intent = new Intent(OpenDateDetailsAct.this, OpenDateAct.class);
                // If the map holds no "state" key, the extra is null.
                intent.putExtra("state", paramsMap.get("state"));
                setResult(RESULT_OK, intent);
                finish();
            }
        }, 300);
    }
}
