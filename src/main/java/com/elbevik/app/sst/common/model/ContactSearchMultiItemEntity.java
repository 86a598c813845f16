/*
 * Wraps one payload of any type T with a layout type and a category so that a
 * BaseRecyclerViewAdapterHelper multi-item adapter can show mixed rows. The adapter reads
 * getItemType to pick a row layout.
 */
package com.elbevik.app.sst.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public class ContactSearchMultiItemEntity<T> implements MultiItemEntity {

    /**
     * These are the three item-type values. itemType is never checked against them, so any int
     * passed to the constructor or setItemType goes through as is.
     */
    public static final int SEARCH_TOP = 1; // 搜索项目
    public static final int SEARCH_USER = 2; // 用户
    public static final int SEARCH_MORE = 3; // 更多

    private int itemType; // 布局类型
    private int itemCategory; // 内部或校外
    private T t; // 泛型类型

    public ContactSearchMultiItemEntity(int itemType, int itemCategory, T t) {
        this.itemType = itemType;
        this.itemCategory = itemCategory;
        this.t = t;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public T getT() {
        return t;
    }

    public void setT(T t) {
        this.t = t;
    }

    public int getItemCategory() {
        return itemCategory;
    }

    public void setItemCategory(int itemCategory) {
        this.itemCategory = itemCategory;
    }
}
