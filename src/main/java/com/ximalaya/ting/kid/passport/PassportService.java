package com.ximalaya.ting.kid.passport;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.loginservice.BaseResponse;
import com.ximalaya.ting.android.loginservice.IHandleRequestCode;
import com.ximalaya.ting.android.loginservice.base.IDataCallBackUseLogin;
import com.ximalaya.ting.android.loginservice.model.BindStatusResult;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.passport.callback.OnQuickLoginPreVerifyCallback;
import com.ximalaya.ting.kid.passport.callback.PassportCallback;

import java.lang.ref.WeakReference;

/**
 * Account sign-in through the passport: phone and SMS, quick login, third-party sign-in and
 * binding.
 */
public interface PassportService {

    void bind3rdParty(Activity activity, int type, IDataCallBackUseLogin<BaseResponse> callback);

    void getBindStatus(IDataCallBackUseLogin<BindStatusResult> callback);

    String getPhoneNumWithCountryCode(String countryCode, String phoneNum);

    void initQuickLogin(Context context);

    void loginAfterBindPhone(String phone, String smsCode, String bizKey, boolean forceBind,
                             IDataCallBackUseLogin<String> callback);

    void loginAfterVerifySmsAndLoginOnly3rd(String phoneCipher, String smsCode, String bizKey,
                                            IDataCallBackUseLogin<String> callback);

    void loginQuickly(PassportCallback callback);

    void loginWithPhone(FragmentActivity fragmentActivity, boolean bindRequired, String phone, String smsCode,
                        PassportCallback callback);

    void loginWithThirdSdk(boolean bindRequired, int type, FragmentActivity activity, PassportCallback callback);

    void logout(TingService.Callback<Void> callback);

    void quickLoginPreload(Context context, OnQuickLoginPreVerifyCallback callback);

    void sendVerifyCode2Bind(FragmentActivity fragmentActivity, String phone, IDataCallBackUseLogin<BaseResponse> callback);

    void sendVerifyCode2Login(FragmentActivity fragmentActivity, String phone, IDataCallBackUseLogin<BaseResponse> callback);

    void sendVerifyCode2Verify(FragmentActivity fragmentActivity, String phoneCipher, IDataCallBackUseLogin<BaseResponse> callback);

    void unbind3rd(int type, IDataCallBackUseLogin<BaseResponse> callback);

    void verifyQRCode(String url, IDataCallBackUseLogin<BaseResponse> callback);

    int getKidThirdId(int type);

    boolean isFirstLogin();

    void setSpecialRetCodeHandler(WeakReference<IHandleRequestCode> reference);
}
