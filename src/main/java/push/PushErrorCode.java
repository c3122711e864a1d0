/*
 * Lists push setup outcomes, each with a numeric code, and lets a constant report itself to the
 * push manager with an event and details.
 */
package push;

import com.ximalaya.ting.android.xmpushservice.XmPushManager;

public enum PushErrorCode {

    INIT_FAIL(1002),
    REGISTER_PUSH_SDK_FAIL(1004),
    BIND_XIAOMI_APP_FAIL(1006),
    BIND_GETUI_APP_FAIL(1007),
    BIND_APP_SUCC(1008),
    BIND_XIAOMI_LOG(1009),
    BIND_GETUI_LOG(1010),
    /**
     * UNKNOWN uses -1, outside the 1002 to 1010 range of the other codes.
     */
    UNKNOWN(-1),
    ;

    public final int code;

    PushErrorCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return this.code;
    }

    public void logEvent(String event, String details) {
        // The message is event and details joined with " : ", so ("bind", "timeout") becomes "bind
        // : timeout".
        XmPushManager.getInstance().notifyError(this, event + " : " + details);
    }
}
