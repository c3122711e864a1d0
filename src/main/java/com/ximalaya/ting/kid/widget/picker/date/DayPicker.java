/*
 * Wheel picker of day-of-month items, each holding the day number and a two-digit label, sized to
 * the month's actual length. The constructor sizes it to the current month, and updateMaxDay
 * resizes it for a chosen year and month. While initialized is false, a "请选择" item is inserted
 * into the list. Wheel movement is handed to a DayWheelChangeListener built around this picker.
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

import core.app.main.feature.widget.picker.date.DayWheelChangeListener;

public class DayPicker extends WheelPicker<Object> {

    /**
     * When false, updateDataList adds the placeholder item; setInit changes it and rebuilds the
     * list.
     */
    public boolean initialized = false;
    public OnDaySelectedListener daySelectedListener;
    public int maxDay;
    public int selectedDay;
    public NumberFormat numberFormat;

    public DayPicker(Context context) {
        this(context, null);
    }

    public DayPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DayPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        numberFormat = NumberFormat.getNumberInstance();
        numberFormat.setMinimumIntegerDigits(2);
        Calendar calendar = Calendar.getInstance();
        // Starts at the length of the device calendar's current month.
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        selectedDay = 2;
        updateDataList();
        // Wheel positions are zero-based, so day d sits at position d - 1 of the list without the
        // placeholder.
        setCurrentPosition(selectedDay - 1, false);
        setOnWheelChangeListener(new DayWheelChangeListener(this));
    }

    public void updateMaxDay(int year, int month) {
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based while month here is 1-based; month 2 of a non-leap year
        // gives a maximum of 28.
        calendar.set(year, month - 1, 1);
        maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // The selection is clamped before the list is rebuilt: a selected day of 31 becomes 28 and
        // the wheel moves to position 27.
        if (selectedDay > maxDay) {
            selectedDay = maxDay;
            setCurrentPosition(maxDay - 1, true);
        }
        updateDataList();
    }

    public final void updateDataList() {
        List<Item<Object>> dataList = new ArrayList<>();
        for (int i = 1; i <= maxDay; i++) {
            // NumberFormat pads to two digits, so day 5 is labelled 05 followed by the resource
            // suffix.
            String day = numberFormat.format(i) + getContext().getString(R.string.string_7f120636);
            dataList.add(new Item<>(i, day));
        }

        if (!initialized) {
            String selectedBirthStr = "请选择";
            // The placeholder goes at the index indexOf reports for an Item built from
            // selectedDay, pushing that day and later ones down by one.
            dataList.add(dataList.indexOf(new Item<>(selectedDay)), new Item<Object>(selectedBirthStr, selectedBirthStr));
        }

        setDataList(dataList);
    }

    public int getSelectedDay() {
        return selectedDay;
    }

    public void setInit(boolean isInit) {
        initialized = isInit;
        updateDataList();
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.daySelectedListener = listener;
    }

    public void setSelectedDay(int day) {
        // Only moves the wheel; selectedDay itself is not assigned here.
        setCurrentPosition(day - 1, true);
    }

    public interface OnDaySelectedListener {
        void onDaySelected(int day);
    }
}
