package app.viewmodel;

import lists.ListsCarrier;

import java.util.List;

public final class ListArrayHolder implements ListsCarrier {
    public final List[] lists;

    public ListArrayHolder(List[] lists) {
        this.lists = lists;
    }
}
