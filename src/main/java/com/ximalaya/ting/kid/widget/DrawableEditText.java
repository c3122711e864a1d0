/*
 * Wraps an inflated EditText and a delete ImageView in a FrameLayout, and at construction applies
 * styled attributes for the hint, input type, text size, colours, IME options and delete icon. The
 * layout has to be inflated before any attribute is read, because every attribute setter writes to
 * the two child views. A TextWatcher added during attribute setup shows the delete icon only while
 * there is text, and switches the typeface between the configured style and normal. Tapping the
 * icon clears the text, which runs the watcher again and hides the icon. The edit text's end
 * padding is widened to leave room for the icon.
 */
package com.ximalaya.ting.kid.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.ximalaya.ting.kid.R;

import util2.DisplayUtils;
import app.util3.SpanTextFactory;
import app.util4.LogUtil;

public final class DrawableEditText extends FrameLayout {

    public EditText editText;
    public ImageView deleteView;
    public int originalPaddingStart;
    public int originalPaddingEnd;
    public int originalPaddingTop;
    public int originalPaddingBottom;
    public int textStyle;
    public int hintTextSize;

    public DrawableEditText(Context context) {
        this(context, null);
    }

    public DrawableEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DrawableEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, 0);
        // Inflation must come first: initAttributes and all the setters dereference editText and
        // deleteView.
        initView(context);
        initAttributes(attrs);
    }

    public final void initView(Context context) {
        View containerView = LayoutInflater.from(context).inflate(2131559361, this);
        editText = containerView.findViewById(R.id.editText_view_drawableEditText_content);
        deleteView = containerView.findViewById(R.id.iv_view_drawableEditText_delete);

        // Sets the icon's starting visibility from the inflated text, because the watcher that
        // keeps it current is attached only later in initAttributes.
        updateDeleteVisibility(editText.getText());
        // Captures the layout's own padding before any icon room is added.
        // updatePaddingForDeleteIcon then rebuilds from this baseline on every call instead of
        // adding more padding each time.
        getEtOriginalPadding();
    }

    public final void initAttributes(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.DrawableEditText);

        CharSequence hint = typedArray.getString(1);
        int inputType = typedArray.getInt(4, InputType.TYPE_CLASS_TEXT);
        int deleteResId = typedArray.getResourceId(0, 0);
        // The default is 15dp converted to pixels. The hint size below falls back to this value,
        // so an unset hint size matches the text size.
        int textSize = typedArray.getDimensionPixelSize(8, DisplayUtils.dp2px(getContext(), 15));
        // The style is stored, not applied here; the watcher applies it only while the field holds
        // text.
        textStyle = typedArray.getInt(5, Typeface.NORMAL);
        hintTextSize = typedArray.getDimensionPixelSize(3, textSize);
        int textColor = typedArray.getColor(6, Color.BLACK);
        int hintTextColor = typedArray.getColor(2, Color.BLACK);
        int imeOptions =  typedArray.getInt(9, EditorInfo.IME_ACTION_SEND);

        // All values have been copied into locals or fields, so the array can be recycled before
        // the setters run.
        typedArray.recycle();

        // setHint reads hintTextSize, which is why that field is assigned above before this call.
        setHint(hint);
        setInputType(inputType);
        // An unset attribute gives resource id 0. setDeleteResource then recomputes the padding,
        // and if the icon ends up with no drawable, the baseline padding is restored.
        setDeleteResource(deleteResId);
        // textSize is already in pixels from getDimensionPixelSize, and setTextSize uses
        // COMPLEX_UNIT_PX, so it is not scaled a second time.
        setTextSize(textSize);
        editText.setImeOptions(imeOptions);
        editText.setTextColor(textColor);
        editText.setHintTextColor(hintTextColor);
        editText.setBackgroundResource(0);
        editText.addTextChangedListener(new TypefaceWatcher());

        deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void getEtOriginalPadding() {
        originalPaddingStart = editText.getPaddingStart();
        originalPaddingTop = editText.getPaddingTop();
        originalPaddingEnd = editText.getPaddingEnd();
        originalPaddingBottom = editText.getPaddingBottom();
    }

    private void onDeleteClick(View v) {
        clearText();
    }

    /**
     * INVISIBLE rather than GONE keeps the icon's slot in the frame while the field is empty.
     */
    public final void updateDeleteVisibility(Editable s) {
        if (s.toString().length() > 0) {
            deleteView.setVisibility(VISIBLE);
        } else {
            deleteView.setVisibility(View.INVISIBLE);
        }
    }

    /** Reserves room at the end of the edit text for the delete icon. */
    public final void updatePaddingForDeleteIcon() {
        Drawable deleteDrawable = deleteView.getDrawable();
        if (deleteDrawable == null) {
            editText.setPadding(originalPaddingStart, originalPaddingTop,
                    originalPaddingEnd, originalPaddingBottom);
        } else {
            int right = deleteView.getRight();
            // The extra end padding is the icon's intrinsic width plus twice
            // deleteView.getRight(). For example, a 48px icon with right at 10 gives 68px more
            // than the original end padding. getRight is a layout position, so it is 0 before the
            // view has been laid out.
            int endPadding = deleteDrawable.getIntrinsicWidth() + (right << 1);
            editText.setPadding(originalPaddingStart, originalPaddingTop,
                    originalPaddingEnd + endPadding, originalPaddingBottom);
        }
    }

    public void addTextWatcher(TextWatcher watcher) {
        editText.addTextChangedListener(watcher);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getText() {
        return editText.getText().toString();
    }

    public void clearText() {
        editText.setText("");
    }

    /**
     * Reports the delete icon's selected state, not this container's.
     */
    @Override
    public boolean isSelected() {
        return deleteView.isSelected();
    }

    public void setDeleteResource(@DrawableRes int resId) {
        deleteView.setImageResource(resId);
        updatePaddingForDeleteIcon();
    }

    public final void setHint(@StringRes int resId) {
        editText.setHint(resId);
    }

    public final void setHint(CharSequence hint) {
        LogUtil.INSTANCE.i("DrawableEditText", "setHint >>> " + hint);
        editText.setHint(SpanTextFactory.hintText(hint, hintTextSize));
    }

    public void setImeOptions(int imeOptions) {
        editText.setImeOptions(imeOptions);
    }

    public void setInputType(int type) {
        editText.setInputType(type);
    }

    /**
     * Forwards only to the delete icon; the container's own selected flag is left unchanged.
     */
    @Override
    public void setSelected(boolean selected) {
        deleteView.setSelected(selected);
    }

    public void setSelection(int index) {
        editText.setSelection(index);
    }

    public void setText(String text) {
        editText.setText(text);
    }

    /**
     * The size is taken as raw pixels.
     */
    public void setTextSize(float size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    public void setTransformationMethod(TransformationMethod method) {
        editText.setTransformationMethod(method);
        // move the cursor to the end of the text
        editText.setSelection(editText.getText().length());
    }

    /**
     * A non-static inner class, so it can reach editText, textStyle and updateDeleteVisibility of
     * the owning view.
     */
    public final class TypefaceWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            updateDeleteVisibility(s);
            // The configured style applies only to typed text. An empty field, which shows the
            // hint, goes back to the normal style.
            if (s.toString().length() > 0) {
                editText.setTypeface(Typeface.DEFAULT, textStyle);
            } else {
                editText.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
            }
        }

    }
}
