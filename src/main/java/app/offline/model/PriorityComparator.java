/*
 * Orders Runnables for priority scheduling: nulls first, then plain runnables, then
 * PriorityFutureTasks by their task's priority, highest first. Objects that are not Runnable make
 * the casts throw ClassCastException.
 */
package app.offline.model;

import java.util.Comparator;

public final class PriorityComparator implements Comparator {

    @Override
    public final int compare(Object object, Object object2) {
        int result;
        Runnable run = (Runnable) object;
        Runnable run2 = (Runnable) object2;
        // Two nulls are equal; a single null sorts before anything else.
        if (run == null && run2 == null) {
            return 0;
        }
        if (run == null) {
            return -1;
        }
        if (run2 == null) {
            return 1;
        }
        // A plain runnable sorts before a PriorityFutureTask, and two plain runnables compare
        // equal.
        if (!(run instanceof PriorityFutureTask) && (run2 instanceof PriorityFutureTask)) {
            return -1;
        }
        if ((run instanceof PriorityFutureTask) && !(run2 instanceof PriorityFutureTask)) {
            return 1;
        }
        if (!(run instanceof PriorityFutureTask) && !(run2 instanceof PriorityFutureTask)) {
            return 0;
        }
        // Priorities are read from the wrapped tasks on each comparison. Example: priorities 5 and
        // 2 give -1, so 5 sorts first; equal priorities give 0.
        int priority = ((PriorityFutureTask) run).task.getPriority();
        int otherPriority = ((PriorityFutureTask) run2).task.getPriority();
        // higher priority sorts first
        if (priority > otherPriority) {
            result = -1;
        } else if (priority >= otherPriority) {
            return 0;
        } else {
            result = 1;
        }
        return result;
    }
}
