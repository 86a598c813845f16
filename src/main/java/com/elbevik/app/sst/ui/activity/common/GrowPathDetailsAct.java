/*
 * Shows one growth-path post in detail and lets the viewer like it, comment on it, collect it or
 * delete it. On start it reads the account from AccountCache and the post id from the intent,
 * binds the like and comment adapters to two lists the activity owns, and requests the post. The
 * parsed reply replaces the shared data field, and onLoadGrowpath then lays out the header, text,
 * media or promote block, time and the like/comment area. Each request goes through syncOptions,
 * where an integer type picks both the endpoint name and the JSON body and routes the reply back
 * to onLoadSuccess. Likes and comments are drawn into the lists first and then sent, so a new
 * comment sits at index 0 until the server's reply supplies its id.
 */
package com.elbevik.app.sst.ui.activity.common;

import com.elbevik.app.library.video.activity.VideoPlayerAct;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.android.common.media.a_2;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.elbevik.android.common.widget.m;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.e.aa;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.classalbum.model.ClassPhotoList;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.trends.model.PromoteClassroom;
import com.elbevik.app.sst.trends.model.PromoteCourseware;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.elbevik.app.sst.classalbum.view.activity.ClassPhotoDetailAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.ui.adapter.common.NewCommentAdapter;
import com.elbevik.app.sst.module.common.view.adapter.PraiseUserFaceAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

@ContentView(2130903066)
public class GrowPathDetailsAct extends BaseAppFragmentActivity {

    @ViewInject(R.id.iv_user_icon)
    private CircleImageView userIcon;
    @ViewInject(R.id.tv_share_delete)
    private TextView shareDelete;
    @ViewInject(R.id.ll_share_praise)
    private LinearLayout praiseLayout;
    @ViewInject(R.id.gv_praise)
    private CustomGridView gridPraise;
    @ViewInject(R.id.ll_comment)
    private LinearLayout commentAndpraiseLayout;
    @ViewInject(R.id.share_pop)
    private ImageView sharePop;
    @ViewInject(R.id.ll_promote)
    private LinearLayout promoteLayout;
    @ViewInject(R.id.iv_promote)
    private ImageView promoteImg;
    @ViewInject(R.id.tv_promote_title)
    private TextView promoteTitle;
    @ViewInject(R.id.tv_promote_content)
    private TextView promoteContent;
    @ViewInject(R.id.tv_share_time)
    private TextView shareTime;
    @ViewInject(R.id.arrow)
    private ImageView arrow;
    @ViewInject(R.id.v_line)
    private View line;
    @ViewInject(R.id.listview)
    private CustomListView listComment;
    @ViewInject(R.id.head_back)
    private ImageButton headBack;
    @ViewInject(R.id.tv_title)
    private TextView title;
    @ViewInject(R.id.head_layout)
    private View layoutHead;
    @ViewInject(R.id.ll_share_pictures)
    private LinearLayout pictureLayout;
    @ViewInject(R.id.gv_pictrues)
    private CustomGridView sharePicture;
    @ViewInject(R.id.ll_more)
    private LinearLayout layoutMore;
    @ViewInject(R.id.tv_more)
    private TextView moreTv;
    @ViewInject(R.id.tv_share_title)
    private TextView shareTitle;
    @ViewInject(R.id.tv_share_content)
    private ExpandableTextView shareContent;
    @ViewInject(R.id.iv_share_single_pic)
    private ImageView shareSinglePic;
    @ViewInject(R.id.tv_user_name)
    private TextView userName;
    @ViewInject(R.id.ll_share_music)
    private LinearLayout musicLayout;
    @ViewInject(R.id.share_paly)
    ImageButton musicPaly;
    @ViewInject(R.id.fl_share_vedio)
    private FrameLayout videoLayout;
    @ViewInject(R.id.iv_share_vedio_pic)
    private ImageView videoPic;
    @ViewInject(R.id.iv_share_vedio_play)
    private ImageView videoPlay;

    /**
     * Account values are copied from AccountCache once in processLogic, and the request bodies
     * built in getJsonObject read these copies rather than the cache.
     */
    private String schoolCode, classCode, className, trueName, userCode;
    /**
     * Post id from the intent extra "growId". It is the id sent by the detail request and is also
     * handed to NewCommentAdapter.
     */
    private String growId;
    /**
     * Backing lists owned by the activity and shared with the two adapters, which are built over
     * these same instances in processLogic. They are cleared and refilled in place and never
     * reassigned, so notifyDataSetChanged is enough for the adapters to see changes.
     */
    private List<GrowPathLike> praiseList = new ArrayList<GrowPathLike>();
    private List<Comment> commentList = new ArrayList<Comment>();

