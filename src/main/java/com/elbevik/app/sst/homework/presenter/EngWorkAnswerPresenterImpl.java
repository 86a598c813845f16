/*
 * Loads the answer rows of an English homework and, on demand, the student answers of one row, and
 * plays one student recording at a time. loadAnswerList replaces answerDetails, while
 * loadStudentAnswers stores the target row in answerIndex for the callback to copy. togglePlay
 * flips a child's play flag, clears the flag of the previously toggled child, and starts or stops
 * the shared AudioPlayer. The playback listener clears the flag when a clip ends. playingGroup and
 * playingIndex remember the last toggled child for both paths.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.library.support.util.StringUtils;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.model.EngWorkAnswerDetailInfo;
import com.elbevik.app.sst.homework.model.EngWorkAnswerStuDetailInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

/**
 * 英语作业答案查看
 */

public class EngWorkAnswerPresenterImpl extends BaseListPresenter<EngWorkAnswerContract.EngWorkAnswerView> implements EngWorkAnswerContract.EngWorkAnswerPresenter {
    private Context context;
    private HomeWorkApi homeWorkModel;
    /**
     * Rows shown by the view; getAnswerDetails hands out this live list.
     */
    private List<EngWorkAnswerDetailInfo> answerDetails = new ArrayList<>();
    /**
     * 记录加载子列表的索引
     */
    private int answerIndex;
    /**
     * 当前播放位置
     */
    private int playingGroup = -1;
    /**
     * Child position of the last toggled recording; -1 until the first toggle.
     */
    private int playingIndex = -1;
    /**
     * True after a toggle that started playback; onFinished resets the row flag only while it is
     * true.
     */
    private boolean playing = true;
    private AudioPlayer audioPlayer;

    public EngWorkAnswerPresenterImpl(EngWorkAnswerContract.EngWorkAnswerView view, Context appContext) {
        super(view);

        this.context = appContext;
        this.homeWorkModel = new HomeWorkApi();
        this.audioPlayer = new AudioPlayer();
    }

    @Override
    public void createView() {
        getView().refreshAnswerList();
    }

    @Override
    public void destroyView() {
        if (audioPlayer.isPlaying()) {
            audioPlayer.clearListener();
            audioPlayer.stop();
            audioPlayer = null;
        }

        if (answerDetails != null) {
            answerDetails.clear();
        }

        super.destroyView();
    }

    class EngWorkAnswerCallback<T> extends RequestCallback<ApiResponse<T>> {
        private int requestCode;
        /**
         * Holds a copy, so later calls to loadStudentAnswers do not redirect the result of this
         * request.
         */
        private int index = answerIndex;

