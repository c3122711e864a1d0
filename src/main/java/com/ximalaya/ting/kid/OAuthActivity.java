/*
 * Handles a single sign-on authorization request from another app. It parses the request from the
 * launching intent's extras and makes sure an account is logged in, opening the SSO login first if
 * needed. It then starts SsoAuthFragment. getSsoAuthInfo exposes the parsed request, and
 * setAccessToken sends the token back to the caller. The activity result stays RESULT_CANCELED
 * unless setAccessToken runs.
 */
package com.ximalaya.ting.kid;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import app.navigation.Navigator;
import com.ximalaya.ting.kid.common.OAuthController;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuth2AccessToken;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuthInfo;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.fragment.oauth.SsoAuthFragment;
import com.ximalaya.ting.kid.platform.StatusBarManager;

public class OAuthActivity extends AnalyticActivity implements OAuthController {

    public SsoAuthInfo mAuthInfo;
    public AccountService mAccountService;

    /**
     * Returns false and leaves mAuthInfo untouched when there is no intent or no extras bundle.
     * Otherwise it stores whatever SsoAuthInfo.parseBundleData builds from the extras and returns
     * true.
     */
    public final boolean readAuthInfo() {
        Intent intent = getIntent();
        if (intent == null || intent.getExtras() == null) {
            return false;
        }

        mAuthInfo = SsoAuthInfo.parseBundleData(intent.getExtras());
        return true;
    }

    /**
     * Writes nothing into the bundle and does not call super; the lint check for the missing super
     * call is suppressed.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarManager.setStatusBarColor(this, getResources().getColor(R.color.theme_primary));

        // Canceled until an access token is delivered
        setResult(Activity.RESULT_CANCELED);

        // A request without extras ends the activity right away, so the caller receives the
        // canceled result set just above.
        if (!readAuthInfo()) {
            finish();
            return;
        }

        TingApplication app = TingApplication.getInstance();
        mAccountService = app.getServiceManager().getAccountService();

        // SsoAuthFragment opens at once when an account is logged in, else once the login page closes after a login.
        if (mAccountService.hasLogin()) {
            startIntentForResult(new Intent(this, SsoAuthFragment.class));
        } else {
            // The callback is stored on LoginActivity's companion before the login page is opened.
            // It repeats the same start as the logged-in branch and returns Unit as Kotlin
            // expects.
            LoginActivity.Companion.setPendingCallback(() -> {
                startIntentForResult(new Intent(this, SsoAuthFragment.class));
                return kotlin.Unit.INSTANCE;
            });
            Navigator.openLoginWithSso(true);
        }
    }

    @Override
    public void setAccessToken(SsoAuth2AccessToken accessToken) {
        // The reply carries the token's bundle plus this app's own package name. Finishing right
        // after setting RESULT_OK hands it back to the caller.
        Intent intent = new Intent();
        intent.putExtras(accessToken.toBundle());
        intent.putExtra("_xmly_ting_app_package", getPackageName());
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Null until onCreate has parsed the extras.
     */
    @Override
    public SsoAuthInfo getSsoAuthInfo() {
        return mAuthInfo;
    }

}
