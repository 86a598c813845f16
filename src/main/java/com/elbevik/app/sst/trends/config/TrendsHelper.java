package com.elbevik.app.sst.trends.config;

/**
 * 成长空间辅助类
 *
 */
public class TrendsHelper {
}
