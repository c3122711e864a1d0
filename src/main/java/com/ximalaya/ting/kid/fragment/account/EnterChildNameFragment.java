/*
 * Collects a name for a child being added. The text watcher keeps the submit button enabled only
 * while the field is non-empty, and the click handler rejects names shorter than two characters.
 * submitName copies the name onto the Child passed in the arguments and hands it to the account
 * service. The service's callback dismisses the progress dialog on the UI thread, then either
 * re-enables the button and shows the error message or opens the child-info screen.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.account.Child;
import com.ximalaya.ting.kid.domain.service.TingService.ServiceCallback;
import com.ximalaya.ting.kid.fragmentui.BaseFragment;
import com.ximalaya.ting.kid.util.KeyboardUtil;

import util2.DisplayUtils;

import app.util4.LogUtil;

public class EnterChildNameFragment extends AnalyticFragment {

    public EditText nameInput;
    public View submitButton;
    public KeyboardUtil keyboardUtil;

    public TextWatcher nameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-empty text enables the button; the two-character minimum is checked only on
            // click.
            submitButton.setEnabled(
                    !TextUtils.isEmpty(nameInput.getText().toString())
            );
        }
    };

    public View.OnClickListener submitClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.btn_submit) {
                hideSoftInput();
                String name = nameInput.getText().toString();
                // Example: "A" has length 1, so it shows the too-short toast and sends no request;
                // "AB" proceeds.
                if (name.length() < 2) {
                    showToast(R.string.message_name_too_short);
                    return;
                }
                submitName(name);
            }
        }
    };

    public ServiceCallback<String> createCallback = new ServiceCallback<String>() {
        @Override
        public void doOnError(final Throwable error) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    submitButton.setEnabled(true);
                    showToast(error.getMessage());
                }
            });
            // Logging runs on the callback's own thread, not inside the posted runnable.
            LogUtil.instance.logError(logTag, error);
        }

        @Override
        public void doOnSuccess(String child) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();

                    // On success the next step opens InputChildInfoFragment; the returned string
                    // is not used.
                    Intent intent = new Intent(mBaseActivity, InputChildInfoFragment.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra(BaseFragment.INTENT_EXTRA_POP_BACK, true);
                    startFragment(intent);
                }
            });
        }

        @Override
        public void doOnCancel() {
        }
    };

    @Override
    public int getContentLayoutRes() {
        return R.layout.fra_enter_child_name;
    }

    @Override
    public int getTitleRes() {
        return R.string.title_add_child;
    }

    @Override
    public int getLeftIconRes() {
        return R.drawable.selector_btn_back;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        nameInput = (EditText) findView(R.id.et_name);
        nameInput.addTextChangedListener(nameWatcher);

        submitButton = findView(R.id.btn_submit);
        submitButton.setOnClickListener(submitClickListener);

        // Attach the keyboard helper on long screens or on displays below density 3
        if (DisplayUtils.getScreenLongSide(getContext()) > 1920 || !(DisplayUtils.getDensity() >= 3.0)) {
            // Example: a 1080x1920 display at density 3.0 fails both tests and gets no helper,
            // while the same display at density 2.0 gets one.
            keyboardUtil = new KeyboardUtil(mBaseActivity);
            keyboardUtil.attach();
        }
    }

    @Override
    public View getTopPaddingView() {
        return getView().findViewById(R.id.status_bar);
    }

    @Override
    public void onLeftClick() {
        sendKeyBackEvent();
    }

    @Override
    public void onDestroyView() {
        // keyboardUtil stays null when the display test in onViewCreated failed, so it is released
        // only if it was attached.
        if (null != keyboardUtil) {
            keyboardUtil.release();
        }
        super.onDestroyView();
    }

    public final void submitName(String name) {
        // The button stays disabled until the callback's error path re-enables it, which blocks a
        // second submit while the request runs.
        showProgressDialog();
        submitButton.setEnabled(false);
        // The arguments must carry a Child under "arg.child"; that object itself gets the new name
        // and is sent to addChild.
        Child child = (Child) getArguments().getSerializable("arg.child");
        child.setName(name);
        getAccountService().addChild(child, createCallback);
    }
}
