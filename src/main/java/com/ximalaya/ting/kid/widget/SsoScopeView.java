/*
 * Renders a list of scope entries as a vertical stack of TextViews. Each row shows the entry's
 * description with a ring drawable on its left, in 14sp text in the secondary color. setData
 * rebuilds the whole stack on every call.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.sso.SsoScopeInfo;

import util2.DisplayUtils;

import java.util.List;

public class SsoScopeView extends LinearLayout {

    public int drawablePadding;
    public int textColor;

    public SsoScopeView(Context context) {
        this(context, null);
    }

    public SsoScopeView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SsoScopeView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The same 8dp value is used both as the gap between icon and text and as the bottom
        // margin between rows.
        drawablePadding = DisplayUtils.dp2px(context, 8);
        textColor = getResources().getColor(R.color.radio_secondary);
        setOrientation(VERTICAL);
    }

    public void setData(List<SsoScopeInfo> list) {
        // Old rows are cleared first, so passing null leaves the view empty instead of keeping
        // stale entries.
        removeAllViews();

        if (list == null) {
            return;
        }

        for (int i = 0; i < list.size(); i++) {
            TextView view = new TextView(getContext());
            view.setText(list.get(i).getScopeDesc());
            view.setCompoundDrawablePadding(drawablePadding);
            view.setTextColor(textColor);
            view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            view.setCompoundDrawablesWithIntrinsicBounds(R.drawable.bg_radio_ring_btn_list_item, 0, 0, 0);

            // Only rows before the last get a bottom margin, so spacing falls between rows and
            // none trails the final one. A two-item list gets exactly one 8dp gap.
            if (i != list.size() - 1) {
                // 不是最后一个
                MarginLayoutParams params = new MarginLayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 0, 0, drawablePadding);
                addView(view, params);
            } else {
                addView(view);
            }
        }
    }
}
