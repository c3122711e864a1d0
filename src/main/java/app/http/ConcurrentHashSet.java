/*
 * Provides a thread-safe set by storing each element as a key of a ConcurrentHashMap, with one
 * shared sentinel object as every value. All set operations delegate to that map, and AbstractSet
 * builds its remaining methods on iterator() and size().
 */
package app.http;

import java.util.AbstractMap;
import java.util.AbstractSet;
import java.util.Collection;
import java.util.Iterator;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class ConcurrentHashSet<E> extends AbstractSet<E>
        implements Set<E> {

    public ConcurrentHashMap<E, Object> map;
    public static final Object PRESENT = new Object();

    public ConcurrentHashSet() {
        map = new ConcurrentHashMap<E, Object>();
    }

    public ConcurrentHashSet(Collection<? extends E> c) {
        // Sizes the map so the copied elements fit under the 0.75 load factor, never below 16; for
        // 100 elements that is (int)(100/0.75)+1 = 134.
        map = new ConcurrentHashMap<E, Object>(Math.max((int) (c.size() / .75f) + 1, 16));
        addAll(c);
    }

    public ConcurrentHashSet<E> clone() {
        return new ConcurrentHashSet<E>(this);
    }

    @Override
    public Iterator<E> iterator() {
        // go through AbstractMap so keySet() resolves to the plain Set-returning method
        return ((AbstractMap<E, Object>) map).keySet().iterator();
    }


    @Override
    public boolean add(E t) {
        // put returns the previous value, so null means the element was new; ConcurrentHashMap
        // rejects a null element with a NullPointerException.
        return map.put(t, PRESENT)==null;
    }


    @Override
    public int size() {
        return map.size();
    }

    @Override
    public void clear() {
        this.map.clear();
    }

    @Override
    public boolean contains(Object o) {
        return this.map.containsKey(o);
    }

    @Override
    public boolean isEmpty() {
        return this.map.isEmpty();
    }

    @Override
    public boolean remove(Object o) {
        return this.map.remove(o) != null;
    }
}
