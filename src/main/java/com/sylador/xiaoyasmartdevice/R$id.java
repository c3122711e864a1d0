/*
 * Holds a fixed table of 858 named int constants and nothing else: no method reads or changes
 * them, and the only code is an empty private constructor. Every value is a compile-time constant
 * between 2131361793 and 2131365930, and the values rise strictly from the first field to the
 * last, so no two names share a number. Because each field is a static final int set from a
 * literal, Java copies its value into any class that reads it, so those classes do not load this
 * one at run time and must be recompiled if a value here changes.
 */
package com.sylador.xiaoyasmartdevice;

/**
 * Declared final and given only a private constructor, so the class serves purely as a namespace
 * for the constants. The dollar sign is an ordinary identifier character in Java, so any reference
 * has to spell the class name with it exactly as written here.
 */
public final class R$id {
    /**
     * Fields are ordered by name in character-code order, where every uppercase letter sorts
     * before every lowercase one, which is why the capitalized names open the table. The values
     * follow the same order, so BOTTOM_END at 2131361793 is the smallest number in the class and
     * BOTTOM_START is one above it.
     */
    public static final int BOTTOM_END = 2131361793;
    public static final int BOTTOM_START = 2131361794;
    /**
     * The step from BOTTOM_START at 2131361794 to this field at 2131361813 shows that neighbouring
     * names do not hold neighbouring numbers. An id cannot be found by adding one to another:
     * BOTTOM_START + 1 is 2131361795, and no field here holds that value. Compare ids only for
     * equality, by name.
     */
    public static final int BaseQuickAdapter_databinding_support = 2131361813;
    public static final int BaseQuickAdapter_dragging_support = 2131361814;
    public static final int BaseQuickAdapter_swiping_support = 2131361815;
    public static final int BaseQuickAdapter_viewholder_support = 2131361816;
    /**
     * FixedBehind and FixedFront hold 2131361820 and 2131361821. Behind sorts before Front because
     * B comes before F, and that text order, not any meaning of the words, is what sets which of
     * the two gets the lower number.
     */
    public static final int FixedBehind = 2131361820;
    public static final int FixedFront = 2131361821;
    public static final int MatchLayout = 2131361828;
    public static final int NO_DEBUG = 2131361829;
    public static final int SHOW_ALL = 2131361833;
    public static final int SHOW_PATH = 2131361834;
    public static final int SHOW_PROGRESS = 2131361835;
    /**
     * Scale here at 2131361837 and scale further down at 2131364617 differ only in the case of the
     * first letter. Java names are case-sensitive, so they are two unrelated constants, and a
     * comparison written against one will not match the other.
     */
    public static final int Scale = 2131361837;
    public static final int TOP_END = 2131361840;
    public static final int TOP_START = 2131361841;
    public static final int Translate = 2131361842;
    public static final int accelerate = 2131361846;
    public static final int accessibility_action_clickable_span = 2131361847;
    /**
     * The 32 accessibility_custom_action fields run from _0 to _31 but are sorted as text, so _10
     * through _19 come between _1 and _2. The values follow that text order: _1 is 2131361849, _10
     * is 2131361850 and _2 is 2131361860. Adding an index to accessibility_custom_action_0
     * therefore gives the wrong id for every index above 1. For example, 0 + 2 yields 2131361850,
     * which is _10. Mapping an index to one of these needs an explicit array or switch over the
     * names.
     */
    public static final int accessibility_custom_action_0 = 2131361848;
    public static final int accessibility_custom_action_1 = 2131361849;
    public static final int accessibility_custom_action_10 = 2131361850;
    public static final int accessibility_custom_action_11 = 2131361851;
    public static final int accessibility_custom_action_12 = 2131361852;
    public static final int accessibility_custom_action_13 = 2131361853;
    public static final int accessibility_custom_action_14 = 2131361854;
    public static final int accessibility_custom_action_15 = 2131361855;
    public static final int accessibility_custom_action_16 = 2131361856;
    public static final int accessibility_custom_action_17 = 2131361857;
    public static final int accessibility_custom_action_18 = 2131361858;
    public static final int accessibility_custom_action_19 = 2131361859;
    public static final int accessibility_custom_action_2 = 2131361860;
    public static final int accessibility_custom_action_20 = 2131361861;
    public static final int accessibility_custom_action_21 = 2131361862;
    public static final int accessibility_custom_action_22 = 2131361863;
    public static final int accessibility_custom_action_23 = 2131361864;
    public static final int accessibility_custom_action_24 = 2131361865;
    public static final int accessibility_custom_action_25 = 2131361866;
    public static final int accessibility_custom_action_26 = 2131361867;
    public static final int accessibility_custom_action_27 = 2131361868;
    public static final int accessibility_custom_action_28 = 2131361869;
    public static final int accessibility_custom_action_29 = 2131361870;
    public static final int accessibility_custom_action_3 = 2131361871;
    public static final int accessibility_custom_action_30 = 2131361872;
    public static final int accessibility_custom_action_31 = 2131361873;
    public static final int accessibility_custom_action_4 = 2131361874;
    public static final int accessibility_custom_action_5 = 2131361875;
    public static final int accessibility_custom_action_6 = 2131361876;
    public static final int accessibility_custom_action_7 = 2131361877;
    public static final int accessibility_custom_action_8 = 2131361878;
    public static final int accessibility_custom_action_9 = 2131361879;
    /**
     * act_fragment_container at 2131361886 and fragment_container at 2131362903 are separate
     * constants with unrelated values. Code that expects one will not find a view or tag keyed by
     * the other, even though both names end the same way.
     */
    public static final int act_fragment_container = 2131361886;
    /**
     * actionDown and actionDownUp are consecutive, 2131361889 and 2131361890, because the shorter
     * name is a prefix of the longer one and sorts directly before it. actionUp sits much later at
     * 2131361902, because action_ names with an underscore do not fall between them.
     */
    public static final int actionDown = 2131361889;
    public static final int actionDownUp = 2131361890;
    public static final int actionUp = 2131361902;
    /**
     * action_bar through action_bar_title hold the consecutive values 2131361903 to 2131361909.
     * The run stops there: action_container is 2131361911, not 2131361910. Even within one family
     * of names, consecutive numbering cannot be assumed.
     */
    public static final int action_bar = 2131361903;
    public static final int action_bar_activity_content = 2131361904;
    public static final int action_bar_container = 2131361905;
    public static final int action_bar_root = 2131361906;
    public static final int action_bar_spinner = 2131361907;
    public static final int action_bar_subtitle = 2131361908;
    public static final int action_bar_title = 2131361909;
    public static final int action_container = 2131361911;
    public static final int action_context_bar = 2131361912;
    public static final int action_divider = 2131361913;
    public static final int action_image = 2131361914;
    public static final int action_menu_divider = 2131361915;
    public static final int action_menu_presenter = 2131361916;
    public static final int action_mode_bar = 2131361917;
    public static final int action_mode_bar_stub = 2131361918;
    public static final int action_mode_close_button = 2131361919;
    public static final int action_text = 2131361923;
    public static final int actions = 2131361924;
    public static final int activity_chooser_view_content = 2131361928;
    public static final int add = 2131361930;
    public static final int agreeBtn = 2131361946;
    public static final int album_container = 2131361996;
    /**
     * alertTitle at 2131362002 and alert_title at 2131362003 differ by one and by a single
     * underscore. They are still distinct keys, so switching spelling in calling code changes
     * which number is used and silently stops matching the other.
     */
    public static final int alertTitle = 2131362002;
    public static final int alert_title = 2131362003;
    public static final int aligned = 2131362005;
    public static final int allStates = 2131362007;
    public static final int animateToEnd = 2131362019;
    public static final int animateToStart = 2131362020;
    public static final int antiClockwise = 2131362025;
    public static final int anticipate = 2131362026;
    public static final int arc = 2131362041;
    public static final int asConfigured = 2131362049;
    public static final int async = 2131362050;
    public static final int auto = 2131362054;
    public static final int autoComplete = 2131362056;
    public static final int autoCompleteToEnd = 2131362057;
    public static final int autoCompleteToStart = 2131362058;
    public static final int automatic = 2131362065;
    /**
     * barrier, base_manage_layout and baseline are 2131362089, 2131362090 and 2131362091.
     * base_manage_layout lands between the other two because an underscore (code 95) sorts before
     * the letter l (code 108).
     */
    public static final int barrier = 2131362089;
    public static final int base_manage_layout = 2131362090;
    public static final int baseline = 2131362091;
    public static final int battery_view = 2131362094;
    public static final int bestChoice = 2131362100;
    public static final int binging_progress = 2131362108;
    public static final int blocking = 2131362125;
    public static final int bottom = 2131362149;
    public static final int bottom_layout = 2131362167;
    public static final int bounce = 2131362171;
    public static final int bt_retry = 2131362179;
    /**
     * btn_backward_15s and btn_forward_15s are 2131362267 and 2131362289. They are paired by name,
     * but the gap between them is whatever the sort order puts there, so no arithmetic links the
     * two.
     */
    public static final int btn_backward_15s = 2131362267;
    public static final int btn_border = 2131362268;
    public static final int btn_cancel = 2131362270;
    public static final int btn_cancel_dialog = 2131362271;
    public static final int btn_change_child_next = 2131362272;
    public static final int btn_close_page = 2131362277;
    public static final int btn_confirm_dialog = 2131362281;
    public static final int btn_edit_name_confirm = 2131362287;
    public static final int btn_forward_15s = 2131362289;
    public static final int btn_networking_help_left = 2131362305;
    public static final int btn_networking_help_right = 2131362306;
    public static final int btn_next = 2131362307;
    public static final int btn_play_pause = 2131362315;
    public static final int btn_search_help_left = 2131362328;
    public static final int btn_search_help_right = 2131362329;
    /**
     * btn_separator_border_1 and btn_separator_border_2 are 2131362332 and 2131362333. With single
     * digits, text order and numeric order agree, so these two really are consecutive. That would
     * stop holding if a _10 were added, as the accessibility_custom_action family shows.
     */
    public static final int btn_separator_border_1 = 2131362332;
    public static final int btn_separator_border_2 = 2131362333;
    public static final int btn_speaker_playlist = 2131362338;
    public static final int btn_speaker_speed = 2131362339;
    public static final int btn_speaker_volume = 2131362340;
    public static final int btn_track_backward = 2131362352;
    public static final int btn_track_forward = 2131362353;
    public static final int btn_vip_dialog_get = 2131362355;
    /**
     * buttonPanel at 2131362365 and button_panel at 2131362372 are distinct constants with
     * different values. Camel-case names sort before underscore forms because uppercase codes are
     * lower than the underscore.
     */
    public static final int buttonPanel = 2131362365;
    public static final int button_divider_1 = 2131362367;
    public static final int button_divider_2 = 2131362368;
    /**
     * button_negative, button_neutral, button_panel and button_positive take the four consecutive
     * values 2131362370 to 2131362373. button_panel falls between neutral and positive only
     * because a sorts before o. The three button roles are therefore not contiguous among
     * themselves.
     */
    public static final int button_negative = 2131362370;
    public static final int button_neutral = 2131362371;
    public static final int button_panel = 2131362372;
    public static final int button_positive = 2131362373;
    public static final int callMeasure = 2131362383;
    /**
     * cancel_btn at 2131362389 and cancel_button at 2131362390 are adjacent but separate ids. The
     * same holds for ok_btn and confirm_button, so which spelling a caller uses decides which
     * number it compares against.
     */
    public static final int cancel_btn = 2131362389;
    public static final int cancel_button = 2131362390;
    public static final int carryVelocity = 2131362412;
    /**
     * The center family runs from center at 2131362430 to centerTopCrop at 2131362436 without a
     * break. Each Crop variant follows its base name directly, because the base is a prefix of it.
     */
    public static final int center = 2131362430;
    public static final int centerBottom = 2131362431;
    public static final int centerBottomCrop = 2131362432;
    public static final int centerCrop = 2131362433;
    public static final int centerInside = 2131362434;
    public static final int centerTop = 2131362435;
    public static final int centerTopCrop = 2131362436;
    public static final int chain = 2131362439;
    public static final int chain2 = 2131362440;
    public static final int checkbox = 2131362447;
    public static final int checked = 2131362448;
    public static final int child_bottom_container = 2131362449;
    public static final int child_center = 2131362450;
    public static final int child_top_container = 2131362451;
    public static final int child_vip_bottom_container = 2131362452;
    public static final int child_vip_confirm = 2131362453;
    public static final int child_vip_retry = 2131362454;
    public static final int child_vip_skip = 2131362455;
    public static final int chronometer = 2131362457;
    public static final int circle_center = 2131362458;
    /**
     * The cl_ names are spread out: cl_children_select 2131362474, cl_device_list_item 2131362478,
     * cl_parent 2131362486 and cl_top 2131362491. Their spacing reflects only how many other names
     * sort between them.
     */
    public static final int cl_children_select = 2131362474;
    public static final int cl_device_list_item = 2131362478;
    public static final int cl_parent = 2131362486;
    public static final int cl_top = 2131362491;
    public static final int clear_text = 2131362492;
    public static final int clockwise = 2131362495;
    public static final int closeIv = 2131362498;
    public static final int closest = 2131362508;
    public static final int coil_request_manager = 2131362512;
    /**
     * common_dialog_btn_cancel through common_key_mark_inflate_layout_name form one unbroken run
     * of eleven values, 2131362536 to 2131362546. The last of these shares only the common_ prefix
     * with the others, and its place in the run comes from sorting alone.
     */
    public static final int common_dialog_btn_cancel = 2131362536;
    public static final int common_dialog_btn_divider1 = 2131362537;
    public static final int common_dialog_btn_divider2 = 2131362538;
    public static final int common_dialog_btn_middle = 2131362539;
    public static final int common_dialog_btn_ok = 2131362540;
    public static final int common_dialog_btn_root = 2131362541;
    public static final int common_dialog_content_flayout = 2131362542;
    public static final int common_dialog_message_tv = 2131362543;
    public static final int common_dialog_think_tv = 2131362544;
    public static final int common_dialog_title_tv = 2131362545;
    public static final int common_key_mark_inflate_layout_name = 2131362546;
    public static final int compress = 2131362548;
    /**
     * confirmBtn at 2131362549 and confirm_button at 2131362553 are unrelated keys. confirmBtn
     * comes first because B (66) sorts before the underscore (95).
     */
    public static final int confirmBtn = 2131362549;
    public static final int confirm_button = 2131362553;
    public static final int connect_title_layout = 2131362554;
    public static final int constraint = 2131362555;
    public static final int container = 2131362557;
    /**
     * content, contentPanel and content_panel hold 2131362558, 2131362568 and 2131362574. These
     * are three different numbers for names a reader could easily confuse, and the same pattern
     * repeats for topPanel and top_panel.
     */
    public static final int content = 2131362558;
    public static final int contentPanel = 2131362568;
    public static final int content_ll = 2131362573;
    public static final int content_panel = 2131362574;
    public static final int context_ll = 2131362575;
    public static final int contiguous = 2131362576;
    public static final int continuousVelocity = 2131362578;
    public static final int coordinator = 2131362581;
    public static final int cos = 2131362586;
    public static final int counterclockwise = 2131362598;
    public static final int cradle = 2131362629;
    public static final int currentState = 2131362646;
    public static final int custom = 2131362647;
    public static final int customPanel = 2131362648;
    public static final int cut = 2131362649;
    public static final int dataBinding = 2131362656;
    public static final int datePicker = 2131362657;
    public static final int date_picker_actions = 2131362659;
    public static final int dayPicker_layout_date = 2131362662;
    public static final int decelerate = 2131362668;
    public static final int decelerateAndComplete = 2131362669;
    public static final int decor_content_parent = 2131362670;
    public static final int default_activity_button = 2131362675;
    public static final int deltaRelative = 2131362677;
    public static final int design_bottom_sheet = 2131362682;
    public static final int design_menu_item_action_area = 2131362683;
    public static final int design_menu_item_action_area_stub = 2131362684;
    public static final int design_menu_item_text = 2131362685;
    public static final int design_navigation_view = 2131362686;
    public static final int device_info = 2131362691;
    /**
     * The dialog names mix styles: dialogClose, dialogSubTitle and dialogTitle use camel case and
     * start at 2131362693, while dialog_button and the other underscore forms follow from
     * 2131362702. Uppercase sorts first, so every camel-case dialog name here has a lower value
     * than any underscore one.
     */
    public static final int dialogClose = 2131362693;
    public static final int dialogSubTitle = 2131362697;
    public static final int dialogTitle = 2131362698;
    public static final int dialogTopIcon = 2131362700;
    public static final int dialog_button = 2131362702;
    public static final int dialog_close_icon = 2131362703;
    public static final int dialog_history_no_container = 2131362705;
    public static final int dialog_speaker_one_container = 2131362706;
    public static final int dialog_speaker_title = 2131362707;
    public static final int disjoint = 2131362722;
    public static final int divider = 2131362723;
    /**
     * The eight drag names from dragAnticlockwise to dragUp fill 2131362747 to 2131362754 with no
     * gaps. They are still ordered alphabetically, not by any pairing of opposite directions.
     */
    public static final int dragAnticlockwise = 2131362747;
    public static final int dragClockwise = 2131362748;
    public static final int dragDown = 2131362749;
    public static final int dragEnd = 2131362750;
    public static final int dragLeft = 2131362751;
    public static final int dragRight = 2131362752;
    public static final int dragStart = 2131362753;
    public static final int dragUp = 2131362754;
    public static final int dropdown_menu = 2131362756;
    /**
     * easeIn, easeInOut and easeOut are 2131362763, 2131362764 and 2131362765. easeInOut follows
     * easeIn directly because it extends that name, and east at 2131362766 continues the same run.
     */
    public static final int easeIn = 2131362763;
    public static final int easeInOut = 2131362764;
    public static final int easeOut = 2131362765;
    public static final int east = 2131362766;
    public static final int edge = 2131362767;
    public static final int edit_query = 2131362772;
    public static final int edit_text_id = 2131362773;
    public static final int elastic = 2131362774;
    public static final int embed = 2131362775;
    /**
     * end, endInside and endToStart are 2131362781, 2131362783 and 2131362784. The step of two
     * after end shows that even a short stretch of one family can skip a value.
     */
    public static final int end = 2131362781;
    public static final int endInside = 2131362783;
    public static final int endToStart = 2131362784;
    public static final int et_name = 2131362797;
    public static final int et_wifi_name = 2131362799;
    public static final int et_wifi_password = 2131362800;
    public static final int expand_activities_button = 2131362806;
    public static final int expanded_menu = 2131362808;
    public static final int fade = 2131362814;
    public static final int fill = 2131362818;
    public static final int filled = 2131362821;
    /**
     * The five firework names fill 2131362826 to 2131362830 in a single run, ordered by their
     * suffixes after the shared prefix.
     */
    public static final int firework_container_id = 2131362826;
    public static final int firework_dialog_in_page_id = 2131362827;
    public static final int firework_dialog_title = 2131362828;
    public static final int firework_fl = 2131362829;
    public static final int firework_page_logic_name = 2131362830;
    /**
     * fitCenter, fitEnd and fitStart run 2131362837 to 2131362839, while fitXY jumps to
     * 2131362841. Related names need not be contiguous, so no range check over this group can
     * stand in for naming each constant.
     */
    public static final int fitCenter = 2131362837;
    public static final int fitEnd = 2131362838;
    public static final int fitStart = 2131362839;
    public static final int fitXY = 2131362841;
    public static final int fixed = 2131362842;
    public static final int fl_add_bobo = 2131362851;
    public static final int flip = 2131362892;
    public static final int floating = 2131362893;
    public static final int forever = 2131362901;
    public static final int fragment_container = 2131362903;
    public static final int fragment_container_view_tag = 2131362905;
    /**
     * The 29 framework_ names fill the unbroken range 2131362907 to 2131362935, from
     * framework_blur_image to framework_view_holder_position. Within that range, order is purely
     * alphabetical after the prefix.
     */
    public static final int framework_blur_image = 2131362907;
    public static final int framework_blur_lightness = 2131362908;
    public static final int framework_blur_mask = 2131362909;
    public static final int framework_blur_radius = 2131362910;
    public static final int framework_border = 2131362911;
    public static final int framework_content = 2131362912;
    public static final int framework_default_in_src = 2131362913;
    public static final int framework_home_page_view_pager = 2131362914;
    public static final int framework_image_manager_target = 2131362915;
    public static final int framework_img_load_istran = 2131362916;
    public static final int framework_img_show_with_fade = 2131362917;
    public static final int framework_img_showing_url = 2131362918;
    public static final int framework_ll_toast_custom = 2131362919;
    public static final int framework_lottie_view_subscription = 2131362920;
    public static final int framework_pulldown_widget = 2131362921;
    public static final int framework_root_view_slide = 2131362922;
    public static final int framework_tab_top_bg = 2131362923;
    /**
     * framework_tag_first, framework_tag_isrecycle, framework_tag_second and framework_tag_third
     * are 2131362924 to 2131362927. isrecycle sits between first and second because i sorts
     * between f and s, so these do not count up in the order their ordinal words suggest.
     */
    public static final int framework_tag_first = 2131362924;
    public static final int framework_tag_isrecycle = 2131362925;
    public static final int framework_tag_second = 2131362926;
    public static final int framework_tag_third = 2131362927;
    public static final int framework_toast_custom = 2131362928;
    public static final int framework_toast_lottie = 2131362929;
    public static final int framework_tv_toast_content = 2131362930;
    public static final int framework_tv_toast_custom = 2131362931;
    public static final int framework_used_for_package_name_retrieval = 2131362932;
    public static final int framework_view_holder = 2131362933;
    public static final int framework_view_holder_data = 2131362934;
    public static final int framework_view_holder_position = 2131362935;
    public static final int frost = 2131362938;
    public static final int fullscreen_header = 2131362940;
    public static final int ghost_view = 2131362943;
    public static final int ghost_view_holder = 2131362944;
    public static final int gl_v = 2131362954;
    /**
     * gone at 2131362963, invisible at 2131363326 and visible at 2131365888 are three unrelated
     * numbers. Nothing in this class links them to any other visibility values, so a caller has to
     * compare against these names rather than assume a pattern.
     */
    public static final int gone = 2131362963;
    public static final int group_divider = 2131362970;
    public static final int group_item = 2131362971;
    public static final int group_not_found = 2131362973;
    public static final int grp_play_bar = 2131363032;
    /**
     * guideline, guideline5 and guideline7 are consecutive, 2131363048 to 2131363050. The digits
     * in these names and in guideline_0_25 and guideline_0_75 are part of the identifier only. For
     * example, guideline_0_25 holds 2131363056, which has no relation to 0.25.
     */
    public static final int guideline = 2131363048;
    public static final int guideline5 = 2131363049;
    public static final int guideline7 = 2131363050;
    public static final int guideline_0_25 = 2131363056;
    public static final int guideline_0_75 = 2131363057;
    public static final int hardware = 2131363067;
    public static final int header_title = 2131363106;
    public static final int hide_ime_id = 2131363107;
    public static final int high_light_view = 2131363110;
    public static final int home = 2131363115;
    public static final int honorRequest = 2131363120;
    public static final int horizontal_only = 2131363122;
    public static final int host_progress_bar = 2131363123;
    public static final int host_vip_tab_top_bg = 2131363125;
    public static final int host_vip_tab_viewage = 2131363126;
    public static final int ic_battery = 2131363137;
    public static final int icon = 2131363138;
    public static final int icon_group = 2131363141;
    public static final int ignore = 2131363145;
    public static final int ignoreRequest = 2131363146;
    public static final int image = 2131363147;
    public static final int img_arrow_global_dialog_item = 2131363215;
    public static final int img_close = 2131363228;
    public static final int img_speaker_global_dialog_item = 2131363284;
    public static final int img_start_use = 2131363291;
    public static final int immediateStop = 2131363305;
    public static final int included = 2131363307;
    public static final int indeterminate = 2131363308;
    public static final int indeterminateDrawable = 2131363309;
    public static final int info = 2131363316;
    public static final int invisible = 2131363326;
    public static final int inward = 2131363327;
    public static final int italic = 2131363348;
    public static final int item_touch_helper_previous_elevation = 2131363359;
    /**
     * iv_01 through iv_05 take the consecutive values 2131363449 to 2131363453. Here the zero
     * padding makes text order match numeric order, unlike the unpadded
     * accessibility_custom_action family.
     */
    public static final int iv_01 = 2131363449;
    public static final int iv_02 = 2131363450;
    public static final int iv_03 = 2131363451;
    public static final int iv_04 = 2131363452;
    public static final int iv_05 = 2131363453;
    public static final int iv_add = 2131363456;
    public static final int iv_album = 2131363457;
    public static final int iv_album_bg = 2131363458;
    public static final int iv_album_icon = 2131363461;
    public static final int iv_avatar = 2131363463;
    public static final int iv_back = 2131363464;
    public static final int iv_back_edit_name = 2131363465;
    public static final int iv_bg = 2131363469;
    public static final int iv_bobo_net_loading = 2131363470;
    public static final int iv_change_child_name = 2131363476;
    public static final int iv_child_head = 2131363477;
    public static final int iv_child_top_logo = 2131363478;
    public static final int iv_clear_password = 2131363480;
    public static final int iv_clear_wifi_name = 2131363481;
    public static final int iv_close = 2131363482;
    public static final int iv_device_icon = 2131363487;
    public static final int iv_download_status = 2131363488;
    public static final int iv_error = 2131363491;
    public static final int iv_female = 2131363492;
    /**
     * iv_first, iv_four, iv_second and iv_third are 2131363493, 2131363494, 2131363553 and
     * 2131363571. Ordinal words sort as text, so four comes right after first and ahead of second.
     * These values cannot be walked in counting order by arithmetic.
     */
    public static final int iv_first = 2131363493;
    public static final int iv_four = 2131363494;
    public static final int iv_guide_gif = 2131363498;
    public static final int iv_has_tag = 2131363499;
    public static final int iv_head = 2131363500;
    public static final int iv_hide_password = 2131363502;
    public static final int iv_loading = 2131363518;
    public static final int iv_male = 2131363519;
    public static final int iv_not_found_wifi = 2131363529;
    public static final int iv_player_icon = 2131363538;
    public static final int iv_second = 2131363553;
    public static final int iv_selected_icon = 2131363554;
    public static final int iv_speaker_speed_select = 2131363560;
    public static final int iv_speaker_volume = 2131363561;
    /**
     * iv_step_1, iv_step_1_1_arrow, iv_step_1_arrow and iv_step_2 are 2131363566 to 2131363569.
     * iv_step_1_1_arrow precedes iv_step_1_arrow because the character 1 (49) sorts before a (97).
     */
    public static final int iv_step_1 = 2131363566;
    public static final int iv_step_1_1_arrow = 2131363567;
    public static final int iv_step_1_arrow = 2131363568;
    public static final int iv_step_2 = 2131363569;
    public static final int iv_third = 2131363571;
    public static final int iv_tips = 2131363572;
    public static final int iv_vip_dialog_avatar = 2131363579;
    public static final int iv_vip_dialog_time = 2131363580;
    public static final int iv_vip_icon = 2131363581;
    public static final int iv_wifi_signal = 2131363589;
    public static final int jumpToEnd = 2131363591;
    public static final int jumpToStart = 2131363593;
    /**
     * The four key_for_view_ubt names are the consecutive values 2131363594 to 2131363597, and
     * key_for_view_ubt_properties comes first because it is a prefix of the next two.
     */
    public static final int key_for_view_ubt_properties = 2131363594;
    public static final int key_for_view_ubt_properties_is_visible = 2131363595;
    public static final int key_for_view_ubt_properties_test = 2131363596;
    public static final int key_for_view_ubt_traceid = 2131363597;
    public static final int kv_item_key = 2131363677;
    public static final int kv_item_value = 2131363678;
    public static final int label_select_wifi = 2131363689;
    public static final int label_select_wifi_desc1 = 2131363690;
    public static final int label_select_wifi_desc2 = 2131363691;
    public static final int labeled = 2131363692;
    public static final int layout = 2131363697;
    public static final int layout1 = 2131363698;
    /**
     * left and its compounds run from 2131363724 to 2131363750. Each Crop variant follows its base
     * name by exactly one, for example leftBottom 2131363727 and leftBottomCrop 2131363728, while
     * leftToRight at 2131363748 sits apart from them.
     */
    public static final int left = 2131363724;
    public static final int leftBottom = 2131363727;
    public static final int leftBottomCrop = 2131363728;
    public static final int leftCenter = 2131363730;
    public static final int leftCenterCrop = 2131363731;
    public static final int leftToRight = 2131363748;
    public static final int leftTop = 2131363749;
    public static final int leftTopCrop = 2131363750;
    public static final int legacy = 2131363753;
    /**
     * lin_first, lin_fourth, lin_second, lin_skill_container and lin_third run 2131363784 to
     * 2131363788 without a gap. lin_skill_container lands between second and third purely by
     * spelling.
     */
    public static final int lin_first = 2131363784;
    public static final int lin_fourth = 2131363785;
    public static final int lin_second = 2131363786;
    public static final int lin_skill_container = 2131363787;
    public static final int lin_third = 2131363788;
    /**
     * line at 2131363789, line1 at 2131363790 and line3 at 2131363791 are consecutive, so the
     * digit in line3 is not an offset from line: line3 is line + 2.
     */
    public static final int line = 2131363789;
    public static final int line1 = 2131363790;
    public static final int line3 = 2131363791;
    public static final int lineBottom = 2131363792;
    public static final int linear = 2131363794;
    public static final int listMode = 2131363796;
    public static final int list_item = 2131363797;
    public static final int listview = 2131363802;
    public static final int ll_cannot_support = 2131363839;
    public static final int ll_connecting = 2131363844;
    public static final int ll_content = 2131363846;
    public static final int ll_enter_outside_listen = 2131363849;
    public static final int ll_error = 2131363850;
    public static final int ll_loading = 2131363856;
    public static final int ll_online = 2131363862;
    public static final int ll_parent = 2131363864;
    public static final int ll_two_operate_button = 2131363892;
    /**
     * The four load_more names fill 2131363895 to 2131363898: complete, end, fail and loading, in
     * alphabetical order of their suffixes.
     */
    public static final int load_more_load_complete_view = 2131363895;
    public static final int load_more_load_end_view = 2131363896;
    public static final int load_more_load_fail_view = 2131363897;
    public static final int load_more_loading_view = 2131363898;
    public static final int loading_progress = 2131363914;
    public static final int loading_text = 2131363915;
    public static final int loading_tv = 2131363916;
    public static final int loading_view = 2131363917;
    public static final int lottie_anim = 2131363931;
    public static final int lottie_layer_name = 2131363932;
    public static final int lottie_wifi_connecting = 2131363936;
    public static final int lv_ble_search = 2131363941;
    public static final int m3_side_sheet = 2131363942;
    public static final int marquee = 2131363990;
    public static final int masked = 2131363993;
    public static final int match_constraint = 2131363994;
    public static final int match_parent = 2131363995;
    /**
     * The twenty material_ names from material_clock_display to material_value_index form the
     * unbroken range 2131363996 to 2131364015, crossing 2131364000 without any break in the
     * sequence.
     */
    public static final int material_clock_display = 2131363996;
    public static final int material_clock_display_and_toggle = 2131363997;
    public static final int material_clock_face = 2131363998;
    public static final int material_clock_hand = 2131363999;
    public static final int material_clock_level = 2131364000;
    public static final int material_clock_period_am_button = 2131364001;
    public static final int material_clock_period_pm_button = 2131364002;
    public static final int material_clock_period_toggle = 2131364003;
    public static final int material_hour_text_input = 2131364004;
    public static final int material_hour_tv = 2131364005;
    public static final int material_label = 2131364006;
    public static final int material_minute_text_input = 2131364007;
    public static final int material_minute_tv = 2131364008;
    public static final int material_textinput_timepicker = 2131364009;
    public static final int material_timepicker_cancel_button = 2131364010;
    public static final int material_timepicker_container = 2131364011;
    public static final int material_timepicker_mode_button = 2131364012;
    public static final int material_timepicker_ok_button = 2131364013;
    public static final int material_timepicker_view = 2131364014;
    public static final int material_value_index = 2131364015;
    public static final int matrix = 2131364016;
    public static final int message = 2131364031;
    public static final int middle = 2131364032;
    public static final int mini = 2131364040;
    public static final int monthPicker_layout_date = 2131364045;
    public static final int month_grid = 2131364046;
    public static final int month_navigation_bar = 2131364047;
    public static final int month_navigation_fragment_toggle = 2131364048;
    public static final int month_navigation_next = 2131364049;
    public static final int month_navigation_previous = 2131364050;
    public static final int month_title = 2131364051;
    public static final int motion_base = 2131364060;
    public static final int msg_tv = 2131364061;
    /**
     * The 23 mtrl_ names fill 2131364062 to 2131364084 contiguously. multiply follows at
     * 2131364085 only because it sorts directly after them.
     */
    public static final int mtrl_anchor_parent = 2131364062;
    public static final int mtrl_calendar_day_selector_frame = 2131364063;
    public static final int mtrl_calendar_days_of_week = 2131364064;
    public static final int mtrl_calendar_frame = 2131364065;
    public static final int mtrl_calendar_main_pane = 2131364066;
    public static final int mtrl_calendar_months = 2131364067;
    public static final int mtrl_calendar_selection_frame = 2131364068;
    public static final int mtrl_calendar_text_input_frame = 2131364069;
    public static final int mtrl_calendar_year_selector_frame = 2131364070;
    public static final int mtrl_card_checked_layer_id = 2131364071;
    public static final int mtrl_child_content_container = 2131364072;
    public static final int mtrl_internal_children_alpha_tag = 2131364073;
    public static final int mtrl_motion_snapshot_view = 2131364074;
    public static final int mtrl_picker_fullscreen = 2131364075;
    public static final int mtrl_picker_header = 2131364076;
    public static final int mtrl_picker_header_selection_text = 2131364077;
    public static final int mtrl_picker_header_title_and_selection = 2131364078;
    public static final int mtrl_picker_header_toggle = 2131364079;
    public static final int mtrl_picker_text_input_date = 2131364080;
    public static final int mtrl_picker_text_input_range_end = 2131364081;
    public static final int mtrl_picker_text_input_range_start = 2131364082;
    public static final int mtrl_picker_title_text = 2131364083;
    public static final int mtrl_view_tag_bottom_padding = 2131364084;
    public static final int multiply = 2131364085;
    /**
     * The seven navigation_bar_item and navigation_header names hold 2131364101 to 2131364107 in
     * one run.
     */
    public static final int navigation_bar_item_active_indicator_view = 2131364101;
    public static final int navigation_bar_item_icon_container = 2131364102;
    public static final int navigation_bar_item_icon_view = 2131364103;
    public static final int navigation_bar_item_labels_group = 2131364104;
    public static final int navigation_bar_item_large_label_view = 2131364105;
    public static final int navigation_bar_item_small_label_view = 2131364106;
    public static final int navigation_header_container = 2131364107;
    public static final int neutral_btn = 2131364113;
    public static final int neverCompleteToEnd = 2131364115;
    public static final int neverCompleteToStart = 2131364116;
    public static final int new_feature = 2131364122;
    public static final int next = 2131364123;
    public static final int noState = 2131364134;
    public static final int none = 2131364135;
    public static final int normal = 2131364136;
    public static final int north = 2131364138;
    public static final int notification_background = 2131364147;
    public static final int notification_main_column = 2131364148;
    public static final int notification_main_column_container = 2131364149;
    public static final int off = 2131364155;
    public static final int ok_btn = 2131364158;
    public static final int on = 2131364161;
    /**
     * The fourteen open_search names form the contiguous range 2131364191 to 2131364204, with
     * open_search_bar_text_view first because bar sorts before view.
     */
    public static final int open_search_bar_text_view = 2131364191;
    public static final int open_search_view_background = 2131364192;
    public static final int open_search_view_clear_button = 2131364193;
    public static final int open_search_view_content_container = 2131364194;
    public static final int open_search_view_divider = 2131364195;
    public static final int open_search_view_dummy_toolbar = 2131364196;
    public static final int open_search_view_edit_text = 2131364197;
    public static final int open_search_view_header_container = 2131364198;
    public static final int open_search_view_root = 2131364199;
    public static final int open_search_view_scrim = 2131364200;
    public static final int open_search_view_search_prefix = 2131364201;
    public static final int open_search_view_status_bar_spacer = 2131364202;
    public static final int open_search_view_toolbar = 2131364203;
    public static final int open_search_view_toolbar_container = 2131364204;
    public static final int outline = 2131364220;
    public static final int outward = 2131364221;
    public static final int overshoot = 2131364223;
    public static final int packed = 2131364225;
    public static final int parallax = 2131364237;
    public static final int parent = 2131364238;
    public static final int parentPanel = 2131364239;
    public static final int parentRelative = 2131364240;
    public static final int parent_matrix = 2131364244;
    public static final int password_toggle = 2131364245;
    public static final int path = 2131364249;
    public static final int pathRelative = 2131364250;
    public static final int percent = 2131364276;
    public static final int pin = 2131364280;
    public static final int play_progress_bar = 2131364302;
    public static final int position = 2131364314;
    public static final int postLayout = 2131364315;
    public static final int pressed = 2131364321;
    public static final int pro_speaker_volume = 2131364331;
    public static final int progress = 2131364334;
    public static final int progress_circular = 2131364340;
    public static final int progress_horizontal = 2131364341;
    public static final int radio = 2131364386;
    public static final int rc_wifi_list = 2131364430;
    public static final int rectangle = 2131364485;
    public static final int rectangles = 2131364486;
    public static final int recycler_view = 2131364494;
    public static final int restart = 2131364502;
    public static final int reverse = 2131364507;
    public static final int reverseSawtooth = 2131364508;
    public static final int right = 2131364513;
    /**
     * rightBottom and its sibling names mirror the left family: each base is followed by its Crop
     * form at the next value, for example rightBottom 2131364516 and rightBottomCrop 2131364517,
     * which keeps the two constants adjacent but distinct.
     */
    public static final int rightBottom = 2131364516;
    public static final int rightBottomCrop = 2131364517;
    public static final int rightCenter = 2131364520;
    public static final int rightCenterCrop = 2131364521;
    public static final int rightToLeft = 2131364535;
    public static final int rightTop = 2131364536;
    public static final int rightTopCrop = 2131364537;
    public static final int right_icon = 2131364539;
    public static final int right_side = 2131364541;
    public static final int rl = 2131364549;
    public static final int rl_device = 2131364551;
    public static final int rl_outsize_album = 2131364553;
    public static final int rl_title_change_child_name = 2131364557;
    public static final int rl_title_layout = 2131364558;
    public static final int rl_title_layout_edit_name = 2131364559;
    public static final int rounded = 2131364580;
    public static final int row_index_key = 2131364583;
    public static final int rv_change_child = 2131364599;
    public static final int rv_device_list = 2131364600;
    public static final int rv_history_list = 2131364601;
    public static final int rv_speaker_list = 2131364604;
    public static final int save_non_transition_alpha = 2131364606;
    public static final int save_overlay_view = 2131364607;
    public static final int sawtooth = 2131364608;
    /**
     * The eight sb__ names with a double underscore fill 2131364609 to 2131364616, between
     * sawtooth at 2131364608 and scale at 2131364617, because the underscore sorts after a and
     * before c.
     */
    public static final int sb__action = 2131364609;
    public static final int sb__content = 2131364610;
    public static final int sb__divider = 2131364611;
    public static final int sb__icon = 2131364612;
    public static final int sb__inner = 2131364613;
    public static final int sb__shadow = 2131364614;
    public static final int sb__space = 2131364615;
    public static final int sb__text = 2131364616;
    public static final int scale = 2131364617;
    public static final int screen = 2131364622;
    public static final int scrollIndicatorDown = 2131364624;
    public static final int scrollIndicatorUp = 2131364625;
    /**
     * scrollView at 2131364627, scroll_container at 2131364628 and scroll_view at 2131364629 are
     * three separate constants. scroll_view and scrollView in particular must not be treated as
     * the same key.
     */
    public static final int scrollView = 2131364627;
    public static final int scroll_container = 2131364628;
    public static final int scroll_view = 2131364629;
    public static final int scrollable = 2131364630;
    public static final int search_badge = 2131364634;
    public static final int search_bar = 2131364635;
    public static final int search_button = 2131364636;
    public static final int search_close_btn = 2131364637;
    public static final int search_edit_frame = 2131364638;
    public static final int search_go_btn = 2131364639;
    public static final int search_mag_icon = 2131364641;
    public static final int search_plate = 2131364642;
    public static final int search_src_text = 2131364643;
    public static final int search_voice_btn = 2131364644;
    public static final int select_dialog_listview = 2131364679;
    public static final int selected = 2131364680;
    public static final int selection_type = 2131364682;
    public static final int sharedValueSet = 2131364690;
    public static final int sharedValueUnset = 2131364691;
    public static final int shortcut = 2131364693;
    public static final int sin = 2131364700;
    public static final int skipped = 2131364709;
    public static final int slide = 2131364711;
    public static final int smartRefreshLayout = 2131364716;
    public static final int snackbar_action = 2131364719;
    public static final int snackbar_text = 2131364720;
    public static final int software = 2131364723;
    public static final int south = 2131364728;
    public static final int spacer = 2131364741;
    public static final int special_effects_controller_view_tag = 2131364742;
    public static final int spline = 2131364746;
    public static final int split_action_bar = 2131364747;
    public static final int spread = 2131364748;
    public static final int spread_inside = 2131364749;
    public static final int spring = 2131364750;
    public static final int square = 2131364751;
    public static final int sr_layout = 2131364752;
    public static final int src_atop = 2131364753;
    public static final int src_in = 2131364754;
    public static final int src_over = 2131364755;
    public static final int srl_tag = 2131364756;
    public static final int standard = 2131364757;
    public static final int start = 2131364758;
    /**
     * startHorizontal, startInside, startToEnd and startVertical sit at 2131364761, 2131364762,
     * 2131364766 and 2131364769. They are not contiguous, so membership in this group can only be
     * tested name by name.
     */
    public static final int startHorizontal = 2131364761;
    public static final int startInside = 2131364762;
    public static final int startToEnd = 2131364766;
    public static final int startVertical = 2131364769;
    public static final int staticLayout = 2131364774;
    public static final int staticPostLayout = 2131364775;
    public static final int statusbarutil_fake_status_bar_view = 2131364784;
    public static final int statusbarutil_translucent_view = 2131364785;
    public static final int stop = 2131364787;
    public static final int stretch = 2131364788;
    public static final int stroke = 2131364789;
    public static final int submenuarrow = 2131364803;
    public static final int submit_area = 2131364804;
    public static final int tabMode = 2131364828;
    /**
     * The tag_ names run from 2131364843 to 2131364858 and step by three between
     * tag_accessibility_pane_title and tag_on_apply_window_listener. A range test on these values
     * would also accept numbers that belong to no name in this class.
     */
    public static final int tag_accessibility_actions = 2131364843;
    public static final int tag_accessibility_clickable_spans = 2131364844;
    public static final int tag_accessibility_heading = 2131364845;
    public static final int tag_accessibility_pane_title = 2131364846;
    public static final int tag_on_apply_window_listener = 2131364849;
    public static final int tag_on_receive_content_listener = 2131364850;
    public static final int tag_on_receive_content_mime_types = 2131364851;
    public static final int tag_progress = 2131364852;
    public static final int tag_screen_reader_focusable = 2131364853;
    public static final int tag_state_description = 2131364854;
    public static final int tag_transition_group = 2131364855;
    public static final int tag_unhandled_key_event_manager = 2131364856;
    public static final int tag_unhandled_key_listeners = 2131364857;
    public static final int tag_window_insets_animation_callback = 2131364858;
    public static final int text = 2131364860;
    public static final int text2 = 2131364861;
    public static final int textSpacerNoButtons = 2131364868;
    public static final int textSpacerNoTitle = 2131364869;
    public static final int text_input_end_icon = 2131364880;
    public static final int text_input_error_icon = 2131364881;
    public static final int text_input_start_icon = 2131364882;
    public static final int textinput_counter = 2131364886;
    public static final int textinput_error = 2131364887;
    public static final int textinput_helper_text = 2131364888;
    public static final int textinput_placeholder = 2131364889;
    public static final int textinput_prefix_text = 2131364890;
    public static final int textinput_suffix_text = 2131364891;
    public static final int time = 2131364913;
    public static final int title = 2131364924;
    public static final int titleDividerNoCustom = 2131364931;
    public static final int title_border = 2131364941;
    public static final int title_template = 2131364942;
    public static final int title_tv = 2131364943;
    public static final int tl_album_type = 2131364944;
    public static final int toast_icon = 2131364950;
    public static final int toast_root = 2131364951;
    public static final int toast_text = 2131364952;
    public static final int top = 2131364972;
    /**
     * topPanel at 2131364991 and top_panel at 2131365004 are far apart even though the names
     * differ by one character, because every top name with a lowercase continuation sorts between
     * them.
     */
    public static final int topPanel = 2131364991;
    public static final int top_panel = 2131365004;
    public static final int touch_outside = 2131365011;
    /**
     * The 35 trace_ names fill the unbroken range 2131365012 to 2131365046. Within it, the debug,
     * release and uat variants of each kind are adjacent, because they share everything up to the
     * last word.
     */
    public static final int trace_choose_trace_environment = 2131365012;
    public static final int trace_choose_xlog_environment = 2131365013;
    public static final int trace_for_exposure = 2131365014;
    public static final int trace_for_exposure_key = 2131365015;
    public static final int trace_id_key_bind_data_callback = 2131365016;
    public static final int trace_id_key_bind_page_data_bundle = 2131365017;
    public static final int trace_id_key_bind_page_data_callback = 2131365018;
    public static final int trace_id_key_bind_trace_data = 2131365019;
    public static final int trace_id_key_for_fragment_status = 2131365020;
    public static final int trace_id_key_for_mark = 2131365021;
    public static final int trace_id_key_for_page_traceid = 2131365022;
    public static final int trace_id_key_for_page_trackid = 2131365023;
    public static final int trace_id_key_for_view_ubt_source = 2131365024;
    public static final int trace_id_key_has_multi_same_sub_view = 2131365025;
    public static final int trace_id_key_is_lock_screen = 2131365026;
    public static final int trace_id_key_is_same_view = 2131365027;
    public static final int trace_id_key_pop_class_name = 2131365028;
    public static final int trace_log_tag = 2131365029;
    public static final int trace_mark_view_is_page_root_view = 2131365030;
    public static final int trace_mark_window_is_dialog_or_pp_view = 2131365031;
    public static final int trace_record_fragment_id = 2131365032;
    public static final int trace_record_fragment_title = 2131365033;
    public static final int trace_record_layout_file_id = 2131365034;
    public static final int trace_record_module_type = 2131365035;
    public static final int trace_record_page_class_current = 2131365036;
    public static final int trace_switch_ksh_trace_data_debug = 2131365037;
    public static final int trace_switch_ksh_trace_debug = 2131365038;
    public static final int trace_trace_debug = 2131365039;
    public static final int trace_trace_release = 2131365040;
    public static final int trace_trace_uat = 2131365041;
    public static final int trace_tv_close_dialog = 2131365042;
    public static final int trace_tv_trace_clear_cache = 2131365043;
    public static final int trace_xlog_debug = 2131365044;
    public static final int trace_xlog_release = 2131365045;
    public static final int trace_xlog_uat = 2131365046;
    public static final int transition_current_scene = 2131365055;
    public static final int transition_layout_save = 2131365056;
    public static final int transition_position = 2131365057;
    public static final int transition_scene_layoutid_cache = 2131365058;
    public static final int transition_transform = 2131365059;
    public static final int triangle = 2131365060;
    /**
     * tvContent at 2131365106 and tv_content at 2131365357 are distinct ints. The camel-case name
     * sorts and numbers before every tv_ name, because C (67) is below the underscore (95).
     */
    public static final int tvContent = 2131365106;
    public static final int tv_add_child_name = 2131365305;
    public static final int tv_add_tips = 2131365308;
    public static final int tv_add_tips_edit_name = 2131365309;
    public static final int tv_album_name = 2131365312;
    public static final int tv_album_time = 2131365313;
    public static final int tv_already_connect = 2131365314;
    public static final int tv_binging = 2131365325;
    public static final int tv_boy = 2131365336;
    public static final int tv_cancel = 2131365339;
    public static final int tv_cannot_support = 2131365340;
    public static final int tv_cannot_wifi_support = 2131365341;
    public static final int tv_change_child_title = 2131365343;
    public static final int tv_child_age = 2131365345;
    public static final int tv_child_name = 2131365346;
    public static final int tv_child_nick_name = 2131365347;
    public static final int tv_child_vip_end_time = 2131365348;
    public static final int tv_confirm = 2131365355;
    public static final int tv_connect_new = 2131365356;
    public static final int tv_content = 2131365357;
    public static final int tv_create_info = 2131365363;
    public static final int tv_desc = 2131365370;
    public static final int tv_device_name = 2131365373;
    public static final int tv_device_online_status = 2131365374;
    public static final int tv_download_status = 2131365379;
    public static final int tv_enter_name_label = 2131365385;
    public static final int tv_error = 2131365386;
    public static final int tv_first = 2131365390;
    public static final int tv_four = 2131365392;
    public static final int tv_girl = 2131365395;
    public static final int tv_go_home = 2131365396;
    public static final int tv_know = 2131365410;
    public static final int tv_label_5g_tips = 2131365412;
    public static final int tv_label_tips = 2131365413;
    public static final int tv_lbl_birthday = 2131365416;
    public static final int tv_loading_hint = 2131365422;
    public static final int tv_name = 2131365431;
    public static final int tv_name_global_dialog_item = 2131365432;
    public static final int tv_not_find_wifi_desc = 2131365439;
    public static final int tv_not_find_wifi_tip = 2131365440;
    public static final int tv_not_find_wifi_title = 2131365441;
    public static final int tv_offline = 2131365442;
    public static final int tv_prompt = 2131365469;
    public static final int tv_recover_download = 2131365497;
    public static final int tv_replace_album = 2131365499;
    public static final int tv_right = 2131365507;
    public static final int tv_right_change_child_name = 2131365508;
    public static final int tv_right_edit_name = 2131365509;
    public static final int tv_second = 2131365512;
    public static final int tv_select_wifi = 2131365515;
    public static final int tv_skip = 2131365524;
    public static final int tv_speaker_speed_num = 2131365530;
    public static final int tv_speaker_status = 2131365531;
    public static final int tv_speaker_title = 2131365532;
    public static final int tv_start_connect = 2131365533;
    public static final int tv_start_search = 2131365536;
    public static final int tv_step_1 = 2131365537;
    public static final int tv_step_2 = 2131365538;
    public static final int tv_think_again = 2131365559;
    public static final int tv_third = 2131365560;
    public static final int tv_tip = 2131365561;
    public static final int tv_tip_desc = 2131365562;
    /**
     * tv_title, tv_title_display, tv_title_edit_name and tv_title_name are the consecutive values
     * 2131365563 to 2131365566. Each is its own key, and a caller that means one must name it
     * exactly.
     */
    public static final int tv_title = 2131365563;
    public static final int tv_title_display = 2131365564;
    public static final int tv_title_edit_name = 2131365565;
    public static final int tv_title_name = 2131365566;
    public static final int tv_track_name = 2131365570;
    public static final int tv_update = 2131365575;
    public static final int tv_vip_dialog_nick_name = 2131365581;
    public static final int tv_vip_expire_date = 2131365582;
    public static final int tv_vip_guide_msg = 2131365583;
    public static final int tv_vip_guide_name = 2131365584;
    public static final int tv_vip_msg = 2131365585;
    public static final int tv_wifi_name = 2131365594;
    public static final int tv_wifi_process = 2131365595;
    public static final int unchecked = 2131365723;
    public static final int uniform = 2131365724;
    public static final int unlabeled = 2131365726;
    public static final int up = 2131365727;
    public static final int vertical_only = 2131365760;
    public static final int view_download_background = 2131365809;
    public static final int view_line = 2131365817;
    public static final int view_offset_helper = 2131365824;
    public static final int view_transition = 2131365850;
    /**
     * The four view_tree names occupy 2131365851 to 2131365854 in sequence, followed directly by
     * view_vip_success_bg at 2131365855, so the run does not mark the end of the view_tree group
     * by any gap.
     */
    public static final int view_tree_lifecycle_owner = 2131365851;
    public static final int view_tree_on_back_pressed_dispatcher_owner = 2131365852;
    public static final int view_tree_saved_state_registry_owner = 2131365853;
    public static final int view_tree_view_model_store_owner = 2131365854;
    public static final int view_vip_success_bg = 2131365855;
    /**
     * visible at 2131365888 is followed by visible_removing_fragment_view_tag at 2131365889,
     * because the shorter name is a prefix of the longer one. Adjacency here again comes from
     * spelling alone.
     */
    public static final int visible = 2131365888;
    public static final int visible_removing_fragment_view_tag = 2131365889;
    public static final int west = 2131365904;
    public static final int white = 2131365906;
    public static final int with_icon = 2131365909;
    public static final int withinBounds = 2131365910;
    public static final int wrap = 2131365911;
    public static final int wrap_content = 2131365912;
    public static final int wrap_content_constrained = 2131365913;
    public static final int wrap_progress = 2131365914;
    public static final int wv_networking_fail_help = 2131365921;
    public static final int wv_search_fail_help = 2131365922;
    /**
     * x_left and x_right are 2131365923 and 2131365924, and xpermissionDesc and xpermissionTitle
     * follow at 2131365925 and 2131365926. The underscore sorts before p, so the x_ pair comes
     * first.
     */
    public static final int x_left = 2131365923;
    public static final int x_right = 2131365924;
    public static final int xpermissionDesc = 2131365925;
    public static final int xpermissionTitle = 2131365926;
    /**
     * yearPicker_layout_date holds 2131365930, the largest value in the class. The table's 858
     * values therefore lie within a span of 4138 possible numbers, from 2131361793 upward, and are
     * spread unevenly through it.
     */
    public static final int yearPicker_layout_date = 2131365930;

    /**
     * Private and empty, so no other class can create an instance. With final on the class, R$id
     * can be neither instantiated nor extended from outside, and since every field is static an
     * instance would add nothing.
     */
    private R$id() {
    }
}
