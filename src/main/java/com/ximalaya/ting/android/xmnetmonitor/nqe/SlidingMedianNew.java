/*
 * Keeps a bounded, time-ordered list of Observation samples and derives weighted percentiles from
 * it. addSample evicts the oldest entries beyond the configured count. It may also wipe the
 * history when a new sample arrives long after the previous one, or when the new sample would
 * carry too large a share of the total age weight. getMedian weights each kept sample by age and
 * signal-level distance through computeWeightedObservations, sorts by value and walks the
 * cumulative weight to the requested percentile. The other methods read the same list for
 * unweighted medians, averages and debug strings.
 */
package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.util.Pair;

import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class SlidingMedianNew {
    private final double weightMultiplierPerSecond;
    private final double weightMultiplierPerSignalLevel;
    /**
     * Upper bound on stored samples; addSample removes from the front until the list is below this
     * before appending.
     */
    private final int maxCount;
    /**
     * Held in arrival order with the oldest at index 0, so these positions are what
     * WeightedObservation and MedianModel record as sample indexes.
     */
    private List<Observation> mSampleList = new LinkedList<>();
    private final EstimatorParams params;
    /**
     * Time of the last full weight check in sampleWeightOverSize; spaces those checks at least 5
     * seconds apart.
     */
    private long mLastCheckTime = 0;

    public SlidingMedianNew(EstimatorParams params) {
        this.params = params;
        this.maxCount = params.getMaxSampleCount();
        this.weightMultiplierPerSecond = params.getWeightMultiplierPerSecond();
        this.weightMultiplierPerSignalLevel = params.getWeightMultiplierPerSignalLevel();
    }

    /**
     * Fills the caller's list with one entry per sample that is not older than minTimestamp and
     * whose host ends with the given suffix (no host filter when host is null), sorts it by value
     * and returns the summed weight. Each entry records its list index and the weight accumulated
     * before it in list order.
     */
    private double computeWeightedObservations(long minTimestamp, int maxSignalLevel,
                                               List<WeightedObservation> weightedObservations, String host) {
        weightedObservations.clear();
        double totalWeight = 0.0;
        // Reference time for ages is the current time, despite the variable name.
        long oldestTimestamp = Util.nowTimeMillis();
        for (int i = 0; i < mSampleList.size(); i++) {
            Observation o = mSampleList.get(i);
            if (o.timestamp < minTimestamp) {
                continue;
            }
            if (host != null && (o.host == null || !o.host.endsWith(host))) {
                continue;
            }
            double weight = 1.0;
            long age = oldestTimestamp - o.timestamp;
            // Weight decays per second of age: with a multiplier of 0.9, a sample 2000 ms old gets
            // 0.9^2 = 0.81.
            weight *= Math.pow(weightMultiplierPerSecond, age / 1000.0);
            // The signal penalty applies only when both levels are non-negative; levels 4 and 2
            // with a multiplier of 0.8 give a further factor of 0.64.
            if (maxSignalLevel >= 0 && o.signalStrength >= 0) {
                weight *= Math.pow(weightMultiplierPerSignalLevel, Math.abs(maxSignalLevel - o.signalStrength));
            }
            // Clamped to [0, 1] so a multiplier above 1 cannot give a sample more than full
            // weight.
            weight = Math.min(1.0, Math.max(0.0, weight));
            weightedObservations.add(new WeightedObservation(o.value, weight, i, totalWeight));
            totalWeight += weight;
        }
        Collections.sort(weightedObservations, mWeightedComparator);
        return totalWeight;
    }

    /**
     * 判断上一个样本点权重
     */
    private double getSampleWeight(Observation o, long oldestTimestamp) {
        double weight = 1.0;
        // Age-only weight, without the signal factor, clamped the same way as in
        // computeWeightedObservations.
        long age = oldestTimestamp - o.timestamp;
        weight *= Math.pow(weightMultiplierPerSecond, age / 1000.0);
        weight = Math.min(1.0, Math.max(0.0, weight));
        return weight;
    }

    /**
     * 判断当前样本点的权重是否超过上限
     */
    private boolean sampleWeightOverSize(Observation o) {
        // Histories of 15 samples or fewer are never wiped by this test.
        int size = mSampleList.size();
        int minSize = 15;
        if (size <= minSize) {
            return false;
        }
        //容错时间
        long resetDuration = Math.abs(Util.nowTimeMillis() - mLastCheckTime);
        // The absolute value makes a clock that moved backwards count as a gap too; the stamp
        // below is refreshed whether or not the check ends up rejecting the sample.
        if (resetDuration < 5 * 1000) {
            return false;
        }
        mLastCheckTime = Util.nowTimeMillis();

        double allWeight = 0;
        long oldestTimestamp = Util.nowTimeMillis();
        // Samples with negative timestamps are left out of the total.
        for (Observation observation : mSampleList) {
            if (observation.timestamp < 0) {
                continue;
            }
            double weight = getSampleWeight(observation, oldestTimestamp);
            allWeight += weight;
        }
        double weight = getSampleWeight(o, oldestTimestamp);
        // The new sample is not yet in the list, so its weight is added to the total here, and the
        // sample is too heavy when its share reaches getMaxSampleWeight. For example, 20 kept
        // samples of weight 0.5 and a new sample of 1.0 give a share of 1/11 ≈ 0.09, which trips a
        // limit of 0.05.
        if (weight >= (weight + allWeight) * params.getMaxSampleWeight()) {
            return true;
        }
        return false;
    }

    /**
     * 校验当前样本
     */
    public String addSample(Observation o) {
        // A null sample is ignored and nothing is reported.
        if (o == null) {
            return null;
        }
        // Stays null when the sample is simply appended; otherwise it names the reason the history
        // was discarded before the append.
        String tag = null;
        o.check();
        // Trims from the oldest end first, leaving room for the append below.
        while (mSampleList.size() >= maxCount) {
            mSampleList.remove(0);
        }

        int size = mSampleList.size();
        if (size > 0 && params.isCheckSampleTime()) {
            // Compares against the newest stored sample only; the absolute value makes an earlier
            // timestamp count the same as a later one.
            long diff = Math.abs(mSampleList.get(size - 1).timestamp - o.timestamp);
            if (diff >= params.getMaxSampleDiffTime()) {
                tag = "sample diff large";
                mSampleList.clear();
            }
        }
        // Runs after the time-gap reset, so a list that was just cleared has size 0, never
        // triggers this check, and keeps the time-gap tag.
        if (params.isCheckSampleWeight()) {
            //单个样本不能超过总体样本的n多
            if (sampleWeightOverSize(o)) {
                tag = "sample weight to big";
                mSampleList.clear();
            }
        }
        // The new sample is appended even after a reset, so it starts the fresh history.
        mSampleList.add(o);
        return tag;
    }

    public long getAvgVal() {
        int size = mSampleList.size();
        long sum = 0;
        for (Observation ob : mSampleList) {
            sum += ob.value;
        }
        // On an empty list this is 0f/0, which is NaN, and the long cast turns it into 0.
        return (long) (sum * 1f / size);
    }

    public MedianModel getMedian(long minTimestamp, int maxSignalLevel, int percentile) {
        return getMedian(minTimestamp, maxSignalLevel, percentile, null);
    }

    public long getMedianNoWeight(long minTimestamp, int maxSignalLevel, int percentile) {
        int size = mSampleList.size();
        if (size == 0) {
            return -1;
        }
        if (size == 1) {
            return mSampleList.get(0).value;
        } else {
            // Sorts a copy so the arrival order of the stored list, which sample indexes depend
            // on, is left untouched.
            List<Observation> list = new LinkedList<>();
            list.addAll(mSampleList);
            Collections.sort(list, mObservationComparator);
            // Even counts average the two middle values with integer division: 10, 20, 30, 40
            // gives (30 + 20) / 2 = 25.
            if (size % 2 == 0) {
                Observation o1 = list.get(size / 2);
                Observation o2 = list.get((size / 2) - 1);
                return (o1.value + o2.value) / 2;
            } else {
                Observation o1 = list.get(size / 2);
                return o1.value;
            }
        }
    }

    /**
     * Values in arrival order, for example "{12,30,7}".
     */
    public String getSampleContent() {
        StringBuilder sb = new StringBuilder();
        sb.append("{");
        for (int i = 0; i < mSampleList.size(); i++) {
            Observation o = mSampleList.get(i);
            sb.append(o.value);
            if (i != mSampleList.size() - 1) {
                sb.append(",");
            } else {
                sb.append("");
            }
        }
        sb.append("}");
        return sb.toString();
    }

    /**
     * Groups values by host and keeps arrival order within each host, for example
     * "a.com{12,7},b.com{30},". Host order follows the HashMap and is not fixed, and each group
     * ends with a comma.
     */
    public String getSummary() {
        Map<String, List<Long>> map = new HashMap<>();
        //按照主机进行汇总
        for (int i = 0; i < mSampleList.size(); i++) {
            Observation o = mSampleList.get(i);
            // A null host is a valid HashMap key, so those samples form their own group, printed
            // as "null".
            List<Long> list = map.get(o.host);
            if (list == null) {
                list = new LinkedList<>();
                map.put(o.host, list);
            }
            list.add(o.value);
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Map.Entry<String, List<Long>>> iterator = map.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<String, List<Long>> entry = iterator.next();
            sb.append(entry.getKey());
            sb.append("{");
            List<Long> list = entry.getValue();
            for (int i = 0; i < list.size(); i++) {
                sb.append(list.get(i));
                if (i != list.size() - 1) {
                    sb.append(",");
                }
            }
            sb.append("},");
        }
        return sb.toString();
    }

    /**
     * Timestamp of the most recently added sample, or 0 when there is none.
     */
    public long newObservationTime() {
        if (mSampleList.size() > 0) {
            return mSampleList.get(mSampleList.size() - 1).timestamp;
        }
        return 0;
    }

    /**
     * Builds three parallel arrays indexed like the sample list, as ((transfer time, transfer
     * size), value), each narrowed to int.
     */
    public Pair<Pair<int[], int[]>, int[]> observationData() {
        int[] times = new int[mSampleList.size()];
        int[] size = new int[mSampleList.size()];
        int[] samples = new int[mSampleList.size()];

        for (int i = 0; i < mSampleList.size(); i++) {
            Observation ob = mSampleList.get(i);
            samples[i] = (int) ob.value;
            NqeRequest request = ob.request;
            if (request != null) {
                // This difference is only compared against the stored value for debug logging and
                // used as the non-negative gate below.
                long rtt = request.getResponseReceiveStart() - request.getRequestSendStart();
                if (rtt != samples[i]) {
                    if (Util.isDebug) {
                        NqeLogger.d("rtt no equal " + ob);
                    }
                }
                // Time and size stay 0 for samples without a request or with a negative
                // difference.
                if (rtt >= 0) {
                    long reqSize = request.requestHeaderCount + request.requestBodyCount + request.responseHeaderCount
                            + request.responseBodyCount;
                    long reqTime = request.requestHeaderCost + request.requestBodyCost + request.responseHeaderCost
                            + request.responseBodyCost;
                    times[i] = (int) reqTime;
                    size[i] = (int) reqSize;
                } else {
                    if (Util.isDebug) {
                        NqeLogger.e("observation request rtt <=0 " + ob);
                    }
                }
            } else {
                if (Util.isDebug) {
                    NqeLogger.e("observation no request" + ob);
                }
            }
        }
        return new Pair<>(new Pair<>(times, size), samples);
    }

    public long[] observationValData() {
        long[] samples = new long[mSampleList.size()];

        for (int i = 0; i < mSampleList.size(); i++) {
            Observation ob = mSampleList.get(i);
            samples[i] = ob.value;
        }
        return samples;
    }

    /**
     * Percentile selection example: values 10, 20, 30 weighted 1, 0.5, 0.5 give a total of 2; at
     * percentile 50 the target is 1, so the walk stops at 10 with weightIndex 0.
     */
    public MedianModel getMedian(long minTimestamp, int maxSignalLevel, int percentile, String host) {
        List<WeightedObservation> weightedObservations = new LinkedList<>();
        double totalWeight = computeWeightedObservations(minTimestamp, maxSignalLevel, weightedObservations, host);
        int size = weightedObservations.size();
        if (weightedObservations.size() <= 0) {
            return MedianModel.newNone();
        }
        // percentile is on a 0–100 scale, so 50 asks for half of the summed weight.
        double targetWeight = (percentile / 100.0) * totalWeight;
        int i = -1;
        double curWeight = 0.0;
        for (WeightedObservation o : weightedObservations) {
            i++;
            curWeight += o.getWeight();
            if (curWeight >= targetWeight) {
                double w = 0.0;
                double tw = 0.0;
                try {
                    w = o.getWeight() / totalWeight;
                    // Fraction of the total weight accumulated before this sample in arrival
                    // order, not in value order.
                    tw = o.getTotalWeight() / totalWeight;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return new MedianModel(i, o.getSampleIndex(), o.getValue(), w, tw, weightedObservations.size());
            }
        }
        // Reached only when the cumulative weight never meets the target, such as with a
        // percentile above 100; the largest value is then returned.
        WeightedObservation o = weightedObservations.get(weightedObservations.size() - 1);
        double w = 0.0;
        double tw = 0.0;
        try {
            w = o.getWeight() / totalWeight;
            tw = o.getTotalWeight() / totalWeight;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new MedianModel(weightedObservations.size() - 1, o.getSampleIndex(), o.getValue(), w, tw, size);
    }

    /**
     * Orders entries by ascending value so the cumulative walk in getMedian moves from the
     * smallest value to the largest.
     */
    private final Comparator<WeightedObservation> mWeightedComparator = new Comparator<WeightedObservation>() {
        @Override
        public int compare(WeightedObservation o1, WeightedObservation o2) {
            return (int) (o1.getValue() - o2.getValue());
        }
    };

    private final Comparator<Observation> mObservationComparator = new Comparator<Observation>() {
        @Override
        public int compare(Observation o1, Observation o2) {
            return (int) (o1.value - o2.value);
        }
    };

    public static class MedianModel {
        public int weightIndex;//按照权重排序的位置
        public int sampleIndex; //在末排序列表中的位置
        public long value;
        /**
         * Share of the total weight held by the chosen sample, between 0 and 1.
         */
        public double weight;
        /**
         * Share of the weight accumulated before the chosen sample in arrival order.
         */
        public double total_weight;
        public int weightSize;//参与统计的样本个数

        public MedianModel(int weightIndex, int sampleIndex, long value, double weight, double total_weight,
                           int weightSize) {
            this.weightIndex = weightIndex;
            this.sampleIndex = sampleIndex;
            this.value = value;
            this.weight = weight;
            this.total_weight = total_weight;
            this.weightSize = weightSize;
        }

        /**
         * Empty result with -1 indexes and value, zero weights and zero count; getMedian returns
         * it when no sample passes the filters.
         */
        public static MedianModel newNone() {
            return new MedianModel(-1, -1, -1, 0, 0, 0);
        }
    }


    public void clear() {
        mSampleList.clear();
    }

    public int sampleCount() {
        return mSampleList.size();
    }

}
