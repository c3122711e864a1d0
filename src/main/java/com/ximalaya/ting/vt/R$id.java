/*
 * Gives fixed integer values to a long list of names and does nothing else. Each field is a public
 * static final int set from a literal, so it is a compile-time constant that other classes read by
 * name. Nothing can be written or called, so there is no shared mutable state and no required call
 * order. The class has one executable member, a private constructor that stops anyone from
 * creating an instance. javac copies each literal value into every class that reads it, so
 * changing a number here takes effect in those classes only after they are recompiled.
 */
package com.ximalaya.ting.vt;

/**
 * The class is final and has only constants, so no subclass can add fields that hide these names.
 * Because each value is a constant expression, code can use these names as case labels in a switch
 * over an int. The labels used in any one switch must still have different values, or that switch
 * will not compile. Every value declared here lies between 2131361793 and 2131365926, so all of
 * them are positive. An int of 0 or -1 used elsewhere as "no value" can never match any entry.
 */
public final class R$id {
  /**
   * These two uppercase names have the lowest values, one apart: BOTTOM_END is 2131361793 and
   * BOTTOM_START is 2131361794. Neighbouring values are not always one apart, though. NO_DEBUG,
   * declared next, is 35 above BOTTOM_START, so code must never find a neighbour's value by adding
   * 1.
   */
  public static final int BOTTOM_END = 2131361793;
  
  public static final int BOTTOM_START = 2131361794;
  
  public static final int NO_DEBUG = 2131361829;
  
  public static final int QRCodeIV = 2131361831;
  
  public static final int SHOW_ALL = 2131361833;
  
  public static final int SHOW_PATH = 2131361834;
  
  public static final int SHOW_PROGRESS = 2131361835;
  
  public static final int TOP_END = 2131361840;
  
  public static final int TOP_START = 2131361841;
  
  /**
   * Every uppercase name above has a value below this first lowercase one. For example, TOP_START
   * is 2131361841 and accelerate is 2131361846. In character order uppercase letters come before
   * lowercase ones, and values in the shown entries mostly rise with that order of the names.
   */
  public static final int accelerate = 2131361846;
  
  public static final int accessibility_action_clickable_span = 2131361847;
  
  /**
   * The numbered names rise in text order, not by the number in the name. Worked through: _1 is
   * 2131361849, then _10 to _19 follow one by one up to 2131361859, and only then comes _2 at
   * 2131361860. So _2 is 11 above _1 and also above _19. Any loop that builds these values from
   * the suffix number will give wrong results past _1.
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
   * This run leaves gaps that callers cannot fill by counting. action0 is 2131361887 and
   * actionDown is 2131361889, two apart. actionDownUp is 2131361890, and the next one, actionUp,
   * is 2131361902, twelve higher.
   */
  public static final int action0 = 2131361887;
  
  public static final int actionDown = 2131361889;
  
  public static final int actionDownUp = 2131361890;
  
  public static final int actionUp = 2131361902;
  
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


  /**
   * Here the order of declaration differs from the order of the values.
   * album_recommend_album_scroll (2131362000) is declared before album_recommend_album
   * (2131361999), which is one lower. Java assigns each constant on its own, so reordering these
   * lines changes nothing. Code must not assume that fields later in the file hold larger values.
   */
  public static final int album_recommend_album_scroll = 2131362000;
  public static final int album_recommend_album = 2131361999;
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

  /**
   * book_version_view sits out of numeric order. At 2131362147 it is about ninety above
   * autoCompleteToEnd (2131362057) and autoCompleteToStart (2131362058), the fields on either side
   * of it. Its numeric neighbours are blocking (2131362125) and bottom (2131362149), declared a
   * little further down.
   */
  public static final int book_version_view = 2131362147;
  
  public static final int autoCompleteToStart = 2131362058;
  
  public static final int automatic = 2131362065;
  
  public static final int barrier = 2131362089;
  
  public static final int baseline = 2131362091;
  
  public static final int bestChoice = 2131362100;
  
  public static final int blocking = 2131362125;

  /**
   * This block is grouped by name prefix, not by value. iv_book_cover is 2131363471, and the
   * tv_book_ fields are near 2131365330, while the ll_ entry is 2131363871. Each keeps the value
   * it would have in a sorted list. iv_book_cover, for instance, is one below iv_book_query_arrow
   * (2131363472), which is declared much later with the other iv_ names.
   */
  public static final int iv_book_cover = 2131363471;
  public static final int tv_book_title = 2131365334;

