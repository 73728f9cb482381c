/*
 * Opens each wheel dialog on a bare Activity, sets its wheels by index as a drag would leave them,
 * and confirms with the sure button. Each listener's report goes into one shared list that is then
 * checked. The first tests cover single-wheel dialogs and their presets. The NoticeTimeDialog
 * tests fix its calendar through a helper, then check how a changed upper wheel rebuilds the lists
 * below it and what the rounded clock time allows.
 */
package com.valdatro.zhinengjing.widget.wheelview.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The wheel dialogs opened on an activity, moved as a user would, and confirmed.
 */
@RunWith(RobolectricTestRunner.class)
public class WheelDialogsTest {
    private Activity activity;
    /**
     * Collects every listener report of a test in call order, as Objects, since most dialogs
     * report strings and one reports an Integer.
     */
    private final List<Object> reported = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void eachSingleWheelDialogReportsTheItemItShows() {
        NoticeRemindSelectDialog remind = new NoticeRemindSelectDialog(activity);
        remind.setOnRemindDialogListener(reported::add);
        remind.show();
        // Index 4 reports "1小时".
        remind.mRemind.setCurrentItem(4);
        remind.mBtnSure.performClick();
        // Confirming closes the dialog as well as reporting.
        assertFalse(remind.isShowing());

        PlanEditNumberDialog number = new PlanEditNumberDialog(activity);
        number.setOnPlanEditNumberDialogListener(reported::add);
        number.show();
        // Index 6 reports the Integer 7.
        number.mNumber.setCurrentItem(6);
        number.mBtnSure.performClick();

        PlanSortDialog sort = new PlanSortDialog(activity);
        sort.setOnPlanSortDialogListener(reported::add);
        sort.show();
        sort.mSort.setCurrentItem(2);
        sort.mBtnSure.performClick();

        // The two cyclic wheels wrap round from the first item to the last
        SelectBirthPlaceDialog place = new SelectBirthPlaceDialog(activity);
        place.setOnBirthPlaceDialogListener(reported::add);
        place.show();
        // -1 wraps to the last item, reported as 海外.
        place.mBirthPlace.setCurrentItem(-1);
        place.mBtnSure.performClick();

        SelectCarBrandDialog car = new SelectCarBrandDialog(activity);
        car.setOnCarBrandDialogListener(reported::add);
        car.show();
        car.mCarBrand.setCurrentItem(-1);
        car.mBtnSure.performClick();

        StoreNumberDialog store = new StoreNumberDialog(activity);
        store.setOnStoreNumberDialogListener(reported::add);
        store.show();
        // Index 3 reports "11-15家".
        store.mStoreNumber.setCurrentItem(3);
        store.mBtnSure.performClick();

        int year = Calendar.getInstance().get(Calendar.YEAR);
        SelectYearDialog yearDialog = new SelectYearDialog(activity);
        yearDialog.setOnYearDialogListener(reported::add);
        // The preset sits at index 10, so the list starts at year - 12, and index 14 below is year
        // + 2.
        yearDialog.setDate(year - 2);
        yearDialog.show();
        // Ten years either side of the preset
        assertEquals(10, yearDialog.mYear.getCurrentItem());
        // Index 14 is the year two after the current one, reported as a String.
        yearDialog.mYear.setCurrentItem(14);
        yearDialog.mBtnSure.performClick();

        // The order matches the confirms above; the year is appended to an empty string because
        // the dialog reports a String.
        assertArrayEquals(new Object[]{"1小时", 7, "按照顾客从少到多", "海外", "无车辆", "11-15家", (year + 2) + ""},
                reported.toArray());
    }

    @Test
    public void aPresetMissingFromTheListOpensOnTheFirstItem() {
        NoticeRemindSelectDialog remind = new NoticeRemindSelectDialog(activity);
        remind.setData("3小时");
        remind.show();
        // A preset absent from the list leaves the wheel on index 0 instead of failing.
        assertEquals(0, remind.mRemind.getCurrentItem());

        PlanEditNumberDialog number = new PlanEditNumberDialog(activity);
        number.setData(12);
        number.show();
        assertEquals(0, number.mNumber.getCurrentItem());

        PlanSortDialog sort = new PlanSortDialog(activity);
        sort.setData("按照日期");
        sort.show();
        assertEquals(0, sort.mSort.getCurrentItem());
    }

