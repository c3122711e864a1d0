/*
 * LinkedList whose add drops the head element when the list is full, so with capacity 3, adding a
 * fourth item drops the first.
 */
package app.trace;

import java.util.LinkedList;

public class BoundedList<T> extends LinkedList<T> {
    private static final long serialVersionUID = 3292612616231532364L;
    public int capacity;

    public BoundedList(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public boolean add(T object) {
        if (size() + 1 > capacity) {
            super.removeFirst();
        }
        return super.add(object);

    }
}
