/*
 * Pairs a list view type with its data for a multi-type adapter, which reads getItemType to choose
 * the layout; callers cast getT according to that type.
 */
package com.elbevik.app.sst.common.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 多类型列表项：类型与该类型的数据
 */
public class MultipleItem implements MultiItemEntity {
    private int itemType;
    private Object t;

    public MultipleItem(int itemType, Object t) {
        this.itemType = itemType;
        this.t = t;
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public Object getT() {
        return t;
    }
}
