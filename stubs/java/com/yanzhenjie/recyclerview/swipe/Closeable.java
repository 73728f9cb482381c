package com.yanzhenjie.recyclerview.swipe;

/**
 * Stands for recyclerview-swipe 1.0.x's Closeable (replacement, not the library): a row whose open
 * swipe menu can be closed.
 */
public interface Closeable {

    void smoothCloseMenu();
}
