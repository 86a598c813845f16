/*
 * Describes one question and the paragraphs under it, plus UI-only flags for selection, mode
 * (follow-along or read-aloud), expansion and the chapter name. Fields marked with JSONField
 * serialize and deserialize false are skipped by fastjson, so after parsing they hold their
 * defaults and must be set by the app. The constructor builds an entry that is already selected
 * from a submitted question. The name helpers combine the template type with the chosen mode to
 * make a display label.
 */
package com.elbevik.app.sst.homework.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.elbevik.app.sst.homework.enums.TemplateType;

import java.io.Serializable;
import java.util.List;

public class ParagraphInfo implements Serializable {

    /**
     * Mode codes that the constructor compares with getAnswerModelType(): FOLLOW sets isGenDu and
     * READING sets isRead.
     */
    public final static int FOLLOW = 1;
    public final static int READING = 2;
    public final static int POSITON_LEFT = 0;             //flowlayout居左
    public final static int POSITON_CENTER = 1;           //flowlayout居中
    public final static int POSITON_RIGHT = 2;            //flowlayout居右

    private int Id;
    private int QId;
    private String QuestionName;
    private int QuestionTypeId;
    private int QuestionTemplateType;
    private int ChapterId;
    @JSONField(serialize = false, deserialize = false)
    private String chapterName;
    private List<DetailParagraph> Answers;

    @JSONField(serialize = false, deserialize = false)
    private boolean isSelected;
    @JSONField(serialize = false, deserialize = false)
    private boolean isGenDu;
    @JSONField(serialize = false, deserialize = false)
    private boolean isRead;
    private int ShowType;//跟读的选择有图还是无图 1 有图 0 无图
    @JSONField(serialize = false, deserialize = false)
    private boolean isExpend;

    public ParagraphInfo() {
    }

    /**
     * Id and QId both receive the question id, and QuestionTypeId and QuestionTemplateType both
     * receive the template type; a mode code other than 1 or 2 leaves isGenDu and isRead false, so
     * getTypeName then returns an empty string.
     */
    public ParagraphInfo(SubmitEnglishWorkQuestionInfo info) {
        setSelected(true);
        setGenDu(info.getAnswerModelType() == FOLLOW);
        setRead(info.getAnswerModelType() == READING);
        setAnswers(info.getAnswers());
        this.Id = info.getQuestionId();
        this.QId = info.getQuestionId();
        this.QuestionName = info.getQuestionName();
        this.QuestionTypeId = info.getTemplateType();
        this.QuestionTemplateType = info.getTemplateType();
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public int getQuestionTypeId() {
        return QuestionTypeId;
    }

    public void setQuestionTypeId(int questionTypeId) {
        QuestionTypeId = questionTypeId;
    }

    public List<DetailParagraph> getAnswers() {
        return Answers;
    }

    public void setAnswers(List<DetailParagraph> answers) {
        Answers = answers;
    }

    public int getChapterId() {
        return ChapterId;
    }

    public void setChapterId(int chapterId) {
        ChapterId = chapterId;
    }

    public int getQId() {
        return QId;
    }

    public void setQId(int QId) {
        this.QId = QId;
    }

    public String getQuestionName() {
        return QuestionName;
    }

    public void setQuestionName(String questionName) {
        QuestionName = questionName;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public boolean isGenDu() {
        return isGenDu;
    }

    public void setGenDu(boolean genDu) {
        isGenDu = genDu;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    public int getQuestionTemplateType() {
        return QuestionTemplateType;
    }

    public void setQuestionTemplateType(int questionTemplateType) {
        this.QuestionTemplateType = questionTemplateType;
    }
    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public int getShowType() {
        return ShowType;
    }

    public void setShowType(int showType) {
        ShowType = showType;
    }

    public boolean isExpend() {
        return isExpend;
    }

    public void setExpend(boolean expend) {
        isExpend = expend;
    }

    public boolean isWord() {
        return getQuestionTemplateType() == TemplateType.WORD.getValue();
    }

    public boolean isText() {
        return getQuestionTemplateType() == TemplateType.TEXT.getValue();
    }

    public boolean isDialogue() {
        return getQuestionTemplateType() == TemplateType.DIALOGUE.getValue();
    }
    /**
     * The template type picks the noun (单词 word, 句子 sentence, 对话 dialogue) and the mode picks the
     * verb; isGenDu is tested before isRead, so if both were true the follow-along label would
     * win. Example: a TEXT template with isRead set gives 句子朗读, and an unknown template type gives
     * an empty string.
     */
    public String getTypeName() {
        String name = "";
        if (isWord()) {
            if (isGenDu()) {
                name = "单词跟读";
            } else if (isRead()) {
                name = "单词朗读";
            }
        } else if (isText()) {
            if (isGenDu()) {
                name = "句子跟读";
            } else if (isRead()) {
                name = "句子朗读";
            }
        }else if (isDialogue()) {
            if (isGenDu()) {
                name = "对话跟读";
            } else if (isRead()) {
                name = "对话朗读";
            }
        }
        return name;
    }


    /**
     * Makes the same noun choice as getTypeName but always returns the follow-along (跟读) label,
     * whatever the mode flags say.
     */
    public String getGenDuTypeName() {
        String name = "";
        if (isWord()) {
            name = "单词跟读";
        } else if (isText()) {
            name = "句子跟读";
        }else if (isDialogue()) {
            name = "对话跟读";
        }
        return name;
    }
    /**
     * Read-aloud (朗读) counterpart that also ignores the mode flags; a template type that matches
     * none of the three yields an empty string.
     */
    public String getReadTypeName() {
        String name = "";
        if (isWord()) {
            name = "单词朗读";
        } else if (isText()) {
            name = "句子朗读";
        }else if (isDialogue()) {
            name = "对话朗读";
        }
        return name;
    }
    /**
     * True only when ShowType is 1, the with-picture option noted at the field; 0 or any other
     * value means no picture.
     */
    public boolean isShowPhoto(){
        return getShowType()==1;
    }
}
