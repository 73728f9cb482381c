/*
 * Binds calendar day cells for a date-range picker whose selection lives in the static
 * CalendarActivity.startDay and stopDay objects. A click moves that shared state through three
 * phases: no start (start year 0), a start without a stop (stop fields set to -1), and a complete
 * range. After each click it posts an UpdataCalendar event over EventBus so that subscribers can
 * redraw. Binding reads the same shared state to paint each cell as a single pick, range start,
 * range end, inside the range or plain. It adds a dot marker when a ProgressDescBean in
 * tendencyList falls on that day.
 */
package com.valdatro.zhinengjing.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valdatro.zhinengjing.R;
import com.valdatro.zhinengjing.bean.DayTimeEntity;
import com.valdatro.zhinengjing.bean.ProgressDescBean;
import com.valdatro.zhinengjing.bean.UpdataCalendar;
import com.valdatro.zhinengjing.utils.DateTimeUtils;
import com.valdatro.zhinengjing.utils.DisplayUtils;
import com.valdatro.zhinengjing.utils.LogUtils;
import com.valdatro.zhinengjing.view.measure.CalendarActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DayTimeAdapter extends RecyclerView.Adapter<DayTimeViewHolder> {

    /**
     * Cells for one grid; days of 0 or -1 are filler cells, and monthPosition orders months so
     * that a range can span several of them.
     */
    private ArrayList<DayTimeEntity> days;
    private Context context;
    /**
     * Records whose date, a numeric timestamp held as text, decides which days show the dot.
     */
    private List<ProgressDescBean> tendencyList = new ArrayList<>();

    /**
     * The lists are kept by reference, so changes callers make to them show on the next bind.
     */
    public DayTimeAdapter(ArrayList<DayTimeEntity> days, Context context, List<ProgressDescBean> tendencyList) {
        this.days = days;
        this.context = context;
        this.tendencyList = tendencyList;
    }

    @Override
    public DayTimeViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflated against the parent without attaching it, so the RecyclerView adds the view
        // itself and the layout params from the XML apply.
        View v = LayoutInflater.from(context).inflate(R.layout.item_recycler_selectday, parent, false);

        return new DayTimeViewHolder(v);
    }

    @Override
    public void onBindViewHolder(DayTimeViewHolder holder, final int position) {
        final DayTimeEntity dayTimeEntity = days.get(position);

        // Day 0 or -1 marks a cell with no day in it. Such a cell is disabled and shows no number
        // or marker.
        holder.select_txt_day_pot.setVisibility(View.GONE);
        if (dayTimeEntity.getDay() == 0 || dayTimeEntity.getDay() == -1) {
            holder.select_ly_day.setEnabled(false);
            holder.select_txt_day.setText("");

        } else {
            // Status 100 cells are grey and cannot be clicked; 101 and any other status stay
            // clickable, and their text color is settled in the highlight pass further down.
            if (dayTimeEntity.getStatus() == 100) {
                holder.select_txt_day.setText(dayTimeEntity.getDay() + "");
                holder.select_ly_day.setEnabled(false);
                holder.select_txt_day.setTextColor(Color.parseColor("#cccccc"));
            } else if (dayTimeEntity.getStatus() == 101) {
                holder.select_txt_day.setText(dayTimeEntity.getDay() + "");
                holder.select_ly_day.setEnabled(true);
            } else {
                holder.select_txt_day.setText(dayTimeEntity.getDay() + "");
                holder.select_ly_day.setEnabled(true);
            }
            // Builds the cell date as year-MM-dd with zero padding, e.g. month 3 and day 7 give
            // year-03-07, so that it compares as a string with the yyyy-MM-dd form of each record.
            String date2 = dayTimeEntity.getYear() + "-" + ((dayTimeEntity.getMonth() < 10) ? ("0" + dayTimeEntity.getMonth()) : (dayTimeEntity.getMonth())) + "-" + ((dayTimeEntity.getDay() < 10) ? ("0" + dayTimeEntity.getDay()) : (dayTimeEntity.getDay()));

            // The loop does not stop at a match; a day matched by several records just sets the
            // dot visible again, and no match leaves it hidden from the reset above.
            for (int i = 0; i < tendencyList.size(); i++) {
                String date = DateTimeUtils.formatDateTime(Long.valueOf(tendencyList.get(i).getDate()), "yyyy-MM-dd");
                if (date.equals(date2)) {
                    holder.select_txt_day_pot.setVisibility(View.VISIBLE);
                }
                // Logs the cell date once for every record checked.
                LogUtils.getInstance().info("时间==========" + date2);
            }
        }

        holder.select_ly_day.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Start year 0 means nothing is picked yet: the clicked day becomes the start and
                // every stop field is cleared to -1, the marker the next branch tests.
                if (CalendarActivity.startDay.getYear() == 0) {
                    CalendarActivity.startDay.setDay(dayTimeEntity.getDay());
                    CalendarActivity.startDay.setMonth(dayTimeEntity.getMonth());
                    CalendarActivity.startDay.setYear(dayTimeEntity.getYear());
                    CalendarActivity.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                    CalendarActivity.startDay.setDayPosition(position);
                    CalendarActivity.stopDay.setDay(-1);
                    CalendarActivity.stopDay.setMonth(-1);
                    CalendarActivity.stopDay.setYear(-1);
                    CalendarActivity.stopDay.setMonthPosition(-1);
                    CalendarActivity.stopDay.setDayPosition(-1);
                } else if (CalendarActivity.startDay.getYear() > 0 && CalendarActivity.stopDay.getYear() == -1) {
                    // With a start but no stop, the click is compared by year, then month, then
                    // day: a later or equal day becomes the stop, and an earlier one replaces the
                    // start. E.g. a start on day 10 and a click on day 8 of the same month restart
                    // the selection at day 8.
                    if (dayTimeEntity.getYear() > CalendarActivity.startDay.getYear()) {
                        //大于改年份 选择后的日期时 为结束日期
                        CalendarActivity.stopDay.setDay(dayTimeEntity.getDay());
                        CalendarActivity.stopDay.setMonth(dayTimeEntity.getMonth());
                        CalendarActivity.stopDay.setYear(dayTimeEntity.getYear());
                        CalendarActivity.stopDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                        CalendarActivity.stopDay.setDayPosition(position);
                    } else if (dayTimeEntity.getYear() == CalendarActivity.startDay.getYear()) {
                        //同一年 比月份
                        if (dayTimeEntity.getMonth() > CalendarActivity.startDay.getMonth()) {
                            //大于改月份 选择后的日期时 为结束日期
                            CalendarActivity.stopDay.setDay(dayTimeEntity.getDay());
                            CalendarActivity.stopDay.setMonth(dayTimeEntity.getMonth());
                            CalendarActivity.stopDay.setYear(dayTimeEntity.getYear());
                            CalendarActivity.stopDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                            CalendarActivity.stopDay.setDayPosition(position);
                        } else if (dayTimeEntity.getMonth() == CalendarActivity.startDay.getMonth()) {
                            //同一月份 选择后的日期 在之后 为结束日期 
                            if (dayTimeEntity.getDay() >= CalendarActivity.startDay.getDay()) {

                                // Equal days are accepted here, so clicking the start again makes
                                // a one-day range whose start and stop are the same cell.
                                CalendarActivity.stopDay.setDay(dayTimeEntity.getDay());
                                CalendarActivity.stopDay.setMonth(dayTimeEntity.getMonth());
                                CalendarActivity.stopDay.setYear(dayTimeEntity.getYear());
                                CalendarActivity.stopDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                                CalendarActivity.stopDay.setDayPosition(position);
                            } else {
                                // 选择前面的时候  重置点击日期
                                CalendarActivity.startDay.setDay(dayTimeEntity.getDay());
                                CalendarActivity.startDay.setMonth(dayTimeEntity.getMonth());
                                CalendarActivity.startDay.setYear(dayTimeEntity.getYear());
                                CalendarActivity.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                                CalendarActivity.startDay.setDayPosition(position);
                                CalendarActivity.stopDay.setDay(-1);
                                CalendarActivity.stopDay.setMonth(-1);
                                CalendarActivity.stopDay.setYear(-1);
                                CalendarActivity.stopDay.setMonthPosition(-1);
                                CalendarActivity.stopDay.setDayPosition(-1);
                            }
                        } else {
                            //小于改月份 选择前面的时候  重置点击日期
                            CalendarActivity.startDay.setDay(dayTimeEntity.getDay());
                            CalendarActivity.startDay.setMonth(dayTimeEntity.getMonth());
                            CalendarActivity.startDay.setYear(dayTimeEntity.getYear());
                            CalendarActivity.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                            CalendarActivity.startDay.setDayPosition(position);
                            CalendarActivity.stopDay.setDay(-1);
                            CalendarActivity.stopDay.setMonth(-1);
                            CalendarActivity.stopDay.setYear(-1);
                            CalendarActivity.stopDay.setMonthPosition(-1);
                            CalendarActivity.stopDay.setDayPosition(-1);
                        }

                    } else {
                        //小于该年份 选择前面的时候  重置点击日期
                        CalendarActivity.startDay.setDay(dayTimeEntity.getDay());
                        CalendarActivity.startDay.setMonth(dayTimeEntity.getMonth());
                        CalendarActivity.startDay.setYear(dayTimeEntity.getYear());
                        CalendarActivity.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                        CalendarActivity.startDay.setDayPosition(position);
                        CalendarActivity.stopDay.setDay(-1);
                        CalendarActivity.stopDay.setMonth(-1);
                        CalendarActivity.stopDay.setYear(-1);
                        CalendarActivity.stopDay.setMonthPosition(-1);
                        CalendarActivity.stopDay.setDayPosition(-1);
                    }

                } else if (CalendarActivity.startDay.getYear() > 0 && CalendarActivity.startDay.getYear() > 1) {
                    //前两天都已经点击，此时重置
                    CalendarActivity.startDay.setDay(dayTimeEntity.getDay());
                    // Reached when a start exists and the stop year is not -1, so a range is
                    // complete; the click throws it away and begins a new selection from this day.
                    CalendarActivity.startDay.setMonth(dayTimeEntity.getMonth());
                    CalendarActivity.startDay.setYear(dayTimeEntity.getYear());
                    CalendarActivity.startDay.setMonthPosition(dayTimeEntity.getMonthPosition());
                    CalendarActivity.startDay.setDayPosition(position);
                    CalendarActivity.stopDay.setDay(-1);
                    CalendarActivity.stopDay.setMonth(-1);
                    CalendarActivity.stopDay.setYear(-1);
                    CalendarActivity.stopDay.setMonthPosition(-1);
                    CalendarActivity.stopDay.setDayPosition(-1);
                }
                // Posted after every click, even one that changes nothing, so subscribers can
                // re-render the cells from the updated shared state.
                EventBus.getDefault().post(new UpdataCalendar());
            }
        });
        // The same params object is reused below, so a picked cell can shrink to a 40dp circle and
        // every other cell goes back to full width.
        ViewGroup.LayoutParams lp = holder.select_ly_day.getLayoutParams();
        // A rebound cell starts as the layout has it: no background, full width, the plain dot.
        holder.select_ly_day.setBackgroundResource(0);
        holder.select_txt_day_pot.setBackgroundResource(R.drawable.calender_pot);
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.select_ly_day.setLayoutParams(lp);

        // Branch order matters: a one-day range where start and stop are both this cell is tested
        // first, then a start with no stop; both are drawn as a 40dp circle. Only after these do a
        // start or a stop cell get the range-end backgrounds.
        if (CalendarActivity.startDay.getYear() == dayTimeEntity.getYear()
                && CalendarActivity.startDay.getMonth() == dayTimeEntity.getMonth()
                && CalendarActivity.startDay.getDay() == dayTimeEntity.getDay()
                && CalendarActivity.stopDay.getYear() == dayTimeEntity.getYear()
                && CalendarActivity.stopDay.getMonth() == dayTimeEntity.getMonth()
                && CalendarActivity.stopDay.getDay() == dayTimeEntity.getDay()) {

            holder.select_ly_day.setBackgroundResource(R.drawable.calender_pot);
            holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
            holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
            lp.width = DisplayUtils.dip2px(context, 40);
            holder.select_ly_day.setLayoutParams(lp);
        } else if (CalendarActivity.startDay.getYear() == dayTimeEntity.getYear()
                && CalendarActivity.startDay.getMonth() == dayTimeEntity.getMonth()
                && CalendarActivity.startDay.getDay() == dayTimeEntity.getDay()
                && CalendarActivity.stopDay.getDay() == -1) {
            //判断 开始日期 是否没有 结束日期 改变显示圆形背景
            holder.select_ly_day.setBackgroundResource(R.drawable.calender_pot);
            holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
            holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
            lp.width = DisplayUtils.dip2px(context, 40);
            holder.select_ly_day.setLayoutParams(lp);

        } else if (CalendarActivity.startDay.getYear() == dayTimeEntity.getYear()
                && CalendarActivity.startDay.getMonth() == dayTimeEntity.getMonth()
                && CalendarActivity.startDay.getDay() == dayTimeEntity.getDay()) {

            // The start of a longer range keeps full width and uses bg_time_start instead of the
            // circle.
            holder.select_ly_day.setBackgroundResource(R.drawable.bg_time_start);
            holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
            holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);

        } else if (CalendarActivity.stopDay.getYear() == dayTimeEntity.getYear()
                && CalendarActivity.stopDay.getMonth() == dayTimeEntity.getMonth()
                && CalendarActivity.stopDay.getDay() == dayTimeEntity.getDay()) {

            holder.select_ly_day.setBackgroundResource(R.drawable.bg_time_stop);
            holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
            holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);


        } else if (dayTimeEntity.getMonthPosition() >= CalendarActivity.startDay.getMonthPosition() && dayTimeEntity.getMonthPosition() <= CalendarActivity.stopDay.getMonthPosition()) {

            // A cell is only a candidate when its monthPosition lies between the start and stop
            // months; while no stop is picked, the stop monthPosition is -1, so no non-negative
            // position passes.
            if (dayTimeEntity.getMonthPosition() == CalendarActivity.startDay.getMonthPosition()
                    && dayTimeEntity.getMonthPosition() == CalendarActivity.stopDay.getMonthPosition()) {
                //该月起始和结束月相同  探讨点击日期天数前后选中
                if (dayTimeEntity.getDay() > CalendarActivity.startDay.getDay()
                        && dayTimeEntity.getDay() < CalendarActivity.stopDay.getDay()) {

                    // Within one month only days strictly between start and stop are filled; the
                    // start and stop cells themselves were handled by the earlier branches.
                    holder.select_ly_day.setBackgroundResource(R.color.color_status_bar);
                    holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
                    holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
                } else {
                    // Days outside the range get their text color reset, grey for status 100,
                    // because a recycled cell may still carry white text.
                    if (dayTimeEntity.getStatus() == 100) {
                        holder.select_txt_day.setTextColor(Color.parseColor("#cccccc"));
                    } else {

                        holder.select_txt_day.setTextColor(Color.parseColor("#242424"));
                    }

                }

            } else if (CalendarActivity.startDay.getMonthPosition() != CalendarActivity.stopDay.getMonthPosition()) {
                //该月份起始月和结束月不相同  1.月份=起始月 选中日期大于起始日期 选中
                if (dayTimeEntity.getMonthPosition() == CalendarActivity.startDay.getMonthPosition()
                        && dayTimeEntity.getDay() > CalendarActivity.startDay.getDay()) {

                    // Across months, four cases fill a cell: after the start day in the start
                    // month, before the stop day in the stop month, any day of a month strictly
                    // between, and day -1 fillers in the start month. E.g. a start on day 28 and a
                    // stop on day 3 of the next month fill day 29 onward and days 1 and 2.
                    holder.select_ly_day.setBackgroundResource(R.color.color_status_bar);
                    holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
                    holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
                } else if (dayTimeEntity.getMonthPosition() == CalendarActivity.stopDay.getMonthPosition()
                        && dayTimeEntity.getDay() < CalendarActivity.stopDay.getDay() && dayTimeEntity.getDay() != -1) {
                    //2.月份=结束月 选中日期小于结束日期 &&日期不为-1 选中
                    holder.select_ly_day.setBackgroundResource(R.color.color_status_bar);
                    holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
                    holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
                } else if (dayTimeEntity.getMonthPosition() != CalendarActivity.startDay.getMonthPosition()
                        && dayTimeEntity.getMonthPosition() != CalendarActivity.stopDay.getMonthPosition()) {
                    //3. 月份 不等于起始月份 不等于结束月份 选中
                    holder.select_ly_day.setBackgroundResource(R.color.color_status_bar);
                    holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
                    holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
                } else if (dayTimeEntity.getMonthPosition() == CalendarActivity.startDay.getMonthPosition()
                        && dayTimeEntity.getDay() == -1) {
                    //4. 月等于开始月 & 日期为-1 选中
                    holder.select_ly_day.setBackgroundResource(R.color.color_status_bar);
                    holder.select_txt_day.setTextColor(Color.parseColor("#ffffff"));
                    holder.select_txt_day_pot.setBackgroundResource(R.drawable.white_pot);
                } else {
                    if (dayTimeEntity.getStatus() == 100) {
                        holder.select_txt_day.setTextColor(Color.parseColor("#cccccc"));
                    } else {
                        holder.select_txt_day.setTextColor(Color.parseColor("#242424"));
                    }

                }
            }

        } else {
            // Cells matching no case get plain text color; no background is set because the reset
            // before the branches already cleared it.
            if (dayTimeEntity.getStatus() == 100) {
                holder.select_txt_day.setTextColor(Color.parseColor("#cccccc"));
            } else {

                holder.select_txt_day.setTextColor(Color.parseColor("#242424"));
            }

        }
    }

    @Override
    public int getItemCount() {

        // A null day list gives zero cells instead of failing.
        int ret = 0;
        if (days != null) {
            ret = days.size();
        }

        return ret;
    }
}
