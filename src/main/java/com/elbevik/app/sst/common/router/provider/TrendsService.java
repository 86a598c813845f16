package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.sst.common.base.CommonBaseFragment;

/**
 * Router-Provider类 动态服务接口
 */
public interface TrendsService extends IProvider {

    /**
     * Returns the trends page as a fragment for hosting inside another screen.
     */
    CommonBaseFragment getTrendsFragment();
    /**
    * 打开动态圈发表动态界面
    * 
    * @param context Activity
    */
    void openTrendsPublish(Activity context, String typeId, int type, String userName);

    /**
     * 打开动态详情
     * @param context Activity
     * @param openId String
     *
     */
    void openTrendsDetail(Activity context, String openId);

    /**
    * 打开动态圈中的不同类型动态
    *
    * @param context Activity
    * @param position int
    */
    void openTrendsByType(Activity context, int position);

    /**
     * Opens the trends filter. The four flags, thirdSubject, thirdUser and time go to the
     * implementing module as given.
     */
    void openTrendsFilter(Activity context, boolean isAdmin, boolean isPerson, boolean isCircle,
                                 boolean isFollow, String thirdSubject, String thirdUser, int time);

    /**
     * 打开动态评论
     *
     * @param context Activity
     * @param thirdSubject 动态id
     *
     */
    void openTrendsComment(Activity context, String thirdSubject, int position, String headImg, String userName);

    /**
     * 打开动态某用户的评论列表
     *
     * @param context Activity
     * @param thirdSubject 动态id , mineId : 用户id
     *
     */
    void openTrendsUser(Activity context, String thirdSubject, String mineId);

    /**
     * A second fragment, separate from getTrendsFragment, for the trends list.
     */
    CommonBaseFragment getTrendsListFragment();
}
