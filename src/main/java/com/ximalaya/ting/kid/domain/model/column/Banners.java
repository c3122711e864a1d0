/*
 * Banner group for a home column: a UI mode code, a background, and an unmodifiable view of the
 * banner list.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

public class Banners implements ColumnItem, Serializable {

    /**
     * Codes meant for uiType; the constructor stores whatever int it gets.
     */
    public static final int TYPE_SINGLE = 1;
    public static final int TYPE_LOOP = 2;

    public final int uiType;
    public final HomeBg homeBg;
    public final List<Banner> banners;

    public Banners(int uiType, HomeBg homeBg, List<Banner> banners) {
        this.uiType = uiType;
        this.homeBg = homeBg;
        // A null list throws NullPointerException here; the wrapper is a view of the caller's
        // list.
        this.banners = Collections.unmodifiableList(banners);
    }
}
