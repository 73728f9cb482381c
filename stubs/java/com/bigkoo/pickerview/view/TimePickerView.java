/*
 * Turning the year wheel rebuilds the months and then the days, while turning the month wheel
 * rebuilds only the days. Each rebuild clamps the value shown before into the new bounds, so a
 * 31st becomes the 30th when the month gets shorter. returnData reads every wheel into a fresh
 * Calendar, hidden ones too.
 */
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.R;
import com.bigkoo.pickerview.adapter.NumericWheelAdapter;
import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.listener.OnItemSelectedListener;
import com.contrarywind.view.WheelView;

import java.util.Calendar;

/**
 * Stands for Android-PickerView 4.x's TimePickerView (replacement, not the library). Six wheels,
 * year to second, those not in the type hidden. Years run over the range (default 1900 to 2100);
 * months and days follow the chosen year and month, and stop at the range's ends. It starts on the
 * builder's date (default now), brought into the range. returnData gives the date the wheels show.
 */
public class TimePickerView extends BasePickerView {

    private final WheelView year;
    private final WheelView month;
    private final WheelView day;
    private final WheelView hour;
    private final WheelView minute;
    private final WheelView second;
    private final Calendar start;
    private final Calendar end;

    public TimePickerView(PickerOptions options) {
        super(options);
        String[] labels = options.labels;
        year = wheel(R.id.year, labels[0]);
        month = wheel(R.id.month, labels[1]);
        day = wheel(R.id.day, labels[2]);
        hour = wheel(R.id.hour, labels[3]);
        minute = wheel(R.id.min, labels[4]);
        second = wheel(R.id.second, labels[5]);
        WheelView[] wheels = {year, month, day, hour, minute, second};
        for (int i = 0; i < wheels.length; i++) {
            wheels[i].setCyclic(options.cyclic);
            wheels[i].setVisibility(options.type[i] ? View.VISIBLE : View.GONE);
        }
        start = options.startDate != null ? options.startDate : calendar(1900, 1, 1);
        end = options.endDate != null ? options.endDate : calendar(2100, 12, 31);

        year.setAdapter(new NumericWheelAdapter(start.get(Calendar.YEAR), end.get(Calendar.YEAR)));
        hour.setAdapter(new NumericWheelAdapter(0, 23));
        minute.setAdapter(new NumericWheelAdapter(0, 59));
        second.setAdapter(new NumericWheelAdapter(0, 59));
        year.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateMonths(value(month), value(day));
            }
        });
        month.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                updateDays(value(day));
            }
        });

        Calendar date = options.date != null ? (Calendar) options.date.clone() : Calendar.getInstance();
        if (date.before(start)) {
            date = (Calendar) start.clone();
        } else if (date.after(end)) {
            date = (Calendar) end.clone();
        }
        year.setCurrentItem(date.get(Calendar.YEAR) - start.get(Calendar.YEAR));
        updateMonths(date.get(Calendar.MONTH) + 1, date.get(Calendar.DAY_OF_MONTH));
        hour.setCurrentItem(date.get(Calendar.HOUR_OF_DAY));
        minute.setCurrentItem(date.get(Calendar.MINUTE));
        second.setCurrentItem(date.get(Calendar.SECOND));
    }

    private static Calendar calendar(int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, day);
        return c;
    }

    private static int value(WheelView wheel) {
        return ((NumericWheelAdapter) wheel.getAdapter()).getItem(wheel.getCurrentItem());
    }

    private static void setValue(WheelView wheel, int min, int max, int wanted) {
        wheel.setAdapter(new NumericWheelAdapter(min, max));
        wheel.setCurrentItem(Math.max(min, Math.min(max, wanted)) - min);
    }

    /** Months of the chosen year within the range, keeping the wanted month and day where they can. */
    private void updateMonths(int wanted, int wantedDay) {
        int y = value(year);
        int min = y == start.get(Calendar.YEAR) ? start.get(Calendar.MONTH) + 1 : 1;
        int max = y == end.get(Calendar.YEAR) ? end.get(Calendar.MONTH) + 1 : 12;
        setValue(month, min, max, wanted);
        updateDays(wantedDay);
    }

    /** Days of the chosen month within the range, keeping the wanted day where it can. */
    private void updateDays(int wanted) {
        int y = value(year);
        int m = value(month);
        int max = calendar(y, m, 1).getActualMaximum(Calendar.DAY_OF_MONTH);
        int min = 1;
        if (y == start.get(Calendar.YEAR) && m == start.get(Calendar.MONTH) + 1) {
            min = start.get(Calendar.DAY_OF_MONTH);
        }
        if (y == end.get(Calendar.YEAR) && m == end.get(Calendar.MONTH) + 1) {
            max = Math.min(max, end.get(Calendar.DAY_OF_MONTH));
        }
        setValue(day, min, max, wanted);
    }

    @Override
    public void returnData() {
        if (options.timeSelectListener != null) {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(value(year), value(month) - 1, value(day), value(hour), value(minute), value(second));
            // The view argument is always null in this stub, whereas the library passes the view
            // that was clicked to confirm.
            options.timeSelectListener.onTimeSelect(c.getTime(), null);
        }
    }
}
