/*
 * Shows one honor post's detail page, with its pictures, a comment list and praise and comment
 * actions. processLogic reads the signed-in account from preferences and the post id from the
 * intent, then fetches the post under request code 40. The success callback stores the post in
 * data, binds the header views and attaches the comment-list fragment. The operate popup only
 * opens once data is set; it sends a comment (code 32) or a praise (code 34, answered under 67
 * when the post was already praised) through asyncRequest. Each request reports back through a
 * RequestCallBack that keeps its own code and updates the page and the fragment locally on
 * success.
 */
package com.elbevik.app.sst.module.honor.view.activity;

import com.elbevik.app.library.support.widget.ToastUtils;

import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.android.common.listener.OnDialogListener;
import com.elbevik.android.common.listener.OnSyncListener;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomGridView;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.base.BaseSkinActivity;
import com.elbevik.app.sst.common.constant.enums.OperatePopItem;
import com.elbevik.app.sst.common.constant.enums.PublishCategory;
import com.elbevik.app.sst.common.popup.MyPopupWindow;
import com.elbevik.app.sst.common.util.AppUtil;
import com.elbevik.app.sst.common.util.ImageOptionsUtil;
import com.elbevik.app.sst.common.util.ShowPopWinUtil;
import com.elbevik.app.sst.common.util.expression.ExpressionUtil;
import com.elbevik.app.sst.module.account.manager.AccountLogic;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.module.common.view.adapter.ImageDisplayGridAdapter;
import com.elbevik.app.sst.module.common.view.fragment.CommentListFragment;
import com.elbevik.app.sst.module.honor.manager.HonorApi;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.model.trends.SpaceGrowPath;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Description:荣誉内容详情，含评论与点赞
 */
@ContentView(R.layout.act_content_frag_detail)
public class ContentFragDetailAct extends BaseSkinActivity {
    /**
     * Post id from the intent extra "growId"; it is sent with every request.
     */
    private String growId;
    /**
     * Target user for a comment; the popup's comment action resets it to empty, and null is sent
     * as an empty string.
     */
    private String targetUserId;//目标用户
    /**
     * Text from the input dialog, kept so the success callback can build the local Comment from
     * the same words.
     */
    private String currentCommentContent;//当前评论内容
    private String schoolCode;
    private String userCode;
    private String trueName;
    private String userAvatar;
    private HonorApi honorApi;
    /**
     * Loaded post; null until request 40 succeeds, so the popup, praise and comment paths that
     * dereference it only run after that.
     */
    private SpaceGrowPath data;
    /**
     * Passed to AppUtil.getSchareTitle when building the header title.
     */
    private boolean isChild;
    @ViewInject(R.id.ib_head_back)
    private ImageButton headBack;
    @ViewInject(R.id.iv_promote_usericon)
    private CircleImageView userIcon;
    @ViewInject(R.id.tv_schare_name)
    private TextView userName;
    @ViewInject(R.id.tv_share_title)
    private TextView shareTitle;
    @ViewInject(R.id.tv_share_time)
    private TextView shareTime;
    @ViewInject(R.id.tv_share_content)
    private ExpandableTextView shareContent;
    @ViewInject(R.id.ll_schre_picture)
    private LinearLayout pictureLayout;
    @ViewInject(R.id.gv_share_picture)
    private CustomGridView sharePicture;
    @ViewInject(R.id.gv_shcare_single_picture)
    private ImageView shareSinglePic;
    @ViewInject(R.id.tv_more)
    private TextView moreTv;
    @ViewInject(R.id.tv_delete)
    private TextView shareDelete;
    @ViewInject(R.id.iv_share_pop)
    private ImageView sharePop;
    @ViewInject(R.id.layout_more)
    private View moreLayout;
    @ViewInject(R.id.mRefreshScrollView)
    private PullToRefreshScrollView mRefreshScrollView;
    private FragmentManager fragmentManager;
    /**
     * Created once in initComment and reused afterwards; refreshed directly by the comment and
     * praise callbacks.
     */
    private CommentListFragment commentListFrag;
    @ViewInject(R.id.layout_head)
    private View layoutHead;
    @ViewInject(R.id.tv_head_center_title)
    private TextView title;

