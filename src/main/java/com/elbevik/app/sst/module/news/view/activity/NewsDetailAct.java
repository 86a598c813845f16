/*
 * Shows one news item taken from the intent extra "journalism": its title, author, time, like
 * count, cover images, HTML body and a comment list. buildPresenter reads the account cache and
 * the item into fields, and initView relies on the presenter already existing because the comment
 * adapter is built over the presenter's list. initEvent attaches the click handlers, and
 * processLogic fills the views and asks for comments. Delete, like, comment, refresh and load-more
 * requests go to the presenter as numeric codes. The presenter answers through the View2 callbacks
 * here, which keep zanCount, the activitis model and the like views in step.
 */
package com.elbevik.app.sst.module.news.view.activity;

import com.elbevik.app.sst.common.helper.AccountCache;

import android.app.AlertDialog;
import android.content.DialogInterface;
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
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.news.presenter.ActivitiesDetailContract;
import com.elbevik.app.sst.module.news.presenter.ActivitiesDetailPresenter;
import com.elbevik.app.sst.model.activities.Activitis;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the presenter's View2 callbacks and both refresh-layout listeners, so initView can
 * register this activity directly as the pull-to-refresh and load-more handler.
 */
public class NewsDetailAct extends BaseAppMVPActivity implements ActivitiesDetailContract.View2, OnLoadMoreListener, OnRefreshListener {

    private TextView headTitle;
    private ImageButton headBack;
    private Button headRight;

    private TextView journalismTitle;
    private TextView journalismName;
    private TextView publishTime;
    private TextView approvalCount;
    private TextView imageCount;
    private TextView commentCount;
    private TextView praiseText;
    private WebView contentWebView;
    private ImageView coverImage;
    private ImageView approvalIcon;
    private LinearLayout approvalLayout;
    private LinearLayout bottomLayout;
    private LinearLayout countLayout;
    private RelativeLayout coverLayout;
    private CustomListView commentList;
    private CommentDialog commentDialog;
    private SmartRefreshLayout refreshLayout;
    private CommentAdapter commentAdapter;

    /**
     * The item read from the intent, which may be null, in which case processLogic fills nothing.
     * The like callbacks write isZan and zanCount back into it.
     */
    private Activitis activitis;
    private String schoolId, regionId, userId, username;
    private String commentContent;
    /**
     * Holds the non-empty pieces of the item's fileUrl in their original order. Index 0 is the
     * cover, the whole list goes to the photo viewer, and onDestroy clears it.
     */
    private List<String> imageUrls = new ArrayList<>();

