/*
 * Maps dimension names to fixed int handles, one public static final field per name, and does
 * nothing else: it has no methods, no mutable state and no initialization order to respect.
 * Callers read a field by name and pass the number on to whatever resolves the real size, so the
 * numbers are handles rather than sizes. Names are listed in ASCII order, which puts capitalized
 * names ahead of lowercase ones and sorts numeric suffixes as text. The handle values rise in that
 * same order from the first field to the last.
 */
package com.sylador.xiaoyasmartdevice;

/**
 * Declared final with a private constructor, so it can neither be subclassed nor instantiated and
 * serves only as a namespace for its constants. Every field is a compile-time constant, so Java
 * copies each value into the code that reads it. A caller compiled earlier keeps the old number
 * even if a value here changes later, so editing a value here means rebuilding every class that
 * uses it. Because they are constant variables, the fields can also serve as switch case labels.
 */
public final class R$dimen {

    /**
     * The seven capitalized Wheel names come first because uppercase letters sort before lowercase
     * in ASCII. Their handles run consecutively from 2131165188 to 2131165194. Every handle in the
     * class is above two billion, so adding two of them overflows int: 2131165188 + 2131165189
     * exceeds 2147483647. Treat the handles as opaque identifiers and never do arithmetic on them.
     */
    public static final int WheelIndicatorSize = 2131165188;

    public static final int WheelItemHeightSpace = 2131165189;

    public static final int WheelItemSpace = 2131165190;

    public static final int WheelItemTextSize = 2131165191;

    public static final int WheelItemWidthSpace = 2131165192;

    public static final int WheelMargins = 2131165193;

    public static final int WheelSelectedItemTextSize = 2131165194;

    /**
     * The abc_ names form one unbroken consecutive run. It covers 81 fields, from 2131165195 here
     * to 2131165275 for abc_text_size_title_material_toolbar, and picks up exactly one past the
     * last Wheel handle, 2131165194.
     */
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

    /**
     * abc_alert_dialog_button_bar_height (2131165211) and alert_dialog_button_bar_height
     * (2131165279) are separate handles whose names differ only by the prefix. Picking the wrong
     * one compiles fine but resolves a different entry.
     */
    public static final int abc_alert_dialog_button_bar_height = 2131165211;

    public static final int abc_alert_dialog_button_dimen = 2131165212;

    public static final int abc_button_inset_horizontal_material = 2131165213;

    public static final int abc_button_inset_vertical_material = 2131165214;

    public static final int abc_button_padding_horizontal_material = 2131165215;

    public static final int abc_button_padding_vertical_material = 2131165216;

    public static final int abc_cascading_menus_min_smallest_width = 2131165217;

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
     * Likewise, abc_disabled_alpha_material_dark is 2131165234 while disabled_alpha_material_dark
     * is 2131165377. Each prefixed name here has its own number, distinct from the unprefixed
     * field of the same stem.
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

    /**
     * The body_1 and body_2 names hold neighbouring handles, 2131165258 and 2131165259. The digit
     * inside a name takes no part in deriving the handle; only the sorted position of the name
     * decides its place.
     */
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
     * After the abc_ run the sequence resumes at 2131165279, so positions in the listing cannot be
     * converted to handles by counting lines. Always reference the field by name.
     */
    public static final int alert_dialog_button_bar_height = 2131165279;

    public static final int alert_dialog_title_height = 2131165280;

    public static final int app_base_title_bar_height = 2131165281;

    public static final int appcompat_dialog_background_inset = 2131165284;

    /**
     * The border_ names sort as text: border_1 (2131165285), border_2 (2131165286), border_half
     * (2131165287). A digit sorts before a letter in ASCII, which is why border_half comes last.
     */
    public static final int border_1 = 2131165285;

    public static final int border_2 = 2131165286;

    public static final int border_half = 2131165287;

    /**
     * The btn_height_ trio follows textual order 42, 44, 45, and its handles rise with it, from
     * 2131165288 to 2131165290.
     */
    public static final int btn_height_42 = 2131165288;

    public static final int btn_height_44 = 2131165289;

    public static final int btn_height_45 = 2131165290;

    public static final int cardview_compat_inset_shadow = 2131165292;

    public static final int cardview_default_elevation = 2131165293;

    public static final int cardview_default_radius = 2131165294;

    public static final int clickable_view_expand_size = 2131165296;

    public static final int clock_face_margin_start = 2131165297;

    /**
     * The four compat_button_ names take consecutive handles, 2131165298 through 2131165301. They
     * are distinct from the abc_button_ handles 2131165213 through 2131165216, although the name
     * stems match.
     */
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
     * def_drawer_elevation (2131165307) sorts before def_height (2131165308) because "dr" precedes
     * "he".
     */
    public static final int def_drawer_elevation = 2131165307;

    public static final int def_height = 2131165308;

    /**
     * The design_ names run in textual order from design_appbar_elevation at 2131165315 to
     * design_textinput_caption_translate_y at 2131165362.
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

    /**
     * The design_bottom_sheet_ names sit together at 2131165328 through 2131165330. A prefix
     * shared with design_bottom_navigation_ does not merge the two groups, because sorting is by
     * the full name.
     */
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

    public static final int design_navigation_item_vertical_padding = 2131165343;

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

    public static final int dialog_margin = 2131165372;

    public static final int disabled_alpha_material_dark = 2131165377;

    public static final int disabled_alpha_material_light = 2131165378;

    /**
     * The dp_ names sort as text, so dp_4 (2131165382) lands before dp_40 (2131165383) and after
     * dp_10 (2131165380). Their numeric suffixes therefore do not give the order of the handles.
     */
    public static final int dp_10 = 2131165380;

    public static final int dp_4 = 2131165382;

    public static final int dp_40 = 2131165383;

    public static final int dp_height_80 = 2131165385;

    public static final int edge_gap_h = 2131165387;

    /**
     * The elevation_ names follow text order 0, 1, 16, 2, 4, 8, half, with handles 2131165392 to
     * 2131165398. For example, elevation_16 (2131165394) precedes elevation_2 (2131165395) because
     * the character 1 sorts before 2.
     */
    public static final int elevation_0 = 2131165392;

    public static final int elevation_1 = 2131165393;

    public static final int elevation_16 = 2131165394;

    public static final int elevation_2 = 2131165395;

    public static final int elevation_4 = 2131165396;

    public static final int elevation_8 = 2131165397;

    public static final int elevation_half = 2131165398;

    public static final int fastscroll_default_thickness = 2131165416;

    public static final int fastscroll_margin = 2131165417;

    public static final int fastscroll_minimum_range = 2131165418;

    /**
     * The font_ numbers sort as text, so font_52 (2131165437) is followed by font_6 (2131165438),
     * font_7 and font_8. A loop that walks handles assuming numeric size order would visit 52
     * before 6.
     */
    public static final int font_10 = 2131165421;

    public static final int font_11 = 2131165422;

    public static final int font_12 = 2131165423;

    public static final int font_13 = 2131165424;

    public static final int font_14 = 2131165425;

    public static final int font_15 = 2131165426;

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

    public static final int font_6 = 2131165438;

    public static final int font_7 = 2131165439;

    public static final int font_8 = 2131165440;

    /**
     * font_normal (2131165443) and font_small (2131165459) sit apart because the font_size_ names
     * sort between them: "n" < "s", and "size" < "small" since "i" < "m".
     */
    public static final int font_normal = 2131165443;

