/*
 * A grid cell that shows a xi-point amount and its price. Once it is given a value of zero or
 * less, it switches for good to an editable custom layout. Text typed into that layout is parsed
 * in textWatcher and fed back through setValue, which notifies the change listener on every call.
 * setSelected shows the edit panel and keyboard for a selected editable cell, and otherwise
 * chooses between the edit and label panels.
 */
package com.ximalaya.ting.kid.widget.payment;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;

public class XiPointItemView extends RelativeLayout {

    public TextView pointText;
    public TextView priceText;
    /**
     * Turns true the first time setValue sees a non-positive value and never turns back.
     */
    public boolean editable;

    public int value;
    @Nullable
    public View editPanel;
    /**
     * Both panels are only used when editable is true, that is, after the custom layout has been
     * inflated.
     */
    @Nullable
    public View labelPanel;
    public OnXiPointChangeListener changeListener;

    public TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Empty or non-numeric text becomes 0. The watcher is removed around setValue because
        // setValue rewrites pointText for positive values, which would call this method again.
        @Override
        public void afterTextChanged(Editable s) {
            int xiPoint = 0;
            try {
                xiPoint = Integer.valueOf(s.toString());
            } catch (Exception e) {
                // Just ignore it.
            }
            pointText.removeTextChangedListener(textWatcher);
            setValue(xiPoint);
            pointText.addTextChangedListener(textWatcher);
        }
    };


    public XiPointItemView(Context context) {
        this(context, null);
    }

    public XiPointItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XiPointItemView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setContentView(R.layout.layout_xi_point_item_view);
        setBackgroundResource(R.drawable.border_xi_point_item_view);
    }

    /**
     * Replaces the whole content and looks the child views up again, so the fields always point at
     * the current layout. -1 is RelativeLayout's value for true, which centres the content.
     */
    private void setContentView(int layout) {
        removeAllViews();
        View view = LayoutInflater.from(getContext()).inflate(layout, null);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(CENTER_IN_PARENT, -1);
        addView(view, params);
        pointText = (TextView) findViewById(R.id.xi_point);
        priceText = (TextView) findViewById(R.id.discount);
        editPanel = findViewById(R.id.edit_panel);
        labelPanel = findViewById(R.id.label_panel);
    }

    /**
     * Claims every touch for this cell, so taps reach its click listener rather than the text
     * field; focus and the keyboard come from setSelected instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    public final void hideKeyboard() {
        // A null window token means the view is not attached, so there is no window to hide the
        // keyboard from.
        if (getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    @Override
    public void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Hides the keyboard when this view or an ancestor stops being visible.
        if (visibility != VISIBLE) {
            hideKeyboard();
        }
    }

    @Override
    public void setSelected(boolean selected) {
        if (editable) {
            if (selected) {
                editPanel.setVisibility(VISIBLE);
                labelPanel.setVisibility(INVISIBLE);
                pointText.setFocusableInTouchMode(true);
                pointText.setFocusable(true);
                pointText.requestFocus();
                InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, InputMethodManager.HIDE_NOT_ALWAYS);
            } else {
                hideKeyboard();
                // An unselected custom cell keeps its edit panel while it holds a positive value
                // and falls back to the label otherwise.
                if (value > 0) {
                    editPanel.setVisibility(VISIBLE);
                    labelPanel.setVisibility(INVISIBLE);
                } else {
                    editPanel.setVisibility(INVISIBLE);
                    labelPanel.setVisibility(VISIBLE);
                }
            }
        }
        super.setSelected(selected);
    }

    public XiPointItemView setOnXiPointChangeListener(OnXiPointChangeListener listener) {
        this.changeListener = listener;
        return this;
    }

    public interface OnXiPointChangeListener {
        void onXiPointChanged(int value);
    }

    /**
     * A value of zero or less switches to the custom layout once and clears the price text. A
     * positive value sets both texts; 30, for example, fills both strings with 30. The listener
     * hears every value, and an EditText moves its cursor to the end.
     */
    public void setValue(int value) {
        this.value = value;
        if (value <= 0) {//自定义
            if (!editable) {
                editable = true;
                setContentView(R.layout.view_xi_point_item_custom);
                pointText.addTextChangedListener(textWatcher);
            }
            priceText.setText("");
        } else {
            pointText.setText(getContext().getString(editable ? R.string.text_xi_point_editable : R.string.text_xi_point, this.value));
            priceText.setText(getContext().getString(R.string.text_price, this.value));
        }
        if (changeListener != null) {
            changeListener.onXiPointChanged(this.value);
        }
        if (pointText instanceof EditText) {
            ((EditText) pointText).setSelection(pointText.getText().length());
        }
    }

    public int getValue() {
        return this.value;
    }

}
