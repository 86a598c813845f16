package com.elbevik.app.sst.module.frame.home;

import android.content.Context;
import android.os.Bundle;

import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.BadgeNumberTreeManager;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.listener.ValueCallback;

/**
 * Presenter of the frame's web pages: a page that has shown a module's content reports it, and the
 * module's unread badges are cleared.
 */
public class RequestPresenter extends BaseListPresenter<FrameContract.FrameView> {

    private final Context context;

    public RequestPresenter(FrameContract.FrameView view, Context context) {
        super(view);
        this.context = context;
    }

    @Override
    public void createView() {
    }

    /**
     * @param resultCode 0 when the page was shown
     * @param module     the module's ContentType value
     */
    public void onResult(int resultCode, String module) {
        if (resultCode != 0) {
            return;
        }
        BadgeNumberTreeManager.getInstance().clearBadgeType(Integer.parseInt(module), new ValueCallback<Boolean>() {
            @Override
            public void accept(Boolean cleared) {
                // 8194 reloads the home page's badges
                RxBus.getInstance().postWithCode(8194, new Bundle());
            }
        });
    }
}
