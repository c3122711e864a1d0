package toast;

import android.content.Context;

import com.ximalaya.ting.kid.fragmentui.internal.BaseToast;

/**
 * A short toast that may be made and shown from any thread: BaseToast shows it on the main thread,
 * one at a time.
 */
public class ToastInMainThread {
    private static BaseToast baseToast;

    private final String text;

    private ToastInMainThread(String text) {
        this.text = text;
    }

    public static ToastInMainThread makeText(Context context, String text) {
        synchronized (ToastInMainThread.class) {
            if (baseToast == null) {
                baseToast = new BaseToast(context);
            }
        }
        return new ToastInMainThread(text);
    }

    public void show() {
        baseToast.showToast(text, 0, 0);
    }
}
