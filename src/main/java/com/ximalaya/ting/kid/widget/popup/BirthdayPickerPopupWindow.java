/*
 * Bottom popup with a date picker for choosing a birthday. It opens on the first day of the
 * current month, with years from thirty before the current year up to it. The done button passes
 * the picker's date string to the listener and closes. A month later than the current one in the
 * current year is refused with a toast, and the popup stays open.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.picker.date.DatePicker;
import com.ximalaya.ting.kid.widget.picker.date.YearPicker;

import java.util.Calendar;

import app.util3.DateTimeUtils;

public class BirthdayPickerPopupWindow extends BasePopupWindow {
    public OnBirthSelectListener birthSelectListener;
    public DatePicker datePicker;

    public BirthdayPickerPopupWindow(BaseActivity activity) {
        super(activity);
    }

    public void setBirthSelectListener(OnBirthSelectListener birthSelectListener) {
        this.birthSelectListener = birthSelectListener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.popup_birthday_picker;
    }

    @Override
    public void onViewCreated(View view) {
        // Runs inside the base constructor, so datePicker is assigned before any other method here
        // uses it.
        datePicker = view.findViewById(R.id.dp_datePicker);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        view.findViewById(R.id.iv_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 所在年份是当前年份，不能选择大于当前月份
                if (datePicker.getYear() == getCurrentYear() && datePicker.getMonth() > getCurrentMonth()) {
                    activity.showToast(R.string.text_not_large_than_current_day);
                    return;
                }
                if (birthSelectListener != null) {
                    // Any exception from the listener is swallowed so the popup still dismisses.
                    try {
                        birthSelectListener.onBirthSelect(datePicker.getDate());
                    } catch (Throwable ignore) {
                    }
                }
                dismiss();
            }
        });

        int currentYear = DateTimeUtils.getYear();
        YearPicker yearPicker = datePicker.findViewById(R.id.year);
        // Example: with current year Y, the picker offers Y - 30 through Y.
        yearPicker.setYearRange(currentYear - 30, currentYear);

        datePicker.setInit(true);
        setInitialDate(getCurrentYear(), getCurrentMonth(), getInitialDay());
    }

    public void setInitialDate(int year, int monthOfYear, int dayOfMonth) {
        datePicker.setInit(true);
        datePicker.setDate(year, monthOfYear, dayOfMonth);
    }

    public final int getInitialDay() {
        return 1;         // 初始日期为当月 1 日
    }

    public final int getCurrentYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    public final int getCurrentMonth() {
        // Calendar months start at 0, so March gives 2 + 1 = 3. Months passed to and compared with
        // the picker are therefore 1-based.
        return Calendar.getInstance().get(Calendar.MONTH) + 1;
    }

    /**
     * 生日选择监听器
     */
    public interface OnBirthSelectListener {
        void onBirthSelect(String date);
    }
}
