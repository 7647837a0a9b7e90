package com.renbevo.houseclient_product.ui.view.wheel;

import android.content.Context;

import java.util.Calendar;

/**
 * Years, months or days for a date wheel. Years run from 1970 (index 0) to this year and read
 * "1990年", months read " 3月", days read "5" (the picker appends "日"). The day list follows the
 * month given to {@link #setDate}.
 */
public class DateWheelAdapter extends ArrayWheelAdapter<String> {
    /** {@link #DateWheelAdapter(Context, int)}: the months 1 to 12 */
    public static final int MONTH = 1;
    /** {@link #DateWheelAdapter(Context, int)}: the years 1970 to this year */
    public static final int YEAR = 5;
    private static final int FIRST_YEAR = 1970;

    private final int type;
    private final boolean dayUnit;
    private OnDateChangedListener onDateChangedListener;

    public interface OnDateChangedListener {
        void onDateChanged();
    }

    /**
     * A list of years ({@link #YEAR}) or months ({@link #MONTH}).
     */
    public DateWheelAdapter(Context context, int type) {
        super(context, null);
        this.type = type;
        this.dayUnit = false;
        if (type == MONTH) {
            items = new String[12];
            for (int i = 0; i < 12; i++) items[i] = String.format("%2d月", i + 1);
        } else {
            int count = Calendar.getInstance().get(Calendar.YEAR) - FIRST_YEAR + 1;
            items = new String[count];
            for (int i = 0; i < count; i++) items[i] = (FIRST_YEAR + i) + "年";
        }
    }

    /**
     * The days of this month, each followed by "日" when dayUnit is set.
     */
    public DateWheelAdapter(Context context, boolean dayUnit) {
        super(context, null);
        this.type = 0;
        this.dayUnit = dayUnit;
        Calendar c = Calendar.getInstance();
        fillDays(c.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    private void fillDays(int count) {
        items = new String[count];
        for (int i = 0; i < count; i++) items[i] = (i + 1) + (dayUnit ? "日" : "");
    }

    /**
     * The year, month (1-12) or day at index.
     */
    public int getValueAt(int index) {
        if (type == YEAR) return FIRST_YEAR + index;
        return index + 1;
    }

    /**
     * On a day list, shows the days of the given month; when their number changes the wheel is
     * updated and the listener is told.
     */
    public void setDate(int year, int month, int day) {
        if (type != 0) return;
        int count;
        if (month == 2) {
            count = new LeapYearChecker().isLeapYear(year) ? 29 : 28;
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            count = 30;
        } else {
            count = 31;
        }
        if (count == getItemsCount()) return;
        fillDays(count);
        notifyDataChanged();
        if (onDateChangedListener != null) onDateChangedListener.onDateChanged();
    }

    public void setOnDateChangedListener(OnDateChangedListener onDateChangedListener) {
        this.onDateChangedListener = onDateChangedListener;
    }
}
