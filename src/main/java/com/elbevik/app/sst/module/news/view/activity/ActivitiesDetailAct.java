/*
 * Shows one activity passed in the "activity" Intent extra, with its cover images, HTML content,
 * praise state and a paged comment list, and forwards delete, praise, comment and paging actions
 * to the presenter as numbered requests. createPresenter reads the account values and the extra
 * before any view work, initView binds the adapter to the presenter's own comment list, initEvent
 * wires the buttons, and processLogic fills the views and asks for the first comments. The
 * presenter answers through the View2 callbacks, which update the views and write praise changes
 * back into the same activity object. That object goes back to the caller from the top back
 * button, while a delete ends the screen with result code 36.
 */
package com.elbevik.app.sst.module.news.view.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.module.news.presenter.ActivitiesDetailContract;
import com.elbevik.app.sst.module.news.presenter.ActivitiesDetailPresenter;
import com.elbevik.app.sst.model.activities.Activitis;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.helper.AccountCache;

import java.util.ArrayList;
import java.util.List;

public class ActivitiesDetailAct extends BaseAppMVPActivity
        implements ActivitiesDetailContract.View2, OnLoadMoreListener, OnRefreshListener {

    private TextView topTitleTextView;
    private ImageButton topBackButton;
    private Button topDeleteButton;

    private TextView activityTitleTextView;//活动标题
    private TextView nameTextView;//发布人的名字
    private TextView publishTimeTextView;//发布时间
    private TextView activityAddressTextView;//活动地址
    private TextView activityDateTextView;//活动日期
    private TextView approvalCountTextView;//点赞数量
    private TextView activityCommentTextView;//评论活动
    private TextView approvalTextView;//点赞


    private TextView coverImageCountTextView;//图片数量
    private WebView activityContentWebView;//活动内容

    private LinearLayout approvalLayout;//点赞布局
    private LinearLayout countLayout;//底部图片数量背景布局
    private LinearLayout bottomLayout;//底部事件布局
    private RelativeLayout coverLayout;//封面布局
    private ImageView coverImageView;//封面
    private ImageView approvalImageView;//点赞图标

    private CustomListView commentListView;//评论列表
    private SmartRefreshLayout smartRefreshLayout;
    private CommentAdapter adapter;
    private List<String> imgUrlList = new ArrayList<>();
    private String commentText;//评论的内容

    private Activitis activity;
    private int praiseCount = 0;

    private String userSchool;
    private String userName;
    private String userRegion;
    private String userType;

    private CommentDialog commentDialog;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return createPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_activities_home_detail;
    }

    /**
     * Runs from injectDependencies, so the account fields and the activity extra are set here
     * before initView and processLogic read them; activity stays null when the extra is missing,
     * which processLogic turns into a toast.
     */
    public ActivitiesDetailPresenter createPresenter() {
        userSchool = AccountCache.getSchoolCode(mAppContext);
        userName = AccountCache.getUserId(mAppContext);
        userRegion = AccountCache.getUserId(mAppContext);
        userType = AccountCache.getTrueName(mAppContext);

        activity = (Activitis) getIntent().getSerializableExtra("activity");
        return new ActivitiesDetailPresenter(this, mAppContext, userSchool, userName, userRegion, userType, activity);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        topTitleTextView = (TextView) findViewById(R.id.tv_head_center_title);
        topBackButton = (ImageButton) findViewById(R.id.ib_head_back);
        topDeleteButton = (Button) findViewById(R.id.btn_head_right);
        topTitleTextView.setText(getString(R.string.news_activity_detail));
        topDeleteButton.setText(getString(R.string.common_delete_text));

        activityTitleTextView = (TextView) findViewById(R.id.tv_activity_title);
        nameTextView = (TextView) findViewById(R.id.tv_activity_name);
        publishTimeTextView = (TextView) findViewById(R.id.tv_activity_publish_time);
        activityAddressTextView = (TextView) findViewById(R.id.tv_activity_address);
        activityDateTextView = (TextView) findViewById(R.id.tv_activity_time);
        approvalCountTextView = (TextView) findViewById(R.id.tv_activity_approval_count);
        activityCommentTextView = (TextView) findViewById(R.id.tv_activity_comment);
        approvalTextView = (TextView) findViewById(R.id.tv_activity_praise);
        coverImageCountTextView = (TextView) findViewById(R.id.tv_activity_image_count);
        activityContentWebView = (WebView) findViewById(R.id.wv_activity_content);

        coverImageView = (ImageView) findViewById(R.id.iv_activity_cover);
        approvalImageView = (ImageView) findViewById(R.id.iv_activity_approval_icon);

        approvalLayout = (LinearLayout) findViewById(R.id.layout_activity_approval);
        countLayout = (LinearLayout) findViewById(R.id.layout_activity_count);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_activity_bottom);
        coverLayout = (RelativeLayout) findViewById(R.id.layout_activity_cover);

        commentListView = (CustomListView) findViewById(R.id.lv_activity_comments);
        smartRefreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);
        smartRefreshLayout.setOnRefreshListener(this);
        smartRefreshLayout.setOnLoadMoreListener(this);

        // The adapter shares the presenter's comment list instance. addComment appends to that
        // list and then notifies, so both must keep holding the same list.
        adapter = new CommentAdapter(this, ((ActivitiesDetailPresenter) getPresenter()).getCommentList());
        adapter.setDeletable(false);
        commentListView.setAdapter(adapter);

        // One dialog instance is reused for every comment; its send listener is replaced each time
        // it is opened.
        commentDialog = new CommentDialog(this);

    }

    @Override
    protected void initEvent() {
        topBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The activity goes back with RESULT_OK so the list screen can replace its copy
                // with one carrying any praise state changed here; the system back key skips this
                // and leaves the default cancelled result.
                Intent intent = new Intent();
                intent.putExtra("activity", activity);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        });

        topDeleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated taps inside the fast-click window are ignored, and the confirm dialog
                // opens only when a network is available.
                if (!FastClickUtils.isFastClick()) {
                    if (hasNetwork()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(ActivitiesDetailAct.this);
                        builder.setMessage(getString(R.string.news_if_deleter));
                        builder.setTitle(getString(R.string.news_prompt));
                        // Request 36 is sent only after the user confirms; the same number is used
                        // as the result code in onDeleteSuccess.
                        builder.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((ActivitiesDetailPresenter) getPresenter()).requestData(36, "");
                            }
                        });

                        builder.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                dialog.dismiss();
                            }
                        });
                        // The dialog is shown only while the activity is not finishing, since
                        // showing a dialog on a finishing activity's window can fail.
                        if (!isFinishing()) {
                            builder.create().show();
                        }
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });

        coverImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // The cast holds because imgUrlList is created as an ArrayList; the viewer
                    // opens at index 0, the cover.
                    SSTPhotoViewAct.start(ActivitiesDetailAct.this, "", null, (ArrayList<String>) imgUrlList, 0, true, false);
                }
            }
        });

        approvalTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Request 34 goes out on each tap that passes both guards; the praise views
                    // here change only in the callbacks below.
                    if (hasNetwork()) {
                        ((ActivitiesDetailPresenter) getPresenter()).requestData(34, "");
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });

        activityCommentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (hasNetwork()) {
                        // Nothing happens while the dialog is already visible, so a second tap
                        // does not swap the listener of an open dialog.
                        if (!commentDialog.isShowing()) {
                            commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                                @Override
                                public void onClickSend(String comment) {
                                    commentText = comment;
                                    ((ActivitiesDetailPresenter) getPresenter()).requestData(32, commentText);
                                }
                            });
                            commentDialog.setTextHint("评论");
                            commentDialog.show();
                        }
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        if (activity != null) {
            // The "yulan" extra selects a preview: images come from the "FileUrl" string list
            // extra instead of the activity, no comments are requested, and the delete button,
            // praise block and bottom bar are hidden.
            boolean yulan = getIntent().getBooleanExtra("yulan", false);
            if (yulan) {
                //预览模式下隐藏点赞、底部操作栏和删除按钮
                approvalLayout.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                topDeleteButton.setVisibility(View.GONE);
                List<String> strings = getIntent().getStringArrayListExtra("FileUrl");
                if (strings != null && strings.size() != 0) {
                    // A missing or empty list leaves imgUrlList empty, so showCoverImages does not
                    // reveal the cover.
                    imgUrlList.addAll(strings);
                }
                showCoverImages();
            } else {
                //登录用户为管理员或本校发布人才显示删除按钮
                if (AccountCache.isIdentityOne(mAppContext) || (userSchool.equals(activity.getSchool()) && userName.equals(activity.getUsername()))) {
                    topDeleteButton.setVisibility(View.VISIBLE);
                }

                // FileUrl holds several URLs joined by "|" and empty pieces are dropped, so
                // "a.jpg||b.jpg" yields two entries with a.jpg as the cover.
                if (!StringUtils.isEmpty(activity.getFileUrl())) {
                    String url = activity.getFileUrl();
                    String[] imgUrl = url.split("\\|");
                    for (String str : imgUrl) {
                        if (!StringUtils.isEmpty(str)) {
                            imgUrlList.add(str);
                        }
                    }
                    showCoverImages();
                }

                // The first comment page is requested with code 25, the same code the refresh and
                // load-more handlers use; offline only a toast is shown.
                if (hasNetwork()) {
                    //进入页面后先去请求评论信息，并显示在下面listview中
                    ((ActivitiesDetailPresenter) getPresenter()).requestData(25, "");
                } else {
                    showToast(getString(R.string.http_exception_error));
                }
            }

            activityTitleTextView.setText(activity.getTitle());
            nameTextView.setText(activity.getTrueName());
            publishTimeTextView.setText(activity.getCreateDateString());
            activityAddressTextView.setText(activity.getAddress());
            // The praise block is filled only when ZanCount is non-empty; toInt falls back to 0
            // for unparseable text, so "abc" gives praiseCount 0 and hides the layout while "3"
            // shows it. praiseCount is also the base that onPraiseSuccess increments.
            if (!StringUtils.isEmpty(activity.getZanCount())) {
                praiseCount = StringUtils.toInt(activity.getZanCount(), 0);
                approvalCountTextView.setText(activity.getZanCount());
                // Only the exact string "1" counts as already praised; any other value, including
                // null, shows the not-praised icon and label.
                if (!StringUtils.isEmpty(activity.getIsZan()) && activity.getIsZan().equals("1")) {
                    approvalImageView.setBackgroundResource(R.drawable.btn_like_detail_pre);
                    approvalTextView.setText(getString(R.string.news_has_praised));
                } else {
                    approvalImageView.setBackgroundResource(R.drawable.btn_like_detail_def);
                    approvalTextView.setText(getString(R.string.news_to_praised));
                }

                if (praiseCount > 0) {
                    approvalLayout.setVisibility(View.VISIBLE);
                } else {
                    approvalLayout.setVisibility(View.GONE);
                }
            }


            // Each date shows only its first ten characters, so a non-empty date must be at least
            // ten characters long; the text reads "start至end" with either side blank when its date
            // is missing.
            activityDateTextView.setText((StringUtils.isEmpty(activity.getStartDate()) ? "" : activity.getStartDate().substring(0, 10)));
            activityDateTextView.append("至" + (StringUtils.isEmpty(activity.getEndDate()) ? "" : activity.getEndDate().substring(0, 10)));
            if (!StringUtils.isEmpty(activity.getContent())) {
                // The HTML is rendered as utf-8 text/html, and empty content is never loaded.
                activityContentWebView.loadDataWithBaseURL("fake://not/needed", activity.getContent(), "text/html", "utf-8", "");
            }
        } else {
            // Without the extra, none of the views above are filled and only this toast appears.
            showToast("参数activity传入错误！");
        }

    }

    /**
     * 更新界面图片
     */
    private void showCoverImages() {
        if (imgUrlList.size() > 0) {
            coverLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isHttpUrl(imgUrlList.get(0))) {
                ImageLoader.displayImage(mAppContext, "file://" + imgUrlList.get(0), coverImageView);
            } else {
                ImageLoader.displayImage(mAppContext, imgUrlList.get(0), coverImageView);
            }
        }
        // The count strip appears only for two or more images, so three URLs show "3".
        if (imgUrlList.size() > 1) {
            countLayout.setVisibility(View.VISIBLE);
            coverImageCountTextView.setText(imgUrlList.size() + "");
        }
        // The cover's width is known only after layout, so this pre-draw listener resizes the
        // count strip to that width, anchored bottom centre, on each pre-draw pass; returning true
        // lets every draw go ahead.
        ViewTreeObserver vto = coverImageView.getViewTreeObserver();
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams beforeLayoutParams = new RelativeLayout.LayoutParams(countLayout.getWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT);
                beforeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                beforeLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                beforeLayoutParams.width = coverImageView.getWidth();
                countLayout.setLayoutParams(beforeLayoutParams);
                return true;
            }
        });
    }


    @Override
    public void hideRefresh() {
        AppUtil.onRefreshComplete(smartRefreshLayout);
    }

    /**
     * The adapter already holds the presenter's list, so a notify is enough to show newly loaded
     * comments.
     */
    @Override
    public void showComments() {
        commentListView.setVisibility(View.VISIBLE);
        adapter.notifyDataSetChanged();
    }

    /**
     * Shows the count supplied by the presenter and marks the activity as praised, but leaves the
     * praiseCount field and the praise label as they are.
     */
    @Override
    public void showPraiseCount(int praiseCount) {
        if (!approvalLayout.isShown()) {
            approvalLayout.setVisibility(View.VISIBLE);
            approvalImageView.setBackgroundResource(R.drawable.btn_like_detail_pre);
        }
        activity.setIsZan("1");

        approvalCountTextView.setText(praiseCount + "");
    }

    @Override
    public void addComment(Comment comment) {
        // The list view is revealed if hidden, so the first comment added becomes visible.
        if (!commentListView.isShown()) {
            commentListView.setVisibility(View.VISIBLE);
        }
        ((ActivitiesDetailPresenter) getPresenter()).getCommentList().add(comment);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Result code 36 without data tells the list screen to remove the item it opened.
        setResult(36);
        finish();
    }

    @Override
    public void onPraiseSuccess() {
        approvalLayout.setVisibility(View.VISIBLE);
        // The local count is the base for the increment, so 4 becomes 5; it is written back to the
        // activity with IsZan "1" so the back button returns the new state.
        praiseCount++;
        approvalCountTextView.setText(String.valueOf(praiseCount));//增加点赞人数
        approvalTextView.setText(getString(R.string.news_has_praised));//点赞文字变为已赞
        approvalImageView.setBackgroundResource(R.drawable.btn_like_detail_pre);
        activity.setIsZan("1");
        activity.setZanCount("" + praiseCount);
    }

    /**
     * The refresh flag must be set before requestData(25) so that it sees it.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ((ActivitiesDetailPresenter) getPresenter()).setRefresh(false);
        ((ActivitiesDetailPresenter) getPresenter()).requestData(25, "");
    }

    /**
     * The refresh flag is set to true before code 25 is requested, for the same reason as in
     * onLoadMore.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((ActivitiesDetailPresenter) getPresenter()).setRefresh(true);
        ((ActivitiesDetailPresenter) getPresenter()).requestData(25, "");
    }

    @Override
    protected void onDestroy() {
        releaseWebView();//释放WebView资源
        imgUrlList.clear();
        super.onDestroy();
    }

    /**
     * The WebView is detached from its parent before it is destroyed, and the field is nulled so a
     * second call does nothing; the fast-click state is also reset here.
     */
    private void releaseWebView() {
        if (activityContentWebView != null) {
            FastClickUtils.reset();
            activityContentWebView.removeAllViews();
            ((ViewGroup) activityContentWebView.getParent()).removeView(activityContentWebView);
            activityContentWebView.setTag(null);
            activityContentWebView.clearHistory();
            activityContentWebView.destroy();
            activityContentWebView = null;
        }
    }
}
