package com.ximalaya.ting.kid.widget.picker.date;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** A date picker that makes its own wheels (none in a layout): its year moves into a new range of years, its day into a shorter month. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DatePickerTest {

    @Test
    public void aYearRangeWithoutTheSelectedYearSelectsAYearInIt() {
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication());
        picker.getYearPicker().setYearRange(2000, 2025);
        assertEquals(2000, picker.getYear());
    }

    @Test
    public void aShorterMonthMovesTheDayToItsEnd() {
        DatePicker picker = new DatePicker(RuntimeEnvironment.getApplication());
        picker.setDate(2020, 1, 31);
        picker.getDayPicker().updateMaxDay(2020, 4);
        assertEquals(30, picker.getDay());
    }
}
