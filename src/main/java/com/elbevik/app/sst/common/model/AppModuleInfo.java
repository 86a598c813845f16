/*
 * Describes one module inside a view: its id, name, sort order, icon, block index and a list of
 * integer function ids, with getters, setters and a toString for logging. AppPermissionRootInfo
 * serializes instances of this class to JSON for each AppViewInfo, so changing the property names
 * changes that stored JSON.
 */
package com.elbevik.app.sst.common.model;

import java.util.List;

public class AppModuleInfo {

    /**
     * 模块ID
     */
    private int Id;

    /**
     * 模块名称
     */
    private String Name;

    /**
     * 模块排序
     */
    private int Order;

    /**
     * 模块图标
     */
    private String IconUrl;

    /**
     * 模块块索引
     */
    private int BlockIndex;

    /**
     * 功能列表
     */
    private List<Integer> FunctionList;

    /**
     * FunctionList has no initial value, so it prints as null until set; string fields are quoted,
     * numbers are not.
     */
    @Override
    public String toString() {
        return "AppModuleInfo{" +
                "Id=" + Id +
                ", Name='" + Name + '\'' +
                ", Order=" + Order +
                ", IconUrl='" + IconUrl + '\'' +
                ", BlockIndex=" + BlockIndex +
                ", FunctionList=" + FunctionList +
                '}';
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public int getOrder() {
        return Order;
    }

    public void setOrder(int order) {
        Order = order;
    }

    public String getIconUrl() {
        return IconUrl;
    }

    public void setIconUrl(String iconUrl) {
        IconUrl = iconUrl;
    }

    public int getBlockIndex() {
        return BlockIndex;
    }

    public void setBlockIndex(int blockIndex) {
        BlockIndex = blockIndex;
    }

    public List<Integer> getFunctionList() {
        return FunctionList;
    }

    public void setFunctionList(List<Integer> functionList) {
        FunctionList = functionList;
    }
}
