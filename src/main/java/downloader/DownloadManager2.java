package downloader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ConcurrentHashMap;
import java.util.Map;

import contexts.AppContextProvider;
import download.DelayedRequest;
import download.DownloadItem;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs the app's downloads one queue at a time: items wait, run (as many at once as the options
 * allow), can be paused, resumed and deleted, and each change is kept through the task manager
 * and told to the registered callbacks on the main thread. A paused item resumes from the bytes
 * already in its file.
 */
public class DownloadManager2 {

    public static final int STATE_NONE = -1;
    public static final int STATE_WAITING = 0;
    public static final int STATE_STARTED = 1;
    public static final int STATE_FINISHED = 2;
    public static final int STATE_PAUSED = 3;
    public static final int STATE_ERROR = 4;

    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    private final List<DownloadItem> items = new CopyOnWriteArrayList<>();
    private final Map<DownloadItem, Future<?>> running = new ConcurrentHashMap<>();
    private final List<DelayedRequest> callbacks = new CopyOnWriteArrayList<>();
    private final List<DownloadCallback3> downloadCallbacks = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final OkHttpClient client = new OkHttpClient();
    private DownloadOptions options = new DownloadOptions();
    private DownloadActions taskManager;
    private ExecutorService executor;

    public synchronized void setOptions(DownloadOptions options) {
        this.options = options;
    }

    /**
     * Items the store still holds unfinished come back paused.
     */
    public void setTaskManager(DownloadActions taskManager) {
        this.taskManager = taskManager;
        taskManager.queryAll((stored, failed) -> {
            if (failed || stored == null) {
                return;
            }
            for (DownloadItem item : stored) {
                if (item.getDownloadState() == STATE_FINISHED || items.contains(item)) {
                    continue;
                }
                if (item.getDownloadState() == STATE_WAITING || item.getDownloadState() == STATE_STARTED) {
                    item.setDownloadState(STATE_PAUSED);
                }
                items.add(item);
            }
        });
    }

