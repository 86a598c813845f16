// Stand-in for XG push (com.tencent.android.tpush): no push server here, written from its callers.
package com.tencent.android.tpush;

/** The outcome of a registration; no push server makes one here. */
public class XGPushRegisterResult {
}
