// Stands in for the live UI SDK's segmented switch (its SDK is not served by any registry): a row of
// options of which exactly one is checked; tapping an enabled option checks it and tells the
// listener its position.
package com.baijiayun.liveuibase.widgets.switchCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MultiSwitchCompat extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MultiSwitchCompat multiSwitchCompat, int checkedPosition);
    }

    private final List<TextView> options = new ArrayList<>();
    private int checkedPosition = -1;
    private OnCheckedChangeListener listener;

    public MultiSwitchCompat(Context context) {
        this(context, null);
    }

    public MultiSwitchCompat(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOptionList(List<String> names) {
        removeAllViews();
        options.clear();
        for (int i = 0; i < names.size(); i++) {
            final int position = i;
            TextView option = new TextView(getContext());
            option.setText(names.get(i));
            option.setGravity(Gravity.CENTER);
            option.setOnClickListener(v -> {
                if (isEnabled() && position != checkedPosition) {
                    setCheckedPosition(position);
                    if (listener != null) {
                        listener.onCheckedChanged(this, position);
                    }
                }
            });
            options.add(option);
            addView(option, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
        setCheckedPosition(checkedPosition);
    }

    public void setCheckedPosition(int position) {
        checkedPosition = position;
        for (int i = 0; i < options.size(); i++) {
            options.get(i).setSelected(i == position);
        }
    }

    /** Tells the listener the checked position as if the user had checked it. */
    protected void notifyCheckedChanged() {
        if (listener != null) {
            listener.onCheckedChanged(this, checkedPosition);
        }
    }

    public int getCheckedPosition() {
        return checkedPosition;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        for (TextView option : options) {
            option.setEnabled(enabled);
        }
    }
}
