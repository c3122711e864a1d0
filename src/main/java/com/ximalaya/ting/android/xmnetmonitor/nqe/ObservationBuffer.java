package com.ximalaya.ting.android.xmnetmonitor.nqe;

import android.util.Pair;

/**
 * The recent observations of one kind (EstimatorParams.TYPE_RTT or TYPE_THROUGH_PUT) and their
 * weighted medians.
 */
public class ObservationBuffer {

    private static final int PERCENTILE = 50;

    private final SlidingMedianNew samples;

    public ObservationBuffer(EstimatorParams params, int type) {
        this.samples = new SlidingMedianNew(params);
    }

    /**
     * Adds the observation; a non-null result says why the earlier ones were dropped.
     */
    public String addObservation(Observation observation) {
        return samples.addSample(observation);
    }

    public int observationCount() {
        return samples.sampleCount();
    }

    public SlidingMedianNew.MedianModel getMedian(int signalStrength) {
        return samples.getMedian(Long.MIN_VALUE, signalStrength, PERCENTILE);
    }

    public SlidingMedianNew.MedianModel getMedianForHost(int signalStrength, String host) {
        return samples.getMedian(Long.MIN_VALUE, signalStrength, PERCENTILE, host);
    }

    public long getMedianNoWeight(int signalStrength) {
        return samples.getMedianNoWeight(Long.MIN_VALUE, signalStrength, PERCENTILE);
    }

    public long getAvgVal() {
        return samples.getAvgVal();
    }

    public Pair<Pair<int[], int[]>, int[]> observationData() {
        return samples.observationData();
    }

    public long[] observationValData() {
        return samples.observationValData();
    }

    public long newObservationTime() {
        return samples.newObservationTime();
    }

    public String getObservationContent() {
        return samples.getSampleContent();
    }

    public void clear() {
        samples.clear();
    }
}
