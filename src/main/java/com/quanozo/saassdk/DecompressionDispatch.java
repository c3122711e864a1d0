/*
 * Static hook that takes a decompression listener with a book name, file path and integer
 * progress.
 */
package com.quanozo.saassdk;

public final class DecompressionDispatch {

    public static void notifyDecompression(final IDecompressionListener l, final String bookName,
                                    final String filePath, final int progress) {
    }
}
