// Stand-in for the lanvatia (chivox) speech-scoring SDK's core types: the names of its scoring tasks; no engine here.
package com.lanvatia.core;

public enum CoreType {
    en_sent_child("en.sent.child"), en_word_child("en.word.child"), cn_sent_raw_new("cn.sent.raw"),
    en_scne_exam("en.scne.exam"), en_prtl_exam("en.prtl.exam"), en_oesy_exam("en.oesy.exam"),
    en_q3a5_exam("en.q3a5.exam"), en_strn_exam("en.strn.exam"), en_pqan_exam("en.pqan.exam"),
    en_pict_exam("en.pict.exam");

    private final String type;

    CoreType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