  /**
   * Within the tv_book_ names, values again follow text order. author is 2131365328, isbn
   * 2131365329, publisher_date 2131365331, selected_version 2131365333 and title 2131365334.
   * tv_book_query_title, declared further down with the tv_ names, is 2131365332 and falls between
   * publisher_date and selected_version.
   */
  public static final int tv_book_author = 2131365328;
  public static final int tv_book_isbn = 2131365329;
  public static final int tv_book_publisher_date = 2131365331;
  public static final int ll_physical_book = 2131363871;
  public static final int tv_book_selected_version = 2131365333;

  public static final int bottom = 2131362149;
  
  public static final int bounce = 2131362171;
  
  /**
   * The btn_ values rise with their names but are spread out. btn_buy_vip is 2131362269, btn_close
   * is 6 higher at 2131362275, and btn_confirm is 5 above that at 2131362280. The differences
   * between names say nothing about how far apart their values are.
   */
  public static final int btn_buy_vip = 2131362269;
  
  public static final int btn_close = 2131362275;

  public static final int btn_confirm = 2131362280;

  public static final int buttonPanel = 2131362365;

  public static final int button_divider_1 = 2131362367;
  
  public static final int button_divider_2 = 2131362368;
  
  public static final int button_negative = 2131362370;
  
  public static final int button_neutral = 2131362371;
  
  public static final int button_panel = 2131362372;
  
  public static final int button_positive = 2131362373;
  
  public static final int callMeasure = 2131362383;
  
  public static final int cancel_action = 2131362388;
  
  public static final int cancel_button = 2131362390;
  
  public static final int carryVelocity = 2131362412;
  
  /**
   * Each plain name and its Crop form are one apart. centerBottom is 2131362431 and
   * centerBottomCrop is 2131362432; centerTop is 2131362435 and centerTopCrop is 2131362436.
   * Between the two pairs the gap is three, so the pairs cannot be found from one another by a
   * fixed step.
   */
  public static final int center = 2131362430;
  
  public static final int centerBottom = 2131362431;
  
  public static final int centerBottomCrop = 2131362432;
  
  public static final int centerTop = 2131362435;
  
  public static final int centerTopCrop = 2131362436;
  
  public static final int chain = 2131362439;
  
  public static final int chain2 = 2131362440;
  
  public static final int checkbox = 2131362447;
  
  public static final int checked = 2131362448;
  
  public static final int chronometer = 2131362457;
  
  public static final int circle_center = 2131362458;

  public static final int cl_root = 2131362490;
  public static final int clear_text = 2131362492;
  
  public static final int clockwise = 2131362495;
  
  public static final int closeIv = 2131362498;
  
  public static final int closest = 2131362508;
  
  public static final int coil_request_manager = 2131362512;
  
  public static final int compress = 2131362548;
  
  public static final int confirmBtn = 2131362549;
  
  public static final int confirm_button = 2131362553;
  
  public static final int constraint = 2131362555;
  
  public static final int constraintLayout = 2131362556;
  
  public static final int container = 2131362557;
  
  public static final int content = 2131362558;
  
  public static final int contentPanel = 2131362568;
  
  public static final int content_panel = 2131362574;
  
  public static final int contiguous = 2131362576;
  
  public static final int continuousVelocity = 2131362578;
  
  public static final int coordinator = 2131362581;
  
  public static final int cos = 2131362586;
  
  public static final int counterclockwise = 2131362598;

  public static final int currentState = 2131362646;
  
  public static final int custom = 2131362647;
  
  public static final int customPanel = 2131362648;
  
  public static final int cut = 2131362649;
  
  public static final int date_picker_actions = 2131362659;
  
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

  /**
   * The text-order rule shows here as well. dialogSubTitle (2131362697) is one below dialogTitle
   * (2131362698), because 'S' comes before 'T'. dialogClose, at 2131362693, is four lower still.
   */
  public static final int dialogClose = 2131362693;
  public static final int dialogSubTitle = 2131362697;
  public static final int dialogTitle = 2131362698;
  
  public static final int dialogTopIcon = 2131362700;

  public static final int dialog_bg = 2131362701;
  public static final int dialog_button = 2131362702;

