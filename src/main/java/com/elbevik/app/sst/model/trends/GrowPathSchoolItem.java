/*
 * Pairs one SpaceGrowPath school record with an integer type code. A static HashMap, filled once
 * at class load, maps the scattered codes 0–6, 20, 40 and 99 to the contiguous indices 0–9, and
 * getCacheType and getCacheTypeCount read it. The table is separate from GrowPathPersonalItem's,
 * so editing one does not change the other.
 */
package com.elbevik.app.sst.model.trends;

import android.annotation.SuppressLint;

import java.util.HashMap;
import java.util.Map;

public class GrowPathSchoolItem {
	private int type = TYPE_TEXT;
	private SpaceGrowPath growPathSchool;

	/** 文本 **/
	public static final int TYPE_TEXT = 0;
	/** 图片 **/
	public static final int TYPE_IMAGE = 1;
	/** 视频 **/
	public static final int TYPE_VOIDE = 2;
	/** 文本--图片 **/
	public static final int TYPE_TEXT_AND_IMAGE = 3;
	/** 文本-视频 **/
	public static final int TYPE_TEXT_AND_VOIDE = 4;
	/** 音频-文本 **/
	public static final int TYPE_TEXT_AND_MUSIC = 5;
	/** 音频 **/
	public static final int TYPE_MUSIC = 6;
	/** 课堂风采 **/
	public static final int TYPE_CLASSROOM_TYPE = 20;
	/** 推广伙伴 **/
	public static final int TYPE_PROMOTE_TYPE = 40;
	/** 文本-图片+音频-视频 **/
	public static final int TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE = 99;

	/**
	 * The annotation only silences Android lint's suggestion to use SparseArray for Integer keys.
	 * Lookups box this.type and compare keys by value.
	 */
	@SuppressLint("UseSparseArrays")
	private static final Map<Integer, Integer> typeCacheMap = new HashMap<Integer, Integer>();
	static {
		typeCacheMap.put(TYPE_TEXT, 0);
		typeCacheMap.put(TYPE_IMAGE, 1);
		typeCacheMap.put(TYPE_VOIDE, 2);
		typeCacheMap.put(TYPE_TEXT_AND_IMAGE, 3);
		typeCacheMap.put(TYPE_TEXT_AND_VOIDE, 4);
		typeCacheMap.put(TYPE_TEXT_AND_MUSIC, 5);
		typeCacheMap.put(TYPE_MUSIC, 6);
		typeCacheMap.put(TYPE_CLASSROOM_TYPE, 7);
		typeCacheMap.put(TYPE_PROMOTE_TYPE, 8);
		typeCacheMap.put(TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE, 9);
	}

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

	public int getCacheType() {
		// A code missing from the map yields null and falls back to TYPE_TEXT, which is 0. For
		// example, type 99 gives 9 and type 50 gives 0.
		Integer cacheType = typeCacheMap.get(this.type);
		return cacheType == null ? TYPE_TEXT : cacheType;
	}

	public static int getCacheTypeCount() {
		return typeCacheMap.size();
	}

}
