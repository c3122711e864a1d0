/*
 * Implements IOstarSDK by forwarding calls to a shared core that is held as a PageSession and cast
 * to DelayedRequest on use, so the core passed in must be a DelayedRequest. Setters write fields
 * on the core or process-wide settings and return this for chaining. The four-argument init
 * records channel data in the old cache. Only on the first call does it wire the OstarTransmitter
 * singleton to the caller's callback, initialize the core and subscribe a TransmitterListener,
 * which sends id updates back to that callback.
 */
package com.ixtatix.star.transmit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ixtatix.star.app.AppInfo;
import com.ixtatix.star.cache.CacheManager;
import com.ixtatix.star.core.DelayedRequest;
import com.ixtatix.star.core.OaidHelper;
import com.ixtatix.star.core.OstarIds;
import com.ixtatix.star.core.PageSession;
import com.ixtatix.star.core.PlayRecord2;
import com.ixtatix.star.debug.ConfigStartup;
import com.ixtatix.star.device.TerminalConfigImpl;
import com.ixtatix.star.log.IObservableLog;
import com.ixtatix.star.logging.LogSettings;
import com.ixtatix.star.logging.Logger;
import com.ixtatix.star.outer.OuterTransmitter;
import com.ixtatix.star.policy.StrategyProvider;
import com.ixtatix.star.sdk.IOstarInterface;
import com.ixtatix.star.sdk.IOstarSDK;
import com.ixtatix.star.sdk.Ostar;
import com.ixtatix.star.sdk.debug.IDebugger;
import com.ixtatix.star.strategy.terminal.ITerminalStrategy;

/**
 * OstarSdkImpl is a proxy for {@link IOstarSDK}.
 */
public final class OstarSdkImpl implements IOstarSDK {

    public final PageSession core;

    /**
     * Construct a {@link IOstarSDK} implementation with the given {@link PageSession},
     * and it supports ostar for the given client.
     *
     * @param sdk       the core sdk in progress
     * @param sdkKey    the given ostar client
     */
    public OstarSdkImpl(PageSession sdk, String sdkKey) {
        this.core = sdk;
        this.sdkKey = sdkKey;
    }

    @Override
    public IOstarSDK addUserId(String key, String value) {
        ((DelayedRequest) core).userIds.put(key, value);
        return this;
    }

    @Override
    public Ostar getBeaconCache(Context context) {
        // Looks up the ids cached for this client's sdkKey; with none cached, an empty Ostar is
        // returned instead of null.
        OstarIds cache = OaidHelper.load(sdkKey, context);
        Ostar ostar;
        if (cache != null) {
            ostar = new Ostar(cache.getPrimaryId(), cache.getSecondaryId(), sdkKey);
        } else {
            ostar = new Ostar();
        }
        return ostar;
    }

    @Override
    public IDebugger getDebugger() {
        ConfigStartup debugConfig = ((DelayedRequest) core).debugConfig;
        return new DebuggerImpl(debugConfig);
    }

    @Override
    public ITerminalStrategy getStrategy() {
        // Wraps the terminal config that StrategyProvider gives for the core's app key.
        TerminalConfigImpl strategy = StrategyProvider.get(((DelayedRequest) core).appKey).terminalConfig;
        return new TerminalStrategyImpl(strategy);
    }

    @Override
    public String getSdkVersion() {
        return "5.1.2.169";
    }

    @Override
    public String getToken() {
        Log.w("qm_tag", "warn:[getToken] is a deprecated interface");
        DelayedRequest web = (DelayedRequest) core;
        String token;
        // Before init the token is empty, and the app's record gets error code "1".
        if (!web.isInitialized()) {
            Logger.log("SDK_INIT", "getToken fail, sdk not init!");
            PlayRecord2.getInstance(web.appKey).errorCode = "1";
            token = "";
        } else {
            token = PlayRecord2.getInstance(web.appKey).getToken();
        }
        return token;
    }

