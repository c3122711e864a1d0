package com.ximalaya.ting.android.framework.util.fixtoast;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

/**
 * A Toast that reports a BadTokenException raised while it is shown to its BadTokenListener
 * instead of letting it crash the app.
 */
public final class ToastCompat extends Toast {

    private final Toast toast;
    private BadTokenListener badTokenListener;

    private ToastCompat(Context context, Toast base) {
        super(context);
        toast = base;
    }

    public static ToastCompat makeText(Context context, CharSequence text, int duration) {
        return new ToastCompat(context, Toast.makeText(context, text, duration));
    }

    public ToastCompat setBadTokenListener(BadTokenListener listener) {
        badTokenListener = listener;
        return this;
    }

    @Override
    public void show() {
        try {
            toast.show();
        } catch (WindowManager.BadTokenException e) {
            if (badTokenListener != null) {
                badTokenListener.onBadTokenCaught(toast);
            }
        }
    }

    @Override
    public void setView(View view) {
        toast.setView(view);
    }

    @Override
    public void setGravity(int gravity, int xOffset, int yOffset) {
        toast.setGravity(gravity, xOffset, yOffset);
    }
}
