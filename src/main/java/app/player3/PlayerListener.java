package app.player3;

/**
 * Events of a MediaPlayerApi. Positions are in milliseconds.
 */
public interface PlayerListener {

    default void onDataSourceSet() {
    }

    default void onPreparing() {
    }

    void onPrepared();

    void onStart();

    void onPause();

    void onStop();

    void onComplete();

    void onError(Throwable e);

    void onBufferingStart();

    void onBufferingStop();

    void onBufferedPositionChanged(int buffered);

    /**
     * injected is true when the position was set by a seek rather than reached by playing.
     */
    void onProgress(int position, boolean injected);

    void onVideoSizeChanged(int width, int height);

    default void onReset() {
    }

    default void onRelease() {
    }
}
