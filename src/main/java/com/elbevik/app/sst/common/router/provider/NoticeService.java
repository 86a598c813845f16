package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router-Provider类 通知服务接口
 */
public interface NoticeService extends IProvider {

    /**
     * Returns a plain support Fragment, unlike the CommonBaseFragment from the homework and trends
     * services. isGroup is handed to the implementation.
     */
    Fragment getNoticeFragment(boolean isGroup);
    /**
    * 打开通知列表
    * 
    * @param context Activity
    */
    void openNotice(Activity context);

    /**
     * 打开通知详情
     *
     * @param context Activity
     * @param gid String
     */
    void openNoticeDetail(Activity context, String gid, String pushgid);

    /**
     * Fragment形式打开公告
     *
     * @param fragment
     * @param mODID
     * @param schoolId
     * @param openClassId
     * @param title
     * @param receiverId
     * @param receiverName
     * @param myId
     * @param select
     */
    void publishNotice(Fragment fragment, String mODID, String schoolId, String openClassId,
                               String title, String receiverId, String receiverName,
                               String myId,int select);

    /**
     * Opens the notice list from the given Activity.
     */
    void openNoticeList(Activity activity);
}
