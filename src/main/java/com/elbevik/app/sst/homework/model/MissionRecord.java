/*
 * Groups a list of StudyTrack entries under one calendar day, given as separate year, month and
 * day strings; it only stores and returns them, with no parsing or checks.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;
import java.util.List;

public class MissionRecord implements Serializable {


    private String Year;
    private String Month;
    private String Day;
    /**
     * Stays null until setStudyTrackList is called.
     */
    private List<StudyTrack> StudyTrackList;

    public String getYear() {
        return Year;
    }

    public void setYear(String year) {
        Year = year;
    }

    public String getMonth() {
        return Month;
    }

    public void setMonth(String month) {
        Month = month;
    }

    public String getDay() {
        return Day;
    }

    public void setDay(String day) {
        Day = day;
    }

    public void setStudyTrackList(List<StudyTrack> studyTrackList) {
        StudyTrackList = studyTrackList;
    }

    public List<StudyTrack> getStudyTrackList() {
        return StudyTrackList;
    }
}
