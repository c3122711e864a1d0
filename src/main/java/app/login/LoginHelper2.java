/*
 * Static pass-through that forwards the activity, username, password and callback unchanged to the
 * given ILogin's password login.
 */
package app.login;

import androidx.fragment.app.FragmentActivity;

import com.ximalaya.ting.android.loginservice.base.ILogin;

public final class LoginHelper2 {

    public static void loginWithPassword(ILogin iLogin, FragmentActivity activity, String username, String pwd, ILogin.LoginCallBack cb) {
        iLogin.loginWithPswd(activity, username, pwd, cb);
    }
}
