package com.google.android.exoplayer2.util;

/**
 * Media names that the player adds to the library's MimeTypes.
 */
public final class XmUtil {

    /** Subtype of the AVS3 3D audio ("audio/av3a") that the load control buffers for. */
    public static final String AVS_3DA = "av3a";

    private XmUtil() {
    }
}
