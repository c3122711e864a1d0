/*
 * Shows a three-star rating inflated from a layout, together with a count caption. setStartCount
 * lights the first count stars and chooses the caption's text and color. The star views and the
 * caption are looked up once in the constructor and reused on every update.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.kid.R;

public class StarView extends LinearLayout {

    public ImageView[] stars;
    public TextView countText;

    public StarView(Context context) {
        this(context, null);
    }

    public StarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToRoot true adds the layout's views as children of this
        // LinearLayout, so findViewById on the returned view searches them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_star_rating, this, true);

        // The array has exactly three slots, and the loop in setStartCount walks this length.
        stars = new ImageView[3];
        stars[0] = view.findViewById(R.id.iv_out_ring_1);
        stars[1] = view.findViewById(R.id.iv_out_ring_2);
        stars[2] = view.findViewById(R.id.iv_out_ring_3);

        countText = view.findViewById(R.id.tv_count);
    }

    public void setStartCount(int count) {

        if (stars == null || countText == null) {
            return;
        }

        for (int i = 0; i < stars.length; i++) {
            // Star i is lit when its 1-based position is within count. For count 2, stars 0 and 1
            // are active and star 2 stays default. Counts above 3 light all three stars, and
            // negative counts light none.
            boolean selected = i + 1 <= count;
            stars[i].setImageDrawable(selected
                    ? ContextCompat.getDrawable(getContext(),R.drawable.ic_out_ring_active_btn_star_rating)
                    : ContextCompat.getDrawable(getContext(),R.drawable.ic_out_ring_default_btn_star_rating));
        }

        // Zero uses the secondary color. Any other value, including a negative one, uses the
        // tertiary color.
        if (count == 0) {
            countText.setTextColor(ContextCompat.getColor(getContext(),R.color.radio_secondary));
        } else {
            countText.setTextColor(ContextCompat.getColor(getContext(),R.color.radio_tertiary));
        }

        switch (count) {
            case 1:
                countText.setText(R.string.radio_select_one_star);
                break;
            case 2:
                countText.setText(R.string.radio_select_two_star);
                break;
            case 3:
                countText.setText(R.string.radio_select_three_star);
                break;
            // Any count outside 1..3, including 0 and negatives, shows the no-star caption.
            default:
                countText.setText(R.string.radio_select_no_star);
        }
    }
}
