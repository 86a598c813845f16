package com.elbevik.app.sst.common.widget.recordanimview;

/**
 * recording gets the remaining milliseconds each tick; endRecording gets remaining milliseconds on
 * a tap-stop, or 0.
 */
public interface RecordListener {
    /**
     * 录制中
     *
     * @param leftTime 剩余时间
     */
    void recording(long leftTime);

    /**
     * 结束录制
     */
    void endRecording(long useTime);

    /**
     * 开始录音
     */
    void startRecord();
}
