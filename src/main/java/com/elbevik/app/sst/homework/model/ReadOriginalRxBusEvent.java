package com.elbevik.app.sst.homework.model;

import java.util.List;

/**
 * Posted to a read page: the engine's result (null when recording starts) with the page's sources.
 */
public class ReadOriginalRxBusEvent {
    private LanvaTiaResultInfo lanvaTiaResultInfo;
    private List<AnswerSourceInfo> content;
    private int index;

    public ReadOriginalRxBusEvent(LanvaTiaResultInfo lanvaTiaResultInfo, List<AnswerSourceInfo> content) {
        this.lanvaTiaResultInfo = lanvaTiaResultInfo;
        this.content = content;
    }

    public LanvaTiaResultInfo getLanvaTiaResultInfo() {
        return lanvaTiaResultInfo;
    }

    public List<AnswerSourceInfo> getContent() {
        return content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
