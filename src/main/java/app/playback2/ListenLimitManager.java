/*
 * Counts listens per day and per limit id in the preference store. The key joins today's yyyyMMdd
 * date with the static listenLimitId, so a new day or a different id reads a fresh counter
 * starting at 0.
 */
package app.playback2;

import app.util2.PreferenceStore;
import app.util4.DateUtil;

public final class ListenLimitManager {

    public static final ListenLimitManager INSTANCE = new ListenLimitManager();

    /**
     * Static and shared by every caller. It stays -1 until setListenLimitId is called.
     */
    public static Long listenLimitId = -1L;

    public final void incrementListenCount() {
        // A missing key reads as 0, so the first call of the day stores 1.
        int count = PreferenceStore.getInstance().getInt(getListenCountKey(), 0);
        PreferenceStore.getInstance().putInt(getListenCountKey(), ++count);
    }

    public final String getListenCountKey() {
        return "key_listen_limit_" + getTodayDate() + "_" + listenLimitId;
    }

    public final int getListenCount() {
        return PreferenceStore.getInstance().getInt(getListenCountKey(), 0);
    }

    public final String getTodayDate() {
        return DateUtil.INSTANCE.formatTime(System.currentTimeMillis(), "yyyyMMdd");
    }

    public final void setListenLimitId(long id) {
        listenLimitId = Long.valueOf(id);
    }

    /**
     * Zeroes only the counter for today's date and the current id.
     */
    public final void resetListenCount() {
        PreferenceStore.getInstance().putInt(getListenCountKey(), 0);
    }
}
