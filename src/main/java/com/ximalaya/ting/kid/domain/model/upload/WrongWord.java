/*
 * Serializable wrapper for a list of wrong-item indexes, which setWrongList copies into a new
 * ArrayList.
 */
package com.ximalaya.ting.kid.domain.model.upload;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class WrongWord implements Serializable {

    // 错题的下标集合
    private List<Integer> indexList;

    /**
     * Returns null until setWrongList is called.
     */
    public List<Integer> getWrongList() {
        return indexList;
    }

    /**
     * Copying detaches the stored list from the caller's list; a null argument throws
     * NullPointerException.
     */
    public void setWrongList(List<Integer> indexList) {
        this.indexList = new ArrayList<>(indexList);
    }
}
