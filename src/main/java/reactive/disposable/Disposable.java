/*
 * Contract for releasing a resource and checking whether it has been released.
 */
package reactive.disposable;

public interface Disposable {
    void dispose();
    boolean isDisposed();
}
