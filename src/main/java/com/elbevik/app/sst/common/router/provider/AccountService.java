package com.elbevik.app.sst.common.router.provider;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.elbevik.app.sst.common.listener.LoadListener;
import com.elbevik.app.sst.common.model.Account;

import java.util.ArrayList;

/**
 * Router-Provider类 账号服务接口
 */
public interface AccountService extends IProvider {

        /**
    * 打开账号首页
    * 
    * @param activity Activity
    */
    void openAccountHome(Activity activity);

    /**
     * 打开账号详情
     *
     * @param activity  Activity
     */
    void openAccountDetail(Activity activity, String openId);

    /**
     * 打开账号详情 可编辑头像
     *
     * @param activity  Activity
     */
    void openAccountDetailEditable(Activity activity, String openId, boolean showEdit);

    /**
     * Opens the account selector over the given account list. openId, openClassId,
     * relationActionType, title and isFullRange are passed to whichever module implements this
     * provider; their meaning is defined there. As with every method here, callers depend only on
     * this interface, and ARouter finds the implementation, so a signature change must be made in
     * that module too.
     */
    void openAccountSelector(Activity activity, ArrayList<Account> accounts, String openId, String openClassId, int relationActionType, String title, boolean isFullRange);

    /**
    * 打开个人设置
    * 
    * @param context Context
    */
    void openAccountSettings(Context context);

    /**
    * 打开个人信息
    * 
    * @param context Context
    */
    void openAccountProfile(Context context, Account account);

    /**
    * 打开账号绑定
    * 
    * @param context Context
    */
    void openAccountBinding(Context context, String openId, String bindType);

    /**
     * 打开账号选择器界面
     * @param context Context
     */
    void openAccountChooser(Context context, String title, boolean isMultiple,  int type);

    /**
     * 使用自定义的 Fragment 来显示账号信息界面
     *
     * @param fragment
     * @param openId
     */
    void openAccountFragment(Fragment fragment, String openId, boolean isTeacherLeader);

    /**
     * 检测账号登录是否切换
     *
     * @param currentAccount
     * @param userAccount
     * @param loadListener
     */
    void checkAccountChange(Account currentAccount, Account userAccount, LoadListener<Boolean> loadListener);

    /**
     * 获取共享平台用户Token
     *
     * @param subSysId
     * @param outerUserId
     * @param loadListener
     */
    void fetchAccountToken(String subSysId, String outerUserId, LoadListener<String> loadListener);

    /**
     * 打开账号列表
     *
     * @param context Activity
     */
    void openAccountList(Activity context);

    /**
     * 打开全局搜索页面
     *
     * @param activity Activity
     */
    void openAccountSearch(Activity activity, String searchKeyword);

    /**
     * 更新用户信息
     * 
     * @param context Context
     * @param method Account
     */
    void updateAccount(Context context, Account method);

    /**
     * 注销账号
     * 
     * @param activity Activity
     */
    void logoutAccount(Activity activity);

    /**
     * 打开修改密码界面
     *
     * @param activity Activity
     */
    void openAccountPassword(Activity activity,String openId);
}
