/*
 * Shows a single-line text prompt pinned to the bottom of the screen, full width and 50 dp tall,
 * with the soft keyboard forced open and no dim. Callers set the hint, title, input type, maximum
 * length and initial text before showing. onViewCreated binds the input and confirm views, and
 * setupViews then applies those values once. Submitting, through the confirm button or the
 * keyboard's done, send or enter key, passes the current text to OnPromptClick.onClick and
 * dismisses. Back or an outside touch calls onCancel, and the framework then calls onDismiss as
 * the dialog closes, whether by submit or by cancel.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.fragmentui.BaseDialogFragment;

import util2.DisplayUtils;

public class JsSdkInputDialog extends BaseDialogFragment {

    public interface OnPromptClick {

        void onClick(String content);

        void onCancel();

        void onDismiss();
    }

    /**
     * Used in setupViews as the confirm button's label; no title view is set from it.
     */
    public String title;
    public EditText inputField;
    public TextView confirmButton;
    public OnPromptClick promptListener;
    public String initialText;
    /**
     * When 0, no length filter is added and initialText is not trimmed.
     */
    public int maxLength;
    public String hint;
    /**
     * Only "number" and "password" change the keyboard; any other value keeps the input type from
     * the layout.
     */
    public String inputType;

    /**
     * Must run after initViews because it uses inputField and confirmButton; onViewCreated keeps
     * that order.
     */
    public final void setupViews() {
        if (!TextUtils.isEmpty(hint)) {
            inputField.setHint(hint);
        }

        if (!TextUtils.isEmpty(title)) {
            confirmButton.setText(title);
        }

        if (!TextUtils.isEmpty(inputType)) {
            if ("number".equals(inputType)) {
                inputField.setInputType(InputType.TYPE_CLASS_NUMBER);
            } else if ("password".equals(inputType)) {
                // The password variation takes effect only together with TYPE_CLASS_TEXT, and it
                // hides the typed characters.
                inputField.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
            }
        }

        if (maxLength != 0) {
            inputField.setFilters(new InputFilter[]{ new InputFilter.LengthFilter(maxLength) });
        }

        if (!TextUtils.isEmpty(initialText)) {
            // Trimming keeps the later setSelection inside the text. With maxLength 5 and
            // initialText "abcdefgh", the field gets "abcde" and the cursor goes to 5.
            if (initialText.length() > maxLength && maxLength > 0) {
                initialText = initialText.substring(0, maxLength);
            }
            inputField.setText(initialText);
            // Puts the cursor at the end so typing continues after the prefilled text.
            inputField.setSelection(initialText.length());
        }

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (promptListener != null) {
                    promptListener.onClick(inputField.getText().toString());
                }
                JsSdkInputDialog.this.dismiss();
            }
        });

        inputField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // event is null for plain IME actions, hence the null check. Only the ACTION_DOWN
                // of enter counts, so one press submits once.
                boolean isEnterDown = event != null &&
                        KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN;
                if(actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_SEND
                        || isEnterDown){
                    if (promptListener != null) {
                        promptListener.onClick(inputField.getText().toString());
                    }
                    JsSdkInputDialog.this.dismiss();
                    return true;
                }
                // Other actions, such as next, return false and get the default handling.
                return false;
            }
        });

        // Focusing the field, together with SOFT_INPUT_STATE_ALWAYS_VISIBLE, brings up the
        // keyboard when the dialog appears.
        inputField.requestFocus();
    }

    public final void initViews(View view) {
        inputField = view.findViewById(R.id.et_input);
        confirmButton = view.findViewById(R.id.input_confirm);
    }

    public void setPrompt(String title, OnPromptClick promptListener) {
        this.title = title;
        this.promptListener = promptListener;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        // Reported before onDismiss, which follows as the cancelled dialog closes.
        if (promptListener != null) {
            promptListener.onCancel();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        getDialog().requestWindowFeature(STYLE_NO_TITLE);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        window.setGravity(Gravity.BOTTOM);

        // Unlike a non-cancelable dialog, this prompt closes on back or on a touch outside, and
        // either one counts as a cancel.
        getDialog().setCanceledOnTouchOutside(true);
        setCancelable(true);

        return inflater.inflate(R.layout.dialog_js_sdk_input, container);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (promptListener != null) {
            promptListener.onDismiss();
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        initViews(view);
        setupViews();
    }

    public void setInitialText(String content) {
        this.initialText = content;
    }

    public void setInputType(String inputType) {
        this.inputType = inputType;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public int getLayoutWidth() {
        return ViewGroup.LayoutParams.MATCH_PARENT;
    }

    @Override
    public int getLayoutHeight() {
        // A fixed 50 dp, converted to pixels for the current screen density.
        return DisplayUtils.dp2px(getContext(), 50.0F);
    }
}
