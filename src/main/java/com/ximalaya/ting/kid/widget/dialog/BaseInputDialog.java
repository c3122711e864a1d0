/*
 * BaseDialog variant with a text field whose content is handed to a callback when the positive
 * button is pressed. onViewCreated runs the base setup and then binds the edit field and an
 * optional hint. notifyDialogClick forwards the typed value to a callback found on the target
 * fragment or the activity, and then continues with the normal click notification.
 */
package com.ximalaya.ting.kid.widget.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.kid.R;

public class BaseInputDialog extends BaseDialog {

    public EditText inputView;

    /**
     * Same builder as the base class, but build creates a BaseInputDialog and an input hint can be
     * set.
     */
    public static class InputBuilder extends Builder {
        @Override
        public BaseDialog build() {
            BaseInputDialog dialog = new BaseInputDialog();
            applyTo(dialog);
            return dialog;
        }

        public InputBuilder setInputHint(@StringRes int hintId) {
            arguments.putInt("input_hint", hintId);
            return this;
        }
    }


    @Override
    public void notifyDialogClick(int which) {
        // Only the positive button delivers the text, and the callback runs before the base
        // notification.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // inputView is null when the inflated layout has no edit_text, and then no value is
            // delivered.
            if (inputView != null) {
                String value = inputView.getText().toString();
                if (getInputCallback() != null) {
                    getInputCallback().onInputComplete(this, value);
                }
            }
        }
        super.notifyDialogClick(which);
    }

    /**
     * The target fragment is checked first and then the hosting activity; null is returned if
     * neither implements the callback.
     */
    public final BaseInputDialogFragmentCallback getInputCallback() {
        Fragment fragment = getTargetFragment();
        if (fragment != null && fragment instanceof BaseInputDialogFragmentCallback) {
            return (BaseInputDialogFragmentCallback) fragment;
        }

        FragmentActivity activity = getActivity();
        if (activity instanceof BaseInputDialogFragmentCallback) {
            return (BaseInputDialogFragmentCallback) activity;
        }
        return null;
    }

    public interface BaseInputDialogFragmentCallback {

        void onInputComplete(BaseInputDialog baseInputDialog, String value);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after the base setup, so the layout is already inflated and the base
        // sections are configured.
        bindInputView(view);
    }

    /**
     * The hint is an Integer (string resource) or a CharSequence; any other type leaves the hint
     * unchanged.
     */
    public final void setHintFromArgument(String arg) {
        TextView v = inputView;
        Object obj = getArguments().get(arg);
        if (obj instanceof Integer) {
            v.setHint((Integer) obj);
        } else if (obj instanceof CharSequence) {
            v.setHint((CharSequence) obj);
        }
    }

    public final void bindInputView(View view) {
        inputView = view.findViewById(R.id.edit_text);
        // The hint is applied only if the field exists and an "input_hint" argument was given.
        if (inputView != null && getArguments().containsKey("input_hint")) {
            setHintFromArgument("input_hint");
        }
    }

    @Override
    public int getLayoutId() {
        // Replaces the base default layout; a "layout_id" argument still overrides it.
        return R.layout.dialog_base_input;
    }
}