    private PraiseUserFaceAdapter praiseUserFaceAdapter;
    private NewCommentAdapter newCommentAdapter;
    private GrowPathLike praise;
    private Comment comment;

    /**
     * The loaded post. It starts as an empty SpaceGrowPath and is replaced when the detail reply
     * is parsed. The menu, praise, comment, collect, delete and media handlers all read whatever
     * this field holds at the moment they run.
     */
    SpaceGrowPath data = new SpaceGrowPath();

    // 当前播放语音
    a_2 audioPlayer;

    /**
     * Sends the delete request for the loaded post. onLoadGrowpath makes this button visible only
     * when AccountCache.isSameUserOrFamily matches the poster.
     */
    @OnClick(R.id.tv_share_delete)
    public void shareDelete(View v) {
        changeGrowing();
    }

    @OnClick(R.id.head_back)
    public void goBack(View v){
        finish();
    }

    /**
     * Passes the post's current isZan value, so the menu reflects a like made earlier in this
     * session by addPraise.
     */
    @OnClick(R.id.share_pop)
    public void sharePop(View view) {
        sharPop(view, data.getIsZan());
    }

    /**
     * Order matters here. The account fields and growId must be set before the comment adapter is
     * built and before syncOptions(4, null) builds the detail body from growId and userCode. The
     * null params work only because the type 4 branch of getJsonObject never reads them.
     */
    @Override
    protected void processLogic() {
        schoolCode = AccountCache.getSchoolCode(mAppContext);
        className = AccountCache.getClassName(mAppContext);
        classCode = AccountCache.getClassCode(mAppContext);
        trueName = AccountCache.getTrueName(mAppContext);
        userCode = AccountCache.getUserId(mAppContext);

        growId = getIntent().getStringExtra("growId");
        audioPlayer = new a_2();

        title.setText("详情");
        // Both adapters are created over the shared lists before any data arrives, so they start
        // with no rows.
        praiseUserFaceAdapter = new PraiseUserFaceAdapter(this, praiseList);
        gridPraise.setAdapter(praiseUserFaceAdapter);
        newCommentAdapter = new NewCommentAdapter(this, true, growId, commentList, mPreferences, mOnAdapterSyncListener);
        listComment.setAdapter(newCommentAdapter);
        syncOptions(4, null);
    }

    /**
     * Lets NewCommentAdapter send its own requests through syncOptions, with the type code and
     * params it chooses, so their replies also reach onLoadSuccess.
     */
    private OnAdapterSyncListener mOnAdapterSyncListener = new OnAdapterSyncListener() {

        @Override
        public void onSyncOptions(int type, HashMap<String, String> params) {
            syncOptions(type, params);
        }
    };

    /**
     * Single request path for every action. The type code selects the endpoint through getApiUrl
     * and the body through getJsonObject, and request sends it with a listener that captures type.
     * Dispatch on success uses that captured type, not the requestType argument. params may be
     * null only for types 4 and 49, whose bodies do not read it.
     */
    final void syncOptions(final int type, final HashMap<String, String> params) {
        request(getApiUrl(type), getJsonObject(type, params), new OnSyncListener() {

            // Only the detail load suppresses the generic error message; onSyncError shows its own
            // toast for it instead.
            @Override
            public boolean isShowErrorMsg() {
                return type != 4;
            }

            // The loading indicator appears only for the detail load, so the other actions show
            // none.
            @Override
            public void onSyncStart(int requestType) {
                if (type == 4) {
                    showLoading(getString(2131361890));
                }
            }

            // hideLoading runs for every type, including those that never showed the indicator.
            @Override
            public void onSyncSuccess(int requestType, String result) {
                hideLoading();
                onLoadSuccess(type, result);
            }

            @Override
            public void onSyncError(int requestType) {
                hideLoading();
                if (type == 4) {
                    showToast(getString(2131361891));
                }
            }
        });
    }

