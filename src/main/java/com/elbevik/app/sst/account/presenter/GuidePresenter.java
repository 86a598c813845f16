/*
 * Supplies the fixed pages of the app guide. It loads nothing from the network and keeps no state
 * beyond the context used to read string resources.
 */
package com.elbevik.app.sst.account.presenter;

import android.content.Context;

import com.elbevik.app.sst.account.R;
import com.elbevik.app.sst.account.model.AppGuideIitem;
import com.elbevik.app.sst.common.base.BaseListPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用说明的控制器
 */
public class GuidePresenter extends BaseListPresenter<GuideContract.View2>
        implements GuideContract.Presenter {

    private Context context;

    /**
     * 构造器
     *
     * @param context 引用的context
     */
    public GuidePresenter(GuideContract.View2 view, Context context) {
        super(view);
        // The context is kept because getGuideItems reads a string resource.
        this.context = context;
    }

    @Override
    public void createView() {
    }

    @Override
    public void destroyView() {
        super.destroyView();
    }

    @Override
    public List<AppGuideIitem> getGuideItems() {
        // A new list is built on each call, holding four items in a fixed order. Each item has its
        // own drawable and two literal texts, and all four share one button string read from
        // resources.
        List<AppGuideIitem> appGuideIitems = new ArrayList<AppGuideIitem>();
        appGuideIitems.add(new AppGuideIitem(R.drawable.account_guide1, "导航全新升级", "一键发布通知与动态，方便便捷", context.getString(R.string.account_open_new_experience)));
        appGuideIitems.add(new AppGuideIitem(R.drawable.account_guide2, "通讯录优化", "查找老师与同学，规范统一", context.getString(R.string.account_open_new_experience)));
        appGuideIitems.add(new AppGuideIitem(R.drawable.account_guide3, "消息中心改版", "掌握班级与学校信息，不会遗漏", context.getString(R.string.account_open_new_experience)));
        appGuideIitems.add(new AppGuideIitem(R.drawable.account_guide4, "新增考勤卡片", "查看或处理考勤信息，清晰明了", context.getString(R.string.account_open_new_experience)));
        return appGuideIitems;
    }
}
