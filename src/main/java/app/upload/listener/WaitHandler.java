package app.upload.listener;

/**
 * Lets an upload wait for the network to come back before it retries.
 */
public interface WaitHandler {

    /**
     * Blocks the uploading thread until the network is available or the wait gives up.
     */
    void waitForNetwork();

    default void await() {
        waitForNetwork();
    }
}
