/*
 * Maps dimension resource names to the int ids that Android's Resources lookups take, such as
 * getDimension or getDimensionPixelSize, which return the measurement for the running
 * configuration. The class stores only these ids and no measurements, so a number inside a name
 * like margin_10 is never read by this code. Callers pass a field such as R$dimen.size_24 wherever
 * a dimension id is expected. Every field is a public static final int, and the class holds no
 * other state. All ids share the upper half 0x7f07, and they rise as the names go in ASCII order.
 */
package com.ximalaya.ting.kid.data;

/**
 * Declared final with only a private constructor, so it can be neither subclassed nor instantiated
 * from outside. It serves purely as a namespace of constants.
 */
public final class R$dimen {
    /**
     * Each field is a static final int set to a literal, so it is a compile-time constant that
     * javac copies into every class that reads it. A caller compiled against an older copy of this
     * class keeps the old number until that caller is rebuilt. Editing a value here without
     * recompiling its users leaves the two out of step.
     */
    public static final int abc_action_bar_content_inset_material = 0x7f07000b;

    /**
     * Because these values are compile-time constants, they can be used directly as case labels in
     * a switch over a dimension id, and in annotation arguments. A non-constant field could serve
     * neither purpose.
     */
    public static final int abc_action_bar_content_inset_with_nav = 0x7f07000c;

    public static final int abc_action_bar_default_height_material = 0x7f07000d;

    public static final int abc_action_bar_default_padding_end_material = 0x7f07000e;

    public static final int abc_action_bar_default_padding_start_material = 0x7f07000f;

    public static final int abc_action_bar_elevation_material = 0x7f070010;

    public static final int abc_action_bar_icon_vertical_padding_material = 0x7f070011;

    public static final int abc_action_bar_overflow_padding_end_material = 0x7f070012;

    public static final int abc_action_bar_overflow_padding_start_material = 0x7f070013;

    public static final int abc_action_bar_stacked_max_height = 0x7f070014;

    public static final int abc_action_bar_stacked_tab_max_width = 0x7f070015;

    public static final int abc_action_bar_subtitle_bottom_margin_material = 0x7f070016;

    public static final int abc_action_bar_subtitle_top_margin_material = 0x7f070017;

    public static final int abc_action_button_min_height_material = 0x7f070018;

    public static final int abc_action_button_min_width_material = 0x7f070019;

    public static final int abc_action_button_min_width_overflow_material = 0x7f07001a;

    public static final int abc_alert_dialog_button_bar_height = 0x7f07001b;

    public static final int abc_alert_dialog_button_dimen = 0x7f07001c;

    public static final int abc_button_inset_horizontal_material = 0x7f07001d;

    public static final int abc_button_inset_vertical_material = 0x7f07001e;

    public static final int abc_button_padding_horizontal_material = 0x7f07001f;

    public static final int abc_button_padding_vertical_material = 0x7f070020;

    public static final int abc_cascading_menus_min_smallest_width = 0x7f070021;

    public static final int abc_config_prefDialogWidth = 0x7f070022;

    public static final int abc_control_corner_material = 0x7f070023;

    public static final int abc_control_inset_material = 0x7f070024;

    public static final int abc_control_padding_material = 0x7f070025;

    /**
     * The abc_ run is one unbroken sequence of 81 entries, from 0x7f07000b on the first field to
     * 0x7f07005b on the last, a span of 0x50, or 80 steps. Inserting a name in the middle of such
     * a run would shift every later id by one.
     */
    public static final int abc_dialog_corner_radius_material = 0x7f070026;

    public static final int abc_dialog_fixed_height_major = 0x7f070027;

    public static final int abc_dialog_fixed_height_minor = 0x7f070028;

    public static final int abc_dialog_fixed_width_major = 0x7f070029;

    public static final int abc_dialog_fixed_width_minor = 0x7f07002a;

    public static final int abc_dialog_list_padding_bottom_no_buttons = 0x7f07002b;

    public static final int abc_dialog_list_padding_top_no_title = 0x7f07002c;

    public static final int abc_dialog_min_width_major = 0x7f07002d;

    public static final int abc_dialog_min_width_minor = 0x7f07002e;

    public static final int abc_dialog_padding_material = 0x7f07002f;

    public static final int abc_dialog_padding_top_material = 0x7f070030;

    public static final int abc_dialog_title_divider_material = 0x7f070031;

    public static final int abc_disabled_alpha_material_dark = 0x7f070032;

    public static final int abc_disabled_alpha_material_light = 0x7f070033;

    public static final int abc_dropdownitem_icon_width = 0x7f070034;

    public static final int abc_dropdownitem_text_padding_left = 0x7f070035;

    public static final int abc_dropdownitem_text_padding_right = 0x7f070036;

    public static final int abc_edit_text_inset_bottom_material = 0x7f070037;

    public static final int abc_edit_text_inset_horizontal_material = 0x7f070038;

    public static final int abc_edit_text_inset_top_material = 0x7f070039;

    public static final int abc_floating_window_z = 0x7f07003a;

    public static final int abc_list_item_height_large_material = 0x7f07003b;

    public static final int abc_list_item_height_material = 0x7f07003c;

    public static final int abc_list_item_height_small_material = 0x7f07003d;

    public static final int abc_list_item_padding_horizontal_material = 0x7f07003e;

    public static final int abc_panel_menu_list_width = 0x7f07003f;

    public static final int abc_progress_bar_height_material = 0x7f070040;

    public static final int abc_search_view_preferred_height = 0x7f070041;

    public static final int abc_search_view_preferred_width = 0x7f070042;

    public static final int abc_seekbar_track_background_height_material = 0x7f070043;

    public static final int abc_seekbar_track_progress_height_material = 0x7f070044;

    public static final int abc_select_dialog_padding_start_material = 0x7f070045;

    public static final int abc_star_big = 0x7f070046;

