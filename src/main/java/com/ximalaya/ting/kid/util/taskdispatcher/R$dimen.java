/*
 * Holds one int constant for each dimension name, so other code can refer to a number by its name.
 * The class has no methods and no state beyond these constants, and it cannot be instantiated, so
 * there is no call order to follow. The names are sorted in ASCII order, and their values rise
 * strictly from the top of the file to the bottom, so every value is distinct. The values skip
 * numbers in many places, so a field's position in the list does not tell you its value.
 */
package com.ximalaya.ting.kid.util.taskdispatcher;

/**
 * Declared final and given only a private constructor, so nothing can subclass it and nothing
 * outside it can create an instance. Every field is static and is read as R$dimen.name. Every
 * field is a public static final int with a constant initializer, which makes it a compile-time
 * constant. The Java compiler copies such values into each class that reads them, so a class
 * compiled against an older value keeps that old number until it is recompiled.
 */
public final class R$dimen {
    /**
     * Private, so no instance can be made from outside the class. No code inside the class calls
     * it either, so the constructor exists only to block instantiation.
     */
    private R$dimen() {
    }

    public static final int abc_action_bar_content_inset_material = 2131165195;
    public static final int abc_action_bar_content_inset_with_nav = 2131165196;
    public static final int abc_action_bar_default_height_material = 2131165197;
    public static final int abc_action_bar_default_padding_end_material = 2131165198;
    public static final int abc_action_bar_default_padding_start_material = 2131165199;
    public static final int abc_action_bar_elevation_material = 2131165200;
    public static final int abc_action_bar_icon_vertical_padding_material = 2131165201;
    public static final int abc_action_bar_overflow_padding_end_material = 2131165202;
    public static final int abc_action_bar_overflow_padding_start_material = 2131165203;
    public static final int abc_action_bar_stacked_max_height = 2131165204;
    public static final int abc_action_bar_stacked_tab_max_width = 2131165205;
    public static final int abc_action_bar_subtitle_bottom_margin_material = 2131165206;
    public static final int abc_action_bar_subtitle_top_margin_material = 2131165207;
    public static final int abc_action_button_min_height_material = 2131165208;
    public static final int abc_action_button_min_width_material = 2131165209;
    public static final int abc_action_button_min_width_overflow_material = 2131165210;
    public static final int abc_alert_dialog_button_bar_height = 2131165211;
    public static final int abc_alert_dialog_button_dimen = 2131165212;
    public static final int abc_button_inset_horizontal_material = 2131165213;
    public static final int abc_button_inset_vertical_material = 2131165214;
    public static final int abc_button_padding_horizontal_material = 2131165215;
    public static final int abc_button_padding_vertical_material = 2131165216;
    public static final int abc_cascading_menus_min_smallest_width = 2131165217;
    /**
     * Here the ASCII sort puts the capital letters in abc_config_prefDialogWidth ahead of nothing
     * else in its group. The name is kept exactly as written, and it still falls between
     * abc_cascading and abc_control in the ordering.
     */
    public static final int abc_config_prefDialogWidth = 2131165218;
    public static final int abc_control_corner_material = 2131165219;
    public static final int abc_control_inset_material = 2131165220;
    public static final int abc_control_padding_material = 2131165221;
    public static final int abc_dialog_corner_radius_material = 2131165222;
    public static final int abc_dialog_fixed_height_major = 2131165223;
    public static final int abc_dialog_fixed_height_minor = 2131165224;
    public static final int abc_dialog_fixed_width_major = 2131165225;
    public static final int abc_dialog_fixed_width_minor = 2131165226;
    public static final int abc_dialog_list_padding_bottom_no_buttons = 2131165227;
    public static final int abc_dialog_list_padding_top_no_title = 2131165228;
    public static final int abc_dialog_min_width_major = 2131165229;
    public static final int abc_dialog_min_width_minor = 2131165230;
    public static final int abc_dialog_padding_material = 2131165231;
    public static final int abc_dialog_padding_top_material = 2131165232;
    public static final int abc_dialog_title_divider_material = 2131165233;
    /**
     * The _dark and _light pairs, here and in the highlight_ and hint_ groups below, take
     * neighbouring values. For example, abc_disabled_alpha_material_dark is 2131165234 and the
     * _light entry is 2131165235, because "dark" sorts before "light".
     */
    public static final int abc_disabled_alpha_material_dark = 2131165234;
    public static final int abc_disabled_alpha_material_light = 2131165235;
    public static final int abc_dropdownitem_icon_width = 2131165236;
    public static final int abc_dropdownitem_text_padding_left = 2131165237;
    public static final int abc_dropdownitem_text_padding_right = 2131165238;
    public static final int abc_edit_text_inset_bottom_material = 2131165239;
    public static final int abc_edit_text_inset_horizontal_material = 2131165240;
    public static final int abc_edit_text_inset_top_material = 2131165241;
    public static final int abc_floating_window_z = 2131165242;
    public static final int abc_list_item_height_large_material = 2131165243;
    public static final int abc_list_item_height_material = 2131165244;
    public static final int abc_list_item_height_small_material = 2131165245;
    public static final int abc_list_item_padding_horizontal_material = 2131165246;
    public static final int abc_panel_menu_list_width = 2131165247;
    public static final int abc_progress_bar_height_material = 2131165248;
    public static final int abc_search_view_preferred_height = 2131165249;
    public static final int abc_search_view_preferred_width = 2131165250;
    public static final int abc_seekbar_track_background_height_material = 2131165251;
    public static final int abc_seekbar_track_progress_height_material = 2131165252;
    public static final int abc_select_dialog_padding_start_material = 2131165253;
    public static final int abc_star_big = 2131165254;
    public static final int abc_star_medium = 2131165255;
    public static final int abc_star_small = 2131165256;
    public static final int abc_switch_padding = 2131165257;
    public static final int abc_text_size_body_1_material = 2131165258;
    public static final int abc_text_size_body_2_material = 2131165259;
    public static final int abc_text_size_button_material = 2131165260;
    public static final int abc_text_size_caption_material = 2131165261;
    public static final int abc_text_size_display_1_material = 2131165262;
    public static final int abc_text_size_display_2_material = 2131165263;
    public static final int abc_text_size_display_3_material = 2131165264;
    public static final int abc_text_size_display_4_material = 2131165265;
    public static final int abc_text_size_headline_material = 2131165266;
    public static final int abc_text_size_large_material = 2131165267;
    public static final int abc_text_size_medium_material = 2131165268;
    public static final int abc_text_size_menu_header_material = 2131165269;
    public static final int abc_text_size_menu_material = 2131165270;
    public static final int abc_text_size_small_material = 2131165271;
    public static final int abc_text_size_subhead_material = 2131165272;
    public static final int abc_text_size_subtitle_material_toolbar = 2131165273;
    public static final int abc_text_size_title_material = 2131165274;
    public static final int abc_text_size_title_material_toolbar = 2131165275;
    /**
     * First gap in the numbering. The previous value is 2131165275 and this one is 2131165284. The
     * eight numbers from 2131165276 to 2131165283 belong to no field in this class, so a value
     * cannot be worked out by counting lines from the first field.
     */
    public static final int appcompat_dialog_background_inset = 2131165284;
    public static final int border_1 = 2131165285;
    public static final int border_2 = 2131165286;
    public static final int border_half = 2131165287;
    /**
     * The values skip 2131165288 to 2131165291: border_half ends at 2131165287 and
     * cardview_compat_inset_shadow starts at 2131165292.
     */
    public static final int cardview_compat_inset_shadow = 2131165292;
    public static final int cardview_default_elevation = 2131165293;
    public static final int cardview_default_radius = 2131165294;
    /**
     * clock_face_margin_start is 2131165297, which skips 2131165295 and 2131165296 after
     * cardview_default_radius at 2131165294.
     */
    public static final int clock_face_margin_start = 2131165297;
    public static final int compat_button_inset_horizontal_material = 2131165298;
    public static final int compat_button_inset_vertical_material = 2131165299;
    public static final int compat_button_padding_horizontal_material = 2131165300;
    public static final int compat_button_padding_vertical_material = 2131165301;
    public static final int compat_control_corner_material = 2131165302;
    public static final int compat_notification_large_icon_max_height = 2131165303;
    public static final int compat_notification_large_icon_max_width = 2131165304;
    public static final int dash_gap_shape = 2131165305;
    public static final int dash_width_shape = 2131165306;
    /**
     * The design_ group starts at 2131165315, eight numbers past dash_width_shape at 2131165306.
     */
    public static final int design_appbar_elevation = 2131165315;
    public static final int design_bottom_navigation_active_item_max_width = 2131165316;
    public static final int design_bottom_navigation_active_item_min_width = 2131165317;
    public static final int design_bottom_navigation_active_text_size = 2131165318;
    public static final int design_bottom_navigation_elevation = 2131165319;
    public static final int design_bottom_navigation_height = 2131165320;
    public static final int design_bottom_navigation_icon_size = 2131165321;
    public static final int design_bottom_navigation_item_max_width = 2131165322;
    public static final int design_bottom_navigation_item_min_width = 2131165323;
    public static final int design_bottom_navigation_label_padding = 2131165324;
    public static final int design_bottom_navigation_margin = 2131165325;
    public static final int design_bottom_navigation_shadow_height = 2131165326;
    public static final int design_bottom_navigation_text_size = 2131165327;
    public static final int design_bottom_sheet_elevation = 2131165328;
    public static final int design_bottom_sheet_modal_elevation = 2131165329;
    public static final int design_bottom_sheet_peek_height_min = 2131165330;
    public static final int design_fab_border_width = 2131165331;
    public static final int design_fab_elevation = 2131165332;
    public static final int design_fab_image_size = 2131165333;
    public static final int design_fab_size_mini = 2131165334;
    public static final int design_fab_size_normal = 2131165335;
    public static final int design_fab_translation_z_hovered_focused = 2131165336;
    public static final int design_fab_translation_z_pressed = 2131165337;
    public static final int design_navigation_elevation = 2131165338;
    public static final int design_navigation_icon_padding = 2131165339;
    public static final int design_navigation_icon_size = 2131165340;
    public static final int design_navigation_item_horizontal_padding = 2131165341;
    public static final int design_navigation_item_icon_padding = 2131165342;
    /**
     * One value is skipped here. design_navigation_item_icon_padding is 2131165342, and this entry
     * is 2131165344, so 2131165343 has no field in this list.
     */
    public static final int design_navigation_max_width = 2131165344;
    public static final int design_navigation_padding_bottom = 2131165345;
    public static final int design_navigation_separator_vertical_padding = 2131165346;
    public static final int design_snackbar_action_inline_max_width = 2131165347;
    public static final int design_snackbar_action_text_color_alpha = 2131165348;
    public static final int design_snackbar_background_corner_radius = 2131165349;
    public static final int design_snackbar_elevation = 2131165350;
    public static final int design_snackbar_extra_spacing_horizontal = 2131165351;
    public static final int design_snackbar_max_width = 2131165352;
    public static final int design_snackbar_min_width = 2131165353;
    public static final int design_snackbar_padding_horizontal = 2131165354;
    public static final int design_snackbar_padding_vertical = 2131165355;
    public static final int design_snackbar_padding_vertical_2lines = 2131165356;
    public static final int design_snackbar_text_size = 2131165357;
    public static final int design_tab_max_width = 2131165358;
    public static final int design_tab_scrollable_min_width = 2131165359;
    public static final int design_tab_text_size = 2131165360;
    public static final int design_tab_text_size_2line = 2131165361;
    public static final int design_textinput_caption_translate_y = 2131165362;
    /**
     * The values jump from 2131165362 to 2131165377, so the fourteen numbers in between have no
     * field here.
     */
    public static final int disabled_alpha_material_dark = 2131165377;
    public static final int disabled_alpha_material_light = 2131165378;
    /**
     * The elevation_ names are sorted as strings, not as numbers. elevation_16 (2131165394)
     * therefore comes before elevation_2 (2131165395), and elevation_half comes last because a
     * letter sorts after a digit.
     */
    public static final int elevation_0 = 2131165392;
    public static final int elevation_1 = 2131165393;
    public static final int elevation_16 = 2131165394;
    public static final int elevation_2 = 2131165395;
    public static final int elevation_4 = 2131165396;
    public static final int elevation_8 = 2131165397;
    public static final int elevation_half = 2131165398;
    /**
     * The fastscroll_ entries start at 2131165416, which is 18 past elevation_half at 2131165398.
     */
    public static final int fastscroll_default_thickness = 2131165416;
    public static final int fastscroll_margin = 2131165417;
    public static final int fastscroll_minimum_range = 2131165418;
    /**
     * The font_ values do not rise by one each time. font_10 is 2131165421 and font_12 is
     * 2131165423, and the same one-number skips follow up to font_16. From font_16 (2131165427)
     * onward the values are consecutive up to font_52 (2131165437).
     */
    public static final int font_10 = 2131165421;
    public static final int font_12 = 2131165423;
    public static final int font_14 = 2131165425;
    public static final int font_16 = 2131165427;
    public static final int font_18 = 2131165428;
    public static final int font_20 = 2131165429;
    public static final int font_22 = 2131165430;
    public static final int font_24 = 2131165431;
    public static final int font_26 = 2131165432;
    public static final int font_28 = 2131165433;
    public static final int font_30 = 2131165434;
    public static final int font_32 = 2131165435;
    public static final int font_36 = 2131165436;
    public static final int font_52 = 2131165437;
    public static final int height_50 = 2131165507;
    public static final int height_56 = 2131165508;
    public static final int height_blue_fragment = 2131165509;
    public static final int height_blue_header = 2131165510;
    public static final int height_button_28 = 2131165511;
    public static final int height_button_36 = 2131165512;
    public static final int height_button_40 = 2131165513;
    public static final int height_button_46 = 2131165514;
    public static final int height_button_50 = 2131165515;
    public static final int height_button_60 = 2131165516;
    public static final int height_horizontal_progress_bar = 2131165517;
    public static final int height_input = 2131165518;
    public static final int height_separator = 2131165519;
    public static final int height_separator_dash = 2131165520;
    public static final int highlight_alpha_material_colored = 2131165521;
    public static final int highlight_alpha_material_dark = 2131165522;
    public static final int highlight_alpha_material_light = 2131165523;
    public static final int hint_alpha_material_dark = 2131165524;
    public static final int hint_alpha_material_light = 2131165525;
    public static final int hint_pressed_alpha_material_dark = 2131165526;
    public static final int hint_pressed_alpha_material_light = 2131165527;
    /**
     * The item_touch_helper_ entries start at 2131165529, which skips 2131165528.
     */
    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165529;
    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165530;
    public static final int item_touch_helper_swipe_escape_velocity = 2131165531;
    /**
     * The margin_ group starts at 2131165923. That is 392 past the last item_touch_helper_ value,
     * 2131165531, so 391 numbers are skipped, the largest gap in the file.
     */
    public static final int margin_10 = 2131165923;
    /**
     * String ordering puts margin_100 right after margin_10 and ahead of margin_12. Its value,
     * 2131165924, is one more than margin_10's, but the jump to margin_12 at 2131165930 skips five
     * numbers.
     */
    public static final int margin_100 = 2131165924;
    public static final int margin_12 = 2131165930;
    public static final int margin_14 = 2131165933;
    public static final int margin_140 = 2131165934;
    public static final int margin_16 = 2131165937;
    public static final int margin_160 = 2131165938;
    public static final int margin_18 = 2131165943;
    /**
     * margin_2 comes after margin_18 and before margin_20 because names are compared character by
     * character. Its value, 2131165947, still falls between its neighbours, 2131165943 and
     * 2131165948.
     */
    public static final int margin_2 = 2131165947;
    public static final int margin_20 = 2131165948;
    public static final int margin_200 = 2131165949;
    public static final int margin_22 = 2131165953;
    public static final int margin_24 = 2131165955;
    public static final int margin_26 = 2131165957;
    public static final int margin_270 = 2131165959;
    public static final int margin_28 = 2131165961;
    public static final int margin_3 = 2131165962;
    public static final int margin_30 = 2131165963;
    public static final int margin_32 = 2131165965;
    public static final int margin_36 = 2131165968;
    public static final int margin_4 = 2131165971;
    public static final int margin_40 = 2131165972;
    public static final int margin_46 = 2131165977;
    public static final int margin_50 = 2131165981;
    public static final int margin_54 = 2131165983;
    public static final int margin_6 = 2131165987;
    public static final int margin_60 = 2131165988;
    public static final int margin_70 = 2131165994;
    public static final int margin_8 = 2131165996;
    public static final int margin_86 = 2131165998;
    /**
     * The material_ group starts at 2131166011, which skips the twelve numbers after margin_86 at
     * 2131165998.
     */
    public static final int material_bottom_sheet_max_width = 2131166011;
    public static final int material_clock_display_padding = 2131166013;
    public static final int material_clock_face_margin_top = 2131166016;
    public static final int material_clock_hand_center_dot_radius = 2131166017;
    public static final int material_clock_hand_padding = 2131166018;
    public static final int material_clock_hand_stroke_width = 2131166019;
    public static final int material_clock_number_text_size = 2131166020;
    public static final int material_clock_period_toggle_height = 2131166021;
    /**
     * The values skip 2131166022 and 2131166023 between material_clock_period_toggle_height and
     * this entry, so toggle_height and toggle_width are not adjacent numbers.
     */
    public static final int material_clock_period_toggle_width = 2131166024;
    public static final int material_clock_size = 2131166025;
    public static final int material_cursor_width = 2131166027;
    public static final int material_divider_thickness = 2131166028;
    public static final int material_emphasis_disabled = 2131166029;
    public static final int material_emphasis_disabled_background = 2131166030;
    public static final int material_emphasis_high_type = 2131166031;
    public static final int material_emphasis_medium = 2131166032;
    /**
     * The _1_3_ and _2_0_ pairs sort by the digit after "font_". Their values still rise one by
     * one from 2131166033 to 2131166036.
     */
    public static final int material_filled_edittext_font_1_3_padding_bottom = 2131166033;
    public static final int material_filled_edittext_font_1_3_padding_top = 2131166034;
    public static final int material_filled_edittext_font_2_0_padding_bottom = 2131166035;
    public static final int material_filled_edittext_font_2_0_padding_top = 2131166036;
    public static final int material_font_1_3_box_collapsed_padding_top = 2131166037;
    public static final int material_font_2_0_box_collapsed_padding_top = 2131166038;
    public static final int material_helper_text_default_padding_top = 2131166039;
    public static final int material_helper_text_font_1_3_padding_horizontal = 2131166040;
    public static final int material_helper_text_font_1_3_padding_top = 2131166041;
    public static final int material_input_text_to_prefix_suffix_padding = 2131166042;
    public static final int material_textinput_default_width = 2131166043;
    public static final int material_textinput_max_width = 2131166044;
    public static final int material_textinput_min_width = 2131166045;
    public static final int material_time_picker_minimum_screen_height = 2131166046;
    public static final int material_time_picker_minimum_screen_width = 2131166047;
    /**
     * The mtrl_ group starts at 2131166048 and continues without a break from the previous entry
     * at 2131166047, so the material_ and mtrl_ values meet with no gap.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166048;
    public static final int mtrl_alert_dialog_background_inset_end = 2131166049;
    public static final int mtrl_alert_dialog_background_inset_start = 2131166050;
    public static final int mtrl_alert_dialog_background_inset_top = 2131166051;
    public static final int mtrl_alert_dialog_picker_background_inset = 2131166052;
    public static final int mtrl_badge_horizontal_edge_offset = 2131166053;
    public static final int mtrl_badge_long_text_horizontal_padding = 2131166054;
    /**
     * mtrl_badge_text_horizontal_edge_offset is 2131166056, so 2131166055 has no field here.
     */
    public static final int mtrl_badge_text_horizontal_edge_offset = 2131166056;
    public static final int mtrl_badge_text_size = 2131166057;
    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131166058;
    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131166059;
    /**
     * The capital O in mtrl_bottomappbar_fabOffsetEndMode sorts before the underscore in
     * mtrl_bottomappbar_fab_bottom_margin under ASCII. That is why the camel-case name comes
     * first, at 2131166061, with the underscore names at 2131166062 onward. Its value also skips
     * 2131166060.
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 2131166061;
    public static final int mtrl_bottomappbar_fab_bottom_margin = 2131166062;
    public static final int mtrl_bottomappbar_fab_cradle_margin = 2131166063;
    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 2131166064;
    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 2131166065;
    public static final int mtrl_bottomappbar_height = 2131166066;
    public static final int mtrl_btn_corner_radius = 2131166067;
    public static final int mtrl_btn_dialog_btn_min_width = 2131166068;
    public static final int mtrl_btn_disabled_elevation = 2131166069;
    public static final int mtrl_btn_disabled_z = 2131166070;
    public static final int mtrl_btn_elevation = 2131166071;
    public static final int mtrl_btn_focused_z = 2131166072;
    public static final int mtrl_btn_hovered_z = 2131166073;
    public static final int mtrl_btn_icon_btn_padding_left = 2131166074;
    public static final int mtrl_btn_icon_padding = 2131166075;
    public static final int mtrl_btn_inset = 2131166076;
    public static final int mtrl_btn_letter_spacing = 2131166077;
    public static final int mtrl_btn_max_width = 2131166078;
    public static final int mtrl_btn_padding_bottom = 2131166079;
    public static final int mtrl_btn_padding_left = 2131166080;
    public static final int mtrl_btn_padding_right = 2131166081;
    public static final int mtrl_btn_padding_top = 2131166082;
    public static final int mtrl_btn_pressed_z = 2131166083;
    public static final int mtrl_btn_snackbar_margin_horizontal = 2131166084;
    public static final int mtrl_btn_stroke_size = 2131166085;
    public static final int mtrl_btn_text_btn_icon_padding = 2131166086;
    public static final int mtrl_btn_text_btn_padding_left = 2131166087;
    public static final int mtrl_btn_text_btn_padding_right = 2131166088;
    public static final int mtrl_btn_text_size = 2131166089;
    public static final int mtrl_btn_z = 2131166090;
    public static final int mtrl_calendar_action_confirm_button_min_width = 2131166091;
    public static final int mtrl_calendar_action_height = 2131166092;
    public static final int mtrl_calendar_action_padding = 2131166093;
    public static final int mtrl_calendar_bottom_padding = 2131166094;
    public static final int mtrl_calendar_content_padding = 2131166095;
    public static final int mtrl_calendar_day_corner = 2131166096;
    public static final int mtrl_calendar_day_height = 2131166097;
    public static final int mtrl_calendar_day_horizontal_padding = 2131166098;
    public static final int mtrl_calendar_day_today_stroke = 2131166099;
    public static final int mtrl_calendar_day_vertical_padding = 2131166100;
    public static final int mtrl_calendar_day_width = 2131166101;
    public static final int mtrl_calendar_days_of_week_height = 2131166102;
    public static final int mtrl_calendar_dialog_background_inset = 2131166103;
    public static final int mtrl_calendar_header_content_padding = 2131166104;
    public static final int mtrl_calendar_header_content_padding_fullscreen = 2131166105;
    public static final int mtrl_calendar_header_divider_thickness = 2131166106;
    public static final int mtrl_calendar_header_height = 2131166107;
    public static final int mtrl_calendar_header_height_fullscreen = 2131166108;
    public static final int mtrl_calendar_header_selection_line_height = 2131166109;
    public static final int mtrl_calendar_header_text_padding = 2131166110;
    public static final int mtrl_calendar_header_toggle_margin_bottom = 2131166111;
    public static final int mtrl_calendar_header_toggle_margin_top = 2131166112;
    public static final int mtrl_calendar_landscape_header_width = 2131166113;
    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 2131166114;
    public static final int mtrl_calendar_month_horizontal_padding = 2131166115;
    public static final int mtrl_calendar_month_vertical_padding = 2131166116;
    public static final int mtrl_calendar_navigation_bottom_padding = 2131166117;
    public static final int mtrl_calendar_navigation_height = 2131166118;
    public static final int mtrl_calendar_navigation_top_padding = 2131166119;
    public static final int mtrl_calendar_pre_l_text_clip_padding = 2131166120;
    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 2131166121;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 2131166122;
    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 2131166123;
    public static final int mtrl_calendar_selection_text_baseline_to_top = 2131166124;
    public static final int mtrl_calendar_text_input_padding_top = 2131166125;
    public static final int mtrl_calendar_title_baseline_to_top = 2131166126;
    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 2131166127;
    public static final int mtrl_calendar_year_corner = 2131166128;
    public static final int mtrl_calendar_year_height = 2131166129;
    public static final int mtrl_calendar_year_horizontal_padding = 2131166130;
    public static final int mtrl_calendar_year_vertical_padding = 2131166131;
    public static final int mtrl_calendar_year_width = 2131166132;
    /**
     * The mtrl_card_ group follows straight on from mtrl_calendar_year_width with no gap, starting
     * at 2131166133.
     */
    public static final int mtrl_card_checked_icon_margin = 2131166133;
    public static final int mtrl_card_checked_icon_size = 2131166134;
    public static final int mtrl_card_corner_radius = 2131166135;
    public static final int mtrl_card_dragged_z = 2131166136;
    public static final int mtrl_card_elevation = 2131166137;
    public static final int mtrl_card_spacing = 2131166138;
    public static final int mtrl_chip_pressed_translation_z = 2131166139;
    public static final int mtrl_chip_text_size = 2131166140;
    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 2131166141;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 2131166142;
    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 2131166143;
    public static final int mtrl_extended_fab_bottom_padding = 2131166144;
    public static final int mtrl_extended_fab_disabled_elevation = 2131166145;
    public static final int mtrl_extended_fab_disabled_translation_z = 2131166146;
    public static final int mtrl_extended_fab_elevation = 2131166147;
    public static final int mtrl_extended_fab_end_padding = 2131166148;
    public static final int mtrl_extended_fab_end_padding_icon = 2131166149;
    public static final int mtrl_extended_fab_icon_size = 2131166150;
    public static final int mtrl_extended_fab_icon_text_spacing = 2131166151;
    public static final int mtrl_extended_fab_min_height = 2131166152;
    public static final int mtrl_extended_fab_min_width = 2131166153;
    public static final int mtrl_extended_fab_start_padding = 2131166154;
    public static final int mtrl_extended_fab_start_padding_icon = 2131166155;
    public static final int mtrl_extended_fab_top_padding = 2131166156;
    public static final int mtrl_extended_fab_translation_z_base = 2131166157;
    public static final int mtrl_extended_fab_translation_z_hovered_focused = 2131166158;
    public static final int mtrl_extended_fab_translation_z_pressed = 2131166159;
    public static final int mtrl_fab_elevation = 2131166160;
    public static final int mtrl_fab_min_touch_target = 2131166161;
    public static final int mtrl_fab_translation_z_hovered_focused = 2131166162;
    public static final int mtrl_fab_translation_z_pressed = 2131166163;
    /**
     * The high and low ripple alphas are eight consecutive values, from 2131166164 to 2131166171.
     * Their order inside each set is default, focused, hovered, pressed, which is alphabetical
     * order.
     */
    public static final int mtrl_high_ripple_default_alpha = 2131166164;
    public static final int mtrl_high_ripple_focused_alpha = 2131166165;
    public static final int mtrl_high_ripple_hovered_alpha = 2131166166;
    public static final int mtrl_high_ripple_pressed_alpha = 2131166167;
    public static final int mtrl_low_ripple_default_alpha = 2131166168;
    public static final int mtrl_low_ripple_focused_alpha = 2131166169;
    public static final int mtrl_low_ripple_hovered_alpha = 2131166170;
    public static final int mtrl_low_ripple_pressed_alpha = 2131166171;
    public static final int mtrl_min_touch_target_size = 2131166172;
    public static final int mtrl_navigation_bar_item_default_icon_size = 2131166173;
    public static final int mtrl_navigation_bar_item_default_margin = 2131166174;
    public static final int mtrl_navigation_elevation = 2131166175;
    public static final int mtrl_navigation_item_horizontal_padding = 2131166176;
    public static final int mtrl_navigation_item_icon_padding = 2131166177;
    public static final int mtrl_navigation_item_icon_size = 2131166178;
    public static final int mtrl_navigation_item_shape_horizontal_margin = 2131166179;
    public static final int mtrl_navigation_item_shape_vertical_margin = 2131166180;
    public static final int mtrl_navigation_rail_active_text_size = 2131166181;
    public static final int mtrl_navigation_rail_compact_width = 2131166182;
    public static final int mtrl_navigation_rail_default_width = 2131166183;
    public static final int mtrl_navigation_rail_elevation = 2131166184;
    public static final int mtrl_navigation_rail_icon_margin = 2131166185;
    public static final int mtrl_navigation_rail_icon_size = 2131166186;
    public static final int mtrl_navigation_rail_margin = 2131166187;
    public static final int mtrl_navigation_rail_text_bottom_margin = 2131166188;
    public static final int mtrl_navigation_rail_text_size = 2131166189;
    /**
     * The mtrl_progress_circular_ names sort by suffix, so _inset comes before _inset_extra_small
     * because the shorter name is a prefix of the longer one.
     */
    public static final int mtrl_progress_circular_inset = 2131166190;
    public static final int mtrl_progress_circular_inset_extra_small = 2131166191;
    public static final int mtrl_progress_circular_inset_medium = 2131166192;
    public static final int mtrl_progress_circular_inset_small = 2131166193;
    public static final int mtrl_progress_circular_radius = 2131166194;
    public static final int mtrl_progress_circular_size = 2131166195;
    public static final int mtrl_progress_circular_size_extra_small = 2131166196;
    public static final int mtrl_progress_circular_size_medium = 2131166197;
    public static final int mtrl_progress_circular_size_small = 2131166198;
    public static final int mtrl_progress_circular_track_thickness_extra_small = 2131166199;
    public static final int mtrl_progress_circular_track_thickness_medium = 2131166200;
    public static final int mtrl_progress_circular_track_thickness_small = 2131166201;
    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 2131166202;
    public static final int mtrl_progress_track_thickness = 2131166203;
    public static final int mtrl_shape_corner_size_large_component = 2131166204;
    public static final int mtrl_shape_corner_size_medium_component = 2131166205;
    public static final int mtrl_shape_corner_size_small_component = 2131166206;
    public static final int mtrl_slider_halo_radius = 2131166207;
    public static final int mtrl_slider_label_padding = 2131166208;
    public static final int mtrl_slider_label_radius = 2131166209;
    public static final int mtrl_slider_label_square_side = 2131166210;
    public static final int mtrl_slider_thumb_elevation = 2131166211;
    public static final int mtrl_slider_thumb_radius = 2131166212;
    /**
     * One number is skipped here. mtrl_slider_thumb_radius is 2131166212 and
     * mtrl_slider_track_height is 2131166214, so 2131166213 has no field.
     */
    public static final int mtrl_slider_track_height = 2131166214;
    public static final int mtrl_slider_track_side_padding = 2131166215;
    public static final int mtrl_slider_widget_height = 2131166216;
    public static final int mtrl_snackbar_action_text_color_alpha = 2131166217;
    public static final int mtrl_snackbar_background_corner_radius = 2131166218;
    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166219;
    public static final int mtrl_snackbar_margin = 2131166220;
    public static final int mtrl_snackbar_message_margin_horizontal = 2131166221;
    public static final int mtrl_snackbar_padding_horizontal = 2131166222;
    public static final int mtrl_switch_thumb_elevation = 2131166224;
    public static final int mtrl_textinput_box_corner_radius_medium = 2131166229;
    public static final int mtrl_textinput_box_corner_radius_small = 2131166230;
    public static final int mtrl_textinput_box_label_cutout_padding = 2131166231;
    public static final int mtrl_textinput_box_stroke_width_default = 2131166232;
    public static final int mtrl_textinput_box_stroke_width_focused = 2131166233;
    public static final int mtrl_textinput_counter_margin_start = 2131166234;
    public static final int mtrl_textinput_end_icon_margin_start = 2131166235;
    public static final int mtrl_textinput_outline_box_expanded_padding = 2131166236;
    public static final int mtrl_textinput_start_icon_margin_end = 2131166237;
    public static final int mtrl_toolbar_default_height = 2131166238;
    /**
     * The camel-case suffixes such as arrowSize and cornerSize are sorted by their first lowercase
     * letters. They therefore come out as arrowSize, cornerSize, minHeight, minWidth, padding,
     * with consecutive values.
     */
    public static final int mtrl_tooltip_arrowSize = 2131166239;
    public static final int mtrl_tooltip_cornerSize = 2131166240;
    public static final int mtrl_tooltip_minHeight = 2131166241;
    public static final int mtrl_tooltip_minWidth = 2131166242;
    public static final int mtrl_tooltip_padding = 2131166243;
    public static final int mtrl_transition_shared_axis_slide_distance = 2131166244;
    /**
     * The notification_ entries run without a break from 2131166245 to 2131166259, right after
     * mtrl_transition_shared_axis_slide_distance at 2131166244.
     */
    public static final int notification_action_icon_size = 2131166245;
    public static final int notification_action_text_size = 2131166246;
    public static final int notification_big_circle_margin = 2131166247;
    public static final int notification_content_margin_start = 2131166248;
    public static final int notification_large_icon_height = 2131166249;
    public static final int notification_large_icon_width = 2131166250;
    public static final int notification_main_column_padding_top = 2131166251;
    public static final int notification_media_narrow_margin = 2131166252;
    public static final int notification_right_icon_size = 2131166253;
    public static final int notification_right_side_padding_top = 2131166254;
    public static final int notification_small_icon_background_padding = 2131166255;
    public static final int notification_small_icon_size_as_large = 2131166256;
    public static final int notification_subtext_size = 2131166257;
    public static final int notification_top_pad = 2131166258;
    public static final int notification_top_pad_large_text = 2131166259;
    /**
     * The padding_ values are consecutive from 2131166260 to 2131166276, even though the numbers
     * in the names are not. For example, padding_1 is followed by padding_10, then padding_12,
     * each one greater, because the values follow the string order of the names.
     */
    public static final int padding_1 = 2131166260;
    public static final int padding_10 = 2131166261;
    public static final int padding_12 = 2131166262;
    public static final int padding_14 = 2131166263;
    public static final int padding_16 = 2131166264;
    public static final int padding_18 = 2131166265;
    public static final int padding_2 = 2131166266;
    public static final int padding_20 = 2131166267;
    public static final int padding_22 = 2131166268;
    public static final int padding_24 = 2131166269;
    public static final int padding_28 = 2131166270;
    public static final int padding_34 = 2131166271;
    public static final int padding_4 = 2131166272;
    public static final int padding_50 = 2131166273;
    public static final int padding_6 = 2131166274;
    public static final int padding_8 = 2131166275;
    public static final int padding_80 = 2131166276;
    /**
     * The radius_ group starts at 2131166290, which skips the thirteen numbers after padding_80 at
     * 2131166276. radius_4 sorts after radius_36 because the character '4' sorts after '3'.
     */
    public static final int radius_12 = 2131166290;
    public static final int radius_22 = 2131166291;
    public static final int radius_30 = 2131166292;
    public static final int radius_36 = 2131166293;
    public static final int radius_4 = 2131166294;
    public static final int radius_6 = 2131166295;
    public static final int radius_8 = 2131166296;
    /**
     * radius_card_view is 2131166298, so 2131166297 has no field. The next entry,
     * separator_dash_gap at 2131166315, skips sixteen more numbers.
     */
    public static final int radius_card_view = 2131166298;
    public static final int separator_dash_gap = 2131166315;
    public static final int separator_dash_width = 2131166316;
    public static final int separator_height = 2131166317;
    public static final int separator_height_half = 2131166318;
    public static final int shadow_m = 2131166319;
    /**
     * The size_ group starts at 2131166320. Its values rise but often skip numbers. For example,
     * size_10 is 2131166322 and size_102 is 2131166324, so 2131166323 is missing. Keep this in
     * mind before assuming that two size_ fields next to each other differ by one.
     */
    public static final int size_0 = 2131166320;
    public static final int size_1 = 2131166321;
    public static final int size_10 = 2131166322;
    public static final int size_102 = 2131166324;
    public static final int size_106 = 2131166326;
    public static final int size_108 = 2131166327;
    public static final int size_110 = 2131166328;
    public static final int size_114 = 2131166330;
    public static final int size_12 = 2131166331;
    public static final int size_120 = 2131166332;
    public static final int size_124 = 2131166333;
    public static final int size_128 = 2131166334;
    public static final int size_136 = 2131166337;
    public static final int size_14 = 2131166338;
    public static final int size_140 = 2131166339;
    public static final int size_144 = 2131166340;
    public static final int size_150 = 2131166342;
    public static final int size_16 = 2131166344;
    public static final int size_160 = 2131166345;
    public static final int size_166 = 2131166347;
    public static final int size_168 = 2131166348;
    public static final int size_172 = 2131166349;
    public static final int size_182 = 2131166351;
    /**
     * size_2 is 2131166353 and sits between size_182 (2131166351) and size_20 (2131166354) because
     * of string ordering. The value 2131166352 is skipped.
     */
    public static final int size_2 = 2131166353;
    public static final int size_20 = 2131166354;
    public static final int size_200 = 2131166355;
    public static final int size_220 = 2131166356;
    public static final int size_230 = 2131166357;
    public static final int size_24 = 2131166358;
    public static final int size_240 = 2131166359;
    public static final int size_250 = 2131166361;
    public static final int size_26 = 2131166363;
    public static final int size_28 = 2131166366;
    public static final int size_280 = 2131166367;
    public static final int size_3 = 2131166368;
    public static final int size_30 = 2131166369;
    public static final int size_300 = 2131166370;
    public static final int size_312 = 2131166371;
    public static final int size_32 = 2131166373;
    public static final int size_320 = 2131166374;
    public static final int size_34 = 2131166375;
    public static final int size_340 = 2131166376;
    public static final int size_354 = 2131166377;
    public static final int size_36 = 2131166378;
    public static final int size_360 = 2131166379;
    public static final int size_38 = 2131166380;
    public static final int size_40 = 2131166382;
    public static final int size_414 = 2131166384;
    public static final int size_42 = 2131166385;
    public static final int size_44 = 2131166387;
    public static final int size_45 = 2131166388;
    public static final int size_46 = 2131166389;
    public static final int size_48 = 2131166391;
    public static final int size_5 = 2131166392;
    public static final int size_50 = 2131166393;
    public static final int size_52 = 2131166395;
    public static final int size_53 = 2131166396;
    public static final int size_540 = 2131166397;
    public static final int size_56 = 2131166398;
    public static final int size_58 = 2131166399;
    public static final int size_6 = 2131166400;
    public static final int size_60 = 2131166401;
    public static final int size_62 = 2131166403;
    public static final int size_64 = 2131166404;
    public static final int size_68 = 2131166406;
    public static final int size_72 = 2131166407;
    public static final int size_78 = 2131166409;
    public static final int size_8 = 2131166410;
    public static final int size_80 = 2131166411;
    public static final int size_86 = 2131166412;
    public static final int size_88 = 2131166413;
    public static final int size_90 = 2131166414;
    public static final int size_92 = 2131166415;
    public static final int size_96 = 2131166416;
    /**
     * The size_btn_, size_icon_ and size_progress_bar_m names sort after every size_ name that has
     * a digit right after the underscore, because letters sort after digits. Their values are
     * consecutive from 2131166417 to 2131166435.
     */
    public static final int size_btn_m = 2131166417;
    public static final int size_btn_s = 2131166418;
    public static final int size_icon_10 = 2131166419;
    public static final int size_icon_12 = 2131166420;
    public static final int size_icon_16 = 2131166421;
    public static final int size_icon_18 = 2131166422;
    public static final int size_icon_20 = 2131166423;
    public static final int size_icon_22 = 2131166424;
    public static final int size_icon_24 = 2131166425;
    public static final int size_icon_26 = 2131166426;
    public static final int size_icon_32 = 2131166427;
    public static final int size_icon_36 = 2131166428;
    public static final int size_icon_38 = 2131166429;
    public static final int size_icon_40 = 2131166430;
    public static final int size_icon_44 = 2131166431;
    public static final int size_icon_48 = 2131166432;
    public static final int size_icon_56 = 2131166433;
    /**
     * size_icon_8 comes last among the size_icon_ names, since '8' sorts after '5'. Its value,
     * 2131166434, is still one more than size_icon_56's.
     */
    public static final int size_icon_8 = 2131166434;
    public static final int size_progress_bar_m = 2131166435;
    public static final int tooltip_corner_radius = 2131166509;
    public static final int tooltip_horizontal_padding = 2131166510;
    public static final int tooltip_margin = 2131166511;
    public static final int tooltip_precise_anchor_extra_offset = 2131166512;
    public static final int tooltip_precise_anchor_threshold = 2131166513;
    public static final int tooltip_vertical_padding = 2131166514;
    public static final int tooltip_y_offset_non_touch = 2131166515;
    public static final int tooltip_y_offset_touch = 2131166516;
    /**
     * The width_ group starts at 2131166569 after a 52-number skip. Inside the group, 2131166570,
     * 2131166574 and 2131166576 have no field.
     */
    public static final int width_100 = 2131166569;
    public static final int width_130 = 2131166571;
    public static final int width_60 = 2131166572;
    public static final int width_70 = 2131166573;
    public static final int width_80 = 2131166575;
    public static final int width_90 = 2131166577;
    /**
     * The largest value in the file is 2131166578. That is 1383 more than the smallest,
     * 2131165195, and well under Integer.MAX_VALUE (2147483647), so every value fits in an int
     * with no overflow.
     */
    public static final int width_shape_stroke = 2131166578;
}
