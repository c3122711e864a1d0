/*
 * Downloads a screen's resource URLs one by one on a worker thread, streaming each response into
 * its disk cache entry. The first failed URL stops the loop and posts onError to the main thread.
 * If every URL succeeds, onDownloaded is posted instead. A null cache editor ends the task
 * silently, with no listener call.
 */
package stage.player;

import android.os.Handler;

import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ConcurrentModificationException;

import app.util5.DiskLruCache;
import okhttp3.Request;
import okhttp3.Response;

public class ScreenDownloadTask implements Runnable {
    public DownloadListener2 listener;
    public Screen screen;
    public String[] urls;
    public DiskLruCache diskCache;

    public Handler mainHandler;
    public DownloadEnvironment environment;

    public ScreenDownloadTask(Screen screen,
                       DownloadEnvironment environment,
                       DownloadListener2 listener,
                       Handler mainHandler, DiskLruCache diskCache) {
        this.mainHandler = mainHandler;
        this.environment = environment;
        // The URL list is fetched once, on the thread that creates the task.
        this.urls = environment.getResourceUrls(screen);
        this.screen = screen;
        this.environment = environment;
        this.listener = listener;
        this.diskCache=diskCache;
    }

    /**
     * Runs the request synchronously, and a non-2xx response throws IOException. A null editor
     * throws ConcurrentModificationException, which run treats as a signal to stop. A failed copy
     * aborts the edit and returns false. A successful copy commits the entry and flushes the cache
     * before returning true.
     */
    public final boolean downloadUrl(String url) throws Exception {

        Request.Builder builder = new Request.Builder();
        builder.url(url);
        Request request = builder.build();
        Response response = environment.getOkHttpClient().newCall(request).execute();
        if (!response.isSuccessful()) {
            response.close();
            throw new IOException("");
        }
        String key = environment.toCacheKey(url);
        DiskLruCache.Editor editor = diskCache.edit(key);
        if (editor != null) {
            OutputStream outputStream = editor.newOutputStream(0);
            // copyStream closes both streams, which also releases the response body.
            if (copyStream(response.body().byteStream(), outputStream)) {
                editor.commit();
                diskCache.flush();
                return true;
            } else {
                editor.abort();
                return false;
            }
        } else {
            response.close();
            throw new ConcurrentModificationException("DiskLruCache.Editor get null");
        }
    }

    /**
     * Copies one byte at a time through buffers of StreamConfig.bufferSize (8192 by default). Any
     * IOException while reading or writing returns false. The streams are closed output first, and
     * an IOException on close is only logged, so that case still returns true.
     */
    public final boolean copyStream(InputStream inputStream, OutputStream outputStream) {
        BufferedInputStream in = null;
        BufferedOutputStream out = null;
        try {
            in = new BufferedInputStream(inputStream, StreamConfig.bufferSize);
            out = new BufferedOutputStream(outputStream, StreamConfig.bufferSize);

            int b;
            while ((b = in.read()) != -1) {
                out.write(b);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return true;

    }

    @Override
    public void run() {
        for (String url : urls) {
            boolean ok = false;
            try {
                ok = downloadUrl(url);
            } catch (ConcurrentModificationException e) {
                //stop thread
                return;
            } catch (Exception e) {
                //按下载失败处理
            }
            // Stops at the first failed URL. Entries already committed stay in the cache.
            if (!ok) {
                if (listener != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onError(screen, "资源下载失败");
                        }
                    });
                }
                return;
            }
        }

        // A screen with an empty URL array reaches here at once and is reported as downloaded.
        if (screen != null) {
            if (listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onDownloaded(screen);
                    }
                });
            }
        }
    }



}
