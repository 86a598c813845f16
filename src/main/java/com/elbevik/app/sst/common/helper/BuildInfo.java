package com.elbevik.app.sst.common.helper;

/**
 * 功能描述:构建信息<br/>
 */
public class BuildInfo {
    /**
     * 版本代码
     */
    public static final int VERSION_CODE = 20190507;
}
