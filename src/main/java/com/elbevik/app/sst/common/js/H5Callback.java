package com.elbevik.app.sst.common.js;

/**
 * Description: 页面状态回调
 */
public interface H5Callback {

    /**
     * 更新title
     *
     * @param title toolbar标题
     */
    void updateH5Title(String title);

    /**
     * 页面刷新
     */
    void refresh();

    /**
     * 页面关闭
     */
    void close();

    void next();

    void foward();


}
