/*
 * Groups purchasable PepOrderItem options under one book id. The fields are exposed through
 * getters only.
 */
package com.ximalaya.ting.kid.domain.model.pep;

import java.util.List;

public class PepOrderGroup {

    private long bookId;
    private List<PepOrderItem> comboItems;

    public long getBookId() {
        return bookId;
    }

    public List<PepOrderItem> getComboItems() {
        return comboItems;
    }
}
