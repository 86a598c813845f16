/*
 * Declares the interfaces between the class member screen and ClassUserSelectPresenter.
 * InviteActions starts the member, invitation and audit requests. InviteView receives the member
 * list, selection results, invited names, loading state and refresh calls.
 */
package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.ContactSelectResult;
import com.elbevik.app.sst.common.model.ContactUser;

import java.util.ArrayList;
import java.util.List;

/**
 * 联系人模块相关的 MVP 约定
 */
public interface InviteContract {

    /**
     * 联系人列表页面视图接口
     */
    interface InviteView extends MvpContract.MvpView<ClassUserSelectPresenter> {
        /**
         * 用户列表加载数据
         * @param itemList 联系人列表
         */
        void showUserList(ArrayList<ContactUser> itemList);

        /**
         * 显示联系人userCode集合
         * @param selectedUserCodeList 联系人userCode集合
         */
        void showSelectedCodes(List<String> selectedUserCodeList);

        /**
         * 设置全选
         * @param isChecked 是否选中
         */
        void setCheckAll(boolean isChecked);

        /**
         * 判断是否加载中
         */
        boolean isLoading();

        /**
         * 通知列表项数据有更改
         */
        void notifyDataChanged();

        /**
         * Called after a type 57 contact operation succeeds.
         */
        void hideDialog();

        /**
         * 刷新联系人列表
         */
        void refreshList();

        /**
         * 显示联系人选择结果
         * @param selectResult 联系人选择结果
         */
        void showSelectResult(ContactSelectResult selectResult);

        /**
         * 刷新联系人界面
         */
        void showContent();

        /**
         * 班级审核状态更新后的处理
         */
        void onAuditUpdated();
    }

    /**
     * ClassUserSelectPresenter implements these methods, and each one starts a single ServerApi
     * request whose outcome comes back through InviteView.
     */
    interface InviteActions {
        /**
         * 获取联系人列表
         */
        void inviteUser(int token, String classCode, String className, String userName);

        /**
         * 邀请联系人
         */
        void sendInvites(String token, List<String> userNames, List<String> classCodes,
                        String classCode, String userRoleCode);

        /**
         * 操作联系人
         */
        void operateContact(String token, String userRoleCode, int classCode, String className);

        /**
         * 修改班级审核设置
         * @param auditState 1 表示开启审核
         */
        void modifyContact(String token, String token_reason, int auditState, String classCode);

        /**
         * 获取班级配置信息
         */
        void checkAudit(String token, String classCode);
    }
}
