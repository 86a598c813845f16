/*
 * Wraps one school timeline post as a list entry tagged with a content type, and maps that type to
 * a dense index. It uses the same type codes and the same table as the personal entry, so a given
 * code yields the same index 0–9 in both. getCacheTypeCount returns 10.
 */
package com.elbevik.app.sst.module.timeline.model;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

/**
 * 学校时间轴根据数据区分条目 item
 */
public class GrowPathSchoolItem {

	public static final int TYPE_TEXT = 0;// 文字
	public static final int TYPE_IMAGE = 1;// 相片
	public static final int TYPE_VOIDE = 2;// 视频
	
	public static final int TYPE_TEXT_AND_IMAGE = 3;// 文字+相片
	public static final int TYPE_TEXT_AND_VOIDE = 4;// 文字+视频
	public static final int TYPE_TEXT_AND_MUSIC = 5;// 文字+音乐
	public static final int TYPE_MUSIC = 6;// 音乐
	
	public static final int TYPE_CLASSROOM_TYPE = 20; // 同步课堂 所有类型
	public static final int TYPE_PROMOTE_TYPE = 40; // 说提高 所有类型

	public static final int TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE = 99;// 多种媒体组合

	/**
	 * The annotation silences Android Lint's advice to use SparseArray for integer keys. Each
	 * lookup autoboxes the int type into an Integer key.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, Integer> typeCacheMap = new HashMap<Integer, Integer>();

	static {
		typeCacheMap.put(GrowPathSchoolItem.TYPE_TEXT, 0);
		
		typeCacheMap.put(GrowPathSchoolItem.TYPE_IMAGE, 1);
		typeCacheMap.put(GrowPathSchoolItem.TYPE_VOIDE, 2);
		
		typeCacheMap.put(GrowPathSchoolItem.TYPE_TEXT_AND_IMAGE, 3);
		typeCacheMap.put(GrowPathSchoolItem.TYPE_TEXT_AND_VOIDE, 4);
		typeCacheMap.put(GrowPathSchoolItem.TYPE_TEXT_AND_MUSIC, 5);
		typeCacheMap.put(GrowPathSchoolItem.TYPE_MUSIC, 6);
		
		typeCacheMap.put(GrowPathSchoolItem.TYPE_CLASSROOM_TYPE, 7);
		typeCacheMap.put(GrowPathSchoolItem.TYPE_PROMOTE_TYPE, 8);
		
		typeCacheMap.put(GrowPathSchoolItem.TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE, 9);
	}

	private int type;
	private SpaceGrowPath growPathSchool;

	/**
	 * Leaves type at 0, which reads as TYPE_TEXT.
	 */
	public GrowPathSchoolItem() {
		super();
	}

	public GrowPathSchoolItem(int type) {
		super();
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SpaceGrowPath getGrowPathSchool() {
		return growPathSchool;
	}

	public void setGrowPathSchool(SpaceGrowPath growPathSchool) {
		this.growPathSchool = growPathSchool;
	}

	/**
	 * HashMap.get returns null for an unknown code such as 50, and the method then returns 0, the
	 * same index as a plain text entry.
	 */
	public int getCacheType() {
		Integer cacheType = typeCacheMap.get(type);
		return cacheType == null ? 0 : cacheType;
	}

	public static int getCacheTypeCount() {
		return typeCacheMap.size();
	}
}
