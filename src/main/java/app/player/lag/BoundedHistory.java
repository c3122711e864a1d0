/*
 * Pairs a growable item list with a capacity set at construction.
 */
package app.player.lag;

import java.util.ArrayList;

public class BoundedHistory<T> {
    public final ArrayList<T> items = new ArrayList<T>();
    public final int capacity;

    public BoundedHistory(int cap) {
        capacity = cap;
    }

}
