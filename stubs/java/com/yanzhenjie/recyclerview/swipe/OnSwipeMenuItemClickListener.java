package com.yanzhenjie.recyclerview.swipe;

/**
 * Stands for recyclerview-swipe 1.0.x's OnSwipeMenuItemClickListener (replacement, not the
 * library): told which menu item of which row was tapped, and on which side
 * (SwipeMenuRecyclerView.LEFT_DIRECTION or RIGHT_DIRECTION).
 */
public interface OnSwipeMenuItemClickListener {

    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
