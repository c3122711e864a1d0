/*
 * Keeps app settings in a private SharedPreferences file named ting_configs, reached through a
 * lazily created singleton. init must run once with a Context before any getter or setter, because
 * preferences and editor stay null until then; later init calls are ignored. Each putInt and
 * putBoolean commits synchronously and then calls every registered listener. Download quality and
 * privacy state are stored as enum ordinals, and privacy validity is judged against stored
 * protocol versions.
 */
package com.ximalaya.ting.kid.service;

import android.content.Context;
import android.content.SharedPreferences;

import com.ximalaya.ting.kid.data.web.IConfigService;

import net.dorraro.NetworkUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

public class ConfigService implements IConfigService {

    /**
     * These values are stored by ordinal, so reordering the constants changes how saved values
     * decode. Ordinal 0, AUTO, is what an unset key yields.
     */
    public enum DownloadQuality {
        AUTO, STANDARD, HIGH
    }

    public interface OnConfigChangedListener {
        void onConfigChanged();
    }

    public Context context;
    public SharedPreferences preferences;
    public SharedPreferences.Editor editor;
    /**
     * This is a HashSet, so adding the same listener twice registers it once.
     */
    public Set<OnConfigChangedListener> listeners = new HashSet<>();

    public static ConfigService getInstance() {
        return SingletonHolder.instance;
    }

    public ConfigService() {
    }

    public static class SingletonHolder {
        public static final ConfigService instance = new ConfigService();
    }

    public void init(Context context) {
        if (this.context != null) { return; }
        this.context = context.getApplicationContext();
        preferences = context.getSharedPreferences("ting_configs", Context.MODE_PRIVATE);
        editor = preferences.edit();
    }

    public boolean isMobileDataAllowed() {
        return getBooleanOrDefault(Key.KEY_ALLOW_MOBILE_DATA, false);
    }

    public void setMobileDataAllowed(boolean mobileDataAllowed) {
        putBoolean(Key.KEY_ALLOW_MOBILE_DATA, mobileDataAllowed);
    }

    public boolean isDownloadDataAllowed() {
        return getBooleanOrDefault(Key.KEY_ALLOW_DOWNLOAD_DATA, false);
    }

    public void setDownloadDataAllowed(boolean downloadDataAllowed) {
        putBoolean(Key.KEY_ALLOW_DOWNLOAD_DATA, downloadDataAllowed);
    }

    /**
     * Callbacks run while this object's lock is held, and the put methods hold the same lock. A
     * callback on the same thread can re-enter this service, but other threads wait until the
     * callbacks finish.
     */
    public final synchronized void notifyListeners() {
        for (OnConfigChangedListener listener : listeners) {
            listener.onConfigChanged();
        }
    }

    public synchronized void putInt(String key, int def) {
        editor.putInt(key, def).commit();
        notifyListeners();
    }

    public synchronized void putBoolean(String key, boolean def) {
        editor.putBoolean(key, def).commit();
        notifyListeners();
    }

    public synchronized void addListener(OnConfigChangedListener listener) {
        if (listener == null) { return; }
        listeners.add(listener);
    }

    public synchronized boolean getBoolean(String key) {
        return getBooleanOrDefault(key, false);
    }

    public synchronized boolean getBooleanOrDefault(String key, boolean def) {
        return preferences.getBoolean(key, def);
    }

    public synchronized int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public synchronized int getIntOrDefault(String key, int def) {
        return preferences.getInt(key, def);
    }

    /**
     * 获取下载质量对应的码率
     * @return 1为高够清晰度，非1全为标准清晰度
     */
    @Override
    public int getQuality() {
        // HIGH gives 1 and STANDARD gives 0. AUTO gives 1 only when NetworkUtils.getNetworkType
        // returns 1; otherwise it falls through to default and gives 0.
        switch (getDownloadQuality()) {
            case HIGH:
                return 1;
            case AUTO:
                if (1 == NetworkUtils.getNetworkType(context)) {
                    return 1;
                }
            default:
                return 0;
        }
    }

    public DownloadQuality getDownloadQuality() {
        // An unset key reads 0, which maps to AUTO. A stored value outside the ordinals throws
        // ArrayIndexOutOfBoundsException.
        return DownloadQuality.values()[getInt(Key.KEY_DOWNLOAD_QUALITY)];
    }

