/*
 * Plain data holder that pairs a fetch date-time string with a list of TimeLineItem entries. The
 * list starts as an empty ArrayList, and the setter stores the given list reference in its place.
 */
package com.elbevik.app.sst.module.honor.model;

import com.elbevik.app.sst.trends.model.TimeLineItem;

import java.util.ArrayList;
import java.util.List;

public class OriginalCategory {
    
    private String FecthDateTime;
    private List<TimeLineItem> GrowingList = new ArrayList<>();

    public String getFecthDateTime() {
        return FecthDateTime;
    }

    public void setFecthDateTime(String fecthDateTime) {
        this.FecthDateTime = fecthDateTime;
    }

    public List<TimeLineItem> getGrowingList() {
        return GrowingList;
    }

    public void setGrowingList(List<TimeLineItem> growingList) {
        GrowingList = growingList;
    }

}
