package app.update;

/**
 * Where the update download runs, and whether its host screen is still around for a retry.
 */
public interface UiHost {

    void runOnExecutor(Runnable task);

    boolean isFinishing();

    /**
     * A host counts as active while it is not finishing.
     */
    default boolean isActive() {
        return !isFinishing();
    }
}
