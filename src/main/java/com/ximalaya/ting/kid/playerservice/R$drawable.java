/*
 * Maps each drawable resource name for package com.ximalaya.ting.kid.playerservice to the integer
 * ID that Android's resource system gives it, so code can pass a compiler-checked constant to
 * calls such as getDrawable or setImageResource instead of looking the drawable up by string. The
 * class holds only public static final int fields and an empty private constructor, so it has no
 * state and callers simply read the constants. Because the fields are compile-time constants,
 * javac copies their values into each class that reads them, so a changed value here reaches only
 * classes recompiled against it.
 */
package com.ximalaya.ting.kid.playerservice;

public final class R$drawable {
    /**
     * Private and empty, so no instance can be made from outside; every constant is read
     * statically, for example R$drawable.abc_vector_test.
     */
    private R$drawable() {
    }

    /**
     * Each value must equal the ID the built app's resource table holds for the same name; a
     * hand-edited number makes a lookup return another drawable or throw
     * Resources.NotFoundException. Through this first run the values rise by exactly one per line:
     * abc_ab_share_pack_mtrl_alpha is 2131230775 and abc_vector_test, 78 lines further on, is
     * 2131230853.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230775;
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
    public static final int abc_vector_test = 2131230853;
    /**
     * The sequence jumps here from 2131230853 to 2131231379, a step of 526, so an ID cannot be
     * worked out by adding an offset to a neighbouring constant; always read the named field.
     */
    public static final int avd_hide_password = 2131231379;
    public static final int avd_show_password = 2131231380;
    public static final int btn_checkbox_checked_mtrl = 2131231937;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231938;
    public static final int btn_checkbox_unchecked_mtrl = 2131231939;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231940;
    /**
     * Another jump: btn_checkbox_unchecked_to_checked_mtrl_animation ends at 2131231940 and this
     * entry starts at 2131231951, eleven higher.
     */
    public static final int btn_radio_off_mtrl = 2131231951;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131231952;
    public static final int btn_radio_on_mtrl = 2131231953;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131231954;
    /**
     * The five design_ constants run 2131231993 to 2131231997, and dialog_backgroud below skips
     * one value to 2131231999.
     */
    public static final int design_fab_background = 2131231993;
    public static final int design_ic_visibility = 2131231994;
    public static final int design_ic_visibility_off = 2131231995;
    public static final int design_password_eye = 2131231996;
    public static final int design_snackbar_background = 2131231997;
    public static final int dialog_backgroud = 2131231999;
    /**
     * The six ic_call_ constants fill 2131232172 through 2131232177 with no gaps;
     * ic_clock_black_24dp then sits 21 higher at 2131232198.
     */
    public static final int ic_call_answer = 2131232172;
    public static final int ic_call_answer_low = 2131232173;
    public static final int ic_call_answer_video = 2131232174;
    public static final int ic_call_answer_video_low = 2131232175;
    public static final int ic_call_decline = 2131232176;
    public static final int ic_call_decline_low = 2131232177;
    public static final int ic_clock_black_24dp = 2131232198;
    public static final int ic_keyboard_black_24dp = 2131232343;
    public static final int ic_loading_view_fail = 2131232364;
    public static final int ic_loading_view_success = 2131232365;
    /**
     * These four checked and chip icons take the contiguous values 2131232415 to 2131232418.
     */
    public static final int ic_mtrl_checked_circle = 2131232415;
    public static final int ic_mtrl_chip_checked_black = 2131232416;
    public static final int ic_mtrl_chip_checked_circle = 2131232417;
    public static final int ic_mtrl_chip_close_circle = 2131232418;
    /**
     * From here down to material_ic_menu_arrow_up_black_24dp the ten material_ constants run
     * contiguously from 2131233305 to 2131233314; the blank lines between some of them change
     * nothing.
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
     * mtrl_dialog_background through mtrl_ic_cancel take 2131233327 to 2131233331 in steps of one.
     */
    public static final int mtrl_dialog_background = 2131233327;

    public static final int mtrl_dropdown_arrow = 2131233328;

    public static final int mtrl_ic_arrow_drop_down = 2131233329;
    public static final int mtrl_ic_arrow_drop_up = 2131233330;
    public static final int mtrl_ic_cancel = 2131233331;
    /**
     * The sequence skips three values before this entry at 2131233335 and one more before
     * mtrl_navigation_bar_item_background at 2131233337.
     */
    public static final int mtrl_ic_error = 2131233335;
    public static final int mtrl_navigation_bar_item_background = 2131233337;

    public static final int mtrl_popupmenu_background = 2131233338;
    public static final int mtrl_popupmenu_background_overlay = 2131233339;
    /**
     * At 2131233352 this sits 13 above mtrl_popupmenu_background_overlay, which is 2131233339.
     */
    public static final int mtrl_tabs_default_indicator = 2131233352;
    public static final int navigation_empty_icon = 2131233364;
    /**
     * One value, 2131233365, is skipped after navigation_empty_icon;
     * notification_action_background through notification_bg_normal_pressed then run 2131233366 to
     * 2131233372.
     */
    public static final int notification_action_background = 2131233366;
    public static final int notification_bg = 2131233367;
    public static final int notification_bg_low = 2131233368;
    public static final int notification_bg_low_normal = 2131233369;
    public static final int notification_bg_low_pressed = 2131233370;
    public static final int notification_bg_normal = 2131233371;
    public static final int notification_bg_normal_pressed = 2131233372;
    /**
     * Skips 2131233373; this entry and the four below are contiguous up to 2131233379.
     */
    public static final int notification_icon_background = 2131233374;
    public static final int notification_oversize_large_icon_bg = 2131233375;
    public static final int notification_template_icon_bg = 2131233376;
    public static final int notification_template_icon_low_bg = 2131233377;
    public static final int notification_tile_bg = 2131233378;
    public static final int notify_panel_notification_icon_bg = 2131233379;
    /**
     * progress_bar_status, at 2131233475, is 96 above notify_panel_notification_icon_bg.
     */
    public static final int progress_bar_status = 2131233475;
    /**
     * The six qcommon_ constants run contiguously from 2131233546 to 2131233551.
     */
    public static final int qcommon_dialog_permission_ic_close = 2131233546;
    public static final int qcommon_dialog_permission_shape_drawable = 2131233547;
    public static final int qcommon_selector_bg_button = 2131233548;
    public static final int qcommon_shape_bg_button_active = 2131233549;
    public static final int qcommon_shape_bg_button_normal = 2131233550;
    public static final int qcommon_shape_bg_button_unenable = 2131233551;
    /**
     * shape_dashline, at 2131233635, is 84 above qcommon_shape_bg_button_unenable.
     */
    public static final int shape_dashline = 2131233635;
    /**
     * Across the class the names are in ASCII order and the values rise with them from top to
     * bottom, so the line order matches numeric order; these last two, 2131233921 and 2131233922,
     * are the largest values declared.
     */
    public static final int tooltip_frame_dark = 2131233921;
    public static final int tooltip_frame_light = 2131233922;
}
