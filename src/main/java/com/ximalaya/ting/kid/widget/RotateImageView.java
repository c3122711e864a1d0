/*
 * Image view that spins while visible: it loads the rotate_song_image animation once at
 * construction, starts it whenever the view becomes visible and clears it otherwise.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

@SuppressLint("AppCompatCustomView")
public class RotateImageView extends ImageView {
    private Animation rotateAnimation;

    public RotateImageView(Context context) {
        this(context, null);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAnimation();
    }

    private void initAnimation() {
        rotateAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_song_image);
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Checks this view's own visibility, not changedView's, so an ancestor's change acts only
        // on this view's own state; each visible call restarts the animation from its beginning.
        if (getVisibility() == View.VISIBLE) {
            startAnimation(rotateAnimation);
        } else {
            clearAnimation();
        }
    }
}
