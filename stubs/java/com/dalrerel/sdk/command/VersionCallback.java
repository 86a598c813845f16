// Stand-in for the bong bracelet SDK's firmware version callback.
package com.dalrerel.sdk.command;

import com.dalrerel.sdk.ResultCallback;

public interface VersionCallback extends ResultCallback {

    void onReadVersion(String version);
}
