package contexts;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Holds the application context for code that has no context of its own. getContext returns null
 * until init has been called.
 */
public final class AppContextProvider {

    private static final AppContextProvider INSTANCE = new AppContextProvider();

    @SuppressLint("StaticFieldLeak")
    private static Context context;

    public static AppContextProvider getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        AppContextProvider.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
