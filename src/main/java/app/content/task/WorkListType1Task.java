/*
 * Specializes WorkListTask with getWorkType fixed at 1.
 */
package app.content.task;

public final class WorkListType1Task extends WorkListTask {

    @Override
    public int getWorkType() {
        return 1;
    }
}
