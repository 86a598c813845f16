package com.elbevik.app.sst.module.notice.presenter;

import android.content.Context;
import android.content.Intent;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.notice.model.Notice;
import com.elbevik.app.sst.notice.presenter.PublishContract;
import com.elbevik.app.sst.notice.presenter.PublishPresenter;

import java.util.ArrayList;

/**
 * The live PublishPresenter (pictures compressed and uploaded, then SendNote) under the name the
 * module-era publishing screens call, its view callbacks handed on to NoticePublishContract.View.
 */
public class NoticePublishPresenter extends PublishPresenter {

    public NoticePublishPresenter(NoticePublishContract.View view, Context context, Account account) {
        super(new PublishView(view), context, account);
    }

    /**
     * Sends the notice to the chosen classes, departments, groups and accounts, each list joined
     * with "|"; sign asks the receivers to sign it, important marks it so. SendNote names its
     * receivers by these lists alone, so the group's id and name the screens hold are not sent.
     */
    public void sendNotice(ArrayList<ImageItem> images, String userId, String schoolCode, String title, String content,
                           String groupId, String groupName, String classCodes, String deptCodes,
                           String customDeptCodes, String memberMails, boolean sign, boolean important) {
        submitNotice(images, userId, schoolCode, title, content, classCodes, deptCodes, customDeptCodes, memberMails,
                sign, important);
    }

    static class PublishView extends MvpViewForwarder<PublishPresenter> implements PublishContract.View2 {

        private final NoticePublishContract.View screen;

        PublishView(NoticePublishContract.View screen) {
            super(screen);
            this.screen = screen;
        }

        /** The live presenter reports a failed upload or send here. */
        @Override
        public void onImageUploaded(String message) {
            screen.onSendFailed(message);
        }

        @Override
        public void clearInput() {
        }

        @Override
        public void showNotice(Notice notice) {
            screen.onSendSuccess(notice);
        }

        @Override
        public void handleActivityResult(Intent data) {
            screen.handleIntent(data);
        }
    }
}
