/*
 * Declares the two sides of a module screen. The presenter supplies SpaceType modules, takes cover
 * and banner images, shows the banner for a token and refreshes. The view redraws the avatar, VIP
 * state, module adapter and UI, and opens a web page, scan-code login or a user's home page.
 */
package com.elbevik.app.sst.trends.presenter;

import com.elbevik.app.library.image.model.ImageItem;
import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.ContactUser;
import com.elbevik.app.sst.trends.config.enums.SpaceType;

import java.util.List;

/**
 * 活动模块契约接口，负责MVP的约束
 */
public interface ModuleContract {
    /**
     * UI接口，负责UI改变与渲染相关的动作
     */
    interface ModuleView extends MvpContract.MvpView<TrendsPresenter> {
        void redirectToHtml5(String url, boolean param);

        void refreshUserAvatar(String url);

        void refreshVipUI();

        void redirectToLoginByScanCodePage(String token);

        void startUserHomeAct(ContactUser bean);

        void refreshModuleAdapter();

        void updateUI();
    }

    /**
     * 功能接口，负责数据与逻辑处理相关的动作
     */
    interface ModulePresenter {
        List<SpaceType> getModules();

        void setCover(ImageItem item);

        void setBanner(ImageItem item);

        void showBanner(String token);

        void updateModules();

        void onRefresh();
    }
}
