// Stands in for the live SDK's bounded queue (its SDK is not served by any registry): a list that
// drops its oldest items once it holds more than its limit.
package com.baijiayun.livebase.utils;

import java.util.LinkedList;

public class LimitedQueue<E> extends LinkedList<E> {
    private final int limit;

    public LimitedQueue(int limit) {
        this.limit = limit;
    }

    @Override
    public boolean add(E e) {
        super.add(e);
        while (size() > limit) {
            removeFirst();
        }
        return true;
    }
}
