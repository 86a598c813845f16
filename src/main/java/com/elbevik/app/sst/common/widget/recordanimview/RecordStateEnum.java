package com.elbevik.app.sst.common.widget.recordanimview;

/**
 * Whether RecordAnimView's recording runs or is paused.
 */
public enum RecordStateEnum {
    START(1), PAUSE(0);

    private final int value;

    RecordStateEnum(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
