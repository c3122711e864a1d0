package com.ximalaya.ting.kid.fragment.oauth;

/**
 * Result callbacks for the EvtaRia flows: logout, auth code, key upload and binding.
 */
public interface EvtaRiaAuthCallback {

    void onLogoutSuccess();

    void onGetAuthCodeFail();

    void onGetAuthCodeSuccess(String code);

    void uploadKeyFail(String msg);

    void onBindSuccess();

    void loading();

    void onFailure(String msg);
}
