/*
 * Connects the app's account state to parent-control and login settings once privacy consent has
 * been given. initAccountSync is the entry point. It returns early without consent, registers the
 * shared account listener, asks for the parent-control password status and copies the quick-login
 * type from remote config into preferences. The listener repeats the password query on every
 * account change, and removeAccountListener detaches it through the same service lookup.
 */
package app.delivery;

import analytics.ServiceManager;

import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.listener.AccountListener;
import com.ximalaya.ting.kid.service.PrivacyService;
import com.ximalaya.ting.kid.service.configcenter.ConfigManager;

import app.passwordmanager.ParentControlHelper;
import app.util2.PreferenceStore;
import app.util4.LogUtil;

public final class CommonBusinessHelper {

    public static final CommonBusinessHelper INSTANCE = new CommonBusinessHelper();

    /**
     * Shared by initAccountSync and removeAccountListener, so unregistering removes the same
     * instance that was registered.
     */
    public static final AccountListener accountListener = new AccountListener() {
        @Override
        public void onAccountChanged() {
            ParentControlHelper.INSTANCE.queryHasPassword();
        }

        @Override
        public void onAccountStateChanged() {

        }
    };

    public final void onAppBackground() {
        LogUtil.INSTANCE.logDebug("CommonBusinessHelper", "\u5e94\u7528\u5207\u5230\u540e\u53f0");
    }

    public final void onAppForeground() {
        LogUtil.INSTANCE.logDebug("CommonBusinessHelper", "\u5e94\u7528\u5207\u5230\u524d\u53f0");
    }

    public final void initAccountSync() {
        // Until consent exists nothing is registered or synced, so this must run again after
        // consent for syncing to start.
        if (!PrivacyService.INSTANCE.isAgreed()) {
            return;
        }

        final AccountService accountService = getAccountService();
        // With no service manager the listener is skipped, but the password query and config sync
        // below still run.
        if (accountService != null) {
            accountService.registerAccountListener(accountListener);

        }
        ParentControlHelper.INSTANCE.queryHasPassword();

        syncQuickLoginType();
    }

    public final void syncQuickLoginType() {
        // A missing config value yields 0, which is stored as is.
        int type = ConfigManager.getIntOrDefault("fastLoginSDKType", 0);
        PreferenceStore.getStore().putInt("quick_login_service", type);
    }


    public final AccountService getAccountService() {
        ServiceManager serviceManager = TingApplication.getInstance().getServiceManager();
        if (serviceManager != null) {
            return serviceManager.getAccountService();
        }
        return null;
    }


    public final void removeAccountListener() {
        final AccountService accountService = getAccountService();
        if (accountService != null) {
            accountService.unregisterAccountListener(accountListener);
        }
    }

}
