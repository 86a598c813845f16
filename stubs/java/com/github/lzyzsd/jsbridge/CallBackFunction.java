// Stand-in for JsBridge (com.github.lzyzsd.jsbridge): receives the other side's answer to a bridge call.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