    public static final int abc_star_medium = 0x7f070047;

    public static final int abc_star_small = 0x7f070048;

    public static final int abc_switch_padding = 0x7f070049;

    public static final int abc_text_size_body_1_material = 0x7f07004a;

    public static final int abc_text_size_body_2_material = 0x7f07004b;

    public static final int abc_text_size_button_material = 0x7f07004c;

    public static final int abc_text_size_caption_material = 0x7f07004d;

    public static final int abc_text_size_display_1_material = 0x7f07004e;

    public static final int abc_text_size_display_2_material = 0x7f07004f;

    public static final int abc_text_size_display_3_material = 0x7f070050;

    public static final int abc_text_size_display_4_material = 0x7f070051;

    public static final int abc_text_size_headline_material = 0x7f070052;

    public static final int abc_text_size_large_material = 0x7f070053;

    public static final int abc_text_size_medium_material = 0x7f070054;

    public static final int abc_text_size_menu_header_material = 0x7f070055;

    public static final int abc_text_size_menu_material = 0x7f070056;

    public static final int abc_text_size_small_material = 0x7f070057;

    public static final int abc_text_size_subhead_material = 0x7f070058;

    public static final int abc_text_size_subtitle_material_toolbar = 0x7f070059;

    public static final int abc_text_size_title_material = 0x7f07005a;

    /**
     * abc_text_size_title_material (0x7f07005a) sorts before abc_text_size_title_material_toolbar
     * (0x7f07005b), because a name that is a prefix of another comes first in character order.
     */
    public static final int abc_text_size_title_material_toolbar = 0x7f07005b;

    /**
     * The values jump from 0x7f07005b to 0x7f070064 here. Ids only need to rise with the names and
     * stay distinct, so a caller must never compute one id from another by adding an offset.
     */
    public static final int appcompat_dialog_background_inset = 0x7f070064;

    /**
     * Digits compare before letters in ASCII ('1' is 0x31 and 'h' is 0x68). So border_1
     * (0x7f070065) and border_2 (0x7f070066) come ahead of border_half (0x7f070067).
     */
    public static final int border_1 = 0x7f070065;

    public static final int border_2 = 0x7f070066;

    public static final int border_half = 0x7f070067;

    public static final int cardview_compat_inset_shadow = 0x7f07006c;

    public static final int cardview_default_elevation = 0x7f07006d;

    public static final int cardview_default_radius = 0x7f07006e;

    public static final int clock_face_margin_start = 0x7f070071;

    public static final int compat_button_inset_horizontal_material = 0x7f070072;

    public static final int compat_button_inset_vertical_material = 0x7f070073;

    public static final int compat_button_padding_horizontal_material = 0x7f070074;

    public static final int compat_button_padding_vertical_material = 0x7f070075;

    public static final int compat_control_corner_material = 0x7f070076;

    public static final int compat_notification_large_icon_max_height = 0x7f070077;

    public static final int compat_notification_large_icon_max_width = 0x7f070078;

    /**
     * Only the id is stored here, not the shape it is used for. Any two of these fields may
     * resolve to the same measurement at runtime, yet their ids stay distinct.
     */
    public static final int dash_gap_shape = 0x7f070079;

    public static final int dash_width_shape = 0x7f07007a;

    public static final int design_appbar_elevation = 0x7f070083;

    public static final int design_bottom_navigation_active_item_max_width = 0x7f070084;

    public static final int design_bottom_navigation_active_item_min_width = 0x7f070085;

    public static final int design_bottom_navigation_active_text_size = 0x7f070086;

    public static final int design_bottom_navigation_elevation = 0x7f070087;

    public static final int design_bottom_navigation_height = 0x7f070088;

    public static final int design_bottom_navigation_icon_size = 0x7f070089;

    public static final int design_bottom_navigation_item_max_width = 0x7f07008a;

    public static final int design_bottom_navigation_item_min_width = 0x7f07008b;

    public static final int design_bottom_navigation_label_padding = 0x7f07008c;

    public static final int design_bottom_navigation_margin = 0x7f07008d;

    public static final int design_bottom_navigation_shadow_height = 0x7f07008e;

    public static final int design_bottom_navigation_text_size = 0x7f07008f;

    public static final int design_bottom_sheet_elevation = 0x7f070090;

    public static final int design_bottom_sheet_modal_elevation = 0x7f070091;

    public static final int design_bottom_sheet_peek_height_min = 0x7f070092;

    public static final int design_fab_border_width = 0x7f070093;

    public static final int design_fab_elevation = 0x7f070094;

    public static final int design_fab_image_size = 0x7f070095;

    public static final int design_fab_size_mini = 0x7f070096;

    public static final int design_fab_size_normal = 0x7f070097;

    public static final int design_fab_translation_z_hovered_focused = 0x7f070098;

    public static final int design_fab_translation_z_pressed = 0x7f070099;

    public static final int design_navigation_elevation = 0x7f07009a;

    public static final int design_navigation_icon_padding = 0x7f07009b;

    public static final int design_navigation_icon_size = 0x7f07009c;

    public static final int design_navigation_item_horizontal_padding = 0x7f07009d;

    public static final int design_navigation_item_icon_padding = 0x7f07009e;

    public static final int design_navigation_max_width = 0x7f0700a0;

    public static final int design_navigation_padding_bottom = 0x7f0700a1;

    public static final int design_navigation_separator_vertical_padding = 0x7f0700a2;

    public static final int design_snackbar_action_inline_max_width = 0x7f0700a3;

    public static final int design_snackbar_action_text_color_alpha = 0x7f0700a4;

    public static final int design_snackbar_background_corner_radius = 0x7f0700a5;

    public static final int design_snackbar_elevation = 0x7f0700a6;

    public static final int design_snackbar_extra_spacing_horizontal = 0x7f0700a7;

    public static final int design_snackbar_max_width = 0x7f0700a8;

