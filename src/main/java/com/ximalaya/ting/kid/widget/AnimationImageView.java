/*
 * Starts or stops the view's frame animation from updateAnimation whenever the visibility, the
 * image resource or the paused flag changes. Only a drawable that is an AnimationDrawable is
 * driven; any other drawable is left alone. The reflection switch is static, so one failure turns
 * off frame saving and restoring in every instance.
 */
package com.ximalaya.ting.kid.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.reflect.Method;

/**
 * 控制AnimationDrawable的播放；暂停时记录当前帧，恢复时通过反射调用setFrame从该帧继续，反射失败后不再尝试
 */
@SuppressLint("AppCompatCustomView")
public class AnimationImageView extends ImageView {

    public boolean paused = false;

    public Method setFrameMethod;
    public int currentFrame;

    public static boolean canUseReflection = true;


    public AnimationImageView(Context context) {
        super(context);
    }

    public AnimationImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimationImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public final void updateAnimation() {
        if (!(getDrawable() instanceof AnimationDrawable)) {
            return;
        }
        final AnimationDrawable animationDrawable = (AnimationDrawable) getDrawable();
        if (animationDrawable == null) {
            return;
        }
        // Checks only this view's own visibility; when an ancestor hides while this view stays
        // VISIBLE, the animation keeps running.
        if (getVisibility() == VISIBLE) {
            if (!paused) {
                animationDrawable.start();
                // Jumps to the saved frame after start; currentFrame stays 0 until a pause has
                // saved one.
                setFrameByReflection(animationDrawable);
            } else {
                if (canUseReflection) {
                    // The frame is saved only while reflection still works, because restoring it
                    // depends on reflection.
                    currentFrame = findCurrentFrame(animationDrawable);
                }
                animationDrawable.stop();
            }
        } else {
            animationDrawable.stop();
        }
    }

    /**
     * Matches the current drawable by identity against each frame and returns 0 when none matches,
     * for example when there are no frames.
     */
    public final int findCurrentFrame(AnimationDrawable animationDrawable) {
        Drawable frame = animationDrawable.getCurrent();
        int numberOfFrames = animationDrawable.getNumberOfFrames();
        for (int i = 0; i < numberOfFrames; i++) {
            if (animationDrawable.getFrame(i) == frame) {
                return i;
            }
        }
        return 0;
    }

    @SuppressLint("SoonBlockedPrivateApi")
    public final void setFrameByReflection(AnimationDrawable animation) {
        if (!canUseReflection) {
            return;
        }
        try {
            // The method lookup is done once per instance and cached.
            if (setFrameMethod == null) {
                setFrameMethod = AnimationDrawable.class.
                        getDeclaredMethod("setFrame", int.class, boolean.class, boolean.class);
                setFrameMethod.setAccessible(true);
            }
            setFrameMethod.invoke(animation, currentFrame, true, true);
        } catch (Exception e) {
            // Any failure, in the lookup or in the invoke, disables reflection for all instances
            // for the rest of the process.
            canUseReflection = false;
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // This callback also fires when an ancestor's visibility changes.
        updateAnimation();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        updateAnimation();
    }

    public void setPaused(boolean paused) {
        // Repeated values are ignored, so there is no redundant start, stop or frame save.
        if (this.paused != paused) {
            this.paused = paused;
            updateAnimation();
        }
    }

    public boolean isPaused() {
        return this.paused;
    }
}
