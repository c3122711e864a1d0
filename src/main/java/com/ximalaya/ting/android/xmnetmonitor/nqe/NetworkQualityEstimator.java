/*
 * Estimates network quality from observed HTTP traffic. Header timing arrives through the notify
 * methods and becomes RTT observations. Completed-request data goes to a ThroughputAnalyzer, which
 * reports throughput back through a callback; both kinds of observation are stored in
 * ObservationBuffers. After each new observation, shouldCompute decides whether compute runs.
 * compute turns buffer medians taken at the current signal strength into a NetworkQuality snapshot
 * with device and connection details, publishes a string map under a static lock and passes the
 * snapshot to an optional data interceptor. A connection change, or a buffer that returns a reason
 * from addObservation, clears every observation and result.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.CellSignalStrength;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Pair;

import com.ximalaya.ting.android.asm.KidMethodProxy;
import com.ximalaya.ting.android.xmnetmonitor.nqe.net.NetworkLibrary;
import com.ximalaya.ting.android.xmnetmonitor.nqe.util.FieldUtil;
import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.util5.Logger2;

import app.lifecycle.AppUtils;

public class NetworkQualityEstimator {
    private static final String TAG = "NetworkQualityEstimator";
    private final EstimatorParams mParams;//参考参数
    /**
     * Static, so one switch covers every instance; while false, the three notify methods and
     * onConnectionTypeChanged return without posting any work. It is set only through
     * setAlviNiaOpen.
     */
    private static boolean sAlviNiaOpen = false;
    /**
     * Guards mQualityMap. Because it is static, writers and readers of every instance share this
     * one lock.
     */
    private static final Object sSyncObject = new Object();

    /**
     * Holds a single buffer, and every access in this class uses index 0.
     */
    private final ObservationBuffer[] mRttMsObservations;
    private final ObservationBuffer mThroughputObservation;
    /**
     * This counter and the throughput one below are zeroed by compute and reset, and their sum is
     * tested by rule 7 of shouldCompute.
     */
    private int mNewRttObservationsSizeSinceLastComputation;     // 自上次计算后获取到的新的rtt测量结果计数
    private int mNewThroughputObservationsSizeSinceLastComputation;              // 自上次计算后获取到的新的吞吐测量结果计数
    /**
     * A value of 0 means nothing has been computed since construction or since the last reset;
     * rule 3 of shouldCompute requires it to be positive.
     */
    private long mLastComputation = 0;                // 上次计算的时间
    /**
     * Buffer sizes at the last computation, used by rules 5 and 6 to detect growth to 1.5 times
     * that size.
     */
    private int mLastComputeRttObservationsSize;
    private int mLastComputeThroughputObservationsSize;
    private long mLastConnectionChange = 0;           // 上一次网络连接发生变化的时间
    /**
     * Starts and is reset to TYPE_UNKNOWN, which enables rule 4 of shouldCompute, a retry after
     * one second.
     */
    private NqeEnum mLastNqe = null;                     // 上一次计算的最终结果

    /**
     * Latest snapshot; null until the first compute and again after reset. Readers copy it to a
     * local once so they see one consistent object.
     */
    private NetworkQuality mNetworkQuality = null;
    private int mLastConnectionType = -1;
    /**
     * String view of the latest snapshot. It is rebuilt by compute, cleared by reset, and only
     * touched while holding sSyncObject.
     */
    private final Map<String, String> mQualityMap = new HashMap<>();

    /**
     * calTime of the snapshot last converted by getCurDiagnoseResult; together with
     * mLastDiagnoseResult it lets a repeat request reuse that result.
     */
    private long mLastReturnTime = 0;
    private NetworkDiagnoseResult mLastDiagnoseResult = null;


    private final ThroughputAnalyzer mThroughputAnalyzer;

    private final long mEstimatorTime;

    /**
     * @param params 初始化各个组件，初始化参考信息
     */
    public NetworkQualityEstimator(EstimatorParams params) {
        mParams = params;
        // The keys 1 and 2 given to these buffers are the same keys passed to
        // mParams.getMinCalSampleCount in shouldCompute for RTT and throughput.
        mRttMsObservations = new ObservationBuffer[]{
                // RTT_OBSERVATION
                new ObservationBuffer(params, 1),
        };

        // THROUGHPUT_OBSERVATION
        mThroughputObservation = new ObservationBuffer(params, 2);
        // mThroughputCallback is a field initializer, so it runs before this constructor body and
        // is already non-null when handed to the analyzer.
        mThroughputAnalyzer = new ThroughputAnalyzer(mParams, mThroughputCallback, this);
        mCurrentSignalStrength = NetworkLibrary.getWifiSignalLevel(5);
        mLastNqe = NqeEnum.TYPE_UNKNOWN;
        mEstimatorTime = Util.nowTimeMillis();
    }

    /**
     * 上报一个新的RTT测量结果
     */
    private void addAndNotifyObserversOfRTT(Observation observation) {
        NqeLogger.i(TAG, "addAndNotifyObserversOfRTT " + observation.value);
        // A non-null reason makes reset clear both buffers, including the observation just added.
        // The counter is then incremented after the reset, so it reads 1.
        String reason = mRttMsObservations[0].addObservation(observation);
        if (reason != null) {
            reset(reason + " (rtt)");
        }
        mNewRttObservationsSizeSinceLastComputation++;
        // Every accepted observation triggers a shouldCompute check, so computation is driven by
        // incoming samples rather than a timer.
        maybeCompute();
    }

    /**
     * 上报一个新的吞吐测量结果
     */
    private void addAndNotifyObserversOfThroughput(Observation observation, long bitsReceived, long duration) {
        NqeLogger.i(TAG, "addAndNotifyObserversOfThroughput " + observation.value);
        Logger2.print(TAG, "throughput-" + observation + ",bitsReceived=" + bitsReceived + ",duration=" + duration);
        String reason = mThroughputObservation.addObservation(observation);
        if (reason != null) {
            reset(reason + " (throughput)");
        }
        mNewThroughputObservationsSizeSinceLastComputation++;
        maybeCompute();
    }

    /**
     * Builds a full NetworkQuality from the current buffers, publishes it, then records counts so
     * later shouldCompute calls measure growth from this point.
     */
    private void compute(String reason) {
        NqeLogger.i(TAG, "compute reason=" + reason + ",rtt cnt=" + mRttMsObservations[0].observationCount() + ",throughput cnt=" + mThroughputObservation.observationCount());
        mLastComputation = Util.nowTimeMillis();
        // Signal strength is read once so the RTT, throughput, unweighted and per-host medians
        // below all use the same value.
        final int signal = getCurrentSignalStrength();
        final SlidingMedianNew.MedianModel rttModel = getRTTEstimateInternal(signal);
        final long httpRTT = rttModel.value;
        final SlidingMedianNew.MedianModel throughputModel = getThroughputKbpsEstimateInternal(signal);
        final long throughput = throughputModel.value;
        final int rttSampleCount = getRttSampleCount();
        final int throughputCount = getThroughputCount();

        mNetworkQuality = new NetworkQuality();
        mNetworkQuality.rtt_type = getRttNqeType(httpRTT);
        mNetworkQuality.throughput_type = getThroughputNqeType(throughput);
        mNetworkQuality.nqe_http_rtt = httpRTT;
        mNetworkQuality.nqe_throughput = throughput;
        // p50_val is the median without weighting, kept next to the weighted nqe_http_rtt so the
        // two can be compared.
        mNetworkQuality.p50_val = mRttMsObservations[0].getMedianNoWeight(signal);
        mNetworkQuality.avg_val = mRttMsObservations[0].getAvgVal();
        mNetworkQuality.rtt_count = rttSampleCount;
        mNetworkQuality.throughput_count = throughputCount;

        // In this pair, first.first holds time costs, first.second byte counts and second RTT
        // values. When it is null the three fields keep their defaults, and p50_act and weakCount
        // work with those defaults.
        final Pair<Pair<int[], int[]>, int[]> pair = mRttMsObservations[0].observationData();
        if (pair != null) {
            mNetworkQuality.time_cost = pair.first.first;
            mNetworkQuality.byte_count = pair.first.second;
            mNetworkQuality.http_rtt = pair.second;
        }
        mNetworkQuality.p50_act = Util.getMedian(mNetworkQuality.time_cost);
        mNetworkQuality.throughput = mThroughputObservation.observationValData();
        // weakCount returns negative codes for unusable input, so weak_count may be -1, -2 or -3
        // rather than a count.
        int weakCount = weakCount(mNetworkQuality.time_cost, mNetworkQuality.byte_count,
                httpRTT, mNetworkQuality.p50_act);
        mNetworkQuality.weak_count = weakCount;
        mNetworkQuality.vpn = Util.checkVPN();
        mNetworkQuality.proxy = Util.detectIfProxyExist(AppUtils.getApp());
        mNetworkQuality.calTime = System.currentTimeMillis();
        // sample_time is always 0 here. new_sample_time holds a raw timestamp that
        // getDiagnoseResult later turns into an age.
        mNetworkQuality.sample_time = 0L;
        mNetworkQuality.new_sample_time = mRttMsObservations[0].newObservationTime();
        // May be null, so every use below checks it before reading.
        final SlidingMedianNew.MedianModel xmModel = mRttMsObservations[0].getMedianForHost(signal, ".ximalaya.com");
        NetworkType.NetworkKind networkKind = NetworkType.getNetworkType2(AppUtils.getApp());
        String netType = networkKind == null ? "none" : networkKind.getLabel();
        mNetworkQuality.net_type = netType;
        mNetworkQuality.net_connect = false;
        mNetworkQuality.process = Util.processName();
        mNetworkQuality.uploaded = false;
        mNetworkQuality.param_version = mParams.getConfigVersion();

        // Extra details for this computation only; entries with empty keys or values are removed
        // before it is attached.
        Map<String, String> props = new HashMap<>();
        props.put("param_version", mNetworkQuality.param_version);


        props.put("signal_strength", String.valueOf(signal));

        String traceId = Util.generateTraceId();
        if (TextUtils.isEmpty(traceId)) {
            traceId = "none";
        }
        props.put("trace_id", traceId);
        String version = "none";
        IDataInterceptor dataInterceptor = mParams.getDataInterceptor();
        if (dataInterceptor != null) {
            version = dataInterceptor.getVersion();
        }
        if (TextUtils.isEmpty(version)) {
            version = "none";
        }
        props.put("version", version);
        props.put("rtt_index", String.valueOf(rttModel.sampleIndex));
        props.put("throughput_index", String.valueOf(throughputModel.sampleIndex));
        // The percentage is added only when both numbers are positive, which avoids dividing by
        // zero; sample index 6 out of 20 samples stores Util.format(0.3).
        if(rttModel.sampleIndex > 0&&rttSampleCount>0)
            props.put("rtt_percent", Util.format(rttModel.sampleIndex * 1.0 / rttSampleCount));
        if(throughputModel.sampleIndex > 0&&throughputCount>0)
            props.put("throughput_percent", Util.format(throughputModel.sampleIndex * 1.0 / throughputCount));
        props.put("rtt_w_size", String.valueOf(rttModel.weightSize));
        props.put("rtt_w_index", String.valueOf(rttModel.weightIndex));
        if(rttSampleCount>0)
            props.put("rtt_w_weight", Util.format(rttModel.weightIndex * 1.0 / rttSampleCount));
        props.put("throughput_w_index", String.valueOf(throughputModel.weightIndex));
        props.put("throughput_w_size", String.valueOf(throughputModel.weightSize));
        props.put("rtt_weight", Util.format(rttModel.weight));
        props.put("throughput_weight", Util.format(throughputModel.weight));
        // The total weight stored here adds the median sample's own weight to total_weight.
        props.put("rtt_t_weight", Util.format(rttModel.total_weight + rttModel.weight));
        props.put("throughput_t_weight", Util.format(throughputModel.total_weight + throughputModel.weight));

        // If no connection change has happened, mLastConnectionChange is 0 and this value equals
        // the raw clock reading.
        props.put("last_change_time", String.valueOf(Util.nowTimeMillis() - mLastConnectionChange));
        props.put("last_change_type", String.valueOf(mLastConnectionType));

        if (xmModel != null) {
            props.put("host_xima", String.valueOf(xmModel.value));
            props.put("host_xima_w_size", String.valueOf(xmModel.weightSize));
            props.put("host_xima_w_index", String.valueOf(xmModel.weightIndex));
            props.put("host_xima_weight", String.valueOf(xmModel.weight));
            props.put("host_xima_t_weight", String.valueOf(xmModel.total_weight + xmModel.weight));
        }
        String manufacturer = BaseDeviceUtil.getManufacturer();
        if (TextUtils.isEmpty(manufacturer)) {
            manufacturer = "none";
        }
        props.put("device", manufacturer.toLowerCase());
        // These flags record which transports were seen; after the scan, any transport not seen is
        // written as "0".
        boolean hasCellular = false;
        boolean hasWifi = false;
        boolean hasVpn = false;
        // The whole scan sits in a Throwable catch, so a failing system call leaves the props
        // gathered so far and the "0" defaults.
        try {
            Context context = AppUtils.getApp();
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = cm.getAllNetworks();
            if (networks != null && networks.length > 0) {
                for (Network network : networks) {
                    NetworkCapabilities networkCapabilities = getNetworkCapabilities(cm, network);
                    // Networks whose capabilities cannot be read, or that lack internet
                    // capability, add nothing to props.
                    if (networkCapabilities == null || !networkCapabilities.hasCapability(
                            NetworkCapabilities.NET_CAPABILITY_INTERNET)) {
                        continue;
                    }
                    // VPN is tested first, so a network reporting both VPN and cellular transports
                    // is counted only as VPN.
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                        hasVpn = true;
                        props.put("cap_vpn", String.valueOf(NetworkCapabilities.TRANSPORT_VPN));
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                        hasCellular = true;
                        props.put("cap_cellular", "7");
                        NetworkInfo rawNetworkInfo = getRawNetworkInfo(cm, network);
                        if (rawNetworkInfo != null) {
                            if (!TextUtils.isEmpty(rawNetworkInfo.getSubtypeName()))
                                props.put("cap_mobile_type", rawNetworkInfo.getSubtypeName());
                            if (!TextUtils.isEmpty(rawNetworkInfo.getExtraInfo()))
                                props.put("cap_mobile_extra", rawNetworkInfo.getExtraInfo());
                        }
                        // This inner catch keeps a telephony failure from aborting the scan of the
                        // remaining networks.
                        try {
                            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                            props.put("cell_type", String.valueOf(telephonyManager.getNetworkType()));
                            props.put("cell_operator", String.valueOf(KidMethodProxy.getNetworkOperator(telephonyManager)));
                            String networkOperatorName = KidMethodProxy.getNetworkOperatorName(telephonyManager);
                            props.put("cell_operator_name", String.valueOf(networkOperatorName));
                            // getCellSignalStrengths needs API 29 (Q). Only the first reported
                            // cell strength is used.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                SignalStrength signalStrength = telephonyManager.getSignalStrength();
                                List<CellSignalStrength> css = signalStrength.getCellSignalStrengths();
                                if (css != null && css.size() > 0) {
                                    CellSignalStrength cellSignalStrength = css.get(0);
                                    if (cellSignalStrength != null) {
                                        int dbm = cellSignalStrength.getDbm();
                                        props.put("dbm", String.valueOf(dbm));
                                        int level = cellSignalStrength.getLevel();
                                        props.put("level", String.valueOf(level));
                                        Pair<String, Integer> levelPair = getLevel(cellSignalStrength);
                                        // When the vendor field cannot be read, level_name becomes
                                        // "level_ori" and out_level repeats the platform level.
                                        if (levelPair != null) {
                                            props.put("level_name", levelPair.first);
                                            props.put("out_level", String.valueOf(levelPair.second));
                                        } else {
                                            props.put("level_name", "level_ori");
                                            props.put("out_level", String.valueOf(level));
                                        }
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                            networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI_AWARE)) {
                        hasWifi = true;
                        props.put("cap_wifi", String.valueOf(NetworkCapabilities.TRANSPORT_WIFI));
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (!hasWifi) {
            props.put("cap_wifi", "0");
        }
        if (!hasCellular) {
            props.put("cap_cellular", "0");
        }
        if (!hasVpn) {
            props.put("cap_vpn", "0");
        }
        // Placeholders such as "none" survive this filter; only empty strings are removed.
        final Iterator<Map.Entry<String, String>> iterator = props.entrySet().iterator();
        while (iterator.hasNext()) {
            final Map.Entry<String, String> entry = iterator.next();
            if (TextUtils.isEmpty(entry.getKey()) || TextUtils.isEmpty(entry.getValue())) {
                iterator.remove();
            }
        }
        mNetworkQuality.props = props;
        // The map is cleared and refilled inside one locked block, so getCurNetworkQuality never
        // copies a half-built map.
        synchronized (sSyncObject) {
            mQualityMap.clear();
            mQualityMap.put("trace_id", traceId);
            mQualityMap.put("rtt_type", String.valueOf(mNetworkQuality.rtt_type));
            mQualityMap.put("throughput_type", String.valueOf(mNetworkQuality.throughput_type));
            mQualityMap.put("nqe_http_rtt", String.valueOf(mNetworkQuality.nqe_http_rtt));
            mQualityMap.put("nqe_throughput", String.valueOf(mNetworkQuality.nqe_throughput));
            mQualityMap.put("p50_val", String.valueOf(mNetworkQuality.p50_val));
            mQualityMap.put("avg_val", String.valueOf(mNetworkQuality.avg_val));
            mQualityMap.put("p50_act", String.valueOf(mNetworkQuality.p50_act));
            mQualityMap.put("rtt_count", String.valueOf(mNetworkQuality.rtt_count));
            mQualityMap.put("throughput_count", String.valueOf(mNetworkQuality.throughput_count));
            if (xmModel != null) {
                mQualityMap.put("host_xima", String.valueOf(xmModel.value));
                mQualityMap.put("host_xima_w_size", String.valueOf(xmModel.weightSize));
                mQualityMap.put("host_xima_w_index", String.valueOf(xmModel.weightIndex));
                mQualityMap.put("host_xima_weight", String.valueOf(xmModel.weight));
                mQualityMap.put("host_xima_t_weight", String.valueOf(xmModel.total_weight + xmModel.weight));
            }
        }
        // The interceptor receives the snapshot before mLastNqe and the computation counters are
        // updated.
        if (dataInterceptor != null) {
            dataInterceptor.onDiagnoseResult(mNetworkQuality);
        }
        summaryLog(mNetworkQuality);
        mLastNqe = getEffectiveNqe(httpRTT, throughput);
        NqeLogger.i(TAG, "compute result" + "(nqe=" + mLastNqe + ",httpRtt=" + httpRTT + ",throughput=" + throughput + ")");
        // Storing these sizes and zeroing the new-observation counters makes rules 5 to 7 measure
        // from this computation onward.
        mLastComputeRttObservationsSize = mRttMsObservations[0].observationCount();
        mLastComputeThroughputObservationsSize = mThroughputObservation.observationCount();
        mNewRttObservationsSizeSinceLastComputation = 0;
        mNewThroughputObservationsSizeSinceLastComputation = 0;
    }

    /**
     * Returns null for a null snapshot. Otherwise it copies fields one by one; the arrays and the
     * props map are shared by reference, not cloned.
     */
    private NetworkDiagnoseResult getDiagnoseResult(NetworkQuality networkQuality) {
        if (networkQuality == null) {
            return null;
        }
        final NetworkDiagnoseResult diagnoseResult = new NetworkDiagnoseResult();
        diagnoseResult.version = mParams.getVersion();
        diagnoseResult.rtt_type = networkQuality.rtt_type;
        diagnoseResult.throughput_type = networkQuality.throughput_type;
        diagnoseResult.nqe_http_rtt = networkQuality.nqe_http_rtt;
        diagnoseResult.nqe_throughput = networkQuality.nqe_throughput;
        diagnoseResult.p50_val = networkQuality.p50_val;
        diagnoseResult.avg_val = networkQuality.avg_val;
        diagnoseResult.p50_act = networkQuality.p50_act;
        diagnoseResult.rtt_count = networkQuality.rtt_count;
        diagnoseResult.throughput_count = networkQuality.throughput_count;
        diagnoseResult.weak_count = networkQuality.weak_count;
        diagnoseResult.time_cost = networkQuality.time_cost;
        diagnoseResult.http_rtt = networkQuality.http_rtt;
        diagnoseResult.byte_count = networkQuality.byte_count;
        diagnoseResult.throughput = networkQuality.throughput;
        diagnoseResult.uploaded = networkQuality.uploaded;
        diagnoseResult.process = networkQuality.process;
        diagnoseResult.proxy = networkQuality.proxy;
        diagnoseResult.vpn = networkQuality.vpn;
        diagnoseResult.calTime = networkQuality.calTime;
        diagnoseResult.sample_time = networkQuality.sample_time;
        diagnoseResult.net_type = networkQuality.net_type;
        diagnoseResult.net_connect = networkQuality.net_connect;
        diagnoseResult.param_version = networkQuality.param_version;
        diagnoseResult.props = networkQuality.props;
        // This converts a timestamp into an age: a sample taken 1500 ms before now gives 1500, and
        // a value of 0 or less gives -1.
        if (networkQuality.new_sample_time > 0) {
            diagnoseResult.new_sample_time = Util.nowTimeMillis() - networkQuality.new_sample_time;
        } else {
            diagnoseResult.new_sample_time = -1L;
        }
        return diagnoseResult;
    }

    /**
     * 根据RTT和吞吐估算整体网络状态
     */
    private NqeEnum getEffectiveNqe(final long httpRtt, final long throughput) {
        // A missing or non-positive estimate for either measure makes the combined result unknown.
        if (httpRtt <= 0 || throughput <= 0) {
            return NqeEnum.TYPE_UNKNOWN;
        }

        // 4G
        if (httpRtt <= NqeEnum.TYPE_4G.getRttThreshold() && throughput >= NqeEnum.TYPE_4G.getThroughThreshold()) {
            return NqeEnum.TYPE_4G;
        }
        if (httpRtt <= NqeEnum.TYPE_3G.getRttThreshold() && throughput >= NqeEnum.TYPE_3G.getThroughThreshold()) {
            return NqeEnum.TYPE_3G;
        }
        return NqeEnum.TYPE_2G;
    }

    /**
     * Reads a level through reflection from the field chosen by getLevelField. When that field is
     * null, setAccessible throws, the exception is caught, and null is returned.
     */
    private Pair<String, Integer> getLevel(CellSignalStrength cellSignalStrength) {
        try {
            final Field levelField = getLevelField(cellSignalStrength);
            levelField.setAccessible(true);
            final int level = (Integer) levelField.get(cellSignalStrength);
            return new Pair<>(levelField.getName(), level);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Prefers a field named mMiuiLevel and falls back to mLevelHw. It returns null when an
     * exception occurs, and may also return whatever FieldUtil gives for mLevelHw.
     */
    private Field getLevelField(CellSignalStrength cellSignalStrength) {
        try {
            final Field mMiuiLevel = FieldUtil.getField(cellSignalStrength.getClass(), "mMiuiLevel");
            if (mMiuiLevel == null) {
                return FieldUtil.getField(cellSignalStrength.getClass(), "mLevelHw");
            }
            return mMiuiLevel;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取当前网络的子类型
     *
     * @param cm SystemService
     * @param n  当前Network
     * @return 子类型标识字符串
     */
    private String getNetworkSubtype(ConnectivityManager cm, Network n) {
        // Returns "none" both when no NetworkInfo is available and when its subtype name is empty.
        final NetworkInfo ni = getRawNetworkInfo(cm, n);
        if (ni == null) {
            return "none";
        }
        final String subtypeName = ni.getSubtypeName();
        return TextUtils.isEmpty(subtypeName) ? "none" : subtypeName;
    }

    /**
     * Makes two identical attempts; a NullPointerException from either is swallowed, and null is
     * returned if both fail.
     */
    private NetworkInfo getRawNetworkInfo(ConnectivityManager cm, Network n) {
        try {
            return cm.getNetworkInfo(n);
        } catch (NullPointerException e) {

        }
        try {
            return cm.getNetworkInfo(n);
        } catch (NullPointerException e) {

        }
        return null;
    }

    /**
     * 根据RTT计算网络类型
     *
     * @param httpRtt RTT估算结果
     * @return 网络类型
     */
    private int getRttNqeType(final long httpRtt) {
        // The ranges are: non-positive is unknown, up to the TYPE_4G RTT threshold is good, up to
        // the TYPE_3G threshold is normal, and above it is bad.
        if (httpRtt <= 0) {
            return NqeTypeEnum.TYPE_UNKNOWN.getType();
        }
        if (httpRtt <= NqeEnum.TYPE_4G.getRttThreshold()) {
            return NqeTypeEnum.TYPE_GOOD.getType();
        } else if (httpRtt <= NqeEnum.TYPE_3G.getRttThreshold()) {
            return NqeTypeEnum.TYPE_NORMAL.getType();
        }
        return NqeTypeEnum.TYPE_BAD.getType();
    }

    /**
     * Mirrors getRttNqeType, but larger is better: at or above the TYPE_4G throughput threshold is
     * good, at or above TYPE_3G is normal, and any lower positive value is bad.
     */
    private int getThroughputNqeType(final long throughput) {
        if (throughput <= 0) {
            return NqeTypeEnum.TYPE_UNKNOWN.getType();
        }
        if (throughput >= NqeEnum.TYPE_4G.getThroughThreshold()) {
            return NqeTypeEnum.TYPE_GOOD.getType();
        }
        if (throughput >= NqeEnum.TYPE_3G.getThroughThreshold()) {
            return NqeTypeEnum.TYPE_NORMAL.getType();
        }
        return NqeTypeEnum.TYPE_BAD.getType();
    }

    private void maybeCompute() {
        final Pair<Boolean, String> shouldCompute = shouldCompute();
        // The reason code from shouldCompute reaches compute only for its log line.
        if (!shouldCompute.first) {
            return;
        }
        compute(shouldCompute.second);
    }

    private void onConnectionTypeChangedInner(final int connectionType) {
        // The type and time are stored before the reset, because the reset does not touch them and
        // rule 3 and the last_change props read them later.
        mLastConnectionType = connectionType;
        mLastConnectionChange = Util.nowTimeMillis();
        reset("onConnectionTypeChangedInner");
        IDataInterceptor dataInterceptor = mParams.getDataInterceptor();
        if (dataInterceptor != null) {
            dataInterceptor.onConnectionTypeChanged(connectionType);
        }
    }

    /**
     * Discards every observation, the analyzer's request state, the published map and the
     * snapshot. Zeroing mLastComputation lets rule 2 fire on the next check once enough samples
     * exist again.
     */
    private void reset(String reason) {
        NqeLogger.d(TAG, "reset reason=" + reason);
        mLastNqe = NqeEnum.TYPE_UNKNOWN;
        mNetworkQuality = null;
        mRttMsObservations[0].clear();
        mThroughputObservation.clear();
        mThroughputAnalyzer.reset();
        synchronized (sSyncObject) {
            mQualityMap.clear();
        }
        mLastComputation = 0;
        mLastComputeRttObservationsSize = 0;
        mLastComputeThroughputObservationsSize = 0;
        mNewRttObservationsSizeSinceLastComputation = 0;
        mNewThroughputObservationsSizeSinceLastComputation = 0;
    }

    // 判定条件：
    // 1、rtt和throughput的计数都太少则不计算
    // 2、自上次计算起，达到了重新计算的时间门限
    // 3、最近一次网络切换发生在上次计算之后，说明网络已发生变化，需要重新计算
    // 4、上次计算的结果为unknown，时间过了一段时间，重新计算
    // 5、rtt的数据超过一定数量，且超过上一次计算时的1.5倍
    // 6、throughput的数据超过一定数量，且超过上一次计算时的1.5倍
    // 7、自上次计算起，网络测量的结果大量增加
    // 8、其他情况不计算
    private Pair<Boolean, String> shouldCompute() {
        // Rule 1 stops only when both buffers are below their minimums; if either one meets its
        // minimum, the later rules are checked. Rules are tested in order and the first match
        // wins.
        if (mRttMsObservations[0].observationCount() < mParams.getMinCalSampleCount(1) &&
                mThroughputObservation.observationCount() < mParams.getMinCalSampleCount(2)) {
            return new Pair<>(false, "1");
        }

        final long unixNowTime = Util.nowTimeMillis();

        // After a reset mLastComputation is 0, so the elapsed time equals the clock reading.
        if (Math.abs(unixNowTime - mLastComputation) >= mParams.getReComputationInterval()) {
            return new Pair<>(true, "2");
        }
        // Equality counts as a change, so a connection change logged in the same millisecond as a
        // computation still triggers a recompute.
        if (mLastComputation > 0 && mLastConnectionChange >= mLastComputation) {
            return new Pair<>(true, "3");
        }
        if (mLastNqe == NqeEnum.TYPE_UNKNOWN) {
            // With an unknown result, recomputation is retried once more than 1000 ms have passed
            // since the last one.
            if (Math.abs(unixNowTime - mLastComputation) > 1000) {
                return new Pair<>(true, "4");
            }
        }
        // If the last computation saw 10 RTT samples, this rule fires at 15 or more, provided the
        // minimum count is also met.
        if (mRttMsObservations[0].observationCount() >= mParams.getMinCalSampleCount(1) &&
                mRttMsObservations[0].observationCount() >= mLastComputeRttObservationsSize * 1.5) {
            return new Pair<>(true, "5");
        }
        if (mThroughputObservation.observationCount() >= mParams.getMinCalSampleCount(2) &&
                mThroughputObservation.observationCount() >= mLastComputeThroughputObservationsSize * 1.5) {
            return new Pair<>(true, "6");
        }
        // The RTT and throughput observations counted since the last computation are added
        // together before comparing with the configured count.
        if ((mNewRttObservationsSizeSinceLastComputation +
                mNewThroughputObservationsSizeSinceLastComputation) >= mParams.getCountNewObservationsReceivedComputeEct()) {
            return new Pair<>(true, "7");
        }
        return new Pair<>(false, "8");
    }

    /**
     * Reads networkQuality.props without a null check, so it must run after compute has set props.
     */
    private void summaryLog(NetworkQuality networkQuality) {
        final StringBuilder builder = new StringBuilder();
        builder.append("rtt=").append(networkQuality.nqe_http_rtt).append("-").append(networkQuality.rtt_count)
                .append(",throughput=").append(networkQuality.nqe_throughput).append(networkQuality.throughput_count)
                .append(",p50=").append(networkQuality.p50_val)
                .append(",avg_val=").append(networkQuality.avg_val)
                .append(",p50_act=").append(networkQuality.p50_act)
                .append(",diff-time=").append(Util.format((System.currentTimeMillis() - networkQuality.calTime) / 1000.0))
                .append("net-type=").append(networkQuality.net_type)
                .append(",proxy=").append(networkQuality.proxy)
                .append(",vpn=").append(networkQuality.vpn);
        for (Map.Entry<String, String> entry : networkQuality.props.entrySet()) {
            builder.append(",").append(entry.getKey()).append("=").append(entry.getValue());
        }
        Logger2.print("NetQuality", builder.append(",rtt: ").append(Arrays.toString(networkQuality.http_rtt)).append("\n\n")
                .append("throughput: ").append(Arrays.toString(networkQuality.throughput)).append("\n\n")
                .append("time_cost: ").append(Arrays.toString(networkQuality.time_cost)).toString());
    }

    /**
     * 获取当前的时间花费超过门限的请求个数
     */
    private int weakCount(int[] timeCost, int[] byteCount, long httpRtt, long avg_time) {
        // Returns negative codes: -1 for missing or mismatched arrays, -2 for a negative RTT, -3
        // for a negative average. byteCount, httpRtt and avg_time are used only for these checks.
        if (timeCost == null || byteCount == null || timeCost.length != byteCount.length) {
            return -1;
        }
        if (httpRtt < 0) {
            return -2;
        }
        if (avg_time < 0) {
            return -3;
        }
        int count = 0;
        for (int timeT : timeCost) {
            // A request counts as weak when its time cost is at or above the configured P50 cost;
            // three costs of 300, 800 and 900 against a limit of 800 give 2.
            if (timeT >= mParams.getP50_cost()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Returns a copy made under the lock, so callers can hold or change it without affecting later
     * updates.
     */
    public Map<String, String> getCurNetworkQuality() {
        synchronized (sSyncObject) {
            return new HashMap<>(mQualityMap);
        }
    }

    /**
     * 返回此时估计的RTT
     *
     * @return 估算到的RTT
     */
    public long getHttpRTT() {
        // Falls back to the INVALID_RTT constant before the first computation or after a reset.
        final NetworkQuality networkQuality = mNetworkQuality;
        if (networkQuality == null) {
            return NetworkQuality.INVALID_RTT;
        }
        return networkQuality.getHttpRtt();
    }

    /**
     * 返回此时估计的吞吐量
     */
    public long getThroughput() {
        // Falls back to INVALID_THROUGHPUT when there is no snapshot, just as getHttpRTT does.
        final NetworkQuality networkQuality = mNetworkQuality;
        if (networkQuality == null) {
            return NetworkQuality.INVALID_THROUGHPUT;
        }
        return networkQuality.getThroughput();
    }

    /**
     * Only HTTP or HTTPS requests are considered, and only while the static flag is open; the
     * measuring itself happens in posted work.
     */
    public void notifyHeadersReceived(final NqeRequest nqeRequest) {
        if (!sAlviNiaOpen) {
            return;
        }
        if (nqeRequest == null || !Util.isHttpOrHttps(nqeRequest)) {
            return;
        }
        Util.post(new Runnable() {
            public void run() {
                final long unixNow = Util.nowTimeMillis();
                // RTT is measured from the request send start to the start of the response; values
                // of 0 or less are dropped.
                final long rtt = nqeRequest.getResponseReceiveStart() - nqeRequest.getRequestSendStart();
                if (rtt <= 0) {
                    return;//没有有效的rtt，直接丢弃
                }
                NqeLogger.d(TAG, "httpRtt=" + rtt + ",estimateHttpRtt=" + getHttpRTT());
                final Observation observation = new Observation(rtt, unixNow, getCurrentSignalStrength(), nqeRequest);
                addAndNotifyObserversOfRTT(observation);
            }
        });
    }

    /**
     * Passes completed requests to the analyzer, which reports throughput through
     * mThroughputCallback.
     */
    public void notifyRequestCompleted(final NqeRequest nqeRequest) {
        if (!sAlviNiaOpen) {
            return;
        }
        if (nqeRequest == null || !Util.isHttpOrHttps(nqeRequest)) {
            return;
        }
        Util.post(new Runnable() {
            public void run() {
                mThroughputAnalyzer.notifyRequestCompleted(nqeRequest);
            }
        });
    }

    /**
     * Tells the analyzer about a new request so it can include it in throughput tracking.
     */
    public void notifyStartNewRequest(final NqeRequest nqeRequest) {
        if (!sAlviNiaOpen) {
            return;
        }
        if (nqeRequest == null || !Util.isHttpOrHttps(nqeRequest)) {
            return;
        }
        Util.post(new Runnable() {
            public void run() {
                mThroughputAnalyzer.notifyStartRequest(nqeRequest);
            }
        });
    }

    /**
     * Posts the connection change so the reset runs in the same posted order as the observation
     * work.
     */
    public void onConnectionTypeChanged(final ConnectionEnum type, final int connectionType) {
        if (!sAlviNiaOpen) {
            return;
        }
        Util.post(new Runnable() {
            @Override
            public void run() {
                onConnectionTypeChangedInner(connectionType);
            }
        });
    }

    /**
     * Refreshes the cached strength on every call, so each observation records the value at its
     * own creation time.
     */
    private int getCurrentSignalStrength() {
        mCurrentSignalStrength = NetworkLibrary.getWifiSignalLevel(5);
        return mCurrentSignalStrength;
    }

    /**
     * Tries at most twice, retrying only on SecurityException, and returns null if both attempts
     * throw.
     */
    private NetworkCapabilities getNetworkCapabilities(ConnectivityManager cm, Network network) {
        int index = 0;
        while (index < 2) {
            try {
                return cm.getNetworkCapabilities(network);
            } catch (SecurityException e) {
                index++;
            }
        }
        return null;
    }

    /**
     * The speed is truncated to a whole number, so 512.9 kbps becomes 512. The observation carries
     * no request, unlike RTT observations.
     */
    private final ThroughputObservationCallback mThroughputCallback = new ThroughputObservationCallback() {
        @Override
        public void downloadStreamSpeed(double speedKbps, long bitsReceived, long duration) {
            final long roundSpeed = (long) speedKbps;
            final Observation observation = new Observation(roundSpeed, Util.nowTimeMillis(), getCurrentSignalStrength(), null);
            addAndNotifyObserversOfThroughput(observation, bitsReceived, duration);
        }
    };

    private int mCurrentSignalStrength;

    /**
     * 根据当前缓存，获取当前的RTT的预测值
     *
     * @return 返回预测的当前RTT
     */
    private SlidingMedianNew.MedianModel getRTTEstimateInternal(int signalStrength) {
        return mRttMsObservations[0].getMedian(signalStrength);
    }

    private int getRttSampleCount() {
        return mRttMsObservations[0].observationCount();
    }

    private int getThroughputCount() {
        return mThroughputObservation.observationCount();
    }

    /**
     * 根据当前缓存，获取当前的吞吐的预测值
     *
     * @return 返回预测的当前吞吐
     */
    private SlidingMedianNew.MedianModel getThroughputKbpsEstimateInternal(int signalStrength) {
        return mThroughputObservation.getMedian(signalStrength);
    }

    /**
     * The flag is static, so this opens or closes the notify entry points of every estimator
     * instance at once.
     */
    public static void setAlviNiaOpen(boolean alviNiaOpen) {
        sAlviNiaOpen = alviNiaOpen;
    }

    public interface IDataCallback {
        void onDataCallback(NetworkDiagnoseResult result);
    }

    /**
     * Reports through the callback in posted work. It returns null when no snapshot exists, and
     * otherwise builds one result per distinct calTime.
     */
    public void getCurDiagnoseResult(final IDataCallback callback) {
        if (callback == null) {
            return;
        }
        Util.post(new Runnable() {
            @Override
            public void run() {
                final NetworkQuality networkQuality = mNetworkQuality;
                if (networkQuality == null) {
                    callback.onDataCallback(null);
                    return;
                }
                // A repeat request for the same computation reuses the cached object and marks it
                // uploaded, so only the first delivery carries uploaded as false.
                if (mLastReturnTime == networkQuality.calTime && mLastDiagnoseResult != null) {
                    mLastDiagnoseResult.uploaded = true;
                    callback.onDataCallback(mLastDiagnoseResult);
                    return;
                }
                mLastReturnTime = networkQuality.calTime;
                mLastDiagnoseResult = getDiagnoseResult(networkQuality);
                callback.onDataCallback(mLastDiagnoseResult);
            }
        });
    }

    public long getEstimatorTime() {
        return mEstimatorTime;
    }

    /**
     * Logs medians and counts computed fresh from the buffers, independent of the last snapshot,
     * plus the analyzer's request count and tracking state.
     */
    public void logCurState() {
        Util.post(new Runnable() {
            @Override
            public void run() {
                final int signal = getCurrentSignalStrength();
                final long rtt = mRttMsObservations[0].getMedian(signal).value;
                final long throughput = mThroughputObservation.getMedian(signal).value;
                final int rttCount = mRttMsObservations[0].observationCount();
                final int throughputCount = mThroughputObservation.observationCount();
                NqeLogger.i("state: rtt_count=" + rttCount + ",median=" + rtt + ",throughput_count="
                        + throughputCount + ",median=" + throughput + ",requestSize=" + mThroughputAnalyzer.requestCount()
                        + ",tracking=" + mThroughputAnalyzer.isCurrentlyTrackingThroughput());
                NqeLogger.i("rtt=" + rtt + ",list=" + mRttMsObservations[0].getObservationContent());
                NqeLogger.i("throughput=" + throughput + ",list=" + mThroughputObservation.getObservationContent());
            }
        });
    }
}
