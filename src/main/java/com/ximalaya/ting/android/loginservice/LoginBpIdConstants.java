/*
 * A lazily created singleton that returns the business ids attached to login-related requests.
 * Each getter chooses its value from ConstantsForLogin.environmentId at call time: the online
 * environment gets one id, and the test and UAT environments share another.
 */
package com.ximalaya.ting.android.loginservice;

public class LoginBpIdConstants {

    public static LoginBpIdConstants getInstance() {
        return LoginBpIdConstants.Holde.single;
    }

    /**
     * The JVM initialises this holder only on the first getInstance call, which creates the single
     * instance once, lazily.
     */
    public static final class Holde {
        private static LoginBpIdConstants single = new LoginBpIdConstants();

        private Holde() {}
    }

    public long getLoginByPswBpId() {
        if (ConstantsForLogin.ENVIRONMENT_ON_LINE == ConstantsForLogin.environmentId) {
            return 139;
        }
        return 143;
    }

    public long getSendSmsForLoginBpId() {
        if (ConstantsForLogin.ENVIRONMENT_ON_LINE == ConstantsForLogin.environmentId) {
            return 139;
        }
        return 143;
    }

    public long getSendSmsForBindBpId() {
        if (ConstantsForLogin.ENVIRONMENT_ON_LINE == ConstantsForLogin.environmentId) {
            return 139;
        }
        return 143;
    }

    /**
     * The check-login SMS ids differ from the group shared by password login, login SMS and bind
     * SMS.
     */
    public long getSendSmsForCheckLoginBpId() {
        if (ConstantsForLogin.ENVIRONMENT_ON_LINE == ConstantsForLogin.environmentId) {
            return 152;
        }
        return 208;
    }

    public long getSendSmsForThirdCheckLoginBpId(){
        if (ConstantsForLogin.ENVIRONMENT_ON_LINE == ConstantsForLogin.environmentId) {
            return 152;
        }
        return 208;
    }
}
