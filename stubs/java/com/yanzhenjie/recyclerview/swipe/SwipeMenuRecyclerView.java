package com.yanzhenjie.recyclerview.swipe;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Stands for recyclerview-swipe 1.0.x's SwipeMenuRecyclerView (replacement, not the library): a
 * RecyclerView whose rows (built by a SwipeMenuAdapter) open menus by a sideways swipe. The creator
 * and the listener may be set before or after the adapter; rows read them as they are built and
 * tapped. At most one row is open: touching another row closes it.
 */
public class SwipeMenuRecyclerView extends RecyclerView {

    /** The menu on the left, opened by a swipe to the right. */
    public static final int LEFT_DIRECTION = 1;
    /** The menu on the right, opened by a swipe to the left. */
    public static final int RIGHT_DIRECTION = -1;

    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private SwipeMenuLayout openLayout;

    public SwipeMenuRecyclerView(Context context) {
        super(context);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeMenuRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setSwipeMenuCreator(SwipeMenuCreator swipeMenuCreator) {
        this.swipeMenuCreator = swipeMenuCreator;
    }

    public SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    public OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    void onMenuOpened(SwipeMenuLayout layout) {
        if (openLayout != null && openLayout != layout) {
            openLayout.smoothCloseMenu();
        }
        openLayout = layout;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN && openLayout != null && openLayout.isMenuOpen()) {
            if (findChildViewUnder(e.getX(), e.getY()) != openLayout) {
                openLayout.smoothCloseMenu();
            }
        }
        return super.onInterceptTouchEvent(e);
    }
}
