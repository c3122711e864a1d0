/*
 * Answers every PushMessageHandler callback with false and does nothing else, including
 * isNotificationAllowed. A subclass can override individual callbacks and keep the rest as no-ops.
 */
package push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public class DefaultPushMessageHandler implements PushMessageHandler {

    /**
     * False is the only answer any method here gives; what false means is up to the caller that
     * invokes the handler.
     */
    @Override
    public boolean handleNotificationArrived(Context context, MiPushMessage message) {
        return false;
    }

    @Override
    public boolean handleNotificationClicked(Context context, MiPushMessage message) {
        return false;
    }

    @Override
    public boolean handlePassThroughMessage(Context context, MiPushMessage message) {
        return false;
    }

    /**
     * A caller that checks this before showing notifications always gets false from this class.
     */
    @Override
    public boolean isNotificationAllowed(Context context) {
        return false;
    }

    @Override
    public boolean handleRegisterToken(Context context, String token) {
        return false;
    }

    @Override
    public boolean handleCommandResult(Context context, MiPushCommandMessage message) {
        return false;
    }

    @Override
    public boolean handleCommandReceived(Context context, MiPushCommandMessage message) {
        return false;
    }

    @Override
    public boolean onMessageClicked(Context context, String messageId) {
        return false;
    }
}
