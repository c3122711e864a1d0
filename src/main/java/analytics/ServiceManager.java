package analytics;

import android.content.Context;

import app.download3.VersionChecker;
import app.click.ConfigCenterUrlResolver;
import app.download4.DownloadTrackManager;

import com.tencent.mmkv.MMKV;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.web.AccountManager;
import com.ximalaya.ting.kid.data.web.AccountServiceImpl;
import com.ximalaya.ting.kid.data.web.CopyrightServiceImpl;
import com.ximalaya.ting.kid.data.web.env.ClientInfo;
import com.ximalaya.ting.kid.data.web.PaymentServiceImpl;
import com.ximalaya.ting.kid.data.web.SceneServiceImpl;
import com.ximalaya.ting.kid.data.web.SmartDeviceListenerRegistry;
import com.ximalaya.ting.kid.data.web.SmartDeviceServiceImpl;
import com.ximalaya.ting.kid.data.web.WhiteListServiceImpl;
import com.ximalaya.ting.kid.data.web.WebContentService;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.service.AccountService;
import com.ximalaya.ting.kid.domain.service.ContentService;
import com.ximalaya.ting.kid.domain.service.CopyrightService;
import com.ximalaya.ting.kid.domain.service.DownloadTrackService;
import com.ximalaya.ting.kid.domain.service.PaymentService;
import com.ximalaya.ting.kid.domain.service.SceneService;
import com.ximalaya.ting.kid.domain.service.SmartDeviceService;
import com.ximalaya.ting.kid.domain.service.WhiteListService;
import com.ximalaya.ting.kid.service.ConfigService;

/**
 * Holds the app's domain services. Each one is made on first use from the shared HTTP client,
 * the account manager and the app's key-value store, so it must be asked for only after those
 * have been set up (the InitService / InitHttpClient startups).
 */
public class ServiceManager {

    public static volatile ServiceManager instance;

    // Private, so that Kotlin's serviceManager.accountService reads through the getters below.
    private AccountService accountService;
    private ContentService contentService;
    private PaymentService paymentService;
    private SceneService sceneService;
    private CopyrightService copyrightService;
    private DownloadTrackService downloadService;
    private BaseAnalytics upgradeService;
    private WhiteListService whiteListService;
    private SmartDeviceService smartDeviceService;
    public String xABTestBucketIds;

    public static ServiceManager getInstance() {
        if (instance == null) {
            synchronized (ServiceManager.class) {
                if (instance == null) {
                    instance = new ServiceManager();
                }
            }
        }
        return instance;
    }

    private Context context() {
        return TingApplication.getApp();
    }

    private MMKV mmkv() {
        return TingApplication.getApp().mmkv;
    }

    public synchronized AccountService getAccountService() {
        if (accountService == null) {
            accountService = new AccountServiceImpl(context(), ServiceHttpClient.getInstance(), AccountManager.getInstance(), mmkv());
        }
        return accountService;
    }

    public synchronized ContentService getContentService() {
        if (contentService == null) {
            contentService = new WebContentService(AccountManager.getInstance(), getConfigService(), ServiceHttpClient.getInstance(), mmkv());
        }
        return contentService;
    }

    public synchronized PaymentService getPaymentService() {
        if (paymentService == null) {
            paymentService = new PaymentServiceImpl(AccountManager.getInstance(), ServiceHttpClient.getInstance(), mmkv());
        }
        return paymentService;
    }

    public synchronized SceneService getSceneService() {
        if (sceneService == null) {
            sceneService = new SceneServiceImpl(AccountManager.getInstance(), ServiceHttpClient.getInstance(), mmkv());
        }
        return sceneService;
    }

    public synchronized CopyrightService getCopyrightService() {
        if (copyrightService == null) {
            copyrightService = new CopyrightServiceImpl(ServiceHttpClient.getInstance(), mmkv());
        }
        return copyrightService;
    }

    public synchronized DownloadTrackService getDownloadService() {
        if (downloadService == null) {
            downloadService = new DownloadTrackManager(context(), getContentService());
        }
        return downloadService;
    }

    public synchronized BaseAnalytics getUpgradeService() {
        if (upgradeService == null) {
            upgradeService = new VersionChecker(ServiceHttpClient.getInstance());
        }
        return upgradeService;
    }

    public synchronized WhiteListService getWhiteListService() {
        if (whiteListService == null) {
            whiteListService = new WhiteListServiceImpl(ServiceHttpClient.getInstance().env, new ConfigCenterUrlResolver(), mmkv());
        }
        return whiteListService;
    }

    public synchronized SmartDeviceService getSmartDeviceService() {
        if (smartDeviceService == null) {
            smartDeviceService = new SmartDeviceServiceImpl(ServiceHttpClient.getInstance(), mmkv(), SmartDeviceListenerRegistry.INSTANCE);
        }
        return smartDeviceService;
    }

    /**
     * The names callers use for the services above.
     */
    public ContentService getTingService() {
        return getContentService();
    }

    public ContentService getPepService() {
        return getContentService();
    }

    public ContentService getPlayTracksService() {
        return getContentService();
    }

    public PaymentService getOrderService() {
        return getPaymentService();
    }

    public CopyrightService getPermissionManager() {
        return getCopyrightService();
    }

    public AccountService account() {
        return getAccountService();
    }

    public AccountService getAccount() {
        return getAccountService();
    }

    public AccountService getAccountManager() {
        return getAccountService();
    }

    public AccountService getChildrenService() {
        return getAccountService();
    }

    public AccountService getSettings() {
        return getAccountService();
    }

    public ClientInfo getClientInfo() {
        return ServiceHttpClient.getInstance().env.getClientInfo();
    }

    public ConfigService getConfigService() {
        return ConfigService.getInstance();
    }

    /**
     * Keeps the A/B test buckets that the config center last reported.
     */
    public void setXABTestBucketIds(String xABTestBucketIds) {
        this.xABTestBucketIds = xABTestBucketIds;
    }

    /**
     * Drops every service, so the next call makes fresh ones.
     */
    public synchronized void release() {
        if (downloadService != null) {
            downloadService.clearCallback();
        }
        accountService = null;
        contentService = null;
        paymentService = null;
        sceneService = null;
        copyrightService = null;
        downloadService = null;
        upgradeService = null;
        whiteListService = null;
        smartDeviceService = null;
    }
}
