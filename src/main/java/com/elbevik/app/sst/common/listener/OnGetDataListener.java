/*
 * Generic data callback with a start hook and a hook that receives the data plus a status.
 */
package com.elbevik.app.sst.common.listener;

/**
 * Description: 数据获取 <br>
 */
public interface OnGetDataListener<T> {
    void onStart();
    void onGetData(T data, int status);
}
