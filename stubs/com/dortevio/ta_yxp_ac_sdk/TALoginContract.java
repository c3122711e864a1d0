// Stands in for the contract of the tablet maker's account sign-in SDK (view and presenter of its
// authorisation screen), which no registry serves. Only the members TALoginActivity uses.
package com.dortevio.ta_yxp_ac_sdk;

import android.graphics.drawable.Drawable;

import com.dortevio.entity.NoahUserInfo;

public interface TALoginContract {

    interface ITALoginView<P extends ITALoginPresenter> {
        void showYXPUser(NoahUserInfo noahUser);

        void showTAIcon(Drawable taIcon);

        void showNeedLoginDialog();

        void showToastPhoneIsNull();

        void showError(String error);

        void authorizationFinished(NoahUserInfo userInfo, String authorInfo);

        void showLoadingAnim(String title);

        void hideLoadingAnim();
    }

    interface ITALoginPresenter {
        void detecLoginEnv(String appId, String securityKey);

        void authoredLogin();

        void getNoahUserInfoAndShow();
    }
}
