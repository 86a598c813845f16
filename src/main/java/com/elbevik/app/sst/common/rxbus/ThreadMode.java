/*
 * Lists seven named thread modes, with no behaviour attached to the constants here.
 */
package com.elbevik.app.sst.common.rxbus;

public enum ThreadMode {
    CURRENT_THREAD,
    MAIN,
    NEW_THREAD,
    IO,
    COMPUTATION,
    TRAMPOLINE,
    SINGLE,
}
