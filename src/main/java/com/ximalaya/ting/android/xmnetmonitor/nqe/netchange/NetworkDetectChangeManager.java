/*
 * A process-wide singleton that moves the process onto cellular data when Wi-Fi is weak, and moves
 * it back when conditions change. Quality reports enter through onNetQualityChange. That method
 * either binds the process to cellular via changeToMobileForWeakNet or undoes an old binding via
 * resetNetwork. Connectivity callbacks are routed to the main looper and the Observer, and every
 * one of them runs netChange to check whether a cellular binding should be dropped.
 * mCurBindNetTypePair is the shared state: the binding type plus a snapshot taken at bind time.
 * init must run first, because it creates the delegate, handler and callback registration.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe.netchange;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.xmnetmonitor.nqe.ConnectionEnum;
import com.ximalaya.ting.android.xmnetmonitor.nqe.NetworkDetect;
import com.ximalaya.ting.android.xmnetmonitor.nqe.NetworkQuality;
import com.ximalaya.ting.android.xmnetmonitor.nqe.NetworkQualityEstimator;
import com.ximalaya.ting.android.xmnetmonitor.nqe.NqeLogger;
import com.ximalaya.ting.android.xmnetmonitor.nqe.NqeTypeEnum;
import com.ximalaya.ting.android.xmnetmonitor.nqe.net.NetworkLibrary;
import com.ximalaya.ting.android.xmnetmonitor.nqe.util.FieldUtil;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.Socket;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.util5.Logger2;

import app.lifecycle.AppUtils;

/**
 * 网络检测
 *
 * WiFi弱网时将进程绑定到移动网络，网络或信号变化后再恢复默认网络
 */
public class NetworkDetectChangeManager {

    /**
     * Log tag passed to NqeLogger for all messages from this class.
     */
    private static final String TAG = "NetworkDetectChangeManager";
    /**
     * Marks that no explicit binding is in place and the process follows the system default
     * network.
     */
    private static final int TYPE_DEFAULT = -1;
    /**
     * Marks that the process is bound to a cellular network; the value 0 is the same as
     * ConnectivityManager.TYPE_MOBILE.
     */
    private static final int TYPE_MOBILE = 0;
    /**
     * Stays null until initWithoutCatch runs, so the switching methods depend on init having
     * completed registration.
     */
    private ConnectivityManagerDelegate mConnectivityManagerDelegate;
    /**
     * Bound to mLooper in initWithoutCatch; runOnThread posts callback work here when it arrives
     * on another thread.
     */
    private Handler mHandler;
    private TelephonyManager mTelephonyManager;
    private MyNetworkCallback mNetworkCallback;
    private NetworkRequest mNetworkRequest;
    private Looper mLooper;
    /**
     * The first element is the snapshot taken when the process was bound; the second is
     * TYPE_DEFAULT or TYPE_MOBILE. The default pair holds a NetState with time 0 and levels 0, so
     * timeout checks pass at once, but resetNetwork ignores them until a cellular binding exists.
     */
    private Pair<NetState, Integer> mCurBindNetTypePair = new Pair<>(new NetState(), TYPE_DEFAULT);
    /**
     * When true, changeToMobileForWeakNet refuses to switch if the Wi-Fi level is already at least
     * mWifiMinLevel.
     */
    private boolean mNeedCheckWifiSignalLevel = false;
    /**
     * When true, changeToMobileForWeakNet refuses to switch if the cellular level is below
     * mMobileMinLevel.
     */
    private boolean mNeedCheckMobileSignalLevel = false;
    private int mMobileMinLevel = 3;
    private int mWifiMinLevel = 3;
    /**
     * Held in milliseconds; the config value is in seconds, so the default of 300 seconds becomes
     * 300000 ms (five minutes).
     */
    private long mMinChangeToWifiDuration = 1000L * 60 * 5;
    //main进程和player进程调用
    private boolean mOpenForMain = true;
    private boolean mOpenForPlayer = true;
    /**
     * Set by init; selects which per-process switch applies and which toast text is shown.
     */
    private boolean isMainProcess = false;
    private boolean isPlayerProcess = false;
    //开关
    private boolean isOpen = false;
    /**
     * Toasts about switching are shown only when this is true and a callback exists.
     */
    private boolean mIsDebug = false;
    private INetworkCallback mINetworkCallback = null;

