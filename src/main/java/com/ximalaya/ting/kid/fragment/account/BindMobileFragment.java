/*
 * Screen that asks the user to bind a mobile number: a hint names the login type, one button
 * requests a verification code for the entered phone, and another submits phone, code and business
 * key to loginAfterBindPhone. Results come back through callback objects held in fields: a
 * send-code callback, a login callback, and a return-code handler that is registered with the
 * passport service only between onResumeView and onPauseView. pendingAction records which button
 * was pressed last, so the shared failure path finishSendCodeAction knows whether to reset the
 * countdown button or call showLoading2. Callbacks touch views only inside postToUi.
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
import com.ximalaya.ting.kid.passport.handler.PassportRetCodeHandler;
import com.ximalaya.ting.kid.util.AgreementUtils;
import com.ximalaya.ting.kid.widget.VerifyCodeButton;

import java.lang.ref.WeakReference;

public class BindMobileFragment extends UpstairsFragment {

    /**
     * Values stored in pendingAction. Only equality with ACTION_SEND_CODE_ONLY is tested, so any
     * other value, including the default 0 before any click, takes the showLoading2 branch of
     * finishSendCodeAction.
     */
    private static final int ACTION_SEND_CODE_NEXT = 2;
    private static final int ACTION_SEND_CODE_ONLY = 5;

    /**
     * Read from the arguments in onCreate. It stays 0 when there are no arguments, and
     * getLoginTypeNameRes maps that to the fallback label.
     */
    private int loginType;
    /**
     * Becomes an empty string when the key is absent, but stays null if the fragment has no
     * arguments at all.
     */
    private String bizKey;

    private TextView phoneInput;
    private TextView codeInput;
    private VerifyCodeButton sendCodeButton;
    private View nextButton;

    private int pendingAction;

    public BindMobileFragment() {}

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_bind_mobile;
    }

    @Override
    public boolean isToolbarEnabled() {
        return false;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            loginType = args.getInt("arg.login_type");
            bizKey = args.getString("arg.biz_key", "");
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        TextView txtHint = (TextView) findView(R.id.txt_hint);
        txtHint.setText(getString(R.string.fmt_bind_mobile, getString(getLoginTypeNameRes())));

        sendCodeButton = (VerifyCodeButton) findView(R.id.btn_send_verify_code);
        sendCodeButton.setOnClickListener(clickListener);
        phoneInput = (TextView) findView(R.id.txt_phone);
        codeInput = (TextView) findView(R.id.txt_verify_code);
        phoneInput.addTextChangedListener(inputWatcher);
        codeInput.addTextChangedListener(inputWatcher);
        nextButton = findView(R.id.btn_next);
        // Starts disabled. inputWatcher enables it only once both phone and code are non-empty,
        // and onLoginFailed enables it again after an error.
        nextButton.setEnabled(false);
        nextButton.setOnClickListener(clickListener);
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // The handler is passed inside a WeakReference, so the strong reference held by the
        // retCodeHandler field is what keeps it reachable while registered.
        getPassportService().setSpecialRetCodeHandler(new WeakReference<IHandleRequestCode>(retCodeHandler));
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        getPassportService().setSpecialRetCodeHandler(null);
    }

    /**
     * 2 gives lbl_qq and 4 gives lbl_wechat; every other value, for example 0 when no arguments
     * were given, falls through to lbl_weibo.
     */
    private int getLoginTypeNameRes() {
        switch (loginType) {
            case 2:
                return R.string.lbl_qq;
            case 4:
                return R.string.lbl_wechat;
        }
        return R.string.lbl_weibo;
    }

    /**
     * Failure cleanup shared by the return-code handler and the send-code error path. After a
     * send-code click the countdown button is reset so the user can request again; otherwise
     * showLoading2 is called.
     */
    private void finishSendCodeAction() {
        if (pendingAction == ACTION_SEND_CODE_ONLY) {
            sendCodeButton.reset();
        } else {
            showLoading2();
        }
    }

    /**
     * Calls showLoading2, then hands this fragment to AgreementUtils.handleLoginSuccess.
     */
    private void exitAfterBind() {
        showLoading2();
        AgreementUtils.handleLoginSuccess(BindMobileFragment.this);
    }

    /**
     * Shows the message, calls showLoading2 and enables next again so the user can retry with the
     * same inputs.
     */
    private void onLoginFailed(String msg) {
        showToast(msg);
        showLoading2();
        nextButton.setEnabled(true);
    }

    private IHandleRequestCode retCodeHandler = new PassportRetCodeHandler() {

        @Override
        public void handleRetCode(final int messageRes) {
            // The toast and the cleanup are deferred through postToUi rather than run inside the
            // service callback.
            postToUi(() -> showRetCodeMessage(messageRes));
        }

        private void showRetCodeMessage(int messageRes) {
            showToast(messageRes);
            finishSendCodeAction();
        }
    };

    private TextWatcher inputWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Recomputed on every edit of either field, because the same watcher is attached to
            // both.
            nextButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText().toString())
                    && !TextUtils.isEmpty(codeInput.getText().toString()));
        }
    };

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_send_verify_code:
                    pendingAction = ACTION_SEND_CODE_ONLY;
                    String phone = phoneInput.getText().toString();
                    String phoneNumWithCountryCode = getPassportService().getPhoneNumWithCountryCode(null, phone);
                    getPassportService().sendVerifyCode2Bind(mBaseActivity, phoneNumWithCountryCode, sendCodeCallback);
                    break;
                case R.id.btn_next:
                    // Overwrites pendingAction, so a later return-code failure is treated as a
                    // submit rather than a send-code retry.
                    pendingAction = ACTION_SEND_CODE_NEXT;
                    phone = phoneInput.getText().toString();
                    phoneNumWithCountryCode = getPassportService().getPhoneNumWithCountryCode(null, phone);
                    showLoadingState(false);
                    getPassportService().loginAfterBindPhone(phoneNumWithCountryCode,
                            codeInput.getText().toString(),
                            bizKey,
                            false,
                            loginCallback);
                    break;
            }
        }
    };

    private IDataCallBackUseLogin<BaseResponse> sendCodeCallback = new IDataCallBackUseLogin<BaseResponse>() {
        @Override
        public void onSuccess(@Nullable BaseResponse baseResponse) {
            AppLogger.debug(TAG, "mSendVerifyCodeCallback onSuccess >> ret=" + baseResponse.getRet()
                    + ", msg=" + baseResponse.getMsg());
            postToUi(() -> {
                // On success the countdown starts and focus moves to the code field, ready for the
                // received code.
                sendCodeButton.startCountdown();
                showToast(R.string.t_send_verify_code_success);
                codeInput.requestFocus();
                codeInput.requestFocusFromTouch();
            });
        }

        @Override
        public void onError(int code, String msg) {
            AppLogger.error(TAG, "mSendVerifyCodeCallback onError"
                    + " code=" + code + ", message=" + msg);
            postToUi(() -> {
                finishSendCodeAction();
                // Falls back to a generic failure string when the service gives no message.
                if (TextUtils.isEmpty(msg)) {
                    showToast(R.string.t_send_verify_code_failure);
                } else {
                    showToast(msg);
                }
            });
        }
    };

    private IDataCallBackUseLogin<String> loginCallback = new IDataCallBackUseLogin<String>() {
        @Override
        public void onSuccess(@Nullable String access_token) {
            postToUi(() -> {
                // A non-empty token string is toasted first; exitAfterBind runs either way.
                if (!TextUtils.isEmpty(access_token)) {
                    showToast(access_token);
                }
                exitAfterBind();
            });
        }

        @Override
        public void onError(int errCode, String errMsg) {
            postToUi(() -> {
                // Empty error text is replaced with the generic login failure string before being
                // passed to onLoginFailed.
                if (TextUtils.isEmpty(errMsg)) {
                    onLoginFailed(getString(R.string.t_login_failure));
                } else {
                    onLoginFailed(errMsg);
                }
            });
        }
    };
}