    public void registerCallback(DelayedRequest callback) {
        if (callback != null && !callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(DelayedRequest callback) {
        callbacks.remove(callback);
    }

    public void clearCallbacks() {
        callbacks.clear();
    }

    public void addDownloadCallback(DownloadCallback3 callback) {
        if (callback != null && !downloadCallbacks.contains(callback)) {
            downloadCallbacks.add(callback);
        }
    }

    public void clearDownloadCallbacks() {
        downloadCallbacks.clear();
    }

    public List<DownloadItem> getDownloadingItems() {
        return itemsIn(STATE_STARTED);
    }

    public List<DownloadItem> getWaitingItems() {
        return itemsIn(STATE_WAITING);
    }

    /**
     * Adds the item, or takes the one already queued; with start it waits for its turn, else it
     * stays paused.
     */
    public synchronized void enqueue(DownloadItem item, boolean start) {
        if (item == null) {
            return;
        }
        DownloadItem queued = find(item);
        if (queued == null) {
            items.add(item);
            queued = item;
            queued.setDownloadState(start ? STATE_WAITING : STATE_PAUSED);
            save(queued);
            final DownloadItem added = queued;
            post(c -> c.onAdd(added));
        } else if (start && queued.getDownloadState() != STATE_STARTED) {
            queued.setDownloadState(STATE_WAITING);
            save(queued);
        }
        if (start && queued.getDownloadState() == STATE_WAITING) {
            final DownloadItem waiting = queued;
            post(c -> c.onWait(waiting));
            schedule();
        }
    }

    public synchronized void resume(DownloadItem item) {
        DownloadItem queued = find(item);
        if (queued == null) {
            enqueue(item, true);
            return;
        }
        if (queued.getDownloadState() == STATE_STARTED || queued.getDownloadState() == STATE_FINISHED) {
            return;
        }
        queued.setDownloadState(STATE_WAITING);
        save(queued);
        post(c -> c.onWait(queued));
        schedule();
    }

    public synchronized void pause(DownloadItem item) {
        DownloadItem queued = find(item);
        if (queued == null || !stop(queued)) {
            return;
        }
        save(queued);
        post(c -> c.onPause(queued));
        schedule();
    }

    public synchronized void pauseAll() {
        List<DownloadItem> paused = new ArrayList<>();
        for (DownloadItem item : items) {
            if (stop(item)) {
                paused.add(item);
            }
        }
        if (paused.isEmpty()) {
            return;
        }
        if (taskManager != null) {
            taskManager.deleteAll(paused);
        }
        post(c -> c.onPause(paused));
    }

    /**
     * Stops the item, drops its record and its file.
     */
    public synchronized void delete(DownloadItem item) {
        DownloadItem queued = find(item);
        DownloadItem target = queued == null ? item : queued;
        if (target == null) {
            return;
        }
        remove(target);
        if (taskManager != null) {
            taskManager.stop(target);
        }
        post(c -> c.onDelete(target));
        schedule();
    }

    public synchronized void deleteAll(List<DownloadItem> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        List<DownloadItem> deleted = new ArrayList<>();
        for (DownloadItem item : list) {
            DownloadItem queued = find(item);
            DownloadItem target = queued == null ? item : queued;
            remove(target);
            deleted.add(target);
        }
        if (taskManager != null) {
            taskManager.pauseAll(deleted);
        }
        post(c -> c.onDelete(deleted));
        schedule();
    }

    private List<DownloadItem> itemsIn(int state) {
        List<DownloadItem> result = new ArrayList<>();
        for (DownloadItem item : items) {
            if (item.getDownloadState() == state) {
                result.add(item);
            }
        }
        return result;
    }

    private DownloadItem find(DownloadItem item) {
        int index = items.indexOf(item);
        return index < 0 ? null : items.get(index);
    }

    /**
     * Cancels a waiting or running item; true when it was one of those.
     */
    private boolean stop(DownloadItem item) {
        int state = item.getDownloadState();
        if (state != STATE_WAITING && state != STATE_STARTED) {
            return false;
        }
        Future<?> future = running.remove(item);
        if (future != null) {
            future.cancel(true);
        }
        item.setDownloadState(STATE_PAUSED);
        return true;
    }

    private void remove(DownloadItem item) {
        Future<?> future = running.remove(item);
        if (future != null) {
            future.cancel(true);
        }
        items.remove(item);
        String path = item.getSavedFileToSdcardPath();
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
        item.setDownloadState(STATE_NONE);
    }

    private void save(DownloadItem item) {
        if (taskManager != null) {
            taskManager.delete(item);
        }
    }

    /**
     * Starts waiting items, highest priority first, while fewer than the allowed number run.
     */
    private synchronized void schedule() {
        int limit = Math.max(1, options.concurrentCount);
        if (executor == null) {
            executor = Executors.newFixedThreadPool(limit);
        }
        while (running.size() < limit) {
            DownloadItem next = null;
            for (DownloadItem item : items) {
                if (item.getDownloadState() == STATE_WAITING
                        && (next == null || item.getDownloadPriority() > next.getDownloadPriority())) {
                    next = item;
                }
            }
            if (next == null) {
                return;
            }
            final DownloadItem item = next;
            item.setDownloadState(STATE_STARTED);
            save(item);
            post(c -> c.onStart(item));
            running.put(item, executor.submit(() -> run(item)));
        }
    }

    private void run(DownloadItem item) {
        try {
            File file = targetFile(item);
            long done = file.exists() ? file.length() : 0;
            Request.Builder request = new Request.Builder().url(item.getDownloadUrl());
            if (done > 0) {
                request.header("Range", "bytes=" + done + "-");
            }
            try (Response response = client.newCall(request.build()).execute()) {
                ResponseBody body = response.body();
                if (!response.isSuccessful() || body == null) {
                    throw new IOException("HTTP " + response.code());
                }
                if (response.code() != 206) {
                    done = 0;
                }
                if (body.contentLength() >= 0) {
                    item.setContentLength(done + body.contentLength());
                }
                try (InputStream in = body.byteStream(); RandomAccessFile out = new RandomAccessFile(file, "rw")) {
                    out.setLength(done);
                    out.seek(done);
                    byte[] buffer = new byte[16 * 1024];
                    long lastReport = 0;
                    int read;
                    while ((read = in.read(buffer)) != -1) {
                        if (Thread.currentThread().isInterrupted()) {
                            return;
                        }
                        out.write(buffer, 0, read);
                        done += read;
                        item.setDownloadedSize(done);
                        long now = System.currentTimeMillis();
                        if (now - lastReport > 500) {
                            lastReport = now;
                            post(c -> c.onDownloadProgress(item));
                        }
                    }
                }
            }
            finish(item, null);
        } catch (Exception e) {
            if (!Thread.currentThread().isInterrupted()) {
                finish(item, e);
            }
        }
    }

    private synchronized void finish(DownloadItem item, Exception error) {
        if (running.remove(item) == null) {
            return;
        }
        if (error == null) {
            item.setDownloadState(STATE_FINISHED);
            items.remove(item);
            save(item);
            post(c -> c.onComplete(item));
        } else {
            item.setDownloadState(STATE_ERROR);
            save(item);
            String message = error.getMessage();
            post(c -> c.onError(item, -1, message));
        }
        schedule();
    }

    private File targetFile(DownloadItem item) throws IOException {
        String path = item.getSavedFileToSdcardPath();
        if (TextUtils.isEmpty(path)) {
            Context context = AppContextProvider.getContext();
            if (context == null) {
                throw new IOException("no storage");
            }
            File dir = new File(context.getFilesDir(), "download");
            if (!dir.exists() && !dir.mkdirs()) {
                throw new IOException("cannot create " + dir);
            }
            String name = Integer.toHexString(item.getDownloadUrl().hashCode());
            path = new File(dir, item.getClass().getSimpleName() + "_" + name).getAbsolutePath();
            item.setSavedFileToSdcardPath(path);
        }
        return new File(path);
    }

    private interface Notice {
        void send(DelayedRequest callback);
    }

    private void post(Notice notice) {
        mainHandler.post(() -> {
            for (DelayedRequest callback : callbacks) {
                notice.send(callback);
            }
        });
    }
}