  public static final int disjoint = 2131362722;
  
  public static final int dragAnticlockwise = 2131362747;
  
  public static final int dragClockwise = 2131362748;
  
  public static final int dragDown = 2131362749;
  
  public static final int dragEnd = 2131362750;
  
  public static final int dragLeft = 2131362751;
  
  public static final int dragRight = 2131362752;
  
  public static final int dragStart = 2131362753;
  
  public static final int dragUp = 2131362754;
  
  public static final int dropdown_menu = 2131362756;
  
  public static final int easeIn = 2131362763;
  
  public static final int easeInOut = 2131362764;
  
  public static final int easeOut = 2131362765;
  
  public static final int east = 2131362766;
  
  public static final int edit_query = 2131362772;
  
  public static final int edit_text_id = 2131362773;
  
  public static final int elastic = 2131362774;
  
  public static final int end = 2131362781;
  
  public static final int endInside = 2131362783;
  
  public static final int endToStart = 2131362784;
  
  public static final int end_padder = 2131362785;
  
  public static final int expand_activities_button = 2131362806;
  
  public static final int expanded_menu = 2131362808;
  
  public static final int fade = 2131362814;
  
  public static final int fill = 2131362818;
  
  public static final int filled = 2131362821;
  
  public static final int fixed = 2131362842;
  
  public static final int flip = 2131362892;
  
  public static final int floating = 2131362893;
  
  public static final int forever = 2131362901;
  
  public static final int fragment_container = 2131362903;
  
  public static final int fragment_container_view_tag = 2131362905;
  
  public static final int frost = 2131362938;
  
  public static final int ghost_view = 2131362943;
  
  public static final int ghost_view_holder = 2131362944;
  
  public static final int gone = 2131362963;
  
  public static final int group_divider = 2131362970;
  
  public static final int group_menu_item = 2131362972;
  
  public static final int group_service_statement = 2131362975;
  
  public static final int guideline = 2131363048;
  
  public static final int hardware = 2131363067;

  public static final int header_title = 2131363106;
  public static final int hide_ime_id = 2131363107;


  public static final int high_light_view = 2131363110;

  public static final int home = 2131363115;
  
  public static final int honorRequest = 2131363120;
  
  public static final int horizontal_only = 2131363122;
  
  public static final int icon = 2131363138;
  
  public static final int icon_group = 2131363141;
  
  public static final int ignore = 2131363145;
  
  public static final int ignoreRequest = 2131363146;
  
  public static final int image = 2131363147;

  /**
   * These five names are consecutive, 2131363151 through 2131363155. The order is Back, Bottom,
   * Left, Middle, Right. Back comes before Bottom because 'a' sorts ahead of 'o', so the values
   * follow the spelling and not any layout position.
   */
  public static final int imageViewBack = 2131363151;
  public static final int imageViewBottom = 2131363152;
  public static final int imageViewLeft = 2131363153;
  public static final int imageViewMiddle = 2131363154;
  public static final int imageViewRight = 2131363155;

  public static final int immediateStop = 2131363305;

  public static final int included = 2131363307;

  public static final int info = 2131363316;

  public static final int invisible = 2131363326;

  public static final int inward = 2131363327;

  public static final int italic = 2131363348;
  /**
   * Unlike the accessibility_custom_action names, these suffixes are single digits. So text order
   * and number order agree: item1 is 2131363350, item2 is 2131363351 and item3 is 2131363352. Here
   * adding the suffix to a base value would work, but only because no suffix has two digits.
   */
  public static final int item1 = 2131363350;
  public static final int item2 = 2131363351;
  public static final int item3 = 2131363352;

  public static final int item_touch_helper_previous_elevation = 2131363359;

  public static final int iv_album_cover = 2131363459;

  public static final int iv_album_recommend_shadow = 2131363462;

  public static final int iv_book_query_arrow = 2131363472;
  public static final int iv_close = 2131363482;

  public static final int iv_cur_play_shadow = 2131363485;
  public static final int iv_empty = 2131363489;

