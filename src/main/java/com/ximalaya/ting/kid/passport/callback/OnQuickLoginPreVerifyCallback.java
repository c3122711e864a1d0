package com.ximalaya.ting.kid.passport.callback;

import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.passport.model.PreVerifyResultParcel;

/**
 * Outcome of the one-tap login pre-verification (number prefetch).
 */
public interface OnQuickLoginPreVerifyCallback {

    void onInitError(int code, @Nullable String message);

    void onPreloadSuccess(PreVerifyResultParcel result);

    void onPreloadError(int code, @Nullable String message);
}
