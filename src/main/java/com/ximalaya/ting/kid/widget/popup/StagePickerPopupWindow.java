/*
 * Lets the user pick an AgeGroup on a wheel and reports it on OK. setAgeGroups fills the wheel and
 * setAgeGroup moves it to a given group. The last chosen or set group is applied again each time
 * showInPlace runs, so reopening starts there. Both setters use wheelPicker, which is assigned
 * only in onViewCreated.
 */
package com.ximalaya.ting.kid.widget.popup;

import android.view.View;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.AgeGroup;
import com.ximalaya.ting.kid.fragmentui.BaseActivity;
import com.ximalaya.ting.kid.widget.picker.WheelPicker;

import java.util.ArrayList;
import java.util.List;

import app.util4.LogUtil;

public class StagePickerPopupWindow extends BasePopupWindow {

    public interface OnStageSelectListener {
        void onStageSelect(AgeGroup ageGroup);
    }

    public WheelPicker<AgeGroup> wheelPicker;

    public OnStageSelectListener stageSelectListener;

    public AgeGroup ageGroup;

    public StagePickerPopupWindow(BaseActivity activity) {
        super(activity);
    }

    public void setAgeGroups(List<AgeGroup> ageGroups) {
        // Each group becomes a wheel item labelled with its display name; a null list gives the
        // wheel an empty list.
        List<WheelPicker.Item<AgeGroup>> list = new ArrayList<>();
        if (ageGroups != null) {
            for (AgeGroup ageGroup : ageGroups) {
                list.add(new WheelPicker.Item<>(ageGroup, ageGroup.getDisplayName()));
            }
        }
        wheelPicker.setDataList(list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.wd_popup_stage_picker;
    }

    @Override
    public void onViewCreated(View view) {
        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        // The chosen group is stored and reported only when a listener is set; the popup is
        // dismissed either way.
        view.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (stageSelectListener != null) {
                AgeGroup ageGroup = wheelPicker.getDataList().get(wheelPicker.getCurrentPosition()).data;
                this.ageGroup = ageGroup;
                stageSelectListener.onStageSelect(ageGroup);
            }
            dismiss();
        });
        wheelPicker = view.findViewById(R.id.wheel_picker);
    }

    @Override
    public void showInPlace() {
        // Moves the wheel back to the stored group before showing.
        if (ageGroup != null) {
            setAgeGroup(this.ageGroup);
        }
        super.showInPlace();
    }

    public void setAgeGroup(AgeGroup ageGroup) {
        if (ageGroup == null) {
            LogUtil.INSTANCE.logError("stagePicker invalid set ageGroup");
            return;
        }
        this.ageGroup = ageGroup;
        List<WheelPicker.Item<AgeGroup>> dataList = wheelPicker.getDataList();
        if (dataList != null) {
            // Looks up a new item built from the same group and display name, so a match depends
            // on the item's equality; a group that is not found moves the wheel to position 0.
            int index = dataList.indexOf(new WheelPicker.Item<>(ageGroup, ageGroup.getDisplayName()));
            wheelPicker.setCurrentPosition(index != -1 ? index : 0);
        }
    }

    public void setStageSelectListener(OnStageSelectListener listener) {
        this.stageSelectListener = listener;
    }
}
