package com.ximalaya.mediaprocessor;

/**
 * The audio format the recording pipeline works in.
 */
public class Constants {
    public static final int sample_rate_in_Hz = 44100;
    public static final int nb_channels_single = 1;
    public static final int nb_channels_double = 2;
}
