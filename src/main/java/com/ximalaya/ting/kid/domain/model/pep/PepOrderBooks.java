/*
 * Wraps a list of PepOrderGroup, each of which ties a book id to its combo items.
 */
package com.ximalaya.ting.kid.domain.model.pep;

import java.util.List;

public class PepOrderBooks {
    private List<PepOrderGroup> books;

    public List<PepOrderGroup> getBooks() {
        return books;
    }
}
