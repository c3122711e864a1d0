package app.playback2;

import app.util2.PreferenceStore;

public final class TimbreSettings {
    public static final TimbreSettings INSTANCE = new TimbreSettings();

    public final String getTimbreType() {
        String string = PreferenceStore.getInstance().getString("track_timbre_type", "");
        return string;
    }

    public final void setTimbreType(String str) {
        PreferenceStore.getInstance().putString("track_timbre_type", str);
    }
}
