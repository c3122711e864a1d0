package app.kid.modules.main.fragment;

import com.youzan.androidsdk.YouzanSDK;
import com.ximalaya.ting.kid.fragment.YouZanFragment;

/**
 * Runs on the UI thread after the app login state changed: a login is carried into the shop, a
 * logout signs the shop user out too.
 */
public class AccountStateChangedRunnable implements Runnable {

    public final YouZanFragment fragment;

    public AccountStateChangedRunnable(YouZanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (fragment.accountService.hasLogin()) {
            fragment.syncYouZanLogin(false);
        } else {
            YouzanSDK.userLogout(fragment.requireContext());
        }
    }
}
