/*
 * Pairs an invite presenter, which sends an invitation (user id, relation code, message text) and
 * downloads a file into a directory, with a view told of invite success and of download success or
 * failure.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;

/**
 * 创建描述：通讯录邀请管理模块的管理契约类
 */
public interface ContactInviteContract {

    interface Presenter{
        /**
         * 发送邀请信息接口
         *
         * @param userId   被邀请人id
         * @param relation 被邀请人关系
         * @param content  邀请信息
         */
        void sendInvite(String userId, int relation, String content);

        /**
         *  下载文件
         */
        void downloadFile(String url, String dirPath, String fileName) ;
    }

    interface View2 extends MvpContract.MvpView {
        /**
         * 邀请结果展示
         */
        void onInviteSuccess();
        void onDownloadSuccess();
        void onDownloadError();
    }
}
