package com.ximalaya.ting.kid.passport;

import com.ximalaya.ting.android.loginservice.base.LoginException;
import com.ximalaya.ting.kid.domain.model.account.Child;

import java.util.Map;

/**
 * What the passport needs from the app: the signed-in user, the version, synchronous HTTP and the
 * default child.
 */
public interface IPassportConfigProvider {

    long provideUserId();

    String getVersionName();

    String postByJsonSync(String url, Map<String, String> params) throws LoginException;

    String getSync(String url, Map<String, String> params) throws LoginException;

    Child getDefaultChild();
}
