package com.elbevik.app.sst.homework.model;

import com.elbevik.app.sst.homework.voice.engine.EngineType;

import java.io.Serializable;

public class WorkVoiceSDK implements Serializable {

    /**
     * VoiceSDK : 2
     */
    private int VoiceSDK;

    public int getVoiceSDK() {
        return VoiceSDK;
    }

    public void setVoiceSDK(int voiceSDK) {
        VoiceSDK = voiceSDK;
    }

    public boolean isChiSheng(){
        return getVoiceSDK() == 1;
    }

    public boolean isShengTong(){
        return getVoiceSDK() == 2;
    }

    /**
     * 2 maps to SKEGN and 1 maps to LANVATIA. Any other value, including the default 0, also gives
     * SKEGN.
     */
    public EngineType getEngineEnumType() {
        return isShengTong() ? EngineType.SKEGN : isChiSheng() ? EngineType.LANVATIA : EngineType.SKEGN;
    }
}
