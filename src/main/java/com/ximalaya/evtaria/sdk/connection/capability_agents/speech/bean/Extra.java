/*
 * Plain bean of audio metadata nested in Tts: bit rate, codec and sample rate as strings, plus an
 * offset in milliseconds.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean;

public final class Extra {
    /**
     * Bit rate and sample rate are kept as strings, not numbers, so any parsing is left to the
     * code that reads them.
     */
    private java.lang.String bitRate;
    private java.lang.String codec;
    /**
     * Defaults to 0 when never set.
     */
    private long offsetInMilliSeconds;
    private java.lang.String sampleRate;

    public final java.lang.String getBitRate() {
        return bitRate;
    }

    public final java.lang.String getCodec() {
        return codec;
    }

    public final long getOffsetInMilliSeconds() {
        return offsetInMilliSeconds;
    }

    public final java.lang.String getSampleRate() {
        return sampleRate;
    }

    public final void setBitRate(java.lang.String bitRate) {
        this.bitRate = bitRate;
    }

    public final void setCodec(java.lang.String codec) {
        this.codec = codec;
    }

    public final void setOffsetInMilliSeconds(long offsetInMilliSeconds) {
        this.offsetInMilliSeconds = offsetInMilliSeconds;
    }

    public final void setSampleRate(java.lang.String sampleRate) {
        this.sampleRate = sampleRate;
    }

}
