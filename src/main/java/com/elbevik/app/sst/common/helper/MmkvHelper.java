/*
 * Thin wrapper over MMKV: initialize must run before openMmkv, which returns the store for an id;
 * callers then encode and decode values on that store directly.
 */
package com.elbevik.app.sst.common.helper;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * 功能描述:腾讯Mmkv工具类<br/>
 * 使用时先打开mmkv=MmkvHelper.openMmkv(id);<br/>
 * 使用mmkv.encode()存，mmkv.decodeXxx()取<br/>
 */
public class MmkvHelper {

    private MmkvHelper() {
    }

    /**
     * 初始化
     *
     * @param context Context
     * @return String 初始化路径:MMKV根目录
     */
    public static String initialize(Context context) {
        return MMKV.initialize(context);
    }

    /**
     * 按id打开MMKV实例
     */
    public static MMKV openMmkv(String id) {
        return MMKV.mmkvWithID(id);
    }
}
