/*
 * Form for resetting the password with a new password, its repetition and a code. The shared
 * watcher enables the submit button only when all three fields are non-empty. The click handler
 * checks that both passwords match before locking the form and showing progress. The submitting
 * flag keeps the watcher from re-enabling the button while the form is locked; the callback clears
 * it on error and recomputes the button from the fields, or closes the screen on success.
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

import app.error2.AliasBusinessException;

public class ResetPasswordFragment extends UpstairsFragment {

    /**
     * True from a matching submit click until the error path runs; while it is set, typing does
     * not change the button.
     */
    public boolean submitting = false;
    public View submitButton;
    public TextView passwordInput;
    public TextView repeatInput;
    public TextView codeInput;

    public TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Without this return, an edit during the request would re-enable the button and allow
            // a second submit.
            if (submitting)
                return;

            submitButton.setEnabled(
                    !TextUtils.isEmpty(passwordInput.getText().toString())
                            && !TextUtils.isEmpty(repeatInput.getText().toString())
                            && !TextUtils.isEmpty(codeInput.getText().toString())
            );
        }
    };

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only equality is compared; for example "abc" and "abd" show the mismatch toast and
            // leave the form editable.
            if (!passwordInput.getText().toString().equals(repeatInput.getText().toString())) {
                showToast(R.string.message_password_repeat_error);
            } else {
                submitButton.setEnabled(false);
                submitting = true;
                showProgressDialog();
            }
        }
    };

    public ServiceCallback<Void> resetCallback = new ServiceCallback<Void>() {
        @Override
        public void doOnError(final Throwable error) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    // Business exceptions show their own message; any other failure shows the
                    // generic request-failed text.
                    if (error instanceof AliasBusinessException) {
                        showToast(error.getMessage());
                    } else {
                        showToast(R.string.message_request_failed);
                    }
                    // Cleared before the recompute so the watcher controls the button again
                    // afterward.
                    submitting = false;
                    submitButton.setEnabled(!TextUtils.isEmpty(passwordInput.getText().toString())
                            && !TextUtils.isEmpty(repeatInput.getText().toString())
                            && !TextUtils.isEmpty(codeInput.getText().toString()));
                }
            });
        }

        @Override
        public void doOnSuccess(Void aVoid) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    showToast(R.string.label_modify_success);
                    finish();
                }
            });
        }
    };

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_reset_password;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_reset_password;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        submitButton = findView(R.id.modify_btn);
        // Starts disabled because the watcher only runs after an edit.
        submitButton.setEnabled(false);
        submitButton.setOnClickListener(submitClickListener);

        passwordInput = (TextView) findView(R.id.et_new_password);
        repeatInput = (TextView) findView(R.id.et_repeat_new_password);
        passwordInput.addTextChangedListener(inputWatcher);
        repeatInput.addTextChangedListener(inputWatcher);

        // The code field shares the same watcher, so an edit to any of the three fields re-checks
        // the button.
        codeInput = (TextView) findView(R.id.et_code);
        codeInput.addTextChangedListener(inputWatcher);
    }
}
