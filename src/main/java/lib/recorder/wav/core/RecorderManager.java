package lib.recorder.wav.core;

import android.content.Context;

import java.io.File;

/**
 * Holds the one WAV recorder of the process. A released recorder is replaced at once by a fresh
 * idle one that records into a new file in the cache folder.
 */
public class RecorderManager {
    private static RecorderManager instance;

    private final Context context;
    public WavRecorder recorder;

    private RecorderManager(Context context) {
        this.context = context;
        recorder = newRecorder();
    }

    public static synchronized RecorderManager getInstance(Context context) {
        if (instance == null) {
            instance = new RecorderManager(context.getApplicationContext());
        }
        return instance;
    }

    /** A recording was started and its recorder not yet released. */
    public boolean isActive() {
        return recorder.state != 0;
    }

    public synchronized void release() {
        recorder.release();
        recorder = newRecorder();
    }

    private WavRecorder newRecorder() {
        return new WavRecorder(new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".wav"));
    }
}
