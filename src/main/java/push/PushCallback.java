package push;

/**
 * Told about clicked push messages; XmPushManager has none set.
 */
public interface PushCallback {
}
