/*
 * Downloads each screen's resources into a disk LRU cache on a pool of four threads, and notifies
 * every listener waiting for that screen. A request for a screen whose download is already running
 * only adds its listener to pendingListeners, so no second task starts. Task outcomes arrive on
 * the main thread, where the listener list is removed and each non-null listener is called. A
 * successful download marks the screen as downloaded, so later requests answer at once.
 */
package stage.player;

import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.interactiveplayerengine.model.Screen;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.util5.DiskLruCache;

/**
 * 预加载，基于下载任务队列，请求的页面以及预加载的页面都使用这个。
 */
public class ScreenDownloadManager {

    public ExecutorService executor;
    public Handler mainHandler;
    public ConcurrentHashMap<String, List<Object>> taskTags = new ConcurrentHashMap<>();
    /**
     * Maps each screen with a download in flight to its waiting listeners, which may include
     * nulls. An entry lives from the first request until the task reports.
     */
    public Map<Screen,List<DownloadListener2>> pendingListeners=new ConcurrentHashMap<>();
    public DownloadEnvironment environment;
    /**
     * Stays null if opening the cache throws IOException.
     */
    public DiskLruCache diskCache;

    public ScreenDownloadManager(DownloadEnvironment environment) {
        this.environment = environment;
        executor = Executors.newFixedThreadPool(4);
        mainHandler = new Handler(Looper.getMainLooper());

        try {
            diskCache=DiskLruCache.open(environment.getCacheDir(),0,1,environment.getAppVersion());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求一个页面，如果下载成功，则更新状态
     *
     * @param screen 要下载的页面
     * @param listener 下载监听器
     */
    public void requestScreen(final Screen screen, final DownloadListener2 listener) {
        if(screen==null){
            return;
        }
        // Already-downloaded screens answer synchronously, on the caller's thread.
        if(screen.isDownloaded()){
            if(listener!=null){
                listener.onDownloaded(screen);
            }
            return;
        }
        if(pendingListeners.containsKey(screen)){
            pendingListeners.get(screen).add(listener);
            return;
        }
        List<DownloadListener2> listeners=new ArrayList<>();
        listeners.add(listener);
        pendingListeners.put(screen,listeners);

        // After shutdown, the listener stays registered in pendingListeners and is never called.
        if(executor.isShutdown()){
            return;
        }
        executor.execute(new ScreenDownloadTask(screen, environment, new DownloadListener2() {
            @Override
            public void onError(Screen screen, String msg) {
                // Guards against a missing entry, so that remove never yields a null list to
                // iterate.
                if(!pendingListeners.containsKey(screen)){
                    return;
                }
                List<DownloadListener2> listeners=pendingListeners.remove(screen);
                for (DownloadListener2 listener2:listeners){
                    if(listener2!=null){
                        listener2.onError(screen,msg);
                    }
                }
            }

            @Override
            public void onDownloaded(Screen screen) {
                // Marked before the listeners run, so they and any later requestScreen see the
                // screen as ready.
                screen.setDownloaded(true);
                if(!pendingListeners.containsKey(screen)){
                    return;
                }
                List<DownloadListener2> listeners=pendingListeners.remove(screen);
                for (DownloadListener2 listener2:listeners){
                    if(listener2!=null){
                        listener2.onDownloaded(screen);
                    }
                }
            }
        }, mainHandler,diskCache));
    }

    /**
     * Refuses new tasks but lets submitted ones finish. It also discards outcomes already queued
     * on the main thread; outcomes posted afterwards still run.
     */
    public void shutdown() {
        executor.shutdown();
        mainHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Maps the URL through the environment's cache key and asks the cache for that entry's file
     * path.
     */
    public String getCachePath(String url){
        return diskCache.getFilePath(environment.toCacheKey(url));
    }
}