    /**
     * Maps a type code to an endpoint name. An unlisted type leaves the URL as the empty string.
     */
    private String getApiUrl(int type) {
        String url = "";
        switch (type) {
            case 4:
                url = "GetGrowingDetail";
                break;
            case 49:// 收藏
                url = "AddGrowing";
                break;
            case 3:// 删除
                url = "RemoveGrowing";
                break;
            case 34:// 点赞
                url = "AddPraised";
                break;
            case 32:// 评论
                url = "AddComment";
                break;
            case 5:// 推荐
                url = "UpdateGrowing";
                break;
            case 33:// 删除评论
                url = "RemoveComment";
                break;
        }
        return url;
    }

    private JSONObject getJsonObject(int type, HashMap<String, String> params) {
        JSONObject jo = new JSONObject();
        switch (type) {
            // Detail request: sends growId, the logged-in user and a comment count of 100.
            case 4:
                jo.put("id", growId);
                jo.put("Loginuser", userCode);
                jo.put("Commentcount", 100);
                break;
            // Collect rebuilds the post from data, while the user, school and class fields come
            // from the account copies rather than from the post.
            case 49:// 收藏
                jo.put("share", "0");
                jo.put("category", data.getCategory());
                jo.put("ver", 20150310);
                jo.put("photoUrl", data.getPhotoUrl());
                jo.put("classcodelist", classCode);
                jo.put("school", schoolCode);
                jo.put("trueName", trueName);
                jo.put("userid", userCode);
                jo.put("content", data.getContext());
                jo.put("ismy", "1");
                jo.put("title", data.getTitle());
                jo.put("soundurl", data.getSoundUrl());
                jo.put("videourl", data.getVideoUrl());
                jo.put("classnamelist", className);
                jo.put("publishuserid", data.getPublishUserId());
                // For an album post (category 10) the target is the album id held in targetId, the
                // same value getClassPhoto uses as the album id. Other posts use their own id, so
                // a category 3 post with id "g1" sends targetId "g1".
                if (data.getCategory() == 10) {
                    jo.put("targetId", data.getTargetId());
                } else {
                    jo.put("targetId", data.getId());
                }
                // When StringUtils.isEmpty holds for the target fields, the poster's own userId and truename are
                // sent instead.
                if (StringUtils.isEmpty(data.getTargetUserId())) {
                    jo.put("targetUserId", data.getUserId());
                } else {
                    jo.put("targetUserId", data.getTargetUserId());
                }
                if (StringUtils.isEmpty(data.getTargetTrueName())) {
                    jo.put("targetTrueName", data.getTruename());
                } else {
                    jo.put("targetTrueName", data.getTargetTrueName());
                }
                break;
            // These branches read params and need a non-null map: delete and recommend need "id",
            // praise needs "id" and "category", and comment removal needs "targetId" and "id".
            case 3:// 删除
                jo.put("Id", params.get("id"));
                break;
            case 34:// 点赞
                jo.put("target", params.get("id"));
                jo.put("school", schoolCode);
                jo.put("userid", userCode);
                jo.put("category", params.get("category"));
                break;
            // The comment targets the loaded post's id. Only the reply target and the text come
            // from params, and the category is converted through AppUtil.getCategory, as in
            // addPraise.
            case 32:// 评论
                jo.put("target", data.getId());
                jo.put("school", schoolCode);
                jo.put("userid", userCode);
                jo.put("targetuserid", params.get("replyUserId"));
                jo.put("content", params.get("content"));
                jo.put("category", AppUtil.getCategory(data.getCategory()));
                break;
            // Recommend sends a fixed command name and code together with the target id from
            // params.
            case 5:// 推荐
                jo.put("Target", params.get("id"));
                jo.put("Userid", userCode);
                jo.put("Cmd", "recommend");
                jo.put("Cmdcode", 2);
                break;
            case 33://删除评论
                jo.put("targetId", params.get("targetId"));
                jo.put("id", params.get("id"));
                break;
        }
        return jo;
    }

    /**
     * Dispatches a successful reply by the captured type. Types 34 and 33, and any other unlisted
     * type, do nothing here, so a like drawn by refreshData stays as it is.
     */
    final void onLoadSuccess(int type, String data) {
        switch (type) {
            case 4:
                onLoadSuccess(data);
                break;
            case 49:// 收藏
                showToast("收藏成功", true);
                break;
            // The reply body is taken as the new comment's id and written to index 0. This relies
            // on addComment having inserted the local comment there before sending.
            case 32:// 评论
                commentList.get(0).setId(data);
                break;
            case 5:// 推荐
                showToast("推荐成功");
                break;
            case 3:
                showToast("删除成功");
                break;
        }
    }

