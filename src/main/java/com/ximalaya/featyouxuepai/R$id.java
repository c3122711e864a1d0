/*
 * View ids used to look up views inside inflated layouts. The class holds only constants, and its
 * private constructor stops instances.
 */
package com.ximalaya.featyouxuepai;

public final class R$id {

    public static final int btn_login = 2131362301;

    public static final int btn_register = 2131362324;

    public static final int close_btn = 2131362501;

    public static final int iv_loading = 2131363518;

    /**
     * The seven ta_ ids are consecutive, 2131364819 through 2131364825, one for each name in that
     * group.
     */
    public static final int ta_cancel_btn = 2131364819;

    public static final int ta_err_tip_tv = 2131364820;

    public static final int ta_exch_ac_tv = 2131364821;

    public static final int ta_icon_igv = 2131364822;

    public static final int ta_login_btn = 2131364823;

    public static final int ta_login_rl = 2131364824;

    public static final int ta_username_tv = 2131364825;

    public static final int tv_loading = 2131365421;

    public static final int tv_message = 2131365429;

    public static final int tv_title = 2131365563;

    public static final int user_avatar_igv = 2131365753;

    private R$id() {
    }
}
