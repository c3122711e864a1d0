/*
 * Holds int identifiers for drawable resources, one public static final field per drawable name,
 * so other code can pass a drawable to APIs that take a drawable ID without naming it as a string.
 * Most fields get their value from a literal initializer and are compile-time constants. The rest
 * are blank finals that the static block assigns once, when the class is first initialized. In
 * declaration order the values rise and no two are equal. Within a run of related names they step
 * by one, as in 2131230775, 2131230776, 2131230777 for the first three fields.
 */
package com.ximalaya.ting.kid.xmplayeradapter;

import androidx.annotation.DrawableRes;

/**
 * The class is final and its only constructor is private, so it cannot be subclassed or
 * instantiated. It is only a holder for static fields.
 */
public final class R$drawable {
  /**
   * DrawableRes lets Android lint flag an int passed where a drawable ID is expected that does not
   * come from a field like this. Because the initializer is a literal, javac copies 2131230775
   * into every class that reads this field. A value changed here reaches callers only once they
   * are recompiled too.
   */
  @DrawableRes public static final int abc_ab_share_pack_mtrl_alpha = 2131230775;
  
  @DrawableRes public static final int abc_action_bar_item_background_material = 2131230776;
  
  @DrawableRes public static final int abc_btn_borderless_material = 2131230777;
  
  @DrawableRes public static final int abc_btn_check_material = 2131230778;
  
  @DrawableRes public static final int abc_btn_check_material_anim = 2131230779;
  
  @DrawableRes public static final int abc_btn_check_to_on_mtrl_000 = 2131230780;
  
  @DrawableRes public static final int abc_btn_check_to_on_mtrl_015 = 2131230781;
  
  @DrawableRes public static final int abc_btn_colored_material = 2131230782;
  
  @DrawableRes public static final int abc_btn_default_mtrl_shape = 2131230783;
  
  @DrawableRes public static final int abc_btn_radio_material = 2131230784;
  
  @DrawableRes public static final int abc_btn_radio_material_anim = 2131230785;
  
  @DrawableRes public static final int abc_btn_radio_to_on_mtrl_000 = 2131230786;
  
  @DrawableRes public static final int abc_btn_radio_to_on_mtrl_015 = 2131230787;
  
  @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230788;
  
  @DrawableRes public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230789;
  
  @DrawableRes public static final int abc_cab_background_internal_bg = 2131230790;
  
  @DrawableRes public static final int abc_cab_background_top_material = 2131230791;
  
  @DrawableRes public static final int abc_cab_background_top_mtrl_alpha = 2131230792;
  
  @DrawableRes public static final int abc_control_background_material = 2131230793;
  
  @DrawableRes public static final int abc_dialog_material_background = 2131230794;
  
  @DrawableRes public static final int abc_edit_text_material = 2131230795;
  
  @DrawableRes public static final int abc_ic_ab_back_material = 2131230796;
  
  @DrawableRes public static final int abc_ic_arrow_drop_right_black_24dp = 2131230797;
  
  @DrawableRes public static final int abc_ic_clear_material = 2131230798;
  
  @DrawableRes public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230799;
  
  @DrawableRes public static final int abc_ic_go_search_api_material = 2131230800;
  
  @DrawableRes public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230801;
  
  @DrawableRes public static final int abc_ic_menu_cut_mtrl_alpha = 2131230802;
  
  @DrawableRes public static final int abc_ic_menu_overflow_material = 2131230803;
  
  @DrawableRes public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230804;
  
  @DrawableRes public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230805;
  
  @DrawableRes public static final int abc_ic_menu_share_mtrl_alpha = 2131230806;
  
  @DrawableRes public static final int abc_ic_search_api_material = 2131230807;
  
  @DrawableRes public static final int abc_ic_voice_search_api_material = 2131230808;
  
  @DrawableRes public static final int abc_item_background_holo_dark = 2131230809;
  
  @DrawableRes public static final int abc_item_background_holo_light = 2131230810;
  
  @DrawableRes public static final int abc_list_divider_material = 2131230811;
  
  @DrawableRes public static final int abc_list_divider_mtrl_alpha = 2131230812;
  
  @DrawableRes public static final int abc_list_focused_holo = 2131230813;
  
