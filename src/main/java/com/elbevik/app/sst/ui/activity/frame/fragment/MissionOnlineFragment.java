/*
 * Builds the online-learning homework home screen, which adapts to a teacher or a student client
 * and shows the newest homework, a grid of learning apps and, for students, the latest study-track
 * record. A pull-to-refresh starts a chain of up to three requests through syncMissionHome, each
 * issued from the previous one's success or error callback: the homework list, then the learning
 * apps, then for students the study track. Every branch of the chain ends by closing the refresh
 * indicator. onLoadSuccess fills the views and stores currentMission, studentInfo and
 * currentRecord, which the click handlers read later. Publishing goes through a class picker and
 * then a publish screen via activity results, and a successful publish or a changed mission list
 * reloads the chain.
 */
package com.elbevik.app.sst.ui.activity.frame.fragment;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.android.common.widget.RemindView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.base.BaseAppFragment;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.model.mission.MissionDetail;
import com.elbevik.app.sst.homework.model.MissionRecord;
import com.elbevik.app.sst.model.mission.StudentInfo;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.elbevik.app.sst.ui.activity.common.BrowserViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.activity.SelectClassAct;
import com.elbevik.app.sst.ui.activity.learningonline.HappyLearningAct;
import com.elbevik.app.sst.ui.activity.mission.MissionDisplayAct;
import com.elbevik.app.sst.ui.activity.mission.MissionPublishAct;
import com.elbevik.app.sst.ui.activity.mission.MissionRecordAct;
import com.elbevik.app.sst.ui.activity.mission.PublishedMissionDetailAct;
import com.elbevik.app.sst.ui.activity.portal.PortalMainAct;
import com.elbevik.app.sst.ui.adapter.mission.LearningGridAdapter;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

/**
 * 描述：作业主页
 */

public class MissionOnlineFragment extends BaseAppFragment {
    /**
     * Internal sync code for the learning-app list; it selects the API name in getApiUrl and a
     * branch in onLoadSuccess, and is never used to start an activity.
     */
    public static final int REQUST_CODE_LEARNING_APP = 2;

    /**
     * Internal sync code for the study-track request, which only the student chain reaches;
     * getObject gives it the same user, page size 1 and page index 1 parameters as the homework
     * list.
     */
    public static final int REQUST_CODE_STUDY_TRACK = 1;

    /**
     * Activity request code for the mission list screen; a RESULT_OK answer in onActivityResult
     * reloads the home data.
     */
    public static final int REQUEST_CODE_VIEW_MISSIONS = 3;

    /**
     * Fields marked with ViewInject are looked up by id in the inflated layout, so they stay null
     * until that injection has run and must not be touched earlier.
     */
    @ViewInject(R.id.iv_type)
    private ImageView ivType;

    @ViewInject(R.id.tv_type)
    private TextView tvType;

    /**
     * Submission state icon, used only on the student side; onLoadSuccess hides it for teachers
     * and for text homework, and createTempMissions picks its image from the submitted flag.
     */
    @ViewInject(R.id.iv_state)
    private ImageView ivState;

    /**
     * Shown only for teachers, with the participant count of the newest homework.
     */
    @ViewInject(R.id.tv_participater)
    private TextView tvParticipater;

    @ViewInject(R.id.tv_teacher)
    private TextView tvTeacher;

    @ViewInject(R.id.tv_time)
    private TextView tvTime;

    @ViewInject(R.id.tv_content)
    private TextView tvContent;

    /**
     * Second publish entry besides the header button; both call goPublish, and both are hidden for
     * students and for teachers whose cached identity is 6.
     */
    @ViewInject(R.id.tv_publish)
    private TextView tvPublish;

    /**
     * Keeps its previous text when the study-track total is 0, since onLoadSuccess only rewrites
     * it for a non-zero total.
     */
    @ViewInject(R.id.tv_record_more)
    private TextView tvRecordMore;

    @ViewInject(R.id.tv_operate_guide)
    private TextView tvOperateGuide;

    @ViewInject(R.id.iv_play)
    private ImageView ivPlay;

    /**
     * Cover image block, visible only when the newest homework has a photo URL that yields at
     * least one image.
     */
    @ViewInject(R.id.layout_mission_cover)
    private View layoutMissionCover;

