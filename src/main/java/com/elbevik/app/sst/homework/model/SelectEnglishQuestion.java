/*
 * Groups the QuestionDetail entries for one edition, identified by EditonionId and EditionName; it
 * only stores these three values.
 */
package com.elbevik.app.sst.homework.model;

import java.io.Serializable;
import java.util.List;

public class SelectEnglishQuestion implements Serializable {
    private int EditonionId;
    private String EditionName;
    /**
     * Null until setQuestionList is called; the list reference is stored as passed, so later
     * changes to that list show through here.
     */
    private List<QuestionDetail> QuestionList;

    public int getEditonionId() {
        return EditonionId;
    }

    public void setEditonionId(int editonionId) {
        EditonionId = editonionId;
    }

    public String getEditionName() {
        return EditionName;
    }

    public void setEditionName(String editionName) {
        EditionName = editionName;
    }

    public List<QuestionDetail> getQuestionList() {
        return QuestionList;
    }

    public void setQuestionList(List<QuestionDetail> questionList) {
        QuestionList = questionList;
    }
}