  @DrawableRes public static final int abc_list_longpressed_holo = 2131230814;
  
  @DrawableRes public static final int abc_list_pressed_holo_dark = 2131230815;
  
  @DrawableRes public static final int abc_list_pressed_holo_light = 2131230816;
  
  @DrawableRes public static final int abc_list_selector_background_transition_holo_dark = 2131230817;
  
  @DrawableRes public static final int abc_list_selector_background_transition_holo_light = 2131230818;
  
  @DrawableRes public static final int abc_list_selector_disabled_holo_dark = 2131230819;
  
  @DrawableRes public static final int abc_list_selector_disabled_holo_light = 2131230820;
  
  @DrawableRes public static final int abc_list_selector_holo_dark = 2131230821;
  
  @DrawableRes public static final int abc_list_selector_holo_light = 2131230822;
  
  @DrawableRes public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230823;
  
  @DrawableRes public static final int abc_popup_background_mtrl_mult = 2131230824;
  
  @DrawableRes public static final int abc_ratingbar_indicator_material = 2131230825;
  
  @DrawableRes public static final int abc_ratingbar_material = 2131230826;
  
  @DrawableRes public static final int abc_ratingbar_small_material = 2131230827;
  
  @DrawableRes public static final int abc_scrubber_control_off_mtrl_alpha = 2131230828;
  
  @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230829;
  
  @DrawableRes public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230830;
  
  @DrawableRes public static final int abc_scrubber_primary_mtrl_alpha = 2131230831;
  
  @DrawableRes public static final int abc_scrubber_track_mtrl_alpha = 2131230832;
  
  @DrawableRes public static final int abc_seekbar_thumb_material = 2131230833;
  
  @DrawableRes public static final int abc_seekbar_tick_mark_material = 2131230834;
  
  @DrawableRes public static final int abc_seekbar_track_material = 2131230835;
  
  @DrawableRes public static final int abc_spinner_mtrl_am_alpha = 2131230836;
  
  @DrawableRes public static final int abc_spinner_textfield_background_material = 2131230837;
  
  @DrawableRes public static final int abc_star_black_48dp = 2131230838;
  
  @DrawableRes public static final int abc_star_half_black_48dp = 2131230839;
  
  @DrawableRes public static final int abc_switch_thumb_material = 2131230840;
  
  @DrawableRes public static final int abc_switch_track_mtrl_alpha = 2131230841;
  
  @DrawableRes public static final int abc_tab_indicator_material = 2131230842;
  
  @DrawableRes public static final int abc_tab_indicator_mtrl_alpha = 2131230843;
  
  @DrawableRes public static final int abc_text_cursor_material = 2131230844;
  
  @DrawableRes public static final int abc_text_select_handle_left_mtrl = 2131230845;
  
  @DrawableRes public static final int abc_text_select_handle_middle_mtrl = 2131230846;
  
  @DrawableRes public static final int abc_text_select_handle_right_mtrl = 2131230847;
  
  @DrawableRes public static final int abc_textfield_activated_mtrl_alpha = 2131230848;
  
  @DrawableRes public static final int abc_textfield_default_mtrl_alpha = 2131230849;
  
  @DrawableRes public static final int abc_textfield_search_activated_mtrl_alpha = 2131230850;
  
  @DrawableRes public static final int abc_textfield_search_default_mtrl_alpha = 2131230851;
  
  @DrawableRes public static final int abc_textfield_search_material = 2131230852;
  
  /**
   * This field closes the unbroken run that starts at the first field. The run goes from
   * 2131230775 to 2131230853, which is 79 values for 79 fields, each one more than the last.
   */
  @DrawableRes public static final int abc_vector_test = 2131230853;
  
  /**
   * The values jump here from 2131230853 to 2131231379. Callers may rely only on each ID being
   * distinct, not on IDs being adjacent or on the size of any gap.
   */
  @DrawableRes public static final int avd_hide_password = 2131231379;
  
  @DrawableRes public static final int avd_show_password = 2131231380;
  
  /**
   * The four checkbox IDs, 2131231937 to 2131231940, are consecutive. The radio group after them
   * resumes at 2131231951, so the values jump between groups.
   */
  @DrawableRes public static final int btn_checkbox_checked_mtrl = 2131231937;
  
