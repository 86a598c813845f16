/*
 * Bundles one payload of three parts: a list of Notice items, one KaoqingObject, and a list of
 * IndexPageLeave groups that each hold HomeLeave records. Values are only stored and returned, and
 * the getters hand back the same list objects, so edits made through them change this instance.
 */
package com.elbevik.app.sst.module.frame.model;

import java.io.Serializable;
import java.util.List;

/**
 * APP首页快速信息
 */
public class AppIndexPageFastMessage implements Serializable {

    //通知
    private List<Notice> NoteObject;

    private com.elbevik.app.sst.module.frame.model.KaoqingObject KaoqingObject;

    private List<IndexPageLeave> LeavelObject;

    public List<Notice> getNoteObject() {
        return NoteObject;
    }

    public void setNoteObject(List<Notice> value) {
        this.NoteObject = value;
    }

    public com.elbevik.app.sst.module.frame.model.KaoqingObject getKaoqingObject() {
        return KaoqingObject;
    }

    public void setKaoqingObject(com.elbevik.app.sst.module.frame.model.KaoqingObject value) {
        this.KaoqingObject = value;
    }

    public List<IndexPageLeave> getLeavelObject() {
        return LeavelObject;
    }

    public void setLeavelObject(List<IndexPageLeave> value) {
        this.LeavelObject =value;
    }
}
