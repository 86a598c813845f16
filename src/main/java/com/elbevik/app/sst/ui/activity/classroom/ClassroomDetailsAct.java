/*
 * Activity that shows one classroom post with its images, text, counters and comments, and lets
 * the user praise it, comment on it or delete its images or text. Every server call goes through
 * syncOptions with an integer op code: getApiUrl maps the code to an endpoint name, getJsonObject
 * builds the body, and onLoadSuccess handles the reply by the same code. The flow starts in
 * processLogic with op 40; its reply fills the classroom field and renders it, and rendering
 * requests the comment list (25). Ops 25, 32, 34 and 36 read classroom.getId() while building
 * their body, so they need the details to have loaded first. The comment list is shared with
 * NewCommentAdapter, and new comments are inserted into it before the server confirms them.
 */
package com.elbevik.app.sst.ui.activity.classroom;

import com.elbevik.app.sst.common.skin.SkinResources;

import android.content.Intent;
import android.text.Html;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.android.common.widget.actionsheet.ActionSheet;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.constant.enums.CategoryEnum;
import com.elbevik.app.sst.base.BaseAppFragmentActivity;
import com.elbevik.app.sst.common.listener.OnAdapterSyncListener;
import com.elbevik.app.sst.common.skin.SkinType;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.ui.adapter.common.NewCommentAdapter;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import com.elbevik.app.sst.common.util.AppUtil;

@ContentView(R.layout.classroom_details)
public class ClassroomDetailsAct extends BaseAppFragmentActivity {
    /** title */
    @ViewInject(R.id.head_back_area)
    private ImageButton headBack;
    @ViewInject(R.id.head_title)
    protected TextView headTitle;
    @ViewInject(R.id.iv_arrow)
    private ImageView ivArrow;
    // 布局背景
    @ViewInject(R.id.layout_title)
    private View layoutHead;

    /** user */
    @ViewInject(R.id.user_icon)
    private CircleImageView userIcon;
    @ViewInject(R.id.user_name)
    private TextView userName;
    @ViewInject(R.id.user_class)
    private TextView userClass;
    @ViewInject(R.id.date)
    private TextView date;
    /** content */
    @ViewInject(R.id.title)
    private TextView title;
    @ViewInject(R.id.image_hint_text)
    private TextView imageHintText;
    @ViewInject(R.id.grid_photo)
    private CustomGridView gridPhoto;
    @ViewInject(R.id.layout_single_image)
    private View layoutSingleImage;
    @ViewInject(R.id.single_image)
    private ImageView singleImage;
    @ViewInject(R.id.thoughts_content)
    private TextView thoughtsContent;
    /** count */
    @ViewInject(R.id.view_count)
    private TextView viewCount;
    @ViewInject(R.id.price_count)
    private TextView priceCount;
    @ViewInject(R.id.comment_count)
    private TextView commentCount;
    /** comment */
    @ViewInject(R.id.lv_comment)
    private CustomListView listView;
    @ViewInject(R.id.layout_comment)
    LinearLayout commentLayout;
    // 点赞
    @ViewInject(R.id.iv_praise)
    private ImageView praiseIcon;
    @ViewInject(R.id.tv_praise)
    private TextView praiseText;

    /**
     * Created on the first render with two or more images; later multi-image renders only notify
     * this same adapter instead of building a new one.
     */
    private ImageDisplayGridAdapter photoAdapter;
    private String classroomId;
    private String schoolId;
    private String userId;
    /**
     * Null until op 40 succeeds; click handlers check it because building the body for ops 25, 32,
     * 34 and 36 dereferences it.
     */
    Classroom classroom;
    /**
     * Holds the latest locally added comment so a failed op 32 can remove that exact object from
     * commentList.
     */
    private Comment comment;
    private NewCommentAdapter commentAdapter;
    /**
     * Shared with commentAdapter; comment(String) puts the newest local comment at index 0, which
     * the op 32 success branch relies on.
     */
    private List<Comment> commentList = new ArrayList<Comment>();

    /**
     * Read only when a comment page comes back empty: 0 or 1 clears the list, while 2 or 3 shows
     * an empty-data toast instead.
     */
    private int scrollRefresh = 0;// 0：顶部下拉刷新 1：顶部静默刷新 2：底部上拉加载下一页 3：静默加载下一页
    /**
     * Overwritten by the "CurrentPage" field of each comment-list reply.
     */
    private int currentPage = 1;// 第一页默认从1开始
    private int totalPage = 1;// 总页数默认为1