  @DrawableRes public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131231938;
  
  @DrawableRes public static final int btn_checkbox_unchecked_mtrl = 2131231939;
  
  @DrawableRes public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131231940;
  
  @DrawableRes public static final int btn_radio_off_mtrl = 2131231951;
  
  @DrawableRes public static final int btn_radio_off_to_on_mtrl_animation = 2131231952;
  
  @DrawableRes public static final int btn_radio_on_mtrl = 2131231953;
  
  @DrawableRes public static final int btn_radio_on_to_off_mtrl_animation = 2131231954;
  
  /**
   * The five design IDs run 2131231993 to 2131231997 in one-step increments. The next field,
   * dialog_backgroud, skips to 2131231999.
   */
  @DrawableRes public static final int design_fab_background = 2131231993;
  
  @DrawableRes public static final int design_ic_visibility = 2131231994;
  
  @DrawableRes public static final int design_ic_visibility_off = 2131231995;
  
  @DrawableRes public static final int design_password_eye = 2131231996;
  
  @DrawableRes public static final int design_snackbar_background = 2131231997;
  
  @DrawableRes public static final int dialog_backgroud = 2131231999;
  
  /**
   * The six call icons take 2131232172 to 2131232177 in pairs: each normal icon is followed by its
   * low variant, one higher.
   */
  @DrawableRes public static final int ic_call_answer = 2131232172;
  
  @DrawableRes public static final int ic_call_answer_low = 2131232173;
  
  @DrawableRes public static final int ic_call_answer_video = 2131232174;
  
  @DrawableRes public static final int ic_call_answer_video_low = 2131232175;
  
  @DrawableRes public static final int ic_call_decline = 2131232176;
  
  @DrawableRes public static final int ic_call_decline_low = 2131232177;
  
  @DrawableRes public static final int ic_clock_black_24dp = 2131232198;
  
  /**
   * Declared blank and final, with no initializer, so the static block below must assign it
   * exactly once. javac rejects the class if that assignment is missing or made twice. Its value,
   * 2131232233, sits between ic_clock_black_24dp at 2131232198 and ic_keyboard_black_24dp at
   * 2131232343, which keeps the ascending order.
   */
  @DrawableRes public static final int ic_default_cover;
  
  @DrawableRes public static final int ic_keyboard_black_24dp = 2131232343;
  
  @DrawableRes public static final int ic_loading_view_fail = 2131232364;
  
  @DrawableRes public static final int ic_loading_view_success = 2131232365;
  
  @DrawableRes public static final int ic_mtrl_checked_circle = 2131232415;
  
  @DrawableRes public static final int ic_mtrl_chip_checked_black = 2131232416;
  
  @DrawableRes public static final int ic_mtrl_chip_checked_circle = 2131232417;
  
  @DrawableRes public static final int ic_mtrl_chip_close_circle = 2131232418;
  
  /**
   * Starts the notification run from 2131232434 to 2131232458. Literal fields and static-block
   * fields mix inside it: close is 2131232434 from the static block, close_normal is 2131232435 as
   * a literal, and close_pressed is 2131232436 from the static block.
   */
  @DrawableRes public static final int ic_notification_close;
  
  /**
   * This is one of only three fields in the notification run with a literal value, along with
   * pause_normal and play_normal. Those three can serve as switch case labels or annotation
   * values. Their neighbours in the run cannot, since they are not constant expressions.
   */
  @DrawableRes public static final int ic_notification_close_normal = 2131232435;
  
  /**
   * Like every blank final here, reading this field goes through a real field access. That access
   * starts class initialization if it has not run yet, so a read from another class always sees
   * the value the static block set.
   */
  @DrawableRes public static final int ic_notification_close_pressed;
  
  @DrawableRes public static final int ic_notification_next;
  
  @DrawableRes public static final int ic_notification_next_disable;
  
  @DrawableRes public static final int ic_notification_next_disable_white;
  
  @DrawableRes public static final int ic_notification_next_normal;
  
  @DrawableRes public static final int ic_notification_next_pressed;
  
  @DrawableRes public static final int ic_notification_pause;
  
