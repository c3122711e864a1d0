package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * Shows toasts with the application context.
 */
public class ToastCompat {

    private ToastCompat() {
    }

    public static void showToast(Context context, CharSequence message, int duration) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    public static void showToastCenter(Context context, CharSequence message, int duration) {
        if (context == null) {
            return;
        }
        Toast toast = Toast.makeText(context.getApplicationContext(), message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
