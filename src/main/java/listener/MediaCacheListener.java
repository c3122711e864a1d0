package listener;

/**
 * In-process form of IMediaCacheListener. Does nothing until overridden.
 */
public abstract class MediaCacheListener {

    public void onPercent(int percent) {
    }
}
