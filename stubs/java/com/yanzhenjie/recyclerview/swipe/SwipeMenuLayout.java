package com.yanzhenjie.recyclerview.swipe;

import android.animation.ValueAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * Stands for recyclerview-swipe 1.0.x's SwipeMenuLayout (replacement, not the library): one row,
 * its content with the left menu laid out before it and the right menu after it. Dragging sideways
 * scrolls the row; on release it opens the menu when more than half of it shows, else closes. A
 * tap on the content of an open row closes it. A tap on a menu item reports the row's adapter
 * position, the item's index and the side to the recycler view's listener.
 */
public class SwipeMenuLayout extends ViewGroup implements Closeable {

    private static final int DURATION = 200;

    private final SwipeMenuRecyclerView recyclerView;
    private final View content;
    private final LinearLayout leftMenu;
    private final LinearLayout rightMenu;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;
    private boolean closeOnUp;
    private ValueAnimator animator;

    SwipeMenuLayout(SwipeMenuRecyclerView recyclerView, View content, SwipeMenu left, SwipeMenu right) {
        super(recyclerView.getContext());
        this.recyclerView = recyclerView;
        this.content = content;
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = content.getLayoutParams();
        int height = contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height;
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, height));
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        leftMenu = buildMenu(left);
        rightMenu = buildMenu(right);
        addView(leftMenu);
        addView(rightMenu);
    }

    private LinearLayout buildMenu(final SwipeMenu menu) {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.HORIZONTAL);
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView view = new TextView(getContext());
            view.setGravity(Gravity.CENTER);
            view.setBackground(item.getBackground());
            view.setText(item.getText());
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTextSize());
            view.setTextColor(item.getTextColor());
            final int menuPosition = i;
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
                    if (listener != null) {
                        listener.onItemClick(SwipeMenuLayout.this, recyclerView.getChildAdapterPosition(SwipeMenuLayout.this),
                                menuPosition, menu.getDirection());
                    }
                }
            });
            layout.addView(view, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
        return layout;
    }

    public View getContentView() {
        return content;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int width = resolveSize(content.getMeasuredWidth(), widthMeasureSpec);
        int height = content.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenu.measure(menuWidth, menuHeight);
        rightMenu.measure(menuWidth, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        content.layout(0, 0, width, height);
        leftMenu.layout(-leftMenu.getMeasuredWidth(), 0, 0, height);
        rightMenu.layout(width, 0, width + rightMenu.getMeasuredWidth(), height);
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (animator != null) {
                    animator.cancel();
                }
                // A touch on the content of an open row closes the row instead of reaching the content.
                float x = ev.getX() + getScrollX();
                closeOnUp = isMenuOpen() && x >= 0 && x < getWidth();
                return closeOnUp;
            case MotionEvent.ACTION_MOVE:
                return startDragIfSideways(ev);
            default:
                return false;
        }
    }

    private boolean startDragIfSideways(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        if (!dragging && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)
                && (leftMenu.getChildCount() > 0 || rightMenu.getChildCount() > 0)) {
            dragging = true;
            lastX = ev.getX();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (startDragIfSideways(ev)) {
                    closeOnUp = false;
                    scrollTo(clamp(getScrollX() - Math.round(ev.getX() - lastX)), 0);
                    lastX = ev.getX();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    settle();
                } else if (closeOnUp) {
                    smoothCloseMenu();
                }
                closeOnUp = false;
                return true;
            default:
                return true;
        }
    }

    private int clamp(int scrollX) {
        return Math.max(-leftMenu.getMeasuredWidth(), Math.min(rightMenu.getMeasuredWidth(), scrollX));
    }

    /**
     * On release this stub looks only at how far the row is scrolled: past half of a menu's width
     * it opens, otherwise it closes. Fling speed plays no part here, unlike the library, which
     * also opens or closes a row on a fast swipe.
     */
    private void settle() {
        int scrollX = getScrollX();
        if (scrollX > 0 && scrollX > rightMenu.getMeasuredWidth() / 2) {
            smoothScrollTo(rightMenu.getMeasuredWidth());
        } else if (scrollX < 0 && -scrollX > leftMenu.getMeasuredWidth() / 2) {
            smoothScrollTo(-leftMenu.getMeasuredWidth());
        } else {
            smoothCloseMenu();
        }
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    void closeMenuNow() {
        if (animator != null) {
            animator.cancel();
        }
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (target != 0) {
            recyclerView.onMenuOpened(this);
        }
        animator = ValueAnimator.ofInt(getScrollX(), target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
