/*
 * Receives foreground and background changes, each with the activity's intent.
 */
package app.lifecycle;

import android.content.Intent;

public interface AppStateListener {
    void onForeground(Intent lastIntent);

    void onBackground(Intent lastIntent);
}
