/*
 * Groups one day's study tracks, with year, month and day stored as separate Strings and the
 * tracks held both as text in StudyTrackList and as a list of StudyTrack objects.
 */
package com.elbevik.app.sst.model.mission;

import com.elbevik.app.sst.homework.model.StudyTrack;
import java.util.ArrayList;
import java.util.List;

/**
 * @Description 学生记录
 */
public class MissionRecord {
    private String Year;
    private String Month;
    private String Day;
    private String StudyTrackList;
    /**
     * Starts empty so getTracks returns a list before any setter runs; setTracks keeps the given
     * reference without copying.
     */
    private List<StudyTrack> tracks = new ArrayList<>();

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

    public String getStudyTrackList() {
        return StudyTrackList;
    }

    public void setStudyTrackList(String studyTrackList) {
        StudyTrackList = studyTrackList;
    }

    public List<StudyTrack> getTracks() {
        return tracks;
    }

    public void setTracks(List<StudyTrack> tracks) {
        this.tracks = tracks;
    }
}
