/*
 * Drives the completed-homework detail screen: it sends detail, like, comment and comment-removal
 * requests and turns each response into view calls. Each request gets a MissionCompletedCallback
 * carrying a code (40, 37, 32 or 33) that picks the branch in onError and onSuccess. A code-40
 * response is stored in missionCompleted. bindMissionData then pushes the date, images, video,
 * audio, comments and likes to the view in that order.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.api.ServerApi;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.model.Comment;
import com.elbevik.app.sst.common.model.GrowPathLike;
import com.elbevik.app.sst.homework.R;
import com.elbevik.app.sst.homework.model.MissionCompleted;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class MissionCompletedPresenter extends BaseListPresenter<HomeWorkDetailContract3.HomeWorkDetailView> implements HomeWorkDetailContract3.HomeWorkDetailPresenterActions {

    private Context context;
    /**
     * Rebuilt from the photo URL string on every bind that has photos, and cleared on destroyView;
     * the same list object is passed to the image view calls.
     */
    private List<String> imageUrls = new ArrayList<>();
    /**
     * Holds the last detail that was cast successfully; a failed cast leaves the earlier value in
     * place.
     */
    private MissionCompleted missionCompleted;
    private HomeWorkApi homeWorkApi;
    private ServerApi serverApi;

    public MissionCompletedPresenter(HomeWorkDetailContract3.HomeWorkDetailView homeWorkDetailView, Context context) {
        super(homeWorkDetailView);
        this.context = context;
        homeWorkApi = new HomeWorkApi();
        serverApi = ServerApi.getInstance();
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
        imageUrls.clear();
    }

    @Override
    public void addComment(String workid, String infoId, String content) {
        // Tagged 40, so the response is handled as the assignment detail and bound to the view.
        homeWorkApi.loadSubmitHomeWorkDetail(TAG, workid, infoId, content, new MissionCompletedCallback(40));
    }

    @Override
    public void setZanState(String workid, boolean isLiked) {
        // Tagged 37; the view hears only onZanSuccess or onZanFailed, with no data taken from the
        // response.
        homeWorkApi.addSubmitHomeWorkRecommended(TAG, workid, isLiked, new MissionCompletedCallback(37));
    }

    @Override
    public void submitHomeWorkRecord(String recordId, String userId, String userType, String infoType, String bindId, String notes, String workId) {
        serverApi.addComment(TAG, recordId, userId, userType, "", bindId, notes, workId, new MissionCompletedCallback(32));
    }

    @Override
    public void deleteHomeWork(String recordId, String infoType, String bindId) {
        serverApi.removeComment(TAG, "", infoType, "", new MissionCompletedCallback(33));
    }

    class MissionCompletedCallback<T> extends RequestCallback<ApiResponse<T>> {

        // 40: detail, 37: zan, 32: comment, 33: comment removal
        private int requestCode;

        public MissionCompletedCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onError(int errorCode, String failType, String msg) {
            // Only the detail request ends the refresh and hides loading. It toasts the server
            // message as given, while a failed removal toasts a fixed string instead.
            if(requestCode == 40) {
                getView().onRefreshComplete();
                getView().hideLoading();
                getView().showToast(R.drawable.bg_prompt_tip, msg);
            } else if(requestCode == 37) {
                getView().onZanFailed();
            } else if(requestCode == 32) {
                getView().onCommentFailed();
            } else if(requestCode == 33) {
                getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.del_data_failure));
            }
        }

        @Override
        public void onStart() {

        }

        @Override
        public boolean isCanceled() {
            return false;
        }

        @Override
        public void onSuccess(ApiResponse<T> data) {
            if(requestCode == 40) {
                getView().onRefreshComplete();
                getView().hideLoading();
                try {
                    // If the cast throws, missionCompleted keeps its previous value.
                    // bindMissionData then shows that earlier detail or, when nothing has loaded
                    // yet, takes the load-failure path.
                    missionCompleted = (MissionCompleted)data.getValue();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bindMissionData();
            } else if(requestCode == 37) {
                getView().onZanSuccess();
            } else if(requestCode == 32) {
                // The response value is cast to String and handed to the view as the comment
                // result message.
                getView().onCommentSuccess((String)data.getValue());
            } else if(requestCode == 33) {
                getView().onCommentDeleted();
            }
        }
    }

    private void bindMissionData() {
        // A null detail, from a null response value or with no earlier successful cast, takes the
        // else branch: a load-failure toast plus onLoadFailed.
        if (missionCompleted != null) {
            getView().showDetailView();

            String dateString = missionCompleted.getCreateDate();
            // Cuts everything from the last colon onward, so x:y:z becomes x:y; a value without a
            // colon is shown unchanged.
            if(dateString.contains(":")) dateString = dateString.substring(0, dateString.lastIndexOf(":"));
            getView().showCreateDate(dateString);
            getView().showWorkContent();

            String str = missionCompleted.getPhotoUrl();
            if (!StringUtils.isEmpty(str)) {
                // The separator is a regex-escaped pipe. A photo string a.jpg|b.jpg yields two
                // entries and reaches showMultiImages; one entry reaches showSingleImage, and an
                // empty result reaches showNoImage.
                missionCompleted.setImages(StringUtils.splitToList(str, "\\|"));
                imageUrls.clear();
                imageUrls.addAll(missionCompleted.getImages());
                if (imageUrls != null && imageUrls.size() != 0) {
                    if (imageUrls.size() == 1) {
                        getView().showSingleImage(imageUrls);
                    } else {
                        getView().showMultiImages(imageUrls);
                    }
                } else {
                    getView().showNoImage(imageUrls);
                }
            } else {
                getView().showNoImage(imageUrls);
            }

            if (!StringUtils.isEmpty(missionCompleted.getVideoUrl())) {
                String videoStr = missionCompleted.getVideoUrl();
                // Builds the preview image URL by replacing the text after the last dot with jpg,
                // so clip.mp4 becomes clip.jpg.
                String imageStr = videoStr.substring(0, videoStr.lastIndexOf(".")) + ".jpg";
                getView().showVideo(true, imageStr);
            } else {
                getView().showVideo(false, null);
            }

            if (!StringUtils.isEmpty(missionCompleted.getSoundUrl())) {
                getView().showAudio(true);
            } else {
                getView().showAudio(false);
            }

            List<Comment> commentList = missionCompleted.getCommentList();
            List<GrowPathLike> zanList = missionCompleted.getZanList();
            // The comment list goes to the view twice: alone to showCommentList, and together with
            // the likes to showCommentAndZan.
            getView().showCommentList(commentList);
            getView().showCommentAndZan(commentList, zanList);
        } else {
            getView().showToast(R.drawable.bg_prompt_tip, context.getString(R.string.load_data_failure));
            getView().onLoadFailed();
        }
    }

    public MissionCompleted getMissionCompleted() {
        return missionCompleted;
    }
}
