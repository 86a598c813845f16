/*
 * Pairs one SpaceGrowPath record with an integer type code and turns that code into a contiguous
 * index. The codes are 0–6, 20, 40 and 99, so getCacheType looks them up in a static table that
 * every instance shares and that is filled once at class load. The table maps those codes onto
 * 0–9, and getCacheTypeCount reports the size of that range.
 */
package com.elbevik.app.sst.model.trends;

import android.util.SparseArray;

public class GrowPathPersonalItem {
	private int type = TYPE_TEXT;

	private SpaceGrowPath growPathPersonal;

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
	 * Keys are type codes and values are the indices 0–9. The values must stay unique and without
	 * gaps so that every index stays below getCacheTypeCount().
	 */
	private static final SparseArray<Integer> typeCacheMap = new SparseArray<Integer>();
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

	public int getCacheType() {
		// Example: type 40 gives 8. An unlisted code such as 7 is missing, so get returns null and
		// the method falls back to TYPE_TEXT. TYPE_TEXT is 0, which is also the index that
		// TYPE_TEXT itself maps to.
		Integer cacheType = typeCacheMap.get(this.type);
		return cacheType == null ? TYPE_TEXT : cacheType;
	}

	public static int getCacheTypeCount() {
		return typeCacheMap.size();
	}
}
