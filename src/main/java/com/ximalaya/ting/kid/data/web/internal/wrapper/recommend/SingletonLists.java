/*
 * Puts one object into a one-element array and returns the raw List that UnmodifiableLists builds
 * from it.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.recommend;

import util2.UnmodifiableLists;

import java.util.List;

public final class SingletonLists {
    public static List singletonList(Object section) {
        return UnmodifiableLists.toUnmodifiableList(new Object[]{section});
    }
}
