/*
 * Bottom-sheet dialog where the user picks a custom time-off duration from an hour wheel (0–23)
 * and a minute wheel in five-minute steps. Each wheel's change listener stores its latest value in
 * selectedHour or selectedMinute. The confirm button converts those two fields to seconds, passes
 * the total to finishListener and dismisses the dialog. Both fields start at 0, and confirming 0
 * hours 0 minutes is ignored, so the dialog stays open. setFinishListener should be called before
 * the user confirms, since with a null listener the computed total is simply dropped.
 */
package com.ximalaya.ting.kid.container.welrevik;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.util4.LogUtil;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.widget.picker.WheelPicker;
import com.ximalaya.ting.kid.widget.popup.CommonDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class KidCustomTimeOffDialogFragment extends CommonDialogFragment {
    public View dialogView;
    public View cancelView;
    public TextView confirmView;
    public WheelPicker<Integer> hourPicker;
    public WheelPicker<Integer> minutePicker;
    public int selectedHour = 0;
    public int selectedMinute = 0;
    public IOnCustomFinishListener finishListener;

    /**
     * A null value leaves the previous hour in place; the change is logged either way.
     */
    private void onHourChanged(Integer selectHour, int positon) {
        if (selectHour != null) {
            selectedHour = selectHour;
        }
        LogUtil.INSTANCE.logDebug("TimeOff", "onWheelChange hour: " + selectHour + " position: " + positon);
    }

    /**
     * Same null rule as onHourChanged; selectedMinute holds a five-minute step count, not minutes.
     */
    private void onMinuteChanged(Integer selectMinute, int positon) {
        if (selectMinute != null) {
            selectedMinute = selectMinute;
        }
        LogUtil.INSTANCE.logDebug("TimeOff", "onWheelChange minute: " + selectMinute + " position: " + positon);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title bar is removed only when a dialog with a window already exists.
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().setCanceledOnTouchOutside(true);
        Window window = getDialog().getWindow();
        // Without a window no view is built and null is returned.
        if (window == null) return null;

        ViewGroup rootView = window.findViewById(android.R.id.content);
        dialogView = inflater.inflate(R.layout.kid_view_custom_time_off_dialog, rootView, false);

        // A transparent window background with full width, wrap-content height and bottom gravity
        // lets the inflated layout draw itself as a sheet along the bottom edge.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(windowParams);
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.KidNumberDialogWindowAnim);

        cancelView = dialogView.findViewById(R.id.iv_close);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });

        confirmView = dialogView.findViewById(R.id.tv_confirm);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A zero duration is rejected before any callback runs, and the dialog stays open.
                if (selectedHour == 0 && selectedMinute == 0){
                    return;
                }
                // Hours become minutes, the minute step is multiplied by 5, then the total is
                // scaled to seconds: 1 hour with step 3 gives (60 + 15) * 60 = 4500.
                int selectSeconds = (selectedHour * 60 + selectedMinute * 5)*60;
                if (finishListener != null) {
                    finishListener.onFinish(selectSeconds);
                }
                dismissAllowingStateLoss();
                onTimeOffConfirmed();
            }
        });

        hourPicker = dialogView.findViewById(R.id.picker_hour);
        hourPicker.setZoomInSelectedItem(true);
        hourPicker.setOnWheelChangeListener((selectHour, positon) -> {
            onHourChanged(selectHour, positon);
        });

        hourPicker.setTextGradual(true);//文字颜色渐变
        List hourList = new ArrayList<>();
        // Twenty-four items with hour values 0 to 23, each labelled with its hour.
        for (int i = 0; i < 24; i++) {
            String hour = i + "小时";
            hourList.add(new WheelPicker.Item(i, hour));
            hourPicker.setDataList(hourList);
        }

        minutePicker = dialogView.findViewById(R.id.picker_minute);
        minutePicker.setTextGradual(true);
        minutePicker.setZoomInSelectedItem(true);
        minutePicker.setOnWheelChangeListener((selectMinute, positon) -> {
            onMinuteChanged(selectMinute, positon);
        });

        List minuteList = new ArrayList<>();
        // Twelve items labelled 0, 5, …, 55 minutes, each carrying its step index i.
        for (int i = 0; i < 12; i++) {
            String minute = i * 5 + "分钟";
            minuteList.add(new WheelPicker.Item(i, minute));
            minutePicker.setDataList(minuteList);
        }
        return dialogView;
    }


    public void setFinishListener(IOnCustomFinishListener listener) {
        finishListener = listener;
    }

    public final void onTimeOffConfirmed() {
    }


    public interface IOnCustomFinishListener {
        void onFinish(int time);
    }

}
