/*
 * Binds a list of items to RecyclerView rows that all share one layout, and leaves it to a
 * subclass to fill each row in convert. onCreateViewHolder inflates the row and attaches the tap
 * and long-press handlers once per holder, and onBindViewHolder passes each item with its position
 * to convert. The list is kept as given, not copied, so changes to it show only after the usual
 * notify calls.
 */
package com.valdatro.zhinengjing.adapter.supportadapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 通用RecyclerView适配器: one layout for every row; convert fills a row from its item. A tap or
 * long press on a row goes to the OnItemClickListener with the row's item and position.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    private OnItemClickListener<T> mOnItemClickListener;

    public CommonAdapter(Context context, List<T> datas, int layoutId) {
        mContext = context;
        mDatas = datas;
        mLayoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T t, int position);

    @Override
    public ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Handlers are set here rather than in onBindViewHolder, so a recycled holder gets them
        // only once.
        final ViewHolder holder = ViewHolder.createViewHolder(mContext, parent, mLayoutId);
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because the holder may have moved since
                // binding; NO_POSITION means the row is leaving the adapter, and the click is
                // dropped.
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    mOnItemClickListener.onItemClick(parent, v, mDatas.get(position), position);
                }
            }
        });
        holder.getConvertView().setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    return mOnItemClickListener.onItemLongClick(parent, v, mDatas.get(position), position);
                }
                // Returning false when there is no listener leaves the long press unconsumed.
                return false;
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so onBindViewHolder is never reached with it.
        return mDatas == null ? 0 : mDatas.size();
    }

    public void setOnItemClickListener(OnItemClickListener<T> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }
}
