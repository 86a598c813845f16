/*
 * Holds one portal information entry as plain String fields with unchecked getters and setters.
 * Unlike News, Notice and WeekPlan it does not implement Serializable, and its fields carry no
 * @Column or @Id; only @Table names portal_inform.
 */
package com.elbevik.app.sst.model.portal;

import com.lidroid.xutils.db.annotation.Table;

@Table(name = "portal_inform")
public class PortalInform {

    private String Id;

    private String Title;

    private String Description;

    private String Content;

    private String Author;

    /**
     * ListDate and ListDateStr are set independently; nothing here derives the display string from
     * the raw date, so the caller must fill both.
     */
    private String ListDate;

    private String ListDateStr;

    private String ImageUrl;

    public String getListDateStr() {
        return ListDateStr;
    }

    public void setListDateStr(String listDateStr) {
        ListDateStr = listDateStr;
    }

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public String getContent() {
        return Content;
    }

    public void setContent(String content) {
        Content = content;
    }

    public String getImageUrl() {
        return ImageUrl;
    }

    public void setImageUrl(String imageUrl) {
        ImageUrl = imageUrl;
    }

    public String getAuthor() {
        return Author;
    }

    public void setAuthor(String author) {
        Author = author;
    }

    public String getListDate() {
        return ListDate;
    }

    public void setListDate(String listDate) {
        ListDate = listDate;
    }
}
