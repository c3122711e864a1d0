/*
 * Keeps one process-wide disk cache for video under the app's external files directory, and fills
 * and queries it so videos can be prefetched. getInstance builds the singleton, whose init creates
 * the cache directory, the static SimpleCache with an LRU evictor and a one-thread executor.
 * Preloads, removals and error-file downloads are all queued on that thread, so they run one at a
 * time in submission order. Entries are keyed by the MD5 of the URL path unless a DataSpec carries
 * its own key, and the same rule is used for reading, prefetching and isCached. preload, remove,
 * isCached and the error-file download do nothing, or return null or false, when the cache was
 * never built.
 */
package com.ximalaya.ting.android.player.video;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheEvictor;
import com.google.android.exoplayer2.upstream.cache.CacheKeyFactory;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.CacheWriter;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.ximalaya.ting.android.exoplayer.cache.XmExoDatabaseProvider;
import com.ximalaya.ting.android.framework.util.MD5;
import com.ximalaya.ting.android.player.XMediaPlayerConstants;
import com.ximalaya.ting.android.player.video.listener.IVideoPreLoadManager;
import com.ximalaya.ting.android.player.video.player.IVideoGlobalCallback;
import com.ximalaya.ting.android.player.video.player.VideoGlobalCallbackImpl;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.HttpConnectionHook;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import app.util5.Logger2;

public class VideoMediaCacheManager implements IVideoPreLoadManager {

    private static final String TAG = "MediaCacheManager";

    private static final String CACHE_DIR_NAME = "video_exo_player_cache";

    //专门的视频缓存路径，养个习惯，不要和其它模块之际混着用
    public static File mPlayerCacheFileDir;

    /**
     * 100 MiB is 104,857,600 bytes; the 200 MiB limit below is 209,715,200 bytes.
     */
    private static final int DEFAULT_DISK_CACHE_SIZE = 100 * 1024 * 1024;

    private static final int DEFAULT_DISK_CACHE_SIZE_NEW = 200 * 1024 * 1024;


    public static final int DEFAULT_MIN_BUFFER_MS = 1000 * 10; // 10 秒

    public static final int DEFAULT_MAX_BUFFER_MS = 1000 * 60 * 16; // 16 分钟

    public static final int DEFAULT_MAX_BUFFER_MS_NEW = 1000 * 60 * 1; // 1 分钟 60000

    public static final int DEFAULT_FLV_MIN_BUFFER_MS = 100;

    public static final int DEFAULT_FLV_MAX_BUFFER_MS = 1000 * 3;

    /**
     * 524,288 bytes is the length prefetched from the start of each video, the size of the
     * prefetch copy buffer and the range isCached checks, so a video counts as cached once its
     * first 512 KiB are stored.
     */
    private static final int DEFAULT_SINGLE_CACHE_SIZE = 512 * 1024;

    /**
     * Set at the start of init, before the directory is checked, so a failed init is not retried;
     * callers also test cache for null to detect that case.
     */
    private volatile boolean isInit = false;

    private ExecutorService executor;

    //缓存类
    private static SimpleCache cache;

    private Context mContext;

    /**
     * Built on the first call to createCacheDataSource and reused by every later call.
     */
    private CacheDataSource.Factory mFactory;

    private static volatile VideoMediaCacheManager mMediaCacheManager;

    //播放url
    public static String mPlayUrl;

    /**
     * Double-checked locking on the volatile field creates one instance per process; debug builds
     * reject a null context with a RuntimeException, otherwise the context goes straight to init.
     */
    public static VideoMediaCacheManager getInstance(Context context) {
        if (mMediaCacheManager == null) {
            synchronized (VideoMediaCacheManager.class) {
                if (mMediaCacheManager == null) {
                    if (context == null && XMediaPlayerConstants.isDebug) {
                        throw new RuntimeException("VideoMediaCacheManager context cannot be null");
                    }
                    mMediaCacheManager = new VideoMediaCacheManager(context);
                }
            }
        }
        return mMediaCacheManager;
    }


    private VideoMediaCacheManager() {
    }

    private VideoMediaCacheManager(Context context) {
        // mCacheKeyFactory is a field initializer, so it is already assigned when the constructor
        // body passes it to init.
        init(context, CACHE_DIR_NAME, mCacheKeyFactory);
    }