    public static final int design_snackbar_min_width = 0x7f0700a9;

    public static final int design_snackbar_padding_horizontal = 0x7f0700aa;

    public static final int design_snackbar_padding_vertical = 0x7f0700ab;

    /**
     * design_snackbar_padding_vertical (0x7f0700ab) comes before
     * design_snackbar_padding_vertical_2lines (0x7f0700ac), because the shorter name is a prefix
     * of the longer one.
     */
    public static final int design_snackbar_padding_vertical_2lines = 0x7f0700ac;

    public static final int design_snackbar_text_size = 0x7f0700ad;

    public static final int design_tab_max_width = 0x7f0700ae;

    public static final int design_tab_scrollable_min_width = 0x7f0700af;

    public static final int design_tab_text_size = 0x7f0700b0;

    public static final int design_tab_text_size_2line = 0x7f0700b1;

    public static final int design_textinput_caption_translate_y = 0x7f0700b2;

    /**
     * Values of every kind in this class, including the ones whose names mention alpha, are plain
     * int ids. Which Resources getter a caller uses to read the value behind an id is decided
     * outside this class.
     */
    public static final int disabled_alpha_material_dark = 0x7f0700c1;

    public static final int disabled_alpha_material_light = 0x7f0700c2;

    public static final int elevation_0 = 0x7f0700d0;

    public static final int elevation_1 = 0x7f0700d1;

    /**
     * Names compare character by character, not by numeric value. So elevation_16 (0x7f0700d2)
     * falls between elevation_1 (0x7f0700d1) and elevation_2 (0x7f0700d3), and elevation_half
     * (0x7f0700d6) comes last because 'h' sorts after every digit.
     */
    public static final int elevation_16 = 0x7f0700d2;

    public static final int elevation_2 = 0x7f0700d3;

    public static final int elevation_4 = 0x7f0700d4;

    public static final int elevation_8 = 0x7f0700d5;

    public static final int elevation_half = 0x7f0700d6;

    public static final int fastscroll_default_thickness = 0x7f0700e8;

    public static final int fastscroll_margin = 0x7f0700e9;

    public static final int fastscroll_minimum_range = 0x7f0700ea;

    /**
     * In the font_ entries the ids climb by uneven steps, such as font_10 at 0x7f0700ed and
     * font_12 at 0x7f0700ef. Code should look up each field by name rather than derive one id from
     * its neighbour.
     */
    public static final int font_10 = 0x7f0700ed;

    public static final int font_12 = 0x7f0700ef;

    public static final int font_14 = 0x7f0700f1;

    public static final int font_16 = 0x7f0700f3;

    public static final int font_18 = 0x7f0700f4;

    public static final int font_20 = 0x7f0700f5;

    public static final int font_22 = 0x7f0700f6;

    public static final int font_24 = 0x7f0700f7;

    public static final int font_26 = 0x7f0700f8;

    public static final int font_28 = 0x7f0700f9;

    public static final int font_30 = 0x7f0700fa;

    public static final int font_32 = 0x7f0700fb;

    public static final int font_36 = 0x7f0700fc;

    public static final int font_52 = 0x7f0700fd;

    /**
     * height_50 (0x7f070143) and height_56 (0x7f070144) come ahead of height_blue_fragment
     * (0x7f070145), because '5' (0x35) sorts before 'b' (0x62).
     */
    public static final int height_50 = 0x7f070143;

    public static final int height_56 = 0x7f070144;

    public static final int height_blue_fragment = 0x7f070145;

    public static final int height_blue_header = 0x7f070146;

    public static final int height_button_28 = 0x7f070147;

    public static final int height_button_36 = 0x7f070148;

    public static final int height_button_40 = 0x7f070149;

    public static final int height_button_46 = 0x7f07014a;

    public static final int height_button_50 = 0x7f07014b;

    public static final int height_button_60 = 0x7f07014c;

    public static final int height_horizontal_progress_bar = 0x7f07014d;

    public static final int height_input = 0x7f07014e;

    public static final int height_separator = 0x7f07014f;

    public static final int height_separator_dash = 0x7f070150;

    public static final int highlight_alpha_material_colored = 0x7f070151;

    public static final int highlight_alpha_material_dark = 0x7f070152;

    public static final int highlight_alpha_material_light = 0x7f070153;

    public static final int hint_alpha_material_dark = 0x7f070154;

    public static final int hint_alpha_material_light = 0x7f070155;

    public static final int hint_pressed_alpha_material_dark = 0x7f070156;

    public static final int hint_pressed_alpha_material_light = 0x7f070157;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 0x7f070159;

    public static final int item_touch_helper_swipe_escape_max_velocity = 0x7f07015a;

    public static final int item_touch_helper_swipe_escape_velocity = 0x7f07015b;

    public static final int margin_10 = 0x7f0702e3;

    /**
     * The character-by-character ordering shows clearly here. margin_10 is 0x7f0702e3, margin_100
     * is 0x7f0702e4 and margin_12 is 0x7f0702ea. margin_100 sits between the other two even though
     * 100 is the larger number.
     */
    public static final int margin_100 = 0x7f0702e4;

    public static final int margin_12 = 0x7f0702ea;

    public static final int margin_14 = 0x7f0702ed;

    public static final int margin_140 = 0x7f0702ee;

    public static final int margin_16 = 0x7f0702f1;

    public static final int margin_160 = 0x7f0702f2;

    public static final int margin_18 = 0x7f0702f7;

    /**
     * margin_2 (0x7f0702fb) follows margin_18 (0x7f0702f7) and precedes margin_20 (0x7f0702fc),
     * because its second-to-last character '2' is compared against the '1' of margin_18.
     */
    public static final int margin_2 = 0x7f0702fb;

    public static final int margin_20 = 0x7f0702fc;

    public static final int margin_200 = 0x7f0702fd;

    public static final int margin_22 = 0x7f070301;

    public static final int margin_24 = 0x7f070303;

