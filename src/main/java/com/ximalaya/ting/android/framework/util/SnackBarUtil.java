package com.ximalaya.ting.android.framework.util;

import android.app.Activity;
import android.view.ViewGroup;

import com.ximalaya.ting.android.framework.view.snackbar.Snackbar;
import com.ximalaya.ting.android.framework.view.snackbar.SnackbarManager;
import com.ximalaya.ting.android.framework.view.snackbar.enums.SnackbarType;
import com.ximalaya.ting.android.framework.view.snackbar.listeners.ActionClickListener;

/**
 * Shows a snack bar over an activity's content view.
 */
public class SnackBarUtil {

    public static void showText(Activity activity, String content, SnackbarType type, Snackbar.SnackbarPosition position,
                                Snackbar.SnackbarDuration duration, int textColor, int bgColor, int actionColor) {
        showText(activity, content, position, duration, textColor, bgColor, actionColor);
    }

    public static void showText(Activity activity, int content, Snackbar.SnackbarPosition position,
                                Snackbar.SnackbarDuration duration, int textColor, int bgColor, int actionColor) {
        showText(activity, activity.getString(content), position, duration, textColor, bgColor, actionColor);
    }

    public static void showText(Activity activity, String content, Snackbar.SnackbarPosition position,
                                Snackbar.SnackbarDuration duration, int textColor, int bgColor, int actionColor) {
        showText(activity, content, position, duration, textColor, bgColor, null, actionColor, null, -1);
    }

    public static void showText(Activity activity, String content, Snackbar.SnackbarPosition position,
                                Snackbar.SnackbarDuration duration, int textColor, int bgColor, String actionContent,
                                int actionColor, ActionClickListener listener, int iconId) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Snackbar snackbar = Snackbar.with(activity)
                .text(content)
                .color(bgColor)
                .textColor(textColor)
                .actionLabel(actionContent)
                .actionColor(actionColor)
                .actionListener(listener)
                .iconResId(iconId)
                .duration(duration)
                .position(position);
        ViewGroup parent = activity.findViewById(android.R.id.content);
        SnackbarManager.show(snackbar, parent, true);
    }

    public static void dismiss() {
        SnackbarManager.dismiss();
    }
}
