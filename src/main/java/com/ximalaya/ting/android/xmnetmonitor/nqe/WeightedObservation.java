package com.ximalaya.ting.android.xmnetmonitor.nqe;

/**
 * A class that holds the observation value, its weight and the index of the sample.
 */
public class WeightedObservation {
    /**
     * Value of the observation.
     */
    private long value;

    /**
     * Weight of the observation.
     */
    private double weight;

    /**
     * Index of the sample that introduced the value.
     */
    private int sampleIndex;

    /**
     * Total weights of all the samples.
     */
    private double totalWeight;

    /**
     * Plain mutable holder with no checks. Nothing here keeps totalWeight consistent with weight
     * or sampleIndex, so callers must keep them in step.
     */
    public WeightedObservation(long value, double weight, int sampleIndex, double totalWeight) {
        this.value = value;
        this.weight = weight;
        this.sampleIndex = sampleIndex;
        this.totalWeight = totalWeight;
    }

    public int getSampleIndex() {
        return sampleIndex;
    }

    public double getTotalWeight() {
        return totalWeight;
    }

    public long getValue() {
        return value;
    }

    public double getWeight() {
        return weight;
    }

    public void setSampleIndex(int sampleIndex) {
        this.sampleIndex = sampleIndex;
    }

    public void setTotalWeight(double totalWeight) {
        this.totalWeight = totalWeight;
    }

    public void setValue(long value) {
        this.value = value;
    }

    public void setWeight(double weight) {
        this.weight = weight;
    }
}
