package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Measures downstream throughput in windows. A window opens once at least mMinRequestCount
 * requests are in flight and records the device-wide received bits at that moment. On each request
 * completion, bits per duration is reported to the callback.
 */
public class ThroughputAnalyzer {

    private final TrafficStatsManager mTrafficStatsManager;

    private final EstimatorParams mParam;

    private final Map<NqeRequest, Long> mRequestMap;

    // The received bit count when the current throughput observation window
    // started.
    private long mWindowBitsReceived = 0;

    private final ThroughputObservationCallback mThroughputObservationCallback;

    // Number of requests required to make a throughput observation.
    private final int mMinRequestCount;

    // Network quality estimator.
    private final NetworkQualityEstimator mNetworkQualityEstimator;

    // Timestamp of the last network connection change event.
    private long mLastConnectionChangeTime = 0;

    // The timestamp when the active window was started.
    // value == 0 means there is no active window.
    private long mWindowStartTime = 0;

    public ThroughputAnalyzer(EstimatorParams param, ThroughputObservationCallback throughputObservationCallback,
                              NetworkQualityEstimator networkQualityEstimator) {
        mParam = param;
        mMinRequestCount = param.getMinRequestCount();
        mTrafficStatsManager = new TrafficStatsManager();
        mThroughputObservationCallback = throughputObservationCallback;
        mNetworkQualityEstimator = networkQualityEstimator;
        mRequestMap = new ConcurrentHashMap<>();
    }

    /**
     * Notifies the throughput analyzer that a request has started.
     *
     * @param request The request.
     */

    public void notifyStartRequest(NqeRequest request) {
        if (request == null || degradesAccuracy(request)) {
            return;
        }
        NqeLogger.i("RequestListener", "notifyStartRequest request=" + request);
        // Starting the same request again overwrites its start time.
        mRequestMap.put(request, Util.nowTimeMillis());
        // While a window is open, new starts do not move its start.
        if (mWindowStartTime <= 0) {
            maybeStartThroughputObservationWindow();
        }
    }

    /**
     * Notifies the throughput analyzer that a request has completed.
     *
     * @param request The request.
     */
    public void notifyRequestCompleted(NqeRequest request) {
        // Only requests registered through notifyStartRequest are handled.
        if (!mRequestMap.containsKey(request)) {
            return;
        }
        // Drop all requests that started more than 20s ago.
        Iterator<Map.Entry<NqeRequest, Long>> iterator = mRequestMap.entrySet().iterator();
        long now = Util.nowTimeMillis();
        while (iterator.hasNext()) {
            Map.Entry<NqeRequest, Long> entry = iterator.next();
            long startTime = entry.getValue();
            // Because of abs, start times more than 20 s in the future are dropped too, and so can
            // the completing request itself.
            if (Math.abs(startTime - now) > 20 * 1000) {
                iterator.remove();
            }
        }
        // With no open window these figures are not meaningful, but no callback follows, since an
        // observation requires an open window.
        long duration = Util.nowTimeMillis() - mWindowStartTime;
        long bitsReceived = getBitsReceived() - mWindowBitsReceived;
        long minDuration = mParam.getWindowMinDuration();
        // A window that is too short is kept open; later completions measure from the same start.
        if (duration < minDuration) {
            mRequestMap.remove(request);
            if (mParam.isDebug()) {
                NqeLogger.d("maybeGetThroughputObservation duration<minDuration bitsReceived=" + bitsReceived +
                        ",duration=" + duration
                        + ",diff=" + Util.formatTime(mWindowStartTime - mNetworkQualityEstimator.getEstimatorTime()) +
                        "" + ",downstreamKbps=" +
                        Util.format(bitsReceived, duration));
            }
            return;
        }
        int presetThroughput = mParam.getPresetThroughput();
        boolean debug = mParam.isDebug();
        boolean useSmallResponse = mParam.isUseSmallResponse();
        long throughputMinTransferSizeBits = mParam.getThroughputMinTransferSizeBits();
        // Skip the observation when too few bits were received in the window.
        if (!useSmallResponse && bitsReceived < throughputMinTransferSizeBits) {
            if (debug) {
                Pair<Boolean, String> hangResult = isHangingWindow(bitsReceived, duration, false);
                NqeLogger.d("maybeGetThroughputObservation bitsReceived low " + "当前达到的比例=" + Util.format(1f * bitsReceived / throughputMinTransferSizeBits) +
                        ",理论上能达到的最大比例=" + Util.format(presetThroughput * 1.0 * duration / (1.0 *
                        throughputMinTransferSizeBits)) +
                        ",duration=" + duration + ",needDuration=" + (long) (((1.0 * throughputMinTransferSizeBits) / bitsReceived) *
                        duration) +
                        ",needMinDuration=" + (long) ((1.0 * throughputMinTransferSizeBits) / presetThroughput)
                        + ",hang=" + hangResult.first
                        + ",msg=" + hangResult.second + ",bitsReceived=" + bitsReceived +
                        ",diff=" + Util.formatTime(mWindowStartTime - mNetworkQualityEstimator.getEstimatorTime())
                        + ",downstreamKbps=" +
                        Util.format(bitsReceived, duration));
            }
            mRequestMap.remove(request);
            return;
        }
        // The request is removed only afterwards, because the tracking check needs the map to
        // still hold at least mMinRequestCount requests.
        boolean requestResult = maybeGetThroughputObservation(bitsReceived, duration);
        mRequestMap.remove(request);
        if (mParam.isDebug()) {
            NqeLogger.i("RequestListener", "maybeGetThroughputObservation result=" + requestResult + "," +
                    "size=" + mRequestMap.size() + ",request=" + (request.host + request.path));
        }
        // After the completion of the request, if the number of currently
        // active
        // requests is less than the desired number,
        // then end the current active throughput observation window
        // immediately.
        // This ensures that the throughput measurement is likely reflective of
        // the
        // connection throughput.
        if (mRequestMap.size() < mMinRequestCount) {
            endThroughputObservationWindow(1);
        } else {
            // Otherwise start a new observation window.
            maybeStartThroughputObservationWindow();
        }
    }

