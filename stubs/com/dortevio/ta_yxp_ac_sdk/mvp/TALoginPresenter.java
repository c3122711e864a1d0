// Stands in for the presenter of the tablet maker's account sign-in SDK (a sign-in service, not
// rebuilt). The maker's user-center app is not present here, so every step reports
// "no_usercenter" and the screen closes, leaving the app's other login paths.
package com.dortevio.ta_yxp_ac_sdk.mvp;

import com.dortevio.ta_yxp_ac_sdk.TALoginContract;

public class TALoginPresenter implements TALoginContract.ITALoginPresenter {
    private static final String NO_USER_CENTER = "no_usercenter";

    private final TALoginContract.ITALoginView<TALoginContract.ITALoginPresenter> view;

    public TALoginPresenter(TALoginContract.ITALoginView<TALoginContract.ITALoginPresenter> view) {
        this.view = view;
    }

    @Override
    public void detecLoginEnv(String appId, String securityKey) {
        view.showError(NO_USER_CENTER);
    }

    @Override
    public void authoredLogin() {
        view.showError(NO_USER_CENTER);
    }

    @Override
    public void getNoahUserInfoAndShow() {
        view.showError(NO_USER_CENTER);
    }
}
