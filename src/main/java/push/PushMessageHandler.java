/*
 * Declares the callbacks for push events: notification arrival and click, pass-through messages,
 * token registration, command results and received commands, plus a check on whether notifications
 * may be shown. Every method returns a boolean, and DefaultPushMessageHandler answers false to all
 * of them.
 */
package push;

import android.content.Context;

import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

public interface PushMessageHandler {

    /**
     * 接收通知消息处理
     */
    boolean handleNotificationArrived(Context context, MiPushMessage message);

    /**
     * 通知点击事件处理
     */
    boolean handleNotificationClicked(Context context, MiPushMessage message);

    /**
     * 透传消息处理
     */
    boolean handlePassThroughMessage(Context context, MiPushMessage message);

    /**
     * 是否可展示通知消息
     */
    boolean isNotificationAllowed(Context context);

    /**
     * The token arrives as a plain string rather than as a message object.
     */
    boolean handleRegisterToken(Context context, String token);

    /**
     * Both command results and received commands come as MiPushCommandMessage.
     */
    boolean handleCommandResult(Context context, MiPushCommandMessage message);

    boolean handleCommandReceived(Context context, MiPushCommandMessage message);

    /**
     * 个推通知点击事件处理，messageId 为通知携带的消息
     */
    boolean onMessageClicked(Context context, String messageId);
}
