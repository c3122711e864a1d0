package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Input for a verification code of a fixed number of digits. Once that many digits are typed the
 * listener receives the whole code.
 */
public class FixedNumberEditText extends AppCompatEditText {

    public interface OnFixedNumberCompletedListener {
        void onFixedNumberCompleted(String number);
    }

    private static final int NUMBER_LENGTH = 6;

    private OnFixedNumberCompletedListener listener;

    public FixedNumberEditText(Context context) {
        this(context, null);
    }

    public FixedNumberEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        setInputType(InputType.TYPE_CLASS_NUMBER);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(NUMBER_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (listener != null && s.length() == NUMBER_LENGTH) {
                    listener.onFixedNumberCompleted(s.toString());
                }
            }
        });
    }

    public void setOnFixedNumberCompletedListener(OnFixedNumberCompletedListener listener) {
        this.listener = listener;
    }
}
