/*
 * Maps each layout name to a fixed int resource id, which Android calls such as setContentView or
 * LayoutInflater.inflate take in place of a layout file. The values rise strictly in the
 * alphabetical order of the names and never repeat. They are not contiguous, so an id must always
 * be looked up by its name and never computed from a neighbour. The class holds no state. Every
 * member is a compile-time int constant, so code that reads one has the number copied into it and
 * must be rebuilt if the value changes.
 */
package com.sylador.xiaoyasmartdevice;

/**
 * Declared final with only static members, so it serves purely as a namespace for the constants
 * below and cannot be subclassed to add or shadow ids.
 */
public final class R$layout {
   /**
    * This is the lowest id in the class, and adjacent names here step by one: 2131558404, then
    * 2131558405 for abc_action_bar_up_container. Because each field is a constant expression and
    * all values differ, any of them can be a case label in a switch without clashing.
    */
   public static final int abc_action_bar_title_item = 2131558404;
   public static final int abc_action_bar_up_container = 2131558405;
   public static final int abc_action_menu_item_layout = 2131558406;
   public static final int abc_action_menu_layout = 2131558407;
   public static final int abc_action_mode_bar = 2131558408;
   public static final int abc_action_mode_close_item_material = 2131558409;
   public static final int abc_activity_chooser_view = 2131558410;
   public static final int abc_activity_chooser_view_list_item = 2131558411;
   public static final int abc_alert_dialog_button_bar_material = 2131558412;
   public static final int abc_alert_dialog_material = 2131558413;
   public static final int abc_alert_dialog_title_material = 2131558414;
   public static final int abc_cascading_menu_item_layout = 2131558415;
   public static final int abc_dialog_title_material = 2131558416;
   public static final int abc_expanded_menu_layout = 2131558417;
   public static final int abc_list_menu_item_checkbox = 2131558418;
   public static final int abc_list_menu_item_icon = 2131558419;
   public static final int abc_list_menu_item_layout = 2131558420;
   public static final int abc_list_menu_item_radio = 2131558421;
   public static final int abc_popup_menu_header_item_layout = 2131558422;
   public static final int abc_popup_menu_item_layout = 2131558423;
   public static final int abc_screen_content_include = 2131558424;
   public static final int abc_screen_simple = 2131558425;
   public static final int abc_screen_simple_overlay_action_mode = 2131558426;
   public static final int abc_screen_toolbar = 2131558427;
   public static final int abc_search_dropdown_item_icons_2line = 2131558428;
   public static final int abc_search_view = 2131558429;
   public static final int abc_select_dialog_material = 2131558430;
   public static final int abc_tooltip = 2131558431;
   /**
    * The gaps start here. abc_tooltip is 2131558431 and this entry is 2131558432, but the next
    * one, activity_change_child, is 2131558435, a step of three, so the difference between
    * neighbouring names is not fixed.
    */
   public static final int activity_add_child_first = 2131558432;
   public static final int activity_change_child = 2131558435;
   public static final int activity_edit_child_name = 2131558437;
   public static final int activity_outside_listen = 2131558444;
   public static final int app_permission_tips_dialog = 2131558465;
   public static final int brvah_quick_view_load_more = 2131558483;
   public static final int child_view_date = 2131558486;
   public static final int custom_dialog = 2131558489;
   /**
    * The design_ entries run without gaps from 2131558491 to 2131558505: fifteen ids for fifteen
    * names, where 2131558505 − 2131558491 + 1 = 15.
    */
   public static final int design_bottom_navigation_item = 2131558491;
   public static final int design_bottom_sheet_dialog = 2131558492;
   public static final int design_layout_snackbar = 2131558493;
   public static final int design_layout_snackbar_include = 2131558494;
   public static final int design_layout_tab_icon = 2131558495;
   public static final int design_layout_tab_text = 2131558496;
   public static final int design_menu_item_action_area = 2131558497;
   public static final int design_navigation_item = 2131558498;
   public static final int design_navigation_item_header = 2131558499;
   public static final int design_navigation_item_separator = 2131558500;
   public static final int design_navigation_item_subheader = 2131558501;
   public static final int design_navigation_menu = 2131558502;
   public static final int design_navigation_menu_item = 2131558503;
   public static final int design_text_input_end_icon = 2131558504;
   public static final int design_text_input_start_icon = 2131558505;
   /**
    * The dialog_ ids are widely spaced. For example, 2131558535 is followed by 2131558547, a step
    * of twelve, so their position in the list says nothing about their numeric distance.
    */
   public static final int dialog_boboball_wifi_list = 2131558535;
   public static final int dialog_device_list = 2131558547;
   public static final int dialog_device_offline = 2131558548;
   public static final int dialog_factory_reset = 2131558561;
   public static final int dialog_loading_evtaria = 2131558579;
   public static final int dialog_outside_listen_enter = 2131558583;
   public static final int dialog_play_history = 2131558592;
   public static final int firework_dialog_layout = 2131558637;
   /**
    * The four fragment_ui_ entries take consecutive values, 2131558788 through 2131558791.
    */
   public static final int fragment_ui_activity_base = 2131558788;
   public static final int fragment_ui_alert_dialog = 2131558789;
   public static final int fragment_ui_alert_dialog_progress = 2131558790;
   public static final int fragment_ui_base_toast = 2131558791;
   /**
    * The framework_ entries are one unbroken run of thirteen, from 2131558813 to 2131558825.
    */
   public static final int framework_act_fragment = 2131558813;
   public static final int framework_alert_dialog = 2131558814;
   public static final int framework_fra_manage = 2131558815;
   public static final int framework_horizontal_progress_dialog = 2131558816;
   public static final int framework_menu_dialog = 2131558817;
   public static final int framework_menu_dialog_item = 2131558818;
   public static final int framework_progress_dialog = 2131558819;
   public static final int framework_sb_cust_view_template = 2131558820;
   public static final int framework_sb_template = 2131558821;
   public static final int framework_subscription_success_toast = 2131558822;
   public static final int framework_subscription_success_toast_item = 2131558823;
   public static final int framework_toast_custom = 2131558824;
   public static final int framework_toast_use_vip_item = 2131558825;
   public static final int ime_base_split_test_activity = 2131558829;
   public static final int ime_secondary_split_test_activity = 2131558830;
   public static final int item_boboball_wifi = 2131558856;
   public static final int item_children_change = 2131558860;
   public static final int item_device_list = 2131558876;
   public static final int item_dialog_play_history = 2131558881;
   /**
    * The two listen-history item layouts are adjacent ids, 2131558937 and 2131558938, because
    * their names sort next to each other.
    */
   public static final int item_listen_history = 2131558937;
   public static final int item_listen_history_tail = 2131558938;
   public static final int item_speaker_playback_speed = 2131559019;
   public static final int item_story_layout_adapter_wifi_list = 2131559021;
   public static final int item_story_layout_adapter_wifi_list_head = 2131559022;
   /**
    * From here to notification_action_tombstone the values form one unbroken run of 53 ids,
    * 2131559138 through 2131559190, covering every m3_, material_ and mtrl_ name.
    */
   public static final int m3_alert_dialog = 2131559138;
   public static final int m3_alert_dialog_actions = 2131559139;
   public static final int m3_alert_dialog_title = 2131559140;
   public static final int m3_auto_complete_simple_item = 2131559141;
   public static final int m3_side_sheet_dialog = 2131559142;
   public static final int material_chip_input_combo = 2131559143;
   public static final int material_clock_display = 2131559144;
   public static final int material_clock_display_divider = 2131559145;
   public static final int material_clock_period_toggle = 2131559146;
   public static final int material_clock_period_toggle_land = 2131559147;
   public static final int material_clockface_textview = 2131559148;
   public static final int material_clockface_view = 2131559149;
   public static final int material_radial_view_group = 2131559150;
   public static final int material_textinput_timepicker = 2131559151;
   public static final int material_time_chip = 2131559152;
   public static final int material_time_input = 2131559153;
   public static final int material_timepicker = 2131559154;
   public static final int material_timepicker_dialog = 2131559155;
   public static final int material_timepicker_textinput_display = 2131559156;
   public static final int mtrl_alert_dialog = 2131559157;
   public static final int mtrl_alert_dialog_actions = 2131559158;
   public static final int mtrl_alert_dialog_title = 2131559159;
   public static final int mtrl_alert_select_dialog_item = 2131559160;
   public static final int mtrl_alert_select_dialog_multichoice = 2131559161;
   public static final int mtrl_alert_select_dialog_singlechoice = 2131559162;
   public static final int mtrl_auto_complete_simple_item = 2131559163;
   public static final int mtrl_calendar_day = 2131559164;
   public static final int mtrl_calendar_day_of_week = 2131559165;
   public static final int mtrl_calendar_days_of_week = 2131559166;
   public static final int mtrl_calendar_horizontal = 2131559167;
   public static final int mtrl_calendar_month = 2131559168;
   public static final int mtrl_calendar_month_labeled = 2131559169;
   public static final int mtrl_calendar_month_navigation = 2131559170;
   public static final int mtrl_calendar_months = 2131559171;
   public static final int mtrl_calendar_vertical = 2131559172;
   public static final int mtrl_calendar_year = 2131559173;
   public static final int mtrl_layout_snackbar = 2131559174;
   public static final int mtrl_layout_snackbar_include = 2131559175;
   public static final int mtrl_navigation_rail_item = 2131559176;
   public static final int mtrl_picker_actions = 2131559177;
   public static final int mtrl_picker_dialog = 2131559178;
   public static final int mtrl_picker_fullscreen = 2131559179;
   public static final int mtrl_picker_header_dialog = 2131559180;
   public static final int mtrl_picker_header_fullscreen = 2131559181;
   public static final int mtrl_picker_header_selection_text = 2131559182;
   public static final int mtrl_picker_header_title_text = 2131559183;
   public static final int mtrl_picker_header_toggle = 2131559184;
   public static final int mtrl_picker_text_input_date = 2131559185;
   public static final int mtrl_picker_text_input_date_range = 2131559186;
   public static final int mtrl_search_bar = 2131559187;
   public static final int mtrl_search_view = 2131559188;
   public static final int notification_action = 2131559189;
   public static final int notification_action_tombstone = 2131559190;
   /**
    * The sequence resumes after skips: 2131559190 jumps to 2131559197 here, and 2131559198 jumps
    * to 2131559202 on the next entry.
    */
   public static final int notification_template_custom_big = 2131559197;
   public static final int notification_template_icon_group = 2131559198;
   public static final int notification_template_part_chronometer = 2131559202;
   public static final int notification_template_part_time = 2131559203;
   public static final int outside_listen_history_list = 2131559205;
   public static final int qcommon_dialog_permission_guide = 2131559273;
   public static final int qcommon_dialog_permission_tip = 2131559274;
   public static final int select_dialog_item_material = 2131559284;
   public static final int select_dialog_multichoice_material = 2131559285;
   public static final int select_dialog_singlechoice_material = 2131559286;
   /**
    * This entry is 2131559288, and the smartdevice_ run that follows starts at 2131559290,
    * skipping one value.
    */
   public static final int smart_popup_speaker_playback_speed = 2131559288;
   /**
    * The smartdevice_ entries are one gap-free run of 28 ids, 2131559290 through 2131559317.
    */
   public static final int smartdevice_activity_controlplay = 2131559290;
   public static final int smartdevice_activity_guide_vip = 2131559291;
   public static final int smartdevice_activity_guide_vip_child = 2131559292;
   public static final int smartdevice_ble_item_connect_wifi_device = 2131559293;
   public static final int smartdevice_common_dialog_layout = 2131559294;
   public static final int smartdevice_common_pic_dialog_layout = 2131559295;
   public static final int smartdevice_custom_progress_dialog = 2131559296;
   public static final int smartdevice_dialog_cannot_support = 2131559297;
   public static final int smartdevice_dialog_global_speaker_list = 2131559298;
   public static final int smartdevice_dialog_guide_vip_success = 2131559299;
   public static final int smartdevice_dialog_guide_vip_success_child = 2131559300;
   public static final int smartdevice_dialog_hot_spot_networking = 2131559301;
   public static final int smartdevice_dialog_permission_layout = 2131559302;
   public static final int smartdevice_dialog_speaker_volume = 2131559303;
   public static final int smartdevice_layout_adapter_global_speaker_list_item = 2131559304;
   public static final int smartdevice_loading_helper_layout = 2131559305;
   public static final int smartdevice_reset_factory_dialog_layout = 2131559306;
   public static final int smartdevice_story_activity_connect_wifi = 2131559307;
   public static final int smartdevice_story_activity_connect_wifi_choose_ble_device = 2131559308;
   public static final int smartdevice_story_activity_connect_wifi_choose_wifi = 2131559309;
   public static final int smartdevice_story_activity_connect_wifi_device = 2131559310;
   public static final int smartdevice_story_activity_networking_fail_help = 2131559311;
   public static final int smartdevice_story_activity_search_fail_help = 2131559312;
   public static final int smartdevice_story_ble_activity_connect_wifi_connecting = 2131559313;
   public static final int smartdevice_story_dialog_wifi_list = 2131559314;
   public static final int smartdevice_story_layout_adapter_wifi_list = 2131559315;
   public static final int smartdevice_view_track_player_controller_bar = 2131559316;
   public static final int smartdevice_view_track_player_progress = 2131559317;
   public static final int support_simple_spinner_dropdown_item = 2131559318;
   public static final int toast_layout = 2131559320;
   public static final int trace_debug_menu_dialog = 2131559321;
   /**
    * This is the highest id here. The span from 2131558404 to 2131559393 covers 990 values, but
    * only 183 names use them, so most numbers in that range have no constant in this class.
    */
   public static final int view_line_separator = 2131559393;

   /**
    * The private constructor blocks creating instances from outside. No object is ever needed,
    * since every member is static.
    */
   private R$layout() {
   }
}
