// Stands in for the live UI SDK's setting row (its SDK is not served by any registry): a segmented
// switch whose options are "on" and "off" (position 0 is on) unless a sub-option list replaces them.
package com.baijiayun.liveuibase.widgets;

import android.content.Context;
import android.util.AttributeSet;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.widgets.switchCompat.MultiSwitchCompat;

import java.util.Arrays;
import java.util.List;

public class SettingSwitch extends MultiSwitchCompat {

    public SettingSwitch(Context context) {
        this(context, null);
    }

    public SettingSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOptionList(Arrays.asList(context.getString(R.string.bjy_base_setting_switch_on),
                context.getString(R.string.bjy_base_setting_switch_off)));
    }

    /** Checks "on" (position 0) or "off" (position 1). */
    public void setCheckedStatus(boolean on) {
        setCheckedPosition(on ? 0 : 1);
    }

    public void setSubOptionList(List<String> subOptions) {
        setOptionList(subOptions);
    }

    /** Checks "on" or "off", and tells the listener when notifyListener is set. */
    public void setCheckedStatus(boolean on, boolean notifyListener) {
        setCheckedStatus(on);
        if (notifyListener) {
            notifyCheckedChanged();
        }
    }
}
