/*
 * TextSwitchView for titles that switches at a fixed delay of 4000. It shows each title as two
 * bold lines that end in an ellipsis and reports the index of each switch to an optional listener.
 * A list with exactly one title stops auto-switching and shows that title directly.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class IpRadioTitleSwitchView extends TextSwitchView {

    public OnTitleSwitchListener titleSwitchListener;

    public IpRadioTitleSwitchView(Context context) {
        this(context, null);
    }

    public IpRadioTitleSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The delay is interpreted by TextSwitchView.
        this.setDelayTime(4000);
    }


    @Override
    public void notifyTextSwitch(int resourceIndex) {
        if (titleSwitchListener != null) {
            // With no listener set, switches happen without any callback.
            titleSwitchListener.onTitleSwitch(resourceIndex);
        }
    }

    @Override
    public View makeView() {
        // context, textColor and textSize are fields inherited from TextSwitchView.
        TextView textView = new TextView(context);
        textView.setLines(2);
        textView.getPaint().setFakeBoldText(true);
        textView.setTextColor(textColor);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setEllipsize(TextUtils.TruncateAt.END);
        return textView;
    }


    @Override
    public void setResources(List<String> newResources) {
        // The parent setup runs first, and the single-item case then overrides its auto-switching.
        super.setResources(newResources);

        // 只有一条时不再轮播
        if (newResources != null && newResources.size() == 1) {
            stopAutoSwitch();
            setText(newResources.get(0));
        }
    }


    public void setOnTitleSwitchListener(OnTitleSwitchListener titleSwitchListener) {
        this.titleSwitchListener = titleSwitchListener;
    }

    public interface OnTitleSwitchListener {
        void onTitleSwitch(int index);
    }
}