    @ViewInject(R.id.iv_cover)
    private ImageView ivCover;

    /**
     * Shown only for a teacher viewing text-type homework; every successful homework load hides it
     * first.
     */
    @ViewInject(R.id.layout_need_explain)
    private View layoutNeedExplain;

    @ViewInject(R.id.tv_need_explain)
    private TextView tvNeedExplain;

    /**
     * Grid backed by learningAdapter over learningData, so item positions map directly to that
     * list.
     */
    @ViewInject(R.id.gv_learning)
    private CustomGridView gvLearning;

    @ViewInject(R.id.tv_learning)
    private TextView tvLearning;

    @ViewInject(R.id.layout_operation_guide)
    private View layoutOperationGuide;

    /* 作业记录 */
    @ViewInject(R.id.layout_mission_record)
    private View layoutMissionRecord;

    @ViewInject(R.id.tv_record_text)
    private TextView tvRecordText;

    @ViewInject(R.id.iv_icon)
    private ImageView ivIcon;

    @ViewInject(R.id.tv_record_content)
    private TextView tvRecordContent;

    @ViewInject(R.id.tv_record_time)
    private TextView tvRecordTime;

    @ViewInject(R.id.layout_mission_video)
    private View layoutMissionVideo;

    @ViewInject(R.id.iv_video_cover)
    private ImageView ivVideoCover;

    /* 视频音频 */
    @ViewInject(R.id.layout_mission_audio)
    private View layoutMissionAudio;

    @ViewInject(R.id.iv_audio_cover)
    ImageView ivAudioCover;

    @ViewInject(R.id.layout_mission_count)
    private View layoutMissionCount;

    @ViewInject(R.id.tv_count)
    private TextView tvCount;

    /**
     * Count badge for students; it shows TotalItemCount and is hidden when that is 0, when the
     * homework load fails, or when the user opens the current homework or the mission list.
     */
    @ViewInject(R.id.bv_count)
    RemindView bvCount;

    /* 无记录 */
    @ViewInject(R.id.layout_mission_no_record)
    View layoutMissionNoRecord;

    @ViewInject(R.id.tv_remind_one)
    private TextView tvRemindOne;

    @ViewInject(R.id.tv_remind_two)
    private TextView tvRemindTwo;

    /**
     * User id read from AccountCache in processLogic and sent as userid by getObject; it is unset
     * before processLogic runs.
     */
    private String userCode;

    /**
     * Newest study-track record from the last successful track load; createStudyTracks fills its
     * tracks from a nested list string.
     */
    private MissionRecord currentRecord;

    @ViewInject(R.id.layout_mission_no_more)
    View layoutMissionNoMore;

    /* 最近作业 */
    @ViewInject(R.id.layout_mission_current)
    View layoutMissionCurrent;

    private LearningGridAdapter learningAdapter;

    /**
     * Pull-to-refresh container whose listener starts the load chain.
     */
    @ViewInject(R.id.svRefresh)
    PullToRefreshScrollView svRefresh;

    @ViewInject(R.id.head_left)
    private ImageButton headLeft;

    @ViewInject(R.id.head_title)
    private TextView headTitle;

    @ViewInject(R.id.head_right)
    private Button headRight;

    /**
     * Holds at most one URL, the first cover image of the newest homework, for the photo viewer;
     * it is cleared only when a new cover is found.
     */
    private List<String> imageUrls = new ArrayList<String>();

    /**
     * Shared by reference with learningAdapter, so it is cleared and refilled in place rather than
     * replaced.
     */
    List<Learning> learningData = new ArrayList<Learning>();

    /**
     * Newest homework shown in the current block; the detail, audio and video click handlers read
     * its id and media URLs from it.
     */
    MissionDetail currentMission;

    /**
     * First entry of the student homework list; set only on the student side and used to pass
     * userMissionId when the detail screen opens.
     */
    StudentInfo studentInfo;

    /**
     * Decided once in processLogic from the app config; it picks API names, JSON model types and
     * which views are shown.
     */
    boolean isTeacher;

    a_2 audioPlayer = new a_2();

    @Override
    protected View setContentView(LayoutInflater inflater, ViewGroup container,
                                  Bundle savedInstanceState) {
        return inflater.inflate(2130903159, null);
    }

