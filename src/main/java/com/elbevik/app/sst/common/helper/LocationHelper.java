/*
 * Wraps a Baidu LocationClient: the constructor builds the client with a cached default option of
 * high accuracy, bd09ll coordinates, a 3000 ms scan span and address and POI results. Callers
 * register listeners, then start, stop or restart; applyOption stops a running client before
 * swapping options, so start must be called again afterwards. start, stop and restart hold a
 * shared lock and skip calls that would not change the started state.
 */
package com.elbevik.app.sst.common.helper;

import android.content.Context;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

	private LocationClient locationClient = null;
	private LocationClientOption defaultOption;
	private LocationClientOption customOption;
	/**
	 * Serialises start, stop and restart on this instance.
	 */
	private Object lock = new Object();

	public LocationHelper(Context context) {
		synchronized (lock) {
			if (locationClient == null) {
				locationClient = new LocationClient(context);
				locationClient.setLocOption(getDefaultOption());
			}
		}
	}

	public boolean registerListener(BDAbstractLocationListener listener) {
		boolean isSuccess = false;
		if (listener != null) {
			locationClient.registerLocationListener(listener);
			isSuccess = true;
		}
		return isSuccess;
	}

	public void unregisterListener(BDAbstractLocationListener listener) {
		if (listener != null) {
			locationClient.unRegisterLocationListener(listener);
		}
	}

	/**
	 * Returns false and changes nothing for a null option; otherwise the option is remembered, so
	 * getCustomOption returns it afterwards.
	 */
	public boolean applyOption(LocationClientOption option) {
		boolean isSuccess = false;
		if (option != null) {
			if (locationClient.isStarted()) {
				locationClient.stop();
			}
			customOption = option;
			locationClient.setLocOption(customOption);
			isSuccess = true;
		}
		return isSuccess;
	}

	/**
	 * Built once; later calls return the same object, so changes made to it by a caller show up in
	 * every later call.
	 */
	public LocationClientOption getDefaultOption() {
		if (defaultOption == null) {
			defaultOption = new LocationClientOption();
			defaultOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 定位模式：高精度
			defaultOption.setCoorType("bd09ll");// 返回的定位结果坐标系
			// With 3000 the client reports a fix about every 3 seconds while started.
			defaultOption.setScanSpan(3000);// 连续定位请求的间隔，单位ms
			defaultOption.setIsNeedAddress(true);// 需要地址信息
			defaultOption.setIsNeedLocationDescribe(true);// 需要地址描述
			defaultOption.setNeedDeviceDirect(false);// 不需要设备方向结果
			defaultOption.setLocationNotify(false);// gps有效时不按固定频率输出GPS结果
			defaultOption.setIgnoreKillProcess(true);// stop时不杀死定位进程
			defaultOption.setIsNeedLocationDescribe(true);// 需要位置语义化结果
			defaultOption.setIsNeedLocationPoiList(true);// 需要POI结果
			defaultOption.SetIgnoreCacheException(false);
			defaultOption.setOpenGps(true);// 开启Gps定位
			defaultOption.setIsNeedAltitude(false);// 不需要海拔信息
		}
		return defaultOption;
	}

	/**
	 * Returns the last applied option, or a new blank option that is never set on the client.
	 */
	public LocationClientOption getCustomOption() {
		if (customOption == null) {
			customOption = new LocationClientOption();
		}
		return customOption;
	}

	public void start() {
		synchronized (lock) {
			if (locationClient != null && !locationClient.isStarted()) {
				locationClient.start();
			}
		}
	}

	public void stop() {
		synchronized (lock) {
			if (locationClient != null && locationClient.isStarted()) {
				locationClient.stop();
			}
		}
	}

	public void restart() {
		synchronized (lock) {
			if (locationClient != null) {
				locationClient.restart();
			}
		}
	}

	public boolean isLocating() {
		return locationClient.isStarted();
	}

	/**
	 * 请求设备热点状态
	 * @return
	 */
	public boolean isHotSpotEnabled() {
		return locationClient.requestHotSpotState();
	}
}