    public static final int margin_26 = 0x7f070305;

    public static final int margin_270 = 0x7f070307;

    public static final int margin_28 = 0x7f070309;

    public static final int margin_3 = 0x7f07030a;

    public static final int margin_30 = 0x7f07030b;

    public static final int margin_32 = 0x7f07030d;

    public static final int margin_36 = 0x7f070310;

    public static final int margin_4 = 0x7f070313;

    public static final int margin_40 = 0x7f070314;

    public static final int margin_46 = 0x7f070319;

    public static final int margin_50 = 0x7f07031d;

    public static final int margin_54 = 0x7f07031f;

    public static final int margin_6 = 0x7f070323;

    public static final int margin_60 = 0x7f070324;

    public static final int margin_70 = 0x7f07032a;

    public static final int margin_8 = 0x7f07032c;

    public static final int margin_86 = 0x7f07032e;

    public static final int material_bottom_sheet_max_width = 0x7f07033b;

    public static final int material_clock_display_padding = 0x7f07033d;

    public static final int material_clock_face_margin_top = 0x7f070340;

    public static final int material_clock_hand_center_dot_radius = 0x7f070341;

    public static final int material_clock_hand_padding = 0x7f070342;

    public static final int material_clock_hand_stroke_width = 0x7f070343;

    public static final int material_clock_number_text_size = 0x7f070344;

    public static final int material_clock_period_toggle_height = 0x7f070345;

    public static final int material_clock_period_toggle_width = 0x7f070348;

    public static final int material_clock_size = 0x7f070349;

    public static final int material_cursor_width = 0x7f07034b;

    public static final int material_divider_thickness = 0x7f07034c;

    public static final int material_emphasis_disabled = 0x7f07034d;

    public static final int material_emphasis_disabled_background = 0x7f07034e;

    public static final int material_emphasis_high_type = 0x7f07034f;

    public static final int material_emphasis_medium = 0x7f070350;

    public static final int material_filled_edittext_font_1_3_padding_bottom = 0x7f070351;

    public static final int material_filled_edittext_font_1_3_padding_top = 0x7f070352;

    public static final int material_filled_edittext_font_2_0_padding_bottom = 0x7f070353;

    public static final int material_filled_edittext_font_2_0_padding_top = 0x7f070354;

    public static final int material_font_1_3_box_collapsed_padding_top = 0x7f070355;

    public static final int material_font_2_0_box_collapsed_padding_top = 0x7f070356;

    public static final int material_helper_text_default_padding_top = 0x7f070357;

    public static final int material_helper_text_font_1_3_padding_horizontal = 0x7f070358;

    public static final int material_helper_text_font_1_3_padding_top = 0x7f070359;

    public static final int material_input_text_to_prefix_suffix_padding = 0x7f07035a;

    public static final int material_textinput_default_width = 0x7f07035b;

    public static final int material_textinput_max_width = 0x7f07035c;

    public static final int material_textinput_min_width = 0x7f07035d;

    public static final int material_time_picker_minimum_screen_height = 0x7f07035e;

    public static final int material_time_picker_minimum_screen_width = 0x7f07035f;

    public static final int mtrl_alert_dialog_background_inset_bottom = 0x7f070360;

    public static final int mtrl_alert_dialog_background_inset_end = 0x7f070361;

    public static final int mtrl_alert_dialog_background_inset_start = 0x7f070362;

    public static final int mtrl_alert_dialog_background_inset_top = 0x7f070363;

    public static final int mtrl_alert_dialog_picker_background_inset = 0x7f070364;

    public static final int mtrl_badge_horizontal_edge_offset = 0x7f070365;

    public static final int mtrl_badge_long_text_horizontal_padding = 0x7f070366;

    public static final int mtrl_badge_text_horizontal_edge_offset = 0x7f070368;

    public static final int mtrl_badge_text_size = 0x7f070369;

    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 0x7f07036a;

    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 0x7f07036b;

    /**
     * Upper-case letters sort before the underscore in ASCII ('O' is 0x4F and '_' is 0x5F). So
     * mtrl_bottomappbar_fabOffsetEndMode (0x7f07036d) comes before
     * mtrl_bottomappbar_fab_bottom_margin (0x7f07036e).
     */
    public static final int mtrl_bottomappbar_fabOffsetEndMode = 0x7f07036d;

    public static final int mtrl_bottomappbar_fab_bottom_margin = 0x7f07036e;

    public static final int mtrl_bottomappbar_fab_cradle_margin = 0x7f07036f;

    public static final int mtrl_bottomappbar_fab_cradle_rounded_corner_radius = 0x7f070370;

    public static final int mtrl_bottomappbar_fab_cradle_vertical_offset = 0x7f070371;

    public static final int mtrl_bottomappbar_height = 0x7f070372;

    public static final int mtrl_btn_corner_radius = 0x7f070373;

    public static final int mtrl_btn_dialog_btn_min_width = 0x7f070374;

    public static final int mtrl_btn_disabled_elevation = 0x7f070375;

    public static final int mtrl_btn_disabled_z = 0x7f070376;

    public static final int mtrl_btn_elevation = 0x7f070377;

    public static final int mtrl_btn_focused_z = 0x7f070378;

    public static final int mtrl_btn_hovered_z = 0x7f070379;

    public static final int mtrl_btn_icon_btn_padding_left = 0x7f07037a;

    public static final int mtrl_btn_icon_padding = 0x7f07037b;

    public static final int mtrl_btn_inset = 0x7f07037c;

    public static final int mtrl_btn_letter_spacing = 0x7f07037d;

    public static final int mtrl_btn_max_width = 0x7f07037e;

    public static final int mtrl_btn_padding_bottom = 0x7f07037f;

    public static final int mtrl_btn_padding_left = 0x7f070380;

    public static final int mtrl_btn_padding_right = 0x7f070381;