    /**
     * The font_size_ names are a second run with the same suffixes as font_, but different
     * handles. font_size_10 is 2131165444 while font_10 is 2131165421, 23 apart, so the two
     * families are not interchangeable.
     */
    public static final int font_size_10 = 2131165444;

    public static final int font_size_11 = 2131165445;

    public static final int font_size_12 = 2131165446;

    public static final int font_size_13 = 2131165447;

    public static final int font_size_14 = 2131165448;

    public static final int font_size_15 = 2131165449;

    public static final int font_size_16 = 2131165450;

    public static final int font_size_18 = 2131165451;

    public static final int font_size_20 = 2131165452;

    public static final int font_size_22 = 2131165453;

    /**
     * font_size_6 (2131165454) again follows font_size_22, as digits compare character by
     * character.
     */
    public static final int font_size_6 = 2131165454;

    public static final int font_size_7 = 2131165455;

    public static final int font_size_8 = 2131165456;

    public static final int font_size_normal = 2131165457;

    public static final int font_size_small = 2131165458;

    public static final int font_small = 2131165459;

    /**
     * The framework_ names open with framework_0_8 at 2131165460. It sorts first because "0" is
     * below "1", and "_" sorts after the digits only where the characters before it match.
     */
    public static final int framework_0_8 = 2131165460;

    public static final int framework_1 = 2131165461;

    /**
     * framework_10 (2131165462) and framework_100 (2131165463) come directly after framework_1
     * (2131165461), before framework_11. As strings, the shorter name that is a prefix sorts
     * first.
     */
    public static final int framework_10 = 2131165462;

    public static final int framework_100 = 2131165463;

    public static final int framework_108 = 2131165464;

    public static final int framework_11 = 2131165465;

    public static final int framework_110 = 2131165466;

    public static final int framework_12 = 2131165467;

    public static final int framework_120 = 2131165468;

    public static final int framework_14 = 2131165469;

    public static final int framework_15 = 2131165470;

    public static final int framework_16 = 2131165471;

    public static final int framework_160 = 2131165472;

    public static final int framework_17 = 2131165473;

    public static final int framework_2 = 2131165474;

    public static final int framework_20 = 2131165475;

    public static final int framework_22 = 2131165476;

    public static final int framework_28 = 2131165477;

    public static final int framework_3 = 2131165478;

    public static final int framework_30 = 2131165479;

    public static final int framework_33 = 2131165480;

    public static final int framework_4 = 2131165481;

    public static final int framework_40 = 2131165482;

    public static final int framework_44 = 2131165483;

    public static final int framework_5 = 2131165484;

    public static final int framework_50 = 2131165485;

    public static final int framework_54 = 2131165486;

    public static final int framework_6 = 2131165487;

    public static final int framework_60 = 2131165488;

    public static final int framework_64 = 2131165489;

    public static final int framework_70 = 2131165490;

    public static final int framework_8 = 2131165491;

    public static final int framework_80 = 2131165492;

    public static final int framework_90 = 2131165493;

    /**
     * The framework_sb_ names sort after all numeric framework_ names because a letter outranks a
     * digit. They occupy 2131165494 through 2131165506.
     */
    public static final int framework_sb_bg_corner_radius = 2131165494;

    public static final int framework_sb_max_width = 2131165495;

    public static final int framework_sb_min_width = 2131165496;

    public static final int framework_sb_offset = 2131165497;

    public static final int framework_sb_text_padding_bottom = 2131165498;

    public static final int framework_sb_text_padding_left = 2131165499;

    public static final int framework_sb_text_padding_right = 2131165500;

    public static final int framework_sb_text_padding_top = 2131165501;

    /**
     * framework_sb_text_size (2131165502) precedes its _12sp variant (2131165503) because a name
     * that is a prefix of another sorts before it.
     */
    public static final int framework_sb_text_size = 2131165502;

    public static final int framework_sb_text_size_12sp = 2131165503;

    public static final int framework_sb_text_size_14sp = 2131165504;

    public static final int framework_sb_text_size_16sp = 2131165505;

    public static final int framework_sb_text_size_20sp = 2131165506;

    /**
     * The height_ names start at 2131165507. height_50 and height_56 come first because digits
     * sort before the letters in height_blue_ and height_button_.
     */
    public static final int height_50 = 2131165507;

    public static final int height_56 = 2131165508;

    public static final int height_blue_fragment = 2131165509;

    public static final int height_blue_header = 2131165510;

    /**
     * The height_button_ suffixes 28, 36, 40, 46, 50, 60 are all two digits, so here text order
     * matches numeric order and the handles rise from 2131165511 to 2131165516.
     */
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

    /**
     * The highlight_, hint_ and hint_pressed_ alpha names run consecutively from 2131165521 to
     * 2131165527.
     */
    public static final int highlight_alpha_material_colored = 2131165521;

    public static final int highlight_alpha_material_dark = 2131165522;

    public static final int highlight_alpha_material_light = 2131165523;

    public static final int hint_alpha_material_dark = 2131165524;

    public static final int hint_alpha_material_light = 2131165525;

    public static final int hint_pressed_alpha_material_dark = 2131165526;

    public static final int hint_pressed_alpha_material_light = 2131165527;

    public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165529;

    public static final int item_touch_helper_swipe_escape_max_velocity = 2131165530;

    public static final int item_touch_helper_swipe_escape_velocity = 2131165531;

    /**
     * The m3_ names start here at 2131165540. They hold handles separate from the abc_, design_
     * and mtrl_ names that share the same stems, such as m3_btn_dialog_btn_min_width at 2131165586
     * against mtrl_btn_dialog_btn_min_width at 2131166068.
     */
    public static final int m3_alert_dialog_action_bottom_padding = 2131165540;

    public static final int m3_alert_dialog_action_top_padding = 2131165541;

    public static final int m3_alert_dialog_corner_size = 2131165542;

    public static final int m3_alert_dialog_elevation = 2131165543;

    public static final int m3_alert_dialog_icon_margin = 2131165544;

    public static final int m3_alert_dialog_icon_size = 2131165545;

    public static final int m3_alert_dialog_title_bottom_margin = 2131165546;

    public static final int m3_appbar_expanded_title_margin_bottom = 2131165547;

    public static final int m3_appbar_expanded_title_margin_horizontal = 2131165548;

    public static final int m3_appbar_scrim_height_trigger = 2131165549;

    public static final int m3_appbar_scrim_height_trigger_large = 2131165550;

    public static final int m3_appbar_scrim_height_trigger_medium = 2131165551;

    public static final int m3_appbar_size_compact = 2131165552;

    public static final int m3_appbar_size_large = 2131165553;

    public static final int m3_appbar_size_medium = 2131165554;

    /**
     * The m3_back_progress_ names take 2131165555 through 2131165561, sorted as bottom_, main_,
     * side_, with grow before shrink within side_.
     */
    public static final int m3_back_progress_bottom_container_max_scale_x_distance = 2131165555;

    public static final int m3_back_progress_bottom_container_max_scale_y_distance = 2131165556;

    public static final int m3_back_progress_main_container_max_translation_y = 2131165557;

    public static final int m3_back_progress_main_container_min_edge_gap = 2131165558;

    public static final int m3_back_progress_side_container_max_scale_x_distance_grow = 2131165559;

    public static final int m3_back_progress_side_container_max_scale_x_distance_shrink = 2131165560;

    public static final int m3_back_progress_side_container_max_scale_y_distance = 2131165561;

