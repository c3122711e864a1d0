// Stands in for the phone's speaker (a device, not to be had here): Robolectric's audio track counts
// every frame written as played at once, so a player's tone ended as soon as it was handed over; this
// one plays what is written at the track's sample rate on the app's clock, stops counting while paused
// and starts again from nothing when flushed, as a speaker does.
package shadows.device;

import android.media.AudioTrack;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAudioTrack;

@Implements(AudioTrack.class)
public class Speaker extends ShadowAudioTrack {
    @RealObject private AudioTrack track;
    private long playedMs;
    private long since = -1;

    @Implementation
    @Override
    protected void play() {
        super.play();
        if (since < 0) {
            since = SystemClock.uptimeMillis();
        }
    }

    @Implementation
    protected void pause() {
        count();
        since = -1;
        Shadow.directlyOn(track, AudioTrack.class, "pause");
    }

    @Implementation
    @Override
    protected void flush() {
        super.flush();
        playedMs = 0;
        since = since < 0 ? -1 : SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected int getPlaybackHeadPosition() {
        count();
        return (int) Math.min(super.getPlaybackHeadPosition(), playedMs * track.getSampleRate() / 1000);
    }

    private void count() {
        if (since >= 0) {
            long now = SystemClock.uptimeMillis();
            playedMs += now - since;
            since = now;
        }
    }
}
