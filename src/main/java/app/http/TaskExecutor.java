/*
 * Runs CancelableTasks that post handler notifications for a request.
 */
package app.http;

public interface TaskExecutor<T extends CancelableTask> {
    void submit(T task);
}
