package app.util2;

import android.content.Context;

import com.tencent.mmkv.MMKV;

/**
 * The app's one key-value store: a single MMKV instance, opened by init at startup. Every accessor
 * returns that same instance, so all callers share one key space.
 */
public final class PreferenceStore {

  public static MMKV instance;

  /**
   * Called once from the Application: sets MMKV up and opens the store with the given id.
   */
  public static void init(Context context, String name) {
    MMKV.initialize(context);
    instance = MMKV.mmkvWithID(name, MMKV.MULTI_PROCESS_MODE);
  }

  public static MMKV instance() {
    return instance;
  }

  public static MMKV getInstance() {
    return instance;
  }

  public static MMKV get() {
    return instance;
  }

  public static MMKV getDefault() {
    return instance;
  }

  public static MMKV getStore() {
    return instance;
  }

  public static MMKV getPreferenceStore() {
    return instance;
  }

  public static MMKV getPreferences() {
    return instance;
  }

  public static MMKV preferences() {
    return instance;
  }

  public static MMKV getPrefs() {
    return instance;
  }

  public static MMKV prefs() {
    return instance;
  }

  public static MMKV getSharedPreferences() {
    return instance;
  }

  public static MMKV sharedPreferences() {
    return instance;
  }

  public static MMKV getMmkv() {
    return instance;
  }

  public static MMKV getMMKV() {
    return instance;
  }

  public static MMKV mmkv() {
    return instance;
  }

  public static MMKV defaultMmkv() {
    return instance;
  }
}
