package com.ximalaya.ting.android.upload;

import java.io.IOException;

/**
 * Asked before each chunk of an upload is written; a signal that reports true stops the upload.
 */
public interface CancellationSignal {

    boolean isCancelled();

    /**
     * Thrown from the request body when the signal reports cancellation, so the failed call can be
     * told apart from a network error.
     */
    class UploadCancelledException extends IOException {
        public UploadCancelledException() {
            super("upload cancelled");
        }
    }
}
