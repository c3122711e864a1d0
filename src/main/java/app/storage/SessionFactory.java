/*
 * Builds an instance that ignores the context passed in and keeps no state.
 */
package app.storage;

import android.content.Context;

public class SessionFactory {

    public SessionFactory(Context context) {

    }

    public static SessionFactory create(Context context) {
        return new SessionFactory(context);
    }

}
