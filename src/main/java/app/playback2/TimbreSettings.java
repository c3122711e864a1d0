/*
 * Reads and writes the timbre type string in the preference store, returning an empty string when
 * nothing is stored.
 */
package app.playback2;

import app.util2.PreferenceStore;

public final class TimbreSettings {
    public static final TimbreSettings INSTANCE = new TimbreSettings();

    public final String getTimbreType() {
        return PreferenceStore.getInstance().getString("track_timbre_type", "");
    }

    public final void setTimbreType(String timbreType) {
        PreferenceStore.getInstance().putString("track_timbre_type", timbreType);
    }
}
