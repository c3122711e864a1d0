/*
 * Drives a phone-number login by verification code, plus a WeChat login, through the passport
 * service. The click listener checks the agreement box and the phone number, sets loginMode, and
 * starts either a code request or a login. Results come back on verifyCodeCallback,
 * passportCallback or the special return-code handler, and each posts its UI work to the UI
 * thread. On a plain success, the play records gathered by the listener are moved to the selected
 * child before the fragment finishes. Other successes send the user to mobile binding, mobile
 * verification or SSO authorization. loginMode is shared state: the click handler writes it, and
 * cancelVerifyCode, saveLastLoginInfo and reportLoginSuccess read it.
 */
package com.ximalaya.ting.kid.fragment.account;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.IHandleRequestCode;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.domain.model.anaytics.Event;
import app.util.AppLogger;
import com.ximalaya.ting.kid.domain.model.account.RegisterInfo;
import com.ximalaya.ting.kid.domain.model.login.LoginInfo;
import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;
import com.ximalaya.ting.kid.domain.rx.usecase.account.RxDisposableHolder;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.UserDataService;
import com.ximalaya.ting.kid.domain.service.listener.PlayRecordListener;
import com.ximalaya.ting.kid.fragment.UpstairsFragment;
import com.ximalaya.ting.kid.fragment.oauth.SsoAuthFragment;
import com.ximalaya.ting.kid.fragmentui.swipfragment.SwipeBackLayout;
import com.ximalaya.ting.kid.glide.ImageLoader;
import com.ximalaya.ting.kid.glide.ImageOptions;
import com.ximalaya.ting.kid.passport.handler.PassportRetCodeHandler;
import com.ximalaya.ting.kid.passport.callback.PassportCallback;
import com.ximalaya.ting.kid.passport.model.PassportLoginInfo;
import com.ximalaya.ting.kid.util.AgreementUtils;
import com.ximalaya.ting.kid.widget.DrawableEditText;
import com.ximalaya.ting.kid.widget.VerifyCodeButton;
import com.ximalaya.ting.kid.widget.AgreementClickableSpan;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Every callback field is created in the constructor. They only touch views once initViews has
 * assigned those views in onViewCreated.
 */
public class LoginFragment extends UpstairsFragment {

    /**
     * Set by the click handler: 1 for code login, 3 for WeChat, 5 once a code has been requested.
     * It stays 0 until a click sets it. reportLoginSuccess names modes 0 to 4, and
     * cancelVerifyCode treats 5 specially.
     */
    private int loginMode;
    private DrawableEditText phoneEditText;
    private DrawableEditText verifyCodeEditText;
    private VerifyCodeButton sendVerifyCodeButton;
    private TextView cancelButton;
    private CheckBox agreementCheckBox;
    private ImageView headerImage;
    /**
     * Not assigned in this class. It is used by observeRegisterInfo only after inject(this) runs
     * in onViewCreated, and it is disposed in onDestroyView.
     */
    RxDisposableHolder rxDisposableHolder;
    private UserDataService userDataService;
    private PlayRecordListener playRecordListener;
    /**
     * Latest list delivered by playRecordListener. It stays null until the first callback, and
     * savePlayRecords skips the copy while it is null.
     */
    private List<PlayRecord> playRecords;
    private NestedScrollView scrollView;
    /**
     * Read from the "arg.no_animation" argument in onCreate. When true, it turns off both the
     * transition animations and swipe-back.
     */
    private boolean noAnimation = false;
    private View loginVerifyCodeButton;

    private TextWatcher inputWatcher;
    private AccountService accountService;
    private View.OnClickListener clickListener;
    private IDataCallBackUseLogin<BaseResponse> verifyCodeCallback;
    private IHandleRequestCode specialRetCodeHandler;
    private PassportCallback passportCallback;
    /**
     * Recorded by loginWithThirdParty and forwarded to BindMobileFragment when a login returns
     * 20004.
     */
    private int thirdPartyLoginType;

