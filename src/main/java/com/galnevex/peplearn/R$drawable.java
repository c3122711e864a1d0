/*
 * Maps drawable resource names to the integer ids Android uses to look them up, as public static
 * final int fields and nothing else. A caller reads a field and passes it on, for example to
 * ContextCompat.getDrawable(context, id) or View.setBackgroundResource(id), and the platform
 * resolves the id at that point. No state is shared, and because the values never change they can
 * be read in any order and from any thread without locking.
 */
package com.galnevex.peplearn;

public final class R$drawable  {
    /**
     * Private and only constructor, with the class final: the type is a holder for constants and
     * cannot be instantiated or subclassed from outside.
     */
    private R$drawable() {}
    /**
     * All values here are compile-time int constants, so Java inlines them into callers at build
     * time and even switch case labels may use them; after editing a value, every class that reads
     * it must be recompiled or it keeps the old number.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230775;
    /**
     * Names are sorted alphabetically and the values climb with them. From the first field through
     * abc_vector_test the values are consecutive, each one more than the field above: 2131230775
     * plus 78 gives 2131230853.
     */
    public static final int abc_action_bar_item_background_material = 2131230776;
    public static final int abc_btn_borderless_material = 2131230777;
    public static final int abc_btn_check_material = 2131230778;
    public static final int abc_btn_check_material_anim = 2131230779;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230780;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230781;
    public static final int abc_btn_colored_material = 2131230782;
    public static final int abc_btn_default_mtrl_shape = 2131230783;
    public static final int abc_btn_radio_material = 2131230784;
    public static final int abc_btn_radio_material_anim = 2131230785;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230786;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230787;
    public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230788;
    public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230789;
    public static final int abc_cab_background_internal_bg = 2131230790;
    public static final int abc_cab_background_top_material = 2131230791;
    public static final int abc_cab_background_top_mtrl_alpha = 2131230792;
    public static final int abc_control_background_material = 2131230793;
    public static final int abc_dialog_material_background = 2131230794;
    public static final int abc_edit_text_material = 2131230795;
    public static final int abc_ic_ab_back_material = 2131230796;
    public static final int abc_ic_arrow_drop_right_black_24dp = 2131230797;
    public static final int abc_ic_clear_material = 2131230798;
    public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230799;
    public static final int abc_ic_go_search_api_material = 2131230800;
    public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230801;
    public static final int abc_ic_menu_cut_mtrl_alpha = 2131230802;
    public static final int abc_ic_menu_overflow_material = 2131230803;
    public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230804;
    public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230805;
    public static final int abc_ic_menu_share_mtrl_alpha = 2131230806;
    public static final int abc_ic_search_api_material = 2131230807;
    public static final int abc_ic_voice_search_api_material = 2131230808;
    public static final int abc_item_background_holo_dark = 2131230809;
    public static final int abc_item_background_holo_light = 2131230810;
    public static final int abc_list_divider_material = 2131230811;
    public static final int abc_list_divider_mtrl_alpha = 2131230812;
    public static final int abc_list_focused_holo = 2131230813;
    public static final int abc_list_longpressed_holo = 2131230814;
    public static final int abc_list_pressed_holo_dark = 2131230815;
    public static final int abc_list_pressed_holo_light = 2131230816;
    public static final int abc_list_selector_background_transition_holo_dark = 2131230817;
    public static final int abc_list_selector_background_transition_holo_light = 2131230818;
    public static final int abc_list_selector_disabled_holo_dark = 2131230819;
    public static final int abc_list_selector_disabled_holo_light = 2131230820;
    public static final int abc_list_selector_holo_dark = 2131230821;
    public static final int abc_list_selector_holo_light = 2131230822;
    public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230823;
    public static final int abc_popup_background_mtrl_mult = 2131230824;
    public static final int abc_ratingbar_indicator_material = 2131230825;
    public static final int abc_ratingbar_material = 2131230826;
    public static final int abc_ratingbar_small_material = 2131230827;
    public static final int abc_scrubber_control_off_mtrl_alpha = 2131230828;
    public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230829;
    public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230830;
    public static final int abc_scrubber_primary_mtrl_alpha = 2131230831;
    public static final int abc_scrubber_track_mtrl_alpha = 2131230832;
    public static final int abc_seekbar_thumb_material = 2131230833;
    public static final int abc_seekbar_tick_mark_material = 2131230834;
    public static final int abc_seekbar_track_material = 2131230835;
    public static final int abc_spinner_mtrl_am_alpha = 2131230836;
    public static final int abc_spinner_textfield_background_material = 2131230837;
    public static final int abc_star_black_48dp = 2131230838;
    public static final int abc_star_half_black_48dp = 2131230839;
    public static final int abc_switch_thumb_material = 2131230840;
    public static final int abc_switch_track_mtrl_alpha = 2131230841;
    public static final int abc_tab_indicator_material = 2131230842;
    public static final int abc_tab_indicator_mtrl_alpha = 2131230843;
    public static final int abc_text_cursor_material = 2131230844;
    public static final int abc_text_select_handle_left_mtrl = 2131230845;
    public static final int abc_text_select_handle_middle_mtrl = 2131230846;
    public static final int abc_text_select_handle_right_mtrl = 2131230847;
    public static final int abc_textfield_activated_mtrl_alpha = 2131230848;
    public static final int abc_textfield_default_mtrl_alpha = 2131230849;
    public static final int abc_textfield_search_activated_mtrl_alpha = 2131230850;
    public static final int abc_textfield_search_default_mtrl_alpha = 2131230851;
    public static final int abc_textfield_search_material = 2131230852;
    /**
     * abc_vector_test closes that consecutive run; the next id is not adjacent to it.
     */
    public static final int abc_vector_test = 2131230853;
    /**
     * Jump of 526 from 2131230853 to 2131231379, so 525 numbers in between have no field in this
     * class; the two avd_ ids then sit side by side.
     */
    public static final int avd_hide_password = 2131231379;
    public static final int avd_show_password = 2131231380;
    /**
     * Next jump: 2131231380 to 2131231937 is 557 apart. The four checkbox ids that follow are
     * consecutive, 2131231937 through 2131231940.
     */
    public static final int btn_checkbox_checked_mtrl = 2131231937;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231938;
    public static final int btn_checkbox_unchecked_mtrl = 2131231939;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231940;
    /**
     * The radio button ids start 11 after 2131231940 and then run from 2131231951 to 2131231954
     * without holes.
     */
    public static final int btn_radio_off_mtrl = 2131231951;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231952;
    public static final int btn_radio_on_mtrl = 2131231953;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231954;
    /**
     * Five adjacent design_ ids, 2131231993 to 2131231997, follow a gap of 39 after 2131231954.
     */
    public static final int design_fab_background = 2131231993;
    public static final int design_ic_visibility = 2131231994;
    public static final int design_ic_visibility_off = 2131231995;
    public static final int design_password_eye = 2131231996;
    public static final int design_snackbar_background = 2131231997;
    /**
     * From here the ic_ ids are scattered: 2131232113, then 2131232193, 2131232198 and 2131232343,
     * with differences of 80, 5 and 145.
     */
    public static final int ic_arrow_back_black_24 = 2131232113;
    public static final int ic_clear_black_24 = 2131232193;
    public static final int ic_clock_black_24dp = 2131232198;
    public static final int ic_keyboard_black_24dp = 2131232343;
    /**
     * The ic_m3_chip ids are three in a row, 2131232375 to 2131232377, 32 above
     * ic_keyboard_black_24dp.
     */
    public static final int ic_m3_chip_check = 2131232375;
    public static final int ic_m3_chip_checked_circle = 2131232376;
    public static final int ic_m3_chip_close = 2131232377;
    /**
     * The four ic_mtrl ids are adjacent, 2131232415 to 2131232418, while ic_search_black_24 below
     * lands 260 further on, at 2131232678.
     */
    public static final int ic_mtrl_checked_circle = 2131232415;
    public static final int ic_mtrl_chip_checked_black = 2131232416;
    public static final int ic_mtrl_chip_checked_circle = 2131232417;
    public static final int ic_mtrl_chip_close_circle = 2131232418;
    public static final int ic_search_black_24 = 2131232678;
    /**
     * The m3_ ids run without gaps from 2131233277 to 2131233287, eleven fields.
     */
    public static final int m3_avd_hide_password = 2131233277;
    public static final int m3_avd_show_password = 2131233278;
    public static final int m3_bottom_sheet_drag_handle = 2131233279;
    public static final int m3_password_eye = 2131233280;
    public static final int m3_popupmenu_background_overlay = 2131233281;
    public static final int m3_radiobutton_ripple = 2131233282;
    public static final int m3_selection_control_ripple = 2131233283;
    public static final int m3_tabs_background = 2131233284;
    public static final int m3_tabs_line_indicator = 2131233285;
    public static final int m3_tabs_rounded_line_indicator = 2131233286;
    public static final int m3_tabs_transparent_background = 2131233287;
    /**
     * The material_ ids start 18 past m3_tabs_transparent_background (2131233287 to 2131233305),
     * and all ten of them are consecutive, ending at 2131233314.
     */
    public static final int material_cursor_drawable = 2131233305;
    public static final int material_ic_calendar_black_24dp = 2131233306;
    public static final int material_ic_clear_black_24dp = 2131233307;
    public static final int material_ic_edit_black_24dp = 2131233308;
    public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233309;
    public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233310;
    public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233311;
    public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233312;
    public static final int material_ic_menu_arrow_down_black_24dp = 2131233313;
    public static final int material_ic_menu_arrow_up_black_24dp = 2131233314;
    /**
     * The mtrl_ fields skip 2131233315 and then run unbroken from 2131233316 to 2131233352, which
     * is 37 fields.
     */
    public static final int mtrl_bottomsheet_drag_handle = 2131233316;
    public static final int mtrl_checkbox_button = 2131233317;
    public static final int mtrl_checkbox_button_checked_unchecked = 2131233318;
    public static final int mtrl_checkbox_button_icon = 2131233319;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 2131233320;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 2131233321;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 2131233322;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 2131233323;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 2131233324;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 2131233325;
    public static final int mtrl_checkbox_button_unchecked_checked = 2131233326;
    public static final int mtrl_dialog_background = 2131233327;
    public static final int mtrl_dropdown_arrow = 2131233328;
    public static final int mtrl_ic_arrow_drop_down = 2131233329;
    public static final int mtrl_ic_arrow_drop_up = 2131233330;
    public static final int mtrl_ic_cancel = 2131233331;
    public static final int mtrl_ic_check_mark = 2131233332;
    public static final int mtrl_ic_checkbox_checked = 2131233333;
    public static final int mtrl_ic_checkbox_unchecked = 2131233334;
    public static final int mtrl_ic_error = 2131233335;
    public static final int mtrl_ic_indeterminate = 2131233336;
    public static final int mtrl_navigation_bar_item_background = 2131233337;
    public static final int mtrl_popupmenu_background = 2131233338;
    public static final int mtrl_popupmenu_background_overlay = 2131233339;
    public static final int mtrl_switch_thumb = 2131233340;
    public static final int mtrl_switch_thumb_checked = 2131233341;
    public static final int mtrl_switch_thumb_checked_pressed = 2131233342;
    public static final int mtrl_switch_thumb_checked_unchecked = 2131233343;
    public static final int mtrl_switch_thumb_pressed = 2131233344;
    public static final int mtrl_switch_thumb_pressed_checked = 2131233345;
    public static final int mtrl_switch_thumb_pressed_unchecked = 2131233346;
    public static final int mtrl_switch_thumb_unchecked = 2131233347;
    public static final int mtrl_switch_thumb_unchecked_checked = 2131233348;
    public static final int mtrl_switch_thumb_unchecked_pressed = 2131233349;
    public static final int mtrl_switch_track = 2131233350;
    public static final int mtrl_switch_track_decoration = 2131233351;
    public static final int mtrl_tabs_default_indicator = 2131233352;
    /**
     * navigation_empty_icon is 2131233364, twelve past the last mtrl_ field.
     */
    public static final int navigation_empty_icon = 2131233364;
    /**
     * The notification_ values have holes at 2131233365, 2131233373 and 2131233375, so adding one
     * to an id here does not always reach the next field.
     */
    public static final int notification_action_background = 2131233366;
    public static final int notification_bg = 2131233367;
    public static final int notification_bg_low = 2131233368;
    public static final int notification_bg_low_normal = 2131233369;
    public static final int notification_bg_low_pressed = 2131233370;
    public static final int notification_bg_normal = 2131233371;
    public static final int notification_bg_normal_pressed = 2131233372;
    public static final int notification_icon_background = 2131233374;
    public static final int notification_template_icon_bg = 2131233376;
    public static final int notification_template_icon_low_bg = 2131233377;
    public static final int notification_tile_bg = 2131233378;
    public static final int notify_panel_notification_icon_bg = 2131233379;
    /**
     * test_level_drawable jumps 536, from 2131233379 to 2131233915.
     */
    public static final int test_level_drawable = 2131233915;
    /**
     * The two tooltip frames end the class at 2131233921 and 2131233922. The latter is the largest
     * value in these files and still 16249725 below Integer.MAX_VALUE, 2147483647, so every id
     * fits an int without overflow.
     */
    public static final int tooltip_frame_dark = 2131233921;
    public static final int tooltip_frame_light = 2131233922;
}