    /**
     * Supplied by the host app; a non-empty result from curIsWeakNetReturnReason counts as a weak
     * network in the player process.
     */
    public interface INetworkCallback {
        String curIsWeakNetReturnReason();
        void showToast(String message, boolean isMain);
    }

    private NetworkDetectChangeManager() { }

    /**
     * Holder idiom: INSTANCE is created when the holder class is first initialized, which the JVM
     * performs once.
     */
    public static class SingletonHolder {
        private static final NetworkDetectChangeManager INSTANCE = new NetworkDetectChangeManager();

        private SingletonHolder() { }
    }

    public static NetworkDetectChangeManager getInstance() {
        return NetworkDetectChangeManager.SingletonHolder.INSTANCE;
    }

    /**
     * Records the flags before anything else, so even a disabled process answers the open checks.
     * Config keys are read with defaults. A config that fails to parse keeps whatever values were
     * already set. For example, min_change_to_wifi_duration=120 gives 120000 ms.
     */
    public void init(boolean open, boolean isDebug, boolean isMain, boolean isPlayer, String config, INetworkCallback callback) {
        isOpen = open;
        if(!isOpen) return;
        mIsDebug = isDebug;
        isMainProcess = isMain;
        isPlayerProcess = isPlayer;
        mINetworkCallback = callback;
        try {
            JSONObject jsonObject = new JSONObject(config);
            mNeedCheckWifiSignalLevel = jsonObject.optBoolean("check_wifi_level", false);
            mNeedCheckMobileSignalLevel = jsonObject.optBoolean("check_mobile_level", false);
            mMobileMinLevel = jsonObject.optInt("mobile_level", 3);
            mWifiMinLevel = jsonObject.optInt("wifi_level", 3);
            mMinChangeToWifiDuration = jsonObject.optLong("min_change_to_wifi_duration", 300L) * 1000L;
            mOpenForMain = jsonObject.optBoolean("main_open", true);
            mOpenForPlayer = jsonObject.optBoolean("player_open", true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A process whose own switch is off skips registration entirely; onNetQualityChange
        // applies the same checks, so it never reaches the null delegate.
        if(isMainProcess && !mOpenForMain) return;
        if(isPlayerProcess && !mOpenForPlayer) return;

        // Any failure while obtaining services or registering is swallowed, which leaves the
        // manager without a callback.
        try {
            initWithoutCatch();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns "2" while the process is bound to cellular and "1" otherwise.
     */
    public String mobileNetChanged() {
        return mCurBindNetTypePair.second == 0 ? "2" : "1";
    }

    /**
     * Treats the network as weak when RTT is BAD or NORMAL, or when throughput is BAD, and then
     * tries to bind to cellular. Otherwise the player process may still report weakness through
     * the host callback. If it does not, a cellular binding older than mMinChangeToWifiDuration is
     * released.
     */
    public void onNetQualityChange(NetworkQuality quality) {
        if(!isOpen) return;
        if(isMainProcess && !mOpenForMain) return;
        if(isPlayerProcess && !mOpenForPlayer) return;
        NqeLogger.i(TAG, "onNetQualityChange " + quality.rtt_type + "," + quality.throughput_type + "," + quality.rtt_count + "," + quality.throughput_count);
        if (quality.rtt_type == NqeTypeEnum.TYPE_BAD.getType() || quality.rtt_type == NqeTypeEnum.TYPE_NORMAL.getType() || quality.throughput_type == NqeTypeEnum.TYPE_BAD.getType()) {
            boolean isOk = changeToMobileForWeakNet("player rtt_type=" + quality.rtt_type + ",rtt_count=" + quality.rtt_count + ",throughput_type=" + quality.throughput_type + ",throughput_count=" + quality.throughput_count);
            NqeLogger.e(TAG, "checkCanChange ret=" + isOk + ",type=" + mCurBindNetTypePair.second, null);
        } else {
            if(isPlayerProcess && mINetworkCallback != null) {
                String reason = mINetworkCallback.curIsWeakNetReturnReason();
                if (!TextUtils.isEmpty(reason)) {
                    NqeLogger.e(TAG, "checkCanChange ret=" + changeToMobileForWeakNet(reason), null);
                    return;
                }
            }
            // Math.abs makes a clock moved backwards also count as elapsed. With the default
            // snapshot, time 0 always exceeds the duration, but resetNetwork does nothing unless
            // bound to cellular.
            if (Math.abs(mCurBindNetTypePair.first.time - System.currentTimeMillis()) > mMinChangeToWifiDuration) {
                resetNetwork("timeout");
            }
        }
    }

    /**
     * True when called on the main looper that initWithoutCatch stored.
     */
    private boolean onThread() {
        return mLooper == Looper.myLooper();
    }

    /**
     * Runs the task inline when already on the main looper, so callbacks delivered there are not
     * delayed; otherwise posts it. mHandler must already exist.
     */
    private void runOnThread(final Runnable r) {
        if (r == null) return;
        if (onThread()) {
            r.run();
        } else {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    r.run();
                }
            });
        }
    }

    /**
     * Uses the main looper for all callback handling. The request requires INTERNET and removes
     * NOT_VPN, so VPN networks are reported too. The VPN snapshot is taken before registering. If
     * registration throws, the callback reference is cleared.
     */
    private void initWithoutCatch() {
        Context context = AppUtils.getApp();
        mLooper = Looper.getMainLooper();
        mHandler = new Handler(mLooper);
        final ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // This listener only logs; it takes no part in switching.
        connectivityManager.addDefaultNetworkActiveListener(new ConnectivityManager.OnNetworkActiveListener() {
            @Override
            public void onNetworkActive() {
                NqeLogger.i(TAG, "onNetworkActive");
            }
        });
        mConnectivityManagerDelegate = new ConnectivityManagerDelegate(connectivityManager);
        mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        mNetworkCallback = new MyNetworkCallback();
        mNetworkRequest = new NetworkRequest.Builder()
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_NOT_VPN)
                .build();
        if (mNetworkCallback != null) {
            mNetworkCallback.initializeVpnInPlace();
            try {
                mConnectivityManagerDelegate.registerNetworkCallback(mNetworkRequest, mNetworkCallback, mHandler);
            } catch (RuntimeException e) {
                mNetworkCallback = null;
            }
        }
    }

