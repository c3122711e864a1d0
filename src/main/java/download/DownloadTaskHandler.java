/*
 * Processes a download task as a Kotlin continuation-based call and reports its state changes.
 */
package download;

import kotlin.coroutines.Continuation;

import kotlin.Unit;

public interface DownloadTaskHandler {

    Object process(DownloadTask task, Continuation<? super Unit> continuation);

    void onStateChanged(DownloadTask task);

}
