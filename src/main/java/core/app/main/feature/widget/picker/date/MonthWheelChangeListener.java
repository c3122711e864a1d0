package core.app.main.feature.widget.picker.date;

import com.ximalaya.ting.kid.widget.picker.WheelPicker;
import com.ximalaya.ting.kid.widget.picker.date.MonthPicker;

/**
 * Takes a month turned to on the wheel as the picker's month and tells its listener; the
 * placeholder item changes nothing.
 */
public class MonthWheelChangeListener implements WheelPicker.OnWheelChangeListener<Object> {

    private final MonthPicker picker;

    public MonthWheelChangeListener(MonthPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onWheelSelected(Object item, int position) {
        if (!(item instanceof Integer)) {
            return;
        }
        picker.selectedMonth = (Integer) item;
        if (picker.monthSelectedListener != null) {
            picker.monthSelectedListener.onMonthSelected(picker.selectedMonth);
        }
    }
}