    public static final int m3_badge_horizontal_offset = 2131165562;

    public static final int m3_badge_offset = 2131165563;

    public static final int m3_badge_size = 2131165564;

    public static final int m3_badge_vertical_offset = 2131165565;

    public static final int m3_badge_with_text_horizontal_offset = 2131165566;

    public static final int m3_badge_with_text_offset = 2131165567;

    public static final int m3_badge_with_text_size = 2131165568;

    public static final int m3_badge_with_text_vertical_offset = 2131165569;

    public static final int m3_badge_with_text_vertical_padding = 2131165570;

    public static final int m3_bottom_nav_item_active_indicator_height = 2131165571;

    public static final int m3_bottom_nav_item_active_indicator_margin_horizontal = 2131165572;

    public static final int m3_bottom_nav_item_active_indicator_width = 2131165573;

    public static final int m3_bottom_nav_item_padding_bottom = 2131165574;

    public static final int m3_bottom_nav_item_padding_top = 2131165575;

    public static final int m3_bottom_nav_min_height = 2131165576;

    public static final int m3_bottom_sheet_drag_handle_bottom_padding = 2131165577;

    public static final int m3_bottom_sheet_elevation = 2131165578;

    public static final int m3_bottom_sheet_modal_elevation = 2131165579;

    public static final int m3_bottomappbar_fab_cradle_margin = 2131165580;

    public static final int m3_bottomappbar_fab_cradle_rounded_corner_radius = 2131165581;

    public static final int m3_bottomappbar_fab_cradle_vertical_offset = 2131165582;

    public static final int m3_bottomappbar_fab_end_margin = 2131165583;

    public static final int m3_bottomappbar_height = 2131165584;

    public static final int m3_bottomappbar_horizontal_padding = 2131165585;

    public static final int m3_btn_dialog_btn_min_width = 2131165586;

    public static final int m3_btn_dialog_btn_spacing = 2131165587;

    public static final int m3_btn_disabled_elevation = 2131165588;

    public static final int m3_btn_disabled_translation_z = 2131165589;

    public static final int m3_btn_elevated_btn_elevation = 2131165590;

    public static final int m3_btn_elevation = 2131165591;

    public static final int m3_btn_icon_btn_padding_left = 2131165592;

    public static final int m3_btn_icon_btn_padding_right = 2131165593;

    public static final int m3_btn_icon_only_default_padding = 2131165594;

    public static final int m3_btn_icon_only_default_size = 2131165595;

    public static final int m3_btn_icon_only_icon_padding = 2131165596;

    public static final int m3_btn_icon_only_min_width = 2131165597;

    public static final int m3_btn_inset = 2131165598;

    public static final int m3_btn_max_width = 2131165599;

    public static final int m3_btn_padding_bottom = 2131165600;

    public static final int m3_btn_padding_left = 2131165601;

    public static final int m3_btn_padding_right = 2131165602;

    public static final int m3_btn_padding_top = 2131165603;

    public static final int m3_btn_stroke_size = 2131165604;

    public static final int m3_btn_text_btn_icon_padding_left = 2131165605;

    public static final int m3_btn_text_btn_icon_padding_right = 2131165606;

    public static final int m3_btn_text_btn_padding_left = 2131165607;

    public static final int m3_btn_text_btn_padding_right = 2131165608;

    public static final int m3_btn_translation_z_base = 2131165609;

    public static final int m3_btn_translation_z_hovered = 2131165610;

    public static final int m3_card_disabled_z = 2131165611;

    public static final int m3_card_dragged_z = 2131165612;

    public static final int m3_card_elevated_disabled_z = 2131165613;

    public static final int m3_card_elevated_dragged_z = 2131165614;

    public static final int m3_card_elevated_elevation = 2131165615;

    public static final int m3_card_elevated_hovered_z = 2131165616;

    public static final int m3_card_elevation = 2131165617;

    public static final int m3_card_hovered_z = 2131165618;

    public static final int m3_card_stroke_width = 2131165619;

    public static final int m3_carousel_debug_keyline_width = 2131165620;

    public static final int m3_carousel_extra_small_item_size = 2131165621;

    public static final int m3_carousel_gone_size = 2131165622;

    public static final int m3_carousel_small_item_default_corner_size = 2131165623;

    public static final int m3_carousel_small_item_size_max = 2131165624;

    public static final int m3_carousel_small_item_size_min = 2131165625;

    public static final int m3_chip_checked_hovered_translation_z = 2131165626;

    public static final int m3_chip_corner_size = 2131165627;

    public static final int m3_chip_disabled_translation_z = 2131165628;

    public static final int m3_chip_dragged_translation_z = 2131165629;

    public static final int m3_chip_elevated_elevation = 2131165630;

    public static final int m3_chip_hovered_translation_z = 2131165631;

    public static final int m3_chip_icon_size = 2131165632;

    /**
     * The m3_comp_ names form the largest sub-run. It extends from 2131165633 here to
     * m3_comp_top_app_bar_small_on_scroll_container_elevation at 2131165805, 173 consecutive
     * handles.
     */
    public static final int m3_comp_assist_chip_container_height = 2131165633;

    public static final int m3_comp_assist_chip_elevated_container_elevation = 2131165634;

    public static final int m3_comp_assist_chip_flat_container_elevation = 2131165635;

    public static final int m3_comp_assist_chip_flat_outline_width = 2131165636;

    public static final int m3_comp_assist_chip_with_icon_icon_size = 2131165637;

    public static final int m3_comp_badge_large_size = 2131165638;

    public static final int m3_comp_badge_size = 2131165639;

    public static final int m3_comp_bottom_app_bar_container_elevation = 2131165640;

    public static final int m3_comp_bottom_app_bar_container_height = 2131165641;

    public static final int m3_comp_checkbox_selected_disabled_container_opacity = 2131165642;

    public static final int m3_comp_circular_progress_indicator_active_indicator_width = 2131165643;

    public static final int m3_comp_date_picker_modal_date_today_container_outline_width = 2131165644;

    public static final int m3_comp_date_picker_modal_header_container_height = 2131165645;

    public static final int m3_comp_date_picker_modal_range_selection_header_container_height = 2131165646;

    public static final int m3_comp_divider_thickness = 2131165647;

    public static final int m3_comp_elevated_button_container_elevation = 2131165648;

    public static final int m3_comp_elevated_button_disabled_container_elevation = 2131165649;

    public static final int m3_comp_elevated_card_container_elevation = 2131165650;

    public static final int m3_comp_elevated_card_icon_size = 2131165651;

    public static final int m3_comp_extended_fab_primary_container_elevation = 2131165652;

    public static final int m3_comp_extended_fab_primary_container_height = 2131165653;

    public static final int m3_comp_extended_fab_primary_focus_container_elevation = 2131165654;

    public static final int m3_comp_extended_fab_primary_focus_state_layer_opacity = 2131165655;

    public static final int m3_comp_extended_fab_primary_hover_container_elevation = 2131165656;

    public static final int m3_comp_extended_fab_primary_hover_state_layer_opacity = 2131165657;

    public static final int m3_comp_extended_fab_primary_icon_size = 2131165658;

    public static final int m3_comp_extended_fab_primary_pressed_container_elevation = 2131165659;

    public static final int m3_comp_extended_fab_primary_pressed_state_layer_opacity = 2131165660;

    public static final int m3_comp_fab_primary_container_elevation = 2131165661;

    public static final int m3_comp_fab_primary_container_height = 2131165662;

