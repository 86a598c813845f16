/*
 * Shows the online homework tab as a teacher view or a student view. The choice is made once in
 * newPresenter from AppPathUtil.isTeacher and then reused in setup, reloads and the display
 * callbacks. MissionOnlinePresenter loads the data and calls back through the
 * MissionOnlineContract.View methods, which toggle the bound layouts, and the click handlers read
 * the presenter's current mission, submitted work, image list and learning list. Pull-to-refresh,
 * a RESULT_OK from the mission display or publish screens, and a preference flag checked in
 * onResume all run the same loadData call. Publishing chains two activities: class selection under
 * request 9, then the publish screen under request 80.
 */
package com.elbevik.app.sst.module.frame.view.fragment;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.helper.CommonHelper;

import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.android.common.widget.RemindView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.AppPathUtil;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.base.BaseFragment2;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.account.helper.AccountHelper;
import com.elbevik.app.sst.module.common.view.activity.BrowserViewAct;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.activity.XiaoXueSelectClassAct;
import com.elbevik.app.sst.module.frame.presenter.MissionOnlineContract;
import com.elbevik.app.sst.module.frame.presenter.MissionOnlinePresenter;
import com.elbevik.app.sst.module.frame.view.activity.MainFrameAct;
import com.elbevik.app.sst.homework.model.Learning;
import com.elbevik.app.sst.homework.model.StudyTrack;
import com.elbevik.app.sst.module.homework.view.adapter.MissionLearningAdapter;
import com.elbevik.app.sst.module.homework.view.activity.HappyLearningAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionDisplayAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionPublishAct;
import com.elbevik.app.sst.module.homework.view.activity.MissionRecordAct;
import com.elbevik.app.sst.module.homework.view.activity.PublishedMissionDetailAct;
import com.elbevik.app.sst.module.portal.view.activity.PortalMainAct;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 作业在线
 */
