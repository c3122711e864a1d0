/*
 * Cycles a list of strings through a TextSwitcher, animating each change and building its
 * single-line TextViews in makeView. setResources loads the list and resets the index to -1.
 * startAutoSwitch then posts switchTask, which advances the index and shows the text; for lists
 * longer than one, it also schedules itself again after delayTime. A listener hears each shown
 * position and its text. Pending switches are dropped on stopAutoSwitch and on detach.
 */
package com.ximalaya.ting.kid.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.core.content.ContextCompat;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;

import java.util.List;

public class TextSwitchView extends TextSwitcher implements ViewSwitcher.ViewFactory {

    /**
     * -1 means nothing has been shown yet, and startAutoSwitch uses it to post the first switch
     * with no delay.
     */
    public int currentIndex = -1;
    public int textColor;
    public float textSize;
    public int delayTime = 3000;
    public Context context;
    public List<String> texts;
    public OnTextSwitchListener listener;

    public TextSwitchView(Context context) {
        this(context, null);
    }

    public TextSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        if (attrs != null) {
            TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.TextSwitchView);
            // Styled values are read by index from the TextSwitchView styleable. Missing values
            // fall back to white, 12sp converted to px, and 3000 ms.
            textColor = array.getColor(1,
                    ContextCompat.getColor(context, com.dortevio.ta_yxp_ac_sdk.R.color.white));
            textSize = array.getLayoutDimension(2,
                    DisplayUtils.sp2px(context, 12));
            delayTime = array.getInteger(0, 3000);
            array.recycle();
        }

        initAnimations();
    }

    public final void initAnimations() {
        // setFactory must run before the switcher needs views, because makeView builds them from
        // the textColor and textSize read above.
        setFactory(this);
        setInAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_switch_text_enter));
        setOutAnimation(AnimationUtils.loadAnimation(context, R.anim.anim_switch_text_exit));
    }

    public final void advanceIndex() {
        currentIndex++;
        // The index wraps to 0 past the end, so with three texts it runs 0, 1, 2, 0.
        if (currentIndex >= texts.size()) {
            currentIndex = 0;
        }
    }

    public void notifyTextSwitch(int position) {
        if (null == texts || texts.isEmpty()) return;
        // A position beyond the list reports the first text instead.
        String text = position < texts.size() ? texts.get(position) : texts.get(0);
        if (null != listener) listener.onTextSwitch(position, text);
    }

    public void startAutoSwitch() {
        if (null == texts || texts.size() == 0) {
            return;
        }
        // Removing the task first keeps repeated calls from stacking more than one pending switch.
        removeCallbacks(switchTask);
        postDelayed(switchTask, currentIndex == -1 ? 0 : delayTime);
    }

    public void stopAutoSwitch() {
        removeCallbacks(switchTask);
    }

    public Runnable switchTask = () -> {
        // Skips the switch once the hosting Activity is destroyed, which also ends the
        // self-rescheduling chain.
        if (context instanceof Activity && ((Activity) context).isDestroyed()) {
            return;
        }

        advanceIndex();
        showCurrentText();
    };

    public String getText() {
        if (null == texts || currentIndex < 0 || currentIndex >= texts.size()) {
            return "";
        }
        return texts.get(currentIndex);
    }

    public final void showCurrentText() {
        if (null != texts && currentIndex >= 0 && currentIndex < texts.size()) {
            setText(texts.get(currentIndex));
        } else {
            setText("");
        }

        // A single text is shown once and not re-posted.
        if (texts.size() > 1) {
            postDelayed(switchTask, delayTime);
        }

        if (currentIndex >= 0) {
            notifyTextSwitch(currentIndex);
        }
    }

    @Override
    public View makeView() {
        TextView textView = new TextView(context);
        textView.setTextColor(textColor);
        // textSize already holds pixels, so it is applied with the px unit.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setMaxLines(1);
        return textView;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(switchTask);
    }

    public void setResources(List<String> texts) {
        this.texts = texts;
        // Resetting to -1 makes the next startAutoSwitch show index 0 at once.
        currentIndex = -1;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof TextView) {
                ((TextView) getChildAt(i)).setTextColor(textColor);
            }
        }
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public void setOnTextSwitchListener(OnTextSwitchListener listener) {
        this.listener = listener;
    }

    public interface OnTextSwitchListener {
        void onTextSwitch(int position, String text);
    }
}