    /**
     * Attempts to start a throughput observation window.
     */
    private void maybeStartThroughputObservationWindow() {
        //不等于最小，可以认为被取消了
        if (mRequestMap.size() < mMinRequestCount) {
            // Throughput observation window cannot be started since the number
            // of
            // desired requests is not currently active.
            return;
        }

        NqeLogger.d("maybeStartThroughputObservationWindow size=" + mRequestMap.size());
        // Start a new downstream throughput observation window.
        mWindowStartTime = Util.nowTimeMillis();
        // The baseline is the device total, so other apps' traffic during the window counts as
        // well.
        mWindowBitsReceived = getBitsReceived();
    }

    /**
     * Attempts to end the current throughput observation window.
     */

    private void endThroughputObservationWindow(int type) {
        NqeLogger.d("endThroughputObservationWindow " +
                "type=" + type
                + ",size=" + mRequestMap.size());
        mWindowStartTime = 0;
        mWindowBitsReceived = 0;
    }

    /**
     * Example: 1500 bytes are 12000 bits.
     */
    private long getBitsReceived() {
        // TrafficStatsManager returns value in bytes. Convert the result to
        // bits.
        return mTrafficStatsManager.getBytesReceived() * 8;
    }

    /**
     * Calls the throughput observation callback if an observation window is
     * being tracked and, unless small responses are allowed, the window is not
     * hanging.
     * <p>
     * Returns false if no window is currently tracked or the window is
     * hanging; in the latter case the window is ended.
     */
    private boolean maybeGetThroughputObservation(long bitsReceived, long duration) {
        // Do not make a throughput observation if a current throughput
        // observation
        // window was not started.
        if (!isCurrentlyTrackingThroughput()) {
            NqeLogger.d("maybeGetThroughputObservation " +
                    "isCurrentlyTrackingThroughput " + mWindowStartTime);
            return false;
        }
        if (!mParam.isUseSmallResponse()) {
            Pair<Boolean, String> hangResult = isHangingWindow(bitsReceived, duration, true);
            if (hangResult.first) {
                if (mParam.isDebug()) {
                    NqeLogger.d("maybeGetThroughputObservation isHangingWindow " +
                            hangResult.first + "-"
                            + hangResult.second
                            + " bitsReceived=" + bitsReceived + ",duration=" + duration +
                            ",diff=" +
                            Util.formatTime(mWindowStartTime - mNetworkQualityEstimator.getEstimatorTime()) + ","
                            + "downstreamKbps=" + Util.format(bitsReceived, duration));
                }
                endThroughputObservationWindow(2);
                return false;
            }
        }
        // A non-positive duration makes no callback yet still returns true.
        if (duration > 0) {
            // Example: 1,024,000 bits over 2000 ms gives 500 kbps, with 1024 bits per kb.
            double downstreamSpeedKbps = bitsReceived / 1024.0 / duration * 1000.0;
            if (mParam.isDebug()) {
                NqeLogger.i("maybeGetThroughputObservation summary bitsReceived=" + bitsReceived +
                        ",duration=" + duration +
                        ",diff=" +
                        Util.formatTime(mWindowStartTime - mNetworkQualityEstimator.getEstimatorTime())
                        + ",downstreamKbps=" + Util.format(downstreamSpeedKbps) + " " + getSummaryContent());
            }
            // Notify the callback of the new throughput observation.
            mThroughputObservationCallback.downloadStreamSpeed(downstreamSpeedKbps, bitsReceived, duration);
        }
        return true;
    }

