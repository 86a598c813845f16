package com.elbevik.app.sst.common.contact;

import com.elbevik.app.sst.common.base.MvpContract;
import com.elbevik.app.sst.common.model.SingleClassPersonal;
import com.elbevik.app.sst.common.model.WinChoosableItem;
import com.elbevik.app.sst.common.model.WinChooseClass;

import java.util.List;

/**
 * 创建描述：选择班级（个人）的契约管理类
 */
public interface ClassChooseContract {

    /**
     * 选择班级的V模块
     */
    interface View2 extends MvpContract.MvpView<ChooseClassPresenter> {

        /**
         * 开始刷新数据，并加载显示
         */
        void onLoadStart();

        /**
         * 显示可选择项
         *
         * @param userList 可选项集合
         */
        void showChoosableItems(List<WinChoosableItem> userList);

        /**
         * 隐藏加载提示框
         */
        void hideLoading2();

        /**
         * 显示空提示
         */
        void showEmpty();

        /**
         * 刷新当前列表
         */
        void refreshList();

        /**
         * 勾选结果发生变化
         */
        void onSelectChanged();

        /**
         * 选择班级提交成功
         */
        void onSubmitSuccess();
    }

    /**
     * 选择班级的P模块
     */
    interface Presenter {

        /**
         * 加载选择班级列表
         *
         * @param sessionTimeId 学期时间ID
         */
        void loadClassList(String sessionTimeId);

        /**
         * 加载选择班级成员列表
         *
         * @param sessionTimeId 学期时间ID
         * @param classCode 班级代码
         */
        void loadClassMembers(String sessionTimeId, String classCode);

        /**
         * Takes the same inputs as loadClassMembers plus a page number chosen by the caller. No
         * paging state is kept by this contract.
         */
        void loadMemberPage(String sessionTimeId, String classCode, int page);

        /**
         * 将选项信息集合转换为班级信息对象集合
         *
         * @param optionList 选项信息的集合
         */
        List<WinChooseClass> convertToClasses(List<WinChoosableItem> optionList);

        /**
         * 将选项信息转换为班级信息对象
         *
         * @param option 选项信息
         */
        WinChooseClass convertToClass(WinChoosableItem option);

        /**
         * 将选项信息集合转换为个人信息对象集合
         *
         * @param optionList 选项信息的集合
         */
        List<SingleClassPersonal> convertToPersonals(List<WinChoosableItem> optionList);

        /**
         * 选择/取消选择某一项
         *
         * @param id ID
         * @param fullName 名称
         */
        void selectItem(String id, String fullName);
    }
}
