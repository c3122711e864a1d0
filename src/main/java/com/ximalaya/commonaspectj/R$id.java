/*
 * Holds one view-id constant, assigned in a static block so it is not a compile-time constant.
 */
package com.ximalaya.commonaspectj;

public final class R$id {
    public static final int common_key_mark_inflate_layout_name;

    static {
        common_key_mark_inflate_layout_name = 2131362546;
    }

    private R$id() {
    }
}