    public LoginFragment() {
        // Registered in onViewCreated and unregistered in onDestroyView. The synchronized callback
        // just keeps a reference to the newest list.
        playRecordListener = new PlayRecordListener() {
            @Override
            public synchronized void onPlayRecordChanged(List<PlayRecord> playRecordList) {
                playRecords = playRecordList;
            }
        };

        inputWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The login button is enabled only while both the phone and code fields are
                // non-empty. For example, clearing either field disables it again.
                loginVerifyCodeButton.setEnabled(!TextUtils.isEmpty(phoneEditText.getText())
                        && !TextUtils.isEmpty(verifyCodeEditText.getText()));
            }
        };

        // One listener serves the cancel, login, WeChat and send-code buttons. It dispatches on
        // identity for cancelButton and on view id for the rest.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Login Fragment 中取消两个字为TextView
                if (v == cancelButton) {
                    // cancelButton exists only in SSO mode. In any other mode this comparison
                    // never matches a real view.
                    onCancel();
                    return;
                }

                switch (v.getId()) {
                    case R.id.btn_login_verify_code:
                        hideSoftInput();
                        // Both login paths stop here with a toast until the agreement box is
                        // checked. Sending a code does not require the box.
                        if (!agreementCheckBox.isChecked()) {
                            showToast(R.string.login_clause);
                            return;
                        }
                        // isValidPhoneNum shows its own toast on failure, so the invalid case
                        // needs no else branch.
                        if (isValidPhoneNum(phoneEditText.getText())) {
                            loginMode = 1;
                            // The phone number is remembered at the moment of the attempt.
                            // handleLoginSuccess saves it again with the final loginMode.
                            saveLastLoginInfo(loginMode);
                            sendClickEvent(new Event.Item().setItem("login").setModule("login-security-code"));
                            // Disabled to block repeat submissions. handleLoginFailed and
                            // onLoginError enable it again.
                            loginVerifyCodeButton.setEnabled(false);
                            String phoneNum = getPassportService().getPhoneNumWithCountryCode(null, phoneEditText.getText());
                            getPassportService().loginWithPhone(mBaseActivity, isForSso(), phoneNum, verifyCodeEditText.getText(), passportCallback);
                        }
                        break;

                    case R.id.btn_login_wechat:
                        if (!agreementCheckBox.isChecked()) {
                            showToast(R.string.login_clause);
                            return;
                        }
                        sendClickEvent(new Event.Item().setItem("weixin").setModule("login-third-party"));
                        loginMode = 3;
                        // loginMode 3 is what reportLoginSuccess reports as "weixin" and what
                        // saveLastLoginInfo stores. The 4 is the type handed to the third-party
                        // SDK.
                        loginWithThirdParty(4);
                        break;

                    case R.id.btn_send_verify_code:
                        if (isValidPhoneNum(phoneEditText.getText())) {
                            sendClickEvent(new Event.Item().setItem("send-security-code").setModule("login-security-code"));
                            // Mode 5 makes cancelVerifyCode reset the countdown if the code
                            // request fails.
                            loginMode = 5;
                            String phone = getPassportService().getPhoneNumWithCountryCode(null, phoneEditText.getText());
                            getPassportService().sendVerifyCode2Login(mBaseActivity, phone, verifyCodeCallback);
                        } else {
                            sendVerifyCodeButton.setEnabled(true);
                        }
                        break;
                    default:
                        break;
                }
            }
        };

        // Raw callback type, so onSuccess casts its Object argument to BaseResponse before use.
        verifyCodeCallback = new IDataCallBackUseLogin() {
            @Override
            public void onSuccess(@Nullable Object object) {
                onVerifyCodeSuccess((BaseResponse) object);
            }

            public void onVerifyCodeSuccess(@Nullable BaseResponse response) {
                AppLogger.d(tag, "loginVerifyCodeCallback onSuccess >> ");
                if (response != null) AppLogger.d(tag, "ret=" + response.getRet() + ", msg=" + response.getMsg());

                // The countdown, toast and focus change are posted to the UI thread instead of
                // running inside the callback.
                postToUi(() -> onSendCodeSuccess());
            }

            private void onSendCodeSuccess() {
                sendVerifyCodeButton.startCountDown();

                showToast(R.string.t_send_verify_code_success);
                // Focus moves to the code field so the user can type the code they just received.
                verifyCodeEditText.requestFocus();
                verifyCodeEditText.requestFocusFromTouch();
            }

            @Override
            public void onError(int errorCode, String message) {
                AppLogger.error(tag, "loginVerifyCodeCallback >> code=" + errorCode + ", message=" + message);

                postToUi(() -> onSendCodeError(message));
            }

            private void onSendCodeError(String message) {
                // Resets the countdown or the loading state, depending on loginMode.
                cancelVerifyCode();

                // The server message is preferred; the generic failure string is used only when it
                // is null or empty.
                if (TextUtils.isEmpty(message)) {
                    showToast(R.string.t_send_verify_code_failure);
                } else {
                    showToast(message);
                }
            }
        };

        // Registered with the passport service only while the view is resumed; see onResumeView
        // and onPauseView.
        specialRetCodeHandler = new PassportRetCodeHandler() {
            @Override
            public void handleRetCode(int retCode) {
                postToUi(() -> showRetCodeMessage(retCode));
            }

            private void showRetCodeMessage(int retCode) {
                showToast(retCode);
                cancelVerifyCode();
            }
        };

        // Shared by phone-code login and third-party login; both pass this same instance to the
        // passport service.
        passportCallback = new PassportCallback() {
            @Override
            public void onLoginBegin() {
                AppLogger.d(tag, "mPassportCallback onLoginBegin >>>>>> ");
                showLoadingState(false);
            }

            @Override
            public void onLoginSuccess(PassportLoginInfo passportLoginInfo) {
                AppLogger.d(tag, "mPassportCallback onLoginSuccess >>>>>> " + "passportLoginInfo=" + passportLoginInfo.toString());

                postToUi(() -> handleLoginSuccess(passportLoginInfo));
            }

            private void handleLoginSuccess(PassportLoginInfo passportLoginInfo) {
                // Saves the mode of the login that just finished. After a WeChat login the saved
                // type is 3, which later shows the "last login" hint.
                saveLastLoginInfo(loginMode);
                if (passportLoginInfo.getRet() == 20004) {// no mobile number bound yet
                    Intent intent = new Intent(mBaseActivity, BindMobileFragment.class);
                    intent.putExtra("arg.biz_key", passportLoginInfo.getBizKey());
                    intent.putExtra("arg.login_type", thirdPartyLoginType);
                    startFragment(intent);
                    showLoading2();
                } else if (passportLoginInfo.getRet() == 20005) {// mobile number has to be verified
                    Intent intent = new Intent(mBaseActivity, VerifyMobileFragment.class);
                    intent.putExtra("arg.biz_key", passportLoginInfo.getBizKey());
                    intent.putExtra("arg.phone", passportLoginInfo.getMobileCipher());
                    intent.putExtra("arg.phone_mask", passportLoginInfo.getMobileMask());
                    startFragment(intent);
                    showLoading2();
                } else if (isForSso()) {
                    showLoading2();
                    startFragment(new Intent(mBaseActivity, SsoAuthFragment.class));
                } else {
                    // Reuses onLoginError only to show the success string, reset loading and
                    // re-enable the button. The server toast, if any, follows it.
                    onLoginError(R.string.t_login_success);
                    if (!TextUtils.isEmpty(passportLoginInfo.getToastString())) {
                        showToast(passportLoginInfo.getToastString());
                    }
                    // Play records are moved and the event is sent before finishFragment. Both
                    // still rely on the fragment's services.
                    savePlayRecords();
                    reportLoginSuccess();
                    finishFragment();
                }
            }

            @Override
            public void onLoginFailed(int code, @Nullable String message) {
                AppLogger.d(tag, "mPassportCallback onLoginFailed >>>>>> " + "code=" + code + ", message=" + message);

                postToUi(() -> handleLoginFailed(message));
            }

            private void handleLoginFailed(String message) {
                // Resets loading and the login button so the user can retry. The server message is
                // shown if present, otherwise a generic failure string.
                showLoading2();

                if (!TextUtils.isEmpty(message)) {
                    showToast(message);
                } else {
                    showToast(R.string.t_login_failure);
                }

                loginVerifyCodeButton.setEnabled(true);
            }
        };
    }

    @Override
    public void onResumeView() {
        super.onResumeView();
        // Wrapped in a WeakReference, so the passport service does not keep the fragment alive.
        // The field keeps the handler reachable while the fragment lives.
        getPassportService().setSpecialRetCodeHandler(new WeakReference<>(specialRetCodeHandler));
    }

    @Override
    public void onPauseView() {
        super.onPauseView();
        // Cleared on pause, so return codes arriving while the page is hidden never reach this
        // fragment.
        getPassportService().setSpecialRetCodeHandler(null);
    }

    @Override
    public void onDestroyView() {
        // Subscriptions and the listener are released before super.onDestroyView, so no callback
        // writes into this fragment after teardown.
        rxDisposableHolder.dispose();
        userDataService.unregisterPlayRecordListener(playRecordListener);
        super.onDestroyView();
    }

    /**
     * Mode 5 means a code request failed, so the countdown is reset and the send button comes
     * back. Any other mode ends the loading state instead. For example, a special return code
     * during a code login (mode 1) calls showLoading2.
     */
    private void cancelVerifyCode() {
        if (loginMode == 5) {
            sendVerifyCodeButton.resetCountDown();
        } else {
            showLoading2();
        }
    }

    /**
     * Stored under "last_login_info" together with the current phone text. onViewCreated reads it
     * back to refill the phone (type 1) or show the WeChat hint (type 3).
     */
    private void saveLastLoginInfo(int mode) {
        LoginInfo loginInfo = new LoginInfo(mode, phoneEditText.getText());
        getApp().getDataStore().put("last_login_info", loginInfo);
    }

    /**
     * Accepts any text of at least 11 characters that starts with '1'; other characters are not
     * checked. "1234567890" fails on length, and "21234567890" fails on its first character. An
     * empty string fails the length check before charAt runs.
     */
    private boolean isValidPhoneNum(String phone1) {
        if (phone1.length() < 11) {
            showToast(R.string.wrong_phone_num);
            return false;
        }
        char first = phone1.charAt(0);
        if (first != '1') {
            showToast(R.string.wrong_phone_num);
            return false;
        }
        return true;
    }

    private void loginWithThirdParty(int type) {
        thirdPartyLoginType = type;
        getPassportService().loginWithThirdSdk(isForSso(), type, mBaseActivity, passportCallback);
    }

    /**
     * Copies the collected records to the selected child's user-data service. It then clears the
     * records on the service from onViewCreated, and that clear runs even when the list is null.
     */
    private void savePlayRecords() {
        if (playRecords != null) {
            UserDataService dataService = accountService.getUserDataService(accountService.getSelectedChild());
            dataService.addPlayRecords(playRecords);
        }
        userDataService.clearPlayRecords();
    }

    private void reportLoginSuccess() {
        // Modes 0 to 4 map to fixed names; any other value, such as 5, leaves loginType null.
        String loginType = null;

        if (loginMode == 0) {
            loginType = "password";
        } else if (loginMode == 1) {
            loginType = "security-code";
        } else if (loginMode == 2) {
            loginType = "qq";
        } else if (loginMode == 3) {
            loginType = "weixin";
        } else if (loginMode == 4) {
            loginType = "weibo";
        }

        createEvent("loginSusseed")
                .setLoginType(loginType)
                .send();
    }

    private void onLoginError(int stringId) {
        showToast(stringId);
        showLoading2();
        loginVerifyCodeButton.setEnabled(true);
    }

    /**
     * Read fresh from the arguments on each call, and false when there are no arguments. Toolbar,
     * floating page, swipe-back, third-party buttons and post-login routing all depend on it.
     */
    private boolean isForSso() {
        Bundle args = getArguments();
        if (args == null) {
            return false;
        }
        return args.getBoolean("arg.for_sso", false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            noAnimation = getArguments().getBoolean("arg.no_animation", false);
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // emptyAnimation comes from the base class and replaces the transition when animations are
        // off.
        if (isAnimationEnabled()) return super.onCreateAnimation(transit, enter, nextAnim);
        return emptyAnimation;
    }

    @Override
    public boolean isAnimationEnabled() {
        return !noAnimation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must run before the service lookups below and before observeRegisterInfo uses
        // rxDisposableHolder.
        getApp().getAppComponent().inject(this);

        accountService = getAccountService();
        // Listens on the user-data service obtained with a null child. savePlayRecords later
        // clears records on this same service.
        userDataService = accountService.getUserDataService(null);
        userDataService.registerPlayRecordListener(playRecordListener);

        if (isForSso()) {
            // The cancel view is added to the title bar only in SSO mode, the only mode in which
            // isToolbarEnabled returns true.
            cancelButton = (TextView) getLayoutInflater().inflate(R.layout.view_title_cancel, null);
            cancelButton.setOnClickListener(clickListener);
            addTitleBarView(cancelButton);
        }

        if (isForSso()) {
            hideThirdPartyLogin();
        }

        // initViews must come first, because the restore below writes into phoneEditText and
        // loadCoverImage writes into headerImage.
        initViews();
        observeRegisterInfo();

        LoginInfo loginInfo = (LoginInfo) getApp().getDataStore().get("last_login_info");
        if (loginInfo != null) {
            // Only types 1 and 3 change the UI; any other saved type is ignored.
            switch (loginInfo.type) {
                case 1:
                    phoneEditText.setText(loginInfo.phoneNum);
                    break;

                case 3://微信
                    findView(R.id.tv_last_login_wechat).setVisibility(View.VISIBLE);
                    break;
            }
        }

        // The WeChat listener is attached even in SSO mode, where hideThirdPartyLogin has hidden
        // the button.
        findView(R.id.btn_login_wechat).setOnClickListener(clickListener);

        setupAgreement();
        setEdgeLevel(SwipeBackLayout.EdgeLevel.MAX);

        scrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // canScrollVertically(-1) is false only when the content cannot move further up, so
            // true is passed exactly at the top.
            setScrolledToTop(!v.canScrollVertically(-1));
        });
    }

    private void hideThirdPartyLogin() {
        findView(R.id.txt_third_party_login).setVisibility(View.GONE);
        findView(R.id.btn_login_wechat).setVisibility(View.GONE);
        findView(R.id.tv_last_login_wechat).setVisibility(View.GONE);
    }

    private void setupAgreement() {
        TextView txtAgreement = (TextView) findView(R.id.txt_agreement);
        // A transparent highlight hides the background flash when a span is tapped.
        txtAgreement.setHighlightColor(Color.TRANSPARENT);

        String agreement = getString(R.string.lbl_agreement);
        SpannableString text = new SpannableString(agreement);
        // The first 《…》 pair opens the user agreement and the last pair opens the privacy policy.
        // The +1 brings the closing bracket into the span. The label must contain both brackets,
        // and with a single pair both spans cover the same text.
        text.setSpan(new AgreementClickableSpan(view -> onUserAgreementClick(view)),
                agreement.indexOf("《"),
                agreement.indexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        text.setSpan(new AgreementClickableSpan(view -> onPrivacyPolicyClick(view)),
                agreement.lastIndexOf("《"),
                agreement.lastIndexOf("》") + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

        txtAgreement.setText(text);
        // LinkMovementMethod is what lets the TextView deliver taps to the clickable spans.
        txtAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @SuppressWarnings("unused")
    private void onUserAgreementClick(View view) {
        AgreementUtils.openUserAgreement(mBaseActivity);
    }

    @SuppressWarnings("unused")
    private void onPrivacyPolicyClick(View view) {
        AgreementUtils.openPrivacyPolicy(mBaseActivity);
    }

    private void initViews() {
        headerImage = (ImageView) findView(R.id.iv_header);
        scrollView = (NestedScrollView) findView(R.id.scroll_view);

        agreementCheckBox = (CheckBox) findView(R.id.cb_agreement);

        loginVerifyCodeButton = findView(R.id.btn_login_verify_code);
        loginVerifyCodeButton.setOnClickListener(clickListener);

        phoneEditText = (DrawableEditText) findView(R.id.txt_phone);
        verifyCodeEditText = (DrawableEditText) findView(R.id.txt_verify_code);

        // The same watcher is attached to both fields, so an edit in either one re-evaluates the
        // login button.
        phoneEditText.addTextWatcher(inputWatcher);
        verifyCodeEditText.addTextWatcher(inputWatcher);

        sendVerifyCodeButton = (VerifyCodeButton) findView(R.id.btn_send_verify_code);
        sendVerifyCodeButton.setOnClickListener(clickListener);

        // The drawable buttons inside each field clear only that field's text.
        verifyCodeEditText.setOnBtnClickListener(view -> verifyCodeEditText.clearText());
        phoneEditText.setOnBtnClickListener(view -> phoneEditText.clearText());
        findView(R.id.iv_login_back).setOnClickListener(view -> {
            onLeftClick();
        });
    }

    private void observeRegisterInfo() {
        // Each emitted RegisterInfo loads its cover into headerImage; errors are only printed.
        rxDisposableHolder.subscribe(this::loadCoverImage, Throwable::printStackTrace);
    }

    private void loadCoverImage(RegisterInfo registerInfo) throws Exception {
        ImageLoader.with(this)
                .load(registerInfo.getCoverUrl())
                .apply(ImageOptions.defaultOptions())
                .into(headerImage);
    }

    @Override
    protected int getPageFlags() {
        return super.getPageFlags();
    }

    @Override
    public boolean isToolbarEnabled() {
        return isForSso();
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    @Override
    protected int getPageStyle() {
        return 4;
    }

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_login;
    }

    @Override
    public Event.Page getPage() {
        return new Event.Page().setPage("login");
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        // Swipe-back is off in SSO mode and whenever animations are disabled.
        return !isForSso() && !noAnimation;
    }

    @Override
    protected boolean isFloatingPage() {
        return isForSso();
    }

    @Override
    public View getTopPaddingView() {
        // Returns null before the view exists or after it is destroyed.
        return getView() != null ? getView().findViewById(R.id.ll_root) : null;
    }

    @Override
    public int getStatusBarColor() {
        return -1;
    }

    @Override
    public int getEnterAnimation() {
        return R.anim.fragment_slide_in_up;
    }

    @Override
    public int getExitAnimation() {
        return R.anim.fragment_slide_out_down;
    }
}