public class MissionOnlineFragment extends BaseFragment2 implements OnRefreshListener, MissionOnlineContract.View {
    public static final int STATE_FIRST = 1;
    public static final int STATE_SECOND = 2;
    /**
     * Request code for MissionDisplayAct, matched in onActivityResult; its value 3 stays apart
     * from the literal codes 9 and 80 used for the publishing chain.
     */
    public static final int REQUEST_MISSION_DISPLAY = 3;
    @BindView(R.id.ib_head_back)
    ImageButton headLeft;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.btn_head_right)
    Button headRight;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    ScrollView svRefresh;
    @BindView(R.id.layout_operation_guide)
    View layoutOperationGuide;
    @BindView(R.id.tv_mission_operate_guide)
    TextView tvOperateGuide;

    @BindView(R.id.layout_missiont_no_record)
    View layoutMissionNoRecord;
    @BindView(R.id.tv_mission_type)
    TextView tvType;
    @BindView(R.id.tv_mission_remind_one)
    TextView tvRemindOne;
    @BindView(R.id.tv_mission_remind_two)
    TextView tvRemindTwo;
    @BindView(R.id.tv_mission_publish)
    TextView tvPublish;

    @BindView(R.id.layout_mission_current)
    View layoutMissionCurrent;
    @BindView(R.id.tv_mission_teacher)
    TextView tvTeacher;
    @BindView(R.id.tv_mission_participater)
    TextView tvParticipater;
    @BindView(R.id.tv_mission_need_explain)
    TextView tvNeedExplain;
    @BindView(R.id.tv_mission_count)
    TextView tvCount;
    @BindView(R.id.bv_count)
    RemindView bvCount;
    @BindView(R.id.iv_mission_state)
    ImageView ivState;
    @BindView(R.id.tv_mission_content)
    TextView tvContent;
    @BindView(R.id.tv_mission_time)
    TextView tvTime;
    @BindView(R.id.lauout_mission_cover)
    View layoutMissionCover;
    @BindView(R.id.iv_mission_cover)
    ImageView ivCover;
    @BindView(R.id.layout_mission_audio)
    View layoutMissionAudio;
    @BindView(R.id.iv_mission_audio_cover)
    ImageView ivAudioCover;
    @BindView(R.id.layout_mission_video)
    View layoutMissionVideo;
    @BindView(R.id.iv_mission_video_cover)
    ImageView ivVideoCover;
    @BindView(R.id.iv_mission_play)
    ImageView ivPlay;
    @BindView(R.id.layout_mission_need_explain)
    View layoutNeedExplain;
    @BindView(R.id.layout_mission_no_more)
    View layoutMissionNoMore;
    @BindView(R.id.layout_mission_count)
    View layoutMissionCount;
    @BindView(R.id.iv_mission_type)
    ImageView ivType;
    @BindView(R.id.tv_mission_record_text)
    TextView tvRecordText;
    @BindView(R.id.iv_mission_record_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_mission_record_content)
    TextView tvRecordContent;
    @BindView(R.id.tv_mission_record_time)
    TextView tvRecordTime;
    @BindView(R.id.tv_mission_more_record)
    TextView tvRecordMore;
    @BindView(R.id.layout_mission_record)
    View layoutMissionRecord;
    @BindView(R.id.tv_mission_learning)
    TextView tvLearning;
    @BindView(R.id.gv_mission_learning)
    CustomGridView gvLearning;

    /**
     * One player per fragment: tapping the audio cover toggles it, and onDestroyView stops it if
     * it is still playing.
     */
    private AudioPlayer audioPlayer = new AudioPlayer();
    /**
     * userId and orgId are read from preferences in newPresenter and passed unchanged to every
     * loadData call in this class.
     */
    private String userId;
    private String orgId;
    /**
     * True when AppPathUtil.isTeacher reported a teacher; it chooses between the teacher and
     * student variants of the texts, badges and layouts.
     */
    private boolean isMyMission;

    /**
     * Created lazily by the first refreshLearningGrid call and reused after that.
     */
    private MissionLearningAdapter learningAdapter;

    /**
     * Delegates to newPresenter, which also fills userId, orgId and isMyMission as a side effect
     * before the presenter is built.
     */
    @Override
    public MvpContract.PresenterLifecycle createPresenterView() {
        return newPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fgmt_maintab_mission_work;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        headTitle.setText("在线学习");
        headLeft.setImageResource(R.drawable.nav_portal_bg_xiaoxue);
        headRight.setText("发作业");

        // isMyMission is assigned only in newPresenter, so this branch takes the teacher path only
        // if the presenter was created before initView; otherwise the field keeps Java's default
        // false and the student layout is built.
        if (isMyMission) {
            // The role id is read only in the teacher branch, and only to decide whether the
            // publish entries are offered.
            int roleId = AccountHelper
                    .getRoleId(getAppPreferences()
                    );
            // Teacher view: the unread badge and the latest-record area are hidden, and the
            // no-record texts explain how to publish electronic homework.
            tvCount.setText("我发布的作业");
            bvCount.setVisibility(View.GONE);
            layoutMissionRecord.setVisibility(View.GONE);
            tvRecordText.setVisibility(View.GONE);
            if (roleId == 6) {
                //角色为6时隐藏发作业按钮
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

        // The back button leads to the portal, so it is shown only when AccountHelper.isShowPortal
        // is true.
        headLeft.setVisibility(AccountHelper
                .isShowPortal(getAppPreferences())
                ? View.VISIBLE : View.GONE);

        swipeToLoadLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; loading more is turned off.
        swipeToLoadLayout.setLoadMoreEnabled(false);
        // The refresh listener is attached first, so any refresh that autoRefreshLayout starts
        // reaches onRefresh and loadData.
        CommonHelper.autoRefreshLayout(swipeToLoadLayout);
    }

    @Override
    protected void initEvent() {
        // Clicks that FastClickUtils.isFastClick flags are ignored here and in the other guarded
        // handlers, so a double tap does not open two screens.
        headLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    PortalMainAct.start(context);
                }
            }
        });
        // The header button and tvPublish start the same multi-select class selection under
        // request 9; onActivityResult turns its result into the publish screen.
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, XiaoXueSelectClassAct.class);
                    intent.putExtra("isMultiSelect", true);
                    intent.putExtra("selectType", "学生考勤");
                    startActivityForResult(intent, 9);
                }
            }
        });
        tvPublish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, XiaoXueSelectClassAct.class);
                    intent.putExtra("isMultiSelect", true);
                    intent.putExtra("selectType", "学生考勤");
                    startActivityForResult(intent, 9);
                }
            }

        });
        layoutMissionCurrent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Nothing happens until the presenter holds a current mission.
                    if (((MissionOnlinePresenter) getPresenter()).getCurrentMission() != null) {
                        // Opening the mission hides the unread badge and updates the main tab
                        // badge through MainFrameAct, the same call that onResume and the homework
                        // circle entry make.
                        bvCount.setVisibility(View.GONE);
                        ((MainFrameAct) getActivity()).updateTabBadge(20);
                        // A student whose submitted work has a non-empty id opens the detail with
                        // both the mission id and the work id. Teachers, and students with no
                        // submission, pass null as the work id.
                        if (((MissionOnlinePresenter) getPresenter()).getSubmittedWork() != null && !isMyMission
                                && !StringUtils.isEmpty(((MissionOnlinePresenter) getPresenter()).getSubmittedWork().getId())) {
                            PublishedMissionDetailAct.start(context,
                                    ((MissionOnlinePresenter) getPresenter()).getCurrentMission().getId(),
                                    ((MissionOnlinePresenter) getPresenter()).getSubmittedWork().getId());
                        } else {
                            PublishedMissionDetailAct.start(context,
                                    ((MissionOnlinePresenter) getPresenter()).getCurrentMission().getId(), null);
                        }
                    }
                }
            }
        });
        // Opens the homework circle under REQUEST_MISSION_DISPLAY, and onActivityResult reloads
        // when it returns RESULT_OK. The badge is cleared first, as in the current-mission
        // handler.
        layoutMissionCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    bvCount.setVisibility(View.GONE);
                    ((MainFrameAct) getActivity()).updateTabBadge(20);
                    Intent intent = new Intent(context, MissionDisplayAct.class);
                    startActivityForResult(intent, REQUEST_MISSION_DISPLAY);
                }
            }
        });
        // No fast-click guard here: a tap while audio is playing stops it, and a tap while it is
        // idle plays the mission's sound URL with ivAudioCover passed to the player.
        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MissionOnlinePresenter) getPresenter()).getCurrentMission() != null) {
                    if (audioPlayer.isPlaying()) {
                        audioPlayer.stop(true);
                    } else {
                        audioPlayer.play(((MissionOnlinePresenter) getPresenter()).getCurrentMission().getSoundUrl(),
                                ivAudioCover, false);
                    }
                }
            }
        });
        // Starts the video player with the current mission's video URL. The other two arguments
        // are null.
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (((MissionOnlinePresenter) getPresenter()).getCurrentMission() != null) {
                    VideoPlayerAct.start(context, ((MissionOnlinePresenter) getPresenter()).getCurrentMission().getVideoUrl(), null, null);
                }
            }
        });
        // Opens the study record list, which needs no current mission.
        tvRecordMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MissionRecordAct.start(context);
            }
        });
        // Opens the operation guide page in the in-app browser activity. The three boolean flags
        // are passed through as-is.
        tvOperateGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BrowserViewAct.start(context, "http://www.school-portal.example/help/study.htm", "操作指南", false, true, false);
            }
        });
        // The grid position is used as an index into the presenter's learning list, the same list
        // the adapter was built over in refreshLearningGrid, so a position maps to the item shown
        // at it.
        gvLearning.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    Learning learning = (Learning) ((MissionOnlinePresenter) getPresenter()).getLearningList().get(position);
                    HappyLearningAct.start(context, learning.getAppName(), learning.getAppUrl(), false, learning.getAppType(), false);
                }
            }
        });

        // Opens the photo viewer at index 0 over the presenter's image list in view mode, using a
        // fixed image root directory.
        ivCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(context, SSTPhotoViewAct.class);
                    // The cast to ArrayList makes putExtra resolve to its Serializable overload,
                    // because a plain List reference matches no putExtra overload.
                    intent.putExtra("imgPaths", (ArrayList) ((MissionOnlinePresenter) getPresenter()).getImageList());
                    intent.putExtra("imageRootDir", "/demoapp/APP/medias/image/");
                    intent.putExtra("isView", true);
                    intent.putExtra("currentIndex", 0);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // A RESULT_OK from the homework circle reloads, so changes made there show up on this
            // tab.
            case REQUEST_MISSION_DISPLAY://从作业圈返回
                if (resultCode == Activity.RESULT_OK) {
                    ((MissionOnlinePresenter) getPresenter()).loadData(41, userId, orgId, isMyMission);
                }
                break;
            case 9://选择班级（发布作业）
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The class selection returns its picks as a serializable list under
                    // chooseDatas, and that list is forwarded unchanged to the publish screen.
                    List mDatas = (List) data.getSerializableExtra("chooseDatas");
                    // An empty selection shows a failure toast instead of opening the publish
                    // screen.
                    if (!StringUtils.isEmpty(mDatas)) {
                        Intent intent = new Intent(context, MissionPublishAct.class);
                        intent.putExtra("chooseDatas", (Serializable) mDatas);
                        // Request 80 is handled below, where a RESULT_OK reloads the tab so the
                        // new homework appears.
                        startActivityForResult(intent, 80);
                    } else {
                        showToast("班级选择失败");
                    }
                }
                break;
            case 80://发作业
                if (resultCode == Activity.RESULT_OK) {
                    ((MissionOnlinePresenter) getPresenter()).loadData(41, userId, orgId, isMyMission);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reads the account ids and the teacher role before building the presenter. The fields set
     * here are reused by initView and by every later loadData call, so this must run first.
     */
    public MissionOnlinePresenter newPresenter() {
        userId = AccountHelper
                .getUserId(getAppPreferences()
                );
        orgId = AccountHelper
                .getOrgId(getAppPreferences()
                );
        isMyMission = AppPathUtil.isTeacher(context);
        return new MissionOnlinePresenter(this, appContext, isMyMission, userId, orgId);
    }

    @Override
    public void onResume() {
        // The isXiaoXueRead flag is consumed once. When it is true, the tab reloads, the tab badge
        // is updated, and the flag is written back to false so the next resume does not reload
        // again.
        boolean isXiaoXueRead = getAppPreferences()
                .getBoolean("isXiaoXueRead", false);
        if (isXiaoXueRead) {
            ((MissionOnlinePresenter) getPresenter()).loadData(41, userId, orgId, isMyMission);
            ((MainFrameAct) getActivity()).updateTabBadge(20);
            getAppPreferences()
                    .edit()
                    .putBoolean("isXiaoXueRead", false)
                    .commit();
        }
        super.onResume();
    }

    /**
     * Pull-to-refresh reloads with the same arguments as every other reload in this class.
     */
    @Override
    public void onRefresh() {
        ((MissionOnlinePresenter) getPresenter()).loadData(41, userId, orgId, isMyMission);
    }

    @Override
    public void onDestroyView() {
        // Stops the audio before the view goes away, because the player is tied to ivAudioCover,
        // which belongs to the destroyed view.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop(true);
        }
        super.onDestroyView();
    }

    /**
     * Reports whether the fragment is still attached, so the presenter can tell if the view
     * callbacks are still useful.
     */
    @Override
    public boolean isActive() {
        return isAdded();
    }

    /**
     * Called after loading: scrolls back to the top and ends the pull-to-refresh spinner.
     */
    @Override
    public void resetScrollAndRefresh() {
        svRefresh.scrollTo(0, 0);
        swipeToLoadLayout.setRefreshing(false);
    }

    /**
     * On success, a teacher sees the publish total, for example count 5 gives "你已发布了5份作业", with
     * the submit icon hidden. A student sees a badge with the count, and a count of 0 hides it
     * while 3 shows "3". On failure only the badge is hidden.
     */
    @Override
    public void showPublishCount(boolean isSuccess, int count) {
        if (isSuccess) {
            if (isMyMission) {
                ivState.setVisibility(View.GONE);
                tvParticipater.setVisibility(View.VISIBLE);
                tvCount.setText("你已发布了" + count + "份作业");
                bvCount.setVisibility(View.GONE);
            } else {
                ivState.setVisibility(View.VISIBLE);
                tvParticipater.setVisibility(View.GONE);
                tvCount.setText("老师布置的作业");
                bvCount.setText(count + "");
                bvCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);
            }
        } else {
            bvCount.setVisibility(View.GONE);
        }
    }

    @Override
    public void showSubmitState(boolean isSubmit) {
        // Chooses the submitted or not-submitted icon. showMissionType can hide the icon again for
        // text missions.
        ivState.setImageResource(isSubmit ? R.drawable.icon_submit : R.drawable.icon_submit_not);
    }

    /**
     * On success the current mission is shown and the need-explain block is hidden. Only
     * showMissionType can show that block again, so a teacher's text mission shows its explanation
     * only if showMissionType runs after this call.
     */
    @Override
    public void showMissionContent(boolean isSuccess) {
        if (isSuccess) {
            layoutMissionCurrent.setVisibility(View.VISIBLE);
            layoutMissionNoMore.setVisibility(View.GONE);
            layoutNeedExplain.setVisibility(View.GONE);
        } else {
            layoutMissionCurrent.setVisibility(View.GONE);
            layoutMissionNoMore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showContent(String data) {
        // A null or empty body becomes "", so setTextByHtml never receives null, and the content
        // view is hidden in that case.
        String tmpData = data;
        if (StringUtils.isEmpty(tmpData)) {
            tmpData = "";
        }
        AppUtil.setTextByHtml(context, tvContent, "", tmpData);
        // The teacher's name comes from the presenter's current mission, not from the data
        // argument.
        tvTeacher.setText(((MissionOnlinePresenter) getPresenter()).getCurrentMission().getTrueName());
        tvContent.setVisibility(StringUtils.isEmpty(tmpData) ? View.GONE : View.VISIBLE);
    }

    /**
     * PHOTO uses the type's own name as its label, and AUDIO and VIDEO use fixed labels. Every
     * other value, null included since the checks use ==, falls to the text branch.
     */
    @Override
    public void showMissionType(MissionPublishType type) {
        int resId;
        if (type == MissionPublishType.PHOTO) {
            resId = R.drawable.btn_send_photo;
            tvType.setText(type.getName());
        } else if (type == MissionPublishType.AUDIO) {
            resId = R.drawable.btn_send_record;
            tvType.setText("朗读作业");
        } else if (type == MissionPublishType.VIDEO) {
            resId = R.drawable.btn_send_video;
            tvType.setText("视频作业");
        } else {
            resId = R.drawable.btn_send_written;
            tvType.setText("文字作业");
            // Text missions hide the submit-state icon, and only a teacher sees the need-explain
            // block.
            ivState.setVisibility(View.GONE);
            layoutNeedExplain.setVisibility(isMyMission ? View.VISIBLE : View.GONE);
        }
        ivType.setImageResource(resId);
    }

    @Override
    public void showParticipants(int count) {
        // For example, a count of 4 gives "已有4人参与".
        tvParticipater.setText("已有" + count + "人参与");
    }

    @Override
    public void showTime(String data) {
        tvTime.setText(data);
    }

    @Override
    public void showNeedExplain(String data) {
        tvNeedExplain.setText(data);
    }

    /**
     * Only image missions show the cover, which is loaded with the large uncompressed image
     * options.
     */
    @Override
    public void showCover(boolean isImgType, String data) {
        if (isImgType) {
            layoutMissionCover.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(data, ivCover, ImageOptionsUtil.optImageBigUncompressed());
        } else {
            layoutMissionCover.setVisibility(View.GONE);
        }
    }

    /**
     * When the cover URL is empty, the loader is given the mission's video URL instead, so the
     * thumbnail then comes from that URL.
     */
    @Override
    public void showVideoCover(boolean isVideoType, String data) {
        if (isVideoType) {
            layoutMissionVideo.setVisibility(View.VISIBLE);
            String url = ((MissionOnlinePresenter) getPresenter()).getCurrentMission().getVideoUrl();
            if (!StringUtils.isEmpty(data)) {
                ImageLoader.getInstance().displayImage(data, ivVideoCover, ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(url, ivVideoCover, ImageOptionsUtil.optImageBig());
            }
        } else {
            layoutMissionVideo.setVisibility(View.GONE);
        }
    }

    @Override
    public void showRecordCount(int count) {
        // For example, a count of 12 gives "更多12条内容".
        tvRecordMore.setText("更多" + count + "条内容");
    }

    @Override
    public void showRecordState(boolean isListEmpty) {
        // When the list is not empty, the record layout is shown and the no-record layout is
        // hidden. When it is empty, the reverse happens.
        if (!isListEmpty) {
            layoutMissionRecord.setVisibility(View.VISIBLE);
            layoutMissionNoRecord.setVisibility(View.GONE);
        } else {
            layoutMissionRecord.setVisibility(View.GONE);
            layoutMissionNoRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * On success the text and time come from the StudyTrack, and the icon is loaded only when its
     * URL is non-empty, so otherwise ivIcon keeps whatever it showed before. On failure the texts
     * are cleared and the default lion icon is set.
     */
    @Override
    public void showLatestRecord(boolean isSuccess, StudyTrack model) {
        if (isSuccess) {
            String iconUrl = model.getAppIcon();
            tvRecordContent.setText(model.getContext());
            tvRecordTime.setText(model.getCreateTime());
            if (!StringUtils.isEmpty(iconUrl)) {
                ImageLoader.getInstance().displayImage(iconUrl, ivIcon, ImageOptionsUtil.optImageSmallUncompressed());
            }
        } else {
            tvRecordContent.setText("");
            tvRecordTime.setText("");
            ivIcon.setImageResource(R.drawable.btn_study_app_lion);
        }
    }

    /**
     * The first call builds the adapter over the presenter's learning list and attaches it to the
     * grid. Later calls only notifyDataSetChanged, reusing the list given to the adapter when it
     * was built.
     */
    @Override
    public void refreshLearningGrid() {
        if (learningAdapter == null) {
            learningAdapter = new MissionLearningAdapter(context, ((MissionOnlinePresenter) getPresenter()).getLearningList());
            gvLearning.setAdapter(learningAdapter);
        } else {
            learningAdapter.notifyDataSetChanged();
        }
    }

}
