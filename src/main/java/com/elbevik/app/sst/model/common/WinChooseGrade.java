/*
 * Holds one selectable grade and its classes, parsed from the ClassList string of a fastjson
 * object into WinChooseClass beans that are each registered as observers. setSelected broadcasts
 * every change, so classes drop their selection when the grade is deselected.
 */
package com.elbevik.app.sst.model.common;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 可选年级实体
 *
 */

public class WinChooseGrade extends Observable implements Serializable {

    private String GradeCode;
    private String GradeName;
    private boolean isSelected = false;

    private List<WinChooseClass> datas = new ArrayList<>();

    public WinChooseGrade() {
    }

    public WinChooseGrade(JSONObject jsonObject) {
        this.GradeCode = jsonObject.getString("GradeCode");
        this.GradeName = jsonObject.getString("GradeName");
        List<WinChooseClass> list = null;
        // A failed parse or an empty result leaves datas empty and registers no observers.
        try {
            list = JSONArray.parseArray(jsonObject.getString("ClassList"), WinChooseClass.class);
        } catch (Exception e) {
            // 解析失败时班级列表保持为空
        }
        if (list != null && list.size() > 0) {
            datas.clear();
            datas.addAll(list);
            for (WinChooseClass bean : datas) {
                addObserver(bean);
            }
        }

    }

    public String getGradeCode()
    {
        return GradeCode;
    }
    public void setGradeCode(String value)
    {
        this.GradeCode=value;
    }
    public String getGradeName()
    {
        return GradeName;
    }
    public void setGradeName(String value)
    {
        this.GradeName=value;
    }


    public List<WinChooseClass> getDatas() {
        return datas;
    }

    /**
     * Replacing the list does not register the new classes as observers, so later grade changes
     * reach only those added in the constructor.
     */
    public void setDatas(List<WinChooseClass> datas) {
        this.datas = datas;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean isSelected) {
        this.isSelected = isSelected;
        // setChanged must come first, because java.util.Observable ignores notifyObservers
        // otherwise. With two selected classes, setSelected(false) clears both, while
        // setSelected(true) leaves them unchanged.
        setChanged();
        notifyObservers();
    }
}
