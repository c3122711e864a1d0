// Stands in for the vendor's offline finger-detection engine (fdslite, a native library that no
// registry serves). The engine runs only under a licence that its vendor checks; this stand-in has
// no licence check to pass, so building it always fails as an unlicensed engine does: errno
// carries the licence error (code 11 in bits 8-15) and the constructor throws.
package cn.dravaren.fdslite;

import android.content.Context;

public class FDSLogic {
    private static final long ERR_LICENSE = 11L << 8;
    private static volatile long errno = 0;

    public FDSLogic(Context context, FDSParams params) {
        errno = ERR_LICENSE;
        throw new RuntimeException("fdslite: licence refused");
    }

    public static long getErrno() {
        return errno;
    }

    public void setImageSize(int width, int height, int channel) {
        errno = ERR_LICENSE;
        throw new RuntimeException("fdslite: licence refused");
    }

    public Point[] detect(byte[] data, String verification, long[] times) {
        errno = ERR_LICENSE;
        throw new RuntimeException("fdslite: licence refused");
    }

    public float[] rectifyPoint(float x, float y) {
        errno = ERR_LICENSE;
        throw new RuntimeException("fdslite: licence refused");
    }

    public void destruct() {
    }
}
