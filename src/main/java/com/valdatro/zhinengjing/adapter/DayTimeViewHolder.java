/*
 * Holds the three views of one calendar day cell, looked up once at creation: the clickable
 * container, the day number and the dot marker that DayTimeAdapter shows for days with records.
 */
package com.valdatro.zhinengjing.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdatro.zhinengjing.R;

public class DayTimeViewHolder extends RecyclerView.ViewHolder {
    public RelativeLayout select_ly_day;
    public TextView select_txt_day;
    public TextView select_txt_day_pot;

    public DayTimeViewHolder(View itemView) {
        super(itemView);
        select_ly_day= ((RelativeLayout) itemView.findViewById(R.id.select_ly_day));
        select_txt_day= ((TextView) itemView.findViewById(R.id.select_txt_day));
        select_txt_day_pot= ((TextView) itemView.findViewById(R.id.select_txt_day_pot));

    }
}
