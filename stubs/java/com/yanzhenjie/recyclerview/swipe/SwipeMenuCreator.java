package com.yanzhenjie.recyclerview.swipe;

/**
 * Stands for recyclerview-swipe 1.0.x's SwipeMenuCreator (replacement, not the library): fills the
 * left and right menus of the rows of one view type.
 */
public interface SwipeMenuCreator {

    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
