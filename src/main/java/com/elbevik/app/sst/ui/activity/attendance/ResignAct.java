/*
 * Lists members returned for one class, date and period, and lets the user submit a make-up
 * sign-in for one of them. The caller supplies type, period, class code, class name and date in
 * the Intent; processLogic closes the screen at once when type is empty and otherwise loads the
 * list. syncResignList drives both network calls, selected by syncType: 41 loads the list (also on
 * pull-to-refresh), and 1 submits for the row at selectedPosition, which the adapter callback sets
 * just before. A successful submit sets needRefresh, and goBack returns RESULT_OK only in that
 * case.
 */
package com.elbevik.app.sst.ui.activity.attendance;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.AppContext;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.skin.SkinResources;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.model.attendance.AttendanceResign;
import com.elbevik.app.sst.ui.adapter.attendance.ResignAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@ContentView(R.layout.act_attendance_resign)
public class ResignAct extends BaseAppFragmentActivity {
    public static final int REQUEST_CODE_RESIGN = 0x01;

    @ViewInject(R.id.layout_head)
    private View layoutHead;

    @ViewInject(R.id.btn_head_back)
    private ImageButton headBack;

    @ViewInject(R.id.btn_head_right)
    private Button headRight;

    @ViewInject(R.id.tv_head_title)
    private TextView headTitle;

    @ViewInject(R.id.lv_attendance)
    PullToRefreshListView lvAttendance;

    /**
     * type must be non-empty or the screen closes; selectedDate is passed unchanged into both
     * requests.
     */
    private String schoolCode, classCode, className, type, selectedDate;
    List<AttendanceResign> unSignedMembers = new ArrayList<>();
    ResignAdapter mAdapter;

    /**
     * 选择时段
     */
    private int signPeriod;

    private AppContext mContext;

    /**
     * Row index into unSignedMembers, set by the adapter callback before a submit and read again
     * when that submit succeeds.
     */
    int selectedPosition;

    /**
     * Becomes true after any successful submit; goBack turns it into RESULT_OK, which makes
     * StatisticsFragment reload its totals.
     */
    boolean needRefresh = false;

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goBack();
            }

        });

        lvAttendance.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // 41: load the list of unsigned members
                syncResignList(41);
            }

        });

    }

    @Override
    protected void processLogic() {
        mContext = AppContext.instance;
        schoolCode = AccountCache.getSchoolCode(mAppContext);

        headTitle.setText("");

        // onLoadSuccess refills this same list in place and then calls notifyDataSetChanged, so
        // the list object is never replaced.
        mAdapter = new ResignAdapter(this, mContext, unSignedMembers, adapterListener);
        lvAttendance.setAdapter(mAdapter);

        // Only pulling from the start is enabled: the list can be refreshed but has no load-more.
        lvAttendance.setMode(Mode.PULL_FROM_START);

        type = getIntent().getStringExtra("selectedType");
        signPeriod = getIntent().getIntExtra("selectedPeriod", 0);
        classCode = getIntent().getStringExtra("classCode");
        className = getIntent().getStringExtra("className");
        selectedDate = getIntent().getStringExtra("selectedDate");

        // Without a type no request is made and the screen closes immediately.
        if (StringUtils.isEmpty(type)) {
            showToast("");
            this.finish();
        } else {
            syncResignList(41);
        }

    }

    OnAdapterSyncListener adapterListener = new OnAdapterSyncListener() {

        @Override
        public void onSyncOptions(int type, HashMap<String, String> hashMap) {
            // The row index arrives as a string in the map; 0 is the default passed to toInt.
            selectedPosition = StringUtils.toInt(hashMap.get("selectedPosition"), 0);
            // 1: submit a resign for the selected member
            syncResignList(1);
        }
    };

    /**
     * Builds the request body for a syncType; any value other than 41 or 1 gives an empty object.
     * 41 sends school, class code, date and period; 1 sends the chosen member, class details,
     * date, period and that period's time slot.
     */
    private JSONObject createObject(int syncType) {
        JSONObject object = new JSONObject();
        if (syncType == 41) {
            object.put("", "2");
            object.put("school", schoolCode);
            object.put("code", classCode);
            object.put("time", selectedDate);
            object.put("kdaystate", signPeriod);

        } else if (syncType == 1) {
            AttendanceResign reign = unSignedMembers.get(selectedPosition);
            String[] times = AccountLogic.getLoginUser(mPreferences).getStudentTimeList();
            object.put("time", selectedDate);
            object.put("school", schoolCode);
            object.put("truename", reign.getTrueName());
            object.put("usercode", reign.getUserCode());
            object.put("classcode", classCode);
            object.put("classname", className);
            // Periods are 1-based while the time list is 0-based, so period 3 reads times[2];
            // signPeriod must be between 1 and the list length, and the Intent default of 0 is
            // outside that range.
            object.put("daystatetime", times[signPeriod - 1]);
            object.put("kdaystate", signPeriod);
        }

        return object;
    }

    /**
     * Endpoint per syncType; any other value gives an empty URL.
     */
    private String getApiUrl(int syncType) {
        String url = "";
        if (syncType == 41) {
            url = "";
        } else if (syncType == 1) {
            url = "";
        }
        return url;
    }

    /**
     * Every callback branches on the syncType captured here, so one request path serves both the
     * list load and the submit; the list load ends the pull-to-refresh spinner on success and on
     * error alike.
     */
    final void syncResignList(final int syncType) {
        JSONObject object = createObject(syncType);

        request(getApiUrl(syncType), object, new OnSyncListener() {

            @Override
            public void onSyncError(int requestCode) {
                if (syncType == 41) {
                    lvAttendance.onRefreshComplete();
                    hideLoading();
                } else if (syncType == 1) {
                    hideLoading();
                    showToast(getResources().getString(R.string.receSubmit_erro));
                }
            }

            @Override
            public void onSyncStart(int requestCode) {
                if (syncType == 41) {
                    showLoading(getString(R.string.loading));
                } else if (syncType == 1) {
                    showLoading("补签中，请稍后...");
                }
            }

            @Override
            public void onSyncSuccess(int requestCode, String result) {
                hideLoading();
                if (syncType == 41) {
                    lvAttendance.onRefreshComplete();
                    onLoadSuccess(result);
                } else if (syncType == 1) {
                    showToast("", true);
                    // The submitted row is updated in place with the current time instead of
                    // reloading the list, and needRefresh records that the caller should reload.
                    AttendanceResign reign = unSignedMembers.get(selectedPosition);
                    reign.setKTime(DateUtils.formatNow(""));
                    mAdapter.notifyDataSetChanged();
                    needRefresh = true;
                }
            }
        });
    }

    final void onLoadSuccess(String result) {
        List<AttendanceResign> list = JSONArray.parseArray(result, AttendanceResign.class);

        // A null or empty result returns early and leaves the previous rows on screen.
        if (list == null || list.size() == 0) {
            return;
        }

        unSignedMembers.clear();
        unSignedMembers.addAll(list);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SKIEN_TYPE_DEFAULT:
                break;
            default:
                break;
        }
    }

    /**
     * 恢复默认皮肤
     */
    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * RESULT_OK is set only after a successful submit; otherwise the caller receives the default
     * result.
     */
    final void goBack() {
        if (needRefresh) {
            this.setResult(RESULT_OK);
        }
        finish();
    }
}
