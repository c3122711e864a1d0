/*
 * Immutable result of one pullPcm call, holding the end-of-stream flag, the number of samples
 * produced and a timestamp; the no-argument form gives false, 0 and 0.
 */
package com.ximalaya.audalgs.hisound;

public class PullInfo {
    private final boolean mEos;
    private final int mSamples;
    private final long timestamp;

    public PullInfo() {
        mEos = false;
        mSamples = 0;
        timestamp = 0;
    }

    public PullInfo(boolean eos, int samples, long timestamp) {
        mEos = eos;
        mSamples = samples;
        this.timestamp = timestamp;
    }

    public int getNumSamples() {
        return mSamples;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public boolean isEos() {
        return mEos;
    }
}