    /**
     * Estimates the bits that would arrive in one HTTP RTT at the current rate and flags the
     * window when that falls below 120000 × multiplier. RTT defaults to 10 s when unknown and is
     * floored at 300 ms. Example: rtt 300, duration 1000 and 200000 bits give 60000, which is
     * hanging at multiplier 1.
     */
    private Pair<Boolean, String> isHangingWindow(long bitsReceived, long duration, boolean smallFile) {
        if (duration <= 0) {
            return new Pair<>(false, "duration<=0");
        }
        long httpRTT = mNetworkQualityEstimator.getHttpRTT();
        //默认10秒
        if (httpRTT <= 0) {
            httpRTT = 10 * 1000;
        }
        //最小值300
        if (httpRTT < 300) {
            httpRTT = 300;
        }
        //当前速度达到的比例
        double hangRatio = 1.0 * httpRTT / duration * bitsReceived;
        double pageSize = 120 * 1000L * mParam.getMultiplier();
        //要能达到页面大小*分配的比例
        boolean needLongTime = hangRatio < pageSize;
        String msg = "";
        if (needLongTime && mParam.isDebug()) {
            int presetThroughput = mParam.getPresetThroughput();
            double needDuration = hangRatio / pageSize;
            //当前达到的比例
            String format = Util.format(needDuration);
            //最大能达到的比例
            String format2 = Util.format(presetThroughput * httpRTT / pageSize);

            msg = "当前达到的比例=" + format + ",最大能达到的比例" + format2 + ",duration=" + duration +
                    ",curSpeed=" + Util.format(1.0 * bitsReceived / duration) + ",needSpeed=" + Util.format(pageSize /
                    (1.0 * httpRTT))
                    + ",presetThroughput=" + presetThroughput + ",httpRTT=" + httpRTT;
        }
        return new Pair<>(needLongTime, msg);
    }

    /**
     * Per-host request counts, listed in ascending order of count.
     */
    private String getSummaryContent() {
        StringBuilder stringBuilder = new StringBuilder();
        Map<String, Integer> countMap = new HashMap<>();
        //按照主机进行汇总
        for (NqeRequest r : mRequestMap.keySet()) {
            Integer count = 1;
            if (countMap.get(r.host) != null) {
                count = countMap.get(r.host) + 1;
            }
            countMap.put(r.host, count);
        }
        List<Map.Entry<String, Integer>> countList = new LinkedList<>();
        countList.addAll(countMap.entrySet());
        Collections.sort(countList, new Comparator<Map.Entry<String, Integer>>() {
            @Override
            public int compare(Map.Entry<String, Integer> o1, Map.Entry<String, Integer> o2) {
                return o1.getValue() - o2.getValue();
            }
        });
        for (int i = 0; i < countList.size(); i++) {
            Map.Entry<String, Integer> entry = countList.get(i);
            stringBuilder.append(entry.getKey()).append("-").append(entry.getValue()).append(",");
        }
        return stringBuilder.toString();
    }

    /**
     * Checks whether the request should be used to degrade throughput accuracy.
     *
     * @return true if the means that the request was affected by connection
     * rebind or local host request. Returns false otherwise.
     */
    private boolean degradesAccuracy(NqeRequest request) {
        // Ignore the observations that are affected by connection change events
        // or loopback requests.
        return Util.isLocalHost(request.host)
                || request.createTime < mLastConnectionChangeTime;
    }

    /**
     * Clears all the state.
     */
    public void reset() {
        // Requests created before this moment count as degraded in degradesAccuracy.
        mRequestMap.clear();
        endThroughputObservationWindow(3);
        mLastConnectionChangeTime = Util.nowTimeMillis();
    }

    /**
     * Returns true if the current throughput is being tracked.
     */
    public boolean isCurrentlyTrackingThroughput() {
        // Needs both an open window and enough requests in flight.
        return mRequestMap.size() >= mMinRequestCount && mWindowStartTime > 0;
    }

    /**
     * Returns the number of currently active requests.
     *
     * @return the number of currently active requests
     */
    public int requestCount() {
        return mRequestMap.size();
    }
}
