package com.elbevik.android.app.base.api;

/**
 * 基本接口定义
 * 
 * 
 */
public abstract class BaseApi {

}
