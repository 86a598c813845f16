/*
 * Exposes the homework screens to other modules as an ARouter provider: each method either returns
 * a new XiaoXueMissionOnlineFragment or starts one activity from the caller's Activity. Methods
 * that take a work or mission id as a string parse it into a new HomeWorkListInfo, set its push
 * flag and hand that object to the activity; the others pass their arguments straight through. No
 * fields are kept, so calls do not depend on each other or on their order.
 */
package com.elbevik.app.sst.homework.router;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.elbevik.app.sst.common.base.CommonBaseFragment;
import com.elbevik.app.sst.common.router.provider.HomeworkService;
import com.elbevik.app.sst.homework.model.HomeWorkListInfo;
import com.elbevik.app.sst.homework.view.activity.XiaoXueAudioRecordAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueCheckDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueEngCheckDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHappyLearningAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueHomeWorkListAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishTypeSelectAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXuePublishedMissionDetailAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueReadingPreviewAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueSpokenEnglishWorkAct;
import com.elbevik.app.sst.homework.view.activity.XiaoXueWorkNoticeAct;
import com.elbevik.app.sst.homework.view.fragment.XiaoXueMissionOnlineFragment;

/**
 * 作业模块路由服务实现
 * 实现HomeworkService接口，提供作业功能的外部调用入口
 *
 * 路由路径：/homework/service
 */
@Route(name = "作业模块服务", path = "/homework/service")
public class HomeworkServiceImpl implements HomeworkService {

    /**
     * Nothing to set up, since the service holds no state.
     */
    @Override
    public void init(Context context) {
    }

    @Override
    public CommonBaseFragment getHomeworkFragment() {
        return XiaoXueMissionOnlineFragment.newInstance();
    }

    @Override
    public void openHomework(Activity activity) {
        XiaoXuePublishTypeSelectAct.start(activity);
    }

    @Override
    public void openHomeworkList(Activity activity) {
        XiaoXueHomeWorkListAct.start(activity);
    }

    @Override
    public void openHomeworkReview(Activity activity, String workId, boolean fromPush) {
        // Integer.parseInt throws NumberFormatException for a null, empty or non-numeric id such
        // as "12a", so callers must pass a plain decimal id such as "123".
        HomeWorkListInfo info = new HomeWorkListInfo();
        info.setId(Integer.parseInt(workId));
        info.setFromPushMessage(fromPush);
        XiaoXueCheckDetailAct.start(activity, info);
    }

    @Override
    public void openHomeworkDetail(Activity activity, String missionId) {
        XiaoXueReadingPreviewAct.startFromWorkId(activity,missionId);
    }

    @Override
    public void openHomeworkStatistics(Activity activity, String missionId, boolean fromPush) {
        HomeWorkListInfo info = new HomeWorkListInfo();
        // Same id parsing and push flag as openHomeworkReview, but the object opens
        // XiaoXueEngCheckDetailAct.
        info.setId(Integer.parseInt(missionId));
        info.setFromPushMessage(fromPush);
        XiaoXueEngCheckDetailAct.start(activity, info);
    }

    @Override
    public void openHomeworkCorrection(Activity activity, String workId, boolean isMine) {
        HomeWorkListInfo info = new HomeWorkListInfo();
        info.setId(Integer.parseInt(workId));
        info.setFromPushMessage(isMine);
        XiaoXueSpokenEnglishWorkAct.start(activity, info);
    }

    @Override
    public void openHomeworkSubmit(Activity activity, String cid, String name) {
        // cid and name go to launch unchanged; no id parsing happens on this path.
        XiaoXuePublishedMissionDetailAct.launch(activity, cid, name);
    }

    @Override
    public void openHomeworkHistory(Activity activity) {
        XiaoXueWorkNoticeAct.start(activity);
    }

    @Override
    public void openHomeworkByType(Activity activity, int workType) {
        // workType is forwarded as-is to XiaoXueAudioRecordAct.
        XiaoXueAudioRecordAct.start(activity, workType);
    }

    @Override
    public void openHomeworkPublish(Activity activity, String courseCode, String workId, boolean fromCourseSchedule, int workType, boolean needResult) {
        XiaoXueHappyLearningAct.start(activity, courseCode, workId, fromCourseSchedule, workType, needResult);
    }
}
