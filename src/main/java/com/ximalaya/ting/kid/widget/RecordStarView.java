/*
 * Shows a row of five star images from an inflated layout and lights up the first N of them for a
 * score.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.kid.R;

public class RecordStarView extends LinearLayout {
    /**
     * Holds the five stars in display order, starting at index 0.
     */
    private ImageView[] stars;

    public RecordStarView(Context context) {
        this(context, null);
    }

    public RecordStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecordStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View view = LayoutInflater.from(context).inflate(R.layout.view_record_result, this, true);
        stars = new ImageView[5];
        stars[0] = view.findViewById(R.id.iv_star_1);
        stars[1] = view.findViewById(R.id.iv_star_2);
        stars[2] = view.findViewById(R.id.iv_star_3);
        stars[3] = view.findViewById(R.id.iv_star_4);
        stars[4] = view.findViewById(R.id.iv_star_5);
    }


    public void setStarCount(int count) {
        if (stars == null) return;
        for (int i = 0; i < stars.length; i++) {
            // Star i lights when i + 1 <= count: count 3 highlights indexes 0 to 2 and grays 3 and
            // 4; count 0 or less grays all five, and counts above 5 light all five.
            boolean flag = i + 1 <= count;
            stars[i].setImageDrawable(flag ? ContextCompat.getDrawable(getContext(), R.drawable.ic_star_highlight) :
                    ContextCompat.getDrawable(getContext(), R.drawable.ic_star_gray));
        }
    }
}
