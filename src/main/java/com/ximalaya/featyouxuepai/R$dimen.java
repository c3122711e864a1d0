/*
 * Integer ids of dimension resources; the actual sizes are looked up from an id at runtime. Names
 * fall into three prefixes, dialog_, ta_ and user_avatar_, and within each group the ids rise in
 * the same order as the alphabetically sorted names. Resource ids can change when resources are
 * added or removed, so refer to them by name. The private constructor stops instances.
 */
package com.ximalaya.featyouxuepai;

public final class R$dimen {

    /**
     * The dialog_ ids span 2131165363 to 2131165376 and are not all adjacent, so a dialog_ id
     * cannot be derived by adding an offset to another.
     */
    public static final int dialog_btn_h = 2131165363;

    public static final int dialog_btn_layout_m_t = 2131165364;

    public static final int dialog_btn_p_b = 2131165365;

    public static final int dialog_btn_s = 2131165366;

    public static final int dialog_btn_w = 2131165367;

    public static final int dialog_del_btn_h = 2131165368;

    public static final int dialog_del_btn_w = 2131165369;

    public static final int dialog_h = 2131165371;

    public static final int dialog_tip_m_t = 2131165373;

    public static final int dialog_title_m_t = 2131165374;

    public static final int dialog_title_s = 2131165375;

    public static final int dialog_w = 2131165376;

    /**
     * The ta_ ids are consecutive, from 2131166455 for ta_bottom_division_w through 2131166491 for
     * ta_username_tv_s, one per name.
     */
    public static final int ta_bottom_division_w = 2131166455;

    public static final int ta_bottom_m_b = 2131166456;

    public static final int ta_bottom_tip_tv_m_b = 2131166457;

    public static final int ta_bottom_tip_tv_s = 2131166458;

    public static final int ta_cancel_btn_h = 2131166459;

    public static final int ta_cancel_btn_p_t = 2131166460;

    public static final int ta_cancel_btn_s = 2131166461;

    public static final int ta_cancel_btn_w = 2131166462;

    public static final int ta_err_tip_tv_h = 2131166463;

    public static final int ta_err_tip_tv_m_b = 2131166464;

    public static final int ta_err_tip_tv_p_l = 2131166465;

    public static final int ta_err_tip_tv_p_r = 2131166466;

    public static final int ta_err_tip_tv_s = 2131166467;

    public static final int ta_err_tip_tv_w = 2131166468;

    public static final int ta_exch_ac_tv_m_r = 2131166469;

    public static final int ta_exch_ac_tv_m_t = 2131166470;

    public static final int ta_exch_ac_tv_s = 2131166471;

    public static final int ta_icon_igv_c_r = 2131166472;

    public static final int ta_icon_igv_h = 2131166473;

    public static final int ta_icon_igv_m_t = 2131166474;

    public static final int ta_icon_igv_p = 2131166475;

    public static final int ta_icon_igv_s_w = 2131166476;

    public static final int ta_icon_igv_w = 2131166477;

    public static final int ta_login_btn_h = 2131166478;

    public static final int ta_login_btn_p_t = 2131166479;

    public static final int ta_login_btn_s = 2131166480;

    public static final int ta_login_btn_w = 2131166481;

    public static final int ta_title_h = 2131166482;

    public static final int ta_title_se_h = 2131166483;

    public static final int ta_title_tip_tv_m_t = 2131166484;

    public static final int ta_title_tip_tv_s = 2131166485;

    public static final int ta_username_tip_tv_m_l = 2131166486;

    public static final int ta_username_tip_tv_m_t = 2131166487;

    public static final int ta_username_tip_tv_s = 2131166488;

    public static final int ta_username_tv_m_l = 2131166489;

    public static final int ta_username_tv_m_t = 2131166490;

    public static final int ta_username_tv_s = 2131166491;

    /**
     * The two user_avatar_igv ids differ by exactly 1, as neighbouring ta_ ids do, but code must
     * use the names rather than arithmetic on ids.
     */
    public static final int user_avatar_igv_h = 2131166542;

    public static final int user_avatar_igv_w = 2131166543;

    private R$dimen() {
    }
}
