/*
 * Specializes WorkListTask with getWorkType fixed at 2.
 */
package app.content.task;

public final class WorkListType2Task extends WorkListTask {

    @Override
    public int getWorkType() {
        return 2;
    }
}
