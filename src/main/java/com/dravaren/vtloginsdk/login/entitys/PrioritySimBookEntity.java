/*
 * Pairs a priority number with a list of integer book ids. Both are plain mutable properties, and
 * the list stays null if it is never set.
 */
package com.dravaren.vtloginsdk.login.entitys;

import java.util.List;

public class PrioritySimBookEntity {

    private int priority;
    private List<Integer> simBooks;

    public int getPriority() {
        return priority;
    }

    public List<Integer> getSimBooks() {
        return simBooks;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setSimBooks(List<Integer> simBooks) {
        this.simBooks = simBooks;
    }
}
