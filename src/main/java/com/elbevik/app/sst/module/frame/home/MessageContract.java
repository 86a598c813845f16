/*
 * Declares a message view that shows counts, push messages and badge updates, and a listener that
 * receives account, code, bundle, text and intent events, with separate handle and cancel calls
 * for codes.
 */
package com.elbevik.app.sst.module.frame.home;

import android.content.Intent;
import android.os.Bundle;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.Account;
import com.elbevik.app.sst.module.frame.model.PushMessage;

public interface MessageContract {
    /**
     * Extends the raw MvpView, so no presenter type is bound to this view.
     */
    interface MessageView extends MvpContract.MvpView {
        void showMessageCount(int messageCount);

        void showPushMessage(PushMessage pushMessage, String action);

        void refreshMessages();

        void clearMessages();

        void updateBadge(int badgeType, int value, boolean changed);
    }

    interface MessageListener {
        void handleAccountCode(Account account, int code);

        void handleCodeWithBundle(int code, Bundle bundle);

        void cancelCodeWithBundle(int code, Bundle bundle);

        void handleText(String message);

        void handleIntent(Intent intent);

        void handleCode(int code);

        void cancelCode(int code);
    }
}