  public static final int iv_head = 2131363500;
  public static final int iv_hint_angle = 2131363503;
  public static final int iv_hint_book = 2131363504;
  public static final int iv_hint_book_query = 2131363505;
  public static final int iv_hint_book_text = 2131363506;
  public static final int iv_hint_login = 2131363507;
  public static final int iv_hint_menu = 2131363508;
  public static final int iv_hint_next = 2131363509;
  public static final int iv_home = 2131363510;
  public static final int iv_light = 2131363517;
  public static final int iv_menu = 2131363521;
  public static final int iv_menu_item_arrow = 2131363522;
  public static final int iv_menu_poster = 2131363523;

  public static final int iv_more_version_shadow = 2131363525;
  public static final int iv_play_bg = 2131363534;
  public static final int iv_play_cover = 2131363535;

  public static final int iv_qr_code = 2131363540;
  public static final int iv_qr_code_close = 2131363541;

  public static final int iv_read_report_bg = 2131363543;
  public static final int iv_read_report_qr_code = 2131363544;
  public static final int iv_read_report_qr_code_bg = 2131363545;
  public static final int iv_recognize_bg = 2131363546;
  public static final int iv_recognize_loading = 2131363547;
  public static final int iv_recognize_shadow_bg = 2131363548;
  public static final int iv_recognize_tip = 2131363549;

  public static final int iv_repeat = 2131363550;


  public static final int iv_service_statement_arrow = 2131363556;


  public static final int iv_toggle = 2131363573;
  /**
   * The four circle names take consecutive values, 2131363582 to 2131363585. Again the suffixes
   * are single digits, so their values follow the numbers in the names. Right after them,
   * jumpToEnd (2131363591) and jumpToStart (2131363593) are two apart, not one.
   */
  public static final int iv_vision_talk_shadow_circle_1 = 2131363582;
  public static final int iv_vision_talk_shadow_circle_2 = 2131363583;
  public static final int iv_vision_talk_shadow_circle_3 = 2131363584;
  public static final int iv_vision_talk_shadow_circle_4 = 2131363585;
  public static final int jumpToEnd = 2131363591;
  public static final int jumpToStart = 2131363593;
  public static final int kv_item_key = 2131363677;
  public static final int kv_item_value = 2131363678;
  public static final int labeled = 2131363692;
  public static final int layout = 2131363697;
  public static final int layout_dialog_root = 2131363703;
  public static final int layout_mask = 2131363705;

  /**
   * leftToRight (2131363748) comes before leftTop (2131363749). After the shared "leftTo",
   * uppercase 'R' sorts ahead of lowercase 'p'. The Crop forms are again one above their plain
   * names: for example, leftCenter is 2131363730 and leftCenterCrop is 2131363731.
   */
  public static final int left = 2131363724;
  public static final int leftBottom = 2131363727;
  public static final int leftBottomCrop = 2131363728;
  public static final int leftCenter = 2131363730;
  public static final int leftCenterCrop = 2131363731;
  public static final int leftToRight = 2131363748;
  public static final int leftTop = 2131363749;
  public static final int leftTopCrop = 2131363750;
  public static final int line = 2131363789;
  public static final int line1 = 2131363790;
  public static final int line3 = 2131363791;
  public static final int linear = 2131363794;
  public static final int listMode = 2131363796;
  public static final int list_item = 2131363797;

  public static final int ll_function_change_shadow = 2131363851;


  public static final int ll_no_resource = 2131363860;

  public static final int ll_recognize_loading = 2131363877;
  public static final int ll_repeat = 2131363880;

  public static final int ll_title = 2131363889;
  public static final int ll_toggle = 2131363890;