    /**
     * Set after a successful delete (op 36); the back button then starts ClassroomAct instead of
     * just finishing.
     */
    private boolean isChange;

    @Override
    protected void initEvent() {
        ivArrow.setVisibility(View.GONE);
    }

    @OnClick(R.id.head_back_area)
    public void backOut(View view) {
        // After a change the list screen is opened again rather than returning to the old one.
        if (isChange) {
            startActivity(new Intent(ClassroomDetailsAct.this, ClassroomAct.class));
        } else {
            finish();
        }

    }

    @OnClick(R.id.tv_del_register)
    public void delClassroom(View view) {
        // Item 0 deletes the images and sends State "3"; item 1 deletes the text and sends State
        // "4".
        String[] titles = new String[] { "删除图片", "删除文字" };
        ActionSheet.init(ClassroomDetailsAct.this).setTitle("").setTheme(2131165184).setItemTexts(titles)
                .setItemClickListener(new ActionSheet.ItemClikListener() {
                    @Override
                    public void onitemClick(ActionSheet actionSheet, int pos) {
                        // Without loaded details, building the op 36 body would fail on
                        // classroom.getId().
                        if (classroom == null) {
                            showToast(getString(R.string.load_data_get_failure));
                            return;
                        }
                        HashMap<String, String> map = new HashMap<String, String>();
                        if (pos == 0) { // 删除图片
                            map.put("type", "3");
                            // The local model is changed before sending, so the op 36 success
                            // branch can redraw from it without fetching the details again.
                            classroom.setImgList(null);
                        } else { // 删除文字
                            map.put("type", "4");
                            classroom.setContext("");
                        }
                        syncOptions(36, map);
                    }
                }).setCancelText("取消").show();

    }

    @OnClick(R.id.layout_praise)
    public void praise(View view) {
        // Already praised gives the toast, no details gives the failure toast, otherwise the count
        // is raised on screen before the reply. For example, goodCount 5 shows 6; the praised
        // label and icon change only when op 34 succeeds.
        if (classroom != null && classroom.getIsZan() == 1) {
            showToast("已赞", true);
        } else {
            if (classroom == null) {
                showToast(getString(R.string.load_data_get_failure));
            } else {
                priceCount.setText((classroom.getGoodCount() + 1) + "");
                syncOptions(34, null);
            }
        }
    }

    @OnClick(R.id.layout_comment)
    public void comment(View view) {
        // No input dialog opens until the details have loaded.
        if (classroom != null) {
            AppUtil.showInputBoxDialog(new com.elbevik.android.common.listener.OnDialogListener() {
                @Override
                public void onSure(String text) {
                    // Stays disabled until the AddComment request succeeds or fails, so a
                    // second comment cannot start while one is pending.
                    commentLayout.setEnabled(false);
                    // This resolves to the private comment(String) overload, not to the click
                    // handler comment(View).
                    comment(text);
                }

                @Override
                public void onSure() {

                }

                @Override
                public void onCancel() {

                }
            }, this);
        }
    }

