package download;

import kotlin.coroutines.Continuation;

import mp.y_2;

public interface DownloadTaskHandler {

    /**
     * Kotlin suspend signature: returns the result, or COROUTINE_SUSPENDED if it suspends.
     */
    Object process(DownloadTask task, Continuation<? super y_2> continuation);

    void onStateChanged(DownloadTask task);

}
