package com.valdatro.zhinengjing.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;

/**
 * One month of the calendar: its title and a grid of its days, seven to a row from Sunday.
 */
public class MonthTimeViewHolder extends RecyclerView.ViewHolder {
    public TextView plan_time_txt_month;
    public RecyclerView plan_time_recycler_content;

    public MonthTimeViewHolder(View itemView, Context context) {
        super(itemView);
        plan_time_txt_month = (TextView) itemView.findViewById(R.id.plan_time_txt_month);
        plan_time_recycler_content = (RecyclerView) itemView.findViewById(R.id.plan_time_recycler_content);
        plan_time_recycler_content.setLayoutManager(new GridLayoutManager(context, 7));
    }
}
