package lib.core.main.app.widget.picker.date;

import com.ximalaya.ting.kid.widget.picker.WheelPicker;
import com.ximalaya.ting.kid.widget.picker.date.YearPicker;

/**
 * Takes a year turned to on the wheel as the picker's year and tells its listener; the
 * placeholder item changes nothing.
 */
public class YearWheelChangeListener implements WheelPicker.OnWheelChangeListener<Object> {

    private final YearPicker picker;

    public YearWheelChangeListener(YearPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onWheelSelected(Object item, int position) {
        if (!(item instanceof Integer)) {
            return;
        }
        picker.selectedYear = (Integer) item;
        if (picker.yearSelectedListener != null) {
            picker.yearSelectedListener.onYearSelected(picker.selectedYear);
        }
    }
}