    public static final int mtrl_btn_padding_top = 0x7f070382;

    public static final int mtrl_btn_pressed_z = 0x7f070383;

    public static final int mtrl_btn_snackbar_margin_horizontal = 0x7f070384;

    public static final int mtrl_btn_stroke_size = 0x7f070385;

    public static final int mtrl_btn_text_btn_icon_padding = 0x7f070386;

    public static final int mtrl_btn_text_btn_padding_left = 0x7f070387;

    public static final int mtrl_btn_text_btn_padding_right = 0x7f070388;

    public static final int mtrl_btn_text_size = 0x7f070389;

    public static final int mtrl_btn_z = 0x7f07038a;

    public static final int mtrl_calendar_action_confirm_button_min_width = 0x7f07038b;

    public static final int mtrl_calendar_action_height = 0x7f07038c;

    public static final int mtrl_calendar_action_padding = 0x7f07038d;

    public static final int mtrl_calendar_bottom_padding = 0x7f07038e;

    public static final int mtrl_calendar_content_padding = 0x7f07038f;

    public static final int mtrl_calendar_day_corner = 0x7f070390;

    public static final int mtrl_calendar_day_height = 0x7f070391;

    public static final int mtrl_calendar_day_horizontal_padding = 0x7f070392;

    public static final int mtrl_calendar_day_today_stroke = 0x7f070393;

    public static final int mtrl_calendar_day_vertical_padding = 0x7f070394;

    public static final int mtrl_calendar_day_width = 0x7f070395;

    public static final int mtrl_calendar_days_of_week_height = 0x7f070396;

    public static final int mtrl_calendar_dialog_background_inset = 0x7f070397;

    public static final int mtrl_calendar_header_content_padding = 0x7f070398;

    public static final int mtrl_calendar_header_content_padding_fullscreen = 0x7f070399;

    public static final int mtrl_calendar_header_divider_thickness = 0x7f07039a;

    public static final int mtrl_calendar_header_height = 0x7f07039b;

    public static final int mtrl_calendar_header_height_fullscreen = 0x7f07039c;

    public static final int mtrl_calendar_header_selection_line_height = 0x7f07039d;

    public static final int mtrl_calendar_header_text_padding = 0x7f07039e;

    public static final int mtrl_calendar_header_toggle_margin_bottom = 0x7f07039f;

    public static final int mtrl_calendar_header_toggle_margin_top = 0x7f0703a0;

    public static final int mtrl_calendar_landscape_header_width = 0x7f0703a1;

    public static final int mtrl_calendar_maximum_default_fullscreen_minor_axis = 0x7f0703a2;

    public static final int mtrl_calendar_month_horizontal_padding = 0x7f0703a3;

    public static final int mtrl_calendar_month_vertical_padding = 0x7f0703a4;

    public static final int mtrl_calendar_navigation_bottom_padding = 0x7f0703a5;

    public static final int mtrl_calendar_navigation_height = 0x7f0703a6;

    public static final int mtrl_calendar_navigation_top_padding = 0x7f0703a7;

    public static final int mtrl_calendar_pre_l_text_clip_padding = 0x7f0703a8;

    public static final int mtrl_calendar_selection_baseline_to_top_fullscreen = 0x7f0703a9;

    public static final int mtrl_calendar_selection_text_baseline_to_bottom = 0x7f0703aa;

    public static final int mtrl_calendar_selection_text_baseline_to_bottom_fullscreen = 0x7f0703ab;

    public static final int mtrl_calendar_selection_text_baseline_to_top = 0x7f0703ac;

    public static final int mtrl_calendar_text_input_padding_top = 0x7f0703ad;

    public static final int mtrl_calendar_title_baseline_to_top = 0x7f0703ae;

    public static final int mtrl_calendar_title_baseline_to_top_fullscreen = 0x7f0703af;

    public static final int mtrl_calendar_year_corner = 0x7f0703b0;

    public static final int mtrl_calendar_year_height = 0x7f0703b1;

    public static final int mtrl_calendar_year_horizontal_padding = 0x7f0703b2;

    public static final int mtrl_calendar_year_vertical_padding = 0x7f0703b3;

    public static final int mtrl_calendar_year_width = 0x7f0703b4;

    public static final int mtrl_card_checked_icon_margin = 0x7f0703b5;

    public static final int mtrl_card_checked_icon_size = 0x7f0703b6;

    public static final int mtrl_card_corner_radius = 0x7f0703b7;

    public static final int mtrl_card_dragged_z = 0x7f0703b8;

    public static final int mtrl_card_elevation = 0x7f0703b9;

    public static final int mtrl_card_spacing = 0x7f0703ba;

    public static final int mtrl_chip_pressed_translation_z = 0x7f0703bb;

    public static final int mtrl_chip_text_size = 0x7f0703bc;

    public static final int mtrl_exposed_dropdown_menu_popup_elevation = 0x7f0703bd;

    public static final int mtrl_exposed_dropdown_menu_popup_vertical_offset = 0x7f0703be;

    public static final int mtrl_exposed_dropdown_menu_popup_vertical_padding = 0x7f0703bf;

    public static final int mtrl_extended_fab_bottom_padding = 0x7f0703c0;

    public static final int mtrl_extended_fab_disabled_elevation = 0x7f0703c1;

    public static final int mtrl_extended_fab_disabled_translation_z = 0x7f0703c2;

    public static final int mtrl_extended_fab_elevation = 0x7f0703c3;

    public static final int mtrl_extended_fab_end_padding = 0x7f0703c4;

    public static final int mtrl_extended_fab_end_padding_icon = 0x7f0703c5;

    public static final int mtrl_extended_fab_icon_size = 0x7f0703c6;

    public static final int mtrl_extended_fab_icon_text_spacing = 0x7f0703c7;

    public static final int mtrl_extended_fab_min_height = 0x7f0703c8;

    public static final int mtrl_extended_fab_min_width = 0x7f0703c9;