  public static final int login_tip_view = 2131363926;
  public static final int lottie_layer_name = 2131363932;
  public static final int masked = 2131363993;
  public static final int match_constraint = 2131363994;
  public static final int match_parent = 2131363995;
  public static final int material_clock_display = 2131363996;
  public static final int material_clock_face = 2131363998;
  public static final int material_clock_hand = 2131363999;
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
  public static final int media_actions = 2131364020;
  public static final int media_controller_compat_view_tag = 2131364021;
  public static final int message = 2131364031;
  public static final int middle = 2131364032;
  public static final int mini = 2131364040;
  public static final int month_grid = 2131364046;
  public static final int month_navigation_bar = 2131364047;
  public static final int month_navigation_fragment_toggle = 2131364048;
  public static final int month_navigation_next = 2131364049;
  public static final int month_navigation_previous = 2131364050;
  public static final int month_title = 2131364051;
  public static final int motion_base = 2131364060;
  /**
   * This is the longest unbroken run among the names with a shared prefix. The 23 mtrl_ names take
   * every value from 2131364062 (mtrl_anchor_parent) to 2131364084 (mtrl_view_tag_bottom_padding),
   * each exactly one above the one before. Inserting a name in the middle would push all later
   * values up.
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
   * The six navigation_bar_item_ names run from 2131364101 to 2131364106 with no gaps.
   * navigation_header_container continues at 2131364107, because "navigation_h" sorts after
   * "navigation_b".
   */
  public static final int navigation_bar_item_active_indicator_view = 2131364101;
  public static final int navigation_bar_item_icon_container = 2131364102;
  public static final int navigation_bar_item_icon_view = 2131364103;
  public static final int navigation_bar_item_labels_group = 2131364104;
  public static final int navigation_bar_item_large_label_view = 2131364105;
  public static final int navigation_bar_item_small_label_view = 2131364106;
  public static final int navigation_header_container = 2131364107;
  public static final int neverCompleteToEnd = 2131364115;
  public static final int neverCompleteToStart = 2131364116;
  public static final int noState = 2131364134;
  public static final int none = 2131364135;
  public static final int normal = 2131364136;
  public static final int north = 2131364138;
  public static final int notification_background = 2131364147;
  public static final int notification_main_column = 2131364148;
  public static final int notification_main_column_container = 2131364149;
  public static final int off = 2131364155;
  public static final int on = 2131364161;
  public static final int outline = 2131364220;
  public static final int outward = 2131364221;
  public static final int overshoot = 2131364223;
  public static final int packed = 2131364225;
  public static final int pageTV = 2131364229;
  public static final int pagerSlidingTabStrip_tabPosition = 2131364232;
  public static final int pagerSlidingTabStrip_tabWeight = 2131364233;
  public static final int pagerSlidingTabStrip_text_view_tab_id = 2131364234;
  public static final int parallax = 2131364237;
  public static final int parent = 2131364238;
  public static final int parentPanel = 2131364239;
  public static final int parentRelative = 2131364240;
  public static final int parent_matrix = 2131364244;
  public static final int password_toggle = 2131364245;
  public static final int path = 2131364249;
  public static final int pathRelative = 2131364250;

  public static final int pb_qr_code_loading = 2131364274;
  public static final int percent = 2131364276;

  public static final int physical_book_layout = 2131364278;

  public static final int pin = 2131364280;


  public static final int playCL = 2131364288;
  public static final int playCoverCV = 2131364293;
  public static final int playCoverIV = 2131364294;

  public static final int play_view = 2131364303;


  public static final int position = 2131364314;
  public static final int postLayout = 2131364315;
  public static final int progress = 2131364334;
  public static final int progress_circular = 2131364340;
  public static final int progress_horizontal = 2131364341;
  public static final int radio = 2131364386;
  public static final int rb_album_recommend = 2131364416;
  public static final int rb_cur_play = 2131364417;

  public static final int rb_more_version = 2131364420;
  /**
   * rectangle (2131364485) and rectangles (2131364486) are one apart because one name is the other
   * plus an extra letter. recognizeCL, declared just below, is lower at 2131364458. As in other
   * places, order in the file does not follow order of value.
   */
  public static final int rectangle = 2131364485;
  public static final int rectangles = 2131364486;

  public static final int recognizeCL = 2131364458;
  public static final int restart = 2131364502;
  public static final int reverse = 2131364507;
  public static final int reverseSawtooth = 2131364508;
  public static final int rg_function_change = 2131364511;
  /**
   * The right names follow the same pattern as the left ones. rightToLeft (2131364535) is one
   * below rightTop (2131364536), and rightCenterCrop (2131364521) is one above rightCenter
   * (2131364520). The offsets from the plain name still differ between the two groups: leftCenter
   * is 6 above left, while rightCenter is 7 above right.
   */
  public static final int right = 2131364513;
  public static final int rightBottom = 2131364516;
  public static final int rightBottomCrop = 2131364517;
  public static final int rightCenter = 2131364520;
  public static final int rightCenterCrop = 2131364521;
  public static final int rightToLeft = 2131364535;
  public static final int rightTop = 2131364536;
  public static final int rightTopCrop = 2131364537;
  public static final int right_icon = 2131364539;
  public static final int right_side = 2131364541;


