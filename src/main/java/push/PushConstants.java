/*
 * Holds string keys for push: send and receive permission suffixes for a local broadcast receiver,
 * a service class name, its action-type key and the client id key. The fields are static but not
 * final, so any code can reassign them.
 */
package push;

public class PushConstants {

    public static String sendPermission = ".XmGetuiLocalBroadCastReceiver.permission_send";
    public static String receivePermission = ".XmGetuiLocalBroadCastReceiver.permission_receive";

    public static String getuiServiceName = "com.ximalaya.ting.android.xmpushservice.getui.XmGeTuiActionInMainService";
    public static String getuiActionType = "XmGeTuiActionInMainServiceActionType";
    public static String clientIdKey = "clientid";

}
