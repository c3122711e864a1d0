package listener;

/**
 * In-process form of IProgressListener.
 */
public interface ProgressListener {

    void onProgress(int position, int duration);
}
