/*
 * Maps drawable resource names to the integer IDs that Android resource APIs accept, with one
 * public static final int per drawable. Code refers to a drawable by field, for example
 * R$drawable.xzxing_scan_line, and passes the int to a resource-loading call; nothing here runs
 * any logic. Fields are listed in name order and their values rise strictly with that order, so no
 * two names share an ID. The class holds no state beyond these constants and cannot be
 * instantiated.
 */
package com.ximalaya.ting.kid.zxing;

/**
 * Declared final with a private constructor so that it serves only as a holder of constants. Every
 * field is a compile-time constant, so Java copies its value into each class that reads it.
 * Changing a value here has no effect on those readers until they are recompiled too.
 */
public final class R$drawable {

    /**
     * The abc_ fields form an unbroken run of 79 values, from 0x7f080037 here to 0x7f080085 at
     * abc_vector_test, each one higher than the one before. Every value in the class shares the
     * upper half 0x7f08 and differs only in the low 16 bits.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 0x7f080037;
    public static final int abc_action_bar_item_background_material = 0x7f080038;
    public static final int abc_btn_borderless_material = 0x7f080039;
    public static final int abc_btn_check_material = 0x7f08003a;
    public static final int abc_btn_check_material_anim = 0x7f08003b;
    public static final int abc_btn_check_to_on_mtrl_000 = 0x7f08003c;
    public static final int abc_btn_check_to_on_mtrl_015 = 0x7f08003d;
    public static final int abc_btn_colored_material = 0x7f08003e;
    public static final int abc_btn_default_mtrl_shape = 0x7f08003f;
    public static final int abc_btn_radio_material = 0x7f080040;
    public static final int abc_btn_radio_material_anim = 0x7f080041;
    public static final int abc_btn_radio_to_on_mtrl_000 = 0x7f080042;
    public static final int abc_btn_radio_to_on_mtrl_015 = 0x7f080043;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 0x7f080044;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 0x7f080045;
    public static final int abc_cab_background_internal_bg = 0x7f080046;
    public static final int abc_cab_background_top_material = 0x7f080047;
    public static final int abc_cab_background_top_mtrl_alpha = 0x7f080048;
    public static final int abc_control_background_material = 0x7f080049;
    public static final int abc_dialog_material_background = 0x7f08004a;
    public static final int abc_edit_text_material = 0x7f08004b;
    public static final int abc_ic_ab_back_material = 0x7f08004c;
    public static final int abc_ic_arrow_drop_right_black_24dp = 0x7f08004d;
    public static final int abc_ic_clear_material = 0x7f08004e;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 0x7f08004f;
    public static final int abc_ic_go_search_api_material = 0x7f080050;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 0x7f080051;
    public static final int abc_ic_menu_cut_mtrl_alpha = 0x7f080052;
    public static final int abc_ic_menu_overflow_material = 0x7f080053;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 0x7f080054;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 0x7f080055;
    public static final int abc_ic_menu_share_mtrl_alpha = 0x7f080056;
    public static final int abc_ic_search_api_material = 0x7f080057;
    public static final int abc_ic_voice_search_api_material = 0x7f080058;
    public static final int abc_item_background_holo_dark = 0x7f080059;
    public static final int abc_item_background_holo_light = 0x7f08005a;
    public static final int abc_list_divider_material = 0x7f08005b;
    public static final int abc_list_divider_mtrl_alpha = 0x7f08005c;
    public static final int abc_list_focused_holo = 0x7f08005d;
    public static final int abc_list_longpressed_holo = 0x7f08005e;
    public static final int abc_list_pressed_holo_dark = 0x7f08005f;
    public static final int abc_list_pressed_holo_light = 0x7f080060;
    public static final int abc_list_selector_background_transition_holo_dark = 0x7f080061;
    public static final int abc_list_selector_background_transition_holo_light = 0x7f080062;
    public static final int abc_list_selector_disabled_holo_dark = 0x7f080063;
    public static final int abc_list_selector_disabled_holo_light = 0x7f080064;
    public static final int abc_list_selector_holo_dark = 0x7f080065;
    public static final int abc_list_selector_holo_light = 0x7f080066;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 0x7f080067;
    public static final int abc_popup_background_mtrl_mult = 0x7f080068;
    public static final int abc_ratingbar_indicator_material = 0x7f080069;
    public static final int abc_ratingbar_material = 0x7f08006a;
    public static final int abc_ratingbar_small_material = 0x7f08006b;
    public static final int abc_scrubber_control_off_mtrl_alpha = 0x7f08006c;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 0x7f08006d;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 0x7f08006e;
    public static final int abc_scrubber_primary_mtrl_alpha = 0x7f08006f;
    public static final int abc_scrubber_track_mtrl_alpha = 0x7f080070;
    public static final int abc_seekbar_thumb_material = 0x7f080071;
    public static final int abc_seekbar_tick_mark_material = 0x7f080072;
    public static final int abc_seekbar_track_material = 0x7f080073;
    public static final int abc_spinner_mtrl_am_alpha = 0x7f080074;
    public static final int abc_spinner_textfield_background_material = 0x7f080075;
    public static final int abc_star_black_48dp = 0x7f080076;
    public static final int abc_star_half_black_48dp = 0x7f080077;
    public static final int abc_switch_thumb_material = 0x7f080078;
    public static final int abc_switch_track_mtrl_alpha = 0x7f080079;
    public static final int abc_tab_indicator_material = 0x7f08007a;
    public static final int abc_tab_indicator_mtrl_alpha = 0x7f08007b;
    public static final int abc_text_cursor_material = 0x7f08007c;
    public static final int abc_text_select_handle_left_mtrl = 0x7f08007d;
    public static final int abc_text_select_handle_middle_mtrl = 0x7f08007e;
    public static final int abc_text_select_handle_right_mtrl = 0x7f08007f;
    public static final int abc_textfield_activated_mtrl_alpha = 0x7f080080;
    public static final int abc_textfield_default_mtrl_alpha = 0x7f080081;
    public static final int abc_textfield_search_activated_mtrl_alpha = 0x7f080082;
    public static final int abc_textfield_search_default_mtrl_alpha = 0x7f080083;
    public static final int abc_textfield_search_material = 0x7f080084;
    public static final int abc_vector_test = 0x7f080085;
    /**
     * The sequence jumps here from 0x7f080085 to 0x7f080293, so IDs are not dense across the
     * class. Look up each drawable through its own field rather than by adding an offset to a
     * neighbouring ID.
     */
    public static final int avd_hide_password = 0x7f080293;
    public static final int avd_show_password = 0x7f080294;
    public static final int btn_checkbox_checked_mtrl = 0x7f0804c1;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 0x7f0804c2;
    public static final int btn_checkbox_unchecked_mtrl = 0x7f0804c3;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 0x7f0804c4;
    /**
     * The checkbox fields end at 0x7f0804c4 and the radio fields start at 0x7f0804cf, skipping ten
     * values. A name's position in this list therefore does not give its ID.
     */
    public static final int btn_radio_off_mtrl = 0x7f0804cf;
    public static final int btn_radio_off_to_on_mtrl_animation = 0x7f0804d0;
    public static final int btn_radio_on_mtrl = 0x7f0804d1;
    public static final int btn_radio_on_to_off_mtrl_animation = 0x7f0804d2;
    public static final int design_fab_background = 0x7f0804f9;
    public static final int design_ic_visibility = 0x7f0804fa;
    public static final int design_ic_visibility_off = 0x7f0804fb;
    public static final int design_password_eye = 0x7f0804fc;
    public static final int design_snackbar_background = 0x7f0804fd;
    public static final int dialog_backgroud = 0x7f0804ff;
    /**
     * The ic_ fields are spread from 0x7f0805b2 to 0x7f0806a2 with uneven gaps, for example from
     * 0x7f0805c4 to 0x7f0805c6 and from 0x7f08060b to 0x7f08064a. Only comparing a stored ID for
     * equality with a field is meaningful, never arithmetic on IDs.
     */
    public static final int ic_check_white_24dp = 0x7f0805b2;
    public static final int ic_clear_white_24dp = 0x7f0805c4;
    public static final int ic_clock_black_24dp = 0x7f0805c6;
    public static final int ic_error_outline_white_24dp = 0x7f08060b;
    public static final int ic_info_outline_white_24dp = 0x7f08064a;
    public static final int ic_keyboard_black_24dp = 0x7f080657;
    public static final int ic_loading_view_fail = 0x7f08066c;
    public static final int ic_loading_view_success = 0x7f08066d;
    public static final int ic_mtrl_checked_circle = 0x7f08069f;
    public static final int ic_mtrl_chip_checked_black = 0x7f0806a0;
    public static final int ic_mtrl_chip_checked_circle = 0x7f0806a1;
    public static final int ic_mtrl_chip_close_circle = 0x7f0806a2;
    /**
     * The material_ and mtrl_ entries share the 0x7f080a block, running in name order from
     * 0x7f080a19 to 0x7f080a48.
     */
    public static final int material_cursor_drawable = 0x7f080a19;
    public static final int material_ic_calendar_black_24dp = 0x7f080a1a;
    public static final int material_ic_clear_black_24dp = 0x7f080a1b;
    public static final int material_ic_edit_black_24dp = 0x7f080a1c;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 0x7f080a1d;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 0x7f080a1e;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 0x7f080a1f;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 0x7f080a20;
    public static final int material_ic_menu_arrow_down_black_24dp = 0x7f080a21;
    public static final int material_ic_menu_arrow_up_black_24dp = 0x7f080a22;
    public static final int mtrl_dialog_background = 0x7f080a2f;
    public static final int mtrl_dropdown_arrow = 0x7f080a30;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080a31;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080a32;
    public static final int mtrl_ic_cancel = 0x7f080a33;
    /**
     * The values 0x7f080a34 to 0x7f080a36 are skipped between mtrl_ic_cancel and mtrl_ic_error,
     * another case where adjacent fields do not hold adjacent IDs.
     */
    public static final int mtrl_ic_error = 0x7f080a37;
    public static final int mtrl_navigation_bar_item_background = 0x7f080a39;
    public static final int mtrl_popupmenu_background = 0x7f080a3a;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080a3b;
    public static final int mtrl_tabs_default_indicator = 0x7f080a48;
    public static final int navigation_empty_icon = 0x7f080a54;
    /**
     * The notification_ and notify_ fields run from 0x7f080a56 to 0x7f080a63 and skip 0x7f080a5d
     * and 0x7f080a5f, so these twelve names cover twelve of the fourteen values in that range.
     */
    public static final int notification_action_background = 0x7f080a56;
    public static final int notification_bg = 0x7f080a57;
    public static final int notification_bg_low = 0x7f080a58;
    public static final int notification_bg_low_normal = 0x7f080a59;
    public static final int notification_bg_low_pressed = 0x7f080a5a;
    public static final int notification_bg_normal = 0x7f080a5b;
    public static final int notification_bg_normal_pressed = 0x7f080a5c;
    public static final int notification_icon_background = 0x7f080a5e;
    public static final int notification_template_icon_bg = 0x7f080a60;
    public static final int notification_template_icon_low_bg = 0x7f080a61;
    public static final int notification_tile_bg = 0x7f080a62;
    public static final int notify_panel_notification_icon_bg = 0x7f080a63;
    /**
     * From here the values jump in large steps, from 0x7f080a63 to 0x7f080ac3 and then to
     * 0x7f080b0a. The spacing between two fields therefore says nothing about how their drawables
     * relate.
     */
    public static final int progress_bar_status = 0x7f080ac3;
    /**
     * The six qcommon_ fields form an unbroken run, 0x7f080b0a through 0x7f080b0f.
     */
    public static final int qcommon_dialog_permission_ic_close = 0x7f080b0a;
    public static final int qcommon_dialog_permission_shape_drawable = 0x7f080b0b;
    public static final int qcommon_selector_bg_button = 0x7f080b0c;
    public static final int qcommon_shape_bg_button_active = 0x7f080b0d;
    public static final int qcommon_shape_bg_button_normal = 0x7f080b0e;
    public static final int qcommon_shape_bg_button_unenable = 0x7f080b0f;
    public static final int shape_dashline = 0x7f080b63;
    public static final int test_level_drawable = 0x7f080c7b;
    public static final int toast_frame = 0x7f080c80;
    public static final int tooltip_frame_dark = 0x7f080c81;
    public static final int tooltip_frame_light = 0x7f080c82;
    /**
     * The four xzxing_ fields hold the last and highest values, 0x7f080cc5 through 0x7f080cc8,
     * with no gaps. To keep values rising with name order, any entry sorted after them must exceed
     * 0x7f080cc8.
     */
    public static final int xzxing_bg_scan_frame = 0x7f080cc5;
    public static final int xzxing_icons_scan_album_48p = 0x7f080cc6;
    public static final int xzxing_icons_title_back_25p_white = 0x7f080cc7;
    public static final int xzxing_scan_line = 0x7f080cc8;

    /**
     * Private and empty, so no instance can be created outside the class. All access goes through
     * the static fields, such as R$drawable.xzxing_scan_line, without an object.
     */
    private R$drawable() {}
}
