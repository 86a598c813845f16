/*
 * Registers an ARouter provider at "/notice/service" so other modules can reach the notice screens
 * through the NoticeService interface without depending on their classes. init stores the context,
 * and getNoticeFragment later uses it to resolve the list title, so init must run first. The
 * remaining methods only forward their arguments to the static starters of the notice activities.
 */
package com.elbevik.app.sst.notice.router;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.common.router.provider.NoticeService;
import com.elbevik.app.sst.notice.R;
import com.elbevik.app.sst.notice.view.activity.NoticeDetailAct;
import com.elbevik.app.sst.notice.view.activity.NoticeListAct;
import com.elbevik.app.sst.notice.view.activity.NoticePublishAct;
import com.elbevik.app.sst.notice.view.fragment.NoticeListFragment;

@Route(path = "/notice/service", name = "通知模块服务")
public class NoticeServiceImpl implements NoticeService{

    private Context context;

    @Override
    public void init(Context context) {
        this.context = context;
    }

    @Override
    public Fragment getNoticeFragment(boolean isSend) {
        // The boolean picks the title handed to the list fragment: true gives the sent-notices
        // string and false the received-notices string.
        return NoticeListFragment.newInstance(isSend ? context.getString(R.string.notice_already_send) :
                context.getString(R.string.notice_already_receive));
    }

    @Override
    public void openNotice(Activity activity) {
        NoticeListAct.start(activity);
    }

    @Override
    public void publishNotice(Fragment fragment, String lpId, String groupId, String classId, String teacherId, String senderTrueName, String senderAvatar, String clsName, int requestCode) {
        NoticePublishAct.startFromFragment(fragment, lpId, groupId, classId, teacherId, senderTrueName, senderAvatar,clsName, requestCode);
    }

    @Override
    public void openNoticeList(Activity activity) {
        NoticePublishAct.launch(activity);
    }

    @Override
    public void openNoticeDetail(Activity activity, String grouId,String messageId) {
        // No Notice object is passed, so NoticeDetailAct stays open only when grouId is non-empty.
        // If it is empty, the screen shows a parameter error and finishes.
        NoticeDetailAct.startDetail(activity,grouId, messageId, null);
    }
}
