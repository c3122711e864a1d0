// Stand-in for the Cocos game engine's global holder of the current engine activity, which no
// registry serves.
package com.cocos.lib;

import android.app.Activity;

public class GlobalObject {

    private static Activity sActivity;

    public static Activity getActivity() {
        return sActivity;
    }

    public static void setActivity(Activity activity) {
        sActivity = activity;
    }
}
