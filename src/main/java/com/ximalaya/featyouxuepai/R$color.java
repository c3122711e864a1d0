/*
 * Integer ids of color resources rather than colors themselves; code passes an id to the resource
 * system to get the actual color. The private constructor keeps the class a holder of constants
 * only.
 */
package com.ximalaya.featyouxuepai;

public final class R$color {

    /**
     * Each name must match a color resource of the same name for lookups to resolve, so names such
     * as color_ta_cancle stay spelled as they are.
     */
    public static final int black = 2131099712;

    public static final int color_ta_cancle = 2131100065;

    public static final int color_ta_err_tip_bk = 2131100066;

    public static final int color_ta_exch_ac = 2131100067;

    public static final int color_ta_icon_bk = 2131100068;

    public static final int color_ta_login = 2131100069;

    public static final int color_ta_login_tip = 2131100070;

    public static final int color_ta_userinfo_tip = 2131100071;

    public static final int color_ta_username = 2131100072;

    public static final int purple_200 = 2131100994;

    public static final int purple_500 = 2131100995;

    public static final int purple_700 = 2131100996;

    public static final int teal_200 = 2131101140;

    public static final int teal_700 = 2131101141;

    public static final int transparent = 2131101150;

    public static final int white = 2131101187;

    private R$color() {
    }
}