    /**
     * Account values are read once here and reused by every later request and by the locally built
     * comment. Pull mode BOTH lets the scroll view refresh from either end; the same view is
     * linked to the comment fragment in initComment.
     */
    @Override
    protected void processLogic() {
        honorApi = new HonorApi(apiCenter);
        this.schoolCode = AccountLogic.getSchoolCode(mPreferences);
        this.userCode = AccountLogic.getUserCode(mPreferences);
        this.userAvatar = AccountLogic.getAvatar(mPreferences);
        this.trueName = AccountLogic.getTrueName(mPreferences);
        this.isChild = AccountLogic.isChildAccount(mPreferences);
        growId = getIntent().getStringExtra("growId");
        title.setText("详情");
        mRefreshScrollView.setMode(PullToRefreshBase.Mode.BOTH);//上拉下拉
        asyncRequest(40);

    }


    /**
     * Dispatches on request code: 40 loads the post, 32 posts currentCommentContent, 34 sends a
     * praise change. Codes 32 and 34 read data, so they need the post loaded first.
     */
    private void asyncRequest(int requestCode) {
        if (requestCode == 40) {
            honorApi.getContentDetail(this.growId, this.userCode, new RequestCallBack(requestCode));
        }
        if (requestCode == 32) {
            honorApi.getContentAddComment(this.growId, this.currentCommentContent, targetUserId == null ? "" : targetUserId,
                    AppUtil.getCategory(this.data.getCategory()), this.schoolCode, this.userCode, new RequestCallBack(requestCode));
        } else if (requestCode == 34) {
            // isZan parses to int with 0 as fallback, so a missing or non-numeric value counts as
            // not praised. The prior state goes to the server, and the callback code tells the
            // success handler which result to show: isZan "1" gives callback 67 (removal toast),
            // anything else gives 34 (praise added).
            int preState = StringUtils.toInt(this.data.getIsZan(), 0);
            if (preState == 1) {
                honorApi.getContentAddPraise(this.growId, this.schoolCode, this.userCode, AppUtil.getCategory(this.data.getCategory()), preState,
                        new RequestCallBack(67));
            } else {
                honorApi.getContentAddPraise(this.growId, this.schoolCode, this.userCode, AppUtil.getCategory(this.data.getCategory()), preState,
                        new RequestCallBack(34));
            }
        }
    }