  /**
   * The literal 2131232443 falls between pause at 2131232442 and pause_pressed at 2131232444, both
   * set in the static block. A change to any of the three must keep the run free of duplicates.
   */
  @DrawableRes public static final int ic_notification_pause_normal = 2131232443;
  
  @DrawableRes public static final int ic_notification_pause_pressed;
  
  @DrawableRes public static final int ic_notification_pause_small;
  
  @DrawableRes public static final int ic_notification_pause_small_normal;
  
  @DrawableRes public static final int ic_notification_pause_small_pressed;
  
  @DrawableRes public static final int ic_notification_play;
  
  /**
   * The play group mirrors the pause group shifted by six: play is 2131232448, play_normal
   * 2131232449 and play_pressed 2131232450, against 2131232442, 2131232443 and 2131232444 for
   * pause.
   */
  @DrawableRes public static final int ic_notification_play_normal = 2131232449;
  
  @DrawableRes public static final int ic_notification_play_pressed;
  
  @DrawableRes public static final int ic_notification_play_small;
  
  @DrawableRes public static final int ic_notification_play_small_normal;
  
  @DrawableRes public static final int ic_notification_play_small_pressed;
  
  @DrawableRes public static final int ic_notification_pre_disable;
  
  @DrawableRes public static final int ic_notification_pre_disable_white;
  
  @DrawableRes public static final int ic_notification_prev;
  
  @DrawableRes public static final int ic_notification_prev_normal;
  
  @DrawableRes public static final int ic_notification_prev_pressed;
  
  /**
   * Assigned 2131232596 in the static block. That is well above the end of the notification run at
   * 2131232458 and below material_cursor_drawable at 2131233305.
   */
  @DrawableRes public static final int ic_radio_cover;
  
  /**
   * The ten material icon IDs, 2131233305 to 2131233314, are consecutive. The blank final declared
   * after them, mipush_small_notification, takes the next value, 2131233315, from the static
   * block.
   */
  @DrawableRes public static final int material_cursor_drawable = 2131233305;
  
  @DrawableRes public static final int material_ic_calendar_black_24dp = 2131233306;
  
  @DrawableRes public static final int material_ic_clear_black_24dp = 2131233307;
  
  @DrawableRes public static final int material_ic_edit_black_24dp = 2131233308;
  
  @DrawableRes public static final int material_ic_keyboard_arrow_left_black_24dp = 2131233309;
  
  @DrawableRes public static final int material_ic_keyboard_arrow_next_black_24dp = 2131233310;
  
  @DrawableRes public static final int material_ic_keyboard_arrow_previous_black_24dp = 2131233311;
  
  @DrawableRes public static final int material_ic_keyboard_arrow_right_black_24dp = 2131233312;
  
  @DrawableRes public static final int material_ic_menu_arrow_down_black_24dp = 2131233313;
  
  @DrawableRes public static final int material_ic_menu_arrow_up_black_24dp = 2131233314;
  
  /**
   * Lies out of order in the source relative to its value: the field before it ends at 2131233304
   * and the material run ends at 2131233314. Its static-block value of 2131233315 still sits above
   * all the material icons and below mtrl_dialog_background at 2131233327.
   */
  @DrawableRes public static final int mipush_small_notification;
  
  @DrawableRes public static final int mtrl_dialog_background = 2131233327;
  
  @DrawableRes public static final int mtrl_dropdown_arrow = 2131233328;
  
  @DrawableRes public static final int mtrl_ic_arrow_drop_down = 2131233329;
  
  @DrawableRes public static final int mtrl_ic_arrow_drop_up = 2131233330;
  
  @DrawableRes public static final int mtrl_ic_cancel = 2131233331;
  
  @DrawableRes public static final int mtrl_ic_error = 2131233335;
  
  @DrawableRes public static final int mtrl_navigation_bar_item_background = 2131233337;
  
  @DrawableRes public static final int mtrl_popupmenu_background = 2131233338;
  
  @DrawableRes public static final int mtrl_popupmenu_background_overlay = 2131233339;
  
  @DrawableRes public static final int mtrl_tabs_default_indicator = 2131233352;
  
  @DrawableRes public static final int navigation_empty_icon = 2131233364;
  
  @DrawableRes public static final int notification_action_background = 2131233366;
  
  @DrawableRes public static final int notification_bg = 2131233367;
  