    @Override
    protected void processLogic() {
        Intent intent = getIntent();
        classroomId = intent.getStringExtra("classroomId");

        schoolId = AccountCache.getSchoolCode(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        headTitle.setText("详情");
        // mAdapterSyncListener is a field initializer, so it already exists when the adapter is
        // built here.
        commentAdapter = new NewCommentAdapter(this, true, "", commentList, mPreferences,
                mAdapterSyncListener);
        listView.setAdapter(commentAdapter);

        // Starts the load chain: op 40 shows the spinner, onLoadDetails renders and requests the
        // comments, and the comment reply hides the spinner.
        syncOptions(40, null);
    }

    /**
     * Lets the comment adapter send requests through the same syncOptions path, so their replies
     * reach onLoadSuccess by op code.
     */
    private OnAdapterSyncListener mAdapterSyncListener = new OnAdapterSyncListener() {
        @Override
        public void onSyncOptions(int opt, HashMap<String, String> map) {
            syncOptions(opt, map);
        }
    };

    /**
     * Fills every view from the model, using empty text for missing strings, and finally asks for
     * the comment list again.
     */
    private void onLoadClassroom(Classroom classroom) {
        ImageLoader.getInstance().displayImage(
                (StringUtils.isEmpty(classroom.getAvater()) ? "" : classroom.getAvater()), userIcon, ImageOptionsUtil.optImageUserHead());
        title.setText(!StringUtils.isEmpty(classroom.getZhuTiName()) ? classroom
                .getZhuTiName() : "");
        userName.setText(StringUtils.isEmpty(classroom.getTrueName()) ? "" : classroom.getTrueName());
        userClass.setText(StringUtils.isEmpty(classroom.getClassName()) ? "" : classroom.getClassName());
        // The update date is parsed and shown again as year-month-day in Chinese form.
        date.setText(DateUtils.format(DateUtils.parse(classroom.getUpdateDate()), "yyyy年MM月dd日"));
        // Starts as an empty array, so the length checks below work when imgList is null.
        String[] imgPaths = new String[]{};
        if (classroom.getImgList() != null && classroom.getImgList().length > 0) {
            imgPaths = classroom.getImgList();
        }
        // Zero images show the hint text, exactly one uses the single-image view and two or more
        // use the grid. For example, after deleting images imgList is null, so the hint branch
        // runs.
        if (!StringUtils.isEmpty(imgPaths) && imgPaths.length > 0) {
            gridPhoto.setVisibility(View.VISIBLE);
            imageHintText.setVisibility(View.GONE);

            if (imgPaths.length == 1) {
                gridPhoto.setVisibility(View.GONE);
                layoutSingleImage.setVisibility(View.VISIBLE);
                String imgUrl = imgPaths[0];
                ImageLoader.getInstance().displayImage(imgUrl, singleImage, ImageOptionsUtil.optImageSmallNoLoading());
            } else {
                layoutSingleImage.setVisibility(View.GONE);
                gridPhoto.setVisibility(View.VISIBLE);
                if (photoAdapter == null) {
                    photoAdapter = new ImageDisplayGridAdapter(ClassroomDetailsAct.this,
                            Arrays.asList(imgPaths));
                    gridPhoto.setAdapter(photoAdapter);
                } else {
                    // The existing adapter still wraps the array it was created with; only a
                    // redraw is requested here.
                    photoAdapter.notifyDataSetChanged();
                }
            }
        } else {
            gridPhoto.setVisibility(View.GONE);
            layoutSingleImage.setVisibility(View.GONE);
            imageHintText.setVisibility(View.VISIBLE);
            imageHintText.setText("还没有上传图片～");
            imageHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            imageHintText.setTextColor(getResources().getColor(
                    R.color.background_gray_shallow_line1));
        }

        // The post text is treated as HTML and rendered through Html.fromHtml.
        if (!StringUtils.isEmpty(classroom.getContext())) {
            thoughtsContent.setText(Html.fromHtml(classroom.getContext()));
            thoughtsContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            thoughtsContent.setTextColor(getResources().getColor(R.color.gray3));
        } else {
            thoughtsContent.setText("还没有上传内容～");
            thoughtsContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            thoughtsContent.setTextColor(getResources().getColor(
                    R.color.background_gray_shallow_line1));
        }

        viewCount.setText(classroom.getViewCount() + "");
        priceCount.setText(classroom.getGoodCount() + "");
        commentCount.setText(classroom.getCommentCount() + "");
        // An isZan of 1 marks that this user has already praised the post.
        if (classroom.getIsZan() == 1) {// 已赞
            praiseText.setText("已赞");
            praiseText.setTextColor(getResources().getColor(R.color.mainredbrown));
            praiseIcon.setBackgroundResource(R.drawable.praise2);
        } else {
            praiseText.setText("赞");
            praiseText.setTextColor(getResources().getColor(R.color.gray3));
            praiseIcon.setBackgroundResource(R.drawable.praise1);
        }
        // Every render, including the one after a delete, reloads the comment list.
        syncOptions(25, null);
    }

    /**
     * The anonymous listener captures type, and success is dispatched by that value; the optCode
     * passed to the callbacks is not used.
     */
    final void syncOptions(final int type, HashMap<String, String> map) {
        request(getApiUrl(type), getJsonObject(type, map), new OnSyncListener() {
            @Override
            public void onSyncSuccess(int optCode, String resp) {
                // The comment list is the last step of the load chain, so its reply closes the
                // spinner opened for op 40.
                if (type == 25) {
                    hideLoading();
                }
                onLoadSuccess(type, resp);
            }

            @Override
            public void onSyncStart(int optCode) {
                // Only the details request shows a spinner.
                if (type == 40) {
                    showLoading(getString(R.string.loading_data));
                }
            }

            @Override
            public void onSyncError(int optCode) {
                // A failed op 32 enables the comment button again and takes the unconfirmed
                // comment out of the list.
                if (type == 32) {
                    commentLayout.setEnabled(true);
                    commentList.remove(comment);
                    commentAdapter.notifyDataSetChanged();
                }
                // Runs for every failing op, so a spinner that is still open, such as the one from
                // op 40, is closed.
                showLoading(getString(R.string.load_data_get_failure));
                hideLoading();
            }

            @Override
            public boolean isShowErrorMsg() {
                // Returning false keeps the request layer from showing its own error message;
                // errors are handled in onSyncError.
                return false;
            }
        });
    }

    /**
     * Maps an op code to the endpoint name; an unknown code yields an empty string.
     */
    private String getApiUrl(int opt) {
        String url = "";
        switch (opt) {
        // 二级课堂详情
        case 40:
            url = "SecondClassDetail";
            break;
        // 二级课堂图片或文字删除
        case 36:
            url = "SecondClassUpdateStatus";
            break;
            // 获取评论列表
            case 25:
                url = "GetCommentList";
                break;
            // 添加评论
            case 32:
                url = "AddComment";
                break;
            case 33:
                url = "RemoveComment";
                break;
            case 34:
                url = "AddPraised";
                break;
        default:
            break;
        }
        return url;
    }

    /**
     * Key spelling differs by endpoint: ops 40 and 36 use capitalised keys, ops 25, 32 and 34 use
     * lowercase ones.
     */
    private JSONObject getJsonObject(int opt, HashMap<String, String> map) {
        JSONObject obj = new JSONObject();
        switch (opt) {
        // 二级课堂详情
        case 40:
            obj.put("School", schoolId);
            obj.put("Id", classroomId);
            obj.put("UserId", userId);
            break;
        // 二级课堂图片或文字删除
        case 36:
            // Needs loaded details and a map with a "type" entry, which delClassroom always puts.
            obj.put("Id", classroom.getId());
            obj.put("School", schoolId);
            obj.put("UserId", userId);
            obj.put("State", map.get("type"));
            break;
            // 获取评论列表
            case 25:
                obj.put("userId", userId);
                obj.put("school", schoolId);
                obj.put("target", classroom.getId());
                obj.put("category", CategoryEnum.CLASSROOM.getValue());
                // Comments are fetched as a single page of up to 100, always page 1.
                obj.put("pagesize", 100);
                obj.put("pageindex", 1);
                break;
            // 添加评论
            case 32:
                obj.put("target", classroom.getId());
                obj.put("school", schoolId);
                obj.put("userid", userId);
                obj.put("category", CategoryEnum.CLASSROOM.getValue());
                obj.put("content", map.get("content"));
                // A missing or empty reply user id is sent as an empty string; comment(String)
                // always passes "".
                obj.put("targetuserid", StringUtils.isEmpty(map.get("replyUserId")) ? "" : map.get("replyUserId"));
                break;
            case 33:
                // The adapter's map must hold the comment id; no other field is sent.
                obj.put("id", map.get("id"));
                break;
            case 34:
                obj.put("target", classroom.getId());
                obj.put("school", schoolId);
                obj.put("userid", userId);
                obj.put("category", CategoryEnum.CLASSROOM.getValue());
                break;
        default:
            break;
        }
        return obj;
    }

    final void onLoadSuccess(final int type, String json) {
        switch (type) {
            case 25:
                commentList(json);
                break;
            // 添加评论
            case 32:
                // The reply body is taken as the new comment's id and stored on index 0, where
                // comment(String) put the unconfirmed comment.
                commentLayout.setEnabled(true);
                // 更新评论id
                commentList.get(0).setId(json);
                break;
            case 40:
                onLoadDetails(json);
                break;
            // 删除图片或文字
            case 36:
                    // The local model was already cleared in delClassroom, so rendering it shows
                    // the deletion without reloading.
                    isChange = true;
                    onLoadClassroom(classroom);
                    showToast("删除成功", true);
                break;
            case 34:
                // Marking it locally makes later taps give the "already praised" toast; the count
                // text was already raised in praise().
                classroom.setIsZan(1);
                praiseText.setText("已赞");
                praiseIcon.setBackgroundResource(R.drawable.praise2);
                praiseText.setTextColor(getResources().getColor(R.color.mainredbrown));
                break;
            default:
                break;
        }
    }

    /**
     * 详情
     *
     * @param json
     */
    private void onLoadDetails(String json) {
        if (json == null) {
            showToast("暂无数据");
        } else {
            JSONObject jsonObject = JSONObject.parseObject(json);
            if (jsonObject != null) {
                classroom = new Classroom();
                // The parsed model replaces any earlier classroom before it is rendered.
                classroom = com.alibaba.fastjson.JSON.parseObject(jsonObject.toString(), Classroom.class);
                onLoadClassroom(classroom);
            }
            // The comment list is requested only when the details have been loaded.
            if (classroom != null) {
                syncOptions(25, null);
            } else {
                hideLoading();
            }
        }
    }

    /**
     * 评论列表
     *
     * @param result
     */
    private void commentList(String result) {
        // A null reply closes the spinner and shows the failure toast.
        if (result == null) {
            hideLoading();
            showToast(getString(R.string.load_data_get_failure));
        } else {
            JSONObject jsonObject = JSONObject.parseObject(result);
            // For example, CurrentPage 1 clears the list before appending, so a reload replaces
            // the comments instead of adding them twice.
            currentPage = jsonObject.getIntValue("CurrentPage");
            totalPage = jsonObject.getIntValue("TotalPage");
            JSONArray jsonArray = jsonObject.getJSONArray("List");
            if (jsonArray != null && jsonArray.size() > 0) {
                List<Comment> temp = com.alibaba.fastjson.JSON.parseArray(jsonArray.toString(), Comment.class);
                if (currentPage == 1) {
                    commentList.clear();
                }
                commentList.addAll(temp);
                commentAdapter.notifyDataSetChanged();
                commentLayout.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);
            } else {
                // An empty page clears the list only for the refresh modes (0 and 1).
                if (scrollRefresh == 0 || scrollRefresh == 1) {// 顶部下拉刷新或者顶部静默刷新
                    commentList.clear();
                    commentAdapter.notifyDataSetChanged();
                } else {// 底部上拉加载下一页或者静默加载下一页
                    showToast(getString(R.string.data_is_empty));
                }
            }
            // For example, CurrentPage 1 and TotalPage 1 make currentPage 2; the op 25 body does
            // not read it and always asks for page 1.
            if (currentPage <= totalPage) {
                currentPage++;
            }
            hideLoading();
        }
    }

