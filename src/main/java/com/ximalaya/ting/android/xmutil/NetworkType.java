/*
 * Tracks the device's current network kind and SIM operator group in shared static volatile
 * fields. Readers go through getCachedNetworkType, which detects only when nothing is cached, the
 * cache is marked invalid or a refresh is forced. Every such read also calls scheduleRetry, which
 * keeps redetecting with growing delays while no network is seen. NetworkBroadcastReceiver
 * refreshes both fields on a worker thread through ConnectivityChangeTask and then notifies
 * listeners on the main thread; SimStateReceiver refreshes only the operator group.
 */
package com.ximalaya.ting.android.xmutil;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.util5.ActivityUtil;

import app.lifecycle.AppUtils;

import static android.telephony.TelephonyManager.*;

public class NetworkType {
    /**
     * Null until the first detection or broadcast; scheduleRetry treats null the same as
     * NETWORKTYPE_INVALID and starts retrying.
     */
    public static volatile NetworkKind currentNetworkType;
    /**
     * -1 means not read yet, or that no context or TelephonyManager was available; otherwise 0, 1
     * or 2 for a recognised operator code group and 3 for an empty or unrecognised one.
     */
    public static volatile int simOperatorType = -1;


    /**
     * Copy-on-write so notifyListeners iterates a snapshot while listeners are added or removed
     * from other threads.
     */
    public static List<NetworkChangeListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Set while a delayed redetection is queued, so only one retry chain runs at a time.
     */
    public static AtomicBoolean retryPending = new AtomicBoolean(false);
    /**
     * Attempt number within the current retry chain; it also scales that attempt's delay.
     */
    public static volatile int retryCount = 0;
    /**
     * While false, every getCachedNetworkType call redetects instead of returning
     * currentNetworkType.
     */
    public static boolean networkCacheValid;

    /**
     * Ignores null and listeners already present by equals, so a plain add never registers the
     * same listener twice.
     */
    public static void addListener(NetworkChangeListener networkChangeListener) {
        if (networkChangeListener == null){
            return;
        }
        if (listeners.contains(networkChangeListener)){
            return;
        }
        listeners.add(networkChangeListener);
    }

    /**
     * Cached read: detects only when needed, looking up the ConnectivityManager itself, and may
     * start a retry chain.
     */
    public static NetworkKind getNetworkType2(Context context) {
        return getCachedNetworkType(context, null, false);
    }
    @SuppressLint("MissingPermission")
    public static NetworkKind detectNetworkType(Context context) {
        ConnectivityManager connectivityManager = ActivityUtil.getConnectivityManager(context);
        return detectNetworkTypeWith(context, connectivityManager);
    }

  

    /**
     * Any kind except NETWORKTYPE_INVALID counts, including WAP, which is also what unrecognised
     * mobile subtypes map to.
     */
    public static boolean isNetworkAvailable(Context context) {
        NetworkKind networkKind = getNetworkType2(context);
        return (networkKind != NetworkKind.NETWORKTYPE_INVALID);
    }


    public static boolean isWifiConnected(Context context) {
        NetworkKind networkKind = getNetworkType2(context);
        return (networkKind == NetworkKind.NETWORKTYPE_WIFI);
    }

    /**
     * Re-reads the operator group on a worker thread when the SIM state changes; the network kind
     * is left untouched.
     */
    public static class SimStateReceiver extends BroadcastReceiver {
        @Override public void onReceive(final Context context, Intent intent) {
            if ("android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
                AppUtils.runOnWorkThread(new Runnable() {
                    @Override
                    public void run() {
                        int i = getSimOperatorType(context);
                        setSimOperatorType(i);
                    }
                });
            }
        }
    }

