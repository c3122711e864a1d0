/*
 * Form for setting a new password entered twice. The shared watcher enables the submit button only
 * when both fields are non-empty. A click with matching passwords disables the button and sets the
 * submitting flag so later edits cannot re-enable it. The callback's error and cancel paths both
 * clear the flag and recompute the button from the fields on the UI thread, while success closes
 * the screen.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.service.TingService.ServiceCallback;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;

public class SetPasswordFragment extends UpstairsFragment {

    /**
     * Guards the button while a request is treated as pending; only the callback's error and
     * cancel paths clear it.
     */
    public boolean submitting = false;
    public View submitButton;
    public TextView passwordInput;
    public TextView repeatInput;

    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (submitting)
                return;

            submitButton.setEnabled(
                    !TextUtils.isEmpty(passwordInput.getText().toString())
                            && !TextUtils.isEmpty(repeatInput.getText().toString())
            );
        }
    };

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A mismatch, such as "abc" against "abd", does nothing here: no toast, and the button
            // stays enabled.
            if (passwordInput.getText().toString().equals(repeatInput.getText().toString())) {
                submitButton.setEnabled(false);
                submitting = true;
            }
        }
    };

    public ServiceCallback<Void> setCallback = new ServiceCallback<Void>() {
        @Override
        public void doOnError(final Throwable e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared first so the watcher controls the button again after
                    // this recompute.
                    submitting = false;
                    submitButton.setEnabled(!TextUtils.isEmpty(passwordInput.getText().toString())
                            && !TextUtils.isEmpty(repeatInput.getText().toString()));
                }
            });
        }

        @Override
        public void doOnSuccess(Void aVoid) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }

        // Cancel restores the form the same way as an error, leaving the fields for another
        // attempt.
        @Override
        public void doOnCancel() {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    submitting = false;
                    submitButton.setEnabled(!TextUtils.isEmpty(passwordInput.getText().toString())
                            && !TextUtils.isEmpty(repeatInput.getText().toString()));
                }
            });
        }
    };

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_set_password;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_set_password;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submitButton = findView(R.id.modify_btn);
        // Disabled at start because the watcher only runs after an edit.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(submitClickListener);

        passwordInput = (TextView) findView(R.id.et_new_password);
        repeatInput = (TextView) findView(R.id.et_repeat_new_password);
        passwordInput.addTextChangedListener(inputWatcher);
        // Both fields share one watcher, so an edit to either re-checks both.
        repeatInput.addTextChangedListener(inputWatcher);
    }
}
