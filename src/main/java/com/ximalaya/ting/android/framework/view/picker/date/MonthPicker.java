/*
 * Shows months 1 to 12 on a wheel as two-digit labels with a localized suffix, and reports each
 * picked month to a listener. Until a real month is picked, a placeholder sits before the stored
 * month, shifting later positions by one; the first real pick removes it and repositions the
 * wheel.
 */
package com.ximalaya.ting.android.framework.view.picker.date;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.sylador.xiaoyasmartdevice.R;
import com.ximalaya.ting.kid.widget.picker.WheelPicker;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MonthPicker extends WheelPicker<Object> {

    public MonthPicker(Context context) {
        this(context, null);
    }

    /**
     * Rebuilds the list at once, adding or dropping the placeholder to match the flag.
     */
    public void setInit(boolean b) {
        hasInit = b;
        updateMonth();
    }

    public void setSelectedMonth(int selectedMonth) {
        setSelectedMonth(selectedMonth,true);
    }

    public void updateMonth() {
        List<Item<Object>> monthData = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            monthData.add(new Item<>(i,numberFormat.format(i)+getContext().getString(R.string.smart_lbl_birthday_month)));
        }
        // Until a month has been picked, a placeholder entry is shown in front of the selected month
        if (!hasInit) {
            // The entry matching mSelectedMonth decides where the placeholder goes; with month 2
            // stored it lands at index 1, between 01 and 02.
            int iItemIndex = monthData.indexOf(new Item<>(mSelectedMonth));
            monthData.add(iItemIndex, new Item<>("请选择", "请选择"));
        }
        setDataList(monthData);
    }

    public MonthPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthPicker(Context context,
                       @Nullable AttributeSet attrs,
                       int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Pads labels to two digits, so 1 shows as 01.
        numberFormat.setMinimumIntegerDigits(2);
        Calendar cal = Calendar.getInstance();
        cal.clear();
        mSelectedMonth = 2;
        updateMonth();
        // Position 1 is the placeholder, since it was inserted before month 2.
        setCurrentPosition(mSelectedMonth - 1, false);
        setOnWheelChangeListener((data, position) -> {
            if (!hasInit) {
                if (data instanceof Integer) {
                    // The first real pick ends the placeholder phase, so the month is positioned
                    // without the shift.
                    hasInit = true;
                    updateMonth();
                    setSelectedMonth(((Integer) data), false);
                    // The rebuilt list is one shorter, so a position past its end is clamped to
                    // the last entry.
                    if (getDataList().size() <= getCurrentPosition()) {
                        setCurrentPosition(getDataList().size() - 1);
                    }
                }
            }
            // Landing on the placeholder is not reported.
            if (!(data instanceof Integer)) {
                return;
            }
            mSelectedMonth = (Integer) data;
            if (null != mOnMonthSelectedListener) {
                mOnMonthSelectedListener.onMonthSelected(mSelectedMonth);
            }
        });
    }

    public void setSelectedMonth(int month, boolean smooth) {
        int position = month - 1;
        // The placeholder shifts months from the stored one onward: stored 2 and month 5 give
        // position 5, where 05 follows 01, placeholder, 02, 03, 04.
        if (!hasInit && month >= mSelectedMonth) {
            position++;
        }
        setCurrentPosition(position, smooth);
    }

    public int getSelectedMonth() {
        return mSelectedMonth;
    }

    public boolean hasInit() {
        return hasInit;
    }

    private boolean hasInit = false;

    private int mSelectedMonth;

    private NumberFormat numberFormat = NumberFormat.getNumberInstance();

    public void setOnMonthSelectedListener(OnMonthSelectedListener onMonthSelectedListener) {
        this.mOnMonthSelectedListener = onMonthSelectedListener;
    }

    private OnMonthSelectedListener mOnMonthSelectedListener;

    public interface OnMonthSelectedListener {

        void onMonthSelected(int month);
    }
}
