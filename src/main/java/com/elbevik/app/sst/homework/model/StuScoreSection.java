package com.elbevik.app.sst.homework.model;

import com.chad.library.adapter.base.entity.SectionEntity;

/**
 * A row of the pupils' score list: a header (standard / not yet) or one pupil's answer.
 */
public class StuScoreSection extends SectionEntity<EngWorkAnswerStuDetailInfo> {
    private int avgScore;

    public StuScoreSection(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public StuScoreSection(EngWorkAnswerStuDetailInfo info) {
        super(info);
    }

    public int getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(int avgScore) {
        this.avgScore = avgScore;
    }
}