    @Override
    protected void initEvent() {
        // The header, publish, current-homework, mission-count, grid and cover handlers skip their
        // action when FastClickUtils reports a fast click; the audio, video, record-more and guide
        // handlers have no such check.
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity, PortalMainAct.class);
                    mActivity.startActivity(intent);
                }
            }
        });

        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!FastClickUtils.isFastClick()) {
                    goPublish();
                }
            }
        });

        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!FastClickUtils.isFastClick()) {
                    goPublish();
                }
            }
        });

        layoutMissionCurrent.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(mActivity,
                            PublishedMissionDetailAct.class);
                    // A student with a non-empty studentInfo id also sends userMissionId, while a
                    // teacher sends only missionId; the badge is hidden once the detail screen is
                    // started.
                    if (null != studentInfo && !isTeacher
                            && !StringUtils.isEmpty(studentInfo.getId())) {
                        intent.putExtra("userMissionId", studentInfo.getId());
                    }
                    intent.putExtra("missionId", currentMission.getId());
                    startActivity(intent);
                    bvCount.setVisibility(View.GONE);
                }
            }

        });

        layoutMissionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                if (!FastClickUtils.isFastClick()) {
                    // The badge is hidden before the list opens; the request code lets a RESULT_OK
                    // return trigger a reload.
                    bvCount.setVisibility(View.GONE);
                    Intent intent = new Intent(mActivity,
                            MissionDisplayAct.class);
                    startActivityForResult(intent, REQUEST_CODE_VIEW_MISSIONS);
                }
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player's state check picks between its two calls; the same check-and-call
                // pair also runs in onDestroy, and the sound URL comes from the homework last
                // shown.
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                } else {
                    audioPlayer.a(currentMission.getSoundUrl(), ivAudioCover,
                            false);
                }
            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the video URL of currentMission, which onLoadSuccess sets; the two
                // trailing arguments are passed as null.
                VideoPlayerAct.start(mActivity, currentMission.getVideoUrl(), null, null);
            }
        });

        svRefresh.setOnRefreshListener(new OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {
                // Pulling from the top, the only mode set in processLogic, restarts the chain at
                // the homework list with sync code 41.
                syncMissionHome(41);
            }
        });

        tvRecordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, MissionRecordAct.class);
                startActivity(intent);
            }
        });

        tvOperateGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the in-app browser on a fixed help page titled 操作指南, with isright set to
                // false.
                Intent intent = new Intent(mActivity, BrowserViewAct.class);
                intent.putExtra("webtitle", "操作指南");
                intent.putExtra("weburl", "http://help.school.example/help/study.htm");
                intent.putExtra("isright", false);
                startActivity(intent);
            }
        });

        gvLearning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // position indexes learningData directly, which matches the grid because the
                    // adapter shares that same list.
                    Learning learning = learningData.get(position);
                    Intent intent = new Intent(mActivity,
                            HappyLearningAct.class);
                    intent.putExtra("webtitle", learning.getAppName());
                    intent.putExtra("weburl", learning.getAppUrl());
                    intent.putExtra("isright", false);
                    intent.putExtra("fromType", learning.getAppType());
                    intent.putExtra("needShowLoading", false);
                    startActivity(intent);
                }
            }
        });

        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Opens the viewer at index 0, the only entry imageUrls ever holds.
                    showImagePreview(0);
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        // Sets up the header and the grid, then switches views between the teacher and student
        // layouts before starting the first refresh.
        headTitle.setText("在线学习");
        headLeft.setImageResource(2130837914);
        headRight.setText("发作业");
        userCode = AccountCache.getUserId(mAppContext);
        learningAdapter = new LearningGridAdapter(mActivity, learningData);
        gvLearning.setAdapter(learningAdapter);
        svRefresh.setMode(Mode.PULL_FROM_START);
        // isTeacher must be set before the first refresh, since getApiUrl and onLoadSuccess branch
        // on it.
        isTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(mActivity);
        if (isTeacher) {
            int identity = AccountCache.getIdentity(mAppContext);
            tvCount.setText("我发布的作业");
            bvCount.setVisibility(View.GONE);
            layoutMissionRecord.setVisibility(View.GONE);
            tvRecordText.setVisibility(View.GONE);
            // A teacher whose cached identity is 6 gets no publish buttons; any other teacher
            // identity shows both.
            if (identity == 6) {
                headRight.setVisibility(View.GONE);
                tvPublish.setVisibility(View.GONE);
            } else {
                headRight.setVisibility(View.VISIBLE);
                tvPublish.setVisibility(View.VISIBLE);
            }
            tvLearning.setText("你的学生都在学");
            tvRemindOne.setText("你还没有发布过电子作业");
            tvRemindTwo.setText("发布电子作业，即时了解作业情况，便于课堂讲解");
            layoutOperationGuide.setVisibility(View.GONE);
        } else {
            tvCount.setText("老师布置的作业");
            bvCount.setVisibility(View.VISIBLE);
            headRight.setVisibility(View.GONE);
            layoutMissionRecord.setVisibility(View.VISIBLE);
            tvPublish.setVisibility(View.GONE);
            tvLearning.setText("同学们都在学");
        }
        // The portal button shows only when AccountLogic reports the portal as open.
        headLeft.setVisibility(AccountLogic.isOpenPortal(mPreferences) ? View.VISIBLE
                : View.GONE);
        // Putting the view into the refreshing state runs the refresh listener, so the first load
        // uses the same path as a manual pull.
        svRefresh.setRefreshing();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Three request codes are handled: 3 from the mission list, 9 from the class picker opened
        // by goPublish, and 51 from the publish screen; other codes are ignored.
        switch (requestCode) {
            case REQUEST_CODE_VIEW_MISSIONS:
                if (resultCode == Activity.RESULT_OK) {
                    syncMissionHome(41);
                }
                break;
            case 9:
                if (resultCode == Activity.RESULT_OK) {
                    if (null != data) {
                        // The picked classes come back as a serializable list under chooseDatas
                        // and are passed on unchanged to the publish screen; a list StringUtils
                        // judges empty shows a failure toast, and a null Intent does nothing.
                        List<?> datas = (List<?>) data
                                .getSerializableExtra("chooseDatas");
                        if (!StringUtils.isEmpty(datas)) {
                            Intent intent = new Intent(mActivity,
                                    MissionPublishAct.class);
                            intent.putExtra("chooseDatas",
                                    (Serializable) datas);
                            // Request code 51 brings the publish result back to the case below,
                            // where RESULT_OK reloads the chain so the new homework appears.
                            startActivityForResult(intent, 51);
                        } else {
                            showToast("班级选择失败");
                        }
                    }
                }
                break;
            case 51:
                if (resultCode == Activity.RESULT_OK) {
                    syncMissionHome(41);
                }
                break;
        }
    }

    /**
     * Nothing is reloaded on resume; data changes only through pull-to-refresh or the activity
     * results above.
     */
    @Override
    public void processResume() {

    }

    @Override
    public void onDestroy() {
        // Runs the same player check-and-call pair as the audio cover tap, before super.onDestroy
        // tears the fragment down.
        if (audioPlayer.c()) {
            audioPlayer.a(true);
        }
        super.onDestroy();
    }

    /**
     * Publishing takes two steps: this opens a multi-select class picker with request code 9, and
     * onActivityResult forwards the chosen classes to the publish screen.
     */
    final void goPublish() {
        Intent intent = new Intent(mActivity, SelectClassAct.class);
        intent.putExtra("isMultiSelect", true);
        intent.putExtra("selectType", "学生考勤");
        startActivityForResult(intent, 9);
    }

    /**
     * The viewer gets the whole imageUrls list, a local root directory for image files, view-only
     * mode and the start index.
     */
    final void showImagePreview(int position) {
        Intent intent = new Intent(mActivity, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", (ArrayList<String>) imageUrls);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", position);
        startActivity(intent);
    }

    /**
     * Code 41 and REQUST_CODE_STUDY_TRACK both ask for page 1 with one item for the current user,
     * so only the newest entry is fetched; any other code, such as the learning-app request, sends
     * an empty object.
     */
    private JSONObject getObject(int requestCode) {
        JSONObject param = new JSONObject();
        if (requestCode == 41) {
            param.put("userid", userCode);
            param.put("pagesize", 1);
            param.put("pageindex", 1);
        } else if (requestCode == REQUST_CODE_STUDY_TRACK) {
            param.put("userid", userCode);
            param.put("pagesize", 1);
            param.put("pageindex", 1);
        }
        return param;
    }

    /**
     * Maps a sync code to an API name; code 41 uses a different list API for teachers and
     * students, and an unknown code yields an empty name.
     */
    private String getApiUrl(int requestCode) {
        String apiName = "";
        if (requestCode == 41) {
            apiName = isTeacher ? "GetHomeWorkList"
                    : "GetUserHomeWorkList";
        } else if (requestCode == REQUST_CODE_STUDY_TRACK) {
            apiName = "GetStudyTrackList";
        } else if (requestCode == REQUST_CODE_LEARNING_APP) {
            apiName = "GetWebAppInfoList";
        }
        return apiName;
    }

    /**
     * Runs one step of the load chain: success hands the response to onLoadSuccess, which starts
     * the next step, and the error branches below move on as well, so one failed request does not
     * stop the rest.
     */
    final void syncMissionHome(final int requestCode) {
        JSONObject param = getObject(requestCode);
        String api = getApiUrl(requestCode);
        request(api, param, new OnSyncListener() {
            @Override
            public void onSyncStart(int syncCode) {

            }

            @Override
            public void onSyncSuccess(int syncCode, String result) {
                onLoadSuccess(requestCode, result);
            }

            @Override
            public void onSyncError(int syncCode) {
                // A failed homework load hides the current block and badge, shows the empty state,
                // and still continues to the learning apps.
                if (requestCode == 41) {
                    bvCount.setVisibility(View.GONE);
                    layoutMissionCurrent.setVisibility(View.GONE);
                    layoutMissionNoMore.setVisibility(View.VISIBLE);
                    syncMissionHome(REQUST_CODE_LEARNING_APP);
                } else if (requestCode == REQUST_CODE_STUDY_TRACK) {
                    // A failed track load is the last step for students, so it closes the refresh
                    // indicator, shows a toast and switches to the no-record state.
                    svRefresh.onRefreshComplete();
                    showToast(getString(2131361891));
                    layoutMissionRecord.setVisibility(View.GONE);
                    layoutMissionNoRecord.setVisibility(View.VISIBLE);
                } else {
                    // The remaining case is the learning-app request: students continue to the
                    // study track even after this failure, and teachers stop here.
                    if (!isTeacher) {
                        syncMissionHome(REQUST_CODE_STUDY_TRACK);
                    } else {
                        svRefresh.onRefreshComplete();
                    }
                }
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    /**
     * Parses one response per sync code and triggers the next step of the chain; the homework and
     * track responses are objects with TotalItemCount and List, while the learning-app response is
     * parsed as a bare JSON array.
     */
    final void onLoadSuccess(int requestCode, String result) {
        if (requestCode == 41) {
            JSONObject json = JSONObject.parseObject(result);
            int totalCount = json
                    .g("TotalItemCount");
            List<MissionDetail> datas;
            // Teachers get MissionDetail items directly; students get StudentInfo items that
            // createTempMissions turns into at most one MissionDetail. With a total of 3, a
            // teacher sees 你已发布了3份作业 and a student sees 3 on the badge.
            if (isTeacher) {
                datas = JSONArray.parseArray(
                        json.getString("List"), MissionDetail.class);
                ivState.setVisibility(View.GONE);
                tvParticipater.setVisibility(View.VISIBLE);
                tvCount.setText("你已发布了" + totalCount + "份作业");
                bvCount.setVisibility(View.GONE);
            } else {
                datas = createTempMissions(JSONArray.parseArray(json
                        .getString("List"), StudentInfo.class));
                ivState.setVisibility(View.VISIBLE);
                tvParticipater.setVisibility(View.GONE);
                tvCount.setText("老师布置的作业");
                bvCount.setText(totalCount + "");
                bvCount.setVisibility(
                        totalCount == 0 ? View.GONE : View.VISIBLE);
            }
            // Only the first item is shown, which is all getObject requests with page size 1.
            if (null != datas && datas.size() != 0) {
                layoutMissionCurrent.setVisibility(View.VISIBLE);
                layoutMissionNoMore.setVisibility(View.GONE);
                layoutNeedExplain.setVisibility(View.GONE);
                currentMission = datas.get(0);
                String content = currentMission.getDescription();
                // An empty description is passed as an empty string and hides tvContent.
                AppUtil.setTextByHtml(mActivity, tvContent, "", StringUtils.isEmpty(content) ? "" : content);
                tvTeacher.setText(currentMission.getTrueName());
                tvContent.setVisibility(StringUtils.isEmpty(content) ? View.GONE
                        : View.VISIBLE);
                // The category selects the icon and label; anything other than photo, audio or
                // video falls to the text case, which also hides the state icon and shows the
                // need-explain block to teachers.
                MissionPublishType type = com.elbevik.app.sst.common.e.a_2
                        .b(currentMission.getCategory());
                int resId;
                if (type == MissionPublishType.PHOTO) {
                    resId = 2130837658;
                    tvType.setText(type.b());
                } else if (type == MissionPublishType.AUDIO) {
                    resId = 2130837660;
                    tvType.setText("朗读作业");
                } else if (type == MissionPublishType.VIDEO) {
                    resId = 2130837662;
                    tvType.setText("视频作业");
                } else {
                    resId = 2130837664;
                    tvType.setText("文字作业");
                    ivState.setVisibility(View.GONE);
                    layoutNeedExplain
                            .setVisibility(isTeacher ? View.VISIBLE : View.GONE);
                }
                ivType.setImageResource(resId);
                int joins = q
                        .a(currentMission.getJoinUserCount(), 0);
                tvParticipater.setText("已有" + joins + "人参与");
                String time = currentMission.getCreateDate();
                // A time string containing a colon is parsed and cut to yyyy-MM-dd; an empty
                // string, or one without a colon, is shown unchanged.
                time = StringUtils.isEmpty(time)
                        ? time
                        : (time.contains(":")
                        ? DateUtils.format(DateUtils.parse(time), "yyyy-MM-dd")
                        : time);
                tvTime.setText(time);
                int needExplains = q
                        .a(currentMission.getNeedExplainedCount(), 0);
                SpannableStringBuilder builder = new SpannableStringBuilder("有"
                        + needExplains + "位同学要求在课堂上重点讲解");
                // The color span starts at index 1, right after the leading 有, so it begins at the
                // count inserted there.
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(2131230908)), 1, q
                        .d(currentMission.getNeedExplainedCount()) + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvNeedExplain.setText(builder);
                String photomUrl = currentMission.getPhotoUrl();
                // imageUrls is replaced only when a first image exists; otherwise the cover block
                // is hidden and the list keeps its earlier content.
                if (!StringUtils.isEmpty(photomUrl)) {
                    currentMission.setImages(com.elbevik.app.sst.common.e.a_2
                            .b(photomUrl));
                    List<String> images = currentMission.getImages();
                    if (images.size() != 0) {
                        String image = images.get(0);
                        layoutMissionCover.setVisibility(View.VISIBLE);
                        imageUrls.clear();
                        imageUrls.add(image);
                        ImageLoader.getInstance().displayImage(image, ivCover, u_2
                                .f());
                    } else {
                        layoutMissionCover.setVisibility(View.GONE);
                    }
                } else {
                    layoutMissionCover.setVisibility(View.GONE);
                }
                if (!q
                        .a(currentMission.getVideoUrl())) {
                    layoutMissionVideo.setVisibility(View.VISIBLE);
                    String videoUrl = currentMission.getVideoUrl();
                    // 视频封面图与视频同名，扩展名为 .jpg
                    StringBuffer buffer = new StringBuffer();
                    // The cover is derived only when the last dot comes after the last slash:
                    // media/clip.mp4 gives media/clip.jpg, while dir.v2/clip has its dot at index
                    // 3 before the slash at 6, leaves the buffer empty and falls back to loading
                    // the video URL itself.
                    int dotIndex = videoUrl.lastIndexOf(".");
                    if (dotIndex > videoUrl.lastIndexOf("/")) {
                        buffer.append(videoUrl.substring(0, dotIndex));
                        buffer.append(".jpg");
                    }
                    if (!StringUtils.isEmpty(buffer.toString())) {
                        ImageLoader.getInstance().displayImage(buffer.toString(),
                                ivVideoCover, ImageOptionsUtil.optImageBig());
                    } else {
                        ImageLoader.getInstance().displayImage(videoUrl, ivVideoCover,
                                ImageOptionsUtil.optImageBig());
                    }
                } else {
                    layoutMissionVideo.setVisibility(View.GONE);
                }
            } else {
                layoutMissionCurrent.setVisibility(View.GONE);
                layoutMissionNoMore.setVisibility(View.VISIBLE);
            }
            // The learning-app request follows whether or not any homework was found.
            syncMissionHome(REQUST_CODE_LEARNING_APP);
        } else if (requestCode == REQUST_CODE_STUDY_TRACK) {
            // The track step is the last one for students, so the indicator is closed before the
            // response is parsed.
            svRefresh.onRefreshComplete();
            JSONObject json = JSONObject.parseObject(result);
            int totalCount = json
                    .g("TotalItemCount");
            if (totalCount != 0) {
                tvRecordMore.setText("更多" + totalCount + "条内容");
            }
            List<MissionRecord> records = JSONArray.parseArray(json
                    .getString("List"), MissionRecord.class);
            if (records.size() != 0) {
                layoutMissionRecord.setVisibility(View.VISIBLE);
                layoutMissionNoRecord.setVisibility(View.GONE);
                // Only the newest record is used; createStudyTracks must run before getTracks,
                // since it fills the tracks from the record's nested list string.
                currentRecord = records.get(0);
                createStudyTracks();
                List<StudyTrack> tracks = currentRecord.getTracks();
                // Only the first track is shown; with no tracks the texts are cleared and a fixed
                // icon replaces any earlier one.
                if (tracks.size() != 0) {
                    StudyTrack track = tracks.get(0);
                    String iconUrl = track.getAppIcon();
                    tvRecordContent.setText(track.getContext());
                    tvRecordTime.setText(track.getCreateTime());
                    // An empty icon URL leaves whatever image ivIcon already had.
                    if (!StringUtils.isEmpty(iconUrl)) {
                        ImageLoader.getInstance().displayImage(iconUrl, ivIcon,
                                ImageOptionsUtil.optImageSmallUncompressed());
                    }
                } else {
                    tvRecordContent.setText("");
                    tvRecordTime.setText("");
                    ivIcon.setImageResource(2130837668);
                }
            } else {
                layoutMissionRecord.setVisibility(View.GONE);
                layoutMissionNoRecord.setVisibility(View.VISIBLE);
            }
        } else if (requestCode == REQUST_CODE_LEARNING_APP) {
            List<Learning> datas = JSONArray.parseArray(result,
                    Learning.class);
            // Clearing before adding keeps repeated refreshes from piling up duplicates; a null or
            // empty result leaves the grid empty.
            learningData.clear();
            if (null != datas && datas.size() != 0) {
                learningData.addAll(datas);
            }
            learningAdapter.notifyDataSetChanged();
            // Only students go on to the study track; for teachers the chain ends here.
            if (!isTeacher) {
                syncMissionHome(REQUST_CODE_STUDY_TRACK);
            } else {
                svRefresh.onRefreshComplete();
            }
        }
    }

    /**
     * 把学生的作业信息转换为作业详情列表
     */
    private List<MissionDetail> createTempMissions(List<StudentInfo> students) {
        // Only the first student entry is converted, so the list holds zero or one item. As side
        // effects it stores studentInfo, sets the state icon from the submitted flag and assigns
        // currentMission even when the conversion returns null.
        List<MissionDetail> missions = new ArrayList<MissionDetail>();
        if (null != students && students.size() > 0) {
            studentInfo = students.get(0);
            ivState
                    .setImageResource(studentInfo.getIsSubmited()
                            ? 2130837864
                            : 2130837865);
            MissionDetail item = e.a(
                    studentInfo.getHomeWorkInfo(), MissionDetail.class);
            currentMission = item;
            if (null != item) {
                // The submitted flag is copied from the student entry onto the detail item, and
                // only non-null items are added.
                item.setIsSubmited(studentInfo.getIsSubmited());
                missions.add(item);
            }
        }
        return missions;
    }

    private void createStudyTracks() {
        // The record carries its tracks as a JSON string, which is parsed here and set only when
        // non-empty, so a null or empty parse leaves the record's existing tracks in place.
        List<StudyTrack> data = JSONArray.parseArray(
                currentRecord.getStudyTrackList(), StudyTrack.class);
        if (null != data && data.size() != 0) {
            currentRecord.setTracks(data);
        }
    }

}
