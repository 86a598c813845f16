/*
 * Describes one tab of the originality screen as a display title, a record category number and an
 * icon drawable id, and builds the fixed list of these tabs. Instances are Serializable, and the
 * default constructor leaves title null and both numbers 0.
 */
package com.elbevik.app.sst.trends.model;

import com.elbevik.app.sst.common.constants.RecordType;
import com.elbevik.app.sst.trends.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TypeMenu implements Serializable {

    public TypeMenu() {
    }

    public TypeMenu(String title, int category, int icon) {
        this.title = title;
        this.category = category;
        this.icon = icon;
    }

    private String title;
    /**
     * Holds a RecordType value. OriginalityAct compares it with the published type to decide
     * whether the visible tab is refreshed.
     */
    private int category;
    /**
     * Drawable resource id drawn above the tab text. A value of 0 draws no icon.
     */
    private int icon;


    /**
     * Each call returns a new mutable list of five entries in tab order: the ORIGINALWORLD entry
     * first, then PAPER, WRITE, DRAW and PHOTO. Callers index it in step with their fragment list,
     * so this order is the tab order.
     */
    public static List<TypeMenu> createMenus() {
        List<TypeMenu> menuList = new ArrayList<TypeMenu>();
        menuList.add(new TypeMenu("全部", RecordType.ORIGINALWORLD.getValue(), R.drawable.icon_originality_all));
        menuList.add(new TypeMenu("作文", RecordType.PAPER.getValue(), R.drawable.icon_originality_composition));
        menuList.add(new TypeMenu("书法", RecordType.WRITE.getValue(), R.drawable.icon_originality_handwriting));
        menuList.add(new TypeMenu("绘画", RecordType.DRAW.getValue(), R.drawable.icon_originality_painting));
        menuList.add(new TypeMenu("摄影", RecordType.PHOTO.getValue(), R.drawable.icon_originality_photo));
        return menuList;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

}
