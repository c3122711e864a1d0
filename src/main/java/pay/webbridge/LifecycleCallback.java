package pay.webbridge;

/**
 * Told when the page that hosts a payment goes away, so the payment drops what it holds.
 */
public interface LifecycleCallback {
    void onDestroy();
}