    /**
     * A null body shows a toast. If JSONObject.parseObject returns null, nothing changes and the view keeps its
     * current state.
     */
    private void onLoadSuccess(String data) {
        if (data == null) {
            showToast("暂无数据");
            return;
        }

        // The reply is parsed to a JSONObject, then serialized again and parsed into
        // SpaceGrowPath. The new object replaces this.data before onLoadGrowpath draws it, so
        // later handlers use the loaded post.
        JSONObject jo = JSONObject.parseObject(data);
        if (null != jo) {
            // 解析json
            this.data = com.alibaba.fastjson.JSON.parseObject(jo.toString(), SpaceGrowPath.class);
            onLoadGrowpath(this.data);
        }
    }

    /**
     * Sets each section's visibility from the post's fields, so a reload redraws the sections from
     * the new post. praiseLayout is the exception: this method can only switch it on.
     */
    private void onLoadGrowpath(SpaceGrowPath spaceGrowPath) {
        // 头像
        ImageLoader.getInstance().displayImage(spaceGrowPath.getAvatar(), userIcon, ImageOptionsUtil.optImageUserHead());
        // 用姓名
        userName.setText(spaceGrowPath.getTruename());
        // 来自
        if (StringUtils.isEmpty(getUserFrom(spaceGrowPath.getCategory()))) {
            shareTitle.setVisibility(View.GONE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            shareTitle.setText(getUserFrom(spaceGrowPath.getCategory()));
        }

        // The block above is overridden here. Category 10 shows the album line; otherwise userFrom
        // wins over the item title. The title is used only when StringUtils.isEmpty holds for userFrom, and the
        // line is hidden only when StringUtils.isEmpty holds for both.
        String userFrom = getUserFrom(spaceGrowPath.getCategory());
        // 班级相册单独处理
        if (spaceGrowPath.getCategory() == 10) {
            shareTitle.setVisibility(View.VISIBLE);
            getAlbumnTitle(spaceGrowPath, shareTitle);
        } else if (StringUtils.isEmpty(spaceGrowPath.getTitle()) && StringUtils.isEmpty(userFrom)) {
            shareTitle.setVisibility(View.GONE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            shareTitle.setText(StringUtils.isEmpty(userFrom) ? spaceGrowPath.getTitle() : userFrom);
            shareTitle.setTextColor(getResources().getColor(2131230904));
        }

        // 内容/标题
        if (StringUtils.isEmpty(spaceGrowPath.getContext())) {
            shareContent.setVisibility(View.GONE);
        } else {
            shareContent.setVisibility(View.VISIBLE);
            shareContent.setText(com.elbevik.app.sst.common.e.a.a_2.a(this, spaceGrowPath.getContext() + "", false));
        }
        // 特殊处理推荐类型
        if (spaceGrowPath.getCategory() == PublishCategory.SHARE_COURSEWARE.getValue()
                || spaceGrowPath.getCategory() == PublishCategory.SYNC_CLASSROOM.getValue() || spaceGrowPath.getCategory() == PublishCategory.CLASSROOM.getValue() || spaceGrowPath.getCategory() == PublishCategory.CYZZ.getValue()) {
            // Promote posts hide the title and every media block and hand off to showPromote.
            // showPromote reads this.data, which already holds spaceGrowPath because onLoadSuccess
            // assigns the field before calling this method.
            shareTitle.setVisibility(View.GONE);
            musicLayout.setVisibility(View.GONE);
            videoLayout.setVisibility(View.GONE);
            pictureLayout.setVisibility(View.GONE);
            promoteLayout.setVisibility(View.VISIBLE);
            showPromote();
        } else {
            promoteLayout.setVisibility(View.GONE);
            // 图片
            if (StringUtils.isEmpty(spaceGrowPath.getPhotoUrl())) {
                pictureLayout.setVisibility(View.GONE);
            } else {
                pictureLayout.setVisibility(View.VISIBLE);
                showPicture();
            }
            // 音频
            if (StringUtils.isEmpty(spaceGrowPath.getSoundUrl())) {
                musicLayout.setVisibility(View.GONE);
            } else {
                musicLayout.setVisibility(View.VISIBLE);
                showMusic();
            }
            // 视频
            if (StringUtils.isEmpty(spaceGrowPath.getVideoUrl())) {
                videoLayout.setVisibility(View.GONE);
            } else {
                videoLayout.setVisibility(View.VISIBLE);
                showVideo();
            }
        }
        shareTime.setText(DateUtils.getFriendlyTime(spaceGrowPath.getCreateDate()));
        // INVISIBLE rather than GONE keeps the button's space in the layout for viewers who did
        // not post.
        if (!AccountCache.isSameUserOrFamily(mAppContext, spaceGrowPath.getUserId())) {
            shareDelete.setVisibility(View.INVISIBLE);
        } else {
            shareDelete.setVisibility(View.VISIBLE);
        }
        // The divider needs both likes and comments, while the arrow and the outer block need at
        // least one. For example, 2 likes and 0 comments show the arrow and the block but no
        // divider.
        if (spaceGrowPath.getZanList().size() > 0 && spaceGrowPath.getCommentList().size() > 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
        if (spaceGrowPath.getZanList().size() > 0 || spaceGrowPath.getCommentList().size() > 0) {
            arrow.setVisibility(View.VISIBLE);
            commentAndpraiseLayout.setVisibility(View.VISIBLE);
        } else {
            arrow.setVisibility(View.GONE);
            commentAndpraiseLayout.setVisibility(View.GONE);
        }

        // This only switches the layout on. With an empty like list it keeps whatever visibility
        // it had before.
        if (spaceGrowPath.getZanList().size() > 0) {
            praiseLayout.setVisibility(View.VISIBLE);
        }
        // The adapter lists are replaced only when StringUtils.isEmpty does not hold for the new list. Otherwise
        // they keep their current rows.
        if (!StringUtils.isEmpty(spaceGrowPath.getZanList())) {
            praiseList.clear();
            praiseList.addAll(spaceGrowPath.getZanList());
            praiseUserFaceAdapter.notifyDataSetChanged();
        }
        if (!StringUtils.isEmpty(spaceGrowPath.getCommentList())) {
            commentList.clear();
            commentList.addAll(spaceGrowPath.getCommentList());
            newCommentAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 获取班级相册标题的点击事件
     *
     * @param spaceGrowPath
     * @param textView
     */
    private void getAlbumnTitle(final SpaceGrowPath spaceGrowPath, TextView textView) {
        // Two font-tagged runs, the count text in the first color and the album name in the
        // second, are joined as HTML and converted with Html.fromHtml before being set on the
        // view.
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        StringBuilder contentBuilder = new StringBuilder();
        // The count is the number of '|'-separated parts in photoUrl: "a.jpg|b.jpg|c.jpg" gives
        // "上传了3张照片到相册". An empty photoUrl still counts as 1, because String.split returns the
        // whole string as one part.
        String content = "上传了" + spaceGrowPath.getPhotoUrl().split("\\|").length + "张照片到相册";
        String albumnName = spaceGrowPath.getAlbumnName();
        String color1 = "#999999";
        String color2 = "#576b95";
        contentBuilder.append("<font color=\"" + color1 + "\">").append(content).append("</font>");
        contentBuilder.append("<font color=\"" + color2 + "\">").append(albumnName).append("</font>");

        ssb.append(Html.fromHtml(contentBuilder.toString()));
        textView.setText(ssb);

        // The listener is set on the title view and opens the album in ClassPhotoDetailAct, using
        // the reference built by getClassPhoto.
        textView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GrowPathDetailsAct.this, ClassPhotoDetailAct.class);
                intent.putExtra("data", getClassPhoto(spaceGrowPath));
                startActivity(intent);
            }
        });
    }

    /**
     * Fills only three fields: album id from targetId, the cover and the album name.
     */
    final ClassPhotoList getClassPhoto(SpaceGrowPath data) {
        ClassPhotoList classPhotoList = new ClassPhotoList();
        classPhotoList.setAlbumId(data.getTargetId());
        classPhotoList.setImgUrl(data.getAlbumnCover());
        classPhotoList.setAlbumName(data.getAlbumnName());
        return classPhotoList;
    }

    /**
     * Fills the promote block by category. Category 9 turns the block back off and shows the honor
     * title and pictures instead, while 8, 11 and 12 each read their own info object. Any other
     * category leaves the promote views untouched.
     */
    private void showPromote() {
        switch (data.getCategory()) {
            case 9:
                promoteLayout.setVisibility(View.GONE);

                shareTitle.setVisibility(View.VISIBLE);
                shareContent.setVisibility(View.VISIBLE);
                shareTitle.setText(getUserFrom(data.getCategory()));
                shareContent.setText(data.getZouYHonorInfo().getTitle());
                pictureLayout.setVisibility(View.VISIBLE);
                showPicture();
                break;
            case 8:// 第二课堂
                // Only the first comma-separated URL is shown, so "p1.jpg,p2.jpg" shows p1.jpg. A
                // URL with no comma is used whole.
                String[] promoteArray = data.getPhotoUrl().split(",");
                ImageLoader.getInstance().displayImage(promoteArray[0], promoteImg, u_2.n());
                promoteTitle.setText(data.getSecondClassInfo().getTitle());
                promoteContent.setText(data.getSecondClassInfo().getContext());
                break;
            // For classroom and courseware items only the description is set, and the second text
            // line is hidden.
            case 11:// 同步课堂
                PromoteClassroom synClassroomInfo = data.getSynClassroomInfo();
                ImageLoader.getInstance().displayImage(synClassroomInfo.getImageUrl(), promoteImg, ImageOptionsUtil.optImageClassAlbum());
                promoteTitle.setText(synClassroomInfo.getDescription());
                promoteContent.setVisibility(View.GONE);
                break;
            case 12:// 分享课件
                PromoteCourseware sharingCourseWareInfo = data.getSharingCourseWareInfo();
                ImageLoader.getInstance().displayImage(sharingCourseWareInfo.getConvImgUrl(), promoteImg, ImageOptionsUtil.optImageClassAlbum());
                promoteTitle.setText(sharingCourseWareInfo.getDescription());
                promoteContent.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Images for PublishCategory.CYZZ come from the honor info; all others come from photoUrl. Both are split
     * on '|'.
     */
    private void showPicture() {
        String[] pics = null;
        if (data.getCategory() == PublishCategory.CYZZ.getValue()) {
            pics = data.getZouYHonorInfo().getImgUrl().split("\\|");
        } else {
            pics = data.getPhotoUrl().split("\\|");
        }
        // imgList is an ArrayList with the same URLs in the same order. The viewer and album click
        // handlers capture it and pass it on.
        final List<String> pictureArray = Arrays.asList(pics);
        final ArrayList<String> imgList = new ArrayList<>();
        imgList.addAll(pictureArray);
        int size = imgList.size();
        // A single picture is shown on its own with a fixed size: k.a(120) square for PublishCategory.CYZZ, or
        // k.a(208) by k.a(148) for other categories. Two or more pictures use the grid.
        if (size == 1) {
            sharePicture.setVisibility(View.GONE);
            shareSinglePic.setVisibility(View.VISIBLE);
            if (data.getCategory() == PublishCategory.CYZZ.getValue()) {
                int size120 = k.a(this, 120F);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size120, size120);
                shareSinglePic.setLayoutParams(layoutParams);
            } else {
                int w = k.a(this, 208f);
                int h = k.a(this, 148f);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(w, h);
                shareSinglePic.setLayoutParams(lp);
            }
            ImageLoader.getInstance().displayImage(pics[0], shareSinglePic, ImageOptionsUtil.optImageBig());

            shareSinglePic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(GrowPathDetailsAct.this, SSTPhotoViewAct.class);
                    intent.putExtra("imageRootDir", com.elbevik.app.sst.AppPathUtil.getFullPath(GrowPathDetailsAct.this, "/tianyin/SST/medias/image/"));
                    intent.putExtra("isView", true);
                    intent.putExtra("imgPaths", imgList);
                    intent.putExtra("currentIndex", 0);
                    startActivity(intent);

                }
            });
        } else {
            shareSinglePic.setVisibility(View.GONE);
            sharePicture.setVisibility(View.VISIBLE);
            ImageDisplayGridAdapter imageDisplayGridAdapter = new ImageDisplayGridAdapter(this, Arrays.asList(pics));
            sharePicture.setAdapter(imageDisplayGridAdapter);
            // The grid gets a fixed square of three times eachSize plus 10 on each side, whatever
            // the picture count.
            int eachSize = k.a(this, 78f);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(eachSize * 3 + 10, eachSize * 3 + 10);
            sharePicture.setLayoutParams(layoutParams);
            sharePicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(GrowPathDetailsAct.this, SSTPhotoViewAct.class);
                    intent.putExtra("imageRootDir", com.elbevik.app.sst.AppPathUtil.getFullPath(GrowPathDetailsAct.this, "/tianyin/SST/medias/image/"));
                    intent.putExtra("isView", true);
                    intent.putExtra("imgPaths", imgList);
                    // position indexes imgList, which holds the adapter's URLs in the same order,
                    // so the viewer opens on the tapped picture.
                    intent.putExtra("currentIndex", position);
                    startActivity(intent);
                }
            });
            // 照片多于9张的情况
            if (size <= 9) {
                layoutMore.setVisibility(View.GONE);
            } else {
                layoutMore.setVisibility(View.VISIBLE);
                moreTv.setText("共" + size + "张");
                layoutMore.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GrowPathDetailsAct.this, TrendsAlbumAct.class);
                        intent.putExtra("albumList", imgList);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Only attaches the click handler, so the sound URL is read from data at the time of the tap.
     * The player is the same instance showVideo uses.
     */
    private void showMusic() {
        musicPaly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (audioPlayer.c()) {
                    audioPlayer.a(true);
                    audioPlayer.a(data.getSoundUrl(), musicPaly, false);
                } else {
                    audioPlayer.a(data.getSoundUrl(), musicPaly, false);
                }
            }
        });
    }

    private void showVideo() {
        String thumbnail = data.getVideoUrl();
        // The thumbnail URL is the video URL with ".mp4" replaced by ".jpg", so "v/clip.mp4"
        // becomes "v/clip.jpg". A URL without ".mp4" is used unchanged.
        String videoPicCopy = thumbnail.replace(".mp4", ".jpg");
        ImageLoader.getInstance().displayImage(videoPicCopy, videoPic, u_2.k());
        videoPlay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // When audioPlayer.c() holds, audioPlayer.b() is called before VideoPlayerAct
                // starts. It uses the same player instance as the music button.
                if (audioPlayer.c()) {
                    audioPlayer.b();
                }
                VideoPlayerAct.start(GrowPathDetailsAct.this, data.getVideoUrl(), null, null);
            }
        });

    }

    /**
     * Category 1 uses the item's own title as the label. Categories not listed here give "", which
     * the callers treat through StringUtils.isEmpty.
     */
    private String getUserFrom(int category) {
        String userFrom = "";
        switch (category) {
            case 1:
                userFrom = data.getTitle();
                break;
            case 2:
                userFrom = "来自书法";
                break;
            case 3:
                userFrom = "来自绘画";
                break;
            case 4:
                userFrom = "来自摄影";
                break;
            case 5:
                userFrom = "来自硕果累累";
                break;
            case 8:
                userFrom = "来自第二课堂";
                break;
            case 9:
                userFrom = "来自雏鹰争章";
                break;
            case 10:
                userFrom = "来自班级相册";
                break;
            case 11:
                userFrom = "来自同步课堂";
                break;
            case 12:
                userFrom = "来自分享课件";
                break;

        }
        return userFrom;
    }

    // 分享图标pop显示
    private void sharPop(View view, final String isPraise) {
        // The first item reflects isPraise, where "1" gives PRAISED and anything else gives
        // UNPRAISE. Comment and collection follow, so positions 0 to 2 map to these three items.
        final List<OperatePopItem> operateItems = new ArrayList<OperatePopItem>();
        OperatePopItem item = "1".equals(isPraise) ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE;

        operateItems.add(item);
        operateItems.add(OperatePopItem.COMMENT);
        operateItems.add(OperatePopItem.COLLECTION);
        // aa.a receives the anchor view, the item list and a callback, and the index passed back
        // is used to look up operateItems.
        aa.a(this, view, operateItems, new com.elbevik.app.sst.common.c.p() {

            @Override
            public void onClick(int postion) {
                OperatePopItem item = operateItems.get(postion);
                // No action runs unless AppUtils.isNetworkConnected passes; otherwise a message is shown.
                if (!AppUtils.isNetworkConnected(GrowPathDetailsAct.this)) {
                    m.b(GrowPathDetailsAct.this, getString(R.string.no_available_network), false);
                } else {
                    // Items are matched by name. Anything that is neither comment nor collection
                    // is the first item, the praise entry.
                    if (item.b().equals(OperatePopItem.COMMENT.getName())) {
                        AppUtil.showInputBoxDialog(new com.elbevik.android.common.listener.OnDialogListener() {
                            @Override
                            public void onSure(String message) {
                                addComment(message);
                            }

                            @Override
                            public void onSure() {

                            }

                            @Override
                            public void onCancel() {

                            }
                        }, GrowPathDetailsAct.this);
                    } else if (item.b().equals(OperatePopItem.COLLECTION.getName())) {
                        collectionGrowing(postion);
                    } else {
                        // isPraise is the value captured when the menu opened. After a like,
                        // addPraise sets isZan to "1", so the next menu opened gets "1" and a
                        // second tap only shows the toast.
                        if ("1".equals(isPraise)) {
                            showToast("你已经赞过了");
                        } else {
                            addPraise(data);
                        }
                    }
                }
            }
        });
    }

    /**
     * Delete uses the loaded post's id. On success onLoadSuccess only shows a toast, and the views
     * stay as they are.
     */
    private void changeGrowing() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", data.getId());
        syncOptions(3, params);
    }

    // 成长收藏
    final void collectionGrowing(int postion) {
        // The params map stays empty because the collect body is built entirely from data and the
        // account fields.
        HashMap<String, String> params = new HashMap<String, String>();
        syncOptions(49, params);
    }

    /**
     * 成长列表点赞
     *
     * @param data
     */
    final void addPraise(SpaceGrowPath data) {
        // The like is drawn before the request is sent: refreshData marks the post as liked and
        // prepends the user's avatar. The parameter here shadows the field, and sharPop passes
        // this.data.
        refreshData(1, data.getZanList(), "");
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("id", data.getId());
        params.put("category", AppUtil.getCategory(data.getCategory()));
        syncOptions(34, params);
    }

    /**
     * 评论
     *
     * @param content
     */
    final void addComment(String content) {
        // The comment is inserted at index 0 of commentList before sending, and onLoadSuccess
        // later writes the returned id onto that entry.
        refreshData(2, null, content);
        data.setRefresh(false);
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("content", content);
        params.put("replyUserId", "");

        syncOptions(32, params);
    }

    /**
     * 刷新数据
     *
     * @param tag
     */
    private void refreshData(int tag, List<GrowPathLike> data, String contentStr) {
        // tag 1 adds a like; any other tag adds a comment.
        if (tag == 1) {
            // 点赞内容
            this.data.setIsZan("1");
            praise = new GrowPathLike();
            praise.setUserAvatar(AccountCache.getAvatar(mAppContext));
            // The new like, with only the avatar set, is added to the passed list itself, which is
            // the post's zan list. That list is then copied into praiseList.
            data.add(0, praise);

            praiseList.clear();
            praiseList.addAll(data);
            praiseUserFaceAdapter.notifyDataSetChanged();

            // Visibility follows the like count, which is at least 1 after the insert.
            arrow.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
            praiseLayout.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);
            commentAndpraiseLayout.setVisibility(data.size() > 0 ? View.VISIBLE : View.GONE);

        } else {
            // 评论内容
            comment = new Comment();
            comment.setUserId(AccountCache.getUserId(mAppContext));
            comment.setTrueName(AccountCache.getTrueName(mAppContext));
            comment.setUserAvatar(AccountCache.getAvatar(mAppContext));
            // The text is trimmed and stamped with the local time, so "  hello " is stored as
            // "hello" with the current time in yyyy-MM-dd HH:mm:ss.
            comment.setContext(contentStr.trim());
            comment.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));

            commentList.add(0, comment);
            newCommentAdapter.notifyDataSetChanged();
            arrow.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
            listComment.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
            commentAndpraiseLayout.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
        }
        // The divider is recomputed from both lists after either change, by the same rule as in
        // onLoadGrowpath.
        if (praiseList.size() > 0 && commentList.size() > 0) {
            line.setVisibility(View.VISIBLE);
        } else {
            line.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setRoleSkin(SkinType skinType, SkinResources bean) {
        switch (skinType) {
            case SKIEN_TYPE_CHILD:// 学生
                // Only the student skin restyles the header. Any exception from setRoleHeadSkin is
                // printed and swallowed, so it does not propagate out of skinning.
                try {
                    setRoleHeadSkin(skinType, bean, headBack, layoutHead);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Applies the base default skin first, then the default header look for the back button and
     * the header view.
     */
    @Override
    protected void setDefaultSkin() {
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }
}
