/*
 * Holds the tuning values for network quality estimation, together with the IDataInterceptor that
 * receives its results. The constructor first fills defaults, some of them read through Util from
 * system properties, and then overrides a subset from a JSON config string. If the JSON cannot be
 * parsed, every value keeps its default. Every field also has a plain getter, and all except
 * minThroughputCalSampleCount and minRttCalSampleCount have setters, so callers can change values
 * after construction without any checks.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

import org.json.JSONObject;

public class EstimatorParams {

    /**
     * Type codes passed to getMinCalSampleCount.
     */
    public final static int TYPE_RTT           = 1;
    public final static int TYPE_THROUGH_PUT   = 2;

    private    IDataInterceptor mDataInterceptor;
    /**
     * 计算Ect的临时变量缓冲区大小
     */
    private int  maxSampleCount;
    /**
     * The number to multiple the per second effect by w/ each passing second.
     */
    private double    weightMultiplierPerSecond;
    /**
     * The number to multiple the signal strength effect by with each available signal level.
     */
    private double    weightMultiplierPerSignalLevel;
    /**
     * The minimum number of requests received before Ects are computed.
     */
    private int       minRequestCount;
    /**
     * Minimum transfer size after which the computed transport rate can be included in the estimate.
     */
    private long      throughputMinTransferSizeBits;
    /**
     * The interval between Ect computations.
     */
    private long      reComputationInterval;
    /**
     * The number of new observations received compute Ect.
     */
    private int       countNewObservationsReceivedComputeEct;
    /**
     * 为计算带宽TP，最少需要的有效带宽样本数
     */
    private int       minThroughputCalSampleCount;
    /**
     * 为计算RTT，最少需要的有效RTT样本数
     */
    private int       minRttCalSampleCount;

    /**
     * Fixed at 1 unless setVersion changes it; the config does not touch it.
     */
    private int       version;

    /**
     * 配置版本
     */
    private String    configVersion;
    private double    multiplier;
    private int       p50_rtt;
    private int       p50_total;
    private int       p50_cost;
    /**
     * 开始网络检测最小的间隔，单位：S
     */
    private int    windowMinDuration;
    private boolean   useSmallResponse;
    private int       presetThroughput;
    /**
     *  是否为debug模式
     */
    private boolean                     isDebug;
    /**
     * 是否检查样本的时间间隔
     */
    private boolean checkSampleTime;
    /**
     * 时间差距，如果超过多久的请求，认为出问题了，不信了。
     */
    private int     maxSampleDiffTime;
    /**
     * 权重差距
     */
    private double  maxSampleWeight;

    /**
     * 是否检查样本的权重
     */
    private boolean checkSampleWeight;


    public EstimatorParams(String config,IDataInterceptor dataInterceptor,boolean isDebug){

        this.mDataInterceptor = dataInterceptor;

        // Default buffer size of 300 samples. The JSON config cannot change it.
        this.maxSampleCount = 300;
        // 60秒 半衰期
        this.weightMultiplierPerSecond =  Math.pow(0.5, 1 / 60.0);
        this.weightMultiplierPerSignalLevel = 1.0;
        this.minRequestCount = 5;
        // The property is read in kilobytes and converted to bits. The default 15 gives 15 * 8 *
        // 1000 = 120000. The 1000L makes the last multiplication use long arithmetic.
        this.throughputMinTransferSizeBits = Util.getSystemPropertyInt("throughput_min_thransfer_size_bits", 15) * 8 * 1000L;
        // The interval is in milliseconds.
        this.reComputationInterval = 10000;	//10s

        this.countNewObservationsReceivedComputeEct = 50;

        this.minThroughputCalSampleCount = 8;
        this.minRttCalSampleCount        = 15;
        this.version = 1;
        this.configVersion = "default";
        this.multiplier = 0.9;
        this.p50_rtt   = 83;
        this.p50_total = 130;
        // Integer arithmetic: 272 * 120 = 32640, and 32640 / 100 = 326, with the fraction dropped.
        this.p50_cost  = 272 * 120 / 100;
        // The property value is in seconds, with a default of 10.
        this.windowMinDuration = Util.getSystemPropertyInt("min_duration_for_net_check",10);//S
        this.useSmallResponse  = Util.isSystemPropertyOpen("use_small_response");
        this.presetThroughput = Util.getSystemPropertyInt("preset_throughput", 500);
        this.isDebug = isDebug;
        this.checkSampleTime = true;
        // 30 seconds, stored in milliseconds.
        this.maxSampleDiffTime = 30 * 1000;
        this.maxSampleWeight = 0.2;
        this.checkSampleWeight = true;

        try {
            // If this throws, for example on malformed JSON, none of the overrides below run and
            // configVersion stays "default". A failure partway through is not possible here,
            // because each opt call below returns its default instead of throwing.
            JSONObject jsonObject = new JSONObject(config);
            // The value "default_none" marks JSON that parsed but has no version key, which is
            // different from "default" for JSON that failed to parse.
            configVersion = jsonObject.optString("config_version", "default_none");
            // The multiplier is truncated to an int after scaling. The default 1.2 gives 326.4,
            // truncated to 326, which matches the built-in default. A multiplier of 1.5 would give
            // 408.
            p50_cost  = (int) (jsonObject.optDouble("p50_multiplier",1.2) * 272);
                    checkSampleTime = jsonObject.optBoolean("checkSampleTime",true);
            // The config gives seconds and the field stores milliseconds: 30 becomes 30000.
            // setMaxSampleDiffTime, by contrast, stores its argument as it is.
            maxSampleDiffTime = jsonObject.optInt("maxSampleDiffTime",30) * 1000;
            maxSampleWeight = jsonObject.optDouble("maxSampleWeight",0.2);
            checkSampleWeight = jsonObject.optBoolean("checkSampleWeight",true);

            minThroughputCalSampleCount = jsonObject.optInt("minThroughputCalSampleCount",8);
            minRttCalSampleCount        = jsonObject.optInt("minRttCalSampleCount",15);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * TYPE_THROUGH_PUT returns the throughput minimum. TYPE_RTT, and any other value, returns the
     * RTT minimum, which is 15 by default.
     */
    public int getMinCalSampleCount(int type) {
        if (type == EstimatorParams.TYPE_THROUGH_PUT) {
            return minThroughputCalSampleCount;
        }else if (type == EstimatorParams.TYPE_RTT) {
            return minRttCalSampleCount;
        }
        return minRttCalSampleCount;
    }

    public String   getConfigVersion() {
        return configVersion;
    }


    public int getCountNewObservationsReceivedComputeEct() {
        return countNewObservationsReceivedComputeEct;
    }

    public IDataInterceptor getDataInterceptor() {
        return mDataInterceptor;
    }

    public int getMaxSampleCount() {
        return maxSampleCount;
    }

    public int getMaxSampleDiffTime() {
        return maxSampleDiffTime;
    }

    public double getMaxSampleWeight() {
        return maxSampleWeight;
    }

    public int getMinRequestCount() {
        return minRequestCount;
    }

    public double getMultiplier() {
        return multiplier;
    }

    public int getP50_cost() {
        return p50_cost;
    }

    public int getP50_rtt() {
        return p50_rtt;
    }

    public int getP50_total() {
        return p50_total;
    }

    public int getPresetThroughput() {
        return presetThroughput;
    }

    public long getReComputationInterval() {
        return reComputationInterval;
    }

    /**
     * The value is in bits, for example 120000 for the default 15 KB.
     */
    public long getThroughputMinTransferSizeBits() {
        return throughputMinTransferSizeBits;
    }

    public int getVersion() {
        return version;
    }

    public double getWeightMultiplierPerSecond() {
        return weightMultiplierPerSecond;
    }

    public double getWeightMultiplierPerSignalLevel() {
        return weightMultiplierPerSignalLevel;
    }

    /**
     * 网络测试最小时间间隔
     * @return
     */
    public int getWindowMinDuration() {
        return windowMinDuration;
    }

    public boolean isCheckSampleTime() {
        return checkSampleTime;
    }

    public boolean isCheckSampleWeight() {
        return checkSampleWeight;
    }

    public boolean isDebug() {
        return isDebug;
    }

    public boolean isUseSmallResponse() {
        return useSmallResponse;
    }


    public void setCheckSampleTime(boolean checkSampleTime) {
        this.checkSampleTime = checkSampleTime;
    }

    public void setCheckSampleWeight(boolean checkSampleWeight) {
        this.checkSampleWeight = checkSampleWeight;
    }

    public void setConfigVersion(String configVersion) {
        this.configVersion = configVersion;
    }

    public void setCountNewObservationsReceivedComputeEct(int countNewObservationsReceivedComputeEct) {
        this.countNewObservationsReceivedComputeEct = countNewObservationsReceivedComputeEct;
    }

    public void setDataInterceptor(IDataInterceptor dataInterceptor) {
        mDataInterceptor = dataInterceptor;
    }

    public void setDebug(boolean debug) {
        isDebug = debug;
    }

    public void setMaxSampleCount(int maxSampleCount) {
        this.maxSampleCount = maxSampleCount;
    }

    /**
     * The argument is stored directly, so it must already be in milliseconds.
     */
    public void setMaxSampleDiffTime(int maxSampleDiffTime) {
        this.maxSampleDiffTime = maxSampleDiffTime;
    }

    public void setMaxSampleWeight(double maxSampleWeight) {
        this.maxSampleWeight = maxSampleWeight;
    }

    public void setMinRequestCount(int minRequestCount) {
        this.minRequestCount = minRequestCount;
    }

    public void setMultiplier(double multiplier) {
        this.multiplier = multiplier;
    }

    public void setP50_cost(int p50_cost) {
        this.p50_cost = p50_cost;
    }

    public void setP50_rtt(int p50_rtt) {
        this.p50_rtt = p50_rtt;
    }

    public void setP50_total(int p50_total) {
        this.p50_total = p50_total;
    }

    public void setPresetThroughput(int presetThroughput) {
        this.presetThroughput = presetThroughput;
    }

    public void setReComputationInterval(long reComputationInterval) {
        this.reComputationInterval = reComputationInterval;
    }

    public void setThroughputMinTransferSizeBits(long throughputMinTransferSizeBits) {
        this.throughputMinTransferSizeBits = throughputMinTransferSizeBits;
    }

    public void setUseSmallResponse(boolean useSmallResponse) {
        this.useSmallResponse = useSmallResponse;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    /**
     * This replaces the value derived from the 60-second half-life. The factor should stay between
     * 0 and 1 so that weights decay.
     */
    public void setWeightMultiplierPerSecond(double weightMultiplierPerSecond) {
        this.weightMultiplierPerSecond = weightMultiplierPerSecond;
    }

    public void setWeightMultiplierPerSignalLevel(double weightMultiplierPerSignalLevel) {
        this.weightMultiplierPerSignalLevel = weightMultiplierPerSignalLevel;
    }

    public void setWindowMinDuration(int windowMinDuration) {
        this.windowMinDuration = windowMinDuration;
    }
}
