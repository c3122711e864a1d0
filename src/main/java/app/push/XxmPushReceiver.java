package app.push;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationManagerCompat;

import com.xiaomi.mipush.sdk.MiPushMessage;
import com.ximalaya.ting.android.xmpushservice.XmPushManager;
import com.ximalaya.ting.kid.MainActivity;
import com.ximalaya.ting.kid.domain.model.push.XxmPushModel;

import push.DefaultPushMessageHandler;

/**
 * The app's push message handler: notifications are shown while the user allows them for the app,
 * and a tapped message opens the page its link names, through MainActivity's link routing; the
 * other messages are left to the push service's default handling.
 */
public class XxmPushReceiver extends DefaultPushMessageHandler {

    @Override
    public boolean isNotificationAllowed(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    @Override
    public boolean handleNotificationClicked(Context context, MiPushMessage message) {
        return message != null && onMessageClicked(context, message.getContent());
    }

    /**
     * messageId is the message's content: the JSON of an XxmPushModel. A message without a link
     * (or not JSON) opens nothing.
     */
    @Override
    public boolean onMessageClicked(Context context, String messageId) {
        XxmPushModel model;
        try {
            model = XmPushManager.getGson().fromJson(messageId, XxmPushModel.class);
        } catch (RuntimeException e) {
            return false;
        }
        if (model == null || TextUtils.isEmpty(model.getUrl())) {
            return false;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(model.getUrl()), context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
        return true;
    }
}
