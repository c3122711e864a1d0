/*
 * Decides whether the player notification is drawn in its dark style, and caches the answer until
 * resetCache is called. On Android 10 and later the answer is the opposite of night mode. On
 * earlier versions a throwaway default notification is inflated, its title TextView is found by
 * its placeholder text, and that view's text colour is compared with black.
 */
package app.playback3;

import android.app.Notification;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.NotificationCompat;

public class NotificationStyleUtils {

    /**
     * Used as the sample title so that findTextView can recognise the title view after inflation.
     */
    public static String titleKey = "notification_title";
    public static String contentKey = "notification_content";
    /**
     * Null means not yet computed. It is read and written only inside the synchronized static
     * methods.
     */
    public static Boolean darkCache;

    public static Notification createDefaultNotification(Context context) {
        int layout = 0;
        try {
            // getIdentifier yields 0 for a missing drawable, and 0 is also kept if the lookup
            // throws.
            layout = context.getResources()
                    .getIdentifier("notification_default", "drawable", context.getPackageName());
        } catch (Exception e) {
        }
        return new NotificationCompat.Builder(context)
                .setSmallIcon(layout)
                .setContentTitle(titleKey)
                .setContentText(contentKey)
                .build();
    }

    public static TextView findTextView(ViewGroup viewGroup) {
        if (viewGroup == null) {
            return null;
        }

        int childCount = viewGroup.getChildCount();
        // Searches depth-first and returns the first TextView whose text equals titleKey; other
        // TextViews are skipped.
        for (int i = 0; i < childCount; i++) {
            View view = viewGroup.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().equals(titleKey)) {
                    return textView;
                }
            } else if (view instanceof ViewGroup) {
                TextView textView = findTextView((ViewGroup) view);
                if (textView != null) {
                    return textView;
                }
            }
        }

        return null;
    }

    public static int getNotificationTextColor(Context context) {
        Notification notification = createDefaultNotification(context);
        if (notification.contentView == null) {// 没有 contentView 时统一返回黑色
            return Color.BLACK;
        }
        LinearLayout group = new LinearLayout(context);
        group.setLayoutParams(
                new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                )
        );
        // The LinearLayout serves only as the parent during inflation; the inflated view is never
        // displayed.
        ViewGroup view = (ViewGroup) notification.contentView.apply(context, group);
        TextView textView = findTextView(view);
        if (textView == null) {
            return Color.BLACK;
        }
        return textView.getCurrentTextColor();
    }

    public static synchronized boolean isDarkNotification(Context context) {
        if (darkCache == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // Day mode counts as dark and night mode as light.
                darkCache = !isNightMode(context);
            } else {
                // For example, text colour 0x404040 lies about 111 from black and counts as dark,
                // while 0x808080 lies about 222 away and does not.
                darkCache = isColorSimilar(Color.BLACK, getNotificationTextColor(context));
            }
        }
        return darkCache;
    }

    // 颜色是否相似
    public static boolean isColorSimilar(int color1, int color2) {
        color1 |= 0xFF000000;
        color2 |= 0xFF000000;

        // Squared Euclidean distance over the red, green and blue channels. Its square root is
        // compared with 180.
        int distance = (Color.red(color1) - Color.red(color2)) * (Color.red(color1) - Color.red(color2)) +
                (Color.green(color1) - Color.green(color2)) * (Color.green(color1) - Color.green(color2)) +
                (Color.blue(color1) - Color.blue(color2)) * (Color.blue(color1) - Color.blue(color2));
        return Math.sqrt(distance) < 180.0;
    }

    public static synchronized void resetCache() {
        darkCache = null;
    }

    public static boolean isNightMode(Context context) {
        return (context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;
    }
}