    public static final int m3_comp_fab_primary_focus_state_layer_opacity = 2131165663;

    public static final int m3_comp_fab_primary_hover_container_elevation = 2131165664;

    public static final int m3_comp_fab_primary_hover_state_layer_opacity = 2131165665;

    public static final int m3_comp_fab_primary_icon_size = 2131165666;

    public static final int m3_comp_fab_primary_large_container_height = 2131165667;

    public static final int m3_comp_fab_primary_large_icon_size = 2131165668;

    public static final int m3_comp_fab_primary_pressed_container_elevation = 2131165669;

    public static final int m3_comp_fab_primary_pressed_state_layer_opacity = 2131165670;

    public static final int m3_comp_fab_primary_small_container_height = 2131165671;

    public static final int m3_comp_fab_primary_small_icon_size = 2131165672;

    public static final int m3_comp_filled_autocomplete_menu_container_elevation = 2131165673;

    public static final int m3_comp_filled_button_container_elevation = 2131165674;

    public static final int m3_comp_filled_button_with_icon_icon_size = 2131165675;

    public static final int m3_comp_filled_card_container_elevation = 2131165676;

    public static final int m3_comp_filled_card_dragged_state_layer_opacity = 2131165677;

    public static final int m3_comp_filled_card_focus_state_layer_opacity = 2131165678;

    public static final int m3_comp_filled_card_hover_state_layer_opacity = 2131165679;

    public static final int m3_comp_filled_card_icon_size = 2131165680;

    public static final int m3_comp_filled_card_pressed_state_layer_opacity = 2131165681;

    public static final int m3_comp_filled_text_field_disabled_active_indicator_opacity = 2131165682;

    public static final int m3_comp_filter_chip_container_height = 2131165683;

    public static final int m3_comp_filter_chip_elevated_container_elevation = 2131165684;

    public static final int m3_comp_filter_chip_flat_container_elevation = 2131165685;

    public static final int m3_comp_filter_chip_flat_unselected_outline_width = 2131165686;

    public static final int m3_comp_filter_chip_with_icon_icon_size = 2131165687;

    public static final int m3_comp_input_chip_container_elevation = 2131165688;

    public static final int m3_comp_input_chip_container_height = 2131165689;

    public static final int m3_comp_input_chip_unselected_outline_width = 2131165690;

    public static final int m3_comp_input_chip_with_avatar_avatar_size = 2131165691;

    public static final int m3_comp_input_chip_with_leading_icon_leading_icon_size = 2131165692;

    public static final int m3_comp_linear_progress_indicator_active_indicator_height = 2131165693;

    public static final int m3_comp_menu_container_elevation = 2131165694;

    public static final int m3_comp_navigation_bar_active_indicator_height = 2131165695;

    public static final int m3_comp_navigation_bar_active_indicator_width = 2131165696;

    public static final int m3_comp_navigation_bar_container_elevation = 2131165697;

    public static final int m3_comp_navigation_bar_container_height = 2131165698;

    public static final int m3_comp_navigation_bar_focus_state_layer_opacity = 2131165699;

    public static final int m3_comp_navigation_bar_hover_state_layer_opacity = 2131165700;

    public static final int m3_comp_navigation_bar_icon_size = 2131165701;

    public static final int m3_comp_navigation_bar_pressed_state_layer_opacity = 2131165702;

    public static final int m3_comp_navigation_drawer_container_width = 2131165703;

    public static final int m3_comp_navigation_drawer_focus_state_layer_opacity = 2131165704;

    public static final int m3_comp_navigation_drawer_hover_state_layer_opacity = 2131165705;

    public static final int m3_comp_navigation_drawer_icon_size = 2131165706;

    public static final int m3_comp_navigation_drawer_modal_container_elevation = 2131165707;

    public static final int m3_comp_navigation_drawer_pressed_state_layer_opacity = 2131165708;

    public static final int m3_comp_navigation_drawer_standard_container_elevation = 2131165709;

    public static final int m3_comp_navigation_rail_active_indicator_height = 2131165710;

    public static final int m3_comp_navigation_rail_active_indicator_width = 2131165711;

    public static final int m3_comp_navigation_rail_container_elevation = 2131165712;

    public static final int m3_comp_navigation_rail_container_width = 2131165713;

    public static final int m3_comp_navigation_rail_focus_state_layer_opacity = 2131165714;

    public static final int m3_comp_navigation_rail_hover_state_layer_opacity = 2131165715;

    public static final int m3_comp_navigation_rail_icon_size = 2131165716;

    public static final int m3_comp_navigation_rail_pressed_state_layer_opacity = 2131165717;

    public static final int m3_comp_outlined_autocomplete_menu_container_elevation = 2131165718;

    public static final int m3_comp_outlined_button_disabled_outline_opacity = 2131165719;

    public static final int m3_comp_outlined_button_outline_width = 2131165720;

    public static final int m3_comp_outlined_card_container_elevation = 2131165721;

    public static final int m3_comp_outlined_card_disabled_outline_opacity = 2131165722;

    public static final int m3_comp_outlined_card_icon_size = 2131165723;

    public static final int m3_comp_outlined_card_outline_width = 2131165724;

    public static final int m3_comp_outlined_icon_button_unselected_outline_width = 2131165725;

    public static final int m3_comp_outlined_text_field_disabled_input_text_opacity = 2131165726;

    public static final int m3_comp_outlined_text_field_disabled_label_text_opacity = 2131165727;

    public static final int m3_comp_outlined_text_field_disabled_supporting_text_opacity = 2131165728;

    public static final int m3_comp_outlined_text_field_focus_outline_width = 2131165729;

    public static final int m3_comp_outlined_text_field_outline_width = 2131165730;

    public static final int m3_comp_primary_navigation_tab_active_focus_state_layer_opacity = 2131165731;

    public static final int m3_comp_primary_navigation_tab_active_hover_state_layer_opacity = 2131165732;

    public static final int m3_comp_primary_navigation_tab_active_indicator_height = 2131165733;

    public static final int m3_comp_primary_navigation_tab_active_pressed_state_layer_opacity = 2131165734;

    public static final int m3_comp_primary_navigation_tab_inactive_focus_state_layer_opacity = 2131165735;

    public static final int m3_comp_primary_navigation_tab_inactive_hover_state_layer_opacity = 2131165736;

    public static final int m3_comp_primary_navigation_tab_inactive_pressed_state_layer_opacity = 2131165737;

    public static final int m3_comp_primary_navigation_tab_with_icon_icon_size = 2131165738;

    public static final int m3_comp_radio_button_disabled_selected_icon_opacity = 2131165739;

    public static final int m3_comp_radio_button_disabled_unselected_icon_opacity = 2131165740;

    public static final int m3_comp_radio_button_selected_focus_state_layer_opacity = 2131165741;

    public static final int m3_comp_radio_button_selected_hover_state_layer_opacity = 2131165742;

    public static final int m3_comp_radio_button_selected_pressed_state_layer_opacity = 2131165743;

    public static final int m3_comp_radio_button_unselected_focus_state_layer_opacity = 2131165744;

    public static final int m3_comp_radio_button_unselected_hover_state_layer_opacity = 2131165745;

    public static final int m3_comp_radio_button_unselected_pressed_state_layer_opacity = 2131165746;

    public static final int m3_comp_search_bar_avatar_size = 2131165747;

    public static final int m3_comp_search_bar_container_elevation = 2131165748;

