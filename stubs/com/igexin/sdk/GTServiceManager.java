// Stand-in for the Getui push SDK (com.igexin), which no registry serves. There is no push service
// here: nothing registers, so no client id and no message ever arrives.
package com.igexin.sdk;

import android.app.Activity;

public class GTServiceManager {

    private static final GTServiceManager INSTANCE = new GTServiceManager();

    public static GTServiceManager getInstance() {
        return INSTANCE;
    }

    /**
     * The guard activity only wakes the push service; with none, it just closes.
     */
    public void onActivityCreate(Activity activity) {
        activity.finish();
    }
}
