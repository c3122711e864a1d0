/*
 * Runs a phone check by SMS code, then a login. The phone, its masked form and a biz key come from
 * the fragment arguments. The send button asks the passport service for a code. Typing a code
 * enables the next button, which submits phone, code and biz key; on success the login is finished
 * through AgreementUtils. Each failure shows a toast. currentStep is set before every request so
 * that restoreSendState can tell which request failed. A special ret-code handler is registered
 * with the service only between resume and pause.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.IHandleRequestCode;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.kid.R;
import app.util.AppLogger;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.passport.PassportService;
import com.ximalaya.ting.kid.passport.handler.PassportRetCodeHandler;
import com.ximalaya.ting.kid.util.AgreementUtils;
import com.ximalaya.ting.kid.widget.VerifyCodeButton;

import java.lang.ref.WeakReference;

public class VerifyMobileFragment extends UpstairsFragment {


    /**
     * Raw number sent to the passport service; phoneMask below is only displayed.
     */
    private String phone;
    private String bizKey;
    private String phoneMask;
    private VerifyCodeButton sendCodeButton;
    private TextView verifyCodeInput;
    private View nextButton;

    /**
     * 5 while a code is being sent, 2 while the code is being checked; restoreSendState reads it.
     */
    private int currentStep;

    public VerifyMobileFragment() {
        super();
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_verify_mobile;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Missing keys become empty strings, but with no arguments bundle all three fields
            // stay null.
            bizKey = bundle.getString("arg.biz_key", "");
            phone = bundle.getString("arg.phone", "");
            phoneMask = bundle.getString("arg.phone_mask", "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sendCodeButton = (VerifyCodeButton) findView(R.id.btn_send_verify_code);
        sendCodeButton.setOnClickListener(clickListener);
        ((TextView) findView(R.id.tv_phone)).setText(phoneMask);
        verifyCodeInput = (TextView) findView(R.id.txt_verify_code);
        verifyCodeInput.addTextChangedListener(textWatcher);
        nextButton = findView(R.id.btn_next);
        // Stays disabled until the text watcher sees a non-empty code.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(clickListener);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // The service gets only a weak reference, so the specialRetCodeHandler field is what keeps
        // the handler alive for the fragment's lifetime.
        getPassportService().setSpecialRetCodeHandler(new WeakReference<>(specialRetCodeHandler));
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Cleared on pause so ret codes are not routed here while the view is in the background.
        getPassportService().setSpecialRetCodeHandler(null);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_send_verify_code) {
                // Marks the send request so a failure resets the countdown button.
                currentStep = 5;//发送验证码
                getPassportService().sendVerifyCode2Verify(hostActivity, phone, mSendVerifyCodeCallback);
            } else if (id == R.id.btn_next) {
                // Marks the verify request so a failure goes to showLoading2 instead of resetting
                // the send button.
                currentStep = 2;//验证短信
                showLoadingState(false);
                // The code is read from the input at click time, so any later edits are not sent.
                getPassportService().loginAfterVerifySmsAndLoginOnly3rd(phone,
                        verifyCodeInput.getText().toString(),
                        bizKey,
                        mLoginCallback);
            }
        }
    };

    private IDataCallBackUseLogin<BaseResponse> mSendVerifyCodeCallback = new IDataCallBackUseLogin<BaseResponse>() {
        @Override
        public void onSuccess(@Nullable BaseResponse result) {
            AppLogger.d(logTag,
                    "mSendVerifyCodeCallback onSuccess >>");
            if (result != null) {
                AppLogger.d(logTag, ">> ret=" + result.getRet() + ", msg=" + result.getMsg());
            }
            // The view work is handed to postToUi rather than done inside the callback.
            postToUi(this::onCodeSent);
        }

        // Starts the resend countdown and moves focus to the code input so the user can type
        // straight away.
        private void onCodeSent() {
            sendCodeButton.startCountdown();
            showToast(R.string.t_send_verify_code_success);
            verifyCodeInput.requestFocus();
            verifyCodeInput.requestFocusFromTouch();
        }

        @Override
        public void onError(int errorCode, String errorMsg) {
            AppLogger.e(logTag,
                    "mSendVerifyCodeCallback onError code="
                            + errorCode + ", message=" + errorMsg);
            postToUi(() -> onSendFailed(errorMsg));
        }

        // An empty server message falls back to the generic failure string.
        private void onSendFailed(String errorMsg) {
            // After a failed send currentStep is 5, so this resets the countdown button and
            // sending can be retried.
            restoreSendState();
            if (TextUtils.isEmpty(errorMsg)) {
                showToast(R.string.t_send_verify_code_failure);
            } else {
                showToastMessage(errorMsg);
            }
        }
    };
    private IDataCallBackUseLogin<String> mLoginCallback = new IDataCallBackUseLogin<String>() {
        @Override
        public void onSuccess(@Nullable String message) {
            postToUi(() -> onLoginSuccess(message));
        }

        // Any non-empty server message is toasted before the login is finished.
        private void onLoginSuccess(String message) {
            if (!TextUtils.isEmpty(message)) {
                showToastMessage(message);
            }
            finishAccountAction();
        }

        @Override
        public void onError(int retCode, String msg) {
            postToUi(() -> onLoginFailed(msg));
        }

        private void onLoginFailed(String message) {
            if (TextUtils.isEmpty(message)) {
                // A null or empty error message falls back to the generic login failure string.
                showVerifyError(getString(R.string.t_login_failure));
            } else {
                showVerifyError(message);
            }
        }
    };

    private void restoreSendState() {
        // For example, a ret code that arrives after the next button was clicked leaves
        // currentStep at 2, so only showLoading2 runs and the send button keeps its state.
        if (currentStep == 5) {
            sendCodeButton.reset();
        } else {
            showLoading2();
        }
    }

    private void finishAccountAction() {
        showLoading2();
        AgreementUtils.finishLogin(this);
    }

    private void showVerifyError(String errorMsg) {
        showToastMessage(errorMsg);
        showLoading2();
        // Explicitly enables next so the user can resubmit the same code or a corrected one.
        nextButton.setEnabled(true);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Only emptiness is checked, so a code of spaces still enables next.
            nextButton.setEnabled(!TextUtils.isEmpty(verifyCodeInput.getText().toString()));
        }
    };

    private IHandleRequestCode specialRetCodeHandler = new PassportRetCodeHandler() {
        @Override
        public void onRetCodeMessage(int retCode) {
            // The ret code is shown on the UI through postToUi and not handled inline.
            postToUi(() -> showRetCodeMessage(retCode));
        }

        private void showRetCodeMessage(int retCode) {
            // retCode goes to the same showToast overload used above with string resources.
            showToast(retCode);
            // Puts the send button or loading state back based on which request was last started.
            restoreSendState();
        }
    };
}
