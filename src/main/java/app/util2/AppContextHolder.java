/*
 * Holds one process-wide Context in a static field. setContext on any instance writes it, and both
 * static getters return it, null until it is set.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContextHolder {

  @SuppressLint("StaticFieldLeak")
  public static Context context;

  public static final AppContextHolder instance = new AppContextHolder();

  public static final AppContextHolder INSTANCE = instance;

  public static Context getContext() {
    return context;
  }

  public static Context appContext() {
    return context;
  }

  public final void setContext(Context context) {
    AppContextHolder.context = context;
  }
}
