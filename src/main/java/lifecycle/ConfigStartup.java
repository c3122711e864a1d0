package lifecycle;

/**
 * Callback on a fragment's lifecycle. BaseFragment keeps a slot for one.
 */
public interface ConfigStartup {
}