  public static final int rl_buy_qr_code = 2131364550;
  public static final int rounded = 2131364580;
  public static final int row_index_key = 2131364583;
  public static final int rv_book_version = 2131364598;
  public static final int save_non_transition_alpha = 2131364606;
  public static final int save_overlay_view = 2131364607;
  public static final int sawtooth = 2131364608;
  public static final int scale = 2131364617;
  public static final int screen = 2131364622;
  public static final int scrollIndicatorDown = 2131364624;
  public static final int scrollIndicatorUp = 2131364625;
  public static final int scrollView = 2131364627;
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
  public static final int snackbar_action = 2131364719;
  public static final int snackbar_text = 2131364720;
  public static final int software = 2131364723;
  public static final int south = 2131364728;

  public static final int space_function_divider = 2131364740;
  public static final int spacer = 2131364741;
  public static final int special_effects_controller_view_tag = 2131364742;
  public static final int spline = 2131364746;
  public static final int split_action_bar = 2131364747;
  public static final int spread = 2131364748;
  public static final int spread_inside = 2131364749;
  public static final int spring = 2131364750;
  public static final int square = 2131364751;

  public static final int src_atop = 2131364753;
  public static final int src_in = 2131364754;
  public static final int src_over = 2131364755;
  public static final int standard = 2131364757;
  public static final int start = 2131364758;
  public static final int startHorizontal = 2131364761;
  public static final int startInside = 2131364762;
  public static final int startToEnd = 2131364766;
  public static final int startVertical = 2131364769;
  public static final int staticLayout = 2131364774;
  public static final int staticPostLayout = 2131364775;
  public static final int status_bar_latest_event_content = 2131364782;
  public static final int stop = 2131364787;
  public static final int stretch = 2131364788;
  public static final int stroke = 2131364789;
  public static final int subTitle2TV = 2131364799;
  public static final int subTitleTV = 2131364800;
  public static final int submenuarrow = 2131364803;
  public static final int submit_area = 2131364804;
  public static final int surface_view = 2131364809;
  public static final int switch_eye = 2131364817;
  public static final int tabMode = 2131364828;
  /**
   * The tag_ values have breaks. The first four run from 2131364843 to 2131364846.
   * tag_on_apply_window_listener then jumps to 2131364849, and tag_screen_reader_focusable at
   * 2131364853 skips 2131364852. The last six run through without gaps up to 2131364858.
   */
  public static final int tag_accessibility_actions = 2131364843;
  public static final int tag_accessibility_clickable_spans = 2131364844;
  public static final int tag_accessibility_heading = 2131364845;
  public static final int tag_accessibility_pane_title = 2131364846;

  public static final int tag_on_apply_window_listener = 2131364849;
  public static final int tag_on_receive_content_listener = 2131364850;
  public static final int tag_on_receive_content_mime_types = 2131364851;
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
  public static final int textViewTitle = 2131364877;
  public static final int textViewTitle2 = 2131364878;
  public static final int text_input_end_icon = 2131364880;
  public static final int text_input_error_icon = 2131364881;
  public static final int text_input_start_icon = 2131364882;
  /**
   * The six textinput_ names take consecutive values, 2131364886 to 2131364891, in plain
   * alphabetical order from counter to suffix_text.
   */
  public static final int textinput_counter = 2131364886;
  public static final int textinput_error = 2131364887;
  public static final int textinput_helper_text = 2131364888;
  public static final int textinput_placeholder = 2131364889;
  public static final int textinput_prefix_text = 2131364890;
  public static final int textinput_suffix_text = 2131364891;
  public static final int time = 2131364913;

  public static final int tipsCL = 2131364919;
  public static final int tipsIV = 2131364920;

  public static final int tipsTV = 2131364922;

  public static final int title = 2131364924;
  public static final int titleDividerNoCustom = 2131364931;
  public static final int titleTV = 2131364935;
  public static final int title_template = 2131364942;
  public static final int toast_icon = 2131364950;
  public static final int toast_root = 2131364951;
  public static final int toast_text = 2131364952;

  public static final int togglePlayIV = 2131364964;
  public static final int togglePlayTV = 2131364965;
  public static final int toggleRepeatIV = 2131364966;
  public static final int toggleRepeatTV = 2131364967;

  public static final int top = 2131364972;

  public static final int topPanel = 2131364991;

