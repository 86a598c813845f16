package com.elbevik.app.sst.trends.actions;

import com.alibaba.fastjson.JSONObject;
import com.elbevik.app.sst.trends.config.enums.RedirectType;
import com.elbevik.app.sst.trends.model.TimeLineItem;

/**
 * 时间线相关接口，包括时间线中的活动动作，比如点击删除、评论、点赞等
 */
public interface TimeLineActions {
    /**
     * 查询时间线
     */
    void queryPageList();

    /**
     * 推荐
     *
     * @param item 时间线数据
     */
    void recommend(TimeLineItem item);

    /**
     * 删除
     *
     * @param item 时间线数据
     */
    void delete(TimeLineItem item);

    /**
     * 收藏
     *
     * @param item 时间线数据
     */
    void collect(TimeLineItem item);

    /**
     * 点赞
     *
     * @param item   时间线数据
     * @param mPFlag 点赞标记
     */
    void praise(TimeLineItem item, int mPFlag);

    /**
     * 跳转
     *
     * @param item 时间线数据
     * @param type 跳转类型
     */
    void redirect(TimeLineItem item, JSONObject bean, RedirectType type);

    /**
     * 分享
     *
     * @param item 时间线数据
     * @param type 分享类型
     */
    void share(TimeLineItem item, int type);

    /**
     * 添加评论
     *
     * @param item         时间线数据
     * @param clickedIndex 刷新指定位置的评论列表
     * @param bean         评论数据
     */
    void commentAdd(TimeLineItem item, int clickedIndex, JSONObject bean);

    /**
     * 删除评论
     *
     * @param item         时间线数据
     * @param clickedIndex 刷新指定位置的评论列表
     * @param bean         评论数据
     */
    void commentDel(TimeLineItem item, int clickedIndex, JSONObject bean);
}
