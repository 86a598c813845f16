/*
 * Loads a list of English question-text results and plays their audio one item at a time.
 * submitText requests the list with code 308, and the callback refills results in place and asks
 * the view to redraw. Tapping an item clears the previously tapped item and flips the tapped
 * item's play flag, which starts or stops the AudioPlayer, and a finish listener clears the flag
 * when playback ends. destroyView stops and drops the player and empties results, so no play
 * method may run after it.
 */
package com.elbevik.app.sst.homework.presenter;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.Log;

import com.elbevik.app.library.audio.player.AudioPlayer;
import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.request.HomeWorkApi;

import java.util.ArrayList;
import java.util.List;

public class QuestionTextPresenter extends BaseListPresenter<QuestionTextContract.View2> implements QuestionTextContract.Presenter {

    private Context context;
    private HomeWorkApi request;
    private List<SubmitEnglishWorkQuestionTextResultInfo> results = new ArrayList<>();
    /**
     * -1 before any tap. It is not reset when results is refilled, which is why the handlers check
     * it against the list size.
     */
    private int currentIndex = -1;
    private AudioPlayer player;
    /**
     * onFinished clears the item's flag only while this is true. Stopping an item sets it to
     * false.
     */
    private boolean playing = true;

    public QuestionTextPresenter(QuestionTextContract.View2 presenterView, Context context) {
        super(presenterView);
        this.context = context;
        request = new HomeWorkApi();
        player = new AudioPlayer();
    }

    @Override
    public void submitText(String tag, String userId, int type) {
        request.loadSubmitEnglishWorkResultTextList(TAG, tag, userId,
                type, new QuestionTextCallback(308));
    }

    public List<SubmitEnglishWorkQuestionTextResultInfo> getResults() {
        return results;
    }

    @Override
    public void createView() {
        getView().showQuestions();
    }

    @Override
    public void destroyView() {
        if (player != null) {
            player.clearListener();
            player.stop();
            player = null;
        }
        if (results != null) {
            results.clear();
        }
        super.destroyView();
    }

    /**
     * Order matters: the old item is cleared before the tapped item's flag is read. Example: item
     * 2 is playing and item 5 is tapped, so item 2 is set to not playing, currentIndex becomes 5,
     * and item 5 toggles on and plays its URL. Tapping item 5 again toggles it off and stops the
     * player.
     */
    public void onItemPlayClicked(int position) {
        if (results != null) {
            switchPlayingItem(position);
            toggleItemPlay(position);
        }
    }

    private void toggleItemPlay(int position) {
        SubmitEnglishWorkQuestionTextResultInfo workInfo = results.get(position);
        workInfo.setPlay(!workInfo.isPlay());
        if (workInfo.isPlay()) {
            playing = true;
            startPlayback(workInfo.getSoundUrl());
        } else {
            playing = false;
            stopPlayback();
        }
        getView().showQuestions();
    }

    private void switchPlayingItem(int position) {
        if (currentIndex != -1) {
            // A re-tap of the same item skips the clear, so the toggle that follows can switch it
            // off. The size check covers an index left over from a longer earlier list.
            if (position != currentIndex && currentIndex < results.size()) {
                results.get(currentIndex).setPlay(false);
            }
        }
        currentIndex = position;
    }

    private void startPlayback(String path) {
        player.playPath(path);
        // A new listener is attached on every start, and on finish it clears the flag of whichever
        // item currentIndex points to at that moment.
        player.setListener(new AudioPlayer.PlaybackListener() {
            @Override
            public void onProgress(MediaPlayer player) {

            }

            @Override
            public void onFinished() {
                if (playing && currentIndex >= 0 && currentIndex < results.size()) {
                    results.get(currentIndex).setPlay(false);
                    getView().showQuestions();
                }
            }
        });
    }

    private void stopPlayback() {
        player.stop();
    }

    class QuestionTextCallback<T> extends RequestCallback<ApiResponse<T>> {

        // 308 loads the question text results
        private int requestType;

        public QuestionTextCallback(int requestType) {
            this.requestType = requestType;
        }

        @Override
        public void onStart() {

        }

        @Override
        public void onError(int errCode, String subCode, String errMsg) {
            getView().hideLoading();
            // Errors and successes alike end the submit state and hide loading first.
            getView().onSubmitFinished();
            getView().onLoadFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> httpResponse) {
            getView().hideLoading();
            getView().onSubmitFinished();
            if (requestType == 308) {
                try {
                    // results is cleared before the cast, so a response of the wrong type leaves
                    // the list empty and is only logged.
                    results.clear();
                    List<SubmitEnglishWorkQuestionTextResultInfo> datas = (List<SubmitEnglishWorkQuestionTextResultInfo>) httpResponse.getValue();
                    if (datas != null && datas.size() > 0) {
                        results.addAll(datas);
                    }

                    getView().showQuestions();
                    getView().onLoadFailed();
                } catch (Exception e) {
                    Log.d(TAG, Log.getStackTraceString(e));
                }
            }
        }
    }
}
