/*
 * Integer ids of drawable resources, resolved to actual drawables by the resource system at
 * runtime. The selector_ta_ entries come in _l and _p pairs with adjacent ids, 2131233579 through
 * 2131233582. The private constructor stops instances.
 */
package com.ximalaya.featyouxuepai;

public final class R$drawable {

    public static final int dialog_tourist_login_btn_bg = 2131232006;

    public static final int dialog_tourist_register_btn_bg = 2131232007;

    public static final int ic_launcher_background = 2131232355;

    public static final int selector_ta_cancel_btn_bk_l = 2131233579;

    public static final int selector_ta_cancel_btn_bk_p = 2131233580;

    public static final int selector_ta_login_btn_bk_l = 2131233581;

    public static final int selector_ta_login_btn_bk_p = 2131233582;

    public static final int shape_login_bottom_bk = 2131233642;

    public static final int shape_ta_err_tip_bk = 2131233655;

    public static final int shape_ta_icon_bk = 2131233656;

    private R$drawable() {
    }
}
