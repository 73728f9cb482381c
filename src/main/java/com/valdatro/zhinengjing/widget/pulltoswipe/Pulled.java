/*
 * Declares two no-argument boolean checks, one per pull direction, which each implementer answers
 * for itself.
 */
package com.valdatro.zhinengjing.widget.pulltoswipe;

/**
 * 判断控件当前是否可以下拉或上拉。
 *
 */
public interface Pulled {
    boolean canPullDown();
    boolean canPullUp();
}