    public static final int mtrl_extended_fab_start_padding = 0x7f0703ca;

    public static final int mtrl_extended_fab_start_padding_icon = 0x7f0703cb;

    public static final int mtrl_extended_fab_top_padding = 0x7f0703cc;

    public static final int mtrl_extended_fab_translation_z_base = 0x7f0703cd;

    public static final int mtrl_extended_fab_translation_z_hovered_focused = 0x7f0703ce;

    public static final int mtrl_extended_fab_translation_z_pressed = 0x7f0703cf;

    public static final int mtrl_fab_elevation = 0x7f0703d0;

    public static final int mtrl_fab_min_touch_target = 0x7f0703d1;

    public static final int mtrl_fab_translation_z_hovered_focused = 0x7f0703d2;

    public static final int mtrl_fab_translation_z_pressed = 0x7f0703d3;

    public static final int mtrl_high_ripple_default_alpha = 0x7f0703d4;

    public static final int mtrl_high_ripple_focused_alpha = 0x7f0703d5;

    public static final int mtrl_high_ripple_hovered_alpha = 0x7f0703d6;

    public static final int mtrl_high_ripple_pressed_alpha = 0x7f0703d7;

    public static final int mtrl_low_ripple_default_alpha = 0x7f0703d8;

    public static final int mtrl_low_ripple_focused_alpha = 0x7f0703d9;

    public static final int mtrl_low_ripple_hovered_alpha = 0x7f0703da;

    public static final int mtrl_low_ripple_pressed_alpha = 0x7f0703db;

    /**
     * Every id here has top byte 0x7f, which is below 0x80, so every field is a positive Java int.
     * Code can therefore treat 0 or any negative value as "no dimension" without clashing with any
     * entry.
     */
    public static final int mtrl_min_touch_target_size = 0x7f0703dc;

    public static final int mtrl_navigation_bar_item_default_icon_size = 0x7f0703dd;

    public static final int mtrl_navigation_bar_item_default_margin = 0x7f0703de;

    public static final int mtrl_navigation_elevation = 0x7f0703df;

    public static final int mtrl_navigation_item_horizontal_padding = 0x7f0703e0;

    public static final int mtrl_navigation_item_icon_padding = 0x7f0703e1;

    public static final int mtrl_navigation_item_icon_size = 0x7f0703e2;

    public static final int mtrl_navigation_item_shape_horizontal_margin = 0x7f0703e3;

    public static final int mtrl_navigation_item_shape_vertical_margin = 0x7f0703e4;

    public static final int mtrl_navigation_rail_active_text_size = 0x7f0703e5;

    public static final int mtrl_navigation_rail_compact_width = 0x7f0703e6;

    public static final int mtrl_navigation_rail_default_width = 0x7f0703e7;

    public static final int mtrl_navigation_rail_elevation = 0x7f0703e8;

    public static final int mtrl_navigation_rail_icon_margin = 0x7f0703e9;

    public static final int mtrl_navigation_rail_icon_size = 0x7f0703ea;

    public static final int mtrl_navigation_rail_margin = 0x7f0703eb;

    public static final int mtrl_navigation_rail_text_bottom_margin = 0x7f0703ec;

    public static final int mtrl_navigation_rail_text_size = 0x7f0703ed;

    public static final int mtrl_progress_circular_inset = 0x7f0703ee;

    public static final int mtrl_progress_circular_inset_extra_small = 0x7f0703ef;

    public static final int mtrl_progress_circular_inset_medium = 0x7f0703f0;

    public static final int mtrl_progress_circular_inset_small = 0x7f0703f1;

    public static final int mtrl_progress_circular_radius = 0x7f0703f2;

    public static final int mtrl_progress_circular_size = 0x7f0703f3;

    public static final int mtrl_progress_circular_size_extra_small = 0x7f0703f4;

    public static final int mtrl_progress_circular_size_medium = 0x7f0703f5;

    public static final int mtrl_progress_circular_size_small = 0x7f0703f6;

    public static final int mtrl_progress_circular_track_thickness_extra_small = 0x7f0703f7;

    public static final int mtrl_progress_circular_track_thickness_medium = 0x7f0703f8;

    public static final int mtrl_progress_circular_track_thickness_small = 0x7f0703f9;

    public static final int mtrl_progress_indicator_full_rounded_corner_radius = 0x7f0703fa;

    public static final int mtrl_progress_track_thickness = 0x7f0703fb;

    public static final int mtrl_shape_corner_size_large_component = 0x7f0703fc;

    public static final int mtrl_shape_corner_size_medium_component = 0x7f0703fd;

    public static final int mtrl_shape_corner_size_small_component = 0x7f0703fe;

    public static final int mtrl_slider_halo_radius = 0x7f0703ff;

    public static final int mtrl_slider_label_padding = 0x7f070400;

    public static final int mtrl_slider_label_radius = 0x7f070401;

    public static final int mtrl_slider_label_square_side = 0x7f070402;

    public static final int mtrl_slider_thumb_elevation = 0x7f070403;

    public static final int mtrl_slider_thumb_radius = 0x7f070404;

    public static final int mtrl_slider_track_height = 0x7f070406;

    public static final int mtrl_slider_track_side_padding = 0x7f070407;

    public static final int mtrl_slider_widget_height = 0x7f070408;

    public static final int mtrl_snackbar_action_text_color_alpha = 0x7f070409;

    public static final int mtrl_snackbar_background_corner_radius = 0x7f07040a;

    public static final int mtrl_snackbar_background_overlay_color_alpha = 0x7f07040b;

    public static final int mtrl_snackbar_margin = 0x7f07040c;

    public static final int mtrl_snackbar_message_margin_horizontal = 0x7f07040d;

    public static final int mtrl_snackbar_padding_horizontal = 0x7f07040e;

    public static final int mtrl_switch_thumb_elevation = 0x7f070410;

