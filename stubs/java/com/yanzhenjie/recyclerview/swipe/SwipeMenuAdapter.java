package com.yanzhenjie.recyclerview.swipe;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Stands for recyclerview-swipe 1.0.x's SwipeMenuAdapter (replacement, not the library). Builds each
 * row from onCreateContentView; when the SwipeMenuRecyclerView's creator gives that view type a
 * menu, the row is wrapped in a SwipeMenuLayout that swipes to show it. onCompatCreateViewHolder
 * gets the view that becomes the row. A rebound row starts closed.
 */
public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public final VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = onCreateContentView(parent, viewType);
        if (parent instanceof SwipeMenuRecyclerView) {
            SwipeMenuRecyclerView recyclerView = (SwipeMenuRecyclerView) parent;
            SwipeMenuCreator creator = recyclerView.getSwipeMenuCreator();
            if (creator != null) {
                SwipeMenu left = new SwipeMenu(SwipeMenuRecyclerView.LEFT_DIRECTION);
                SwipeMenu right = new SwipeMenu(SwipeMenuRecyclerView.RIGHT_DIRECTION);
                creator.onCreateMenu(left, right, viewType);
                if (left.hasMenuItems() || right.hasMenuItems()) {
                    view = new SwipeMenuLayout(recyclerView, view, left, right);
                }
            }
        }
        return onCompatCreateViewHolder(view, viewType);
    }

    @Override
    public void onBindViewHolder(VH holder, int position, List<Object> payloads) {
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenuNow();
        }
        super.onBindViewHolder(holder, position, payloads);
    }
}