        public EngWorkAnswerCallback(int requestCode) {
            this.requestCode = requestCode;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onError(int errorCode, String err, String response) {
            getView().hideLoading();
            getView().stopRefreshing();
            getView().showLoadError();
            // The raw response body, when present, is also shown as a toast.
            if (!StringUtils.isEmpty(response)) {
                getView().showToast(response);
            }
        }

        @Override
        public void onSuccess(ApiResponse<T> response) {
            getView().hideLoading();
            getView().stopRefreshing();
            // Code 309 replaces the whole answer list. Code 310 fills the student answers of the
            // row whose index was captured when the request was made.
            if (requestCode == 309) {
                try {
                    answerDetails.clear();
                    // The list is cleared before the cast; if the cast fails, the list stays empty
                    // and the view is not refreshed, because the refresh is inside the try.
                    List<EngWorkAnswerDetailInfo> answerList = (List<EngWorkAnswerDetailInfo>) response.getValue();
                    if (answerList != null && answerList.size() > 0) {
                        answerDetails.addAll(answerList);
                    }
                    getView().refreshAnswerList();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            } else if (requestCode == 310) {
                try {
                    List<EngWorkAnswerStuDetailInfo> answerList = (List<EngWorkAnswerStuDetailInfo>) response.getValue();
                    if (answerList != null && answerList.size() > 0) {
                        // index is the answerIndex captured when this request was made. An
                        // out-of-range index is caught and logged.
                        answerDetails.get(index).setAnswerDetailInfoStudentsList(answerList);
                    }
                    getView().refreshAnswerList();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }

    @Override
    public void loadAnswerList(int submitState, String questionId, int pageNum, int pageSize) {
        // 加载答案列表
        homeWorkModel.loadEnglishWorkAnswerDetailList(TAG, submitState, questionId, pageNum, pageSize, new EngWorkAnswerCallback(309));
    }

    @Override
    public void loadStudentAnswers(int submitState, String questionId, int pageNum, int pageSize, int studentId, int index) {
        // 加载某题答案列表
        this.answerIndex = index;
        // The callback is created after answerIndex is set, so it copies this call's index.
        homeWorkModel.loadEnglishWorkStudentAnswerDetailList(TAG, submitState, questionId, pageNum, pageSize, studentId, new EngWorkAnswerCallback(310));
    }

    public List<EngWorkAnswerDetailInfo> getAnswerDetails() {
        return answerDetails;
    }

    public void togglePlay(int groupPosition, int childPosition) {
        if (getAnswerDetails() == null || getAnswerDetails().size() == 0) {
            return;
        }

        // 看是否有其他的播放项，有就重置状态
        if (isAnotherPlaying(groupPosition, childPosition) && playingGroup < getAnswerDetails().size()) {
            // 重置原来的状态
            EngWorkAnswerDetailInfo detailInfoOld = getAnswerDetails().get(playingGroup);
            List<EngWorkAnswerStuDetailInfo> answerDetailInfoStudentsListOld = detailInfoOld.getAnswerDetailInfoStudentsList();
            if (answerDetailInfoStudentsListOld != null && playingIndex < answerDetailInfoStudentsListOld.size()) {
                EngWorkAnswerStuDetailInfo englishWorkAnswerStdListInfoOld = answerDetailInfoStudentsListOld.get(playingIndex);
                englishWorkAnswerStdListInfoOld.setPlay(false);
            }
        }

        // Recorded before the flip, so onFinished and the next toggle refer to this child.
        playingIndex = childPosition;
        playingGroup = groupPosition;

        EngWorkAnswerDetailInfo detailInfo = getAnswerDetails().get(groupPosition);
        List<EngWorkAnswerStuDetailInfo> answerDetailInfoStudentsList = detailInfo.getAnswerDetailInfoStudentsList();
        EngWorkAnswerStuDetailInfo englishWorkAnswerStdListInfo = answerDetailInfoStudentsList.get(childPosition);
        // A second tap on the same child stops it: the first tap on (0,2) sets play to true and
        // starts its sound, and the next tap on (0,2) sets it to false and stops the player.
        // isAnotherPlaying is false for the same child, so no reset runs.
        englishWorkAnswerStdListInfo.setPlay(!englishWorkAnswerStdListInfo.isPlay());
        if (englishWorkAnswerStdListInfo.isPlay()) {
            playing = true;
            //音频播放
            String soundUrl = englishWorkAnswerStdListInfo.getSoundUrl();
            playSoundUrl(soundUrl);
        } else {
            playing = false;
            stopPlayer();
        }
        getView().refreshAnswerList();
    }

    /**
     * True when an earlier toggle exists and it was a different group or child; -1 in either
     * position means nothing has been toggled yet.
     */
    private boolean isAnotherPlaying(int groupPosition, int childPosition) {
        return playingGroup != -1 && playingIndex != -1 && (playingGroup != groupPosition || childPosition != playingIndex);
    }

    /**
     * The listener is attached after playPath; onFinished clears the flag of whichever child
     * playingGroup and playingIndex name at that moment, and logs exceptions such as out-of-range
     * indices.
     */
    public void playSoundUrl(String soundUrl) {
        audioPlayer.playPath(soundUrl);
        audioPlayer.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onFinished() {
                try {
                    if (playing && getAnswerDetails() != null && getAnswerDetails().size() != 0) {
                        EngWorkAnswerDetailInfo detailInfo = getAnswerDetails().get(playingGroup);
                        List<EngWorkAnswerStuDetailInfo> answerDetailInfoStudentsList = detailInfo.getAnswerDetailInfoStudentsList();
                        if (answerDetailInfoStudentsList != null && answerDetails.size() != 0) {
                            EngWorkAnswerStuDetailInfo englishWorkAnswerStdListInfo = answerDetailInfoStudentsList.get(playingIndex);
                            englishWorkAnswerStdListInfo.setPlay(false);
                            getView().refreshAnswerList();
                        }
                    }
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }

            @Override
            public void onProgress(MediaPlayer mediaPlayer) {
            }
        });
    }

    public void stopPlayer() {
        // Calls stop only when the player reports it is playing.
        if (audioPlayer.isPlaying()) {
            audioPlayer.stop();
        }
    }


}
