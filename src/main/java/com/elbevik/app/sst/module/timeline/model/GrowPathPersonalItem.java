/*
 * Wraps one timeline post as a list entry tagged with a content type, and maps that type to a
 * dense index. The static table maps the sparse type codes 0–6, 20, 40 and 99 onto the indices
 * 0–9. As a result, every value getCacheType returns is below getCacheTypeCount, which is 10.
 */
package com.elbevik.app.sst.module.timeline.model;

import android.util.SparseArray;

/**
 * 个人时间轴根据数据区分条目 item
 */
public class GrowPathPersonalItem {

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
	 * Filled once in the static block. Keys are type codes and values are dense indices, and each
	 * index appears exactly once.
	 */
	private static final SparseArray<Integer> typeCacheMap = new SparseArray<Integer>();

	static {
		typeCacheMap.put(GrowPathPersonalItem.TYPE_TEXT, 0);

		typeCacheMap.put(GrowPathPersonalItem.TYPE_IMAGE, 1);
		typeCacheMap.put(GrowPathPersonalItem.TYPE_VOIDE, 2);

		typeCacheMap.put(GrowPathPersonalItem.TYPE_TEXT_AND_IMAGE, 3);
		typeCacheMap.put(GrowPathPersonalItem.TYPE_TEXT_AND_VOIDE, 4);
		typeCacheMap.put(GrowPathPersonalItem.TYPE_TEXT_AND_MUSIC, 5);
		typeCacheMap.put(GrowPathPersonalItem.TYPE_MUSIC, 6);

		typeCacheMap.put(GrowPathPersonalItem.TYPE_CLASSROOM_TYPE, 7);
		typeCacheMap.put(GrowPathPersonalItem.TYPE_PROMOTE_TYPE, 8);
		typeCacheMap.put(GrowPathPersonalItem.TYPE_TEXT_AND_IMAGE_AND_MUSIC_AND_VOIDE, 9);
	}

	private int type;
	private SpaceGrowPath growPathPersonal;

	/**
	 * Leaves type at the int default 0, which is the same value as TYPE_TEXT.
	 */
	public GrowPathPersonalItem() {
		super();
	}

	public GrowPathPersonalItem(int type) {
		super();
		this.type = type;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public SpaceGrowPath getGrowPathPersonal() {
		return growPathPersonal;
	}

	public void setGrowPathPersonal(SpaceGrowPath growPathPersonal) {
		this.growPathPersonal = growPathPersonal;
	}

	/**
	 * A code missing from the table, for example 7 or 50, has no entry, so SparseArray.get returns
	 * null. The method then falls back to 0, the index of TYPE_TEXT.
	 */
	public int getCacheType() {
		Integer cacheType = typeCacheMap.get(type);
		return cacheType == null ? 0 : cacheType;
	}

	public static int getCacheTypeCount() {
		return typeCacheMap.size();
	}

}
