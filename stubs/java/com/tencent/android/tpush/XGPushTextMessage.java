// Stand-in for XG push (com.tencent.android.tpush): no push server here, written from its callers.
package com.tencent.android.tpush;

/** One push event, as a caller builds it to hand to an XGPushBaseReceiver. */
public class XGPushTextMessage {

    private final String customContent;

    public XGPushTextMessage(String customContent) {
        this.customContent = customContent;
    }

    public String getCustomContent() {
        return customContent;
    }
}
