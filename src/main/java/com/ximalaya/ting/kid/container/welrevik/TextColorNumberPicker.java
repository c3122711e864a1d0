/*
 * NumberPicker that recolours its EditText children as they are added, applying one fixed ARGB
 * colour parsed from a hex string. Children of any other type are left untouched.
 */
package com.ximalaya.ting.kid.container.welrevik;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;

public class TextColorNumberPicker extends NumberPicker {

    public TextColorNumberPicker(Context context) {
        super(context);
    }

    public TextColorNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextColorNumberPicker(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Only EditText children change, which lets every addView overload pass any child through this
     * method.
     */
    public void applyEditTextColor(View parent){
        if (parent instanceof EditText){
            final EditText editText = (EditText) parent;
            editText.setTextColor(Color.parseColor("#e6FFFFFF"));
        }
    }

    @Override
    public void addView(View child) {
        // Each overload adds the child through the superclass before recolouring it, so children
        // added by any of the three addView signatures are covered.
        super.addView(child);
        applyEditTextColor(child);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        applyEditTextColor(child);
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        super.addView(child, params);
        applyEditTextColor(child);
    }



}