    public static void setPlayUrlForTest(String playUrl) {
        mPlayUrl = playUrl;
    }

    private void init(Context context, String cachePathName, CacheKeyFactory cacheKeyFactory) {
        if (isInit) {
            return;
        }
        isInit = true;
        // Only the application context is kept, so the singleton does not hold on to a
        // shorter-lived context.
        mContext = context.getApplicationContext();
        this.cacheKeyFactory = cacheKeyFactory;
        File cacheDir = null;
        try {
            cacheDir = getCacheDir(context, cachePathName);
            // A directory that cannot be created or listed ends init with cache still null, so
            // later operations return early.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                String message = "Failed to create cache directory: " + cacheDir;
                Logger2.log("XmExoMediaPlayer :1 " + message);
                return;
            }
            File[] files = cacheDir.listFiles();
            if (files == null) {
                String message = "Failed to list cache directory files: " + cacheDir;
                Logger2.log("XmExoMediaPlayer :2 " + message);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // cache is static and SimpleCache allows only one instance per directory, so it is created
        // once and reused; an exception here leaves it null.
        if (cache == null) {

            try {
                IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
                CacheEvictor evictor;
                // With useXmLRUCacheEvictor the LRU evictor caps the cache at 200 MB, otherwise at
                // 100 MB.
                if (videoGlobalCallback != null && videoGlobalCallback.useXmLRUCacheEvictor()) {
                    evictor = new LeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE_NEW);
                } else {
                    evictor = new LeastRecentlyUsedCacheEvictor(DEFAULT_DISK_CACHE_SIZE);
                }
                Logger2.log("video cache callback=" + videoGlobalCallback + "," + (videoGlobalCallback != null && videoGlobalCallback.useXmLRUCacheEvictor()));
                cache = new SimpleCache(cacheDir, evictor, new XmExoDatabaseProvider(context));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // One thread runs all queued work in submission order, so a removal waits behind an
        // earlier preload of the same video.
        executor = Executors.newScheduledThreadPool(1, new ThreadFactory() {
            @Override
            public Thread newThread(@NonNull Runnable r) {
                return new Thread(r, "PreLoadMeidaDataForExoplayer");
            }
        });
    }

    //获取专门的视频缓存路径
    public static File getCacheDir(Context context, String cachePathName) {
        // Side effect: stores the directory in mPlayerCacheFileDir, which deleteAllCacheFile and
        // the error-file download rely on.
        mPlayerCacheFileDir = new File(context.getExternalFilesDir(""), cachePathName);
        return mPlayerCacheFileDir;
    }

    public static void deleteAllCacheFile() {
        try {
            // Does nothing while mPlayerCacheFileDir is still null; otherwise the cache directory
            // itself is removed too.
            recursiveDelete(mPlayerCacheFileDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes depth first: children go before their directory because File.delete only removes
     * empty directories, and a null or missing file ends the recursion.
     */
    public static void recursiveDelete(File file) {
        // to end the recursive loop
        if (file == null || !file.exists())
            return;

        //if directory, go inside and call recursively
        if (file.isDirectory()) {
            for (File f : file.listFiles()) {
                //call recursively
                recursiveDelete(f);
            }
        }
        //call delete to delete files and empty directory
        file.delete();
    }

    /**
     * Hashes only the URI path, so two URLs that differ only in host or query share one key, the
     * MD5 of their common path.
     */
    private CacheKeyFactory mCacheKeyFactory = spec -> {
        if (spec.key == null) {
            return MD5.md5(spec.uri.getPath());
        } else {
            return spec.key;
        }
    };

    private CacheKeyFactory cacheKeyFactory;

    /**
     * Returns a reader that serves bytes from the cache when present, and otherwise fetches them
     * over HTTP while writing them into the cache. The factory is configured on the first call
     * only, so later calls share its bandwidth meter and listeners.
     */
    private CacheDataSource createCacheDataSource() {
        if (mFactory != null) {
            return mFactory.createDataSource();
        }

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(mContext).build();
        // Runs on the main thread; bitrateEstimate is in bits per second, so dividing by 8 and
        // 1024 gives KiB/s, for example 8,192,000 becomes 1000.0.
        bandwidthMeter.addEventListener(new Handler(Looper.getMainLooper()), new BandwidthMeter.EventListener() {
            @Override
            public void onBandwidthSample(int elapsedMs, long bytesTransferred, long bitrateEstimate) {
                Logger2.i(TAG, "elapsedMs=" + elapsedMs + ",bytesTransferred=" + bytesTransferred + ",bitrateEstimate=" + bitrateEstimate);
                if (bitrateEstimate > 0) {
                    Logger2.print(TAG, "当前网络速度 " + (bitrateEstimate / 8.0 / 1024.0) + "kb/s");
                }
            }
        });
        CacheDataSource.Factory cacheDataSourceFactory;
        cacheDataSourceFactory = new CacheDataSource.Factory();
        cacheDataSourceFactory.setUpstreamDataSourceFactory(new DefaultHttpDataSource.Factory().setTransferListener(bandwidthMeter));
        cacheDataSourceFactory.setCache(cache);
        cacheDataSourceFactory.setCacheReadDataSourceFactory(new FileDataSource.Factory().setListener(new TransferListener() {
            @Override
            public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }

            @Override
            public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                // Only reads whose spec starts at offset 0 are logged, once for each chunk
                // transferred.
                if (dataSpec.position == 0) {
                    Logger2.i("video_cache_print", dataSpec.uri.toString());
                }
            }

            @Override
            public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {

            }
        }));
        cacheDataSourceFactory.setCacheWriteDataSinkFactory(new CacheDataSink.Factory().setCache(cache));
        // With this flag, a cache read or write error makes the source bypass the cache and use
        // upstream instead of failing.
        cacheDataSourceFactory.setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);

        // Same rule as mCacheKeyFactory, so entries written through this source are found by
        // isCached and remove.
        cacheDataSourceFactory.setCacheKeyFactory(spec -> {
            String key;
            if (spec.key == null) {
                key = MD5.md5(spec.uri.getPath());
                Objects.requireNonNull(key);
            } else {
                key = spec.key;
            }
            return key;
        });
        mFactory = cacheDataSourceFactory;
        return mFactory.createDataSource();
    }


    /**
     * 下载播放出错的文件，用作分析视频播放问题
     *
     * @param playUrl 播放地址
     * @return 要下载到本地的文件路径
     */
    public String downloadErrorFileForAnalyse(final String playUrl) {
        // Returns null without downloading when init failed, no cache directory is known, or the
        // URL is empty or does not start with http.
        if (!isInit || cache == null || mPlayerCacheFileDir == null || TextUtils.isEmpty(playUrl)) {
            return null;
        }
        if (!playUrl.startsWith("http")) {
            return null;
        }
        Uri uri = Uri.parse(playUrl);
        // The local name is the MD5 of the URL, an underscore, then the last path segment up to its
        // first dot; for example, ".../abc.mp4" becomes "<md5>_abc".
        String name = MD5.md5(playUrl) + "_" + uri.getLastPathSegment().split("\\.")[0];
        // The file goes into a play_error_file folder next to the cache directory, outside the
        // folder SimpleCache manages.
        File file = new File(mPlayerCacheFileDir.getParent(), "play_error_file/" + name);
        //避免多线程一起打开文件
        executor.execute(() -> {
            InputStream inputStream = null;
            FileOutputStream outputStream = null;
            try {
                File parentFile = file.getParentFile();
                if (parentFile.exists()) {
                    File[] files = parentFile.listFiles();
                    // Once more than 20 files have piled up, all of them are deleted before this
                    // download, which bounds the folder.
                    if (files != null && files.length > 20) {
                        for (File value : files) {
                            value.delete();
                        }
                    }
                }

                // A non-empty file from an earlier call is kept and not downloaded again.
                if (file.exists() && file.length() > 0) {
                    return;
                }
                file.getParentFile().mkdirs();
                URL url = new URL(playUrl);
                URLConnection conn = HttpConnectionHook.connect(url);
                HttpURLConnection httpUrl = (HttpURLConnection) conn;
                httpUrl.setRequestMethod("GET");
                httpUrl.setDoInput(true);
                httpUrl.connect();//获取链接
                outputStream = new FileOutputStream(file);
                //用输入流接收下载的数据
                inputStream = httpUrl.getInputStream();
                byte[] bytes = new byte[1024];
                //写入到文件
                int count;
                // Copies in 1 KiB chunks until read signals end of stream.
                while ((count = inputStream.read(bytes)) > 0) {
                    outputStream.write(bytes, 0, count);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // The partial file is removed so the exists-and-non-empty check never mistakes it
                // for a finished download.
                file.delete();
            } finally {
                //要及时关闭文件输出流，不然可能会导致文件加载不完全
                if (outputStream != null) {
                    try {
                        outputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The path is returned at once while the download runs later on the executor, so the file
        // may not exist yet, or ever if the download fails.
        return file.getAbsolutePath();
    }


    public boolean isCached(String url) {
        if (cache == null || cacheKeyFactory == null || url == null) {
            return false;
        }
        // With no custom key on this DataSpec, the key is the MD5 of the URL path.
        String prefix = cacheKeyFactory.buildCacheKey(new DataSpec(Uri.parse(url)));
        if (TextUtils.isEmpty(prefix)) {
            return false;
        }
        // True only when every byte from 0 to 524,287 under that key is stored.
        boolean isCached = cache.isCached(prefix, 0, DEFAULT_SINGLE_CACHE_SIZE);
        Logger2.i(TAG, "url=" + url + ",isCached=" + isCached);
        return isCached;
    }

    @Override
    public void preLoadVideo(String url) {
        if (!isInit || cache == null) {
            return;
        }

        Uri uri = Uri.parse(url);
        // Prefetch reads through the same HTTP-plus-cache source that createCacheDataSource
        // builds, so the bytes land in the shared cache.
        preload(uri, createCacheDataSource());
    }

    public void preload(Uri uri, CacheDataSource originSource) {
        if (!isInit || cache == null) {
            return;
        }
        IVideoGlobalCallback videoGlobalCallback = VideoGlobalCallbackImpl.getVideoGlobalCallback();
        //需要走PCDN时替换域名
        if (uri != null && videoGlobalCallback != null && videoGlobalCallback.needUsePcdn()) {
            try {
                String host = uri.getHost();
                if (!TextUtils.isEmpty(host)) {
                    String domain = videoGlobalCallback.getDomain(host);
                    // Nothing is replaced when the mapping is empty or equals the original host.
                    if (!host.equals(domain) && !TextUtils.isEmpty(domain)) {
                        String urlStr = uri.toString().replaceFirst(host, domain);
                        uri = Uri.parse(urlStr);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Copied into a final local so the runnable can capture the possibly rewritten URI.
        Uri finalUri = uri;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Logger2.i(TAG, "preload url : " + finalUri.toString());
                // Requests only the first 524,288 bytes; CacheWriter reads parts already cached
                // from the cache and stops early when the file is shorter.
                DataSpec dataSpec = new DataSpec(finalUri, 0, DEFAULT_SINGLE_CACHE_SIZE);
                final byte[] temporaryBuffer = new byte[DEFAULT_SINGLE_CACHE_SIZE];
                final MyProgressListener listener = new MyProgressListener(finalUri);
                final CacheWriter writer = new CacheWriter(
                        originSource,
                        dataSpec,
                        temporaryBuffer,
                        listener);
                try {
                    // Blocks this executor thread until the range is cached or fails; a failure is
                    // only logged, so tasks queued after it still run.
                    writer.cache();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    public void remove(Uri uri) {
        if (!isInit || cache == null) {
            return;
        }
        // Every span stored under the URI's key is removed on the executor thread, after any work
        // already queued.
        executor.execute(() -> {
            DataSpec dataSpec = new DataSpec(uri);
            try {
                for (CacheSpan cachedSpan : cache.getCachedSpans(cacheKeyFactory.buildCacheKey(dataSpec))) {
                    cache.removeSpan(cachedSpan);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Logs prefetch progress: bytesCached is cumulative, so 524,288 bytes logs 512.0 with the
     * limit flag true.
     */
    public class MyProgressListener implements CacheWriter.ProgressListener {

        CacheWriter writer;

        Uri uri;

        public MyProgressListener(Uri uri) {
            this.uri = uri;
        }

        @Override
        public void onProgress(long requestLength, long bytesCached, long newBytesCached) {
            float kb = bytesCached / 1024f;

            Logger2.print(TAG, "当前缓存 " + kb + ", exceed single max cache " + (bytesCached >= DEFAULT_SINGLE_CACHE_SIZE) + ", url: " + uri);

        }
    }

    @Nullable
    public Cache getCache() {
        // Null when the cache could not be created.
        return cache;
    }
}
