package com.elbevik.app.sst.common.hybrid;

/**
 * H5Callback
 * <p>
 * 描述：h5操作回调Interface
 */
public interface H5Callback {

    /**
     * 关闭h5
     */
    void close();

    /**
     * 刷新h5
     */
    void refresh();

    /**
     * 下一步
     */
    void next();

    /**
     * 前进
     */
    void foward();

    /**
     * 更新标题
     */
    void updateH5Title(String updatedTitle);
}
