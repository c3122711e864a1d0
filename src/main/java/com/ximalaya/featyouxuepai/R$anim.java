/*
 * Holds the resource id of one animation resource, named alpha.
 */
package com.ximalaya.featyouxuepai;

public final class R$anim {

    public static final int alpha = 2130771981;

    private R$anim() {
    }
}
