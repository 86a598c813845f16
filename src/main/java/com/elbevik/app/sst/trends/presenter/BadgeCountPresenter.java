/*
 * Shows and clears a badge count for one class and user. loadCachedBadgeCount reads a count from
 * BadgeNumberTreeManager and passes any non-null value to the view. loadBadgeCount calls
 * TrendsApi.removeAllUserPushMessages for a badge type. On success, BadgeCallback hides loading
 * and posts true on an RxBus code chosen by that type, so other presenters can react. Between
 * createView and destroyView the presenter listens on RxBus codes 53 and 54 to set its silenced
 * and topShown flags.
 */
package com.elbevik.app.sst.trends.presenter;

import android.content.Context;

import com.elbevik.app.library.network.callback.RequestCallback;
import com.elbevik.app.library.network.model.ApiResponse;
import com.elbevik.app.sst.common.base.BaseListPresenter;
import com.elbevik.app.sst.common.contact.BadgeNumberTreeManager;
import com.elbevik.app.sst.common.event.ResultCallback2;
import com.elbevik.app.sst.common.event.RxBus;
import com.elbevik.app.sst.common.event.ThreadMode;
import com.elbevik.app.sst.common.listener.ValueCallback;
import com.elbevik.app.sst.common.model.BadgeNumber;
import com.elbevik.app.sst.trends.api.TrendsApi;

public class BadgeCountPresenter extends BaseListPresenter<BadgeContract.BadgeView> implements BadgeContract.BadgePresenter {
    
    private Context context;

    private String classCode;
    
    private String userId;

    private TrendsApi model;
    
    private boolean silenced;

    private boolean topShown;

    public BadgeCountPresenter(BadgeContract.BadgeView view, Context context, String classCode, String userId) {
        super(view);
        this.context = context;
        this.classCode = classCode;
        this.userId = userId;
        this.model = new TrendsApi();

    }

    @Override
    public void createView() {
        getView().initTabs();

        // A null or false event clears the flag, and only true sets it. Both subscriptions are
        // registered against this presenter, the same object destroyView passes to unregister.
        RxBus.getInstance().subscribeLogged(this, 53, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean refresh) throws Exception {
                setSilenced(null != refresh && refresh);
            }
        });

        RxBus.getInstance().subscribeLogged(this, 54, ThreadMode.MAIN, Boolean.class, new ResultCallback2<Boolean>() {
            @Override
            public void accept(Boolean refresh) throws Exception {
                setTopShown(null != refresh && refresh);
            }
        });
    }

    @Override
    public void destroyView() {
        super.destroyView();
        RxBus.getInstance().unregister(this);
    }

    @Override
    public void loadBadgeCount(int badgeType) {
        // Request code 134 is passed, so the callback's onStart shows no loading, because it does
        // that only for 41. badgeType is kept to pick the event code posted on success.
        model.removeAllUserPushMessages(TAG, classCode, userId, badgeType, new BadgeCallback<>(134, badgeType));
    }

    @Override
    public void loadCachedBadgeCount() {
        // Only the TYPE_WDKJ_HD badge is read. A null count leaves the view's badge unchanged.
        for (int mCode : new int[]{BadgeNumber.TYPE_WDKJ_HD}) {
            BadgeNumberTreeManager.getInstance().getBadgeCount(mCode, userId, new ValueCallback<Integer>() {
                @Override
                public void accept(Integer count) {
                    if (null != count) {
                        getView().setBadgeCount(count);
                    }
                }
            });
        }
    }
    
    public boolean getSilenced() {
        return silenced;
    }
    
    public void setSilenced(boolean silenced) {
        this.silenced = silenced;
    }

    public boolean getTopShown() {
        return topShown;
    }

    public void setTopShown(boolean topShown) {
        this.topShown = topShown;
    }

    /**
     * requestCode only decides whether onStart shows loading, and type only decides which event
     * code onSuccess posts.
     */
    class BadgeCallback<T> extends RequestCallback<ApiResponse<T>> {
        
        private int requestCode;
        private int type;

        public BadgeCallback(int requestCode, int type) {
            this.requestCode = requestCode;
            this.type = type;
        }

        @Override
        public void onStart() {
            if (requestCode == 41) {
                getView().showLoading();
            }
        }

        @Override
        public void onError(int errorCode, String errorMsg, String errorType) {
            // Any error, whatever its code, hides loading and reports the clear as failed. No
            // event is posted.
            getView().hideLoading();
            getView().showClearFailed();
        }

        @Override
        public void onSuccess(ApiResponse<T> tHttpResponse) {
            getView().hideLoading();
            // Example: type 1 posts code 51, which GrowPathPresenter handles by emptying its
            // message list. Any other type, such as 2, posts 52.
            RxBus.getInstance().postWithCode(type == 1 ? 51 : 52, true);
        }

    }

}
