/*
 * Shows the details of one open class passed in by the caller, and lets users with live-add rights
 * or the first identity approve or reject it while it is unaudited. processLogic reads the class
 * from the intent, decides whether the audit button shows, then fills the views through init.
 * Choosing an item in the audit sheet sends the new state through syncOptions. On success the
 * activity returns RESULT_OK with that state to its caller and closes.
 */
package com.elbevik.app.sst.ui.activity.videoclass;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.leave.model.LiveCameraInfo;
import com.elbevik.app.sst.leave.model.OpenClassroom;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.HashMap;

/**
 * 公开课时间详情
 */
@ContentView(R.layout.act_open_state_receive)
public class OpenDateDetailsAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.title_name)
    private TextView headTitle;

    @ViewInject(R.id.head_layout_has_back)
    private View layoutHead;
    @ViewInject(R.id.head_back_btn)
    private ImageButton headBack;
    @ViewInject(R.id.head_right_btn)
    private Button headRight;

    /**
     * 是否允许录播
     */
    @ViewInject(R.id.iv_hasrecord)
    private TextView recordState;
    /**
     * 是否直播放音
     */
    @ViewInject(R.id.iv_playvoice)
    private TextView soundState;
    /**
     * 是否向所有人开放
     */
    @ViewInject(R.id.iv_ispublic)
    private TextView openState;

    @ViewInject(R.id.live_video)
    private View liveVideo;

    @ViewInject(R.id.ll_video)
    private LinearLayout videoLayout;

    /**
     * Set once in processLogic from the "openDate" extra; init and syncOptions both read it, so
     * they must run after it is set.
     */
    private OpenClassroom openDate;

    @Override
    protected void processLogic() {
        headTitle.setText("详情");
        headRight.setText("审核");
        openDate = (OpenClassroom) getIntent().getSerializableExtra("openDate");
        // Starts as a 0/1 permission flag and is then overwritten with a View visibility constant.
        int visible = 0;
        if (AccountLogic.getLiveUserAddPopedom(mPreferences) || AccountCache.isIdentityOne(mAppContext)) {
            visible = 1;
        }
        // Only an unaudited class (ifAudit 0) can show the button: with the right, the flag 1
        // becomes VISIBLE; without it, the flag 0 becomes GONE. Any other ifAudit value gives GONE
        // whatever the rights.
        if (openDate.getIfAudit() == 0) {
            visible = visible == 0 ? View.GONE : View.VISIBLE;
        } else {
            visible = View.GONE;
        }
        headRight.setVisibility(visible);
        init();
    }

    @OnClick(R.id.head_back_btn)
    public void goBack(View v) {
        finish();
    }

    @OnClick(R.id.head_right_btn)
    public void goAudit(View v) {
        // The item order fixes the state sent below: the first item (approve) sends "1", the
        // second (reject) sends "2".
        String[] items = {"审核通过", "审核不通过"};
        ActionSheet.init(this).setTitle("").setTheme(R.color.cancel_color).setItemTexts(items)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int position) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        // Any position other than 0 is treated as a rejection.
                        if (position == 0) {
                            map.put("state", "1");
                        } else {
                            map.put("state", "2");
                        }
                        syncOptions(map);
                    }
                }).setCancelText("取消").show();
    }

    @ViewInject(R.id.tv_classname)
    private TextView className;

    @ViewInject(R.id.tv_liveCameras)
    private TextView camera;

    @ViewInject(R.id.tv_catalog)
    private TextView videoName;

    @ViewInject(R.id.tv_startTime)
    private TextView startTime;

    @ViewInject(R.id.tv_endTime)
    private TextView endTime;

    /**
     * Unhides the video section and copies the class fields into the views, putting an empty
     * string where a name is empty.
     */
    private void init() {
        liveVideo.setVisibility(View.VISIBLE);
        videoLayout.setVisibility(View.VISIBLE);
        className.setText(StringUtils.isEmpty(openDate.getClassName()) ? "" : openDate.getClassName());
        String cams = "";
        // Each camera name is followed by a comma, so two cameras "A" and "B" give "A,B,".
        for (LiveCameraInfo camera : openDate.getCameraList()) {
            cams += camera.getCameraName() + ",";
        }
        // Drops the trailing comma, so "A,B," becomes "A,B"; an empty camera list leaves cams
        // empty, and substring is skipped so it never gets a negative length.
        camera.setText(StringUtils.isEmpty(cams) ? "" : cams.substring(0, cams.length() - 1));
        videoName.setText(StringUtils.isEmpty(openDate.getVideoName()) ? "" : openDate.getVideoName());
        // Start and end dates are both shown in the "yyyy-MM-dd HH:mm" pattern.
        startTime.setText(r.a(r.d(openDate.getStartDate()), "yyyy-MM-dd HH:mm"));
        endTime.setText(r.a(r.d(openDate.getEndDate()), "yyyy-MM-dd HH:mm"));
        soundState.setText(openDate.getIfPlayvoice() == 1 ? "是" : "否");
        recordState.setText(openDate.getIfRecord() == 1 ? "是" : "否");
        openState.setText(openDate.getIfPublic() == 1 ? "是" : "否");
    }

    /**
     * The map only carries the chosen state; school and user come from the account cache and the
     * class id from openDate.
     */
    final void syncOptions(final HashMap<String, String> map) {
        JSONObject j = new JSONObject();
        j.put("school", AccountCache.getSchoolCode(mAppContext));
        j.put("usercode", AccountCache.getUserId(mAppContext));
        j.put("openclassid", openDate.getId());
        j.put("state", map.get("state"));
        request("UpdateOpenClass", j, new OnSyncListener() {
            @Override
            public void onSyncStart(int requestCode) {
            }

            @Override
            public void onSyncSuccess(int requestCode, String result) {
                showToast("审核成功", true);
                // The result is set and the activity closed 300 ms after the success toast is
                // shown.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Intent it = new Intent(OpenDateDetailsAct.this,
                                OpenDateAct.class);
                        // The caller receives the same state string that was sent, "1" or "2", so
                        // it can update its list.
                        it.putExtra("state", map.get("state"));
                        setResult(Activity.RESULT_OK, it);
                        finish();
                    }
                }, 300);
            }

            @Override
            public void onSyncError(int requestCode) {
                // On failure the activity stays open with the button still shown, so the audit can
                // be retried.
                hideLoading();
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    @Override
    protected void setRoleSkin(SkinType roleType, SkinResources currentSkin) {
        // Only the child skin type restyles the header; every other type leaves it unchanged. Any
        // exception while skinning is printed and ignored, so it cannot stop the screen from
        // opening.
        switch (roleType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(roleType, currentSkin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // The base default skin is applied first, then the header back button and bar are reset to
        // match.
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead); // 默认皮肤
    }
}
