/*
 * Base for child fragments with no divider; it restyles the title view to left-aligned, vertically
 * centered text with no padding at the medium text size.
 */
package com.ximalaya.ting.kid.fragment;

import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;

public abstract class TabbedFragment extends AnalyticFragment {

    @Override
    public boolean isDividerEnabled() {
        return false;
    }

    @Override
    public void onTitleSet(TextView titleView) {
        titleView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        titleView.setPadding(0, 0, 0, 0);
        // The size is given in pixels, matching getDimensionPixelSize, so it is not scaled a
        // second time.
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.main_text_medium));
    }

    @Override
    public boolean isChild() {
        return true;
    }

}
