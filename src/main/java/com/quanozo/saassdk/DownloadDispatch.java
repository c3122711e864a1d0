/*
 * Static hooks taking an IDownloadListener for float progress per book, failure with zip path,
 * result code and filter path, and completion.
 */
package com.quanozo.saassdk;

public final class DownloadDispatch {

    public static void notifyDownloadProgress(final IDownloadListener l, final String bookName, final float progress) {
    }

    public static void notifyDownloadFailed(final IDownloadListener listener, final String zipPath, final int resultCode,
                                     final String filterPath) {
    }

    public static void notifyDownloadComplete(final IDownloadListener l, final String zipPath) {
    }
}
