/*
 * Generic callback receiving a list of items together with the string key they belong to.
 */
package com.elbevik.app.sst.common.listener;

import java.util.List;

public interface OnCacheDataListener<T> {
    void onGetDataList(List<T> dataList, String cacheKey);

}
