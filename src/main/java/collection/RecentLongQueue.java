package collection;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Keeps the last capacity values added, oldest first; adding beyond capacity drops the oldest.
 */
public class RecentLongQueue<T> {

    private final int capacity;
    private final LinkedList<T> items = new LinkedList<>();

    public RecentLongQueue(int capacity) {
        this.capacity = capacity;
    }

    public synchronized void add(T item) {
        items.addLast(item);
        while (items.size() > capacity) {
            items.removeFirst();
        }
    }

    public synchronized List<T> toList() {
        return new ArrayList<>(items);
    }
}