    public static final int mtrl_textinput_box_corner_radius_medium = 0x7f070415;

    public static final int mtrl_textinput_box_corner_radius_small = 0x7f070416;

    public static final int mtrl_textinput_box_label_cutout_padding = 0x7f070417;

    public static final int mtrl_textinput_box_stroke_width_default = 0x7f070418;

    public static final int mtrl_textinput_box_stroke_width_focused = 0x7f070419;

    public static final int mtrl_textinput_counter_margin_start = 0x7f07041a;

    public static final int mtrl_textinput_end_icon_margin_start = 0x7f07041b;

    public static final int mtrl_textinput_outline_box_expanded_padding = 0x7f07041c;

    public static final int mtrl_textinput_start_icon_margin_end = 0x7f07041d;

    public static final int mtrl_toolbar_default_height = 0x7f07041e;

    public static final int mtrl_tooltip_arrowSize = 0x7f07041f;

    public static final int mtrl_tooltip_cornerSize = 0x7f070420;

    public static final int mtrl_tooltip_minHeight = 0x7f070421;

    public static final int mtrl_tooltip_minWidth = 0x7f070422;

    public static final int mtrl_tooltip_padding = 0x7f070423;

    public static final int mtrl_transition_shared_axis_slide_distance = 0x7f070424;

    /**
     * The fifteen entries that start here take the consecutive ids 0x7f070425 through 0x7f070433.
     * The next field, padding_1, continues directly at 0x7f070434.
     */
    public static final int notification_action_icon_size = 0x7f070425;

    public static final int notification_action_text_size = 0x7f070426;

    public static final int notification_big_circle_margin = 0x7f070427;

    public static final int notification_content_margin_start = 0x7f070428;

    public static final int notification_large_icon_height = 0x7f070429;

    public static final int notification_large_icon_width = 0x7f07042a;

    public static final int notification_main_column_padding_top = 0x7f07042b;

    public static final int notification_media_narrow_margin = 0x7f07042c;

    public static final int notification_right_icon_size = 0x7f07042d;

    public static final int notification_right_side_padding_top = 0x7f07042e;

    public static final int notification_small_icon_background_padding = 0x7f07042f;

    public static final int notification_small_icon_size_as_large = 0x7f070430;

    public static final int notification_subtext_size = 0x7f070431;

    public static final int notification_top_pad = 0x7f070432;

    public static final int notification_top_pad_large_text = 0x7f070433;

    /**
     * The seventeen padding_ entries fill 0x7f070434 to 0x7f070444 without a gap, since 0x444 −
     * 0x434 = 16. padding_2 lands at 0x7f07043a, after padding_18 and before padding_20, by
     * character order.
     */
    public static final int padding_1 = 0x7f070434;

    public static final int padding_10 = 0x7f070435;

    public static final int padding_12 = 0x7f070436;

    public static final int padding_14 = 0x7f070437;

    public static final int padding_16 = 0x7f070438;

    public static final int padding_18 = 0x7f070439;

    public static final int padding_2 = 0x7f07043a;

    public static final int padding_20 = 0x7f07043b;

    public static final int padding_22 = 0x7f07043c;

    public static final int padding_24 = 0x7f07043d;

    public static final int padding_28 = 0x7f07043e;

    public static final int padding_34 = 0x7f07043f;

    public static final int padding_4 = 0x7f070440;

    public static final int padding_50 = 0x7f070441;

    public static final int padding_6 = 0x7f070442;

    public static final int padding_8 = 0x7f070443;

    public static final int padding_80 = 0x7f070444;

    /**
     * radius_12 (0x7f070452) precedes radius_4 (0x7f070456) because '1' sorts before '4'.
     * radius_card_view (0x7f07045a) comes last because letters follow digits.
     */
    public static final int radius_12 = 0x7f070452;

    public static final int radius_22 = 0x7f070453;

    public static final int radius_30 = 0x7f070454;

    public static final int radius_36 = 0x7f070455;

    public static final int radius_4 = 0x7f070456;

    public static final int radius_6 = 0x7f070457;

    public static final int radius_8 = 0x7f070458;

    public static final int radius_card_view = 0x7f07045a;

    public static final int separator_dash_gap = 0x7f07046b;

    public static final int separator_dash_width = 0x7f07046c;

    public static final int separator_height = 0x7f07046d;

    public static final int separator_height_half = 0x7f07046e;

    public static final int shadow_m = 0x7f07046f;

    /**
     * size_0 (0x7f070470), size_1 (0x7f070471) and size_10 (0x7f070472) run in that order, and
     * size_102 (0x7f070474) follows them. Callers should not read the numeric suffix as a rank in
     * the id order.
     */
    public static final int size_0 = 0x7f070470;

    public static final int size_1 = 0x7f070471;

    public static final int size_10 = 0x7f070472;

    public static final int size_102 = 0x7f070474;

    public static final int size_106 = 0x7f070476;

    public static final int size_108 = 0x7f070477;

    public static final int size_110 = 0x7f070478;

    public static final int size_114 = 0x7f07047a;

    public static final int size_12 = 0x7f07047b;

    public static final int size_120 = 0x7f07047c;

    public static final int size_124 = 0x7f07047d;

    public static final int size_128 = 0x7f07047e;

    public static final int size_136 = 0x7f070481;

    public static final int size_14 = 0x7f070482;

    public static final int size_140 = 0x7f070483;

    public static final int size_144 = 0x7f070484;

    public static final int size_150 = 0x7f070486;

    public static final int size_16 = 0x7f070488;

    public static final int size_160 = 0x7f070489;

    public static final int size_166 = 0x7f07048b;

    public static final int size_168 = 0x7f07048c;

    public static final int size_172 = 0x7f07048d;

    public static final int size_182 = 0x7f07048f;

    public static final int size_2 = 0x7f070491;

    public static final int size_20 = 0x7f070492;