    public void setDownloadQuality(DownloadQuality quality) {
        putInt(Key.KEY_DOWNLOAD_QUALITY, quality.ordinal());
    }

    /**
     * 断点续播
     */
    public void setContinueBreakingListening(boolean state) {
        putBoolean(Key.KEY_CONTINUE_BREAKING_LISTENING, state);
    }

    public boolean isContinueBreakingListening() {
        // Defaults to true when never set, unlike the data-usage flags, which default to false.
        return getBooleanOrDefault(Key.KEY_CONTINUE_BREAKING_LISTENING, true);
    }

    /**
     * Only GRANTED is saved; any other state leaves storage untouched. Each putInt commits and
     * notifies listeners, so one call triggers four notifications, the last one after the state
     * itself is written.
     */
    public void savePrivacyGrantState(PrivacyService.PrivacyGrantStateListener.PrivacyGrantState state) {
        if (state == PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.GRANTED) {
            putInt(Key.KEY_USER_PROTOCOL_VERSION, 4);
            putInt(Key.KEY_PRIVACY_PROTOCOL_VERSION, 10);
            putInt(Key.KEY_CHILDREN_PRIVACY_VERSION, 1);
            putInt(Key.KEY_PRIVACY_GRANT_STATE, state.ordinal());
        }
    }

    public PrivacyService.PrivacyGrantStateListener.PrivacyGrantState getPrivacyGrantState() {
        // A version of 0 means the key was never written, which gives UNSET. A stored version
        // below the values written by savePrivacyGrantState gives EXPIRED; for example, a user
        // protocol version of 3 is below 4.
        if (getInt(Key.KEY_USER_PROTOCOL_VERSION) == 0 || getInt(Key.KEY_PRIVACY_PROTOCOL_VERSION) == 0 || getInt(Key.KEY_CHILDREN_PRIVACY_VERSION) == 0) {
            return PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.UNSET;
        }
        if (getInt(Key.KEY_USER_PROTOCOL_VERSION) < 4 ||
                getInt(Key.KEY_PRIVACY_PROTOCOL_VERSION) < 10 ||
                getInt(Key.KEY_CHILDREN_PRIVACY_VERSION) < 1) {
            return PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.EXPIRED;
        }
        // Reached only when all three versions meet the thresholds; the stored ordinal then
        // decides the state.
        return PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.values()[getIntOrDefault(Key.KEY_PRIVACY_GRANT_STATE, PrivacyService.PrivacyGrantStateListener.PrivacyGrantState.UNSET.ordinal())];
    }

    public boolean shouldShowShareGuide() {
        // Calendar day-of-year starts at 1, so the default 0 never matches and a key that was
        // never set shows the guide. After markShareGuideShown on day 45, this returns false for
        // the rest of day 45.
        return getIntOrDefault(Key.KEY_SHARE_GUIDE, 0) != Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
    }

    public void markShareGuideShown() {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        // Writes through the editor directly instead of putInt, so listeners are not notified
        // about this key.
        editor.putInt(Key.KEY_SHARE_GUIDE, day).commit();
    }

    /**
     * Preference key names. Changing one makes values saved under the old name unreachable.
     */
    private static final class Key {

        static final String KEY_DOWNLOAD_QUALITY = "KEY_DOWNLOAD_QUALITY";

        static final String KEY_CONTINUE_BREAKING_LISTENING = "KEY_CONTINUE_BREAKING_LISTENING";

        static final String KEY_USER_PROTOCOL_VERSION = "KEY_USER_PROTOCOL_VERSION";
        static final String KEY_PRIVACY_PROTOCOL_VERSION = "KEY_PRIVACY_PROTOCOL_VERSION";
        static final String KEY_CHILDREN_PRIVACY_VERSION = "KEY_CHILDREN_PRIVACY_VERSION";
        static final String KEY_PRIVACY_GRANT_STATE = "KEY_PRIVACY_GRANT_STATE";

        static final String KEY_ALLOW_MOBILE_DATA = "KEY_ALLOW_MOBILE_DATA";
        static final String KEY_ALLOW_DOWNLOAD_DATA = "KEY_ALLOW_DOWNLOAD_DATA";

        static final String KEY_SHARE_GUIDE = "KEY_SHARE_GUIDE";
    }
}
