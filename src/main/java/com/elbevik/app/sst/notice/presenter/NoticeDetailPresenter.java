/*
 * Drives the notice detail screen: it fetches one notice, records views and signatures, and keeps
 * a local comment list that the view draws. Every request goes through the inner
 * ApiRequestCallback, tagged with a request code (40 detail, 25 comments, 18 view or sign, 32 add
 * comment, 33 delete) that onSuccess and onError switch on. Comment adds and deletes change the
 * local list and refresh the view before the server answers, and a later code 32 answer writes the
 * server id back. createView must run first so the router can inject mainService, which is
 * null-checked wherever it is used.
 */
package com.elbevik.app.sst.notice.presenter;

import android.content.Context;
import android.util.Log;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.api.NoticeApi;
import com.elbevik.app.sst.notice.model.Notice;

import java.util.ArrayList;
import java.util.List;

public class NoticeDetailPresenter extends BaseListPresenter<NoticeDetailContract.View2> implements MvpContract.PresenterLifecycle, NoticeDetailContract.Presenter {

    private Context context;

    private NoticeApi noticeApi;
    private ServerApi commonApi;

    private Notice notice;
    private String noticeId;

    private List<Comment> comments = new ArrayList<>();
    /**
     * Set once a code 40 answer has replaced notice; until then a plain view answer (code 18) does
     * not raise the viewer count.
     */
    private boolean loaded;
    /**
     * Read when a code 18 response comes back; the first answer after a sign clears it, so the
     * mark-as-read sent with the sign (also code 18) does not count the signer again.
     */
    private boolean signing = false;
    private Account account;

    @Autowired
    MainService mainService;

    public NoticeDetailPresenter(NoticeDetailContract.View2 view, Context cxt, String noticeId, Notice notice, Account account) {
        super(view);
        this.context = cxt;
        this.notice = notice;
        this.noticeId = noticeId;
        this.account = account;

        this.commonApi = ServerApi.getInstance();
        this.noticeApi = new NoticeApi();
    }

    @Override
    public void createView() {
        RouterInjector.inject(this);
    }

    @Override
    public void destroyView() {
        super.destroyView();

        comments.clear();
    }

    @Override
    public void loadDetail() {
        // The answer lands in the code 40 branch, which replaces the notice passed to the
        // constructor only when the body is not null.
        noticeApi.getNoteInfo(TAG, account.getUserId(), account.getMailNum(), account.getSchoolCode(), noticeId, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new ApiRequestCallback<Notice>(40));
    }

    @Override
    public void signNotice(String mailNum, boolean needSign) {
        // Must be set before the request goes out, because the shared code 18 branch reads it only
        // when the answer arrives.
        signing = needSign;
        noticeApi.addUserNoteView(TAG, account.getUserId(), mailNum, account.getSchoolType(), account.getUserAccountType(), account.getFamilyStudentUserId(), new ApiRequestCallback<String>(18));
    }

    @Override
    public void markAsRead(Long id) {
        noticeApi.addNoteViewState(TAG, account.getUserId(), account.getSchoolCode(), id, new ApiRequestCallback<String>(18));
    }

    @Override
    public void loadComments() {
        // Asks for page currentPage with 20 comments per page; setCurrentPage lets the caller move
        // the page before calling.
        commonApi.getCommentList(TAG, account.getUserId(), account.getSchoolCode(), noticeId, ContentType.NOTICE.getValue(), 0, currentPage, 20, account.getUserAccountType(), account.getFamilyStudentUserId(), new ApiRequestCallback<PageInfo<Comment>>(25));
    }

    @Override
    public void submitComment(int position, com.alibaba.fastjson.JSONObject args) {
        // No target comment is passed, so a code 32 answer gives its id to the last comment in the
        // list, and only if that comment has no id yet.
        commonApi.addCommentRaw(TAG, args, new ApiRequestCallback<String>(32));
    }

    @Override
    public void deleteComment(int position, String commentId, String userId) {
        // The local row is removed first so the list updates at once. A bad position throws, which
        // is logged, and the server delete is still sent. Code 33 has no branch of its own, so its
        // answer only hides the loading view.
        try {
            comments.remove(position);
            getView().notifyDataChanged();
        } catch (Exception e) {
            Log.d(TAG, Log.getStackTraceString(e));
        }
        commonApi.removeComment(TAG, commentId, userId, account.getUserId(), new ApiRequestCallback<String>(33));
    }

