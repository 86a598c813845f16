/*
 * Serializable pairing of one student's own homework record (id, state, score and read flag) with
 * the HomeWorkListInfo it belongs to.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;

public class HomeWorkStudentListInfo implements Serializable {

    private String Id;//	学生作业ID
    /**
     * An int here, unlike the String State of HomeWorkStudentDetail.
     */
    private int State;//	学生作业状态
    private int Score;//	学生作业分数
    private int IsRead;//0 未查看(未阅读) 1:已查看(已阅读)
    private HomeWorkListInfo HomeWorkInfo;

    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public int getState() {
        return State;
    }

    public void setState(int state) {
        State = state;
    }

    public int getScore() {
        return Score;
    }

    public void setScore(int score) {
        Score = score;
    }

    public int getIsRead() {
        return IsRead;
    }

    public void setIsRead(int isRead) {
        IsRead = isRead;
    }

    public HomeWorkListInfo getHomeWorkInfo() {
        return HomeWorkInfo;
    }

    public void setHomeWorkInfo(HomeWorkListInfo homeWorkInfo) {
        HomeWorkInfo = homeWorkInfo;
    }
}
