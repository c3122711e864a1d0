package core.app.main.feature.widget.picker.date;

import com.ximalaya.ting.kid.widget.picker.WheelPicker;
import com.ximalaya.ting.kid.widget.picker.date.DayPicker;

/**
 * Takes a day turned to on the wheel as the picker's day and tells its listener; the placeholder
 * item changes nothing.
 */
public class DayWheelChangeListener implements WheelPicker.OnWheelChangeListener<Object> {

    private final DayPicker picker;

    public DayWheelChangeListener(DayPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onWheelSelected(Object item, int position) {
        if (!(item instanceof Integer)) {
            return;
        }
        picker.selectedDay = (Integer) item;
        if (picker.daySelectedListener != null) {
            picker.daySelectedListener.onDaySelected(picker.selectedDay);
        }
    }
}
