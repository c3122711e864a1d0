/*
 * Shows a wheel of years from startYear to endYear inclusive, each labelled with a string-resource
 * suffix. The constructor and setYearRange fill the list and then move the wheel to the selected
 * year. Wheel positions map to years as year minus startYear. While init is false, a "请选择"
 * placeholder is added to the list, and isCompleted tells it apart from real years.
 */
package com.ximalaya.ting.kid.widget.picker.date;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.picker.WheelPicker;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lib.core.main.app.widget.picker.date.YearWheelChangeListener;

public class YearPicker extends WheelPicker<Object> {

    public int startYear;
    public int endYear;
    public int selectedYear;

    public boolean init = false;

    public OnYearSelectedListener yearSelectedListener;

    public YearPicker(Context context) {
        this(context, null);
    }

    public YearPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public YearPicker(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With no attributes, the range and selection keep their zero defaults. With attributes,
        // the selection starts at the current year and the range defaults to 1900 through 2100.
        if (attrs != null) {
            selectedYear = Calendar.getInstance().get(Calendar.YEAR);
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.YearPicker);
            startYear = array.getInteger(1, 1900);
            endYear = array.getInteger(0, 2100);
            array.recycle();
        }
        // The list is filled before selecting because selectYear turns the year into a list
        // position.
        populateYears();
        selectYear(selectedYear, false);
        setOnWheelChangeListener(new YearWheelChangeListener(this));
    }

    public void selectYear(int year, boolean smoothSelect) {
        // With startYear 1900, year 2000 gives position 100. The offset does not account for a
        // placeholder inserted into the list.
        int position = year - startYear;
        this.selectedYear = year;
        setCurrentPosition(position, smoothSelect);
    }


    public void setYearRange(int startYear, int endYear) {
        this.startYear = startYear;
        this.endYear = endYear;
        // A selected year outside the new range moves to the range's nearest end, which the list holds.
        selectedYear = Math.max(startYear, Math.min(selectedYear, endYear));
        populateYears();
        selectYear(selectedYear, false);
    }

    public int getSelectedYear() {
        return selectedYear;
    }

    public final void populateYears() {
        List<WheelPicker.Item<Object>> data = new ArrayList<>();
        for (int i = startYear; i <= endYear; i++) {
            data.add(new WheelPicker.Item<>(i, String.valueOf(i) + getContext().getString(R.string.string_7f120638)));
        }
        // The placeholder goes in at the index indexOf reports for the selected year, which pushes
        // that year and every later one down by one.
        if (!init) {
            data.add(data.indexOf(new WheelPicker.Item<>(selectedYear)), new WheelPicker.Item<>("请选择", "请选择"));
        }
        setDataList(data);
    }

    public void setInit(boolean init) {
        this.init = init;
        populateYears();
    }

    public void setOnYearSelectedListener(OnYearSelectedListener yearSelectedListener) {
        this.yearSelectedListener = yearSelectedListener;
    }

    public interface OnYearSelectedListener {
        void onYearSelected(int year);
    }

    public void setSelectedYear(int selectedYear) {
        this.selectedYear = selectedYear;
        // Unlike selectYear, this scrolls smoothly and does not rebuild the list.
        int position = selectedYear - startYear;
        setCurrentPosition(position, true);
    }

    /**
     * True once the wheel rests on a year rather than on the "请选择" placeholder.
     */
    public boolean isCompleted() {
        int position = getCurrentPosition();
        // Years carry Integer data while the placeholder carries a String, so the type check tells
        // them apart. The size check guards a position past the list's end.
        return position < getDataList().size() && getDataList().get(position).data instanceof Integer;
    }
}
