/*
 * Weighted percentile over a sliding window: each sample carries a weight, and once the total
 * exceeds maxWeight the oldest weight is trimmed or dropped. One list is re-sorted lazily, by
 * insertion index for adding and evicting and by value for percentile queries, and
 * currentSortOrder (-1 none, 0 value, 1 index) avoids repeat sorts. Up to five evicted Sample
 * objects are pooled and reused.
 */
package app.player4;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SlidingPercentile {

    public final int maxWeight;

    public final ArrayList<SlidingPercentile.Sample> samples;
    public final SlidingPercentile.Sample[] recycledSamples;

    public int currentSortOrder;
    public int nextSampleIndex;
    public int totalWeight;
    public int recycledSampleCount;

    public SlidingPercentile(int maxWeight) {
        this.samples = new ArrayList();
        this.currentSortOrder = -1;
        this.maxWeight = maxWeight;
        // The pool holds at most 5 objects. Further evicted samples are dropped.
        this.recycledSamples = new SlidingPercentile.Sample[5];
    }

    public void addSample(int weight, float value) {
        // Index order puts the oldest sample at position 0, which the eviction loop relies on.
        sortByIndex();
        SlidingPercentile.Sample newSample;
        if (this.recycledSampleCount > 0) {
            newSample = this.recycledSamples[--this.recycledSampleCount];
        } else {
            newSample = new SlidingPercentile.Sample();
        }

        // Indexes grow monotonically until reset, preserving arrival order.
        newSample.index = this.nextSampleIndex++;
        newSample.weight = weight;
        newSample.value = value;
        this.samples.add(newSample);
        this.totalWeight += weight;

        // Example: maxWeight 10 holding weights 4 and 4, adding weight 5 gives a total of 13 and
        // an excess of 3. The oldest sample's 4 exceeds 3, so it shrinks to 1 and the total
        // becomes 10.
        while (true) {
            int excessWeight = this.totalWeight - this.maxWeight;
            if (excessWeight <= 0) {
                return;
            }

            SlidingPercentile.Sample minSample = (SlidingPercentile.Sample) this.samples.get(0);
            if (minSample.weight <= excessWeight) {
                this.totalWeight -= minSample.weight;
                this.samples.remove(0);
                if (this.recycledSampleCount < 5) {
                    this.recycledSamples[this.recycledSampleCount++] = minSample;
                }
            } else {
                minSample.weight -= excessWeight;
                this.totalWeight -= excessWeight;
            }
        }
    }

    public final void sortByIndex() {
        if (this.currentSortOrder != 1) {
            Collections.sort(this.samples, indexComparator);
            this.currentSortOrder = 1;
        }

    }

    /**
     * weightComparator actually orders by value ascending, which the percentile walk requires.
     */
    public final void sortByWeight() {
        if (this.currentSortOrder != 0) {
            Collections.sort(this.samples, weightComparator);
            this.currentSortOrder = 0;
        }

    }

    public float getPercentile(float percentile) {
        this.sortByWeight();
        // Example: values 1 (weight 2), 5 (weight 3) and 9 (weight 5) with percentile 0.5 give a
        // desired weight of 5. Cumulative weights 2 then 5 return 5. An empty window returns -1.
        float desiredWeight = percentile * (float) this.totalWeight;
        int accumulatedWeight = 0;

        for (int i = 0; i < this.samples.size(); ++i) {
            SlidingPercentile.Sample currentSample = (SlidingPercentile.Sample) this.samples.get(i);
            accumulatedWeight += currentSample.weight;
            if ((float) accumulatedWeight >= desiredWeight) {
                return currentSample.value;
            }
        }

        return this.samples.isEmpty() ? (float) -1 : -1.0F * ((SlidingPercentile.Sample) this.samples.get(this.samples.size() - 1)).value;
    }

    /**
     * The recycled pool is kept, so pooled objects survive a reset.
     */
    public void reset() {
        this.samples.clear();
        this.currentSortOrder = -1;
        this.nextSampleIndex = 0;
        this.totalWeight = 0;
    }

    public static class Sample {
        public int index;
        public int weight;
        public float value;

        public Sample() {
        }
    }

    /**
     * Orders by insertion index, so the oldest sample comes first.
     */
    public static final Comparator<SlidingPercentile.Sample> indexComparator = (sample1, sample2) -> {
        return sample1.index - sample2.index;
    };

    public static final Comparator<SlidingPercentile.Sample> weightComparator = (sample1, sample2) -> {
        return Float.compare(sample1.value, sample2.value);
    };
}
