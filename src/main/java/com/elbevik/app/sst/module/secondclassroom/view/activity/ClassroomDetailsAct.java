/*
 * Shows one classroom post in detail and lets the user like it, comment on it, reply to comments,
 * copy text and delete the post's images or text. The activity is the view half of an MVP pair:
 * buildPresenter reads the intent and account into fields and creates a ClassroomDetailPresenter
 * that holds the classroom and the comment list. Clicks and dialogs call presenter methods, and
 * the presenter reports back through the CommentView2 callbacks, which update counters, the
 * comment list and visibility. The classroom it ends up holding goes back to the caller as the
 * activity result whenever the screen is closed.
 */
package com.elbevik.app.sst.module.secondclassroom.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.elbevik.app.library.support.util.AppUtils;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.FastClickUtils;
import com.elbevik.app.library.support.util.image.ImageLoader;
import com.elbevik.app.library.support.widget.CircleImageView;
import com.elbevik.app.library.support.widget.CustomListView;
import com.elbevik.app.library.support.widget.ThumbUpView;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.base.BaseAppMVPActivity;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.helper.AccountCache;
import com.elbevik.app.sst.common.helper.CommonHelper;
import com.elbevik.app.sst.common.helper.GlideOptions;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.view.activity.SSTPhotoViewAct;
import com.elbevik.app.sst.common.view.adapter.CommentAdapter;
import com.elbevik.app.sst.common.widget.MultiImageView;
import com.elbevik.app.sst.common.widget.dialog.BaseFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.CommonFragmentDialog;
import com.elbevik.app.sst.common.widget.dialog.DialogItemInfo;
import com.elbevik.app.sst.common.widget.inputbox.CommentDialog;
import com.elbevik.app.sst.module.secondclassroom.presenter.ClassroomDetailPresenter;
import com.elbevik.app.sst.module.secondclassroom.presenter.CommentContract;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：云课-详情页
 */
public class ClassroomDetailsAct extends BaseAppMVPActivity implements CommentContract.CommentView2, OnRefreshListener {
    @BindView(R.id.iv_action_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_head_center_title)
    TextView headTitle;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @BindView(R.id.iv_user_icon)
    CircleImageView userIcon;
    @BindView(R.id.tv_user_name)
    TextView userName;
    @BindView(R.id.tv_user_class)
    TextView userClass;
    @BindView(R.id.tv_date)
    TextView date;
    @BindView(R.id.tv_title)
    TextView title;

    @BindView(R.id.tv_image_hint)
    TextView imageHintText;
    @BindView(R.id.ll_trends_image_root)
    View lyImage;
    @BindView(R.id.miv_trends_pic)
    MultiImageView mivImage;

    @BindView(R.id.tv_thoughts_content)
    TextView thoughtsContent;

    @BindView(R.id.tv_view_count)
    TextView viewCount;
    @BindView(R.id.tv_price_count)
    TextView priceCount;
    @BindView(R.id.tv_comment_count)
    TextView commentCount;

    @BindView(R.id.ll_btn_praise)
    LinearLayout llLike;
    @BindView(R.id.iv_praise_icon)
    ThumbUpView praiseIcon;
    @BindView(R.id.tv_praise_text)
    TextView praiseText;

    @BindView(R.id.ll_comment)
    LinearLayout commentLayout;
    @BindView(R.id.list_comment)
    CustomListView listView;

    @BindView(R.id.tv_delete)
    TextView deleteText;

    /**
     * Classroom on screen, first read from the intent and then replaced by the presenter's copy in
     * showCommentList; its counts and like flag are edited in place so the result sent back holds
     * them.
     */
    private Classroom mCurrentClassroom;
    private Account mCurrentAccount;
    private CommentDialog commentDialog;

    /**
     * Set from the cached account's identity; lets the user delete any comment, not just their
     * own.
     */
    private boolean isManager;
    /**
     * True only when the intent's userCode is non-empty and belongs to the current user or family;
     * gates the post's delete button.
     */
    private boolean isSelf;
    /**
     * Built on the first refreshComments call; later calls only notify it.
     */
    private CommentAdapter adapter;


    @Override
    public MvpContract.PresenterLifecycle injectDependencies() {
        return buildPresenter();
    }

