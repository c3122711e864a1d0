package sdk.report;

import android.app.Application;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import app.device.IdentityCache;
import error.DecodeException;
import sdk.SdkConfig;
import sdk.Xuid;
import sdk.exception.SdkException;
import sdk.util.Logger2;
import sdk.util.NativeSigner;
import sdk.util.SpUtils;

/**
 * State of the device-identity SDK: the application it runs in, its config, the keys the init
 * request asks for, the keys the server does not let it collect, the extras sent with reports and
 * the times of the last request and response.
 */
public class XuidManager {

    private static volatile XuidManager instance;

    public final String tag = XuidManager.class.getSimpleName();
    public Application application;
    public SdkConfig config;
    public volatile boolean initialized;
    public volatile boolean reportPrepared;
    public volatile String status = "";
    public final Map<String, String> extras = new ConcurrentHashMap<>();
    public final List<String> pendingKeys = new CopyOnWriteArrayList<>();
    /**
     * Keys whose values go into the "main" part of every trace body.
     */
    public final List<String> commonKeys = new CopyOnWriteArrayList<>();
    /**
     * Keys that are not collected until the server's config lists them under "collect".
     */
    public final List<String> riskKeys = new CopyOnWriteArrayList<>();
    /**
     * Day (yyyy-MM-dd) of the last report.
     */
    public volatile String seedValue = "";
    public volatile long lastSendTime;
    public volatile long lastReceiveTime;

    public static XuidManager getInstance(Application application) {
        XuidManager manager = getInstance();
        manager.application = application;
        return manager;
    }

    public static XuidManager getInstance() {
        if (instance == null) {
            synchronized (XuidManager.class) {
                if (instance == null) {
                    instance = new XuidManager();
                }
            }
        }
        return instance;
    }

    public static XuidManager getDefaultInstance() {
        return getInstance();
    }

    public void init(SdkConfig options) {
        config = options;
        IdentityCache.getInstance().deviceInfo = options.getDeviceInfo();
        IdentityCache.getInstance().telephony = options.getDeviceInfo();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public Application getApplication() {
        return application;
    }

    public boolean isGlobalClosed() {
        try {
            return "close".equalsIgnoreCase(SpUtils.getDefaultInstance().getString("k_cgbl", ""));
        } catch (Exception e) {
            Logger2.debug(tag, "global config value is wrong");
            return false;
        }
    }

    /**
     * Reads back the time of the last response, which survives restarts.
     */
    public void loadConfig() {
        SpUtils spUtils = SpUtils.getDefaultInstance();
        if (spUtils.prefs != null || spUtils.initDefaultPrefs()) {
            lastReceiveTime = spUtils.prefs.getLong("k_lsrctm", lastReceiveTime);
        }
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Called once the request of the current status is answered or has failed.
     */
    public void reset() {
        status = "";
    }

    public void prepareReport() throws SdkException {
        if (!initialized) {
            throw new SdkException("xuid has not been initialised");
        }
        loadConfig();
    }

    /**
     * Drops the request id of the last report from the extras, so it is not sent twice.
     */
    public void removeXid() {
        extras.remove("xid");
    }

    /**
     * A ticket for the task: the task id signed by the native signer at the current time.
     */
    public String getTicket(String taskId) throws SdkException {
        if ("close".equalsIgnoreCase(SpUtils.getDefaultInstance().getString("k_crtck", ""))) {
            return "";
        }
        try {
            return NativeSigner.signHeader(String.valueOf(System.currentTimeMillis()), taskId.getBytes());
        } catch (DecodeException e) {
            throw new SdkException(e.getMessage());
        }
    }

    /**
     * Asks the identity server for a fingerprint by sending the init request's keys again.
     */
    public void generateFp() throws SdkException {
        if (!initialized) {
            throw new SdkException("xuid has not been initialised");
        }
        if (!pendingKeys.contains("fp")) {
            pendingKeys.add("fp");
        }
    }

    /**
     * Asks for a new seed with the next request.
     */
    public void generateSeed() throws SdkException {
        if (!initialized) {
            throw new SdkException("xuid has not been initialised");
        }
        if (!pendingKeys.contains("seed")) {
            pendingKeys.add("seed");
        }
    }

    /**
     * Told the xuid once the identity server has given one.
     */
    public interface InitListener {
        void onInit(Xuid xuid);
    }
}
