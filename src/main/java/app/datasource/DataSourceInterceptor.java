/*
 * Declares the callbacks a data source uses: playback lifecycle events, URL block and preload
 * checks, raw FLV byte output, opening an OkHttp connection for a range request, integer config
 * lookup with a default, and tagged info and progress reports.
 */
package app.datasource;

import android.net.Uri;

import java.io.IOException;

import okhttp3.Response;

@SuppressWarnings("all")
public interface DataSourceInterceptor {
    boolean isLive();

    void onStart();

    void onOpen(Uri uri);

    void onProgress(int curr_time);

    void onEnd();

    void onClose(Uri uri);

    void onStop();

    void onPause();

    void onResume();

    void onBuffering();

    void onSeek(int position);

    boolean isBlocked(String url);

    boolean tryPreload(String url, boolean loadChild);


    void flvDataOutput(int dataSource, byte[] bytes);

    /**
     * Declared to throw IOException, so each caller must handle a failed open.
     */
    Response openConnection(String rangeRequest, boolean dispatchBytesReceived, Uri uri, long responseLimit, boolean loadChild, boolean firstRes) throws IOException;

    int getConfigInt(String item_exo_first_frame_max_bytes,int def);

    void uploadInfo(String tag,String msg);

    void reportProgressStats(int flowDuration,int currTime, double speed, double progress);
}
