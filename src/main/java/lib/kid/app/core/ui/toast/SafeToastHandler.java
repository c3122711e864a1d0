package lib.kid.app.core.ui.toast;

import android.os.Handler;
import android.os.Message;
import android.view.WindowManager;

import java.lang.reflect.Field;

/**
 * Stands in for the handler of a Toast's inner TN object on Android 7: it hands every message to
 * TN's own handler and drops the BadTokenException that a toast whose window token is gone throws
 * there.
 */
public class SafeToastHandler extends Handler {
    private final Handler impl;

    public SafeToastHandler(Object tn) {
        Handler handler = null;
        try {
            Field field = tn.getClass().getDeclaredField("mHandler");
            field.setAccessible(true);
            handler = (Handler) field.get(tn);
        } catch (Exception ignored) {
        }
        this.impl = handler;
    }

    @Override
    public void dispatchMessage(Message msg) {
        try {
            super.dispatchMessage(msg);
        } catch (WindowManager.BadTokenException ignored) {
        }
    }

    @Override
    public void handleMessage(Message msg) {
        if (impl != null) {
            impl.handleMessage(msg);
        }
    }
}
