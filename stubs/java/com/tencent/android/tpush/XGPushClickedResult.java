// Stand-in for XG push (com.tencent.android.tpush): no push server here, written from its callers.
package com.tencent.android.tpush;

/** One push event, as a caller builds it to hand to an XGPushBaseReceiver. */
public class XGPushClickedResult {

    private final String customContent;
    private final long actionType;

    public XGPushClickedResult(String customContent, long actionType) {
        this.customContent = customContent;
        this.actionType = actionType;
    }

    public String getCustomContent() {
        return customContent;
    }

    public long getActionType() {
        return actionType;
    }
}
