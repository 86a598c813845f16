/*
 * Shows one day's attendance for the current user: the day picked on an earlier screen arrives as
 * a serialized YouErAttendance, and the presenter is asked for that day's records. The result
 * fills a RecyclerView whose header carries the name and the full date. initViews wires the list
 * and a hidden header, then triggers the load. The presenter answers through onDataLoaded, which
 * reveals the header, or through showEmptyView, which shows the no-data text. Row taps split by
 * media type: one type goes back to the presenter with the screen size, and the others open a
 * video player directly.
 */
package com.elbevik.app.sst.youer.attendance.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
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
import com.elbevik.app.sst.common.widget.CommonToast;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.attendance.model.AttendanceHome;
import com.elbevik.app.sst.module.attendance.model.LogList;
import com.elbevik.app.sst.leave.view.activity.AttendanceVideoPlayerAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.SingVideoH5Act;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceDayContract;
import com.elbevik.app.sst.youer.attendance.presenter.AttendanceDayPresenter;
import com.elbevik.app.sst.module.attendance.model.YouErAttendance;
import com.elbevik.app.sst.youer.attendance.view.adapter.AttendanceAdapterCallbacks;
import com.elbevik.app.sst.youer.attendance.view.adapter.AttendanceDayAdapter;

import java.util.ArrayList;
import java.util.List;

public class AttendanceDayDetailAct extends BaseAppMVPActivity implements AttendanceDayContract.View {

