// Stand-in for the Youzan shop SDK's auth event: the shop page asks the app to sign its user in.
// No shop page runs here, so nothing ever calls it; subclasses say what the app does when asked.
package com.youzan.androidsdk.event;

import android.content.Context;

public abstract class AbsAuthEvent {

    public abstract void call(Context context, boolean forceLogin);
}