    /**
     * Attaches the comment list on the first call and only shows the existing fragment after that,
     * so repeated calls don't stack fragments. The fragment is built from growId and the loaded
     * post, hence this runs after data is set.
     */
    private void initComment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (commentListFrag == null) {
            commentListFrag = CommentListFragment.newInstance(this.growId, data);
            commentListFrag.setmRefreshScrollView(mRefreshScrollView);//关联刷新控件
            transaction.add(R.id.fragment_content, commentListFrag);
        } else {
            transaction.show(commentListFrag);
        }
        transaction.commit();

    }

    private void onLoadGrowpath(final SpaceGrowPath data) {
        ImageLoader.getInstance().displayImage(data.getAvatar(), userIcon,
                ImageOptionsUtil.optDefaultUserHead(data.getUserId()));
        userName.setText(data.getTruename());
        // A title derived from category and account wins over the post's own title; the view hides
        // only when both are empty.
        String title = AppUtil.getSchareTitle(data.getCategory(), isChild, data.getAuthorName(mPreferences));
        if (StringUtils.isEmpty(data.getTitle()) && StringUtils.isEmpty(title)) {
            shareTitle.setVisibility(View.GONE);
        } else {
            shareTitle.setVisibility(View.VISIBLE);
            shareTitle.setText(StringUtils.isEmpty(title) ? data.getTitle() : title);
            shareTitle.setTextColor(getResources().getColor(R.color.common_color_999999));
        }
        if (StringUtils.isEmpty(data.getContext())) {
            shareContent.setVisibility(View.GONE);
        } else {
            shareContent.setVisibility(View.VISIBLE);
            shareContent.setText(ExpressionUtil.getExpression(this, "" + data.getContext(), false));
        }
        if (StringUtils.isEmpty(data.getPhotoUrl())) {
            pictureLayout.setVisibility(View.GONE);
        } else {
            pictureLayout.setVisibility(View.VISIBLE);
            showPicture();
        }
        shareTime.setText(DateUtils.getFriendlyTime(data.getCreateDate()));
        if (AccountLogic.isMine(mPreferences, AccountLogic.getUserCode(mPreferences))) {
            // INVISIBLE rather than GONE keeps the view's space, so the surrounding row keeps its
            // layout.
            shareDelete.setVisibility(View.INVISIBLE);
        } else {
            shareDelete.setVisibility(View.VISIBLE);
        }
    }

    /**
     * URLs are stored as one '|'-separated string; the escape is needed because split takes a
     * regex, where a bare | would split at every position. For category CYZZ the list comes from
     * the honor info's imgUrl instead of photoUrl. Example: "a.jpg|b.jpg" gives two entries and
     * takes the grid path.
     */
    private void showPicture() {
        final String[] imgArray;
        if (data.getCategory() == PublishCategory.CYZZ.getValue()) {
            imgArray = data.getZouYHonorInfo().getImgUrl().split("\\|");
        } else {
            imgArray = data.getPhotoUrl().split("\\|");
        }
        List<String> dataList = Arrays.asList(imgArray);
        // Arrays.asList yields a fixed-size list backed by the array; this copy is the list both
        // click handlers pass to the photo viewer.
        final ArrayList<String> imgList = new ArrayList<String>();
        imgList.addAll(dataList);
        // A single image gets the large single view; tapping it opens the viewer at index 0.
        if (imgList.size() == 1) {
            sharePicture.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            shareSinglePic.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().displayImage(imgArray[0], shareSinglePic, ImageOptionsUtil.optImageBigNoLoading());
            shareSinglePic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SSTPhotoViewAct.startIntent(ContentFragDetailAct.this, "", null, imgList, 0, true, false);
                }
            });
        } else {
            shareSinglePic.setVisibility(View.GONE);
            moreLayout.setVisibility(View.GONE);
            sharePicture.setVisibility(View.VISIBLE);
            List<String> moreList = new ArrayList<String>();
            // The grid shows at most nine thumbnails: with 12 URLs, moreList holds indexes 0–8.
            // The viewer still receives all 12, and since grid positions equal the first nine
            // indexes, tapping position 4 opens image 4.
            if (imgList.size() > 9) {
                moreList.addAll(imgList.subList(0, 9));
            } else {
                moreList.addAll(imgList);
            }
            ImageDisplayGridAdapter photoAdapter = new ImageDisplayGridAdapter(mAppContext, moreList);
            sharePicture.setAdapter(photoAdapter);
            sharePicture.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    SSTPhotoViewAct.startIntent(ContentFragDetailAct.this, "", null, imgList, position, true, false);

                }
            });
        }
    }

    /**
     * The popup has exactly two entries in this order, praise item then comment item, and the
     * click handler maps the position back through the same list. isPraise picks which praise
     * label is shown.
     */
    private void showPopupWindow(View v, final boolean isPraise) {
        final List<OperatePopItem> operatePopItems = new ArrayList<OperatePopItem>();
        operatePopItems.add(isPraise ? OperatePopItem.PRAISED : OperatePopItem.UNPRAISE);
        operatePopItems.add(OperatePopItem.COMMENT);
        ShowPopWinUtil.showOperatePop(this, v, operatePopItems, new MyPopupWindow.OnclickListner() {
            @Override
            public void onClick(int position) {
                OperatePopItem currentItem = operatePopItems.get(position);
                // Both actions need the network; without it only a toast shows and nothing is
                // sent.
                if (!AppUtils.isNetworkConnected(ContentFragDetailAct.this)) {
                    ToastUtils.show(ContentFragDetailAct.this,
                            getString(R.string.network_not_connected), false);
                    return;
                }
                if (currentItem.getName().equals(OperatePopItem.COMMENT.getName())) {
                    AppUtil.showInputBoxDialog(new OnDialogListener() {
                        @Override
                        public void onSure(String content) {
                            currentCommentContent = content;
                            // Cleared so the new comment is sent with an empty target user.
                            targetUserId = "";
                            asyncRequest(32);
                        }

                        @Override
                        public void onSure() {

                        }

                        @Override
                        public void onCancel() {

                        }
                    }, ContentFragDetailAct.this);
                } else {
                    // When the post is already marked praised ("1"), only a toast shows and no
                    // request is sent.
                    if ("1".equals(data.getIsZan())) {
                        ToastUtils.show(mAppContext, getResources().getString(R.string.praise_already), false);
                    } else {
                        if (isPraise) {
                            asyncRequest(67);
                        } else {
                            asyncRequest(34);
                        }
                    }
                }
            }
        });
    }

    @OnClick(R.id.ib_head_back)
    public void goBack(View v) {
        this.finish();
    }

    /**
     * The popup reads data, which stays null until the detail request succeeds, so taps before
     * that do nothing.
     */
    @OnClick(R.id.iv_share_pop)
    public void sharePop(View v) {
        if (data == null) {
            return;
        }
        showPopupWindow(v, data.isPraise());
    }

    /**
     * Each instance carries the code it was created with, and the handlers branch on that field,
     * not on the requestType the listener passes in. isShowErrorMsg returning false keeps failures
     * silent apart from hideLoading.
     */
    private class RequestCallBack extends OnSyncListener {
        private int requestCode;

        public RequestCallBack(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onSyncStart(int requestType) {
            if (requestCode == 34) {
            }
        }

        @Override
        public void onSyncError(int requestType) {
            hideLoading();
            if (requestCode == 34) {
            }
        }

        @Override
        public boolean isShowErrorMsg() {
            return false;
        }

        @Override
        public void onSyncSuccess(int requestType, String jsonVal) {
            hideLoading();
            if (requestCode == 40) {//请求数据

                // Parse failures are only printed; the page then stays unbound and data stays
                // null, so the popup stays disabled.
                try {
                    SpaceGrowPath growPath = JSON.parseObject(jsonVal, SpaceGrowPath.class);
                    if (growPath != null) {
                        data = growPath;
                        onLoadGrowpath(data);
                        // Runs after data is assigned because the fragment is created from it.
                        initComment();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (requestCode == 32) {
                // The new comment is assembled locally from the cached profile and the text typed
                // earlier, stamped with the current time, and handed to the fragment without
                // reloading. The fragment exists here because commenting needs data, which is set
                // together with initComment.
                Comment comment = new Comment();
                comment.setUserId(userCode);
                comment.setUserAvatar(userAvatar);
                comment.setTrueName(trueName);
                comment.setContext(currentCommentContent);
                comment.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));
                commentListFrag.refreshComments(comment);
            } else if (requestCode == 34) {
                showToast(getString(R.string.praise_success), true);
                GrowPathLike praise = new GrowPathLike();
                praise.setUserAvatar(AccountLogic.getAvatar(mPreferences));
                // Marking isZan "1" makes later praise taps show the already-praised toast instead
                // of sending a request.
                data.setIsZan("1");
                commentListFrag.refreshPraise(praise);
            } else if (requestCode == 67) {
                showToast(getString(R.string.praise_remove_success), true);
            }
        }
    }
}