    /**
     * Acts only while bound to cellular. Passing null to bindProcessToNetwork clears the binding.
     * The state is reset even if that call returns false, so the manager does not retry. The
     * estimator is then told the connection is Wi-Fi.
     */
    private void resetNetwork(String reason) {
        if (mCurBindNetTypePair.second == TYPE_MOBILE) {
            boolean ret = mConnectivityManagerDelegate.bindNetworkToProcess(null);
            mCurBindNetTypePair = new Pair<>(new NetState(), TYPE_DEFAULT);
            NqeLogger.e(TAG, "resetNetwork ret=" + ret + " reason=" + reason, null);
            Logger2.log("NetworkChange", "resetNetwork ret=" + ret + " reason=" + reason);
            NetworkQualityEstimator estimator = NetworkDetect.getNetworkQualityEstimator();
            if (estimator != null) {
                estimator.onConnectionTypeChanged(ConnectionEnum.CONNECTION_WIFI, 2);
            }
            if(mIsDebug && mINetworkCallback != null) {
                if (isMainProcess) {
                    mINetworkCallback.showToast("main切换到wifi网络", isMainProcess);
                } else if (isPlayerProcess) {
                    mINetworkCallback.showToast("player切换到wifi网络", isMainProcess);
                }
            }
        }
    }

