/*
 * Column item wrapping a list of FrequentlyPlaying entries in an unmodifiable view; a null list
 * makes the constructor throw NullPointerException.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class FrequentlyPlayings implements ColumnItem, Serializable {

    public final List<FrequentlyPlaying> frequentlyPlayings;

    public FrequentlyPlayings(List<FrequentlyPlaying> frequentlyPlayings) {
        this.frequentlyPlayings = Collections.unmodifiableList(frequentlyPlayings);
    }
}
