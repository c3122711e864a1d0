package app.kid.modules.main.fragment;

import com.ximalaya.ting.kid.fragment.YouZanFragment;

/**
 * Runs on the UI thread after the app account changed: carries the new account into the shop.
 */
public class AccountChangedRunnable implements Runnable {

    public final YouZanFragment fragment;

    public AccountChangedRunnable(YouZanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.syncYouZanLogin(false);
    }
}
