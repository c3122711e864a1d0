/*
 * Matches device names against known kids-device names and exposes the registry's device id.
 * getWebToken and getDeviceId return the same value.
 */
package app.device2;

import android.text.TextUtils;

import com.ximalaya.ting.kid.data.web.SmartDeviceListenerRegistry;

public class TextCheckUtil {
    public static boolean isKidsDeviceName(String name) {
        if (TextUtils.isEmpty(name)) {
            return false;
        }
        // A name counts when it contains any one of the four literal substrings; the match is
        // case-sensitive and may fall anywhere in the name.
        if (name.contains("XMKD") || name.contains("\u597d\u4e60\u60ef\u65e9\u6559\u673a") || name.contains("XMBB") || name.contains("\u6ce2\u6ce2\u7403\u667a\u80fd\u70b9\u8bfb\u97f3\u7bb1")) {
            return true;
        }
        return false;
    }

    public static String getWebToken() {
        return SmartDeviceListenerRegistry.INSTANCE.getDeviceId2();
    }

    /**
     * The device id sent with the smart-device requests: the same registry device id.
     */
    public static String getDeviceId() {
        return SmartDeviceListenerRegistry.INSTANCE.getDeviceId2();
    }
}