    public static class NetworkBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context,final Intent intent) {
            // Other actions are ignored; the detection and listener dispatch start from a worker
            // thread.
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (!TextUtils.equals(action, ConnectivityManager.CONNECTIVITY_ACTION))return;
            AppUtils.runOnWorkThread(new ConnectivityChangeTask(this, context, intent));
        }
    }

    /**
     * Null and absent listeners are ignored.
     */
    public static void removeListener(NetworkChangeListener networkChangeListener) {
        if (networkChangeListener == null){
            return;
        }
        if (!listeners.contains(networkChangeListener)){
            return;
        }
        listeners.remove(networkChangeListener);
    }


    /**
     * code does not follow declaration order (WIFI is 5, 4G is 6), so neither code nor ordinal
     * ranks the kinds by speed.
     */
    public enum NetworkKind {
        NETWORKTYPE_INVALID("no_network", 1),
        NETWORKTYPE_WAP("wap", 2),
        NETWORKTYPE_2G("2g", 3),
        NETWORKTYPE_3G("3g", 4),
        NETWORKTYPE_4G("4g",6),
        NETWORKTYPE_WIFI("wifi", 5),
        NETWORKTYPE_5G("5g",7);

        public int code;
        public String label;

        NetworkKind(String label, int code) {
            this.label = label;
            this.code = code;
        }

        public String getLabel() {
            return label;
        }
    }

        public static NetworkKind setCurrentNetworkType(NetworkKind kind) {
            return currentNetworkType = kind;
        }

        public static NetworkKind redetectNetworkType(Context context) {
            return detectNetworkType(context);
        }

        /**
         * Bypasses the cache: always redetects the kind and re-reads the SIM, then stores both for
         * the listeners that run next.
         */
        public static void updateNetworkState(Context context) {
            setCurrentNetworkType(redetectNetworkType(context));
            setSimOperatorType(getSimOperatorType(context));
        }

        // 网络无效时延迟重新检测，最多重试5次
        public static void scheduleRetry(final Context context) {
            // A real network ends the current chain, so the next chain starts from the first attempt.
            if (currentNetworkType != null && currentNetworkType != NetworkKind.NETWORKTYPE_INVALID) {
                retryCount = 0;
            }
            if ((currentNetworkType != null && currentNetworkType != NetworkKind.NETWORKTYPE_INVALID) || !getRetryPending().compareAndSet(false, true)) {
                return;
            }
            retryCount++;
            if (retryCount > 5) {
                retryCount = 0;
                getRetryPending().set(false);
                return;
            }
            // The flag is cleared before requestRetry so the re-entry can win compareAndSet and
            // queue the next attempt.
            AppUtils.runOnWorkThreadDelayed(new Runnable() {
                @Override
                public void run() {
                    setCurrentNetworkType(redetectNetworkType(context));
                    getRetryPending().set(false);
                    requestRetry(context);
                }
            }, retryCount * 5000L);
        }

        public static void requestRetry(Context context) {
            scheduleRetry(context);
        }

        public static int setSimOperatorType(int operatorType) {
            return simOperatorType = operatorType;
        }

    public static AtomicBoolean getRetryPending() {
        return retryPending;
    }


    /**
     * When true, 5G (NR) is reported as NETWORKTYPE_4G.
     */
    public static boolean prefer4G = false;
    public static NetworkKind getMobileNetworkType(Context context) {
        // Stays 0 (NETWORK_TYPE_UNKNOWN) if the lookup throws, which falls through to the default
        // and reports WAP.
        int networkType = 0;
        try {
            networkType = ActivityUtil.getTelephonyManager(context).getNetworkType();
        } catch (Exception e) {
            e.printStackTrace();
        }

        switch (networkType) {
            case NETWORK_TYPE_IDEN:// iden
            case NETWORK_TYPE_GPRS: // GPRS
            case NETWORK_TYPE_EDGE: // EDGE
            case NETWORK_TYPE_CDMA: // CDMA
            case NETWORK_TYPE_1xRTT: // 1x
                return NetworkKind.NETWORKTYPE_2G;
            case NETWORK_TYPE_UMTS: // W-CDMA
            case NETWORK_TYPE_EVDO_0: // EVDO0
            case NETWORK_TYPE_EVDO_A: // EVDO A
            case NETWORK_TYPE_HSDPA: // HSDPA
            case NETWORK_TYPE_HSUPA: // HSUPA
            case NETWORK_TYPE_HSPA: // HSPA
            case NETWORK_TYPE_EVDO_B:
            case NETWORK_TYPE_EHRPD: // ehrpd
            case NETWORK_TYPE_HSPAP: // hspap
                return NetworkKind.NETWORKTYPE_3G;
            case NETWORK_TYPE_LTE: // lte
                return NetworkKind.NETWORKTYPE_4G;
            case NETWORK_TYPE_NR: //5g
                return prefer4G ? NetworkKind.NETWORKTYPE_4G : NetworkKind.NETWORKTYPE_5G;
            // Any subtype not listed above, such as unknown, GSM or TD-SCDMA, is reported as WAP.
            default:
                return NetworkKind.NETWORKTYPE_WAP;
        }
    }


    /**
     * Detects when no kind is cached, the cache is marked invalid, or force is set. A null result,
     * which only a null context produces, is stored as NETWORKTYPE_INVALID. Every call, cached or
     * not, goes through scheduleRetry, which returns at once unless the kind is invalid.
     */
    public static NetworkKind getCachedNetworkType(Context context, ConnectivityManager manager, boolean force) {

        if (currentNetworkType == null || !networkCacheValid || force) {
            currentNetworkType = detectNetworkTypeWith(context, manager);
            if (currentNetworkType == null) {
                currentNetworkType = NetworkKind.NETWORKTYPE_INVALID;
            }
        }

        scheduleRetry(context);
        return currentNetworkType;
    }

    /**
     * Returns the live list itself, not a copy.
     */
    public static List getListeners() {
        return listeners;
    }

    public static int getSimOperatorType(Context context) {
        if (context == null) {
            return -1;
        }
        TelephonyManager telephonyManager = ActivityUtil.getTelephonyManager(context);
        return parseSimOperatorType(telephonyManager);
    }

    /**
     * Returns -1 for a null manager and 3 for an empty operator string. A numeric string maps by
     * value: 46000, 46002, 46007 and 46020 give 0; 46001, 46006 and 46009 give 1; 46003, 46005 and
     * 46011 give 2; anything else gives 3.
     */
    public static int parseSimOperatorType(TelephonyManager telephonyManager) {
        if (telephonyManager == null) {
            return -1;
        }
        // Any exception here leaves this null, which then gives 3.
        String simOperator = null;
        try {
            simOperator = telephonyManager.getSimOperator();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (TextUtils.isEmpty(simOperator)) {
            return 3;
        }
        Integer opIntValue = null;
        try {
            opIntValue = Integer.valueOf(Integer.parseInt(simOperator));
        } catch (Exception e) {
            e.printStackTrace();
            if ("46000".equals(simOperator) || "46002".equals(simOperator) || "46007".equals(simOperator) || "46020".equals(simOperator)) {
                return 0;
            } else if ("46001".equals(simOperator) || "46006".equals(simOperator) || "46009".equals(simOperator)) {
                return 1;
            } else if ("46003".equals(simOperator) || "46005".equals(simOperator) || "46011".equals(simOperator)) {
                return 2;
            }
            return 3;
        }
        switch (opIntValue) {
            case 46000:
            case 46002:
            case 46007:
            case 46020:
                // 中国移动
                return 0;
            case 46001:
            case 46006:
                // 中国联通
                return 1;
            case 46003:
            case 46005:
            case 46011:
                // 中国电信
                return 2;
            case 46009:
                return 1;
            default:
                return 3;
        }
    }


    /**
     * Unlike the cached kind, this asks the system directly and also counts a network that is
     * still connecting.
     */
    @SuppressLint("MissingPermission")
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * Passes the values currently stored rather than detecting again.
     */
    public static void notifyListeners(Context context, Intent intent) {
        for (final NetworkChangeListener listener : listeners) {
            listener.onNetworkChanged(context, intent, currentNetworkType, simOperatorType);
        }
    }

    /**
     * Returns null only for a null context. A failed lookup, no active network, a network not yet
     * connected, or a connected type other than WIFI or MOBILE all give NETWORKTYPE_INVALID.
     */
    public static NetworkKind detectNetworkTypeWith(Context context, ConnectivityManager manager) {
        NetworkInfo networkInfo = null;
        if (context == null) {
            return null;
        }
        try {
            if (manager == null) {
                manager = ActivityUtil.getConnectivityManager(context);
            }
            networkInfo = manager.getActiveNetworkInfo();
        } catch (Exception e) {
            e.printStackTrace();
        }

        NetworkKind mNetworkType = NetworkKind.NETWORKTYPE_INVALID;
        if (networkInfo != null && networkInfo.isConnected()) {
            String typeName = networkInfo.getTypeName();

            // Type names match case-insensitively, and mobile networks are refined from the
            // telephony subtype.
            if (typeName.equalsIgnoreCase("WIFI")) {
                mNetworkType = NetworkKind.NETWORKTYPE_WIFI;
            } else if (typeName.equalsIgnoreCase("MOBILE")) {
                mNetworkType = getMobileNetworkType(context);
            }
        }

        return mNetworkType;
    }

    public static void refreshNetworkState(Context context) {
        updateNetworkState(context);
    }

    public static void dispatchNetworkChange(Context context, Intent intent) {
        notifyListeners(context, intent);
    }
}
