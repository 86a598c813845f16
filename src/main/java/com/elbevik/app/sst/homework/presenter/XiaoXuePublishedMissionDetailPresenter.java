/*
 * Loads a published homework's detail for a teacher or a student and renders it into the view. It
 * also sends explain, praise, comment and update requests. Every request uses one inner Callback,
 * and its integer code chooses the success and error handling: 40 load, 291 explain, 32 add
 * comment, 33 remove comment, 34 praise, 80 update. A code-40 response fills teacherDetail,
 * studentDetail and punchCardInfo, then renderDetail and renderStudentDetail read them.
 * updateWork, addPraise and buildHomeWorkInfo dereference that state, so they need a successful
 * load first. The isTeacher flag fixed at construction decides how the load response is cast and
 * which actions are shown.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.ColorUtils;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.constants.ContentType;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.common.router.RouterInjector;
import com.elbevik.app.sst.common.router.provider.MainService;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.util.HomeworkUtils;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.model.HomeWorkStudentDetail;
import com.elbevik.app.sst.homework.model.HomeWorkTeacherDetail;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class XiaoXuePublishedMissionDetailPresenter extends BaseListPresenter<XiaoXuePublishedMissionDetailContract.View> implements XiaoXuePublishedMissionDetailContract.Presenter {

    private Context context;
    private HomeWorkApi homeWorkApi;
    private ServerApi serverApi;
    /**
     * Set by the load response; for a student it is taken from studentDetail's homework info.
     */
    private HomeWorkTeacherDetail teacherDetail;
    private HomeWorkStudentDetail studentDetail;
    /**
     * The student's own submission; it stays null for teachers, and a null value makes
     * renderDetail show the default actions.
     */
    private MissionCompleted punchCardInfo;
    private String newCommentId;
    /**
     * Remembers the last flag sent by explainWork, so the code-291 success toast can choose its
     * text.
     */
    private boolean explaining;
    private boolean isTeacher;
    private TaskType taskType;
    @Autowired
    MainService mainService;

    /**
     * Photo URLs of the published work, filled by renderDetail and exposed live through getImages.
     */
    private List<String> images = new ArrayList<>();

    public XiaoXuePublishedMissionDetailPresenter(XiaoXuePublishedMissionDetailContract.View view,
                                                  Context context,
                                                  boolean isTeacher) {
        super(view);
        this.context = context;
        this.isTeacher = isTeacher;
        serverApi = ServerApi.getInstance();
        homeWorkApi = new HomeWorkApi();
    }

    /**
     * Router injection fills mainService here; before it runs the field is null, which the load
     * callback checks.
     */
    @Override
    public void createView() {
        RouterInjector.inject(this);
    }

    @Override
    public void destroyView() {
        super.destroyView();
        images.clear();
    }

    @Override
    public void loadDetail(String userId, String userTaskId) {
        homeWorkApi.loadHomeWorkDetail(TAG, userId, userTaskId, new Callback<HomeWorkTeacherDetail>(40));
    }

    @Override
    public void loadUserDetail(String userId, String schoolId, String unitId, String taskId) {
        homeWorkApi.loadUserHomeWorkDetail(TAG, userId, schoolId, unitId, taskId, new Callback<HomeWorkStudentDetail>(40));
    }

    @Override
    public void explainWork(String userId, String schoolId, boolean explained) {
        this.explaining = explained;
        homeWorkApi.addWorkExplained(TAG, userId, schoolId, explained, new Callback<String>(291));
    }

    @Override
    public void addPraise(String unitId, String taskId, String userId, int sourceType, int userHwId,
                          String studentId, int isAnonymity, String classId) {
        serverApi.addPraised(TAG, unitId, taskId, punchCardInfo.getId(), sourceType, userHwId,
                studentId, isAnonymity, classId, new Callback<String>(34));
    }

    @Override
    public void addComment(String unitId, String taskId, String userId, String userHwId, String teacherId,
                           String content, String commentType) {
        serverApi.addComment(TAG, unitId, taskId, userId, userHwId, teacherId,
                content, commentType, new Callback<String>(32));
    }

    @Override
    public void removeComment(String commentId, String userId, String schoolId) {
        serverApi.removeComment(TAG, "", userId, "", new Callback<String>(33));
    }

    @Override
    public void updateWork(String userId, String schoolCode, String content, Date endDate) {
        homeWorkApi.updateHomeWork(TAG, userId, schoolCode, teacherDetail.getId() + "", content, "", new Callback<String>(80));
    }

    /**
     * Splits photoUrl on the regex "\\|", which matches a literal pipe, so "a.jpg|b.jpg" gives two
     * images. Sound and video views are only turned on here, never off. A null teacherDetail skips
     * all rendering and shows the load-failure toast.
     */
    private void renderDetail() {
        if (teacherDetail != null) {
            String photoUrl = teacherDetail.getPhotoUrl();
            if (!StringUtils.isEmpty(photoUrl)) {
                teacherDetail.setImages(StringUtils.splitToList(photoUrl, "\\|"));
                images.clear();
                images.addAll(teacherDetail.getImages());
                if (images != null && images.size() > 0) {
                    getView().showPhotos();
                }
            } else {
                getView().hidePhotos();
            }

            if (!StringUtils.isEmpty(teacherDetail.getSoundUrl())) {
                getView().setSoundVisible(true);
            }

            if (!StringUtils.isEmpty(teacherDetail.getVideoUrl())) {
                String videoUrl = teacherDetail.getVideoUrl();
                // Derives a cover path by replacing the video's extension, so "v/clip.mp4" becomes
                // "v/clip.jpg"; a URL with no dot gives an empty path while the video is still
                // shown.
                StringBuilder imagePath = new StringBuilder();
                if (videoUrl.contains(".")) {
                    imagePath.append(videoUrl.substring(0, videoUrl.lastIndexOf(".")));
                    imagePath.append(".jpg");
                }
                getView().setVideoVisible(true, imagePath.toString());
            }

            String desc = teacherDetail.getDescription();
            if (!StringUtils.isEmpty(desc)) {
                getView().showDescription(true, desc);
            } else {
                getView().showDescription(false, null);
            }
            getView().showPublishTime(teacherDetail.getPublishTime());
            int count = teacherDetail.getNeedExplainedCount();
            SpannableStringBuilder sb = new SpannableStringBuilder(context.getString(R.string.homework_explain_num, count));
            // Colors characters from index 1 up to the digit count plus one; for count 12 that is
            // indexes 1 and 2. This matches the number only when the formatted string places it
            // after one leading character.
            sb.setSpan(new ForegroundColorSpan(ColorUtils.getColor(context, R.color.nav_action_color_xiaoxue)),
                    1, String.valueOf(count).length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            getView().showExplainCount(sb);
            getView().setExplainEnabled(teacherDetail.getIsAddWorkExplained());

            taskType = HomeworkUtils.toWorkType(teacherDetail.getCategory());
            getView().showTaskType(taskType);
            // Word tasks show the comment list for every role; other tasks choose teacher, student
            // or default actions. Student rendering runs only when a submission exists.
            if (taskType != TaskType.WORD) {
                getView().showNormalLayout();
                if (isTeacher) {
                    getView().showTeacherAction();
                } else {
                    if (punchCardInfo != null) {
                        getView().showStudentAction();
                        renderStudentDetail();
                    } else {
                        getView().showDefaultAction();
                    }
                }
            } else {
                getView().showWordLayout();
                List<Comment> comments = teacherDetail.getCommentList();
                bindCommentList(comments);
                getView().showWordCommentList(comments);
            }
        } else {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
        }
    }

    private void renderStudentDetail() {
        getView().showStudentLayout();
        showZanState(punchCardInfo.getIsZan());
        // The submit count string falls back to 0 before subtracting 1, so "3" gives 2 and a
        // missing value gives -1.
        int num = StringUtils.toInt(studentDetail.getSubmitCount(), 0) - 1;
        getView().setSubmitCount(num);
        // Only the media of the task's own type is shown, and only when its URL is present; any
        // other case hides audio, cover and photos together.
        if (taskType == TaskType.PHOTO && !StringUtils.isEmpty(punchCardInfo.getPhotoUrl())) {
            getView().setPhotoVisible(true);
            String photoUrl = punchCardInfo.getPhotoUrl();
            if (!StringUtils.isEmpty(photoUrl)) {
                List<String> imageList = StringUtils.splitToList(photoUrl, "\\|");
                punchCardInfo.setImages(imageList);
            }
            List<String> images = punchCardInfo.getImages();
            if (!StringUtils.isEmpty(images)) {
                punchCardInfo.setImages(images);
                if (images.size() == 1) {
                    getView().showSinglePhoto(images);
                } else {
                    getView().showPhotoList(images);
                }
            }
        } else if (taskType == TaskType.AUDIO && !StringUtils.isEmpty(punchCardInfo.getSoundUrl())) {
            getView().setAudioVisible(true);
        } else if (taskType == TaskType.VIDEO && !StringUtils.isEmpty(punchCardInfo.getVideoUrl())) {
            String videoUrl = punchCardInfo.getVideoUrl();
            // Builds the cover the same way as renderDetail, swapping the extension after the last
            // dot for ".jpg".
            String imagePath = videoUrl.substring(0, videoUrl.lastIndexOf(".")) + ".jpg";
            getView().setCoverImage(true, imagePath);
        } else {
            getView().setAudioVisible(false);
            getView().setCoverImage(false, null);
            getView().setPhotoVisible(false);
        }
        List<Comment> commentList = punchCardInfo.getCommentList();
        List<GrowPathLike> zanList = punchCardInfo.getZanList();
        bindComments(commentList);
        getView().showZanAndComments(commentList, zanList);
    }

    private void bindComments(List<Comment> comments) {
        getView().showComments(comments);
    }

    private void showZanState(String isZan) {
        // Only the exact string "1" means liked; null or any other value shows the not-liked
        // state.
        if ("1".equals(isZan)) {
            getView().setZanState(true);
        } else {
            getView().setZanState(false);
        }
    }

    private void bindCommentList(List<Comment> comments) {
        getView().showCommentList(comments);
    }

    public HomeWorkTeacherDetail getTeacherDetail() {
        return teacherDetail;
    }

    public HomeWorkStudentDetail getStudentDetail() {
        return studentDetail;
    }

    public MissionCompleted getPunchCardInfo() {
        return punchCardInfo;
    }

    public TaskType getTaskType() {
        return taskType;
    }

    public List<String> getImages() {
        return images;
    }

    /**
     * Copies selected fields of teacherDetail into a new list item; it needs a loaded
     * teacherDetail.
     */
    public HomeWorkListInfo buildHomeWorkInfo() {
        HomeWorkListInfo info = new HomeWorkListInfo();
        info.setBeginDate(teacherDetail.getBeginDate());
        info.setEndDate(teacherDetail.getEndDate());
        info.setTrueName(teacherDetail.getTrueName());
        info.setDescription(teacherDetail.getDescription());
        info.setId(teacherDetail.getId());
        info.setCategory(teacherDetail.getCategory());
        info.setState(teacherDetail.getState());
        return info;
    }

    class Callback<T> extends RequestCallback<ApiResponse<T>> {

        private int code;

        public Callback(int code) {
            this.code = code;
        }

        @Override
        public void onStart() {

        }

        /**
         * Always returns false, so a response for this callback is never treated as canceled.
         */
        @Override
        public boolean isCanceled() {
            return false;
        }

        /**
         * Loading and request state are always reset first. A non-empty server message is shown as
         * is; otherwise each code falls back to its own message, and an update failure (80) calls
         * onWorkUpdateFailed without a toast.
         */
        @Override
        public void onError(int errorCode, String message, String tag) {
            getView().hideLoading();
            getView().onRequestFinished();
            if (!StringUtils.isEmpty(tag)) {
                getView().showToast(R.drawable.bg_prompt_tip, tag);
            } else {
                if (code == 40) {
                    getView().onRequestFinished();
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
                    getView().onLoadFailed();
                } else if (code == 291) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
                } else if (code == 32) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
                } else if (code == 34) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.operation_fail));
                } else if (code == 33) {
                    getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
                } else if (code == 80) {
                    getView().onWorkUpdateFailed();
                }
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> connectResult) {
            if (code == 40) {
                getView().hideLoading();
                getView().onRequestFinished();
                try {
                    // For a teacher the value is the whole detail; for a student, teacherDetail
                    // and punchCardInfo come from the student detail. If the student value is
                    // null, teacherDetail keeps its previous value; when that is also null,
                    // renderDetail shows the failure toast and the getCategory call below throws,
                    // landing in the catch and onLoadFailed.
                    if (isTeacher) {
                        teacherDetail = (HomeWorkTeacherDetail) connectResult.getValue();
                    } else {
                        studentDetail = (HomeWorkStudentDetail) connectResult.getValue();
                        if (studentDetail != null) {
                            teacherDetail = studentDetail.getHomeWorkInfo();
                            punchCardInfo = studentDetail.getSubmitHomeWorkInfo();
                            getView().showStudentInfo();
                        }
                    }
                    renderDetail();
                    TaskType type = HomeworkUtils.toWorkType(teacherDetail.getCategory());
                    getView().showWorkTypeInfo(type);
                } catch (Exception ex) {
                    ex.printStackTrace();
                    getView().onLoadFailed();
                }
                // Runs after both a rendered and a failed load, whenever router injection has
                // supplied the service.
                if (mainService != null) {
                    mainService.startMainModules(context, ContentType.USER_HOMEWORK, ContentType.HOMEWORK_NOTICE);
                }
            } else if (code == 291) {
                getView().hideLoading();
                getView().showToast(explaining?context.getString(R.string.homework_explain_success):context.getString(R.string.homework_explain_fail), true);
            } else if (code == 32) {
                // The success value is the new comment's id; it is stored and passed on so the
                // view can show that comment.
                newCommentId = (String) connectResult.getValue();
                getView().showNewComment(newCommentId);
            } else if (code == 33) {
                getView().onCommentRemoved();
            } else if (code == 34) {
                getView().onPraiseAdded();
            } else if (code == 80) {
                getView().onWorkUpdated();
            }
        }
    }
}
