package com.elbevik.app.sst.trends.actions;

import com.elbevik.app.sst.common.model.Account;

/**
 * 活动页面内容相关接口
 */
public interface UserContext {
    /**
     * 是否启用
     *
     * @return true-启用
     */
    boolean isEnabled();

    /**
     * 用户角色
     */
    int getRole();

    /**
     * 账号信息
     */
    Account getAccount();

    /**
     * 是否为内容创建者
     * @return true->内容创建者
     */
    boolean isOwner();

    /**
     * 用户标识
     */
    String getToken();
}
