/*
 * Runs a command that needs a logged-in user. If a user is already logged in, it runs at once.
 * Otherwise a one-shot account listener is registered, the login screen is opened, and the command
 * runs after the account service reports a login. The command is wrapped in OnceRunnable, so it
 * runs at most once even if both listener callbacks fire.
 */
package app.util3;

import app.navigation.Navigator;
import app.util4.LogUtil;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;

public class PassportUtils {

    /** Same as {@link #runWhenLoggedIn}: the scan results that need an account go through it. */
    public static void post(Runnable cmd) {
        runWhenLoggedIn(cmd);
    }

    public static void runWhenLoggedIn(Runnable cmd) {
        AccountService aService = TingApplication.getInstance().getServiceManager().getAccountService();

        // On this path the command runs on the calling thread, and its exceptions propagate. The
        // deferred path catches them through runSafely.
        if (aService.hasLogin()) {
            cmd.run();
            return;
        }

        cmd = new OnceRunnable(cmd);

        Runnable finalCmd = cmd;

        // The listener removes itself on the first account event of either kind. If that event
        // leaves the user logged out, the command is dropped, and a later login does not run it.
        aService.registerAccountListener(new AccountListener() {
            @Override
            public void onAccountChanged() {
                aService.unregisterAccountListener(this);
                if (aService.hasLogin()) {
                    runSafely(finalCmd);
                }
            }

            @Override
            public void onAccountStateChanged() {
                aService.unregisterAccountListener(this);
                if (aService.hasLogin()) {
                    runSafely(finalCmd);
                }
            }
        });

        // The listener is already registered when the login screen opens.
        Navigator.openLoginDefault();
    }

    public static void runSafely(Runnable cmd) {
        runQuietly(cmd);
    }

    /**
     * Catches Exception only, so Errors still propagate.
     */
    public static void runQuietly(Runnable cmd) {
        try {
            cmd.run();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Runs its delegate on the first run call only; any later call just logs a warning that
     * includes this instance's hash code.
     */
    public static class OnceRunnable implements Runnable {

        public boolean executed = false;

        public final Runnable delegate;

        public OnceRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            if (executed) {
                LogUtil.instance.logWarning("PassportUtils", hashCode() + " had been executed.");
                return;
            }
            executed = true;
            delegate.run();
        }
    }
}
