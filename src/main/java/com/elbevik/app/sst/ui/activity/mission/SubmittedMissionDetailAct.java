/*
 * Shows one submitted homework and lets the viewer recommend it or comment on it. After
 * processLogic reads the account codes and the submittedMissionId extra, every server call goes
 * through syncOptions. Each call carries an int type: 40 loads the detail, 37 sets or clears the
 * recommendation, 32 adds a comment and 33 removes one. createObject and getApiUrl turn that type
 * into a payload and an endpoint name, and the listener branches on the same type. The loaded
 * MissionCompleted in submittedMission is the state every later handler reads, so the handlers
 * expect a type-40 load to have succeeded first.
 */
package com.elbevik.app.sst.ui.activity.mission;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.ui.adapter.common.CommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

@ContentView(R.layout.act_submitted_hwmission_detail)
public class SubmittedMissionDetailAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.headBack)
    private ImageButton headBack;

    @ViewInject(R.id.headTitle)
    private TextView headTitle;

    /**
     * Pull-to-refresh container; a pull starts a type-40 reload, and both load outcomes end its
     * refreshing state.
     */
    @ViewInject(R.id.svRefresh)
    PullToRefreshScrollView svRefresh;

    @ViewInject(R.id.layoutHead)
    private View layoutHead;

    @ViewInject(R.id.rootView)
    private View rootView;

    @ViewInject(R.id.tvTeacher)
    private TextView tvTeacher;

    @ViewInject(R.id.tvShareTime)
    private TextView tvShareTime;

    @ViewInject(R.id.tvDelete)
    private TextView tvDelete;

    @ViewInject(R.id.tvViewed)
    private TextView tvViewed;

    @ViewInject(R.id.gvImages)
    private CustomGridView gvImages;

    @ViewInject(R.id.ivHead)
    private CircleImageView ivHead;

    @ViewInject(R.id.ivSingleImage)
    private ImageView ivSingleImage;

    @ViewInject(R.id.tvStudentNeedExplain)
    private TextView tvStudentNeedExplain;

    @ViewInject(R.id.lvComments)
    private CustomListView lvComments;

    @ViewInject(R.id.ivArrow)
    private ImageView ivArrow;

    @ViewInject(R.id.ivRecommend)
    ImageView ivRecommend;

    @ViewInject(R.id.ivPop)
    ImageView ivPop;

    @ViewInject(R.id.btnSendComment)
    private Button btnSendComment;

    @ViewInject(R.id.tvPraise)
    private TextView tvPraise;

    @ViewInject(R.id.PraiseAndCommentDividLine)
    private View PraiseAndCommentDividLine;

    @ViewInject(R.id.layoutPraiseAndComment)
    private View layoutPraiseAndComment;

    @ViewInject(R.id.ivPlay)
    private ImageView ivPlay;

    @ViewInject(R.id.ivCover)
    private ImageView ivCover;

    @ViewInject(R.id.layoutMissionVideo)
    private View layoutMissionVideo;

    @ViewInject(R.id.ivAudioCover)
    ImageView ivAudioCover;

    @ViewInject(R.id.layoutMissionAudio)
    private View layoutMissionAudio;

    /**
     * Grid adapter built once over photoUrl; later loads refill that list and notify this adapter
     * instead of creating a new one.
     */
    private ImageDisplayGridAdapter photoAdapter;

    /**
     * Id of the comment to delete, set by the comment adapter callback just before a type-33
     * request reads it in createObject.
     */
    String commentId;
    private String schoolCode;
    private String userCode;
    /**
     * Key of the homework being shown; every payload type except 33 sends it.
     */
    private String submittedMissionId;
    /**
     * Set once in processLogic from 450 and 300 through k.a.
     */
    private int maxWidth;
    private int maxHeight;
    /**
     * Filled with two fixed option strings by initSexData.
     */
    private ArrayList<String> explainOptionItems = new ArrayList<String>();
    /**
     * Backs photoAdapter; onLoadDetailSuccess clears it and refills it from the parsed image list
     * on each load.
     */
    private List<String> photoUrl = new ArrayList<String>();
    a_2 audioPlayer = new a_2();
    // Comment most recently submitted by the user.
    Comment comment;

    /**
     * Text from the input dialog or a reply; createObject copies it into the type-32 payload.
     */
    String commentContent;

    // User the comment replies to; empty for a comment on the homework itself.
    String replyUserCode = "";
    /**
     * Holds the wanted state while a type-37 request runs, and the server state after a type-40
     * load; the success branch copies it into submittedMission.
     */
    boolean isRecommend;

    /**
     * Created anew by createCommentView on every successful load, so a refresh replaces the
     * adapter and its callback.
     */
    CommentAdapter commentAdapter;
    /**
     * Null until the first type-40 load parses; the click handlers, submitComment and the type-32
     * branches all dereference it.
     */
    MissionCompleted submittedMission;

    /**
     * Wires the header, refresh, media, menu and image handlers; each one reads submittedMission
     * when clicked, not when wired.
     */
    @Override
    protected void initEvent() {

        headBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }

        });

        svRefresh.setOnRefreshListener(new com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener() {

            @Override
            public void onRefresh(PullToRefreshBase refreshView) {

                // A pull re-runs the same detail request used at startup, which re-renders the
                // whole screen on success.
                syncOptions(40);

            }
        });

        ivPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                VideoPlayerAct.start(SubmittedMissionDetailAct.this, submittedMission.getVideoUrl(), null, null);
            }
        });

        ivAudioCover.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Tapping the cover calls a(true) when c() is true and otherwise passes the sound
                // URL and the cover view to a.
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                } else {
                    audioPlayer.a(submittedMission.getSoundUrl(), ivAudioCover, false);
                }
            }
        });

        ivPop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The menu always has two items: TOP or CANCELTOP, picked from the current
                // recommend flag, then REVIEW.
                final List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();
                if (submittedMission.isIsRecommend()) {
                    operatePopItems.add(OperatePopItem.CANCELTOP);
                } else {
                    operatePopItems.add(OperatePopItem.TOP);
                }


                operatePopItems.add(OperatePopItem.REVIEW);
                aa.a(SubmittedMissionDetailAct.this,
                        ivPop,
                        operatePopItems,
                        new com.elbevik.app.sst.common.c.p() {
                            @Override
                            public void onClick(int position) {
                                OperatePopItem item = operatePopItems.get(position);
                                // The item is looked up by the clicked position in the same list
                                // passed to the popup, so order here decides the mapping.
                                if (OperatePopItem.TOP == item) {
                                    isRecommend = true;
                                    syncOptions(37);
                                } else if (OperatePopItem.CANCELTOP == item) {
                                    isRecommend = false;
                                    syncOptions(37);
                                } else {
                                    // Any item other than the two recommend items is REVIEW and
                                    // opens a comment box; only the onSure variant that takes text
                                    // submits.
                                    AppUtil.showInputBoxDialog(new OnDialogListener() {

                                        @Override
                                        public boolean cancelable() {
                                            // Returning false keeps the input dialog from being
                                            // dismissed by a cancel action.
                                            return false;
                                        }

                                        @Override
                                        public void onSure(String content) {
                                            commentContent = content;
                                            submitComment();
                                        }

                                        @Override
                                        public void onSure() {
                                        }

                                        @Override
                                        public void onCancel() {

                                        }

                                    }, SubmittedMissionDetailAct.this);

                                }
                            }
                        });

            }
        });

        gvImages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Repeated taps within FastClickUtils' window are dropped so the viewer is not
                // opened twice.
                if (FastClickUtils.isFastClick()) {
                    return;
                }

                List<String> imgs = submittedMission.getImages();

                Intent intent = new Intent(SubmittedMissionDetailAct.this,
                        SSTPhotoViewAct.class);
                // The viewer gets the full image list plus the tapped grid position, so a tap on
                // the third cell opens at index 2.
                intent.putExtra("imgPaths", (ArrayList<String>) imgs);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                intent.putExtra("isView", true);
                intent.putExtra("currentIndex", position);
                startActivity(intent);
            }
        });

        ivSingleImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (FastClickUtils.isFastClick()) {
                    return;
                }

                List<String> imgs = submittedMission.getImages();

                Intent intent = new Intent(SubmittedMissionDetailAct.this,
                        SSTPhotoViewAct.class);
                intent.putExtra("imgPaths", (ArrayList<String>) imgs);
                intent.putExtra("imageRootDir", "/tianyin/SST/medias/image/");
                intent.putExtra("isView", true);
                // With exactly one image the single ImageView is shown instead of the grid, so the
                // viewer always starts at index 0.
                intent.putExtra("currentIndex", 0);
                startActivity(intent);
            }

        });
    }

    /**
     * Account codes are read before the id check, so they are present for any later request.
     */
    @Override
    protected void processLogic() {

        schoolCode = AccountCache.getSchoolCode(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);

        tvPraise.setVisibility(View.GONE);

        submittedMissionId = getIntent().getStringExtra("submittedMissionId");
        // With no id only a toast is shown; no adapter is set and no request is made.
        if (StringUtils.isEmpty(submittedMissionId)) {
            showToast("作业ID传入错误");
        } else {
            photoAdapter = new ImageDisplayGridAdapter(this,
                    photoUrl);
            gvImages.setAdapter(photoAdapter);

            svRefresh.setMode(Mode.PULL_FROM_START);

            // 450 and 300 are passed through k.a with this activity as context.
            maxWidth = k.a(SubmittedMissionDetailAct.this, 450.0F);
            maxHeight = k.a(SubmittedMissionDetailAct.this, 300.0F);

            tvDelete.setVisibility(View.INVISIBLE);

            initSexData();
            // Starts the type-40 load; the rest of the screen is filled only in
            // onLoadDetailSuccess.
            syncOptions(40);
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources skin) {
        // Only the child skin type restyles the header; any exception is printed so a skin failure
        // does not stop the screen.
        switch (skinType) {
            case SKIEN_TYPE_CHILD:
                try {
                    setRoleHeadSkin(skinType, skin, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        // The base default skin is applied first, then the header views are reset to match it.
        setDefaultHeadSkin(headBack, layoutHead);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs the same c() check and a(true) call as the audio cover's tap, so leaving the screen
        // takes that branch too.
        if (audioPlayer.c()) {
            audioPlayer.a(true);
        }
    }

    /**
     * Adds the two option labels in a fixed order; being appended, a second call would double
     * them.
     */
    private void initSexData() {

        explainOptionItems.add("是");
        explainOptionItems.add("否");
    }

    /**
     * Adds the comment locally so that the user can see it quickly, then submits it.
     */
    final void submitComment() {
        // A new Comment is built from the typed text and the cached account name and id.
        comment = new Comment();
        comment.setContext(commentContent);
        comment.setTrueName(AccountCache.getTrueName(mAppContext));
        comment.setUserId(userCode);
        // The comment is added to the model before the request, so the list can show it at once;
        // the type-32 error branch takes it out again.
        submittedMission.getComments().add(comment);
        // The comment field is what the type-32 success and error branches later update or remove,
        // so a second submit before the first answers replaces it.
        syncOptions(32);
    }

    /**
     * Builds the JSON body for one request type; a type not listed gives an empty object.
     */
    private JSONObject createObject(int type) {
        JSONObject obj = new JSONObject();
        // Type 40 sends the homework id and the viewer's user id.
        if (type == 40) {
            obj.put("submitworkid", submittedMissionId);
            obj.put("userid", userCode);
        } else if (37 == type) {
            obj.put("submitworkid", submittedMissionId);
            // The flag is sent as the string "1" or "0", not as a boolean.
            obj.put("isrecommend", isRecommend ? "1" : "0");
        } else if (32 == type) {
            obj.put("target", submittedMissionId);
            obj.put("content", commentContent);
            obj.put("school", schoolCode);
            obj.put("userid", userCode);
            // Empty for a comment on the homework itself; set to the replied user's id when the
            // adapter callback starts a reply.
            obj.put("targetuserid", replyUserCode);
            obj.put("category", Integer.valueOf(CategoryEnum.USER_HOMEWORK.getValue()));
        } else if (33 == type) {
            // Removal sends only the comment id taken from the adapter callback.
            obj.put("id", commentId);
        }

        return obj;
    }

    /**
     * Maps the request type to an endpoint name; an unknown type yields an empty string.
     */
    private String getApiUrl(int type) {

        String url = "";
        if (type == 40) {
            url = "GetSubmitHomeWorkDetail";
        } else if (37 == type) {
            url = "AddSubmitHomeWorkRecommended";
        } else if (32 == type) {
            url = "AddComment";
        } else if (33 == type) {
            url = "RemoveComment";
        }

        return url;
    }

    /**
     * The final type is captured by the anonymous listener, so each response is handled by the
     * branch matching the request that was sent.
     */
    final void syncOptions(final int type) {

        JSONObject object = createObject(type);
        String url = getApiUrl(type);

        request(url, object, new OnSyncListener() {

            @Override
            public boolean isShowErrorMsg() {
                // Returning false leaves error reporting to onSyncError below, where each type
                // chooses its own message or action.
                return false;
            }

            @Override
            public void onSyncError(int errorNo) {

                // A failed detail load stops the refresh spinner, hides the loading view and
                // closes the screen, since nothing can be shown.
                if (type == 40) {
                    svRefresh.onRefreshComplete();
                    hideLoading();
                    finish();
                } else if (type == 37) {
                    showToast(getString(R.string.zhxd_tip_error_submit_server));
                } else if (type == 32) {
                    // Undoes the early add from submitComment and refreshes the list, then clears
                    // the reply target so the next comment is top level.
                    submittedMission.getComments().remove(comment);
                    commentAdapter.notifyDataSetChanged();
                    showToast(getString(R.string.zhxd_tip_error_submit_server));
                    replyUserCode = "";
                } else if (type == 33) {
                    showToast(getString(R.string.zhxd_tip_error_delete_server), true);
                }

            }

            @Override
            public void onSyncStart(int request) {
                // Only the detail load shows a blocking loading view; the other requests run
                // without one.
                if (type == 40) {
                    showLoading(getString(R.string.zhxd_tip_loading_homeworkinfo));
                }
            }

            @Override
            public void onSyncSuccess(int request, String result) {
                // The refresh is completed before rendering, so a parse failure that closes the
                // screen still leaves the spinner stopped.
                if (type == 40) {
                    svRefresh.onRefreshComplete();
                    hideLoading();
                    onLoadDetailSuccess(result);
                } else if (type == 37) {
                    // The badge and the model are updated only after the server accepts, so a
                    // failure leaves both unchanged.
                    showToast(isRecommend ? "推荐成功！" : "取消成功！", true);
                    ivRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);
                    submittedMission.setIsRecommend(isRecommend);
                } else if (type == 32) {
                    showToast(getString(R.string.zhxd_tip_suc_submit_server), true);
                    // The response body is stored as the new comment's id, which a later removal
                    // would send.
                    comment.setId(result);
                    commentAdapter.notifyDataSetChanged();

                    // Clearing the reply target after success keeps a later menu comment from
                    // being sent as a reply.
                    replyUserCode = "";

                    List<Comment> comments =
                            submittedMission.getComments();
                    List<GrowPathLike> praises =
                            submittedMission.getPraises();

                    // Recomputes the comment and praise sections, since the first comment can make
                    // a hidden list appear.
                    changeVisibility(comments, praises);
                } else if (type == 33) {
                    showToast(getString(R.string.zhxd_tip_suc_delete_dynamicinfo), true);
                    // The list is not edited here; visibility is recomputed, with an empty comment
                    // list, only once the adapter reports no items.
                    if (commentAdapter.getCount() == 0) {
                        List<Comment> comments =
                                new ArrayList<Comment>();
                        List<GrowPathLike> praises =
                                submittedMission.getPraises();
                        changeVisibility(comments, praises);
                    }
                }

            }
        });
    }

    /**
     * Parses the response with e.a and renders every section; a null result shows an error toast
     * and closes the screen.
     */
    final void onLoadDetailSuccess(String json) {
        submittedMission = e.a(json, MissionCompleted.class);

        if (null != submittedMission) {
            tvTeacher.setText(submittedMission.getTrueName());
            ImageLoader.getInstance().displayImage(submittedMission.getAvater(), ivHead, ImageOptionsUtil.optImageUserHead());

            headTitle.setText(submittedMission.getTrueName() + "的作业");

            String createDate = submittedMission.getCreateDate();
            // A timestamp with a time part is reformatted to yyyy-MM-dd before the friendly time
            // is worked out.
            if (createDate.contains(":")) {
                createDate = DateUtils.format(
                        r.a(createDate, "yyyy-MM-dd HH:mm:SS"), "yyyy-MM-dd");
            }
            tvShareTime.setText(DateUtils.getFriendlyTime(createDate));

            // The loaded flag seeds isRecommend, so the next menu pick starts from the server's
            // state.
            isRecommend = submittedMission.isIsRecommend();
            ivRecommend.setVisibility(isRecommend ? View.VISIBLE : View.GONE);

            String imgs = submittedMission.getPhotoUrl();
            // The photo string is split by a_2.b into a list that replaces the model's images, and
            // also refills the grid source.
            if (!StringUtils.isEmpty(imgs)) {
                List<String> images = com.elbevik.app.sst.common.e.a_2
                        .b(imgs);

                submittedMission.setImages(images);
                photoUrl.clear();
                photoUrl.addAll(submittedMission.getImages());

                if (photoUrl != null && photoUrl.size() != 0) {
                    // One URL goes to the large single ImageView with the grid hidden; two or more
                    // show the grid and notify its adapter.
                    if (photoUrl.size() == 1) {
                        ivSingleImage.setVisibility(View.VISIBLE);
                        gvImages.setVisibility(View.GONE);
                        String url = photoUrl.get(0);
                        ImageLoader.getInstance().displayImage(url, ivSingleImage, ImageOptionsUtil.optImageBig());
                    } else {
                        ivSingleImage.setVisibility(View.GONE);
                        gvImages.setVisibility(View.VISIBLE);
                        photoAdapter.notifyDataSetChanged();
                    }
                } else {
                    ivSingleImage.setVisibility(View.GONE);
                    gvImages.setVisibility(View.GONE);
                }
            } else {
                ivSingleImage.setVisibility(View.GONE);
                gvImages.setVisibility(View.GONE);
            }

            if (!StringUtils.isEmpty(submittedMission.getVideoUrl())) {
                layoutMissionVideo.setVisibility(View.VISIBLE);
                String videoCover = submittedMission.getVideoUrl();
                StringBuilder sb = new StringBuilder();
                // The cover URL is the video URL up to its last dot plus .jpg, so a video ending
                // in clip.mp4 gives a cover ending in clip.jpg.
                sb.append(videoCover.substring(0, videoCover.lastIndexOf(".")));
                sb.append(".jpg");
                if (!StringUtils.isEmpty(sb.toString())) {
                    ImageLoader.getInstance().displayImage(sb.toString(), ivCover, ImageOptionsUtil.optImageBig());
                } else {
                    ImageLoader.getInstance().displayImage(videoCover, ivCover, ImageOptionsUtil.optImageBig());
                }
            } else {
                layoutMissionVideo.setVisibility(View.GONE);
            }

            // The audio block is shown only when a sound URL is present; playback starts from the
            // cover tap.
            if (!StringUtils.isEmpty(submittedMission.getSoundUrl())) {
                layoutMissionAudio.setVisibility(View.VISIBLE);
            } else {
                layoutMissionAudio.setVisibility(View.GONE);
            }
            // Raw comment and praise lists are converted through a_2 and stored back, then read
            // again from the model, so the adapter and visibility use what the model holds.
            List<Comment> commentList = com.elbevik.app.sst.common.e.a_2
                    .c(submittedMission.getCommentList());

            submittedMission.setComments(commentList);
            commentList = submittedMission.getComments();

            List<GrowPathLike> praises = com.elbevik.app.sst.common.e.a_2
                    .d(submittedMission.getZanList());
            submittedMission.setPraises(praises);
            praises = submittedMission.getPraises();

            // A new adapter is built on every load, so the list always reflects the latest
            // response.
            createCommentView(commentList);

            changeVisibility(commentList, praises);

        } else {
            // A response that parses to null is treated as failure and the screen closes.
            showToast(getString(R.string.zhxd_tip_error_refresh_dynamicinfo));
            finish();
        }

    }

    /**
     * Shows or hides the comment list, praise text, divider and wrapper from the emptiness of the
     * two lists.
     */
    final void changeVisibility(List<Comment> commentList,
            List<GrowPathLike> praises) {

        boolean isCommentNotEmpty = !StringUtils.isEmpty(commentList);
        boolean isPraiseNotEmpty = !StringUtils.isEmpty(praises);

        // With both present, every part is visible and the praise text is rebuilt from the list.
        if (isCommentNotEmpty && isPraiseNotEmpty) {
            lvComments.setVisibility(View.VISIBLE);

            tvPraise.setVisibility(View.VISIBLE);
            com.elbevik.app.sst.common.e.a_2.a(this, tvPraise,
                    praises);

            PraiseAndCommentDividLine.setVisibility(View.VISIBLE);
            layoutPraiseAndComment.setVisibility(View.VISIBLE);
        } else {
            PraiseAndCommentDividLine.setVisibility(View.GONE);
            // The wrapper stays visible in the one-sided cases; only the divider is hidden, as
            // there is nothing to separate.
            layoutPraiseAndComment.setVisibility(View.VISIBLE);

            if (isCommentNotEmpty) {
                lvComments.setVisibility(View.VISIBLE);
                tvPraise.setVisibility(View.GONE);

            } else if (isPraiseNotEmpty) {
                tvPraise.setVisibility(View.VISIBLE);
                com.elbevik.app.sst.common.e.a_2.a(this, tvPraise,
                        praises);
                lvComments.setVisibility(View.GONE);
            } else {
                // With neither comments nor praises, the wrapper, arrow, praise text and list are
                // all hidden.
                layoutPraiseAndComment.setVisibility(View.GONE);
                ivArrow.setVisibility(View.GONE);
                tvPraise.setVisibility(View.GONE);
                lvComments.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The adapter gets the homework id and the homework category, and reports comment actions back
     * through the callback below.
     */
    private void createCommentView(List<Comment> commentList) {
        commentAdapter = new CommentAdapter(this,
                commentList,
                submittedMission.getId(), CategoryEnum.USER_HOMEWORK.getValue(), true,
                0, mPreferences, new com.elbevik.app.sst.common.b.a_2() {

                    @Override
                    public void onSyncOptions(int act,
                            HashMap<String, String> param, Object data) {
                        // Act 33 stores the id from the param map before syncOptions, because
                        // createObject reads commentId rather than the map.
                        if (act == 33) {
                            commentId = param.get("id");
                            syncOptions(act);
                        } else if (act == 32) {
                            // Act 32 is a reply: it sets the reply target and then submits
                            // commentContent, so the text must already be in that field.
                            replyUserCode = param.get("replyUserId");
                            submitComment();
                        }
                    }
                });

        // Setting the new adapter replaces any adapter left from an earlier load.
        lvComments.setAdapter(commentAdapter);
    }

}