    /**
     * Builds the comment from the cached account data and shows it at the top at once; op 32
     * success gives it its id, and failure removes it.
     */
    private void comment(String msg) {
        comment = new Comment();
        comment.setUserAvatar(AccountCache.getAvatar(mAppContext));
        comment.setUserId(AccountCache.getUserId(mAppContext));
        comment.setTrueName(AccountCache.getTrueName(mAppContext));
        // The displayed text is trimmed, while the untrimmed msg is what gets sent below.
        comment.setContext(msg.trim());
        comment.setCreateDate(DateUtils.format(new Date(), "yyyy-MM-dd HH:mm:ss"));
        commentList.add(0, comment);
        commentAdapter.notifyDataSetChanged();
        commentLayout.setVisibility(commentList.size() > 0 ? View.VISIBLE : View.GONE);

        // 评论接口调用
        HashMap<String, String> map = new HashMap<>();
        map.put("content", msg);
        map.put("replyUserId", "");
        syncOptions(32, map);
    }

    /**
     * Only the child skin changes the header, and any exception from setRoleHeadSkin is printed
     * and swallowed.
     */
    @Override
    protected void setRoleSkin(SkinType roleEnum, SkinResources baseSkinEntity) {
        switch (roleEnum) {
        case SKIEN_TYPE_CHILD:
            try {
                setRoleHeadSkin(roleEnum, baseSkinEntity, headBack, layoutHead);
            } catch (Exception e) {
                e.printStackTrace();
            }
            break;

        default:
            break;
        }
    }

    @Override
    protected void setDefaultSkin() {
        // The base default skin is applied first, then the header's back button and title bar are
        // reset.
        super.setDefaultSkin();
        setDefaultHeadSkin(headBack, layoutHead);
    }
}
