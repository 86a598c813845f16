/*
 * Serves as a top-level header in an expandable, multi-type contact list: the constructor fixes
 * its title and contact type, the inherited expandable base keeps child entries of type T, and
 * getItemType always reports 0.
 */
package com.elbevik.app.sst.common.model;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 联系人列表的一级分组（标题与联系人类型），其下是该类型的部门、班级或联系人
 */
public class ContactLevelOne<T> extends AbstractExpandableItem<T> implements MultiItemEntity {
    private String name;
    private int contactType;

    public ContactLevelOne(String name, int contactType) {
        this.name = name;
        this.contactType = contactType;
    }

    public String getName() {
        return name;
    }

    public int getContactType() {
        return contactType;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
