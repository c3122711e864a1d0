package app.device;

import android.app.Application;
import android.os.Build;
import android.text.TextUtils;

import java.util.UUID;

import sdk.DeviceInfo2;
import sdk.SdkConfig;
import sdk.report.XuidManager;
import sdk.util.NativeSigner;
import sdk.util.SpUtils;

/**
 * Identity of this install: the xuid and fingerprint the server gave, a local fingerprint, an
 * install id made once and kept, and the ids and channels the host app handed to the SDK.
 */
public class IdentityProvider extends BaseInfoCollector {

    private static final String KEY_INSTALL_ID = "k_iid";

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("xuid");
        keys.add("fp");
        keys.add("lfp");
        keys.add("install_id");
        keys.add("device_id");
        keys.add("ch_code");
        keys.add("new_channel_id");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        providers.put("xuid", () -> orEmpty(IdentityCache.getInstance().getXuid()));
        providers.put("fp", () -> orEmpty(IdentityCache.getInstance().getFp()));
        providers.put("lfp", () -> NativeSigner.md5Hex(Build.FINGERPRINT.getBytes()));
        providers.put("install_id", this::getInstallId);
        providers.put("device_id", () -> {
            DeviceInfo2 deviceInfo = IdentityCache.getInstance().deviceInfo;
            return deviceInfo == null ? "" : orEmpty(deviceInfo.getDeviceId());
        });
        providers.put("ch_code", () -> {
            SdkConfig config = XuidManager.getDefaultInstance().config;
            return config == null ? "" : orEmpty(config.getChannel());
        });
        providers.put("new_channel_id", () -> {
            DeviceInfo2 deviceInfo = IdentityCache.getInstance().deviceInfo;
            return deviceInfo == null ? "" : orEmpty(deviceInfo.getPreloadedChannelCode());
        });
    }

    public final String getInstallId() {
        SpUtils spUtils = SpUtils.getDefaultInstance();
        String installId = spUtils.getString(KEY_INSTALL_ID, "");
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            spUtils.putString2(KEY_INSTALL_ID, installId);
        }
        return installId;
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }
}
