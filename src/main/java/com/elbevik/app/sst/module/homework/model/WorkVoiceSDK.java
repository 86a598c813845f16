/*
 * Wraps an integer engine code and maps it to an EngineEnum value.
 */
package com.elbevik.app.sst.module.homework.model;

import com.elbevik.app.sst.common.util.voxengine.EngineEnum;

import java.io.Serializable;

public class WorkVoiceSDK implements Serializable {
    private int VoiceSDK;

    public int getVoiceSDK() {
        return VoiceSDK;
    }

    public void setVoiceSDK(int voiceSDK) {
        VoiceSDK = voiceSDK;
    }

    public boolean isChiSheng() {
        return getVoiceSDK() == 1;
    }

    public boolean isShengTong() {
        return getVoiceSDK() == 2;
    }

    /**
     * Code 2 gives SKEGN and code 1 gives LANVATIA. Any other value, including the default 0,
     * falls back to SKEGN.
     */
    public EngineEnum getEngineEnumType() {
        return isShengTong() ? EngineEnum.SKEGN :isChiSheng()?EngineEnum.LANVATIA: EngineEnum.SKEGN;
    }

}
