/*
 * Drives the classroom detail screen: it loads one Classroom, then its comments, and handles
 * praise, status changes, comment posting and deletion. Every call goes out through SecondClassApi
 * or ServerApi with a ClassroomRequestCallback tagged by a request code. A single onSuccess switch
 * on that code decides which view methods run. The comments list is owned here, cleared on reload
 * and in destroyView, and shared with the view through getComments. A successful detail load leads
 * on its own to the comment fetch.
 */
package com.elbevik.app.sst.module.secondclassroom.presenter;

import android.content.Context;
import android.util.Log;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.network.model.PageInfo;
import com.elbevik.app.library.support.util.DateUtils;
import com.elbevik.app.sst.R;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.listener.ValidationCallback;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.common.model.Classroom;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.module.secondclassroom.api.SecondClassApi;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 第二课堂详情评论器
 */

public class ClassroomDetailPresenter extends BaseListPresenter<CommentContract.CommentView2> implements CommentContract.CommentPresenter {

    private Context context;
    private Account account;
    private Classroom classroom;

    /**
     * Kept across requests: addComment appends to it at once, and a successful comment fetch
     * clears it before handing it to onDataResponse.
     */
    private List<Comment> comments;
    private SecondClassApi classroomApi;
    private ServerApi commonApi;

    public ClassroomDetailPresenter(CommentContract.CommentView2 view, Context context, Classroom classroom, Account account) {
        super(view);
        this.comments = new ArrayList<>();
        this.context = context;
        this.account = account;
        this.classroom = classroom;

        classroomApi = new SecondClassApi();
        commonApi = ServerApi.getInstance();
    }


    @Override
    public void createView() {

    }


    @Override
    public void destroyView() {
        super.destroyView();
        comments.clear();
    }


    @Override
    public void loadComments() {
        // Request code 40 is the only one that shows a loading message at start, and its success
        // replaces classroom and starts the comment fetch.
        classroomApi.getClassroomDetail(TAG, classroom.getId(), account.getSchoolCode(), account.getUserId(),
                new ClassroomRequestCallback<>(40));
    }


    @Override
    public void loadClassroomPage(int state) {
        // Does nothing until a classroom is held. State 1 adds a praise and any other value
        // removes it, both passing the CLASSROOM content type in two slots. Codes 34 and 67 match
        // no case in onSuccess, so success changes no view state, while an error still hides
        // loading.
        if (classroom != null) {
            if (state == 1) {
                commonApi.addPraised(TAG,
                        account.getUserId(),
                        account.getSchoolCode(),
                        classroom.getId(),
                        ContentType.CLASSROOM.getValue(),
                        ContentType.CLASSROOM.getValue(),
                        account.getSchoolType(), account.getUserAccountType(),
                        account.getFamilyStudentUserId(), new ClassroomRequestCallback<>(34));
            } else {
                commonApi.removePraised(TAG,
                        account.getUserId(),
                        account.getSchoolCode(),
                        classroom.getId(),
                        ContentType.CLASSROOM.getValue(),
                        ContentType.CLASSROOM.getValue(),
                        account.getSchoolType(), account.getUserAccountType(),
                        account.getFamilyStudentUserId(), new ClassroomRequestCallback<>(67));
            }
        }
    }


    @Override
    public void setPraiseState(int state) {
        classroomApi.updateClassroomStatus(TAG, state, classroom.getId(), account.getSchoolCode(), account.getUserId(),
                new ClassroomRequestCallback<>(36));
    }


    @Override
    public void likeClassroom(String contentId, String userId, String schoolId, int schoolType) {
        // Fetches the comment list for contentId, passing Integer.MAX_VALUE and 1 as the two
        // paging arguments; on success (code 25) the result replaces the held comments.
        commonApi.getCommentListPaged(TAG, contentId, userId, schoolId, schoolType,
                Integer.MAX_VALUE, 1, new ClassroomRequestCallback<>(25));
    }


    @Override
    public void submitReply(String contentId, String schoolCode, String userId, String targetUserId,
                            String comment, String userAccountType, String schoolType) {
        // Code 32 is shared with addComment, but no Comment is attached here, so success only
        // notifies the view and sets no id.
        commonApi.addComment(TAG, contentId,
                schoolCode,
                userId, targetUserId, comment, userAccountType, schoolType,
                new ClassroomRequestCallback<>(32));
    }


    @Override
    public void deleteComment(String schoolCode, String userId, String commentId) {
        // On success (code 33) the view gets showCommentEmpty; the local comments list is not
        // changed here.
        commonApi.removeComment(TAG, schoolCode, userId, commentId,
                new ClassroomRequestCallback<>(33));
    }