  public static final int top_panel = 2131365004;
  public static final int touch_outside = 2131365011;
  /**
   * The five transition_ names run from 2131365055 to 2131365059 with no gaps. triangle, at
   * 2131365060, follows straight on because "tri" sorts after "tra".
   */
  public static final int transition_current_scene = 2131365055;
  public static final int transition_layout_save = 2131365056;
  public static final int transition_position = 2131365057;
  public static final int transition_scene_layoutid_cache = 2131365058;
  public static final int transition_transform = 2131365059;
  public static final int triangle = 2131365060;
  public static final int tvContent = 2131365106;
  public static final int tv_author = 2131365320;
  public static final int tv_book_query_title = 2131365332;
  public static final int tv_change = 2131365342;
  public static final int tv_content = 2131365357;
  public static final int tv_description = 2131365371;
  public static final int tv_determine = 2131365372;
  public static final int tv_empty = 2131365384;
  public static final int tv_eye_mode_title = 2131365387;
  public static final int tv_finger_pointing = 2131365389;

  public static final int tv_login_tip_hint = 2131365424;
  public static final int tv_login_tip_title = 2131365425;
  public static final int tv_menu_item_title = 2131365428;
  public static final int tv_origin_price = 2131365444;
  public static final int tv_play_count = 2131365463;
  public static final int tv_press = 2131365465;
  public static final int tv_price = 2131365466;

  public static final int tv_qr_code_price = 2131365476;
  public static final int tv_qr_code_title = 2131365477;

  public static final int tv_recognize_tip = 2131365492;
  public static final int tv_repeat = 2131365498;

  public static final int tv_service_statement_content = 2131365517;
  public static final int tv_service_statement_title = 2131365518;
  public static final int tv_title = 2131365563;
  public static final int tv_toggle = 2131365567;
  public static final int unchecked = 2131365723;
  public static final int uniform = 2131365724;
  public static final int unlabeled = 2131365726;
  public static final int up = 2131365727;
  public static final int vertical_only = 2131365760;
  public static final int view_angle = 2131365802;
  public static final int view_bg = 2131365804;
  public static final int view_book_query_bg = 2131365805;
  public static final int view_eye_mode_bg = 2131365810;

  public static final int view_mask_eye = 2131365819;
  public static final int view_menu_dot = 2131365820;
  public static final int view_menu_item_bg = 2131365821;
  public static final int view_menu_mid_line = 2131365822;
  public static final int view_offset_helper = 2131365824;

  public static final int view_play_bg = 2131365833;
  public static final int view_qr_code_bg = 2131365837;

  public static final int view_service_statement_bg = 2131365841;

  public static final int view_space_more_version = 2131365843;

  public static final int view_transition = 2131365850;
  /**
   * view_transition (2131365850) comes just before the four view_tree_ names, which continue from
   * 2131365851 to 2131365854. Here 'n' in "transition" sorts ahead of 'e' in "tree", because the
   * two names first differ at their fourth letter.
   */
  public static final int view_tree_lifecycle_owner = 2131365851;
  public static final int view_tree_on_back_pressed_dispatcher_owner = 2131365852;
  public static final int view_tree_saved_state_registry_owner = 2131365853;
  public static final int view_tree_view_model_store_owner = 2131365854;
  public static final int visible = 2131365888;
  public static final int visible_removing_fragment_view_tag = 2131365889;
  public static final int west = 2131365904;
  public static final int white = 2131365906;
  public static final int withinBounds = 2131365910;
  public static final int wrap = 2131365911;
  public static final int wrap_content = 2131365912;
  public static final int wrap_content_constrained = 2131365913;
  /**
   * x_left (2131365923) and x_right (2131365924) sort ahead of the xpermission names, because '_'
   * comes before 'p' in character order. xpermissionTitle, at 2131365926, is the highest value
   * declared. It is 4133 above BOTTOM_END and 16117721 below Integer.MAX_VALUE, so adding a larger
   * offset to it would wrap around to a negative int.
   */
  public static final int x_left = 2131365923;
  public static final int x_right = 2131365924;
  public static final int xpermissionDesc = 2131365925;
  public static final int xpermissionTitle = 2131365926;

  /**
   * This constructor is private and no member calls it. So no instance can be made, and every use
   * of this class goes through its static fields. final alone would not prevent instances if a
   * public constructor existed.
   */
  private R$id() {}
}
