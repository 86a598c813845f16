package com.elbevik.app.sst.common.listener;

/**
 * Description: 数据缓存 <br>
 */
public interface OnDataCacheListener<T> {
    /**
     * 缓存数据
     *
     * @return true为成功，false为失败
     */
    boolean cache(T data, String key);

    /**
     * 缓存完成
     *
     * @param success true为成功，false为失败
     */
    void onComplete(boolean success);

}
