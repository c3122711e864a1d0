/*
 * Implements the audio player's listener callbacks with empty bodies. A caller can pass it where a
 * listener is required and ignore load, start, error, completion, pause, stop and progress events,
 * or subclass it and override only the callbacks it needs.
 */
package audio;

import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.SimpleAudioPlayer;
import com.ximalaya.ting.kid.xmplayeradapter.mediaplayer.StateTrackingMediaPlayer;

public class NoOpAudioListener implements SimpleAudioPlayer.SimpleAudioListener {

    @Override
    public void onAudioLoad(String path) {
    }

    @Override
    public void onAudioStart(String path) {
    }

    @Override
    public void onAudioError(String path) {
    }

    @Override
    public void onAudioComplete(String path) {
    }

    @Override
    public void onAudioPause(String path) {
    }

    @Override
    public void onAudioStop(String path) {
    }

    @Override
    public void onProgress(StateTrackingMediaPlayer.PlaybackState state, String path, int duration, int position) {
    }
}
