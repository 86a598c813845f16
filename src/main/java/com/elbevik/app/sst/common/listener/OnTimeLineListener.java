/*
 * Timeline action callbacks: every action except queryPageList takes an item position, praise,
 * share and comment calls also take a type int, and comment and redirect calls carry fastjson
 * JSONObject payloads.
 */
package com.elbevik.app.sst.common.listener;

import com.elbevik.app.sst.common.constant.enums.TimeLineRedirectEnum;

/**
 * Description: 时间轴个人中心回调监听 <br>
 */
public interface OnTimeLineListener {
    /**
     * The only callback here that takes no arguments.
     */
    void queryPageList();

    void praise(int position, int type);

    void share(int position, int type);

    void commentAdd(int position, int type, com.alibaba.fastjson.JSONObject jsonData);

    void commentDel(int position, int type, com.alibaba.fastjson.JSONObject jsonData);

    void redirect(int position, com.alibaba.fastjson.JSONObject jsonObj, TimeLineRedirectEnum type);

    void hide(int position);

    void delete(int position);

    void collect(int position);

    void recommend(int position);

    void audit(int position);
}