    public static final int size_200 = 0x7f070493;

    public static final int size_220 = 0x7f070494;

    public static final int size_230 = 0x7f070495;

    public static final int size_24 = 0x7f070496;

    public static final int size_240 = 0x7f070497;

    public static final int size_250 = 0x7f070499;

    public static final int size_26 = 0x7f07049b;

    public static final int size_28 = 0x7f07049e;

    public static final int size_280 = 0x7f07049f;

    public static final int size_3 = 0x7f0704a0;

    public static final int size_30 = 0x7f0704a1;

    public static final int size_300 = 0x7f0704a2;

    public static final int size_312 = 0x7f0704a3;

    public static final int size_32 = 0x7f0704a5;

    public static final int size_320 = 0x7f0704a6;

    public static final int size_34 = 0x7f0704a7;

    public static final int size_340 = 0x7f0704a8;

    public static final int size_354 = 0x7f0704a9;

    public static final int size_36 = 0x7f0704aa;

    public static final int size_360 = 0x7f0704ab;

    public static final int size_38 = 0x7f0704ac;

    public static final int size_40 = 0x7f0704ae;

    public static final int size_414 = 0x7f0704b0;

    public static final int size_42 = 0x7f0704b1;

    public static final int size_44 = 0x7f0704b3;

    public static final int size_45 = 0x7f0704b4;

    public static final int size_46 = 0x7f0704b5;

    public static final int size_48 = 0x7f0704b7;

    /**
     * size_5 (0x7f0704b8) comes after size_48 (0x7f0704b7) and before size_50 (0x7f0704b9), which
     * is another result of character-by-character ordering.
     */
    public static final int size_5 = 0x7f0704b8;

    public static final int size_50 = 0x7f0704b9;

    public static final int size_52 = 0x7f0704bb;

    public static final int size_53 = 0x7f0704bc;

    public static final int size_540 = 0x7f0704bd;

    public static final int size_56 = 0x7f0704be;

    public static final int size_58 = 0x7f0704bf;

    public static final int size_6 = 0x7f0704c0;

    public static final int size_60 = 0x7f0704c1;

    public static final int size_62 = 0x7f0704c3;

    public static final int size_64 = 0x7f0704c4;

    public static final int size_68 = 0x7f0704c6;

    public static final int size_72 = 0x7f0704c7;

    public static final int size_78 = 0x7f0704c9;

    public static final int size_8 = 0x7f0704ca;

    public static final int size_80 = 0x7f0704cb;

    public static final int size_86 = 0x7f0704cc;

    public static final int size_88 = 0x7f0704cd;

    public static final int size_90 = 0x7f0704ce;

    public static final int size_92 = 0x7f0704cf;

    public static final int size_96 = 0x7f0704d0;

    /**
     * size_btn_m (0x7f0704d1) follows size_96 (0x7f0704d0), because 'b' sorts after '9'.
     */
    public static final int size_btn_m = 0x7f0704d1;

    public static final int size_btn_s = 0x7f0704d2;

    /**
     * The sixteen size_icon_ entries occupy 0x7f0704d3 to 0x7f0704e2 without a gap (0x4e2 − 0x4d3
     * = 15). size_icon_8 is the last of them, after size_icon_56, because '8' is compared against
     * '5'.
     */
    public static final int size_icon_10 = 0x7f0704d3;

    public static final int size_icon_12 = 0x7f0704d4;

    public static final int size_icon_16 = 0x7f0704d5;

    public static final int size_icon_18 = 0x7f0704d6;

    public static final int size_icon_20 = 0x7f0704d7;

    public static final int size_icon_22 = 0x7f0704d8;

    public static final int size_icon_24 = 0x7f0704d9;

    public static final int size_icon_26 = 0x7f0704da;

    public static final int size_icon_32 = 0x7f0704db;

    public static final int size_icon_36 = 0x7f0704dc;

    public static final int size_icon_38 = 0x7f0704dd;

    public static final int size_icon_40 = 0x7f0704de;

    public static final int size_icon_44 = 0x7f0704df;

    public static final int size_icon_48 = 0x7f0704e0;

    public static final int size_icon_56 = 0x7f0704e1;

    public static final int size_icon_8 = 0x7f0704e2;

    public static final int size_progress_bar_m = 0x7f0704e3;

    /**
     * The eight tooltip_ entries take 0x7f07052d through 0x7f070534 in name order.
     * tooltip_y_offset_non_touch (0x7f070533) precedes tooltip_y_offset_touch (0x7f070534) because
     * 'n' sorts before 't'.
     */
    public static final int tooltip_corner_radius = 0x7f07052d;

    public static final int tooltip_horizontal_padding = 0x7f07052e;

    public static final int tooltip_margin = 0x7f07052f;

    public static final int tooltip_precise_anchor_extra_offset = 0x7f070530;

    public static final int tooltip_precise_anchor_threshold = 0x7f070531;

    public static final int tooltip_vertical_padding = 0x7f070532;

    public static final int tooltip_y_offset_non_touch = 0x7f070533;

    public static final int tooltip_y_offset_touch = 0x7f070534;

    /**
     * width_100 (0x7f070569) and width_130 (0x7f07056b) come before width_60 (0x7f07056c) by
     * character order, whatever the size of the numbers in their names.
     */
    public static final int width_100 = 0x7f070569;

    public static final int width_130 = 0x7f07056b;

    public static final int width_60 = 0x7f07056c;

    public static final int width_70 = 0x7f07056d;

    public static final int width_80 = 0x7f07056f;

    public static final int width_90 = 0x7f070571;

    /**
     * width_shape_stroke holds the highest id in the class, 0x7f070572, because 's' sorts after
     * every digit used in the other width_ names.
     */
    public static final int width_shape_stroke = 0x7f070572;

    /**
     * Keeps other code from creating an instance. All members are static, so an instance would
     * carry nothing.
     */
    private R$dimen() {}
}
