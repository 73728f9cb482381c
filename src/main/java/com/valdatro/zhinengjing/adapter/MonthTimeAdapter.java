/*
 * Builds a scrolling calendar with one row per month, each holding a nested grid driven by a new
 * DayTimeAdapter. For each month it fills a seven-column list of DayTimeEntity cells: blanks
 * before day 1, one cell per day, then blanks after the last day to finish its week. In the last
 * row, days after CalendarActivity.today are flagged 100 and today is flagged 101. The trend list
 * from setList is shared with every day adapter, and setting it rebinds all months.
 */
package com.valdatro.zhinengjing.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.DayTimeEntity;
import com.valdatro.zhinengjing.bean.MonthTimeEntity;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.view.measure.CalendarActivity;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 月历recyclerview
 */
public class MonthTimeAdapter extends RecyclerView.Adapter<MonthTimeViewHolder> {

    /**
     * Month entries in display order; the caller's list is kept by reference.
     */
    private ArrayList<MonthTimeEntity> datas;
    private Context context;
    /**
     * Passed by reference to every DayTimeAdapter built in onBindViewHolder.
     */
    private List<ProgressDescBean> tendencyList = new ArrayList<>();

    public MonthTimeAdapter(ArrayList<MonthTimeEntity> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public void setList(List<ProgressDescBean> list){
        this.tendencyList=list;
        notifyDataSetChanged();
    }

    @Override
    public MonthTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_timeplan, parent, false);
        return new MonthTimeViewHolder(v, context);
    }

    @Override
    public void onBindViewHolder(MonthTimeViewHolder holder, int position) {
        MonthTimeEntity monthTimeEntity = datas.get(position);
        holder.plan_time_txt_month.setText(monthTimeEntity.getYear() + "年" + monthTimeEntity.getMonth() + "月");
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, monthTimeEntity.getYear());
        calendar.set(Calendar.MONTH, monthTimeEntity.getMonth() - 1);
        calendar.set(Calendar.DATE, 1);  //把日期设置为当月第一天
        // DAY_OF_WEEK counts Sunday as 1, so a month starting on Wednesday (4) gets 3 leading
        // cells with day 0 and each week starts on Sunday.
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        //这里给Recyclerview的Item Setp1当前月一日前空出几格
        ArrayList<DayTimeEntity> days = new ArrayList<>();
        for (int i = 0; i < dayOfWeek - 1; i++) {
            DayTimeEntity dayTimeEntity = new DayTimeEntity(0, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position);
            days.add(dayTimeEntity);
        }
        // From the first of the month, going forward one month and back one day lands on the last
        // day, such as 31 for March or 28 or 29 for February.
        calendar.add(Calendar.MONTH, 1);    //加一个月
        calendar.add(Calendar.DATE, -1);    //过渡到上一个月，即获取本月最后一天
        /**
         * Step2 添加本月数据
         */
        for (int i = 1; i <= calendar.get(Calendar.DATE); i++) {
            // Only the last month row is compared against today, and only by day number, so that
            // row must be the month that CalendarActivity.today belongs to.
            if(position==(datas.size()-1)){
               if(i>CalendarActivity.today){
                   DayTimeEntity dayTimeEntity = new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position,100);
                   days.add(dayTimeEntity);
               }else if(i==CalendarActivity.today){
                   DayTimeEntity dayTimeEntity = new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position,101);
                   days.add(dayTimeEntity);
               }else {
                   DayTimeEntity dayTimeEntity = new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position);
                   days.add(dayTimeEntity);
               }
            }else {
                DayTimeEntity dayTimeEntity = new DayTimeEntity(i, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position);
                days.add(dayTimeEntity);
            }
        }
        /**
         * Step3: Recyclerview的Item Setp3:把不形成周的日期以空格补齐
         */
        //把此Calendar设置回本月
        calendar.set(Calendar.YEAR, monthTimeEntity.getYear());
        calendar.set(Calendar.MONTH, monthTimeEntity.getMonth() - 1);
        // The last day's weekday gives 7 minus DAY_OF_WEEK trailing cells with day -1: a month
        // ending on Thursday (5) gets 2, and one ending on Saturday (7) gets none.
        calendar.set(Calendar.DATE, calendar.getActualMaximum(Calendar.DATE));//得到本月最大天数
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        for (int i = dayOfWeek; i < 7; i++) {
            DayTimeEntity dayTimeEntity = new DayTimeEntity(-1, monthTimeEntity.getMonth(), monthTimeEntity.getYear(), position);
            days.add(dayTimeEntity);
        }

        // A new day adapter is built on every bind, so a recycled month row always shows its own
        // month's cells.
        DayTimeAdapter adapter = new DayTimeAdapter(days, context,tendencyList);
        holder.plan_time_recycler_content.setAdapter(adapter);
    }

    @Override
    public int getItemCount() {
        // Null month data yields an empty calendar.
        int ret = 0;
        if (datas != null) {
            ret = datas.size();
        }
        return ret;
    }
}