    @Override
    public void addComment(Comment targetComment, String content) {
        // A null targetComment makes a top-level comment and leaves targetUserId null in the
        // request; otherwise the comment carries the target's user id and name.
        boolean isReply = targetComment != null;
        String targetUserId = null;

        Comment comment = new Comment();
        if (isReply) {
            targetUserId = targetComment.getUserId();
            comment.setTargetUserId(targetUserId);
            comment.setTargetUserName(targetComment.getTrueName());
        }
        comment.setUserId(account.getUserId());
        comment.setUserAvatar(account.getAvatar());
        // The display name is the account's true name with its relationship appended, with no
        // separator.
        comment.setTrueName(account.getTrueName() + account.getRelationship());
        comment.setContext(content);
        comment.setFamilyUserId(account.getFamilyStudentUserId());
        comment.setUserAccountType(account.getUserAccountType());
        comment.setIsCanDetele(1);
        comment.setCreateDate(DateUtils.formatNow("yyyy-MM-dd HH:mm:ss"));

        // The comment is added and the view refreshed before the server call, so it shows at once;
        // its id is set only when the add request succeeds.
        comments.add(comment);

        getView().refreshComments();

        // Passes the CLASSROOM content-type value, as a string, in both of the last two slots,
        // which submitReply fills with userAccountType and schoolType. Attaching the local comment
        // lets case 32 write the returned id onto it.
        commonApi.addComment(TAG, classroom.getId(), account.getSchoolCode(),
                account.getUserId(), targetUserId,
                content, "" + ContentType.CLASSROOM.getValue(), "" + ContentType.CLASSROOM.getValue(),
                new ClassroomRequestCallback<>(32, comment));
    }


    public List<Comment> getComments() {
        return comments;
    }

    public Classroom getClassroom() {
        return classroom;
    }

    /**
     * One callback class serves every request, and requestCode picks the branch. The comment field
     * is set only by addComment, so the server id can be stored on the object already in the list.
     */
    private class ClassroomRequestCallback<T> extends RequestCallback<ApiResponse<T>> {

        private int requestCode;
        private Comment comment;

        public ClassroomRequestCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        public ClassroomRequestCallback(int requestCode, Comment comment) {
            this.requestCode = requestCode;
            this.comment = comment;
        }

        @Override
        public boolean isCanceled() {
            // Reports every request as not canceled.
            return false;
        }


        @Override
        public void onStart() {
            if (requestCode == 40) {
                getView().showLoading(context.getResources().getString(R.string.load_data_start));
            }
        }


        @Override
        public void onError(int code, String error, String errorMessage) {
            getView().hideLoading();
            // Any failure hides loading; only a failed detail load (40) also refreshes the praise
            // state.
            if (requestCode == 40) {
                getView().showPraiseState();
            }
        }


        @Override
        public void onSuccess(ApiResponse<T> response) {
            switch (requestCode) {
                case 40: {
                    getView().hideLoading();
                    try {
                        // If the cast throws, classroom keeps its previous value. A null response
                        // value replaces it with null, which skips the comment fetch.
                        classroom = (Classroom) response.getValue();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (classroom != null) {
                        getView().showCommentList();

                        comments.clear();
                        likeClassroom(classroom.getId(), account.getUserId(), account.getSchoolCode(),
                                ContentType.CLASSROOM.getValue());
                    }
                    getView().showPraiseState();
                    break;
                }

                case 25: {
                    getView().hideLoading();
                    PageInfo<Comment> list = null;
                    try {
                        // The cast is unchecked because of erasure. If it fails, the error is
                        // logged and list stays null, so comments are left as they were and only
                        // onCommentsLoaded runs.
                        list = (PageInfo<Comment>) response.getValue();
                    } catch (Exception e) {
                        Log.d(TAG, Log.getStackTraceString(e));
                    }

                    if (list != null && list.getList() != null) {
                        comments.clear();
                        // The validator always returns false and ignores progress; how the page
                        // goes into the emptied list is decided by onDataResponse in
                        // BaseListPresenter.
                        onDataResponse(comments, list, new ValidationCallback<List<Comment>>() {

                            @Override
                            public boolean validate(List<Comment> comments, String message) {
                                return false;
                            }

                            @Override
                            public void onProgress(boolean progress) {

                            }
                        });
                    }
                    getView().onCommentsLoaded();
                    break;
                }

                case 32: {
                    if (comment != null) {
                        // The response value is cast to String and becomes the id of the comment
                        // added earlier; a value of "c9", for example, becomes that comment's id.
                        comment.setId((String) response.getValue());
                    }
                    getView().onCommentsLoaded();
                    getView().showPraiseMessage((String) response.getValue());
                    break;
                }

                case 33: {
                    getView().showCommentEmpty();
                    break;
                }

                case 36: {
                    getView().showDeleteSuccess();
                    break;
                }
            }
        }
    }
}
