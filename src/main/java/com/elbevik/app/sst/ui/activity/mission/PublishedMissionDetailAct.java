/*
 * Shows one published homework mission to a teacher or a student, and lets the student submit
 * work, ask for classroom explanation, praise and comment. The role is chosen once in
 * processLogic. Every server call goes through syncDetail with an integer code: createObject
 * builds the parameters, getApiUrl picks the endpoint, and each callback branches on that same
 * code. Code 40 loads the detail, and onLoadDetailSuccess fills currentMission (plus studentInfo
 * and submittedMission for students) before laying out media, the completion list or the comment
 * board. Most click handlers read those fields without null checks, so they assume a load has
 * succeeded first.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.library.support.widget.switchbutton.SwitchButton;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.MissionPublishType;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.homework.model.Accomplished;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.model.mission.MissionDetail;
import com.elbevik.app.sst.model.mission.StudentInfo;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.ui.adapter.common.NewCommentAdapter;
import com.elbevik.app.sst.ui.adapter.mission.MissionAccomplishedAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

@ContentView(2130903085)
public class PublishedMissionDetailAct extends BaseAppFragmentActivity {

    /**
     * This value is passed to syncDetail as a method code (endpoint AddWorkExplained), not as an
     * activity request code. It must stay different from 32, 33, 34 and 40, which createObject,
     * getApiUrl and the callbacks also compare against.
     */
    final int REQUEST_CODE_NEED_EXPLAIN = 5;
    /**
     * Request code for MissionCompleteAct; a RESULT_OK reply marks the student's own submission as
     * praised in onActivityResult without reloading.
     */
    final int REQUEST_CODE_VIEW_CLASSMATES = 6;

    /**
     * This row is only ever made visible, in onLoadDetailSuccess when the mission has a sound URL;
     * nothing shown here hides it again.
     */
    @ViewInject(R.id.layoutMissionAudio)
    private View layoutMissionAudio;

    @ViewInject(R.id.headBack)
    private ImageButton headBack;

    @ViewInject(R.id.ivType)
    private ImageView ivType;

    @ViewInject(R.id.svRefresh)
    PullToRefreshScrollView svRefresh;

    @ViewInject(R.id.tvTeacher)
    private TextView tvTeacher;

    @ViewInject(R.id.tvType)
    private TextView tvType;

    @ViewInject(R.id.tvDate)
    private TextView tvDate;

    /**
     * Hidden for teachers and for word missions; for students its image is switched once work has
     * been submitted.
     */
    @ViewInject(R.id.ivState)
    private ImageView ivState;

    @ViewInject(R.id.headTitle)
    private TextView headTitle;

    @ViewInject(R.id.ivPlay)
    private ImageView ivPlay;

    @ViewInject(R.id.layoutMissionVideo)
    private View layoutMissionVideo;

    @ViewInject(R.id.ivCover)
    private ImageView ivCover;

    @ViewInject(R.id.gvImages)
    private CustomGridView gvImages;

    @ViewInject(R.id.layoutMissionSingleImage)
    private View layoutMissionSingleImage;

    @ViewInject(R.id.ivSingleImage)
    private ImageView ivSingleImage;

    @ViewInject(R.id.tvContent)
    private TextView tvContent;

    @ViewInject(R.id.tvViewed)
    private TextView tvViewed;

    @ViewInject(R.id.LineOne)
    private View LineOne;

    @ViewInject(R.id.lvMessages)
    private CustomListView lvMessages;

    @ViewInject(R.id.tvViewClassmates)
    private TextView tvViewClassmates;

    /**
     * Teacher-only list of per-class completion entries; tapping a row opens
     * MissionChooseStudentAct for that class.
     */
    @ViewInject(R.id.lvAccomplished)
    private CustomListView lvAccomplished;

    @ViewInject(R.id.layoutNotSubmitted)
    private View layoutNotSubmitted;

    @ViewInject(R.id.ivhead)
    private CircleImageView ivhead;

    @ViewInject(R.id.tvShareName)
    private TextView tvShareName;

    @ViewInject(R.id.tvShareTitle)
    private TextView tvShareTitle;

    @ViewInject(R.id.tvShareTime)
    private TextView tvShareTime;

    @ViewInject(R.id.tvDelete)
    private TextView tvDelete;

    @ViewInject(R.id.ivSharePop)
    private ImageView ivSharePop;

    @ViewInject(R.id.tvShareContent)
    private ExpandableTextView tvShareContent;

    @ViewInject(R.id.layoutSharePhoto)
    private View layoutSharePhoto;

    @ViewInject(R.id.gvShareImages)
    private CustomGridView gvShareImages;

    @ViewInject(R.id.ivShareSingleImage)
    private ImageView ivShareSingleImage;

    @ViewInject(R.id.layoutShareAudio)
    private View layoutShareAudio;

    @ViewInject(R.id.layoutShareVideo)
    private View layoutShareVideo;

    @ViewInject(R.id.ivShareCover)
    private ImageView ivShareCover;

    @ViewInject(R.id.ivSharePlay)
    private ImageView ivSharePlay;

    @ViewInject(R.id.tvPraise)
    private TextView tvPraise;

    @ViewInject(R.id.tvPraiseText)
    private TextView tvPraiseText;

    @ViewInject(R.id.lvComments)
    private CustomListView lvComments;

    @ViewInject(R.id.etMessage)
    EditText etMessage;

    @ViewInject(R.id.btnSendComment)
    private Button btnSendComment;

    @ViewInject(R.id.layoutSubmittedMission)
    private View layoutSubmittedMission;

    @ViewInject(R.id.ivShareAudioCover)
    ImageView ivShareAudioCover;

    @ViewInject(R.id.ivAudioCover)
    ImageView ivAudioCover;

    @ViewInject(R.id.tvUpload)
    private TextView tvUpload;

    @ViewInject(R.id.tvTeacherNeedExplain)
    private TextView tvTeacherNeedExplain;

    /**
     * Students toggle this to send code 5; processLogic hides it when the client is a teacher.
     */
    @ViewInject(R.id.sbNeedExplain)
    private SwitchButton sbNeedExplain;

    @ViewInject(R.id.layoutPraiseAndComment)
    private View layoutPraiseAndComment;

    @ViewInject(R.id.ivArrow)
    private ImageView ivArrow;

    @ViewInject(R.id.layoutMessages)
    private View layoutMessages;

    /**
     * layoutNotWord and layoutWordOnly are switched as a pair by mission type in
     * onLoadDetailSuccess.
     */
    @ViewInject(R.id.layoutNotWord)
    private View layoutNotWord;

    @ViewInject(R.id.layoutWordOnly)
    private View layoutWordOnly;

    @ViewInject(R.id.rootView)
    private View rootView;

    @ViewInject(R.id.PraiseAndCommentDividLine)
    private View PraiseAndCommentDividLine;

    @ViewInject(R.id.layoutInputBox)
    private View layoutInputBox;

    @ViewInject(R.id.DividLine)
    private View DividLine;

    private String schoolCode;
    String userCode;
    private String classCode;
    /**
     * Image list behind the mission's own grid. It is handed to photoAdapter in processLogic and
     * refilled in place on each load, so the grid keeps the same list object.
     */
    private List<String> photoUrl;
    String missionId;
    /**
     * Read from the userMissionId extra and sent as userworkid; it is only set when the client is
     * not a teacher.
     */
    private String RecievedMissionId;
    /**
     * Captured from the switch just before code 5 is sent. createObject turns it into actiontype
     * "1" or "0", and the success toast reads it again to choose its text.
     */
    boolean isNeedExplain;
    /**
     * Set once in processLogic from AppConfig. It decides which detail endpoint and parameters
     * code 40 uses and how the reply is deserialized.
     */
    private boolean isTeacher;
    /**
     * currentMission is the mission itself. studentInfo and submittedMission are only filled for
     * students, and submittedMission stays null when the reply has no submitted work, which
     * selects the not-submitted panel.
     */
    MissionDetail currentMission;
    MissionCompleted submittedMission;
    StudentInfo studentInfo;
    private CommentAdapter commentAdapter;
    NewCommentAdapter newCommentAdapter;
    private ImageDisplayGridAdapter photoAdapter;
    /**
     * The comment currently being sent, kept so a failed code 32 request can take this same object
     * back out of the list with remove(Object).
     */
    Comment comment;
    /**
     * Id of the comment the adapter asked to delete; only code 33 reads it, as the id parameter.
     */
    String commentId;
    /**
     * Text of the outgoing comment. It is set either from the input box or from the adapter's
     * reply map before code 32 is sent.
     */
    String commentContent;
    /**
     * Sent as targetuserid. It starts as "" and is reset to "" after every code 32 success or
     * failure, so a later plain comment is not sent as a reply to the previous target.
     */
    String replyUserCode;
    /**
     * Recomputed from the mission category on every load and null until the first load finishes.
     * The deletion success branch and setSubmittedMission compare against it.
     */
    MissionPublishType missionType;
    a_2 audioPlayer;
    /**
     * While true, the switch listener ignores changes. It turns false right after
     * onLoadDetailSuccess applies the server's explanation state, so that programmatic setChecked
     * does not send code 5.
     */
    boolean isFirstSet;

    /**
     * Collections and defaults are created here, before any lifecycle callback can touch them;
     * replyUserCode starts empty so the first comment is not a reply.
     */
    public PublishedMissionDetailAct() {
        explainOptionItems = new ArrayList<String>();
        photoUrl = new ArrayList<String>();
        audioPlayer = new a_2();
        replyUserCode = "";
        isFirstSet = true;
        isSubmitted = false;
    }

    /**
     * Registers every click and refresh handler. Handlers that open other screens or previews are
     * mostly wrapped in FastClickUtils.isFastClick to drop rapid repeated taps. The media, praise,
     * upload and list handlers read the loaded models directly.
     */
    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routes through goBack so a submission made on this screen is reported to the
                // caller as RESULT_OK.
                goBack();
            }
        });

        svRefresh.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
                // Pull-down refresh re-runs load code 40. Both the success and error branches for
                // 40 call onRefreshComplete, so the spinner stops either way.
                syncDetail(40);
            }
        });

        sbNeedExplain.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Before the first load this skips the change entirely; after it, the new state is
                // stored and sent with code 5.
                if (!isFirstSet) {
                    isNeedExplain = isChecked;
                    syncDetail(REQUEST_CODE_NEED_EXPLAIN);
                }
            }
        });
        ivPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ivPlay plays the mission's own video, and ivSharePlay below plays the student's
                // submitted video, each from the URL of its model.
                VideoPlayerAct.start(PublishedMissionDetailAct.this, currentMission.getVideoUrl(), null, null);
            }
        });

        ivSharePlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(PublishedMissionDetailAct.this, submittedMission.getVideoUrl(), null, null);
            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions line up with currentMission's image list because the grid's
                // adapter is backed by photoUrl, which onLoadDetailSuccess fills from that same
                // list.
                List<String> images = currentMission.getImages();
                showImagePreview(images, position);
            }
        });
        gvShareImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // Positions index submittedMission's images, the same list setSubmittedMission
                    // gives to this grid's adapter.
                    List<String> images = submittedMission.getImages();
                    showImagePreview(images, position);
                }
            }
        });

        ivSingleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> images = currentMission.getImages();
                    // The single-image view is only shown when the list has exactly one entry, so
                    // index 0 is the image displayed.
                    showImagePreview(images, 0);
                }
            }
        });

        ivShareSingleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    List<String> images = submittedMission.getImages();
                    showImagePreview(images, 0);
                }
            }
        });

        tvViewClassmates.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(PublishedMissionDetailAct.this,
                            MissionCompleteAct.class);
                    // The classmates screen receives the mission id and the account's own class
                    // code, not the class of any completion entry.
                    intent.putExtra("missionId", missionId);
                    intent.putExtra("classCode", AccountCache.getClassCode(mAppContext));
                    startActivityForResult(intent, REQUEST_CODE_VIEW_CLASSMATES);
                }
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both audio covers share the one a_2 instance. Each takes the same c() check
                // before calling either a(true) or the three-argument a with its own sound URL and
                // cover view.
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                } else {
                    audioPlayer.a(currentMission.getSoundUrl(), ivAudioCover, false);
                }
            }
        });

        ivShareAudioCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                } else {
                    audioPlayer.a(submittedMission.getSoundUrl(), ivShareAudioCover, false);
                }
            }
        });
        ivSharePop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Praise is sent only when getIsZan is exactly "0". Any other value, including
                // null or "1", makes the tap do nothing, so praised work is not praised again.
                if ("0".equals(submittedMission.getIsZan())) {
                    syncDetail(34);
                }
            }
        });

        lvAccomplished.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!FastClickUtils.isFastClick()) {
                    // The position indexes currentMission.getAccomplished(), the list given to
                    // lvAccomplished's adapter on load. The extra keys, including jionCount, are
                    // passed as spelled.
                    Accomplished accomplished = currentMission.getAccomplished().get(position);
                    Intent intent = new Intent(PublishedMissionDetailAct.this,
                            MissionChooseStudentAct.class);
                    intent.putExtra("missionId", missionId);
                    intent.putExtra("missionContent", currentMission.getDescription());
                    intent.putExtra("classCode", accomplished.getClassCode());
                    intent.putExtra("className", accomplished.getClassName());
                    intent.putExtra("jionCount", accomplished.getJoinUserCount());
                    startActivity(intent);
                }
            }
        });

        btnSendComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty box only shows a toast. Otherwise submitComment inserts the comment
                // locally and then sends code 32.
                commentContent = etMessage.getText().toString();
                if (StringUtils.isEmpty(commentContent)) {
                    showToast("请输入内容！");
                } else {
                    submitComment();
                }
            }
        });

        tvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    Intent intent = new Intent(PublishedMissionDetailAct.this,
                            MissionSubmitAct.class);
                    // Request code 51 is matched in onActivityResult. missionType and studentInfo
                    // come from the last code 40 load, so this path needs a successful student
                    // load.
                    intent.putExtra("missionType", missionType);
                    intent.putExtra("missionId", missionId);
                    intent.putExtra("submittedMissionId", studentInfo.getId());
                    startActivityForResult(intent, 51);
                }
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // After a successful submission, the state icon is switched and isSubmitted is set so
        // goBack reports RESULT_OK. The detail is then reloaded with code 40 to show the new work.
        if (requestCode == 51
                && resultCode == RESULT_OK) {
            isSubmitted = true;
            ivState.setImageResource(2130837864);
            syncDetail(40);
        }

        if (requestCode == REQUEST_CODE_VIEW_CLASSMATES && resultCode == RESULT_OK) {
            // A RESULT_OK from the classmates screen sets the praise flag to "1" and updates the
            // button locally, with no reload.
            submittedMission.setIsZan("1");
            setPraiseState("1");
        }
    }

    @Override
    protected void processLogic() {
        // Account values are read once here and reused by every request body built in
        // createObject.
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);

        headTitle.setText("详情");
        missionId = getIntent().getStringExtra("missionId");

        // With a missing mission id only a toast is shown; nothing loads, so currentMission stays
        // null.
        if (StringUtils.isEmpty(missionId)) {
            showToast("作业ID传入错误");
        } else {
            isTeacher = com.elbevik.app.sst.AppConfig.isAppClientTeacher(this);
            // Students also need the userMissionId extra; without it the method returns before any
            // adapter or load is set up. Teachers hide the switch and state icon, and their
            // explanation row later shows a count instead.
            if (!isTeacher) {
                RecievedMissionId = getIntent().getStringExtra("userMissionId");
                if (StringUtils.isEmpty(RecievedMissionId)) {
                    showToast("用户作业ID传入错误");
                    return;
                } else {
                    tvTeacherNeedExplain.setText("要求老师课堂讲解");
                    sbNeedExplain.setVisibility(View.VISIBLE);
                    ivState.setVisibility(View.VISIBLE);
                }
            } else {
                sbNeedExplain.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
            }
            // photoAdapter is bound to photoUrl once here; later loads refill that list rather
            // than creating a new adapter.
            photoAdapter = new ImageDisplayGridAdapter(this, photoUrl);
            gvImages.setAdapter(photoAdapter);
            // Only pull-from-start is enabled, so the scroll view supports refresh but no
            // load-more.
            svRefresh.setMode(Mode.PULL_FROM_START);
            tvShareContent.setVisibility(View.GONE);
            initSexData();
            // First detail load. Everything on the page that depends on the mission is laid out
            // from its success callback.
            syncDetail(40);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private ArrayList<String> explainOptionItems;

    /**
     * Appends the two labels "是" and "否" to explainOptionItems; each call appends another pair, so
     * calling it twice would duplicate them.
     */
    private void initSexData() {
        explainOptionItems.add("是");
        explainOptionItems.add("否");
    }

    /**
     * The list is cast to ArrayList for the extra, so callers must pass an ArrayList; any other
     * List implementation throws ClassCastException. currentIndex picks the image the preview
     * starts on.
     */
    final void showImagePreview(List<String> imagePaths, int index) {
        Intent intent = new Intent(PublishedMissionDetailAct.this, SSTPhotoViewAct.class);
        intent.putExtra("imgPaths", (ArrayList<String>) imagePaths);
        intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
        intent.putExtra("isView", true);
        intent.putExtra("currentIndex", index);
        startActivity(intent);
    }

    /**
     * Builds the comment from account data, the typed text and the current time, and puts it first
     * in currentMission's list before code 32 is sent. On success, the server's returned id is
     * stored on element 0; on failure, this object is removed again.
     */
    final void submitComment() {
        comment = new Comment();
        comment.setUserAvatar(AccountCache.getAvatar(mAppContext));
        comment.setContext(commentContent);
        comment.setTrueName(AccountCache.getTrueName(mAppContext));
        comment.setUserId(userCode);
        comment.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm"));
        currentMission.getComments().add(0, comment);
        syncDetail(32);
    }

    /**
     * Builds the request body for a method code; an unknown code returns an empty object. Code 40
     * sends workid for teachers but userworkid plus classcode for students. Code 34 praises
     * submittedMission, 32 posts a comment on the mission with its reply target, and 33 deletes by
     * commentId.
     */
    private JSONObject createObject(int methodType) {
        JSONObject params = new JSONObject();
        if (methodType == 40) {
            if (isTeacher) {
                params.put("workid", missionId);
            } else {
                params.put("userworkid", RecievedMissionId);
                params.put("classcode", classCode);
            }
            params.put("userid", userCode);
        } else if (methodType == REQUEST_CODE_NEED_EXPLAIN) {
            params.put("workid", missionId);
            params.put("userid", userCode);
            // Example: the switch turned on sets isNeedExplain to true, and the request carries
            // actiontype "1"; turned off, it carries "0".
            params.put("actiontype", isNeedExplain ? "1" : "0");
        } else if (methodType == 34) {
            params.put("target", submittedMission.getId());
            params.put("school", schoolCode);
            params.put("userid", userCode);
            params.put("category", CategoryEnum.USER_HOMEWORK.getValue());
        } else if (methodType == 32) {
            params.put("target", missionId); // 对应的是作业id
            params.put("userid", userCode);
            params.put("targetuserid", replyUserCode);// 习作留言的userId
            params.put("school", schoolCode);
            params.put("category", CategoryEnum.USER_HOMEWORK.getValue());
            params.put("content", commentContent);
        } else if (methodType == 33) {
            params.put("id", commentId);
        }
        return params;
    }

    /**
     * Maps each code to an endpoint name: 40 gives GetHomeWorkDetail or GetUserHomeWorkDetail by
     * role, 5 gives AddWorkExplained, 34 AddPraised, 32 AddComment and 33 RemoveComment. Any other
     * code yields an empty string.
     */
    private String getApiUrl(int methodType) {
        String apiUrl = "";
        if (methodType == 40) {
            apiUrl = isTeacher ? "GetHomeWorkDetail"
                    : "GetUserHomeWorkDetail";
        } else if (methodType == REQUEST_CODE_NEED_EXPLAIN) {
            apiUrl = "AddWorkExplained";
        } else if (methodType == 34) {
            apiUrl = "AddPraised";
        } else if (methodType == 32) {
            apiUrl = "AddComment";
        } else if (methodType == 33) {
            apiUrl = "RemoveComment";
        }
        return apiUrl;
    }

    /**
     * Single entry point for requests. Each listener captures its own methodType, so every reply
     * is handled by the branch for the code that started it. A loading indicator is shown only for
     * 40, 5 and 32, while hideLoading runs on every success and error.
     */
    final void syncDetail(final int methodType) {
        JSONObject params = createObject(methodType);
        request(getApiUrl(methodType), params, new OnSyncListener() {

            @Override
            public void onSyncStart(int requestCode) {
                if (methodType == 40)
                    showLoading(getString(2131361890));
                else if (methodType == REQUEST_CODE_NEED_EXPLAIN)
                    showLoading("请求中...");
                else if (methodType == 32) {
                    showLoading(getString(2131361925));
                }
            }

            @Override
            public void onSyncSuccess(int requestCode, String result) {
                hideLoading();
                // A load success stops the pull-refresh spinner before the page is rebuilt from
                // the reply.
                if (methodType == 40) {
                    svRefresh.onRefreshComplete();
                    onLoadDetailSuccess(result);
                } else if (methodType == REQUEST_CODE_NEED_EXPLAIN) {
                    showToast(isNeedExplain ? "要求讲解成功" : "取消讲解成功", true);
                } else if (methodType == 32) {
                    showToast(getString(2131361926), true);
                    List<Comment> comments = currentMission.getComments();
                    // The reply body is used as the new comment's id and set on element 0, the
                    // entry submitComment or the adapter callback placed first.
                    comments.get(0).setId(result);// replace comment's ID
                    newCommentAdapter.notifyDataSetChanged();
                    changeVisibility(comments);
                    k.a(PublishedMissionDetailAct.this, etMessage);
                    // The input is cleared and replyUserCode reset, so the next send starts as a
                    // plain comment.
                    etMessage.setText("");
                    replyUserCode = "";
                } else if (methodType == 33) {
                    showToast(getString(2131361900), true);
                    // Deletion only refreshes the board for word missions. It copies the adapter's
                    // current data list back into currentMission before recomputing visibility.
                    if (missionType == MissionPublishType.WORD) {
                        currentMission.setComments(newCommentAdapter.getDatalist());
                        List<Comment> comments = currentMission.getComments();
                        changeVisibility(comments);
                    }
                } else if (methodType == 34) {
                    showToast(getString(2131361921), true);
                    // The model and button are updated locally, and the current user is appended
                    // to the praise list, so the praise line includes them without a reload.
                    submittedMission.setIsZan("1");
                    setPraiseState("1");
                    List<GrowPathLike> praises = submittedMission.getPraises();
                    GrowPathLike praise = new GrowPathLike();
                    praise.setUserId(userCode);
                    praise.setTrueName(AccountCache.getTrueName(mAppContext));
                    praises.add(praise);
                    List<Comment> comments = submittedMission.getComments();
                    changeVisibility(comments, praises);
                }
            }

            @Override
            public void onSyncError(int requestCode) {
                hideLoading();
                // A failed load shows a toast and closes the screen; the rest of the page cannot
                // be built without currentMission.
                if (methodType == 40) {
                    svRefresh.onRefreshComplete();
                    showToast(getString(2131361891));
                    finish();
                } else if (methodType == REQUEST_CODE_NEED_EXPLAIN) {
                    showToast(getString(2131361898));
                } else if (methodType == 32) {
                    List<Comment> comments = currentMission.getComments();
                    // Undoes the local insert made before sending by removing the pending comment
                    // object; replyUserCode is reset here too.
                    comments.remove(comment);// remove the comment
                    showToast(getString(2131361927));
                    replyUserCode = "";
                } else if (methodType == 34) {
                    showToast(getString(2131361898));
                }
            }

            @Override
            public boolean isShowErrorMsg() {
                return false;
            }
        });
    }

    /**
     * Rebuilds the page from a load reply. Teachers get the reply passed through e.a as a
     * MissionDetail. Students get a StudentInfo whose nested homework and submission parts become
     * currentMission and submittedMission. Layout then proceeds through images, audio, video,
     * text, date, explanation state and type. Last comes either the non-word section (completion
     * list or the student's submission) or the word message board.
     */
    final void onLoadDetailSuccess(String result) {
        if (isTeacher) {
            currentMission = e.a(result, MissionDetail.class);
        } else {
            studentInfo = e.a(result, StudentInfo.class);
            currentMission = e.a(studentInfo.getHomeWorkInfo(), MissionDetail.class);
            submittedMission = e.a(studentInfo.getSubmitHomeWorkInfo(), MissionCompleted.class);
        }

        if (currentMission != null) {
            // One image uses the single-image view, two or more use the grid, and none hides both.
            // For example, a photo field yielding three paths shows the grid with three cells.
            if (!StringUtils.isEmpty(currentMission.getPhotoUrl())) {
                String photoPaths = currentMission.getPhotoUrl();
                currentMission.setImages(com.elbevik.app.sst.common.e.a_2.b(photoPaths));
                photoUrl.clear();
                photoUrl.addAll(currentMission.getImages());
                if (photoUrl != null && photoUrl.size() != 0) {
                    if (photoUrl.size() == 1) {
                        layoutMissionSingleImage.setVisibility(View.VISIBLE);
                        gvImages.setVisibility(View.GONE);
                        String imageUrl = photoUrl.get(0);
                        ImageLoader.getInstance().displayImage(imageUrl, ivSingleImage, u_2.f());
                    } else {
                        layoutMissionSingleImage.setVisibility(View.GONE);
                        gvImages.setVisibility(View.VISIBLE);
                        photoAdapter.notifyDataSetChanged();
                    }
                } else {
                    layoutMissionSingleImage.setVisibility(View.GONE);
                    gvImages.setVisibility(View.GONE);
                }
            } else {
                layoutMissionSingleImage.setVisibility(View.GONE);
                gvImages.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(currentMission.getSoundUrl())) {
                layoutMissionAudio.setVisibility(View.VISIBLE);

            }

            if (!StringUtils.isEmpty(currentMission.getVideoUrl())) {
                layoutMissionVideo.setVisibility(View.VISIBLE);
                String videoPath = currentMission.getVideoUrl();
                StringBuilder coverImageUrl = new StringBuilder();
                // The cover URL is the video path with its extension swapped for .jpg; for
                // example, media/clip.mp4 gives media/clip.jpg. Everything after the last dot is
                // dropped, so the path has to contain a dot.
                coverImageUrl.append(videoPath.substring(0, videoPath.lastIndexOf(".")));
                coverImageUrl.append(".jpg");
                if (!StringUtils.isEmpty(coverImageUrl.toString())) {
                    ImageLoader.getInstance().displayImage(coverImageUrl.toString(), ivCover,
                            ImageOptionsUtil.optImageBig());
                } else {
                    ImageLoader.getInstance().displayImage(videoPath, ivCover, ImageOptionsUtil.optImageBig());
                }
            } else {
                layoutMissionVideo.setVisibility(View.GONE);
            }

            // The completion list is only rebuilt when the reply carries workSituationList.
            if (!StringUtils.isEmpty(currentMission.getWorkSituationList())) {
                createAccomplishedMission();
            }

            tvTeacher.setText(currentMission.getTrueName());
            String missionContent = currentMission.getDescription();
            if (!StringUtils.isEmpty(missionContent)) {
                tvContent.setVisibility(View.VISIBLE);
                AppUtil.setTextByHtml(this, tvContent, "", missionContent);
            } else {
                tvContent.setVisibility(View.GONE);
            }
            String date = currentMission.getCreateDate();

            // A date without a colon is shown exactly as received.
            if (!StringUtils.isEmpty(date) && date.contains(":")) {
                // 取消最后的时分秒
                date = DateUtils.format(DateUtils.parse(date), "yyyy-MM-dd");
            }
            tvDate.setText(date);

            // A missing or non-numeric count falls back to 0 through toInt's default.
            int studentCount = StringUtils.toInt(currentMission.getNeedExplainedCount(), 0);//需要老师重点讲解的学生数量
            if (isTeacher) {
                SpannableStringBuilder builder = new SpannableStringBuilder("有" + studentCount + "位同学要求在课堂上重点讲解");
                // The colored span starts after the leading 有 and covers as many characters as the
                // count's text. For example, count "12" gives 有12位…, coloring indices 1 to 3,
                // which is exactly "12".
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(2131230908)), 1, String.valueOf(currentMission.getNeedExplainedCount()).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                tvTeacherNeedExplain.setText(builder);
            }
            // The switch is set from the server state while isFirstSet is still true, so the
            // listener ignores this change; the guard is lifted only afterwards.
            sbNeedExplain.setChecked(currentMission.isIsAddWorkExplained());
            isFirstSet = false;
            // The type drives the icon and label set next, and the layout branch that follows.
            missionType = AppUtil.getMissionType(currentMission.getCategory());
            currentMission.setMissionType(missionType);
            ivType.setImageResource(missionType.a());
            tvType.setText(missionType.b());

            // Non-word missions hide the input box and the word-only section. Teachers see the
            // per-class completion list; students see their own submission, or the not-submitted
            // panel when submittedMission is null.
            if (missionType != MissionPublishType.WORD) {
                layoutInputBox.setVisibility(View.GONE);
                layoutWordOnly.setVisibility(View.GONE);
                if (isTeacher) {
                    layoutNotWord.setVisibility(View.VISIBLE);
                    MissionAccomplishedAdapter accomplishedAdapter = new MissionAccomplishedAdapter(
                            this, currentMission.getAccomplished());
                    lvAccomplished.setAdapter(accomplishedAdapter);
                } else {
                    if (submittedMission != null) {
                        DividLine.setVisibility(View.VISIBLE);
                        setSubmittedMission();
                    } else {
                        layoutSubmittedMission.setVisibility(View.GONE);
                        layoutNotSubmitted.setVisibility(View.VISIBLE);
                    }

                }
            } else {
                // Word missions show the message board and input box, and hide the state icon even
                // for students.
                layoutInputBox.setVisibility(View.VISIBLE);
                layoutWordOnly.setVisibility(View.VISIBLE);
                layoutMessages.setVisibility(View.VISIBLE);
                layoutNotWord.setVisibility(View.GONE);
                ivState.setVisibility(View.GONE);
                // 留言功能
                tvViewed.setText(!StringUtils.isEmpty(currentMission.getBrowseCount()) ? "已有"
                        + currentMission.getBrowseCount() + "/" + currentMission.getJoinUserCount()
                        + "人浏览" : "");
                // The viewer line just set reads 已有8/30人浏览 for browseCount 8 and joinUserCount 30,
                // and is blank when the browse count is empty. Comments are then rebuilt from
                // commentList, and the board is shown or hidden before the adapter is created.
                String commentList = currentMission.getCommentList();
                currentMission.setComments(com.elbevik.app.sst.common.e.a_2.c(commentList));
                List<Comment> comments = currentMission.getComments();
                changeVisibility(comments);
                // The adapter reports replies and deletions through this callback. Code 32 takes
                // the reply text and target user from the map; code 33 takes the id to delete.
                // Both then call syncDetail with the same code.
                newCommentAdapter = new NewCommentAdapter(this, true, "", comments, mPreferences,
                        new OnAdapterSyncListener() {
                            @Override
                            public void onSyncOptions(int requestCode, HashMap<String, String> map) {
                                if (requestCode == 32) {
                                    commentContent = map.get("content");
                                    replyUserCode = map.get("replyUserId");
                                    currentMission.setComments(newCommentAdapter.getDatalist());
                                    // Index 0 is taken as the pending comment, so the adapter must
                                    // have put the reply first, as submitComment does for new
                                    // comments.
                                    comment = currentMission.getComments().get(0);
                                } else if (requestCode == 33) {
                                    commentId = map.get("id");
                                }
                                syncDetail(requestCode);

                            }
                        });
                lvMessages.setAdapter(newCommentAdapter);
            }
        } else {
            // A reply that yields no mission only shows the load-failure toast and leaves the
            // previous layout as it was.
            showToast(getString(2131361891));
        }
    }

    /**
     * Fills the student's "my homework" card; onLoadDetailSuccess only calls this when
     * submittedMission is non-null. The avatar comes from the local account, not the reply, and
     * the delete action is hidden. The media area shows at most one of photo, audio or video,
     * chosen by missionType and whether that media field is set.
     */
    private void setSubmittedMission() {

        ImageLoader.getInstance().displayImage(AccountCache.getAvatar(mAppContext), ivhead, ImageOptionsUtil.optImageUserHead());
        tvShareName.setText(submittedMission.getTrueName());
        tvShareTitle.setText("我的作业");
        tvShareTime.setText(DateUtils.getFriendlyTime(submittedMission.getCreateDate()));
        tvDelete.setVisibility(View.INVISIBLE);
        tvPraiseText.setVisibility(View.VISIBLE);
        setPraiseState(submittedMission.getIsZan());
        // The count excludes the student's own submission: submitCount "5" shows (4), while "0" or
        // a missing value gives -1, which is clamped to 0.
        int count = StringUtils.toInt(studentInfo.getSubmitCount(), 0) - 1;
        tvViewClassmates.setVisibility(View.VISIBLE);
        tvViewClassmates.setText("看一看同学的 (" + (count < 0 ? 0 : count) + ")");
        ivState.setImageResource(2130837864);

        layoutSubmittedMission.setVisibility(View.VISIBLE);
        layoutNotSubmitted.setVisibility(View.GONE);

        // Photo work: one image goes to the single view, and several go to a fresh grid adapter
        // over the submitted image list.
        if (missionType == MissionPublishType.PHOTO && !StringUtils.isEmpty(submittedMission.getPhotoUrl())) // 图片
        {
            layoutSharePhoto.setVisibility(View.VISIBLE);
            String originalUrl = submittedMission.getPhotoUrl();
            if (!StringUtils.isEmpty(originalUrl)) {
                submittedMission.setImages(com.elbevik.app.sst.common.e.a_2.b(originalUrl));
            }
            List<String> images = submittedMission.getImages();
            if (!StringUtils.isEmpty(images)) {
                submittedMission.setImages(images);
                if (images.size() == 1) {
                    ivShareSingleImage.setVisibility(View.VISIBLE);
                    gvShareImages.setVisibility(View.GONE);
                    String imageUrl = images.get(0);
                    ImageLoader.getInstance().displayImage(imageUrl, ivShareSingleImage, u_2.f());
                } else {
                    ivShareSingleImage.setVisibility(View.GONE);
                    gvShareImages.setVisibility(View.VISIBLE);
                    ImageDisplayGridAdapter imageAdapter = new ImageDisplayGridAdapter(
                            this, images);
                    gvShareImages.setAdapter(imageAdapter);
                }
            }
        } else if (missionType == MissionPublishType.AUDIO && !StringUtils.isEmpty(submittedMission.getSoundUrl())) {
            layoutShareAudio.setVisibility(View.VISIBLE);

        } else if (missionType == MissionPublishType.VIDEO && !StringUtils.isEmpty(submittedMission.getVideoUrl())) {
            layoutShareVideo.setVisibility(View.VISIBLE);
            String videoPath = submittedMission.getVideoUrl();
            StringBuilder coverImageUrl = new StringBuilder();
            coverImageUrl.append(videoPath.substring(0, videoPath.lastIndexOf(".")));
            coverImageUrl.append(".jpg");
            if (!StringUtils.isEmpty(coverImageUrl.toString())) {
                ImageLoader.getInstance().displayImage(coverImageUrl.toString(), ivShareCover,
                        ImageOptionsUtil.optImageBig());
            } else {
                ImageLoader.getInstance().displayImage(videoPath, ivShareCover, ImageOptionsUtil.optImageBig());
            }
        } else {
            // When no branch matched, all three share areas are hidden; each matching branch above
            // only turns its own area on.
            layoutSharePhoto.setVisibility(View.GONE);
            layoutShareAudio.setVisibility(View.GONE);
            layoutShareVideo.setVisibility(View.GONE);
        }

        // Comments and praises are rebuilt from their stored lists on every call, then the comment
        // adapter is recreated and the section visibility is set.
        String commentsJson = submittedMission.getCommentList();

        submittedMission.setComments(com.elbevik.app.sst.common.e.a_2.c(commentsJson));
        List<Comment> comments = submittedMission.getComments();
        String praiseJson = submittedMission.getZanList();
        submittedMission.setPraises(com.elbevik.app.sst.common.e.a_2.d(praiseJson));
        List<GrowPathLike> praiseIds = submittedMission.getPraises();

        createCommentView(comments);
        changeVisibility(comments, praiseIds);

    }

    /**
     * Only the exact string "1" counts as praised; "0", null or anything else shows the plain 赞
     * state.
     */
    final void setPraiseState(String zan) {
        if ("1".equals(zan)) {
            ivSharePop.setBackgroundResource(2130837810);
            tvPraiseText.setText("已赞");
        } else {
            ivSharePop.setBackgroundResource(2130837597);
            tvPraiseText.setText("赞");
        }
    }

    /**
     * With both comments and praises present, this shows the list, the praise line and the divider
     * between them. With only one present, it shows that one without the divider. With neither, it
     * hides the block, the arrow and both parts. The praise line goes through a_2.a with the
     * praise list only in the branches that show it.
     */
    final void changeVisibility(List<Comment> comments, List<GrowPathLike> praises) {
        boolean isCommentVisible = !StringUtils.isEmpty(comments) ? true : false;
        boolean isPraiseVisible = !StringUtils.isEmpty(praises) ? true : false;
        if (isCommentVisible && isPraiseVisible) {
            lvComments.setVisibility(View.VISIBLE);
            tvPraise.setVisibility(View.VISIBLE);
            com.elbevik.app.sst.common.e.a_2.a(this, tvPraise, praises);
            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
            if (isCommentVisible) {
                lvComments.setVisibility(View.VISIBLE);
                tvPraise.setVisibility(View.GONE);
            } else if (isPraiseVisible) {
                tvPraise.setVisibility(View.VISIBLE);
                com.elbevik.app.sst.common.e.a_2.a(this, tvPraise, praises);
                lvComments.setVisibility(View.GONE);
            } else {
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Board version for word missions: the message list and the line above it share one
     * visibility, visible exactly when the list is non-empty.
     */
    final void changeVisibility(List<Comment> comments) {
        boolean isCommentVisible = !StringUtils.isEmpty(comments);
        lvMessages.setVisibility(isCommentVisible ? View.VISIBLE : View.GONE);
        LineOne.setVisibility(isCommentVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * The adapter is bound to the submission's id and the user-homework category. Its callback
     * body is empty, so requests it reports send nothing from this screen.
     */
    private void createCommentView(List<Comment> comments) {
        commentAdapter = new CommentAdapter(this, comments, submittedMission.getId(),
                CategoryEnum.USER_HOMEWORK.getValue(), false, 0, mPreferences,
                new com.elbevik.app.sst.common.b.a_2() {
                    @Override
                    public void onSyncOptions(int requestCode,
                                              HashMap<String, String> map, Object obj) {

                    }
                });
        lvComments.setAdapter(commentAdapter);
    }

    /**
     * Parses workSituationList with fastjson into completion entries. A null or empty result
     * leaves whatever accomplished list currentMission already had.
     */
    private void createAccomplishedMission() {
        String workSituationList = currentMission.getWorkSituationList();
        List<Accomplished> accomplishes = JSONArray.parseArray(workSituationList,
                Accomplished.class);
        if (accomplishes != null && accomplishes.size() != 0) {
            currentMission.setAccomplished(accomplishes);
        }
    }

    /**
     * Set only after MissionSubmitAct returns RESULT_OK; goBack turns it into this screen's own
     * RESULT_OK.
     */
    private boolean isSubmitted = false;

    @Override
    public void onBackPressed() {
        // goBack() sets the result before finishing
        goBack();
    }

    /**
     * Both the header back button and system back come through here, so the submission result is
     * reported however the user leaves.
     */
    final void goBack() {
        if (isSubmitted) {
            setResult(RESULT_OK);
        }
        finish();
    }

    /**
     * Applies the same c() check as the audio covers before calling a(true), so leaving the screen
     * makes the same call a cover tap would make in that state.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (audioPlayer.c()) {
            audioPlayer.a(true);
        }
    }
}
