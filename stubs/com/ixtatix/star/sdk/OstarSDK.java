// Stands in for the device-identity (OStar) SDK, served by no registry here: a plain stand-in for
// the remote identity service. Settings are kept per app key; init only logs through the observer,
// and no device data is collected or sent, so no id ever comes back.
package com.ixtatix.star.sdk;

import android.content.Context;

import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class OstarSDK implements IOstarSDK, ITerminalStrategy {

    private static final Map<String, OstarSDK> INSTANCES = new HashMap<>();

    private final String appKey;
    private final Map<String, String> userIds = new LinkedHashMap<>();
    private String channelId;
    private String appVersion;
    private String oaid;
    private boolean logAble;
    private boolean userAgreePrivacy;
    private boolean audit;
    private IObservableLog logObserver;

    private OstarSDK(String appKey) {
        this.appKey = appKey;
    }

    public static synchronized IOstarSDK getInstance(String appKey) {
        OstarSDK sdk = INSTANCES.get(appKey);
        if (sdk == null) {
            sdk = new OstarSDK(appKey);
            INSTANCES.put(appKey, sdk);
        }
        return sdk;
    }

    @Override
    public IOstarSDK setChannelID(String channelId) {
        this.channelId = channelId;
        return this;
    }

    @Override
    public IOstarSDK setAppVersion(String version) {
        this.appVersion = version;
        return this;
    }

    @Override
    public IOstarSDK setLogAble(boolean enable) {
        this.logAble = enable;
        return this;
    }

    @Override
    public IOstarSDK setLogObserver(IObservableLog observer) {
        this.logObserver = observer;
        return this;
    }

    @Override
    public IOstarSDK addUserId(String key, String value) {
        userIds.put(key, value);
        return this;
    }

    @Override
    public ITerminalStrategy getStrategy() {
        return this;
    }

    @Override
    public ITerminalStrategy setOAID(String oaid) {
        this.oaid = oaid;
        return this;
    }

    @Override
    public ITerminalStrategy setUserAgreePrivacy(boolean agree) {
        this.userAgreePrivacy = agree;
        return this;
    }

    @Override
    public ITerminalStrategy enableAudit(boolean enable) {
        this.audit = enable;
        return this;
    }

    @Override
    public void init(Context context, String channel, String sdkName, IOstarInterface callback) {
        if (logAble && logObserver != null) {
            logObserver.onLog("init appKey=" + appKey + " channel=" + channelId + " version=" + appVersion
                    + " privacyAgreed=" + userAgreePrivacy + " userIds=" + userIds.keySet());
        }
    }
}
