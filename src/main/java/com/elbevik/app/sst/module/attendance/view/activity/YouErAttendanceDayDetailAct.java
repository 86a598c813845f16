/*
 * Shows one day's attendance for the signed-in account. The day arrives as a yyyy-MM-dd string
 * extra, and processLogic builds the list with a header row and asks DayDetailPresenter to load
 * that day. The presenter answers through onDayAttendanceLoaded, which keeps the first record and
 * binds it into the header and adapter, or through onDataEmpty, which swaps the header block for a
 * no-data message. Clicks on log entries go through itemListener, which either hands a request to
 * the presenter or opens a player or photo viewer directly.
 */
package com.elbevik.app.sst.module.attendance.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constant.enums.AttendanceMediaType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.attendance.presenter.DayDetailContract;
import com.elbevik.app.sst.module.attendance.presenter.DayDetailPresenter;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.module.attendance.view.adapter.AttendanceLogView;
import com.elbevik.app.sst.module.attendance.view.adapter.DayDetailAdapter;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class YouErAttendanceDayDetailAct extends BaseAppMVPActivity implements DayDetailContract.DayDetailView {

    /**
     * Extra key shared by start and createPresenter; both must use it for the date to arrive.
     */
    private static final String EXTRA_DAY_ATTENDANCE = "extra_dayAttendance";

    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.lv_attendance_video)
    RecyclerView lv_attendance_video;
    @BindView(R.id.tv_no_data)
    TextView noData;
    /**
     * These header fields are filled in processLogic from the inflated header rather than by
     * binding, so they stay null until that method runs.
     */
    private RelativeLayout attendanceLayout;

    private TextView usernameView;
    private TextView timeView;

    private DayDetailAdapter adapter ;
    private AttendanceHome attendanceHome;
    /**
     * State string from the load callback, kept so bindDayDetail can pass it to the adapter.
     */
    private String attendanceState;

    private String userId;
    private String userCode;
    private String schoolCode;
    private int termId;
    private String orgId;
    private int gradeId;
    private int isClassTeacher;
    private String dayAttendance;
    private int screenWidth;
    private int screenHeight;

    private AttendanceLogView.AttendanceLogListener itemListener = new AttendanceLogView.AttendanceLogListener() {

        @Override
        public void onLogClick(View view, LogList log, int type) {
            // Entries of the VIDEO_DENGHONG media type are resolved by the presenter from the
            // screen size in dp and the log's device fields; all other types are played directly.
            if(type == AttendanceMediaType.VIDEO_DENGHONG.getValue()){
                ((DayDetailPresenter) getPresenter()).requestDenghongVideo(screenHeight, screenWidth, log.getDengHoneMac(),
                        log.getDenghongCNo(), log.getCardDayTime());
            }else{
                String mathId = log.getMathId();
                // A sign value of 0 is passed to the player as true, and any other value as false.
                boolean inOrOut = log.getSign() == 0;
                String cardDayTime = log.getUnixTime();
                // Playback needs both an id and a time; if either is empty, a toast is shown
                // instead of the player.
                if(StringUtils.isEmpty(mathId) || StringUtils.isEmpty(cardDayTime)){
                    showToast(R.drawable.bg_prompt_tip, getString(R.string.attendance_cant_play));
                }else {
                    AttendanceVideoPlayerAct.launch(YouErAttendanceDayDetailAct.this, mathId, inOrOut, cardDayTime);
                }
            }
        }

        @Override
        public void onPhotoClick(View view, ArrayList<String> photos) {
            // Opens the viewer at index 0 of the photo list.
            SSTPhotoViewAct.start(YouErAttendanceDayDetailAct.this,
                    "", null, photos, 0, true, false);
        }
    };

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }


    public static void start(Activity activity, String dayAttendance) {
        Intent intent = new Intent(activity, YouErAttendanceDayDetailAct.class);
        intent.putExtra(EXTRA_DAY_ATTENDANCE, dayAttendance);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_date_detail;
    }

    /**
     * Fills every request parameter before the presenter exists; processLogic later passes them to
     * loadDayAttendance, so it relies on this method having run.
     */
    public DayDetailPresenter createPresenter() {
        dayAttendance = getIntent().getStringExtra(EXTRA_DAY_ATTENDANCE);
        userId = AccountCache.getUserId(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        termId = AccountCache.getSemesterId(mAppContext);
        orgId = AccountCache.getClassCode(mAppContext);
        gradeId = AccountHelper.getGradeId(mAppContext);
        // The presenter takes the teacher flag as an int, either 1 or 0.
        isClassTeacher = AccountCache.isClassTeacher(mAppContext, userId)?1:0;
        // Screen size is converted from pixels to dp before it is used in video requests.
        screenWidth = AppUtils.px2dp(YouErAttendanceDayDetailAct.this,
                AppUtils.getScreenWidth(YouErAttendanceDayDetailAct.this));
        screenHeight = AppUtils.px2dp(YouErAttendanceDayDetailAct.this,
                AppUtils.getScreenHeight(YouErAttendanceDayDetailAct.this))+7;
        return new DayDetailPresenter(this, this);
    }

    @Override
    protected void processLogic() {
        // Without a date there is nothing to load, so the screen closes.
        if (TextUtils.isEmpty(dayAttendance)) {
            finish();
        } else {
            // Reformats the yyyy-MM-dd extra with the MM月dd日 pattern for the title; the header
            // uses the fuller yyyy年MM月dd日 pattern instead.
            headTitle.setText(DateUtils.format(DateUtils.parse(dayAttendance, "yyyy-MM-dd"), "MM月dd日"));
            LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
            lv_attendance_video.setLayoutManager(layoutManager);
            adapter=new DayDetailAdapter(this,itemListener);
            lv_attendance_video.setAdapter(adapter);


            // Inflated without a parent and added to the adapter, so its views scroll with the
            // list and must be looked up on the header rather than on the activity.
            View header=LayoutInflater.from(this).inflate(R.layout.layout_include_attendance_date_detail_header, null,false);
            adapter.addHeaderView(header);

            usernameView = (TextView) header.findViewById(R.id.tv_attendance_username);
            timeView = (TextView) header.findViewById(R.id.tv_attendance_time);
            attendanceLayout = (RelativeLayout) header.findViewById(R.id.layout_attendance);
            // Hidden until a load callback decides which block to show.
            attendanceLayout.setVisibility(View.GONE);
            ((DayDetailPresenter) getPresenter()).loadDayAttendance(userId, userCode, dayAttendance, schoolCode,
                    termId, orgId, gradeId, isClassTeacher);
        }
    }

    /**
     * Requires attendanceHome to be set and the header views to be found; only
     * onDayAttendanceLoaded calls it, and by then both conditions hold.
     */
    private void bindDayDetail(){
        usernameView.setText(attendanceHome.getTrueName());
        SpannableString dayStr = AppUtil.getSpannableTextView(DateUtils.format(DateUtils.parse(dayAttendance, "yyyy-MM-dd"),"yyyy年MM月dd日"), 0, 0, false, false);
        timeView.setText(dayStr);

        adapter.setLogList(attendanceHome.getLogList());
        adapter.setKqState(attendanceHome.getKqState());
        adapter.setAttendanceState(attendanceState);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    finish();
                }
            }
        });
    }

    @Override
    public void onDayAttendanceLoaded(String attendanceState, List<AttendanceHome> attendanceHomeList) {
        this.attendanceState = attendanceState;
        noData.setVisibility(View.GONE);
        attendanceLayout.setVisibility(View.VISIBLE);
        // The header block is shown for any result, but only a non-empty list fills it, and only
        // its first entry is used.
        if (attendanceHomeList != null && attendanceHomeList.size() > 0) {
            attendanceHome = attendanceHomeList.get(0);
            List<LogList> logLists = attendanceHome.getLogList();
            attendanceHome.setLogList(logLists);
            bindDayDetail();
        }
    }

    /**
     * Opens the given URL in SingVideoH5Act.
     */
    @Override
    public void openSingVideo(String url) {
        SingVideoH5Act.start(YouErAttendanceDayDetailAct.this, url);
    }

    /**
     * Reverses the visibility set by a successful load: the no-data text appears and the header
     * block hides.
     */
    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
        noData.setVisibility(View.VISIBLE);
        attendanceLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