    /**
     * Returns false when already bound to cellular, when no networks exist, when a VPN is up, or
     * when Wi-Fi and cellular are not both present. It also returns false when the optional level
     * gates reject the switch. On a successful bind it records the snapshot that netChange later
     * compares against.
     */
    private boolean changeToMobileForWeakNet(String reason) {
        if (mCurBindNetTypePair.second == 0) return false;
        Network[] networks = mConnectivityManagerDelegate.getAllNetworksUnfiltered();
        if (networks == null || networks.length == 0) return false;
        Network wifi = null;
        Network mobile = null;
        Network vpn = null;
        int mobileSignalLevel = -1;
        int wifiSignalLevel = -1;
        // Networks with no readable capabilities or without INTERNET are skipped. The first branch
        // that matches wins, so a VPN that also reports Wi-Fi counts only as a VPN. When a
        // transport appears more than once, the last network seen is kept.
        for (Network network : networks) {
            NetworkCapabilities capabilities = mConnectivityManagerDelegate.getNetworkCapabilities(network);
            if (capabilities != null) {
                //排除不完整网络
                if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) continue;
            } else {
                continue;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                vpn = network;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                mobile = network;
                mobileSignalLevel = getSignalStrength(mTelephonyManager);
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                wifi = network;
                wifiSignalLevel = NetworkLibrary.getWifiSignalLevel(5);
            }
        }
        if (vpn != null) {
            return false;
        }
        if (wifi != null && mobile != null) {
            if (mNeedCheckMobileSignalLevel && mobileSignalLevel < mMobileMinLevel) {
                return false;
            }
            // The comparison is inverted because strong Wi-Fi blocks the switch. With
            // wifi_level=3, a measured Wi-Fi level of 4 returns false, while a level of 2
            // proceeds.
            if (mNeedCheckWifiSignalLevel && wifiSignalLevel >= mWifiMinLevel) {
                return false;
            }
            // Binding returns false when the system refuses; in that case the state stays
            // TYPE_DEFAULT and the method returns false.
            boolean ret = mConnectivityManagerDelegate.bindNetworkToProcess(mobile);
            if (ret) {
                NetState netState = new NetState();
                // Time and both levels are saved so netChange can detect later signal changes
                // relative to this moment.
                netState.time = System.currentTimeMillis();
                netState.mobileLevel = mobileSignalLevel;
                netState.wifiLevel = wifiSignalLevel;
                mCurBindNetTypePair = new Pair<>(netState, TYPE_MOBILE);
                // Network info is used only for the subtype name in the log; null is logged as
                // "none".
                NetworkInfo networkInfo = mConnectivityManagerDelegate.getRawNetworkInfo(mobile);
                Logger2.log("NetworkChange", "change_to_mobile_network reason=" + reason + ",subType=" + (networkInfo == null ? "none" : networkInfo.getSubtypeName()));
                if(mIsDebug && mINetworkCallback != null) {
                    if (isMainProcess) {
                        mINetworkCallback.showToast("main切换到移动网络", isMainProcess);
                    } else if (isPlayerProcess) {
                        mINetworkCallback.showToast("player切换到移动网络", isMainProcess);
                    }
                }
                NetworkQualityEstimator estimator = NetworkDetect.getNetworkQualityEstimator();
                if (estimator != null) {
                    estimator.onConnectionTypeChanged(ConnectionEnum.CONNECTION_5G, 8); //伪装成5G
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Runs after every connectivity callback, and only while the process is bound. It resets the
     * binding when no networks exist, when a VPN appears, or when Wi-Fi or cellular is missing.
     * With both present, it resets on the signal rules below. Failing those, it resets when the
     * binding is older than the minimum duration and curNetIsWeak reports weakness.
     */
    private void netChange() {
        if (mCurBindNetTypePair.second == TYPE_DEFAULT) return;
        Network[] networks = mConnectivityManagerDelegate.getAllNetworksUnfiltered();
        // getAllNetworksUnfiltered never returns null, so only the empty case reaches this branch.
        if (networks == null || networks.length == 0) {
            resetNetwork("no_net_work");
            return;
        }
        Network wifi = null;
        Network mobile = null;
        Network vpn = null;
        int mobileSignalLevel = -1;
        int wifiSignalLevel = -1;
        for (Network network : networks) {
            NetworkCapabilities capabilities = mConnectivityManagerDelegate.getNetworkCapabilities(network);
            if (capabilities != null) {
                //排除不完整网络
                if (!capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) continue;
            } else {
                continue;
            }
            if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                vpn = network;
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                mobile = network;
                mobileSignalLevel = getSignalStrength(mTelephonyManager);
            } else if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                wifi = network;
                wifiSignalLevel = NetworkLibrary.getWifiSignalLevel(5);
            }
        }
        //vpn开启，使用vpn
        if (vpn != null) {
            resetNetwork("vpn open");
            return;
        }
        if (wifi != null && mobile != null) {
            // Resets when cellular has dropped below its snapshot level, or when Wi-Fi has
            // recovered from 2 or less to 4 or more. For example, a snapshot of mobile 3 and Wi-Fi
            // 1 with current mobile 3 and Wi-Fi 4 resets, and so does current mobile 2.
            if (mCurBindNetTypePair.first.mobileLevel > mobileSignalLevel
                    || (wifiSignalLevel >= 4 && mCurBindNetTypePair.first.wifiLevel <= 2 && mCurBindNetTypePair.first.wifiLevel < wifiSignalLevel)) {
                resetNetwork("signal level changed last=" + mCurBindNetTypePair.first.mobileLevel + ",cur=" + mobileSignalLevel + ",wifi=" + mCurBindNetTypePair.first.wifiLevel + ",cur=" + wifiSignalLevel);
            } else {
                //基于时间切换
                if (Math.abs(mCurBindNetTypePair.first.time - System.currentTimeMillis()) > mMinChangeToWifiDuration && curNetIsWeak()) {
                    resetNetwork("net changed timeout");
                }
            }
        } else {
            resetNetwork("mobile close or wifi close");
        }
    }

    /**
     * Every callback hands its arguments to mObserver on the main looper. This matters because
     * below Android O the callbacks are registered without a handler.
     */
    public class MyNetworkCallback extends ConnectivityManager.NetworkCallback {
        /**
         * Holds the single VPN found by initializeVpnInPlace, or null.
         */
        private Network mVpnInPlace;

        private MyNetworkCallback() { }

        @Override
        public void onAvailable(final Network network) {
            runOnThread(new Runnable() {
                @Override
                public void run() {
                    mObserver.onAvailable(network);
                }
            });
        }

        @Override
        public void onCapabilitiesChanged(
                final Network network, final NetworkCapabilities networkCapabilities) {
            runOnThread(new Runnable() {
                @Override
                public void run() {
                    mObserver.onCapabilitiesChanged(network, networkCapabilities);
                }
            });
        }

        @Override
        public void onLosing(final Network network, final int maxMsToLive) {
            runOnThread(new Runnable() {
                @Override
                public void run() {
                    mObserver.onLosing(network, maxMsToLive);
                }
            });
        }

        @Override
        public void onLost(final Network network) {
            runOnThread(new Runnable() {
                @Override
                public void run() {
                    mObserver.onLost(network);
                }
            });
        }

        /**
         * Because && binds tighter than ||, this is true when the capabilities are null, or when
         * the network is a VPN that cannot bind a socket.
         */
        private boolean ignoreConnectedInaccessibleVpn(Network network, NetworkCapabilities networkCapabilities) {
            return networkCapabilities == null
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
                    && !mConnectivityManagerDelegate.vpnAccessible(network);
        }

        /**
         * True when a different VPN is in place, or when this network is an unusable VPN.
         */
        private boolean ignoreConnectedNetwork(Network network, NetworkCapabilities networkCapabilities) {
            return ignoreNetworkDueToVpn(network) || ignoreConnectedInaccessibleVpn(network, networkCapabilities);
        }

        /**
         * Sets mVpnInPlace only when the filtered list is exactly one VPN. That happens when
         * getAllNetworksFiltered finds an accessible VPN, or when a VPN is the only network left.
         */
        public void initializeVpnInPlace() {
            Network[] networks = getAllNetworksFiltered(mConnectivityManagerDelegate, null);
            mVpnInPlace = null;
            if (networks.length == 1) {
                NetworkCapabilities nc = mConnectivityManagerDelegate.getNetworkCapabilities(networks[0]);
                if (nc != null && nc.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    mVpnInPlace = networks[0];
                }
            }
        }

        /**
         * With no VPN recorded, no network is ignored; otherwise every network except that VPN is
         * ignored.
         */
        private boolean ignoreNetworkDueToVpn(Network network) {
            return mVpnInPlace != null && !mVpnInPlace.equals(network);
        }
    }

    /**
     * Thin wrapper over ConnectivityManager that adds SDK-level branching, retries and null
     * handling.
     */
    public static class ConnectivityManagerDelegate {
        private final ConnectivityManager mConnectivityManager;

        public ConnectivityManagerDelegate(ConnectivityManager connectivityManager) {
            mConnectivityManager = connectivityManager;
        }

        /**
         * The handler overload exists from API 26. On older releases callbacks arrive on a system
         * thread, and runOnThread moves them to the main looper.
         */
        public void registerNetworkCallback(NetworkRequest networkRequest, ConnectivityManager.NetworkCallback networkCallback, Handler handler) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mConnectivityManager.registerNetworkCallback(networkRequest, networkCallback, handler);
            } else {
                mConnectivityManager.registerNetworkCallback(networkRequest, networkCallback);
            }
        }

