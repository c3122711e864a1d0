package com.ximalaya.ting.kid.passport.callback;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.passport.model.PassportLoginInfo;

/**
 * Progress of one passport login: begin, then success or failure.
 */
public interface PassportCallback {

    void onLoginBegin();

    void onLoginSuccess(PassportLoginInfo passportLoginInfo);

    void onLoginFailed(int code, @Nullable String message);
}
