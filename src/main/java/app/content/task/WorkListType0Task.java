/*
 * Specializes WorkListTask with getWorkType fixed at 0.
 */
package app.content.task;

public final class WorkListType0Task extends WorkListTask {

    @Override
    public int getWorkType() {
        return 0;
    }
}
