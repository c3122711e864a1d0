/*
 * Integer ids of mipmap image resources, referenced by name from code or layouts. The class holds
 * only constants, and its private constructor stops instances. Several names end in _9patch and
 * are used exactly as they stand.
 */
package com.ximalaya.featyouxuepai;

public final class R$mipmap {

    public static final int close_btn_bg = 2131755014;

    public static final int dialog_tourist_login_btn_normal_9patch = 2131755015;

    public static final int dialog_tourist_login_btn_pressed_9patch = 2131755016;

    public static final int dialog_tourist_register_btn_normal_9patch = 2131755017;

    public static final int dialog_tourist_register_btn_pressed_9patch = 2131755018;

    public static final int dlg_tourist_bg = 2131755019;

    public static final int ic_launcher = 2131755023;

    public static final int ic_launcher_round = 2131755024;

    /**
     * img_cancel_btn and img_confirm_btn each have four ids, one per combination of the nor/pres
     * and _l/_p suffixes, numbered consecutively from 2131755043 to 2131755050.
     */
    public static final int img_cancel_btn_nor_l = 2131755043;

    public static final int img_cancel_btn_nor_p = 2131755044;

    public static final int img_cancel_btn_pres_l = 2131755045;

    public static final int img_cancel_btn_pres_p = 2131755046;

    public static final int img_confirm_btn_nor_l = 2131755047;

    public static final int img_confirm_btn_nor_p = 2131755048;

    public static final int img_confirm_btn_pres_l = 2131755049;

    public static final int img_confirm_btn_pres_p = 2131755050;

    /**
     * img_ta_login_bk has only _l and _p variants, with adjacent ids 2131755052 and 2131755053.
     */
    public static final int img_ta_login_bk_l = 2131755052;

    public static final int img_ta_login_bk_p = 2131755053;

    public static final int loading_dialog_bg = 2131755054;

    public static final int loading_progressbar = 2131755055;

    private R$mipmap() {
    }
}