        /**
         * Does nothing below Android O.
         */
        public void registerDefaultNetworkCallback(ConnectivityManager.NetworkCallback networkCallback, Handler handler) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                mConnectivityManager.registerDefaultNetworkCallback(networkCallback, handler);
            }
        }

        public void unregisterNetworkCallback(ConnectivityManager.NetworkCallback networkCallback) {
            mConnectivityManager.unregisterNetworkCallback(networkCallback);
        }

        /**
         * Retries once if getNetworkInfo throws NullPointerException, then gives up and returns
         * null.
         */
        public NetworkInfo getRawNetworkInfo(Network network) {
            try {
                NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                return networkInfo;
            } catch (NullPointerException e) {
                try {
                    NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                    return networkInfo;
                } catch (NullPointerException ee) {
                }
            }
            return null;
        }

        /**
         * For a VPN network, the active network's info is returned instead, because it reflects
         * the VPN's connectivity state.
         */
        public NetworkInfo getNetworkInfo(Network network) {
            NetworkInfo networkInfo = getRawNetworkInfo(network);
            if (networkInfo != null && networkInfo.getType() == ConnectivityManager.TYPE_VPN) {
                // When a VPN is in place, VPN's NetworkInfo will be retrieved by using
                // ConnectivityManager#getActiveNetworkInfo, which provides the connectivity state
                // of VPN network.
                networkInfo = mConnectivityManager.getActiveNetworkInfo();
            }
            return networkInfo;
        }

        /** Returns networkInfo if it is connected or blocked, otherwise null. */
        private NetworkInfo processActiveNetworkInfo(NetworkInfo networkInfo) {
            if (networkInfo == null) return null;
            if (networkInfo.isConnected()) {
                return networkInfo;
            }
            if (networkInfo.getDetailedState() == NetworkInfo.DetailedState.BLOCKED) {
                return networkInfo;
            }
            return null;
        }

        /**
         * Counts a network as usable when a socket can be bound to it. The socket is closed in
         * both outcomes, and true is returned only after bindSocket succeeds.
         */
        public boolean vpnAccessible(Network network) {
            Socket socket = new Socket();
            try {
                network.bindSocket(socket);
            } catch (IOException e) {
                return false;
            } finally {
                try {
                    socket.close();
                } catch (IOException e) {
                    // Not worth handling.
                }
            }
            return true;
        }

        /**
         * For a specific legacy type, binds to the first network whose NetworkInfo type matches
         * and returns false if none match. TYPE_DEFAULT clears the binding.
         */
        public boolean bindNetworkToProcess(int type) {
            if (type != TYPE_DEFAULT) {
                for (Network network : mConnectivityManager.getAllNetworks()) {
                    NetworkInfo networkInfo = mConnectivityManager.getNetworkInfo(network);
                    if (networkInfo.getType() == type) {
                        return mConnectivityManager.bindProcessToNetwork(network);
                    }
                }
            } else {
                return mConnectivityManager.bindProcessToNetwork(null);
            }
            return false;
        }

        public boolean bindNetworkToProcess(Network network) {
            return mConnectivityManager.bindProcessToNetwork(network);
        }

        /**
         * Replaces a null result with an empty array so callers can loop and check length without
         * a null test.
         */
        public Network[] getAllNetworksUnfiltered() {
            Network[] networks = mConnectivityManager.getAllNetworks();
            if (networks == null) return new Network[0];
            return networks;
        }

        /**
         * A null return means the capabilities could not be read; callers treat such networks as
         * unusable and skip them.
         */
        public NetworkCapabilities getNetworkCapabilities(Network network) {
            // 遇到SecurityException时最多尝试两次
            for (int i = 0; i < 2; i++) {
                try {
                    return mConnectivityManager.getNetworkCapabilities(network);
                } catch (SecurityException e) {
                    continue;
                }
            }
            return null;
        }
    }

    /**
     * Snapshot taken when the process binds to cellular: the bind time in milliseconds and the
     * signal levels seen then. The private constructor leaves all three at zero.
     */
    public static class NetState {
        long time;
        int mobileLevel;
        int wifiLevel;

        private NetState() { }
    }

    /**
     * Reads the estimator's current quality map and applies the same weak criteria as
     * onNetQualityChange, comparing the enum values as strings. Missing keys yield null and never
     * match. Without an estimator the result is false and the player-process fallback is not
     * consulted.
     */
    private boolean curNetIsWeak() {
        NetworkQualityEstimator estimator = NetworkDetect.getNetworkQualityEstimator();
        if (estimator == null) return false;
        Map<String, String> map = estimator.getCurNetworkQuality();
        if (map != null) {
            String rttType = map.get("rtt_type");
            String throughput_type = map.get("throughput_type");
            if (String.valueOf(NqeTypeEnum.TYPE_BAD.getType()).equals(rttType)
                    || String.valueOf(NqeTypeEnum.TYPE_NORMAL.getType()).equals(rttType)
                    || String.valueOf(NqeTypeEnum.TYPE_BAD.getType()).equals(throughput_type)) {
                return true;
            }
        }
        if(isPlayerProcess && mINetworkCallback != null) {
            String reason = mINetworkCallback.curIsWeakNetReturnReason();
            if (!TextUtils.isEmpty(reason)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Compacts the array in place; this works because the write index never passes the read
     * position. Networks equal to excludedNetwork, lacking capabilities, or lacking INTERNET are
     * dropped, as are inaccessible VPNs. The first accessible VPN is returned alone. For example,
     * [wifi, blocked VPN, cell] gives [wifi, cell], and [wifi, usable VPN] gives [usable VPN].
     */
    private static Network[] getAllNetworksFiltered(ConnectivityManagerDelegate manager, Network excludedNetwork) {
        Network[] networks = manager.getAllNetworksUnfiltered();
        int filteredIndex = 0;
        for (Network network : networks) {
            if (network.equals(excludedNetwork)) continue;

            NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(network);
            if (networkCapabilities != null && networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    if (manager.vpnAccessible(network)) {
                        // Only this VPN is actually used/accessible, so just return it.
                        return new Network[] {network};
                    }
                } else {
                    networks[filteredIndex++] = network;
                }
            }
        }
        return Arrays.copyOf(networks, filteredIndex);
    }


    /**
     * Receives the connectivity events after MyNetworkCallback has moved them to the main looper.
     */
    public interface Observer {
        void onAvailable(Network network);

        void onLosing(Network network, int maxMsToLive);

        void onLost(Network network);

        void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities);
    }

    /**
     * Each event, whatever the network involved, only logs and then runs netChange to re-check the
     * current binding.
     */
    private final Observer mObserver =
            new Observer() {
                @Override
                public void onAvailable(Network network) {
                    NqeLogger.d(TAG, "onAvailable " + network);
                    NetworkDetectChangeManager.this.netChange();
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    NqeLogger.d(TAG, "onLosing " + network);
                    NetworkDetectChangeManager.this.netChange();
                }

                @Override
                public void onLost(Network network) {
                    NqeLogger.d(TAG, "onLost " + network);
                    NetworkDetectChangeManager.this.netChange();
                }

                @Override
                public void onCapabilitiesChanged(
                        Network network, NetworkCapabilities networkCapabilities) {
                    NqeLogger.d(TAG, "onCapabilitiesChanged " + network);
                    NetworkDetectChangeManager.this.netChange();
                }
            };

    /**
     * Reads an int field found by reflection and returns its name with its value. Any failure
     * returns null, including a missing field, where setAccessible on null throws and the
     * exception is caught.
     */
    private Pair<String, Integer> getLevel(android.telephony.CellSignalStrength cellSignalStrength) {
        try {
            Field field = getLevelField(cellSignalStrength);
            field.setAccessible(true);
            int value = (Integer) field.get(cellSignalStrength);
            return new Pair<>(field.getName(), value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Tries the first vendor field name and falls back to the second when FieldUtil returns null;
     * returns null if neither exists or the lookup throws.
     */
    private Field getLevelField(android.telephony.CellSignalStrength cellSignalStrength) {
        try {
            //miui
            Field field = FieldUtil.getField(cellSignalStrength.getClass(), "mMiuiLevel");
            if (null == field) {
                //华为
                field = FieldUtil.getField(cellSignalStrength.getClass(), "mLevelHw");
            }
            return field;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Returns -1 without a TelephonyManager. Returns 0 below Android Q, when no cell strengths are
     * listed, or when an exception occurs. Otherwise it uses the first entry's getLevel, which a
     * readable vendor field overrides; for example, getLevel 2 with a vendor value of 3 gives 3.
     */
    private int getSignalStrength(TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return -1;
        }
        // Despite its name, this holds a signal level taken from getLevel or a vendor field, not a
        // dBm reading.
        int dbm = 0;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                SignalStrength strength = telephonyManager.getSignalStrength();
                List<android.telephony.CellSignalStrength> list = strength.getCellSignalStrengths();
                if (list != null && list.size() > 0) {
                    android.telephony.CellSignalStrength cellSignalStrength = list.get(0);
                    if (cellSignalStrength != null) {
                        dbm = cellSignalStrength.getLevel();
                        Pair<String, Integer> pair = getLevel(cellSignalStrength);
                        if (null != pair) {
                            dbm = pair.second;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dbm;
    }

}
