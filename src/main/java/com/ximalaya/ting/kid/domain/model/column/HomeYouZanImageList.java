/*
 * Image list with a type code from the TYPE_YZ_IMAGE constants. items starts as an immutable empty
 * list, so a fresh instance has a non-null list.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.util.Collections;
import java.util.List;

public class HomeYouZanImageList {

    public static final int TYPE_YZ_IMAGE_1 = 1;
    public static final int TYPE_YZ_IMAGE_2 = 2;
    public static final int TYPE_YZ_IMAGE_3 = 3;

    public List<HomeYouZanImage> items = Collections.emptyList();
    public int type;
}
