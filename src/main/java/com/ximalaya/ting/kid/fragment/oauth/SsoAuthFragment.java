/*
 * Runs the single-sign-on consent screen for a third-party app, taking its SsoAuthInfo from a
 * hosting activity that implements OAuthController. When loading finishes it asks the account
 * service for the app's details, shows its logo and name, then requests the scope list, which it
 * stores and displays. The auth button sends the auth info and stored scopes and hands the
 * returned token back to the activity. Each service callback passes its work to postToUi before
 * touching views, and both the title view and the back key finish the whole activity.
 */
package com.ximalaya.ting.kid.fragment.oauth;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ximalaya.ting.kid.AnalyticFragment;
import com.ximalaya.ting.kid.R;
import com.ximalaya.ting.kid.common.OAuthController;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuth2AccessToken;
import com.ximalaya.ting.kid.domain.model.sso.SsoAuthInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoScopeInfo;
import com.ximalaya.ting.kid.domain.model.sso.SsoThirdAppInfo;
import com.ximalaya.ting.kid.domain.service.TingService;
import com.ximalaya.ting.kid.widget.SsoScopeView;

import java.util.List;

import app.util4.ImageUtil;

import app.core.ImageUrlResizer;

public class SsoAuthFragment extends AnalyticFragment {
    public TextView titleView;
    public ImageView logoView;
    public TextView appNameView;
    public SsoScopeView scopeView;

    public List<SsoScopeInfo> scopeInfos;

    /**
     * The title view is matched by reference because it is inflated on its own, while the auth
     * button is matched by id.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == titleView) {
                mBaseActivity.finish();
            } else if (v.getId() == R.id.btn_auth) {
                doAuth();
            }
        }
    };

    public TingService.Callback<SsoThirdAppInfo> thirdAppInfoCallback = new TingService.ServiceCallback<SsoThirdAppInfo>() {
        @Override
        public void doOnSuccess(SsoThirdAppInfo result) {
            // The scope request is issued only from here, so it always follows a successful
            // app-info request.
            postToUi(new Runnable() {
                @Override
                public void run() {
                    String thumbUrl = ImageUrlResizer.INSTANCE.resizeThumb(result.getLogo());
                    ImageUtil.INSTANCE.loadUrlWithPlaceholders(
                            logoView,
                            thumbUrl,
                            R.drawable.img_default_sso_logo,
                            R.drawable.img_default_sso_logo);
                    appNameView.setText(result.getName());
                    getAccountService().getSsoScopeInfo(
                            getAuthInfo(),
                            scopeCallback
                    );
                }
            });
        }

        @Override
        public void doOnError(Throwable e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    showError(e);
                }
            });
        }
    };

    public TingService.Callback<List<SsoScopeInfo>> scopeCallback = new TingService.ServiceCallback<List<SsoScopeInfo>>() {
        @Override
        public void doOnSuccess(List<SsoScopeInfo> result) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    showLoading2();
                    // scopeInfos stays null until this runs, so tapping the auth button earlier
                    // sends null scopes.
                    scopeInfos = result;
                    scopeView.setData(result);
                }
            });
        }

        @Override
        public void doOnError(Throwable e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    showError(e);
                }
            });
        }
    };

    public TingService.Callback<SsoAuth2AccessToken> tokenCallback = new TingService.ServiceCallback<SsoAuth2AccessToken>() {
        @Override
        public void doOnSuccess(SsoAuth2AccessToken result) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                    saveAccessToken(result);
                }
            });
        }

        // A failed token request only dismisses the progress dialog; unlike the two loading
        // callbacks, no error is shown.
        @Override
        public void doOnError(Throwable e) {
            postToUi(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    };

    @Override
    public int getContentLayoutRes() {
        return R.layout.fragment_sso_auth;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Inflated without a parent and placed through setBottomView, so it is not part of the
        // content layout searched by findView.
        titleView = (TextView) getLayoutInflater().inflate(R.layout.v_sso_auth_title, null);
        titleView.setOnClickListener(clickListener);
        setBottomView(titleView);
        findView(R.id.btn_auth).setOnClickListener(clickListener);
        logoView = findView(R.id.img_logo);
        appNameView = findView(R.id.tv_app_name);
        scopeView = findView(R.id.scope_view);
    }

    public final void doAuth() {
        showProgressDialog();
        getAccountService().doSsoAuth(
                getAuthInfo(),
                scopeInfos,
                tokenCallback
        );
    }

    /**
     * Returns null when the host activity is not an OAuthController, and that null is then passed
     * to every service request.
     */
    public final SsoAuthInfo getAuthInfo() {
        SsoAuthInfo authInfo = null;
        if (mBaseActivity instanceof OAuthController) {
            authInfo = ((OAuthController) mBaseActivity).getSsoAuthInfo();
        }
        return authInfo;
    }

    public final void saveAccessToken(SsoAuth2AccessToken accessToken) {
        // When the host is not an OAuthController the token is dropped without notice.
        if (mBaseActivity instanceof OAuthController) {
            ((OAuthController) mBaseActivity).setAccessToken(accessToken);
        }
    }

    @Override
    public boolean onBackPressed() {
        // Back finishes the hosting activity rather than popping this fragment, and returning true
        // marks the press as handled.
        mBaseActivity.finish();
        return true;
    }

    @Override
    public void onLoadFinished() {
        // Starts the loading chain: app info first, then scopes requested from its success
        // callback.
        getAccountService().getSsoThirdAppInfo(
                getAuthInfo(),
                thirdAppInfoCallback
        );
    }

    @Override
    public boolean canEdgeDrag() {
        return false;
    }
}