  @DrawableRes public static final int notification_bg_low = 2131233368;
  
  @DrawableRes public static final int notification_bg_low_normal = 2131233369;
  
  @DrawableRes public static final int notification_bg_low_pressed = 2131233370;
  
  @DrawableRes public static final int notification_bg_normal = 2131233371;
  
  @DrawableRes public static final int notification_bg_normal_pressed = 2131233372;
  
  @DrawableRes public static final int notification_icon_background = 2131233374;
  
  @DrawableRes public static final int notification_oversize_large_icon_bg = 2131233375;
  
  @DrawableRes public static final int notification_template_icon_bg = 2131233376;
  
  @DrawableRes public static final int notification_template_icon_low_bg = 2131233377;
  
  @DrawableRes public static final int notification_tile_bg = 2131233378;
  
  @DrawableRes public static final int notify_panel_notification_icon_bg = 2131233379;
  
  /**
   * This lone ID, 2131233475, lies between the notification background block that ends at
   * 2131233379 and the six qcommon IDs that run 2131233546 to 2131233551.
   */
  @DrawableRes public static final int progress_bar_status = 2131233475;
  
  @DrawableRes public static final int qcommon_dialog_permission_ic_close = 2131233546;
  
  @DrawableRes public static final int qcommon_dialog_permission_shape_drawable = 2131233547;
  
  @DrawableRes public static final int qcommon_selector_bg_button = 2131233548;
  
  @DrawableRes public static final int qcommon_shape_bg_button_active = 2131233549;
  
  @DrawableRes public static final int qcommon_shape_bg_button_normal = 2131233550;
  
  @DrawableRes public static final int qcommon_shape_bg_button_unenable = 2131233551;
  
  @DrawableRes public static final int shape_dashline = 2131233635;
  
  @DrawableRes public static final int tooltip_frame_dark = 2131233921;
  
  @DrawableRes public static final int tooltip_frame_light = 2131233922;
  
  @DrawableRes public static final int trace_checkbox_checked = 2131233923;
  
  @DrawableRes public static final int trace_checkbox_uncheck = 2131233924;
  
  @DrawableRes public static final int trace_close = 2131233925;
  
  @DrawableRes public static final int trace_radio_checked = 2131233926;
  
  @DrawableRes public static final int trace_radio_uncheck = 2131233927;
  
  @DrawableRes public static final int xm_trace_ksh_check_box = 2131233963;
  
  /**
   * The last field has the largest value in the class, 2131233964, one more than
   * xm_trace_ksh_check_box.
   */
  @DrawableRes public static final int xm_trace_ksh_radio = 2131233964;
  
  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // The assignments follow declaration order. Each blank final gets exactly one of them, and
    // there are 25 in all for the 25 fields declared without an initializer.
    ic_default_cover = 2131232233;
    ic_notification_close = 2131232434;
    ic_notification_close_pressed = 2131232436;
    ic_notification_next = 2131232437;
    ic_notification_next_disable = 2131232438;
    ic_notification_next_disable_white = 2131232439;
    ic_notification_next_normal = 2131232440;
    ic_notification_next_pressed = 2131232441;
    ic_notification_pause = 2131232442;
    ic_notification_pause_pressed = 2131232444;
    ic_notification_pause_small = 2131232445;
    ic_notification_pause_small_normal = 2131232446;
    ic_notification_pause_small_pressed = 2131232447;
    ic_notification_play = 2131232448;
    ic_notification_play_pressed = 2131232450;
    ic_notification_play_small = 2131232451;
    ic_notification_play_small_normal = 2131232452;
    ic_notification_play_small_pressed = 2131232453;
    ic_notification_pre_disable = 2131232454;
    ic_notification_pre_disable_white = 2131232455;
    ic_notification_prev = 2131232456;
    ic_notification_prev_normal = 2131232457;
    ic_notification_prev_pressed = 2131232458;
    ic_radio_cover = 2131232596;
    // This is the last assignment. Once the block finishes, all 25 blank finals hold their values
    // and none of them can change again.
    mipush_small_notification = 2131233315;
  }
  
  /**
   * Declared only so the compiler adds no public default constructor. Nothing in the class calls
   * it.
   */
  private R$drawable() {}
}
