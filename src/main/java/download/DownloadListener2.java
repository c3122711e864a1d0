/*
 * Callbacks for a download's start, response, progress, completion with its file, and error.
 */
package download;

import java.io.File;

import okhttp3.Response;

public interface DownloadListener2 {

    void start();

    void onComplete(File file);

    void onResponse(Response response);

    void onError(Throwable throwable);

    void onProgress(DownloadProgress progress);

}