    /**
     * Opens the detail screen with the classroom and owner code as extras. A requestCode of 1
     * starts it for a result with code 18 so the caller can read the edited classroom back; any
     * other value starts it without a result.
     */
    public static void start(Activity activity, String userCode, Classroom classroom, int requestCode) {
        Intent intent = new Intent();
        intent.setClass(activity, ClassroomDetailsAct.class);
        intent.putExtra("classroom", classroom);
        intent.putExtra("userCode", userCode);
        if (requestCode == 1) {
            activity.startActivityForResult(intent, 18);
        } else {
            activity.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.act_classroom_details;
    }

    /**
     * Back arrow and system back both go through finishWithResult, so the edited classroom is
     * always handed back.
     */
    @OnClick(R.id.ib_head_back)
    public void backOut(View view) {
        finishWithResult();
    }

    @Override
    public void onBackPressed() {
        finishWithResult();
    }

    /**
     * Opens a top-level comment box; a null item means a new comment rather than a reply.
     */
    @OnClick(R.id.ll_btn_common)
    public void comment(View view) {
        if (FastClickUtils.isFastClick() || mCurrentClassroom == null) {
            return;
        }

        showCommentDialog(null);
    }

    /**
     * Offers only the parts the post still has, e.g. a post with images but empty text gets just
     * the delete-images item; with neither, no dialog opens.
     */
    @OnClick(R.id.tv_delete)
    public void delClassroom(View view) {
        if (FastClickUtils.isFastClick()) return;

        List<DialogItemInfo> listItems = new ArrayList<>();
        if (!StringUtils.isEmpty(mCurrentClassroom.getImgList())) {
            listItems.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.classroom_delete_images), 0, 0));
        }
        if (!StringUtils.isEmpty(mCurrentClassroom.getContext())) {
            listItems.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.classroom_delete_content), 0, 0));
        }

        if (listItems.size() > 0) {
            showActionDialog(null, listItems);
        }
    }

    /**
     * Pull to refresh stops at once when offline or when there is no classroom; otherwise the
     * refresh spinner is closed later by showPraiseState.
     */
    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        if (!AppUtils.isNetworkConnected(mAppContext)) {
            showToast(R.drawable.bg_prompt_tip, getString(R.string.network_not_connected));
            CommonHelper.finishRefreshLoad(refreshLayout);
            return;
        }

        if (mCurrentClassroom != null) {
            ((ClassroomDetailPresenter) getPresenter()).likeClassroom(mCurrentClassroom.getId(), mCurrentAccount.getUserId()
                    , mCurrentAccount.getSchoolCode(), ContentType.CLASSROOM.getValue());
        } else {
            CommonHelper.finishRefreshLoad(refreshLayout);
        }
    }

    /**
     * Runs through injectDependencies, so these fields are filled before initView and initEvent
     * use them.
     */
    public ClassroomDetailPresenter buildPresenter() {
        mCurrentClassroom = (Classroom) getIntent().getSerializableExtra("classroom");
        isManager = AccountCache.isIdentityOne(mAppContext);
        mCurrentAccount = AccountCache.loadAccount(mAppContext);
        String userCode = getIntent().getStringExtra("userCode");
        // userCode is passed to isSameUserOrFamily first; the empty check then keeps an empty code
        // from counting as the user's own post.
        isSelf = AccountCache.isSameUserOrFamily(mAppContext, userCode) && !TextUtils.isEmpty(userCode);
        return new ClassroomDetailPresenter(this, this, mCurrentClassroom, mCurrentAccount);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);

        headTitle.setText(getString(R.string.videoclass_detail));

        // Image grid width is the screen width less 20dp, e.g. a 1080px screen at density 3 gives
        // 1080 - 60 = 1020px.
        final int picSize = AppUtils.getScreenWidth(this) - AppUtils.dp2px(this, 20f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(picSize, ViewGroup.LayoutParams.WRAP_CONTENT);
        mivImage.setLayoutParams(params);

        // Binds the adapter to the presenter's comment list and fills the header before the load
        // starts; loaded comments arrive through onCommentsLoaded.
        refreshComments();//刷新评论
        showCommentList();

        ((ClassroomDetailPresenter) getPresenter()).loadComments();
    }

    @Override
    protected void initEvent() {
        super.initEvent();
        ivArrow.setVisibility(View.GONE);

        // Long press offers copying only when the post text is non-empty; returning false
        // otherwise lets the press fall through.
        thoughtsContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String text = thoughtsContent.getText().toString().trim();
                if (!StringUtils.isEmpty(text)) {
                    List<DialogItemInfo> listItems = new ArrayList<>();
                    listItems.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text), 0, 0));
                    showActionDialog(null, listItems);
                    return true;
                }
                return false;
            }
        });

        //点赞
        llLike.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The click only drives the thumb widget; counts and state change in the
                // OnThumbUpListener below.
                if ((FastClickUtils.isFastClick()) || mCurrentClassroom == null) return;

                if (mCurrentClassroom.isLiked()) {
                    praiseIcon.UnLike();
                } else {
                    praiseIcon.Like();
                }

            }
        });

        //点赞
        praiseIcon.setOnThumbUp(new ThumbUpView.OnThumbUpListener() {
            // Uses the classroom's stored like flag, not the like argument, to decide the
            // direction.
            @Override
            public void onThumbUp(final boolean like) {
                if (mCurrentClassroom == null) return;
                // Flips state locally first, e.g. liked with 5 likes becomes 4 likes and isZan 0,
                // then tells the presenter 0; not liked with 5 becomes 6 and sends 1.
                boolean isLiked = mCurrentClassroom.isLiked();
                if (isLiked) {
                    mCurrentClassroom.setGoodCount(mCurrentClassroom.getGoodCount() - 1);
                    priceCount.setText(mCurrentClassroom.getGoodCount() + "");
                    mCurrentClassroom.setIsZan(0);
                    praiseText.setText(getString(R.string.praise_text_classroom));
                    praiseText.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_666666));
                } else {
                    mCurrentClassroom.setGoodCount(mCurrentClassroom.getGoodCount() + 1);
                    priceCount.setText(mCurrentClassroom.getGoodCount() + "");
                    mCurrentClassroom.setIsZan(1);
                    praiseText.setText(getString(R.string.praise_already_text));
                    praiseText.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
                }

                ((ClassroomDetailPresenter) getPresenter()).loadClassroomPage(isLiked ? 0 : 1);
            }
        });

        mRefreshLayout.setOnRefreshListener(this);
        // Only pull-down refresh is used; the comment list has no paging here.
        mRefreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void showCommentList() {
        // Takes the classroom from the presenter, so the header shows the presenter's data rather
        // than the intent extra.
        mCurrentClassroom = ((ClassroomDetailPresenter) getPresenter()).getClassroom();

        ImageLoader.displayImage(mAppContext, StringUtils.isEmpty(mCurrentClassroom.getAvater()) ? "" : mCurrentClassroom.getAvater(),
                userIcon, GlideOptions.getAvatarOptions());
        title.setText(StringUtils.isEmpty(mCurrentClassroom.getZhuTiName()) ? "" : mCurrentClassroom.getZhuTiName());
        userName.setText(StringUtils.isEmpty(mCurrentClassroom.getTrueName()) ? "" : mCurrentClassroom.getTrueName());
        userClass.setText(StringUtils.isEmpty(mCurrentClassroom.getClassName()) ? "" : mCurrentClassroom.getClassName());
        // Shows the update date as year, month and day with Chinese unit markers.
        date.setText(DateUtils.format(DateUtils.parse(mCurrentClassroom.getUpdateDate()), "yyyy\u5e74MM\u6708dd\u65e5"));

        showClassroomContent(mCurrentClassroom);
        viewCount.setText(mCurrentClassroom.getViewCount() + "");
        priceCount.setText(mCurrentClassroom.getGoodCount() + "");
        commentCount.setText(mCurrentClassroom.getCommentCount() + "");
        updateDeleteVisibility();

        // setLike and setUnlike set the icon state directly, unlike the Like and UnLike calls in
        // the click handler.
        if (mCurrentClassroom.isLiked()) {
            praiseIcon.setLike();
            praiseText.setText(getString(R.string.praise_already_text));
            praiseText.setTextColor(ColorUtils.getColor(mAppContext, R.color.nav_action_color_xiaoxue));
        } else {
            praiseIcon.setUnlike();
            praiseText.setText(getString(R.string.praise_text_classroom));
            praiseText.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_666666));
        }
    }

    @Override
    public void showCommentEmpty() {
        // Lowers the comment count by one but never below zero, e.g. 1 becomes 0 and hides the
        // comment block, and 0 stays 0.
        mCurrentClassroom.setCommentCount(mCurrentClassroom.getCommentCount() > 0 ? mCurrentClassroom.getCommentCount() - 1 : 0);
        commentCount.setText(mCurrentClassroom.getCommentCount() + "");
        if (mCurrentClassroom.getCommentCount() == 0) {
            commentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Called after a part of the post is removed; redraws the content so the emptied part shows
     * its hint, and hides the delete button once a part is gone.
     */
    @Override
    public void showDeleteSuccess() {
        showClassroomContent(mCurrentClassroom);
        showToast(getString(R.string.del_data_success), true);
        updateDeleteVisibility();
    }

    /**
     * Raises the comment count and shows the comment block, so the first comment makes it visible.
     */
    @Override
    public void showPraiseMessage(String id) {
        // The presenter has given the new comment its server id, so a later delete can send a
        // request for it.
        mCurrentClassroom.setCommentCount(mCurrentClassroom.getCommentCount() + 1);
        commentCount.setText(mCurrentClassroom.getCommentCount() + "");
        commentLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCommentsLoaded() {
        CommonHelper.finishRefreshLoad(mRefreshLayout);
        refreshComments();
        // The comment block is shown only when the presenter's list has at least one comment.
        commentLayout.setVisibility(((ClassroomDetailPresenter) getPresenter()).getComments().size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void refreshComments() {
        // The adapter is built from the list getComments returns at this moment; later calls only
        // notify it, so new comments must land in that same list to appear.
        if (adapter == null) {
            adapter = new CommentAdapter(ClassroomDetailsAct.this, ((ClassroomDetailPresenter) getPresenter()).getComments());
            listView.setAdapter(adapter);
            adapter.setOnCommentListener(commentListener);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void showPraiseState() {
        // The refresh layout may already be unbound when the callback arrives, so it is checked
        // for null.
        if (mRefreshLayout != null) {
            CommonHelper.finishRefreshLoad(mRefreshLayout);
        }
    }

    @Override
    public void onDataEmpty() {
        super.onDataEmpty();
    }

    @Override
    public void onDataNoMore() {
        super.onDataNoMore();
    }

    //--------------------------------------------------private---------------------------------------------------------------

    private void finishWithResult() {
        // The classroom is returned even if nothing changed, so the caller can always replace its
        // copy.
        Intent intent = new Intent();
        intent.putExtra("classroomDetail", mCurrentClassroom);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 评论dialog
     */
    private void showCommentDialog(final Comment item) {
        // One dialog is reused for comments and replies.
        if (commentDialog == null) {
            commentDialog = new CommentDialog(this);
        }
        // A second open request while the dialog is showing is ignored, so the listener and hint
        // are not swapped under the user.
        if (!commentDialog.isShowing()) {
            // The send listener is set again on each open so it captures the current item: null
            // posts a comment, a Comment posts a reply to it.
            commentDialog.setOnClickSendListener(
                    new CommentDialog.OnClickSendListener() {
                        @Override
                        public void onClickSend(String str) {
                            ((ClassroomDetailPresenter) getPresenter()).addComment(item, str);
                        }
                    });
            String hint = item != null ?
                    getString(R.string.classroom_reply_comment, item.getTrueName()) :
                    getString(R.string.comment_box_hint_comment);

            commentDialog.setTextHint(hint);
            commentDialog.show();
        }
    }

    /**
     * The comment's user id, with a leading "3" turned into "4", is compared with the account's
     * user id; any other id is compared unchanged.
     */
    private boolean isOwnComment(Comment comment) {
        String commentUserId = comment.getUserId().replaceFirst("^3", "4");
        return mCurrentAccount.getUserId().equals(commentUserId);
    }

    private void updateDeleteVisibility() {
        // Shown only when the user owns the post and it still has both images and text; after
        // either part is deleted the button hides.
        if (isSelf && !StringUtils.isEmpty(mCurrentClassroom.getImgList()) && !StringUtils.isEmpty(mCurrentClassroom.getContext())) {
            deleteText.setVisibility(View.VISIBLE);
        } else {
            deleteText.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the image grid and text of a post, or shows empty hints for parts it lacks.
     */
    private void showClassroomContent(Classroom trends) {
        if (trends.hasImages()) {
            // Images are copied into a new list that the click handler keeps, so the viewer opens
            // on the images shown at this time.
            final ArrayList<String> images = new ArrayList<String>();
            images.addAll(trends.getImgList());

            mivImage.setList(images, images.size());
            imageHintText.setVisibility(View.GONE);
            lyImage.setVisibility(View.VISIBLE);

            mivImage.setOnItemClickListener(new MultiImageView.OnItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    SSTPhotoViewAct.start(ClassroomDetailsAct.this, "", null, images, position, true, false);
                }
            });

        } else {
            lyImage.setVisibility(View.GONE);
            imageHintText.setVisibility(View.VISIBLE);
            imageHintText.setText(getString(R.string.classroom_empty_images));
            // The empty-image hint is set to 16sp grey here each time, not taken from the layout.
            imageHintText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            imageHintText.setTextColor(ColorUtils.getColor(mAppContext, R.color.common_color_999999));

        }

        // Post text is rendered as HTML; when empty, the text is cleared and the empty-content
        // hint shown instead.
        if (!StringUtils.isEmpty(trends.getContext())) {
            thoughtsContent.setText(ColorUtils.fromHtml(trends.getContext()));
        } else {
            thoughtsContent.setText("");
            thoughtsContent.setHint(getString(R.string.classroom_empty_content));
        }
    }

    /**
     * 显示动作popuwindow
     */
    private void showActionDialog(final Comment item, List<DialogItemInfo> list) {
        // One list dialog serves every action: comment copy and delete, post text copy, and
        // deleting the post's images or text. The chosen row's label picks the action.
        CommonFragmentDialog.newInstance().setIsListHolder(true).setData(list)
                .setDefulItemClickListener(new CommonFragmentDialog.DefulItemClickListener() {
                    @Override
                    public void onItemClick(int position, Object object, BaseFragmentDialog dialog) {
                        // The dialog closes before the action runs.
                        dialog.dismiss();

                        int type = 0;

                        String operateText = null;
                        // A row that is not a DialogItemInfo leaves operateText null, and then
                        // nothing happens.
                        try {
                            operateText = ((DialogItemInfo) object).getText();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Labels are compared with the same string resources the rows were built
                        // from, so a row label and its branch must use the same resource.
                        if (operateText != null) {
                            if (operateText.equals(getString(R.string.common_delete_text))) {
                                //删除评论
                                ((ClassroomDetailPresenter) getPresenter()).getComments().remove(item);
                                // The comment is removed from the list at once. The server is
                                // asked only if it has an id, which a just-posted comment gets
                                // when the server answers it.
                                refreshComments();

                                // The delete row is only offered from a comment long press, so
                                // item is non-null on this path.
                                if (!StringUtils.isEmpty(item.getId())) {
                                    HashMap<String, String> hashMap = new HashMap<String, String>();
                                    hashMap.put("id", item.getId());
                                    hashMap.put("targetId", "");
                                    ((ClassroomDetailPresenter) getPresenter()).deleteComment("", hashMap.get("id"), mCurrentAccount.getUserId());
                                }
                            } else if (operateText.equals(getString(R.string.common_copy_text))) {
                                //复制
                                String content = (item != null) ? item.getContext() : thoughtsContent.getText().toString().trim();
                                AppUtils.copyToClipboard(mAppContext, content);
                            } else if (operateText.equals(getString(R.string.classroom_delete_images))) {
                                // Images and text are cleared on the local classroom, and the type
                                // (3 for images, 4 for text) goes to setPraiseState; copy and
                                // comment delete send 0.
                                mCurrentClassroom.setImgList(null);
                                type = 3;
                            } else if (operateText.equals(getString(R.string.classroom_delete_content))) {
                                mCurrentClassroom.setContext("");
                                type = 4;
                            }

                            ((ClassroomDetailPresenter) getPresenter()).setPraiseState(type);
                        }
                    }
                })
                .setOnClickListener(new BaseFragmentDialog.OnClickListener() {
                    @Override
                    public void onClick(BaseFragmentDialog dialog, View view) {
                        // Only the cancel button is handled; other clicks on the dialog do
                        // nothing.
                        switch (view.getId()) {
                            case R.id.btn_action_cancel:
                                dialog.dismiss();
                                break;
                        }
                    }
                })
                .setGravity(Gravity.CENTER)
                .setMargin(15)
                .show(getSupportFragmentManager());
    }

    /**
     * Handles taps on rows in the comment list.
     */
    private CommentAdapter.CommentListener commentListener = new CommentAdapter.CommentListener() {
        @Override
        public void onCommentClick(int position, Comment item) {
            // Tapping one's own comment does nothing; tapping someone else's opens a reply box
            // with their name in the hint.
            if (FastClickUtils.isFastClick() || isOwnComment(item)) {
                return;
            }
            showCommentDialog(item);
        }

        @Override
        public void onCommentLongClick(int position, Comment item) {
            // Stores the delete right on the comment before building the menu: managers can delete
            // any comment, others only their own. Copy is always offered.
            item.setIsCanDetele((isManager || isOwnComment(item)) ? 1 : 0);
            List<DialogItemInfo> list = new ArrayList<DialogItemInfo>();
            list.add(new DialogItemInfo(R.color.common_color_333333, getString(R.string.common_copy_text), 0, 0));

            if (item.isCanDelete()) {
                list.add(new DialogItemInfo(R.color.common_color_f46337, getString(R.string.common_delete_text), 0, 0));
            }
            showActionDialog(item, list);
        }

    };

}