    public static final int m3_comp_search_bar_container_height = 2131165749;

    public static final int m3_comp_search_bar_hover_state_layer_opacity = 2131165750;

    public static final int m3_comp_search_bar_pressed_state_layer_opacity = 2131165751;

    public static final int m3_comp_search_view_container_elevation = 2131165752;

    public static final int m3_comp_search_view_docked_header_container_height = 2131165753;

    public static final int m3_comp_search_view_full_screen_header_container_height = 2131165754;

    public static final int m3_comp_secondary_navigation_tab_active_indicator_height = 2131165755;

    public static final int m3_comp_secondary_navigation_tab_focus_state_layer_opacity = 2131165756;

    public static final int m3_comp_secondary_navigation_tab_hover_state_layer_opacity = 2131165757;

    public static final int m3_comp_secondary_navigation_tab_pressed_state_layer_opacity = 2131165758;

    public static final int m3_comp_sheet_bottom_docked_drag_handle_height = 2131165759;

    public static final int m3_comp_sheet_bottom_docked_drag_handle_width = 2131165760;

    public static final int m3_comp_sheet_bottom_docked_modal_container_elevation = 2131165761;

    public static final int m3_comp_sheet_bottom_docked_standard_container_elevation = 2131165762;

    public static final int m3_comp_sheet_side_docked_container_width = 2131165763;

    public static final int m3_comp_sheet_side_docked_modal_container_elevation = 2131165764;

    public static final int m3_comp_sheet_side_docked_standard_container_elevation = 2131165765;

    public static final int m3_comp_slider_disabled_active_track_opacity = 2131165766;

    public static final int m3_comp_slider_disabled_handle_opacity = 2131165767;

    public static final int m3_comp_slider_disabled_inactive_track_opacity = 2131165768;

    public static final int m3_comp_slider_inactive_track_height = 2131165769;

    public static final int m3_comp_snackbar_container_elevation = 2131165770;

    public static final int m3_comp_suggestion_chip_container_height = 2131165771;

    public static final int m3_comp_suggestion_chip_elevated_container_elevation = 2131165772;

    public static final int m3_comp_suggestion_chip_flat_container_elevation = 2131165773;

    public static final int m3_comp_suggestion_chip_flat_outline_width = 2131165774;

    public static final int m3_comp_suggestion_chip_with_leading_icon_leading_icon_size = 2131165775;

    public static final int m3_comp_switch_disabled_selected_handle_opacity = 2131165776;

    public static final int m3_comp_switch_disabled_selected_icon_opacity = 2131165777;

    public static final int m3_comp_switch_disabled_track_opacity = 2131165778;

    public static final int m3_comp_switch_disabled_unselected_handle_opacity = 2131165779;

    public static final int m3_comp_switch_disabled_unselected_icon_opacity = 2131165780;

    public static final int m3_comp_switch_selected_focus_state_layer_opacity = 2131165781;

    public static final int m3_comp_switch_selected_hover_state_layer_opacity = 2131165782;

    public static final int m3_comp_switch_selected_pressed_state_layer_opacity = 2131165783;

    public static final int m3_comp_switch_track_height = 2131165784;

    public static final int m3_comp_switch_track_width = 2131165785;

    public static final int m3_comp_switch_unselected_focus_state_layer_opacity = 2131165786;

    public static final int m3_comp_switch_unselected_hover_state_layer_opacity = 2131165787;

    public static final int m3_comp_switch_unselected_pressed_state_layer_opacity = 2131165788;

    public static final int m3_comp_text_button_focus_state_layer_opacity = 2131165789;

    public static final int m3_comp_text_button_hover_state_layer_opacity = 2131165790;

    public static final int m3_comp_text_button_pressed_state_layer_opacity = 2131165791;

    public static final int m3_comp_time_input_time_input_field_focus_outline_width = 2131165792;

    public static final int m3_comp_time_picker_container_elevation = 2131165793;

    public static final int m3_comp_time_picker_period_selector_focus_state_layer_opacity = 2131165794;

    public static final int m3_comp_time_picker_period_selector_hover_state_layer_opacity = 2131165795;

    public static final int m3_comp_time_picker_period_selector_outline_width = 2131165796;

    public static final int m3_comp_time_picker_period_selector_pressed_state_layer_opacity = 2131165797;

    public static final int m3_comp_time_picker_time_selector_focus_state_layer_opacity = 2131165798;

    public static final int m3_comp_time_picker_time_selector_hover_state_layer_opacity = 2131165799;

    public static final int m3_comp_time_picker_time_selector_pressed_state_layer_opacity = 2131165800;

    public static final int m3_comp_top_app_bar_large_container_height = 2131165801;

    public static final int m3_comp_top_app_bar_medium_container_height = 2131165802;

    public static final int m3_comp_top_app_bar_small_container_elevation = 2131165803;

    public static final int m3_comp_top_app_bar_small_container_height = 2131165804;

    public static final int m3_comp_top_app_bar_small_on_scroll_container_elevation = 2131165805;

    public static final int m3_datepicker_elevation = 2131165806;

    public static final int m3_divider_heavy_thickness = 2131165807;

    public static final int m3_extended_fab_bottom_padding = 2131165808;

    public static final int m3_extended_fab_end_padding = 2131165809;

    public static final int m3_extended_fab_icon_padding = 2131165810;

    public static final int m3_extended_fab_min_height = 2131165811;

    public static final int m3_extended_fab_start_padding = 2131165812;

    public static final int m3_extended_fab_top_padding = 2131165813;

    public static final int m3_fab_border_width = 2131165814;

    public static final int m3_fab_corner_size = 2131165815;

    public static final int m3_fab_translation_z_hovered_focused = 2131165816;

    public static final int m3_fab_translation_z_pressed = 2131165817;

    public static final int m3_large_fab_max_image_size = 2131165818;

    public static final int m3_large_fab_size = 2131165819;

    public static final int m3_large_text_vertical_offset_adjustment = 2131165820;

    public static final int m3_menu_elevation = 2131165821;

    public static final int m3_nav_badge_with_text_vertical_offset = 2131165822;

    public static final int m3_navigation_drawer_layout_corner_size = 2131165823;

    public static final int m3_navigation_item_active_indicator_label_padding = 2131165824;

    public static final int m3_navigation_item_horizontal_padding = 2131165825;

    public static final int m3_navigation_item_icon_padding = 2131165826;

    public static final int m3_navigation_item_shape_inset_bottom = 2131165827;

    public static final int m3_navigation_item_shape_inset_end = 2131165828;

    public static final int m3_navigation_item_shape_inset_start = 2131165829;

    public static final int m3_navigation_item_shape_inset_top = 2131165830;

    public static final int m3_navigation_item_vertical_padding = 2131165831;

    public static final int m3_navigation_menu_divider_horizontal_padding = 2131165832;

    public static final int m3_navigation_menu_headline_horizontal_padding = 2131165833;

    public static final int m3_navigation_rail_default_width = 2131165834;

    public static final int m3_navigation_rail_elevation = 2131165835;

    public static final int m3_navigation_rail_icon_size = 2131165836;

    public static final int m3_navigation_rail_item_active_indicator_height = 2131165837;

    public static final int m3_navigation_rail_item_active_indicator_margin_horizontal = 2131165838;

    public static final int m3_navigation_rail_item_active_indicator_width = 2131165839;

    public static final int m3_navigation_rail_item_min_height = 2131165840;

