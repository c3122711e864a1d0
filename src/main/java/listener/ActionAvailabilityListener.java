package listener;

/**
 * In-process form of IActionAvailabilityListener. Every callback does nothing until overridden.
 */
public abstract class ActionAvailabilityListener {

    public void onBackwardAvailabilityChanged(boolean available) {
    }

    public void onForwardAvailabilityChanged(boolean available) {
    }
}
