/*
 * Thread choices that RxBus turns into RxJava schedulers for subscribing and delivery.
 */
package com.elbevik.app.sst.common.event;

/**
 * 说明：线程模式
 */

public enum ThreadMode {
    CURRENT_THREAD,
    MAIN,
    NEW_THREAD,
    IO,
    COMPUTATION,
    TRAMPOLINE,
    SINGLE
}
