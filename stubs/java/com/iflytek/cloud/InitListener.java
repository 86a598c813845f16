// Stand-in for the iFlytek speech SDK (com.iflytek.cloud): no speech engine here, written from its callers.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}
