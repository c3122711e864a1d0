package com.dortevio.ta_yxp_ac_sdk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class anim {
    private anim() {}

    public static final int alpha = 0x7f01000d;
  }

  public static final class color {
    private color() {}

    public static final int black = 0x7f060040;

    public static final int color_ta_cancle = 0x7f0601a1;

    public static final int color_ta_err_tip_bk = 0x7f0601a2;

    public static final int color_ta_exch_ac = 0x7f0601a3;

    public static final int color_ta_icon_bk = 0x7f0601a4;

    public static final int color_ta_login = 0x7f0601a5;

    public static final int color_ta_login_tip = 0x7f0601a6;

    public static final int color_ta_userinfo_tip = 0x7f0601a7;

    public static final int color_ta_username = 0x7f0601a8;

    public static final int purple_200 = 0x7f060542;

    public static final int purple_500 = 0x7f060543;

    public static final int purple_700 = 0x7f060544;

    public static final int teal_200 = 0x7f0605d4;

    public static final int teal_700 = 0x7f0605d5;

    public static final int transparent = 0x7f0605de;

    public static final int white = 0x7f060603;
  }

  public static final class dimen {
    private dimen() {}

    public static final int dialog_btn_h = 0x7f0700b3;

    public static final int dialog_btn_layout_m_t = 0x7f0700b4;

    public static final int dialog_btn_p_b = 0x7f0700b5;

    public static final int dialog_btn_s = 0x7f0700b6;

    public static final int dialog_btn_w = 0x7f0700b7;

    public static final int dialog_del_btn_h = 0x7f0700b8;

    public static final int dialog_del_btn_w = 0x7f0700b9;

    public static final int dialog_h = 0x7f0700bb;

    public static final int dialog_tip_m_t = 0x7f0700bd;

    public static final int dialog_title_m_t = 0x7f0700be;

    public static final int dialog_title_s = 0x7f0700bf;

    public static final int dialog_w = 0x7f0700c0;

    public static final int ta_bottom_division_w = 0x7f0704f7;

    public static final int ta_bottom_m_b = 0x7f0704f8;

    public static final int ta_bottom_tip_tv_m_b = 0x7f0704f9;

    public static final int ta_bottom_tip_tv_s = 0x7f0704fa;

    public static final int ta_cancel_btn_h = 0x7f0704fb;

    public static final int ta_cancel_btn_p_t = 0x7f0704fc;

    public static final int ta_cancel_btn_s = 0x7f0704fd;

    public static final int ta_cancel_btn_w = 0x7f0704fe;

    public static final int ta_err_tip_tv_h = 0x7f0704ff;

    public static final int ta_err_tip_tv_m_b = 0x7f070500;

    public static final int ta_err_tip_tv_p_l = 0x7f070501;

    public static final int ta_err_tip_tv_p_r = 0x7f070502;

    public static final int ta_err_tip_tv_s = 0x7f070503;

    public static final int ta_err_tip_tv_w = 0x7f070504;

    public static final int ta_exch_ac_tv_m_r = 0x7f070505;

    public static final int ta_exch_ac_tv_m_t = 0x7f070506;

    public static final int ta_exch_ac_tv_s = 0x7f070507;

    public static final int ta_icon_igv_c_r = 0x7f070508;

    public static final int ta_icon_igv_h = 0x7f070509;

    public static final int ta_icon_igv_m_t = 0x7f07050a;

    public static final int ta_icon_igv_p = 0x7f07050b;

    public static final int ta_icon_igv_s_w = 0x7f07050c;

    public static final int ta_icon_igv_w = 0x7f07050d;

    public static final int ta_login_btn_h = 0x7f07050e;

    public static final int ta_login_btn_p_t = 0x7f07050f;

    public static final int ta_login_btn_s = 0x7f070510;

    public static final int ta_login_btn_w = 0x7f070511;

    public static final int ta_title_h = 0x7f070512;

    public static final int ta_title_se_h = 0x7f070513;

    public static final int ta_title_tip_tv_m_t = 0x7f070514;

    public static final int ta_title_tip_tv_s = 0x7f070515;

    public static final int ta_username_tip_tv_m_l = 0x7f070516;

    public static final int ta_username_tip_tv_m_t = 0x7f070517;

    public static final int ta_username_tip_tv_s = 0x7f070518;

    public static final int ta_username_tv_m_l = 0x7f070519;

    public static final int ta_username_tv_m_t = 0x7f07051a;

    public static final int ta_username_tv_s = 0x7f07051b;

    public static final int user_avatar_igv_h = 0x7f07054e;

    public static final int user_avatar_igv_w = 0x7f07054f;
  }

  public static final class drawable {
    private drawable() {}

    public static final int dialog_tourist_login_btn_bg = 0x7f080506;

    public static final int dialog_tourist_register_btn_bg = 0x7f080507;

    public static final int ic_launcher_background = 0x7f080663;

    public static final int selector_ta_cancel_btn_bk_l = 0x7f080b2b;

    public static final int selector_ta_cancel_btn_bk_p = 0x7f080b2c;

    public static final int selector_ta_login_btn_bk_l = 0x7f080b2d;

    public static final int selector_ta_login_btn_bk_p = 0x7f080b2e;

    public static final int shape_login_bottom_bk = 0x7f080b6a;

    public static final int shape_ta_err_tip_bk = 0x7f080b77;

    public static final int shape_ta_icon_bk = 0x7f080b78;
  }

  public static final class id_2 {
    private id_2() {}

    public static final int btn_login = 0x7f0a01fd;

    public static final int btn_register = 0x7f0a0214;

    public static final int close_btn = 0x7f0a02c5;

    public static final int iv_loading = 0x7f0a06be;

    public static final int ta_cancel_btn = 0x7f0a0bd3;

    public static final int ta_err_tip_tv = 0x7f0a0bd4;

    public static final int ta_exch_ac_tv = 0x7f0a0bd5;

    public static final int ta_icon_igv = 0x7f0a0bd6;

    public static final int ta_login_btn = 0x7f0a0bd7;

    public static final int ta_login_rl = 0x7f0a0bd8;

    public static final int ta_username_tv = 0x7f0a0bd9;

    public static final int tv_loading = 0x7f0a0e2d;

    public static final int tv_message = 0x7f0a0e35;

    public static final int tv_title = 0x7f0a0ebb;

    public static final int user_avatar_igv = 0x7f0a0f79;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_talogin = 0x7f0d002e;

    public static final int dialog_loading = 0x7f0d00b2;

    public static final int dlg_tourist_item = 0x7f0d00ea;
  }

  public static final class mipmap {
    private mipmap() {}

    public static final int close_btn_bg = 0x7f100006;

    public static final int dialog_tourist_login_btn_normal_9patch = 0x7f100007;

    public static final int dialog_tourist_login_btn_pressed_9patch = 0x7f100008;

    public static final int dialog_tourist_register_btn_normal_9patch = 0x7f100009;

    public static final int dialog_tourist_register_btn_pressed_9patch = 0x7f10000a;

    public static final int dlg_tourist_bg = 0x7f10000b;

    public static final int ic_launcher = 0x7f10000f;

    public static final int ic_launcher_round = 0x7f100010;

    public static final int img_cancel_btn_nor_l = 0x7f100023;

    public static final int img_cancel_btn_nor_p = 0x7f100024;

    public static final int img_cancel_btn_pres_l = 0x7f100025;

    public static final int img_cancel_btn_pres_p = 0x7f100026;

    public static final int img_confirm_btn_nor_l = 0x7f100027;

    public static final int img_confirm_btn_nor_p = 0x7f100028;

    public static final int img_confirm_btn_pres_l = 0x7f100029;

    public static final int img_confirm_btn_pres_p = 0x7f10002a;

    public static final int img_ta_login_bk_l = 0x7f10002c;

    public static final int img_ta_login_bk_p = 0x7f10002d;

    public static final int loading_dialog_bg = 0x7f10002e;

    public static final int loading_progressbar = 0x7f10002f;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f13009f;

    public static final int str_immediate_login = 0x7f1305cb;

    public static final int str_immediate_register = 0x7f1305cc;

    public static final int str_is_tourist = 0x7f1305cd;

    public static final int str_login_tip = 0x7f1305ce;

    public static final int txt_cancel = 0x7f1306a1;

    public static final int txt_exch_user_ac = 0x7f1306a2;

    public static final int txt_login = 0x7f1306a3;

    public static final int txt_login_tip = 0x7f1306a4;

    public static final int txt_ta_apply_info_tip = 0x7f1306a5;

    public static final int txt_ta_user_info = 0x7f1306a6;
  }

  public static final class style {
    private style() {}

    public static final int ActTheme1 = 0x7f140000;

    public static final int LoadingDialogStyle = 0x7f140153;

    public static final int TaTheme = 0x7f140205;

    public static final int notAnimation = 0x7f1404f9;
  }
}