    @Override
    public boolean init(Context context) {
        Log.w("qm_tag", "warn:[init] is a deprecated interface");
        DelayedRequest core = (DelayedRequest) this.core;
        return core.init(context);
    }

    @Override
    public void init(Context context, String channel, String sdkName, IOstarInterface callback) {
        // A null callback returns before anything is cached or initialized.
        if (callback == null) {
            Log.e("qm_tag", "error:ostar interface implementation is null");
            return;
        }
        DelayedRequest current = (DelayedRequest) core;
        current.getClass();
        int stat = 0;
        // The cache is written unless both values are empty, and sdkName is kept only at exactly
        // 36 characters. For example, channel "abc" with sdkName null stores {"1":"abc", "2":""}
        // under the app key and sets stat to 1.
        if (!(TextUtils.isEmpty(channel) && TextUtils.isEmpty(sdkName))) {
            if (channel == null){
                channel = "";
            }
            if (sdkName == null || sdkName.length() != 36){
                sdkName = "";
            }
            String json = "{\"1\":\"" + channel + "\", \"2\":\"" + sdkName + "\"}";
            CacheManager.oldCache.put(current.appKey, json);
            stat = 1;
        }
        if (stat != 0) {
            Log.i("qm_tag", "old cache update success.");
        }
        OstarTransmitter transmitter = OstarTransmitter.InstanceHolder.INSTANCE;
        PageSession sdk = this.core;
        // Only the first call on the shared transmitter gets past this check; later calls leave
        // its callback, the handler and the core as they were.
        if (!transmitter.initialized.get()) {
            transmitter.initialized.set(true);
            transmitter.callback = callback;
            // An existing handler is kept and the clash is logged instead of replacing it.
            if (OuterTransmitter.handler != null) {
                Logger.log("OuterTransmitter", "invalid duplicate setting");
            } else {
                OuterTransmitter.handler = transmitter;
            }
            DelayedRequest web = (DelayedRequest) sdk;
            web.init(context);
            web.addListener(new TransmitterListener(transmitter));
        }

    }

    @Override
    public boolean isOstarValid(String sdk, String channelRef) {
        Log.w("qm_tag", "warn:[isOstarValid] is a deprecated interface");
        // Returns false whatever the arguments are.
        return false;
    }

    @Override
    public IOstarSDK setAppVersion(String version) {
        DelayedRequest current = (DelayedRequest) this.core;
        current.getClass();
        // An empty or null version leaves the current AppInfo.appVersion in place.
        if (!TextUtils.isEmpty(version)) {
            AppInfo.appVersion = version;
        }
        return this;
    }

    public final String sdkKey;

    @Override
    public IOstarSDK setChannelID(String channelId) {
        ((DelayedRequest) core).channelId = channelId;
        return this;
    }

    @Override
    public IOstarSDK setLogAble(boolean enable) {
        DelayedRequest web = (DelayedRequest) this.core;
        // Both flags change while this thread holds the core's lock, the same lock setLogObserver
        // takes, so the two setters do not interleave.
        synchronized (web) {
            synchronized (LogSettings.class) {
                Log.i("Q_LOG", "logAble: " + enable);
                LogSettings.logAble = enable;
            }
            synchronized (LogSettings.class) {
                LogSettings.innerLogAble = enable;
            }
        }
        return this;
    }

    @Override
    public IOstarSDK setLogObserver(IObservableLog observer) {
        PageSession coreSdk = this.core;
        LogObserverAdapter observable = new LogObserverAdapter(observer);
        DelayedRequest core = (DelayedRequest) coreSdk;
        synchronized (core) {
            synchronized (LogSettings.class) {
                LogSettings.observer = observable;
            }
        }
        return this;
    }

    @Override
    public IOstarSDK setSdkName(String sdkName) {
        DelayedRequest web = (DelayedRequest) core;
        // Once the core has started, the new name is ignored.
        if (!web.started) {
            web.sdkName = sdkName;
        }
        return this;
    }
}