    /**
     * The clock is 2024-06-15 14:07, which the dialog rounds to 14:10: this year's lists start at
     * June, that day's hours at 14.
     */
    private NoticeTimeDialog noticeTimeDialog() {
        // mCalendar is set before show, because show builds the lists from it; 14:07 rounds up to
        // the next ten minutes.
        NoticeTimeDialog dialog = new NoticeTimeDialog(activity);
        dialog.mCalendar.set(2024, Calendar.JUNE, 15, 14, 7);
        // Months are reported 1-based, so June comes back as 6.
        dialog.setOnDayDialogListener((year, month, day, hour, minute) ->
                reported.add(year + "-" + month + "-" + day + " " + hour + ":" + minute));
        return dialog;
    }

    @Test
    public void noticeTimeInBottomModeReportsTheRoundedTimeWithHourAndMinute() {
        NoticeTimeDialog dialog = noticeTimeDialog();
        dialog.setDialogMode(NoticeTimeDialog.DIALOG_MODE_BOTTOM);
        dialog.show();
        // Confirming without moving a wheel reports every first item, which is the rounded present
        // time.
        dialog.mBtnSure.performClick();

        assertEquals("[2024-6-15 14:10]", reported.toString());
    }

    @Test
    public void noticeTimeWheelsBelowAChangedOneStartOverAndReportWhatTheyShow() {
        NoticeTimeDialog dialog = noticeTimeDialog();
        dialog.show();
        // Every wheel stands on its first item, so the lists below change under unchanged indexes
        dialog.mYear.setCurrentItem(1);
        // Moving only the year, to 2025, rebuilds the months from January, so index 0 now reads
        // "1".
        assertEquals("1", dialog.selectMonth);
        // June of another year has all its days, from the 1st
        dialog.mMonth.setCurrentItem(5);
        // On a date after today the hours start at 0 and the minutes run in tens, so index 8 is 8
        // and index 3 is 30.
        dialog.mHour.setCurrentItem(8);
        dialog.mMinute.setCurrentItem(3);
        dialog.mBtnSure.performClick();

        assertEquals("[2025-6-1 8:30]", reported.toString());
    }

    @Test
    public void noticeTimeOffersAllHoursAndMinutesOnLaterDatesSharingTodaysDayOrHour() {
        NoticeTimeDialog dialog = noticeTimeDialog();
        dialog.show();
        // 16 June at 14, today's hour
        dialog.mDay.setCurrentItem(1);
        // Index 1 of the day list is 16 June, where hour index 14 is 14; all six ten-minute steps
        // are offered even though 14 is today's hour.
        dialog.mHour.setCurrentItem(14);
        assertEquals("[0, 10, 20, 30, 40, 50]", dialog.array_minutes.toString());
        // 15 June of next year, today's day of the month
        dialog.mYear.setCurrentItem(1);
        dialog.mMonth.setCurrentItem(5);
        // Index 14 in a full June is the 15th, today's day of the month but in a later year, which
        // still offers all 24 hours.
        dialog.mDay.setCurrentItem(14);
        assertEquals(24, dialog.array_hours.size());
    }

    @Test
    public void noticeTimeOpensOnTheDateSetBeforeItIsShown() {
        NoticeTimeDialog dialog = noticeTimeDialog();
        // Set before show, so the wheels open on this date; the year list still starts at the
        // clock's 2024.
        dialog.setDate(2025, 3, 20, 9, 30);
        dialog.show();
        assertEquals("2024", dialog.array_years.get(0));
        // Reading each wheel's current item from its own list shows that the wheels themselves,
        // not only the stored date, stand on 2025-3-20 9:30.
        assertEquals("2025-3-20 9:30", dialog.array_years.get(dialog.mYear.getCurrentItem()) + "-"
                + dialog.array_months.get(dialog.mMonth.getCurrentItem()) + "-"
                + dialog.array_days.get(dialog.mDay.getCurrentItem()) + " "
                + dialog.array_hours.get(dialog.mHour.getCurrentItem()) + ":"
                + dialog.array_minutes.get(dialog.mMinute.getCurrentItem()));
        dialog.mBtnSure.performClick();

        assertEquals("[2025-3-20 9:30]", reported.toString());
    }
}
