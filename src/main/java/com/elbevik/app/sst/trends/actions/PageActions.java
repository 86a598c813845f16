package com.elbevik.app.sst.trends.actions;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.trends.config.enums.RedirectType;

/**
 * 时间线相关接口，包括时间线中的活动动作，比如点击删除、评论、点赞等
 */
public interface PageActions {
    /**
     * 查询时间线
     */
    void queryPageList();

    /**
     * 审核
     *
     * @param position 列表中的位置
     */
    void audit(int position);

    /**
     * 推荐
     *
     * @param position 列表中的位置
     */
    void recommend(int position);

    /**
     * 不可见
     *
     * @param position 列表中的位置
     */
    void hide(int position);

    /**
     * 删除
     *
     * @param position 列表中的位置
     */
    void delete(int position);

    /**
     * 收藏
     *
     * @param position 列表中的位置
     */
    void collect(int position);

    /**
     * 点赞
     *
     * @param position 列表中的位置
     * @param type     点赞类型
     */
    void praise(int position, int type);

    /**
     * 跳转
     *
     * @param position 列表中的位置
     * @param bean     时间线数据
     * @param type     跳转类型
     */
    void redirect(int position, JSONObject bean, RedirectType type);

    /**
     * 分享
     *
     * @param position 列表中的位置
     * @param type     分享类型
     */
    void share(int position, int type);

    /**
     * 添加评论
     *
     * @param position     列表中的位置
     * @param clickedIndex 刷新指定位置的评论列表
     * @param bean         评论数据
     */
    void commentAdd(int position, int clickedIndex, JSONObject bean);

    /**
     * 删除评论
     *
     * @param position     列表中的位置
     * @param clickedIndex 刷新指定位置的评论列表
     * @param bean         评论数据
     */
    void commentDel(int position, int clickedIndex, JSONObject bean);
}
