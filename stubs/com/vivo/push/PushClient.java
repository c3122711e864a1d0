// Stand-in for the vivo push SDK (com.vivo.push), which no registry serves. There is no vivo push
// service here: the device reports no push support, no registration completes and no message or
// regId ever arrives.
package com.vivo.push;

import android.content.Context;

import com.vivo.push.util.VivoPushException;

public class PushClient {

    private static PushClient instance;

    private PushClient() {
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void initialize() throws VivoPushException {
    }

    /** No push service to ask: push cannot be turned on or off here. */
    public boolean isSupport() {
        return false;
    }

    /** Answers at once with state 101, push not supported. */
    public void turnOnPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    public void turnOffPush(IPushActionListener listener) {
        if (listener != null) {
            listener.onStateChanged(101);
        }
    }

    /** No registration ever completes, so there is no regId. */
    public String getRegId() {
        return null;
    }
}