    public static final int m3_navigation_rail_item_padding_bottom = 2131165841;

    public static final int m3_navigation_rail_item_padding_bottom_with_large_font = 2131165842;

    public static final int m3_navigation_rail_item_padding_top = 2131165843;

    public static final int m3_navigation_rail_item_padding_top_with_large_font = 2131165844;

    public static final int m3_ripple_default_alpha = 2131165845;

    public static final int m3_ripple_focused_alpha = 2131165846;

    public static final int m3_ripple_hovered_alpha = 2131165847;

    public static final int m3_ripple_pressed_alpha = 2131165848;

    public static final int m3_ripple_selectable_pressed_alpha = 2131165849;

    public static final int m3_searchbar_elevation = 2131165850;

    public static final int m3_searchbar_height = 2131165851;

    public static final int m3_searchbar_margin_horizontal = 2131165852;

    public static final int m3_searchbar_margin_vertical = 2131165853;

    public static final int m3_searchbar_outlined_stroke_width = 2131165854;

    public static final int m3_searchbar_padding_start = 2131165855;

    public static final int m3_searchbar_text_margin_start_no_navigation_icon = 2131165856;

    public static final int m3_searchbar_text_size = 2131165857;

    public static final int m3_searchview_divider_size = 2131165858;

    public static final int m3_searchview_elevation = 2131165859;

    public static final int m3_searchview_height = 2131165860;

    public static final int m3_side_sheet_margin_detached = 2131165861;

    public static final int m3_side_sheet_modal_elevation = 2131165862;

    public static final int m3_side_sheet_standard_elevation = 2131165863;

    public static final int m3_side_sheet_width = 2131165864;

    public static final int m3_simple_item_color_hovered_alpha = 2131165865;

    public static final int m3_simple_item_color_selected_alpha = 2131165866;

    public static final int m3_slider_inactive_track_height = 2131165867;

    public static final int m3_slider_thumb_elevation = 2131165868;

    public static final int m3_small_fab_max_image_size = 2131165869;

    public static final int m3_small_fab_size = 2131165870;

    public static final int m3_snackbar_action_text_color_alpha = 2131165871;

    public static final int m3_snackbar_margin = 2131165872;

    /**
     * The six m3_sys_elevation_level names are consecutive, from 2131165873 for level0 to
     * 2131165878 for level5. Here the single-digit suffix does match both text order and numeric
     * order.
     */
    public static final int m3_sys_elevation_level0 = 2131165873;

    public static final int m3_sys_elevation_level1 = 2131165874;

    public static final int m3_sys_elevation_level2 = 2131165875;

    public static final int m3_sys_elevation_level3 = 2131165876;

    public static final int m3_sys_elevation_level4 = 2131165877;

    public static final int m3_sys_elevation_level5 = 2131165878;

    /**
     * The m3_sys_motion_easing_ names come in groups of four suffixed x1, x2, y1, y2, always in
     * that order. There are nine groups, giving 36 handles from 2131165879 to 2131165914. A
     * group's y1 handle is its x1 handle plus two; for example, emphasized_accelerate has x1
     * 2131165879 and y1 2131165881.
     */
    public static final int m3_sys_motion_easing_emphasized_accelerate_control_x1 = 2131165879;

    public static final int m3_sys_motion_easing_emphasized_accelerate_control_x2 = 2131165880;

    public static final int m3_sys_motion_easing_emphasized_accelerate_control_y1 = 2131165881;

    public static final int m3_sys_motion_easing_emphasized_accelerate_control_y2 = 2131165882;

    public static final int m3_sys_motion_easing_emphasized_decelerate_control_x1 = 2131165883;

    public static final int m3_sys_motion_easing_emphasized_decelerate_control_x2 = 2131165884;

    public static final int m3_sys_motion_easing_emphasized_decelerate_control_y1 = 2131165885;

    public static final int m3_sys_motion_easing_emphasized_decelerate_control_y2 = 2131165886;

    /**
     * Within the legacy names, legacy_accelerate (2131165887) sorts ahead of plain legacy_control
     * (2131165891) because "a" precedes "c". legacy_decelerate follows at 2131165895.
     */
    public static final int m3_sys_motion_easing_legacy_accelerate_control_x1 = 2131165887;

    public static final int m3_sys_motion_easing_legacy_accelerate_control_x2 = 2131165888;

    public static final int m3_sys_motion_easing_legacy_accelerate_control_y1 = 2131165889;

    public static final int m3_sys_motion_easing_legacy_accelerate_control_y2 = 2131165890;

    public static final int m3_sys_motion_easing_legacy_control_x1 = 2131165891;

    public static final int m3_sys_motion_easing_legacy_control_x2 = 2131165892;

    public static final int m3_sys_motion_easing_legacy_control_y1 = 2131165893;

    public static final int m3_sys_motion_easing_legacy_control_y2 = 2131165894;

    public static final int m3_sys_motion_easing_legacy_decelerate_control_x1 = 2131165895;

    public static final int m3_sys_motion_easing_legacy_decelerate_control_x2 = 2131165896;

    public static final int m3_sys_motion_easing_legacy_decelerate_control_y1 = 2131165897;

    public static final int m3_sys_motion_easing_legacy_decelerate_control_y2 = 2131165898;

    public static final int m3_sys_motion_easing_linear_control_x1 = 2131165899;

    public static final int m3_sys_motion_easing_linear_control_x2 = 2131165900;

    public static final int m3_sys_motion_easing_linear_control_y1 = 2131165901;

    public static final int m3_sys_motion_easing_linear_control_y2 = 2131165902;

    public static final int m3_sys_motion_easing_standard_accelerate_control_x1 = 2131165903;

    public static final int m3_sys_motion_easing_standard_accelerate_control_x2 = 2131165904;

    public static final int m3_sys_motion_easing_standard_accelerate_control_y1 = 2131165905;

    public static final int m3_sys_motion_easing_standard_accelerate_control_y2 = 2131165906;

    public static final int m3_sys_motion_easing_standard_control_x1 = 2131165907;

    public static final int m3_sys_motion_easing_standard_control_x2 = 2131165908;

    public static final int m3_sys_motion_easing_standard_control_y1 = 2131165909;

    public static final int m3_sys_motion_easing_standard_control_y2 = 2131165910;

    public static final int m3_sys_motion_easing_standard_decelerate_control_x1 = 2131165911;

    public static final int m3_sys_motion_easing_standard_decelerate_control_x2 = 2131165912;

    public static final int m3_sys_motion_easing_standard_decelerate_control_y1 = 2131165913;

    public static final int m3_sys_motion_easing_standard_decelerate_control_y2 = 2131165914;

    /**
     * The m3_sys_state_ names occupy 2131165915 through 2131165918, in the order dragged, focus,
     * hover, pressed.
     */
    public static final int m3_sys_state_dragged_state_layer_opacity = 2131165915;

    public static final int m3_sys_state_focus_state_layer_opacity = 2131165916;

    public static final int m3_sys_state_hover_state_layer_opacity = 2131165917;

    public static final int m3_sys_state_pressed_state_layer_opacity = 2131165918;

    public static final int m3_timepicker_display_stroke_width = 2131165919;

    public static final int m3_timepicker_window_elevation = 2131165920;

    public static final int m3_toolbar_text_size_title = 2131165921;

    /**
     * The margin_ numbers sort as text, so margin_1 (2131165922) is followed by margin_10,
     * margin_100, margin_102, margin_105 and margin_109, and only then by margin_11. Don't infer
     * any ordering from the numeric suffix.
     */
    public static final int margin_1 = 2131165922;

