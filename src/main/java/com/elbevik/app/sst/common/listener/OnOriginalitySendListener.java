/*
 * Callback interface reporting one selected integer position.
 */
package com.elbevik.app.sst.common.listener;

public interface OnOriginalitySendListener {
    void onSelect(int position);
}
