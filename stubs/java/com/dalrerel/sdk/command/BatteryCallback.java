// Stand-in for the bong bracelet SDK's battery reading callback.
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

public interface BatteryCallback extends ResultCallback {

    void onReadBatter(int remain);
}
