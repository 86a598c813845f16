package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Router-Provider类 请假服务接口
 */
public interface LeaveService extends IProvider {

    /**
    * 打开请假界面
    * 
    * @param context Activity
    */
    void openLeave(Activity context);

    /**
     * 打开请假详情
     *
     * @param context Activity
     * @param leaveId 详情ID
     */
    void openLeaveDetail(Activity context, String leaveId);

    /**
     * 进行请假
     *
     * @param context Activity
     * @param parent  家长信息
     * @param leaveId 详情ID
     */
    void submitLeave(Activity context, String leaveId, String subject, String parent);

    /**
     * 打开请假审批
     *
     * @param context Activity
     * @param isReject 是否拒绝
     * @param leaveId 详情ID
     */
    void openLeaveApproval(Activity context, boolean isReject, String leaveId);

    /**
     * 打开请假列表
     *
     * @param context Activity
     */
    void openLeaveList(Activity context);

    /**
     * 打开请假记录
     * @param context
     */
    void openLeaveRecord(Activity context, String StudentId);

    /**
     * 打开请假申请
     * @param context
     */
    void openLeaveApply(Activity context);

    /**
     * Opens the leave edit screen for the entry named by gid, started from the given Activity like
     * the other methods here.
     */
    void openLeaveEdit(Activity context, String gid);

    /**
     * 打开请假统计
     * @param context
     */
    void openLeaveStatistics(Activity context);

    /**
     * 打开请假设置
     * @param context
     */
    void openLeaveSettings(Activity context);
}
