package com.elbevik.app.sst.homework.presenter;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.homework.enums.TaskType;
import com.elbevik.app.sst.homework.model.EnglishWorkQuestionTextResultInfo;
import com.elbevik.app.sst.homework.model.SubmitEnglishWorkQuestionTextResultInfo;

import java.util.List;

/**
 * @see com.elbevik.app.sst.common.base.MvpContract
 */
public interface EnglishWorkQuestionTextContract {
    /**
     * The presenter type parameter is EnglishWorkVoicePresenter, not the
     * EnglishWorkQuestionTextPresenter declared below.
     */
    interface EnglishWorkQuestionTextView extends MvpContract.MvpView<EnglishWorkVoicePresenter> {

        /**
         * 显示问题
         *
         * @param questionInfos 问题列表
         */
        void showQuestions(List<EnglishWorkQuestionTextResultInfo> questionInfos);

        /**
         * 忽略录音全过程
         */
        void ignoreRecordEnd();

        /**
         * 调用语音sdk
         */
        void getVoiceSdk();

        /**
         * 开始语音录音
         */
        void startRecording();

        /**
         * 结束语音录音
         */
        void stopRecording();
        /**
         * 播放录音实现
         */
        void playAudio();

        /**
         * 格式化时间
         * @param second
         */
        void formatTime(long second);


        // region get set

        /**
         * 清除数据
         */
        void clearData();

        // endregion
    }

    /**
     * This interface extends no MvpContract type. Recording, playback, formatTime and clearData
     * are declared on both the view and the presenter. Here formatTime returns the formatted
     * String, while the view's version returns nothing.
     */
    interface EnglishWorkQuestionTextPresenter {

        /**
         * 提交答案文件及其它数据
         *
         * @param taskType
         * @param homeworkId
         * @param studentId
         * @param questionId
         * @param localPath
         * @param answerText
         * @param playLength
         * @param outcomeInfo
         */
        void submitAnswer(TaskType taskType, String homeworkId, String studentId, String questionId, String localPath,
                          String answerText, String playLength, SubmitEnglishWorkQuestionTextResultInfo outcomeInfo);

        /**
         * 开始录音
         */
        void startRecording();

        /**
         * 结束录音
         */
        void stopRecording();

        /**
         * 播放语音文件
         */
        void playAudio();

        /**
         * 格式化时间
         * @param second
         * @return
         */
        String formatTime(long second);
        // region set get

        /**
         * 选择位置
         * @param position
         */
        void selectPosition(int position);

        /**
         * 移除音频
         *
         * @param localPath 本地路径
         */
        void removeAudio(String localPath);

        /**
         * 清除数据
         */
        void clearData();

        /**
         * 设置正在录音数据
         */
        void setRecording(boolean recording);

        // endregion
    }
}
