package ablog;

import android.util.Log;

/**
 * Debug log of the A/B test client.
 */
public class AbLog {

    public static void log(String message) {
        Log.d("ABTest", message);
    }
}