    /**
     * Starts as the item's parsed like count and goes up by one on each onPraiseSuccess.
     */
    private int zanCount = 0;

    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_news_detail;
    }

    /**
     * Sets schoolId, userId, username and activitis before creating the presenter, so those fields
     * are filled whenever a presenter exists. processLogic later compares schoolId and userId
     * against the item.
     */
    public ActivitiesDetailPresenter buildPresenter() {
        schoolId = AccountCache.getSchoolCode(mAppContext);
        regionId = AccountCache.getUserId(mAppContext);
        userId = AccountCache.getUserId(mAppContext);
        username = AccountCache.getTrueName(mAppContext);
        activitis = (Activitis) this.getIntent().getSerializableExtra("journalism");
        return new ActivitiesDetailPresenter(this, mAppContext, schoolId, regionId, userId, username, activitis);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        headTitle = (TextView) findViewById(R.id.tv_head_center_title);
        headBack = (ImageButton) findViewById(R.id.ib_head_back);
        headRight = (Button) findViewById(R.id.btn_head_right);
        headTitle.setText(getString(R.string.news_news_detail));
        headRight.setText(getString(R.string.common_delete_text));

        journalismTitle = (TextView) findViewById(R.id.tv_journalism_title);
        journalismName = (TextView) findViewById(R.id.tv_journalism_name);
        publishTime = (TextView) findViewById(R.id.tv_journalism_publish_time);
        approvalCount = (TextView) findViewById(R.id.tv_journalism_approval_count);
        imageCount = (TextView) findViewById(R.id.tv_journalism_image_count);
        commentCount = (TextView) findViewById(R.id.tv_journalism_comment);
        praiseText = (TextView) findViewById(R.id.tv_journalism_praise);

        contentWebView = (WebView) findViewById(R.id.wb_journalism_content);
        approvalIcon = (ImageView) findViewById(R.id.iv_journalism_approval_icon);
        coverImage = (ImageView) findViewById(R.id.iv_journalism_cover);

        approvalLayout = (LinearLayout) findViewById(R.id.layout_activity_approval);
        bottomLayout = (LinearLayout) findViewById(R.id.layout_journalism_bottom);
        countLayout = (LinearLayout) findViewById(R.id.layout_journalism_count);
        coverLayout = (RelativeLayout) findViewById(R.id.layout_journalism_cover);
        commentList = (CustomListView) findViewById(R.id.lv_journalism_comments);
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refresh_layout);

        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // The adapter is given the list returned by getCommentList. Rows change when that list
        // changes and notifyDataSetChanged is called, as in showComments and addComment. Reply
        // actions in the rows are turned off.
        commentAdapter = new CommentAdapter(this, ((ActivitiesDetailPresenter) getPresenter()).getCommentList());
        commentAdapter.setReplyEnabled(false);
        commentList.setAdapter(commentAdapter);
        commentDialog = new CommentDialog(this);
    }

    @Override
    protected void initEvent() {
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        headRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for confirmation first, and only the positive button sends the delete
                // request. Its outcome arrives in onDeleteSuccess.
                AlertDialog.Builder dialog = new AlertDialog.Builder(NewsDetailAct.this);
                dialog.setMessage(getString(R.string.news_if_deleter));
                dialog.setTitle(getString(R.string.news_prompt));
                dialog.setPositiveButton(getString(R.string.sure), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog6, int which) {
                        // 36: 删除
                        ((ActivitiesDetailPresenter) getPresenter()).requestData(36, "");
                    }
                });
                dialog.setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog6, int which) {
                        dialog6.dismiss();
                    }
                });
                // Skips showing the dialog while the activity is finishing, so no dialog window is
                // attached to a closing activity.
                if (!isFinishing()) {
                    dialog.create().show();
                }
            }
        });
        coverImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Repeated quick taps are dropped. The viewer opens at index 0 with every image
                // URL, and the cast holds because imageUrls is created as an ArrayList.
                if (!FastClickUtils.isFastClick()) {
                    SSTPhotoViewAct.start(NewsDetailAct.this, "", null, (ArrayList<String>) imageUrls, 0, true, false);
                }
            }
        });
        praiseText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    // Offline taps only show a toast; nothing is sent to the presenter.
                    if (hasNetwork()) {
                        // 34: 点赞
                        ((ActivitiesDetailPresenter) getPresenter()).requestData(34, "");
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });
        commentCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!FastClickUtils.isFastClick()) {
                    if (hasNetwork()) {
                        // The send listener is set again each time the dialog opens. The typed
                        // text is kept in commentContent and passed with the send request.
                        commentDialog.setOnClickSendListener(new CommentDialog.OnClickSendListener() {
                            @Override
                            public void onClickSend(String content) {
                                commentContent = content;
                                // 32: 发表评论
                                ((ActivitiesDetailPresenter) getPresenter()).requestData(32, commentContent);
                            }
                        });
                        commentDialog.setTextHint(getString(R.string.comment_box_hint_comment));
                        commentDialog.show();
                    } else {
                        showToast(getString(R.string.http_exception_error));
                    }
                }
            }
        });
    }

    @Override
    protected void processLogic() {
        if (activitis != null) {
            // The delete button becomes visible for an identity-one account, or when the school
            // code equals the item's school and the user id equals the item's username field.
            // Otherwise it keeps its layout visibility.
            if (AccountCache.isIdentityOne(mAppContext) || (schoolId.equals(activitis.getSchool()) && userId.equals(activitis.getUsername()))) {
                headRight.setVisibility(View.VISIBLE);
            }
            if (!StringUtils.isEmpty(activitis.getFileUrl())) {
                // split takes a regex, so the bar is escaped. For example "a.jpg||b.jpg" splits
                // into "a.jpg", "" and "b.jpg", the empty piece is skipped, and two URLs remain.
                for (String s : activitis.getFileUrl().split("\\|")) {
                    if (!StringUtils.isEmpty(s)) {
                        imageUrls.add(s);
                    }
                }
                showCoverImages();
            }
            if (hasNetwork()) {
                // 25: 加载评论列表
                ((ActivitiesDetailPresenter) getPresenter()).requestData(25, "");
            } else {
                showToast(getString(R.string.http_exception_error));
            }
            journalismTitle.setText(activitis.getTitle());
            journalismName.setText(activitis.getTrueName());
            publishTime.setText(activitis.getCreateDateString());
            // Integer.parseInt throws NumberFormatException if the count string is null or not an
            // integer, so the item must carry a numeric like count.
            zanCount = Integer.parseInt(activitis.getZanCount());
            // A zero count hides the like row and leaves praiseText as the layout set it. A
            // non-zero count chooses the icon and label from isZan being "1". A negative count
            // still sets those but hides the row.
            if (zanCount != 0) {
                approvalCount.setText(zanCount + "");
                if (!StringUtils.isEmpty(activitis.getIsZan()) && activitis.getIsZan().equals("1")) {
                    approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_pre);
                    praiseText.setText(getString(R.string.news_has_praised));
                } else {
                    approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_def);
                    praiseText.setText(getString(R.string.news_to_praised));
                }
                if (zanCount > 0) {
                    approvalLayout.setVisibility(View.VISIBLE);
                } else {
                    approvalLayout.setVisibility(View.GONE);
                }
            } else {
                approvalLayout.setVisibility(View.GONE);
            }
            if (!StringUtils.isEmpty(activitis.getContent())) {
                // Renders the item's content string as UTF-8 HTML with the given base URL and an
                // empty history URL.
                contentWebView.loadDataWithBaseURL("fake://not/needed", activitis.getContent(), "text/html", "utf-8", "");
            }
        }
    }

    private void showCoverImages() {
        if (imageUrls.size() != 0) {
            coverLayout.setVisibility(View.VISIBLE);
            if (!StringUtils.isHttpUrl(imageUrls.get(0))) {
                ImageLoader.displayImage(mAppContext, "file://" + imageUrls.get(0), coverImage);
            } else {
                ImageLoader.displayImage(mAppContext, imageUrls.get(0), coverImage);
            }
        }
        if (imageUrls.size() > 1) {
            countLayout.setVisibility(View.VISIBLE);
            imageCount.setText(imageUrls.size() + "");
        }
        // Before each draw, this gives countLayout the cover image's width, aligned to the bottom
        // centre of the cover layout. Returning true lets the draw go ahead, and the listener
        // stays registered.
        coverImage.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(countLayout.getWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                params.width = coverImage.getWidth();
                countLayout.setLayoutParams(params);
                return true;
            }
        });
    }

    @Override
    public void hideRefresh() {
        AppUtil.onRefreshComplete(refreshLayout);
    }

    @Override
    public void showComments() {
        commentList.setVisibility(View.VISIBLE);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void showPraiseCount(int count) {
        // Shows the row with the filled icon only if it was hidden. It then marks the model as
        // liked and shows the count from the presenter. zanCount and praiseText are left
        // unchanged.
        if (!approvalLayout.isShown()) {
            approvalLayout.setVisibility(View.VISIBLE);
            approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_pre);
        }
        activitis.setIsZan("1");
        approvalCount.setText(count + "");
    }

    @Override
    public void addComment(Comment comment) {
        // Makes the list visible for a first comment, then appends to the presenter's list so the
        // adapter shows the new row.
        if (!commentList.isShown()) {
            commentList.setVisibility(View.VISIBLE);
        }
        ((ActivitiesDetailPresenter) getPresenter()).getCommentList().add(comment);
        commentAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDeleteSuccess() {
        // Returns 36, the same code used for the delete request, so the launching screen can tell
        // that the item was removed.
        setResult(36);
        finish();
    }

    @Override
    public void onPraiseSuccess() {
        approvalLayout.setVisibility(View.VISIBLE);
        // Raises the local count and writes it back to the model, so the view and the item agree,
        // for example 4 becomes 5 in both.
        zanCount++;
        approvalCount.setText(String.valueOf(zanCount));
        praiseText.setText(getString(R.string.news_has_praised));
        approvalIcon.setBackgroundResource(R.drawable.btn_like_detail_pre);
        activitis.setIsZan("1");
        activitis.setZanCount(zanCount + "");
    }

    /**
     * Load-more and refresh send the same comments request, code 25. They differ only in the
     * refresh flag set on the presenter just before, false here and true in onRefresh.
     */
    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        ((ActivitiesDetailPresenter) getPresenter()).setRefresh(false);
        ((ActivitiesDetailPresenter) getPresenter()).requestData(25, "");
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((ActivitiesDetailPresenter) getPresenter()).setRefresh(true);
        ((ActivitiesDetailPresenter) getPresenter()).requestData(25, "");
    }

    @Override
    protected void onDestroy() {
        // Releases the WebView and drops the image URLs before the base class's own teardown.
        releaseWebView();
        imageUrls.clear();
        super.onDestroy();
    }

    /**
     * 释放WebView相关资源
     */
    private void releaseWebView() {
        // The null check and the nulling at the end make a second call do nothing. The WebView is
        // detached from its parent and cleared before destroy, and the shared fast-click state is
        // reset.
        if (contentWebView != null) {
            FastClickUtils.reset();
            contentWebView.removeAllViews();
            ((ViewGroup) contentWebView.getParent()).removeView(contentWebView);
            contentWebView.setTag(null);
            contentWebView.clearHistory();
            contentWebView.destroy();
            contentWebView = null;
        }
    }
}
