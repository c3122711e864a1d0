package app.device;

import android.content.Context;
import android.text.TextUtils;

import java.util.AbstractMap;
import java.util.Map;

import sdk.AccountCredentials;
import sdk.DeviceInfo2;
import sdk.SdkConfig;
import sdk.Xuid;
import sdk.report.XuidManager;
import sdk.util.SpUtils;

/**
 * The identity the identity server gave this install (xuid, fingerprint, seed), kept in the SDK's
 * preferences, and the device info the host app handed to the SDK in its config.
 */
public class IdentityCache {

    private static final String KEY_XUID = "k_xuid";
    private static final String KEY_FP = "k_fp";
    private static final String KEY_DEVICE_ID_OFFLINE = "k_dio_ct";

    private static volatile IdentityCache instance;

    /**
     * The host's device info, set from the SDK config at init; null before.
     */
    public volatile DeviceInfo2 deviceInfo;
    public volatile DeviceInfo2 telephony;

    private volatile String seedKey = "";
    private volatile String seedValue = "";

    public static IdentityCache getInstance() {
        if (instance == null) {
            synchronized (IdentityCache.class) {
                if (instance == null) {
                    instance = new IdentityCache();
                }
            }
        }
        return instance;
    }

    /**
     * True unless the server's "device_id_offline" switch is open: only then are the device ids
     * read and sent with requests.
     */
    public boolean isNotOpenMode() {
        return !SpUtils.getDefaultInstance().getBoolean(KEY_DEVICE_ID_OFFLINE, false);
    }

    /**
     * The stored xuid, or null when the server has not given one yet.
     */
    public String getXuid() {
        String xuid = SpUtils.getDefaultInstance().getString(KEY_XUID, null);
        return TextUtils.isEmpty(xuid) ? null : xuid;
    }

    /**
     * Stores the xuid; with notify the host's init listener is told.
     */
    public void setXuid(String xuid, boolean notify) {
        SpUtils.getDefaultInstance().putString2(KEY_XUID, xuid);
        SdkConfig config = XuidManager.getDefaultInstance().config;
        if (notify && config != null && config.getListener() != null) {
            config.getListener().onInit(new Xuid(xuid));
        }
    }

    public String getFp() {
        return SpUtils.getDefaultInstance().getString(KEY_FP, "");
    }

    public void setFingerprint(String fp) {
        SpUtils.getDefaultInstance().putString2(KEY_FP, fp);
    }

    /**
     * The seed as key and value; both are empty until a seed is given.
     */
    public Map.Entry<String, String> getSeed(Context context) {
        return new AbstractMap.SimpleImmutableEntry<>(seedKey, seedValue);
    }

    /**
     * The identity of this install as the host reads it: its id is the xuid ("" when none).
     */
    public AccountCredentials getCredentials(Context context) {
        AccountCredentials credentials = new AccountCredentials();
        String xuid = getXuid();
        credentials.setId(xuid == null ? "" : xuid);
        return credentials;
    }
}