    @BindView(R.id.ib_head_back)
    ImageButton headBack;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.lv_attendance_video)
    RecyclerView lv_attendance_video;
    @BindView(R.id.tv_no_data)
    TextView noData;

    /**
     * Set in onDataLoaded just before fillDayDetail hands it to the adapter; null until the first
     * load returns.
     */
    private String firstKqInfo;
    private String schoolCode;
    private String userCode;
    private String classCode;
    private int termYear;
    private String termType;
    private int accountType;
    /**
     * 1 when AccountHelper.hasSignedIn reports true for this school, otherwise 0; sent to the
     * presenter as an int.
     */
    private int hasSignInFlag;
    /**
     * Screen size converted from pixels to dp, with 7 dp added to the height in initViews. Both
     * are used only for the Denghong video request.
     */
    private int screenWidth;
    private int screenHeight;
    private YouErAttendance dayAttendance;
    private String dateTitle;

    private AttendanceDayAdapter dayDetailAdapter;
    /**
     * This same list is passed to the adapter. fillDayDetail appends the loaded entries to it
     * rather than replacing its contents.
     */
    private List<LogList> logList = new ArrayList<>();

    private AttendanceHome attendanceHome;
    private TextView attendanceUsernameView;
    private TextView attendanceTimeView;
    RelativeLayout headerLayout;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return initPresenter();
    }

    /**
     * The extra key must match the one read in initViews. dayAttendance travels through the
     * Serializable overload of putExtra.
     */
    public static void start(Activity activity, YouErAttendance dayAttendance) {
        Intent intent = new Intent(activity, AttendanceDayDetailAct.class);
        intent.putExtra("dayAttendance", dayAttendance);
        activity.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_attendance_date_detail;
    }

    @Override
    protected void initViews() {
        // If the activity is launched without this extra, other than through start, the value is
        // null and the next line throws.
        dayAttendance = (YouErAttendance) getIntent().getSerializableExtra("dayAttendance");
        // Month and day are concatenated as returned; for example, month 3 and day 8 give the
        // title 3月8日.
        dateTitle = dayAttendance.getMonth()+"月"+dayAttendance.getDay()+"日";
        headTitle.setText(dateTitle);
        screenWidth = AppUtils.px2dp(this, AppUtils.getScreenWidth(this));
        // px2dp turns pixel counts into dp. The 7 dp added to the height reaches
        // requestDenghongVideo unchanged.
        screenHeight = AppUtils.px2dp(this, AppUtils.getScreenHeight(this)) + 7;
        schoolCode = AccountCache.getSchoolCode(getUserId());
        userCode = AccountHelper.getUserCode(getUserId());
        classCode = AccountCache.getClassCode(getUserId());
        termYear = AccountHelper.getTermYear(getUserId());
        termType = AccountHelper.getTermType(getUserId());
        accountType = AccountHelper.getAccountType(getUserId());

        hasSignInFlag = AccountHelper.hasSignedIn(getUserId(), schoolCode) ? 1 : 0;

        LinearLayoutManager mLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        lv_attendance_video.setLayoutManager(mLayoutManager);
        // itemListener is a field initializer, so it is already built at this point and the rows
        // get a live listener.
        dayDetailAdapter = new AttendanceDayAdapter(this, itemListener);
        lv_attendance_video.setAdapter(dayDetailAdapter);
        View headerView = LayoutInflater.from(this).inflate(R.layout.layout_include_attendance_date_detail_header, null, false);
        dayDetailAdapter.addHeaderView(headerView);
        attendanceUsernameView = (TextView) headerView.findViewById(R.id.tv_attendance_username);
        attendanceTimeView = (TextView) headerView.findViewById(R.id.tv_attendance_time);
        headerLayout = (RelativeLayout) headerView.findViewById(R.id.layout_attendance);
        // Hidden until onDataLoaded, so no empty name or date shows while the load runs.
        // showEmptyView hides it again.
        headerLayout.setVisibility(View.GONE);

        ((AttendanceDayPresenter) getPresenter()).loadDayDetail(schoolCode, userCode, dayAttendance.getDateStr(), classCode, termYear, termType, accountType, hasSignInFlag);

    }

    /**
     * Requires attendanceHome to have been set by onDataLoaded. It fills the header name and
     * builds the full date as year年month月day日 through AppUtil.getSpannableTextView. It then
     * appends the day's logs and passes them, the kq state and firstKqInfo to the adapter.
     */
    private void fillDayDetail() {
        attendanceUsernameView.setText(attendanceHome.getTrueName());
        SpannableString dayTitle = AppUtil.getSpannableTextView(dayAttendance.getYear()+"年"+dayAttendance.getMonth()+"月"+dayAttendance.getDay()+"日", 0, 0, false, false);
        attendanceTimeView.setText(dayTitle);
        logList.addAll(attendanceHome.getLogList());
        dayDetailAdapter.setDataList(logList);
        dayDetailAdapter.setKqState(attendanceHome.getKqState());
        dayDetailAdapter.setFirstKqInfo(firstKqInfo);
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void onDataLoaded(String firstKqInfo, List<AttendanceHome> attendanceHomes) {
        this.firstKqInfo = firstKqInfo;
        noData.setVisibility(View.GONE);
        headerLayout.setVisibility(View.VISIBLE);
        // Only the first element is used, and an empty list throws IndexOutOfBoundsException here.
        // A result with no entries must come through showEmptyView instead.
        attendanceHome = attendanceHomes.get(0);
        List<LogList> logList = attendanceHomes.get(0).getLogList();
        attendanceHome.setLogList(logList);
        fillDayDetail();
    }

    /**
     * View-contract callback that opens the given URL in SingVideoH5Act.
     */
    @Override
    public void openVideo(String videoUrl) {
        SingVideoH5Act.start(this, videoUrl);
    }

    /**
     * Reverses onDataLoaded's visibility changes: the no-data text is shown and the header is
     * hidden.
     */
    @Override
    public void showEmptyView() {
        super.showEmptyView();
        noData.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
    }

    public AttendanceDayPresenter initPresenter() {
        return new AttendanceDayPresenter(this, this);
    }


    /**
     * Receives row and image taps from AttendanceDayAdapter; mediatype is compared against
     * AttendanceMediaType values.
     */
    AttendanceAdapterCallbacks.ItemClickListener itemListener = new AttendanceAdapterCallbacks.ItemClickListener(){

        @Override
        public void onItemClick(View view, LogList logList, int mediatype) {
            // For the Denghong type, the presenter gets the dp screen size plus three values from
            // the log entry. Any other type plays through AttendanceVideoPlayerAct.
            if(mediatype==AttendanceMediaType.VIDEO_DENGHONG.getValue()){
                ((AttendanceDayPresenter) getPresenter()).requestDenghongVideo(screenHeight,screenWidth,logList.getDengHoneMac(),logList.getDenghongCNo(),logList.getCardDayTime());
            }else{
                String mathid = logList.getMathId();
                // A sign of "0" counts as entering and any other value as not; a null sign throws
                // here.
                boolean isEnter = logList.getSign().equals("0");
                String date = logList.getUnixTime();
                // The player needs both MathId and UnixTime. If either is empty, a toast is shown
                // and nothing opens.
                if(StringUtils.isEmpty(mathid)||StringUtils.isEmpty(date)){
                    CommonToast.showToast(context, R.drawable.bg_prompt_tip, "参数错误，无法播放，请联系管理员");
                    return;
                }
                AttendanceVideoPlayerAct.start(context, mathid, isEnter, date);
            }
        }

        @Override
        public void onImagesClick(View view, ArrayList<String> photos) {
            // Opens the photo viewer over the tapped entry's photo list, starting at index 0.
            SSTPhotoViewAct.start(context,"",null,photos,0,true,false);
        }
    };
}
