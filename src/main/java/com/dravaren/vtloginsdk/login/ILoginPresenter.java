/*
 * Declares the licence authorisation, initialisation-state query, exit and token-refresh
 * operations that a login presenter offers.
 */
package com.dravaren.vtloginsdk.login;

import android.content.Context;

import com.dravaren.vtloginsdk.login.callback.InitializeCallback;

public interface ILoginPresenter {

    void authLicense(Context context, String license, InitializeCallback initializeCallback);

    boolean getInitFlag();

    void exit();

    void refreshToken();
}