    @Override
    public void addComment(Comment parent, String content) {
        // A null parent posts a top-level comment; otherwise it is a reply, and the target fields
        // are filled from the parent.
        boolean replyOther = parent != null;
        Comment comment = new Comment();
        if (replyOther) {
            comment.setTargetUserId(parent.getUserId());
            comment.setTargetUserName(parent.getTrueName());
        }
        //Session中取
        comment.setUserId(account.getUserId());
        comment.setUserAvatar(account.getAvatar());
        comment.setTrueName(account.getTrueName());
        //界面输入
        comment.setContext(content);
        comment.setFamilyUserId(account.getFamilyStudentUserId());
        comment.setUserAccountType(account.getUserAccountType());
        //默认值
        comment.setIsCanDetele(1);
        String formatDate = DateUtils.formatNow("yyyy-MM-dd HH:mm:ss");
        comment.setCreateDate(formatDate);
        // Added and drawn before the request, with no id yet. The callback below carries this
        // object so its server id can be set when code 32 succeeds.
        comments.add(comment);
        getView().notifyDataChanged();
        com.alibaba.fastjson.JSONObject ce = new com.alibaba.fastjson.JSONObject();
        ce.put("target", noticeId);//目标对象 ID
        ce.put("userid", account.getUserId());//评论用户 ID
        ce.put("school", account.getSchoolCode());//学校 ID
        ce.put("studentUserId", account.getFamilyStudentUserId());
        ce.put("userAccountType", account.getUserAccountType());//账户类型（老师0    家长1）
        ce.put("content", content);//评论内容
        if (replyOther) {
            ce.put("targetUserAccountType", parent.getUserAccountType());
            // For a parent of account type 1, the reply targets the parent's family user id and
            // sends the parent's user id as the student id. Any other type targets the user id
            // with an empty student id.
            if (parent.getUserAccountType() == 1) {
                ce.put("targetuserid", parent.getFamilyUserId());//被回复用户 ID
                ce.put("targetStudentUserId", parent.getUserId());//被回复用户 ID
            } else {
                ce.put("targetuserid", parent.getUserId());//被回复用户 ID
                ce.put("targetStudentUserId", "");//被回复用户 ID
            }
        }
        // Reads the notice field, which after a code 40 answer is the fetched notice rather than
        // the one given to the constructor.
        ce.put("category", notice.getXVBaseCategory());
        ce.put("growingCategory", notice.getGrowingCategory());
        commonApi.addCommentRaw(TAG, ce, new ApiRequestCallback<String>(32, comment));
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    /**
     * Returns the same list the presenter edits, so callers see each add and remove made here.
     */
    public List<Comment> getComments() {
        return comments;
    }

    private void handleCommentsResponse(PageInfo<Comment> resp) {
        if (resp != null) {
            // The page is handed to the base class's onDataResponse with comments as the target
            // list; the view is refreshed whether or not resp is null.
            onDataResponse(comments, resp, new ValidationCallback<List<Comment>>() {
                @Override
                public void onProgress(boolean loadMore) {

                }

                @Override
                public boolean validate(List<Comment> list, String msg) {
                    return false;
                }
            });
        }
        getView().notifyDataChanged();
    }

    class ApiRequestCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;
        /**
         * Set only for an added comment, so a code 32 answer updates the exact object that was put
         * in the list.
         */
        private Comment target;

        public ApiRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public ApiRequestCallback(int requestCode, Comment target) {
            this.requestCode = requestCode;
            this.target = target;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errorCode, String msgCn, String msgEn) {
            getView().hideLoading();
            // A failed detail load leaves the view as it is, while a failed comment page still
            // refreshes the list.
            if (requestCode == 40) {

            } else if (requestCode == 25) {
                getView().notifyDataChanged();
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> result) {
            getView().hideLoading();
            if (requestCode == 40) {
                try {
                    // The cast sits inside the try, so a body of another type is logged instead of
                    // escaping the callback.
                    Notice body = (Notice) result.getValue();
                    if (body != null) {
                        notice = body;
                        loaded = true;
                        getView().showNotice(notice);
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestCode == 18) {
                if (mainService != null) {
                    mainService.startMainModules(context, ContentType.NOTICE);
                }
                if (signing) {
                    signing = false;
                    getView().showToast(context.getString(R.string.notice_sign_success), true);
                    notice.setUserMustSign(2);
                    getView().updateNotice(notice);
                    getView().onSignCompleted();
                    // Raises the viewer count by one but never past the total: 4 of 5 becomes 5,
                    // while 5 of 5 stays 5.
                    notice.setTotalViewUserCount(notice.getTotalViewUserCount() < notice.getTotalUserCount() ? (notice.getTotalViewUserCount() + 1) : notice.getTotalViewUserCount());
                } else if (loaded && notice.getUserMustSign() == 0) {
                    notice.setTotalViewUserCount(notice.getTotalViewUserCount() < notice.getTotalUserCount() ? (notice.getTotalViewUserCount() + 1) : notice.getTotalViewUserCount());
                }
                getView().showSignState(notice);
            } else if (requestCode == 25) {
                PageInfo<Comment> resp = null;
                try {
                    resp = (PageInfo<Comment>) result.getValue();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
                handleCommentsResponse(resp);
            } else if (requestCode == 32) {
                try {
                    String commentId = (String) result.getValue();
                    // An empty or missing id leaves the comment without one.
                    if (!StringUtils.isEmpty(commentId)) {
                        // The id goes to the comment the request was sent for, else to the last
                        // list entry, and only if that entry has no id yet.
                        Comment comment = target != null ? target : comments.get(comments.size() - 1);
                        if (StringUtils.isEmpty(comment.getId())) {
                            comment.setId(commentId);
                            comment.setIsCanDetele(1);
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
