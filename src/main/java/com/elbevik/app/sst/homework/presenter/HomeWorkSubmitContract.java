/*
 * Declares both directions of a homework submit screen: HomeWorkSubmitHelper holds the requests
 * the view makes, and HomeWorkSubmitView holds the callbacks pushed back to it, bound to
 * HomeWorkSendPresenter through MvpContract.MvpView.
 */
package com.elbevik.app.sst.homework.presenter;

import android.widget.EditText;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 *Description：作业提交界面协议
 */
public interface HomeWorkSubmitContract {

    // ============================================ View -> Presenter ===============================

    /**
     * View层 向 Presenter层 抛出的事件
     */
    interface HomeWorkSubmitHelper {

        /**
         * 保存作业提交记录
         */
        void saveSubmitRecord(String userId, String homeWorkId, String content, String saveFolder, String fileName);

        /**
         * 检查用户输入的文字是否有效
         */
        boolean isValidInput(String input);

        /**
         * 构造文件路径
         */
        String buildFilePath(String folder, String extension, String fileName);
    }

    // ============================================ Presenter -> View ===============================

    /**
     * Presenter层 向 View层 抛出的事件
     */
    interface HomeWorkSubmitView extends MvpContract.MvpView<HomeWorkSendPresenter> {

        /**
         * Takes the EditText as an argument rather than assuming one, so the caller chooses which
         * field is enabled or disabled.
         */
        void setInputEnabled(boolean enabled, EditText editText);

        /**
         * Declares no parameter, so the view decides for itself which input it empties.
         */
        void clearInput();
    }
}
