package com.ximalaya.ting.kid.widget.picker.date;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import java.util.Locale;

/**
 * Year, month and day wheels side by side. Wheels that its layout puts inside it are used, the
 * missing ones are added. Turning the year or month keeps the day wheel to the length of that
 * month; every turn is reported to the picker change listener.
 */
public class DatePicker extends LinearLayout {

    public interface OnPickerChangeListener {
        void onPickerChanged(DatePicker picker);
    }

    public interface OnDateSelectedListener {
        void onDateSelected(int year, int month, int day);
    }

    private YearPicker yearPicker;
    private MonthPicker monthPicker;
    private DayPicker dayPicker;
    private OnPickerChangeListener pickerChangeListener;
    private OnDateSelectedListener dateSelectedListener;

    public DatePicker(Context context) {
        this(context, null);
    }

    public DatePicker(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        if (attrs == null) {
            attachPickers();
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        attachPickers();
    }

    private void attachPickers() {
        if (yearPicker != null) {
            return;
        }
        yearPicker = find(this, YearPicker.class);
        monthPicker = find(this, MonthPicker.class);
        dayPicker = find(this, DayPicker.class);
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
        if (yearPicker == null) {
            yearPicker = new YearPicker(getContext());
            addView(yearPicker, 0, lp);
        }
        if (monthPicker == null) {
            monthPicker = new MonthPicker(getContext());
            addView(monthPicker, Math.min(1, getChildCount()), new LayoutParams(lp));
        }
        if (dayPicker == null) {
            dayPicker = new DayPicker(getContext());
            addView(dayPicker, Math.min(2, getChildCount()), new LayoutParams(lp));
        }
        yearPicker.setOnYearSelectedListener(year -> {
            dayPicker.updateMaxDay(year, getMonth());
            notifyChanged();
        });
        monthPicker.setOnMonthSelectedListener(month -> {
            dayPicker.updateMaxDay(getYear(), month);
            notifyChanged();
        });
        dayPicker.setOnDaySelectedListener(day -> notifyChanged());
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(ViewGroup group, Class<V> type) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (type.isInstance(child)) {
                return (V) child;
            }
            if (child instanceof ViewGroup) {
                V found = find((ViewGroup) child, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void notifyChanged() {
        if (pickerChangeListener != null) {
            pickerChangeListener.onPickerChanged(this);
        }
        if (dateSelectedListener != null) {
            dateSelectedListener.onDateSelected(getYear(), getMonth(), getDay());
        }
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        dateSelectedListener = listener;
    }

    public void setHalfVisibleItemCount(int count) {
        yearPicker.setHalfVisibleItemCount(count);
        monthPicker.setHalfVisibleItemCount(count);
        dayPicker.setHalfVisibleItemCount(count);
    }

    public void setTextColor(int color) {
        yearPicker.setTextColor(color);
        monthPicker.setTextColor(color);
        dayPicker.setTextColor(color);
    }

    public void setSelectedItemTextColor(int color) {
        yearPicker.setSelectedItemTextColor(color);
        monthPicker.setSelectedItemTextColor(color);
        dayPicker.setSelectedItemTextColor(color);
    }

    public void setOnPickerChangeListener(OnPickerChangeListener listener) {
        pickerChangeListener = listener;
    }

    public YearPicker getYearPicker() {
        return yearPicker;
    }

    public MonthPicker getMonthPicker() {
        return monthPicker;
    }

    public DayPicker getDayPicker() {
        return dayPicker;
    }

    public int getYear() {
        return yearPicker.getSelectedYear();
    }

    public int getMonth() {
        return monthPicker.getSelectedMonth();
    }

    public int getDay() {
        return dayPicker.getSelectedDay();
    }

    /**
     * The chosen date as yyyy-MM-dd.
     */
    public String getDate() {
        return String.format(Locale.US, "%04d-%02d-%02d", getYear(), getMonth(), getDay());
    }

    /**
     * true drops the "请选择" placeholder from the wheels.
     */
    public void setInit(boolean init) {
        yearPicker.setInit(init);
        monthPicker.setInit(init);
        dayPicker.setInit(init);
    }

    /**
     * Turns the wheels to the date, month and day counted from 1.
     */
    public void setDate(int year, int month, int day) {
        yearPicker.setSelectedYear(year);
        monthPicker.selectedMonth = month;
        monthPicker.setSelectedMonth(month);
        dayPicker.updateMaxDay(year, month);
        dayPicker.selectedDay = day;
        dayPicker.setSelectedDay(day);
    }
}
