/*
 * Wheel picker of the twelve months, each item holding the month number and a two-digit label,
 * starting on the device calendar's current month. Until setInit(true), updateMonthList inserts a
 * "请选择" item into the list, and setInit rebuilds the list with the new flag. isCompleted reports
 * whether the wheel rests on a month item. Wheel movement is handed to a MonthWheelChangeListener
 * built around this picker.
 */
package com.ximalaya.ting.kid.widget.picker.date;

import com.ximalaya.ting.kid.R;
import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.widget.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import core.app.main.feature.widget.picker.date.MonthWheelChangeListener;

public class MonthPicker extends WheelPicker<Object> {
    public int selectedMonth;
    public OnMonthSelectedListener monthSelectedListener;
    public NumberFormat numberFormat;
    public boolean initialized = false;

    public MonthPicker(Context context) {
        this(context, null);
    }

    public MonthPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(2);
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so adding 1 gives 1 to 12.
        selectedMonth = calendar.get(Calendar.MONTH) + 1;
        updateMonthList();
        // Month m maps to wheel position m - 1.
        setCurrentPosition(selectedMonth - 1, false);
        setOnWheelChangeListener(new MonthWheelChangeListener(this));
    }

    public void updateMonthList() {
        List<Item<Object>> dataList = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            // Two-digit padding makes month 3 read 03 followed by the resource suffix.
            String month = numberFormat.format(i) + getContext().getString(R.string.string_7f120637);
            dataList.add(new Item<>(i, month));
        }

        if (!initialized) {
            String selectedBirthStr = "请选择";
            // Inserted at the index indexOf reports for an Item built from selectedMonth, shifting
            // that month and later ones down by one.
            dataList.add(dataList.indexOf(new Item<>(selectedMonth)), new Item<Object>(selectedBirthStr, selectedBirthStr));
        }
        setDataList(dataList);
    }

    public int getSelectedMonth() {
        return selectedMonth;
    }

    public void setInit(boolean init) {
        initialized = init;
        updateMonthList();
    }

    public void setOnMonthSelectedListener(OnMonthSelectedListener listener) {
        this.monthSelectedListener = listener;
    }

    public void setSelectedMonth(int month) {
        // Moves the wheel only; selectedMonth is left unchanged here.
        setCurrentPosition(month - 1, true);
    }

    public interface OnMonthSelectedListener {
        void onMonthSelected(int month);
    }

    /**
     * True once the wheel rests on a month rather than on the "请选择" placeholder.
     */
    public boolean isCompleted() {
        int position = getCurrentPosition();
        // The bounds check runs first so get never reads past the list; the placeholder's data is
        // a String, so only month items pass the instanceof test.
        return position < getDataList().size() && getDataList().get(position).data instanceof Integer;
    }
}