    public static final int margin_10 = 2131165923;

    public static final int margin_100 = 2131165924;

    public static final int margin_102 = 2131165925;

    public static final int margin_105 = 2131165926;

    public static final int margin_109 = 2131165927;

    public static final int margin_11 = 2131165928;

    public static final int margin_112 = 2131165929;

    public static final int margin_12 = 2131165930;

    public static final int margin_120 = 2131165931;

    public static final int margin_13 = 2131165932;

    public static final int margin_14 = 2131165933;

    public static final int margin_140 = 2131165934;

    public static final int margin_147 = 2131165935;

    public static final int margin_15 = 2131165936;

    public static final int margin_16 = 2131165937;

    public static final int margin_160 = 2131165938;

    public static final int margin_164 = 2131165939;

    public static final int margin_17 = 2131165940;

    public static final int margin_170 = 2131165941;

    public static final int margin_174 = 2131165942;

    public static final int margin_18 = 2131165943;

    public static final int margin_187 = 2131165944;

    public static final int margin_19 = 2131165945;

    public static final int margin_196 = 2131165946;

    /**
     * margin_2 (2131165947) appears only after margin_196 (2131165946), for the same
     * character-by-character reason.
     */
    public static final int margin_2 = 2131165947;

    public static final int margin_20 = 2131165948;

    public static final int margin_200 = 2131165949;

    public static final int margin_202 = 2131165950;

    public static final int margin_212 = 2131165951;

    public static final int margin_218 = 2131165952;

    public static final int margin_22 = 2131165953;

    public static final int margin_23 = 2131165954;

    public static final int margin_24 = 2131165955;

    public static final int margin_25 = 2131165956;

    public static final int margin_26 = 2131165957;

    public static final int margin_27 = 2131165958;

    public static final int margin_270 = 2131165959;

    public static final int margin_276 = 2131165960;

    public static final int margin_28 = 2131165961;

    public static final int margin_3 = 2131165962;

    public static final int margin_30 = 2131165963;

    public static final int margin_31 = 2131165964;

    public static final int margin_32 = 2131165965;

    public static final int margin_34 = 2131165966;

    public static final int margin_35 = 2131165967;

    public static final int margin_36 = 2131165968;

    public static final int margin_37 = 2131165969;

    public static final int margin_38 = 2131165970;

    public static final int margin_4 = 2131165971;

    public static final int margin_40 = 2131165972;

    public static final int margin_41 = 2131165973;

    public static final int margin_42 = 2131165974;

    public static final int margin_44 = 2131165975;

    public static final int margin_45 = 2131165976;

    public static final int margin_46 = 2131165977;

    public static final int margin_48 = 2131165978;

    public static final int margin_49 = 2131165979;

    public static final int margin_5 = 2131165980;

    public static final int margin_50 = 2131165981;

    public static final int margin_52 = 2131165982;

    public static final int margin_54 = 2131165983;

    public static final int margin_55 = 2131165984;

    public static final int margin_56 = 2131165985;

    public static final int margin_58 = 2131165986;

    public static final int margin_6 = 2131165987;

    public static final int margin_60 = 2131165988;

    public static final int margin_65 = 2131165989;

    public static final int margin_66 = 2131165990;

    public static final int margin_67 = 2131165991;

    public static final int margin_68 = 2131165992;

    public static final int margin_7 = 2131165993;

    public static final int margin_70 = 2131165994;

    public static final int margin_72 = 2131165995;

    public static final int margin_8 = 2131165996;

    public static final int margin_80 = 2131165997;

    public static final int margin_86 = 2131165998;

    public static final int margin_87 = 2131165999;

    public static final int margin_88 = 2131166000;

    public static final int margin_9 = 2131166001;

    public static final int margin_90 = 2131166002;

    public static final int margin_92 = 2131166003;

    public static final int margin_95 = 2131166004;

    public static final int margin_98 = 2131166005;

    /**
     * The named margins follow the numeric ones from 2131166006: big, large, none, normal, small.
     * none precedes normal because "n" sorts below "r" at the third character.
     */
    public static final int margin_big = 2131166006;

    public static final int margin_large = 2131166007;

    public static final int margin_none = 2131166008;

    public static final int margin_normal = 2131166009;

    public static final int margin_small = 2131166010;

    /**
     * The material_ names run from 2131166011 to 2131166047, sorted before the mtrl_ names because
     * "a" precedes "t" at the second letter.
     */
    public static final int material_bottom_sheet_max_width = 2131166011;

    public static final int material_clock_display_height = 2131166012;

    public static final int material_clock_display_padding = 2131166013;

    public static final int material_clock_display_width = 2131166014;

    public static final int material_clock_face_margin_bottom = 2131166015;

    public static final int material_clock_face_margin_top = 2131166016;

    public static final int material_clock_hand_center_dot_radius = 2131166017;

    public static final int material_clock_hand_padding = 2131166018;

    public static final int material_clock_hand_stroke_width = 2131166019;

    public static final int material_clock_number_text_size = 2131166020;

    public static final int material_clock_period_toggle_height = 2131166021;

    public static final int material_clock_period_toggle_horizontal_gap = 2131166022;

    public static final int material_clock_period_toggle_vertical_gap = 2131166023;

    public static final int material_clock_period_toggle_width = 2131166024;

    public static final int material_clock_size = 2131166025;

    public static final int material_cursor_inset = 2131166026;

    public static final int material_cursor_width = 2131166027;

    public static final int material_divider_thickness = 2131166028;

    public static final int material_emphasis_disabled = 2131166029;

    public static final int material_emphasis_disabled_background = 2131166030;

    public static final int material_emphasis_high_type = 2131166031;

    public static final int material_emphasis_medium = 2131166032;

    /**
     * The font_1_3 and font_2_0 variants sit in pairs. The filled_edittext names take 2131166033
     * to 2131166036, the box_collapsed ones 2131166037 and 2131166038.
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
     * The mtrl_ names start here at 2131166048 and continue to
     * mtrl_transition_shared_axis_slide_distance at 2131166244.
     */
    public static final int mtrl_alert_dialog_background_inset_bottom = 2131166048;

    public static final int mtrl_alert_dialog_background_inset_end = 2131166049;

    public static final int mtrl_alert_dialog_background_inset_start = 2131166050;

    public static final int mtrl_alert_dialog_background_inset_top = 2131166051;

    public static final int mtrl_alert_dialog_picker_background_inset = 2131166052;

    public static final int mtrl_badge_horizontal_edge_offset = 2131166053;

    public static final int mtrl_badge_long_text_horizontal_padding = 2131166054;

    public static final int mtrl_badge_size = 2131166055;

    public static final int mtrl_badge_text_horizontal_edge_offset = 2131166056;

    public static final int mtrl_badge_text_size = 2131166057;

    public static final int mtrl_badge_toolbar_action_menu_item_horizontal_offset = 2131166058;

    public static final int mtrl_badge_toolbar_action_menu_item_vertical_offset = 2131166059;

    public static final int mtrl_badge_with_text_size = 2131166060;

