package app.player3;

import android.view.Surface;

/**
 * A media player driven by url, positions in milliseconds. Events go to the added listeners.
 */
public interface MediaPlayerApi {

    void addListener(PlayerListener listener);

    int getBufferedPosition();

    int getDuration();

    float getSpeed();

    boolean isBuffering();

    void pause();

    void prepare();

    void release();

    void seekTo(int position);

    void setDataSource(String url);

    void setSpeed(float speed);

    void setVideoSurface(Surface surface);

    void setVolume(float volume);

    void start();

    void stop();
}
