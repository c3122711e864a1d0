package com.ximalaya.ting.android.upload;

import android.content.Context;

import app.upload.listener.ProgressListener;
import app.upload.listener.UploadListener;
import app.upload.listener.WaitHandler;
import app.upload2.HttpUploader;
import app.request2.MainThreadRunner;
import app.util5.Logger2;
import common.ErrorHandlerRegistry;
import uploadcore.UploadSession;

import com.ximalaya.ting.android.upload.model.IToUploadObject;
import com.ximalaya.ting.android.upload.storage.persistent.FileRecorder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;

/**
 * Runs the uploads of the app one step at a time on a single worker thread, and tells the
 * registered listeners, on the main thread, how each upload object ends and how far it got.
 */
public final class UploadDispatcher {

    public static Context context;

    private static volatile UploadDispatcher instance;

    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Applied to every request before it is sent; null leaves requests as they are.
     */
    public HttpUploader.RequestModifier modifier;

    private final UploadSession session;

    private CancellationSignal cancellationSignal;

    private WaitHandler waitHandler;

    private final List<UploadListener> listeners = new CopyOnWriteArrayList<>();

    private final ProgressListener progressListener = (key, done, total) -> Logger2.i("cf_test", "progress " + key + ":" + done + "/" + total);

    private UploadDispatcher(Context context) {
        UploadDispatcher.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        session = new UploadSession(FileRecorder.getInstance(), new OkHttpClient(), 0);
    }

    public static UploadDispatcher getInstance(Context context) {
        if (instance == null) {
            synchronized (UploadDispatcher.class) {
                if (instance == null) {
                    instance = new UploadDispatcher(context);
                }
            }
        }
        return instance;
    }

    /**
     * Null until getInstance(Context) has run.
     */
    public static UploadDispatcher getInstance() {
        return instance;
    }

    public static UploadSession getSession() {
        return instance != null ? instance.session : null;
    }

    public static ProgressListener getListener() {
        return instance != null ? instance.progressListener : null;
    }

    public static void dispatch(Runnable step) {
        executor.execute(step);
    }

    public CancellationSignal getCancellationSignal() {
        return cancellationSignal;
    }

    public WaitHandler getWaitHandler() {
        return waitHandler;
    }

    public ProgressListener getProgressListener() {
        return progressListener;
    }

    public void addUploadListener(UploadListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeUploadListener(UploadListener listener) {
        listeners.remove(listener);
    }

    public void addListener(UploadListener listener) {
        addUploadListener(listener);
    }

    public void removeListener(UploadListener listener) {
        removeUploadListener(listener);
    }

    public void upload(IToUploadObject uploadObject) {
        // The app's reporter (its uploads' events and the uid they carry) is registered after the start-up task
        // that makes this dispatcher, so each upload takes it here.
        session.errorHandler = ErrorHandlerRegistry.getHandler();
        dispatch(new NewFormatUploadTask(uploadObject, this));
    }

    public void uploadNext(FileUploadTask task) {
        dispatch(task);
    }

    public void notifySuccess(final IToUploadObject uploadObject) {
        MainThreadRunner.runOnMainThread(() -> {
            for (UploadListener listener : listeners) {
                listener.onUploadSuccess(uploadObject);
            }
        });
    }

    public void notifyError(final IToUploadObject uploadObject, final int errorCode, final String reason) {
        MainThreadRunner.runOnMainThread(() -> {
            for (UploadListener listener : listeners) {
                listener.onUploadError(uploadObject, errorCode, reason);
            }
        });
    }

    public void notifyProgress(final IToUploadObject uploadObject, final int progress) {
        MainThreadRunner.runOnMainThread(() -> {
            for (UploadListener listener : listeners) {
                listener.onUploadProgress(uploadObject, progress);
            }
        });
    }
}