    /**
     * mtrl_bottomappbar_fabOffsetEndMode (2131166061) sorts before
     * mtrl_bottomappbar_fab_bottom_margin (2131166062): ASCII "O" (79) is below "_" (95).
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
     * The high and low ripple alphas each hold four consecutive handles, 2131166164 to 2131166167
     * and 2131166168 to 2131166171, in the order default, focused, hovered, pressed.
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
     * mtrl_progress_circular_inset (2131166190) precedes its _extra_small, _medium and _small
     * variants, being a prefix of each.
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

    public static final int mtrl_slider_tick_radius = 2131166213;

    public static final int mtrl_slider_track_height = 2131166214;

    public static final int mtrl_slider_track_side_padding = 2131166215;

    public static final int mtrl_slider_widget_height = 2131166216;

    public static final int mtrl_snackbar_action_text_color_alpha = 2131166217;

    public static final int mtrl_snackbar_background_corner_radius = 2131166218;

    public static final int mtrl_snackbar_background_overlay_color_alpha = 2131166219;

    public static final int mtrl_snackbar_margin = 2131166220;

    public static final int mtrl_snackbar_message_margin_horizontal = 2131166221;

    public static final int mtrl_snackbar_padding_horizontal = 2131166222;

    public static final int mtrl_switch_text_padding = 2131166223;

    public static final int mtrl_switch_thumb_elevation = 2131166224;

    public static final int mtrl_switch_thumb_icon_size = 2131166225;

    public static final int mtrl_switch_thumb_size = 2131166226;

    public static final int mtrl_switch_track_height = 2131166227;

    public static final int mtrl_switch_track_width = 2131166228;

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
     * The mtrl_tooltip_ names use mixed case. arrowSize, cornerSize, minHeight and minWidth sort
     * by their lowercase first letters, taking 2131166239 to 2131166242, and padding follows at
     * 2131166243.
     */
    public static final int mtrl_tooltip_arrowSize = 2131166239;

    public static final int mtrl_tooltip_cornerSize = 2131166240;

    public static final int mtrl_tooltip_minHeight = 2131166241;

    public static final int mtrl_tooltip_minWidth = 2131166242;

    public static final int mtrl_tooltip_padding = 2131166243;

    public static final int mtrl_transition_shared_axis_slide_distance = 2131166244;

    /**
     * The notification_ names follow at 2131166245 through 2131166259. top_pad precedes
     * top_pad_large_text as its prefix.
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
     * The padding_ suffixes sort as text, giving 1, 10, 12, 14, 16, 18, 2, 20 and so on. padding_2
     * (2131166266) follows padding_18 (2131166265).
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
     * The radius_ names start with radius_12 at 2131166290, and radius_4, radius_6 and radius_8
     * come after radius_36. radius_card_view (2131166298) sits after every digit-suffixed radius.
     */
    public static final int radius_12 = 2131166290;

    public static final int radius_22 = 2131166291;

    public static final int radius_30 = 2131166292;

    public static final int radius_36 = 2131166293;

    public static final int radius_4 = 2131166294;

    public static final int radius_6 = 2131166295;

    public static final int radius_8 = 2131166296;

    public static final int radius_card_view = 2131166298;

    /**
     * The separator_ names take 2131166315 through 2131166318. separator_height precedes
     * separator_height_half because it is a prefix of it.
     */
    public static final int separator_dash_gap = 2131166315;

    public static final int separator_dash_width = 2131166316;

    public static final int separator_height = 2131166317;

    public static final int separator_height_half = 2131166318;

    public static final int shadow_m = 2131166319;

    /**
     * The size_ names follow text order, not numeric order. size_0 (2131166320) and size_1
     * (2131166321) are followed by size_10 (2131166322), size_102 (2131166324) and the other
     * 1-prefixed numbers before size_2 appears at 2131166353.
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

    public static final int size_400 = 2131166383;

    public static final int size_414 = 2131166384;

    public static final int size_42 = 2131166385;

    public static final int size_420 = 2131166386;

    public static final int size_44 = 2131166387;

    public static final int size_45 = 2131166388;

    public static final int size_46 = 2131166389;

    public static final int size_48 = 2131166391;

    /**
     * size_5 (2131166392) follows size_48 and precedes size_50, again by first-character
     * comparison.
     */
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
     * The size_btn_ and size_icon_ names come after every numeric size_ because letters sort above
     * digits.
     */
    public static final int size_btn_m = 2131166417;

    public static final int size_btn_s = 2131166418;

    /**
     * The sixteen size_icon_ names are consecutive, 2131166419 to 2131166434. size_icon_8 is last,
     * so it sorts after size_icon_56.
     */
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

    public static final int size_icon_8 = 2131166434;

    public static final int size_progress_bar_m = 2131166435;

    /**
     * The eleven smartdevice_text_size_ names are consecutive, 2131166437 to 2131166447. Their
     * two-digit suffixes make text order match numeric order.
     */
    public static final int smartdevice_text_size_11sp = 2131166437;

    public static final int smartdevice_text_size_12sp = 2131166438;

    public static final int smartdevice_text_size_13sp = 2131166439;

    public static final int smartdevice_text_size_14sp = 2131166440;

    public static final int smartdevice_text_size_15sp = 2131166441;

    public static final int smartdevice_text_size_16sp = 2131166442;

    public static final int smartdevice_text_size_17sp = 2131166443;

    public static final int smartdevice_text_size_20sp = 2131166444;

    public static final int smartdevice_text_size_22sp = 2131166445;

    public static final int smartdevice_text_size_23sp = 2131166446;

    public static final int smartdevice_text_size_28sp = 2131166447;

    /**
     * sp_14 (2131166448) is a lone entry that sorts directly after the smartdevice_ run.
     */
    public static final int sp_14 = 2131166448;

    public static final int text_size_small = 2131166497;

    public static final int title_bar_action_button_padding = 2131166507;

    /**
     * The tooltip_ names occupy 2131166509 through 2131166516. y_offset_non_touch precedes
     * y_offset_touch because "n" comes before "t".
     */
    public static final int tooltip_corner_radius = 2131166509;

    public static final int tooltip_horizontal_padding = 2131166510;

    public static final int tooltip_margin = 2131166511;

    public static final int tooltip_precise_anchor_extra_offset = 2131166512;

    public static final int tooltip_precise_anchor_threshold = 2131166513;

    public static final int tooltip_vertical_padding = 2131166514;

    public static final int tooltip_y_offset_non_touch = 2131166515;

    public static final int tooltip_y_offset_touch = 2131166516;

    /**
     * The view_gap_ names sort as large, normal, small, xlarge, xxlarge (2131166545 to
     * 2131166562). The xlarge and xxlarge names land last because "x" is the highest leading
     * letter.
     */
    public static final int view_gap_large = 2131166545;

    public static final int view_gap_normal = 2131166548;

    public static final int view_gap_small = 2131166556;

    public static final int view_gap_xlarge = 2131166559;

    public static final int view_gap_xxlarge = 2131166562;

    public static final int view_width_44dp = 2131166565;

    /**
     * The width_ suffixes sort as text, so width_100 (2131166569) and width_130 (2131166571) come
     * before width_60 (2131166572). width_shape_stroke closes the list at 2131166578, the largest
     * handle in the class.
     */
    public static final int width_100 = 2131166569;

    public static final int width_130 = 2131166571;

    public static final int width_60 = 2131166572;

    public static final int width_70 = 2131166573;

    public static final int width_80 = 2131166575;

    public static final int width_90 = 2131166577;

    public static final int width_shape_stroke = 2131166578;

    /**
     * Private and empty, so no instance can be created. Code has to read the constants statically,
     * and with the class declared final, no subclass can add a public constructor either.
     */
    private R$dimen() {}
}
