/*
 * Lists six playback speeds from 0.5x to 2.0x and maps each speed to the drawable resource for its
 * icon.
 */
package playback;

import androidx.annotation.DrawableRes;

import java.util.List;

import kotlin.collections.CollectionsKt;

public final class PlaybackSpeedOptions {

    public static final PlaybackSpeedOptions INSTANCE = new PlaybackSpeedOptions();

    public final List<Float> getSpeedOptions() {
        // A new list is built on every call.
        return CollectionsKt.listOf(new Float[]{0.5f, 0.75f, 1.0f, 1.25f, 1.5f, 2.0f});
    }

    @DrawableRes
    public final int getSpeedIconRes(float speed) {
        // Matching uses exact float equality: 0.25f * 3 equals 0.75f exactly, but a value such as
        // 1.1f matches none of the cases.
        if (speed == 0.5f) {
            return 2131232726;
        } else if (speed == 0.75f) {
            return 2131232727;
        } else if (speed == 1.0f) {
            return 2131232728;
        } else if (speed == 1.25f) {
            return 2131232729;
        } else if (speed == 1.5f) {
            return 2131232730;
        } else { // 2.0f and any other speed
            return 2131232731;
        }
    }

}
