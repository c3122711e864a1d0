/*
 * Shows a row of three stars and fills the first N of them, leaving the rest as empty-star
 * drawables.
 */
package com.ximalaya.ting.kid.widget.example;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.ximalaya.ting.kid.R;

public class ExampleStarView extends LinearLayout {

    /**
     * Exactly three entries, set in the constructor in layout order.
     */
    public ImageView[] stars;

    public ExampleStarView(Context context) {
        this(context, null);
    }

    public ExampleStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExampleStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With attachToRoot true the inflated views become children of this LinearLayout, and the
        // returned view is this layout.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_stars, this, true);

        stars = new ImageView[3];
        stars[0] = view.findViewById(R.id.iv_star_1);
        stars[1] = view.findViewById(R.id.iv_star_2);
        stars[2] = view.findViewById(R.id.iv_star_3);
    }

    public void setStartCount(int  levelWeight) {
        if (null == stars) {
            return;
        }
        for (int i = 0; i < stars.length; i++) {
            // Star i is filled when i + 1 <= levelWeight; for example 2 fills stars 0 and 1 and
            // empties star 2, zero or less empties all, and 3 or more fills all.
            boolean level = i + 1 <= levelWeight;
            stars[i].setImageDrawable(level
                    ? ContextCompat.getDrawable(getContext(), R.drawable.ic_xmkid_example_fill_star)
                    : ContextCompat.getDrawable(getContext(), R.drawable.ic_xmkid_example_empty_star));
        }
    }
}
