/*
 * Maps each drawable name to a fixed int: 371 public static final fields whose values run from
 * 0x7f080a11 to 0x7f080b83 in steps of one, listed in name order. There are no methods and no
 * mutable state, so callers simply read a field by name, in any order, from any thread. Each field
 * is a constant variable, so the Java compiler copies its value straight into every class that
 * reads it rather than looking it up at run time. As a result, code compiled against one set of
 * these numbers keeps those numbers until it is recompiled.
 */
package com.ximalaya.ting.kid;

/**
 * Final with only static members, so it cannot be subclassed and reading any field needs no
 * instance. No constructor is written, so the compiler supplies a default one, but nothing here
 * depends on it. Every value below shares the upper 16 bits 0x7f08 and differs only in the low 16
 * bits, from 0x0a11 to 0x0b83. Because each field is a constant expression, it can appear as a
 * case label in a switch statement, which a non-final or computed int could not.
 */
public final class R$drawable {
    /**
     * Lowest value in this run. Each later field is exactly one above the field before it, so a
     * field's value is 0x7f080a11 plus its zero-based position in this list. For example,
     * ps_ic_audio sits at position 203 (0xcb), and 0x7f080a11 + 0xcb = 0x7f080adc, which matches
     * its declaration.
     */
    public static final int main_kid_ai_sound_limit_free = 0x7f080a11;
    public static final int main_kid_ai_sound_vip = 0x7f080a12;
    public static final int main_kid_bg_shape_all_like_ting_age_selected = 0x7f080a13;
    public static final int main_kid_bg_shape_all_like_ting_age_unselected = 0x7f080a14;
    public static final int main_kid_bg_shape_picture_book_age_selected = 0x7f080a15;
    /**
     * Digits and letters inside a name such as this one are just part of the identifier. The value
     * is only the next number in sequence: position 5 gives 0x7f080a11 + 5 = 0x7f080a16.
     */
    public static final int main_shape_99ffffff_corner_14 = 0x7f080a16;
    public static final int main_shape_ff4444_corner_14 = 0x7f080a17;
    public static final int mark_selected_child = 0x7f080a18;
    /**
     * The ten material_ entries take 0x7f080a19 through 0x7f080a22. Because they are ordered by
     * name, the arrow variants run left, next, previous, right, and no direction can be inferred
     * from neighbouring values.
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
    public static final int mipush_small_notification = 0x7f080a23;
    /**
     * The mtrl_ group spans 37 consecutive values, from 0x7f080a24 to 0x7f080a48. Nothing else is
     * interleaved among them.
     */
    public static final int mtrl_bottomsheet_drag_handle = 0x7f080a24;
    /**
     * These names nest suffixes inside one another, and plain character order places them. So
     * mtrl_checkbox_button_checked_unchecked (0x7f080a26) comes before every _icon variant, and
     * mtrl_checkbox_button_unchecked_checked comes after them at 0x7f080a2e.
     */
    public static final int mtrl_checkbox_button = 0x7f080a25;
    public static final int mtrl_checkbox_button_checked_unchecked = 0x7f080a26;
    public static final int mtrl_checkbox_button_icon = 0x7f080a27;
    public static final int mtrl_checkbox_button_icon_checked_indeterminate = 0x7f080a28;
    public static final int mtrl_checkbox_button_icon_checked_unchecked = 0x7f080a29;
    public static final int mtrl_checkbox_button_icon_indeterminate_checked = 0x7f080a2a;
    public static final int mtrl_checkbox_button_icon_indeterminate_unchecked = 0x7f080a2b;
    public static final int mtrl_checkbox_button_icon_unchecked_checked = 0x7f080a2c;
    public static final int mtrl_checkbox_button_icon_unchecked_indeterminate = 0x7f080a2d;
    public static final int mtrl_checkbox_button_unchecked_checked = 0x7f080a2e;
    public static final int mtrl_dialog_background = 0x7f080a2f;
    public static final int mtrl_dropdown_arrow = 0x7f080a30;
    public static final int mtrl_ic_arrow_drop_down = 0x7f080a31;
    public static final int mtrl_ic_arrow_drop_up = 0x7f080a32;
    public static final int mtrl_ic_cancel = 0x7f080a33;
    public static final int mtrl_ic_check_mark = 0x7f080a34;
    public static final int mtrl_ic_checkbox_checked = 0x7f080a35;
    public static final int mtrl_ic_checkbox_unchecked = 0x7f080a36;
    public static final int mtrl_ic_error = 0x7f080a37;
    public static final int mtrl_ic_indeterminate = 0x7f080a38;
    public static final int mtrl_navigation_bar_item_background = 0x7f080a39;
    public static final int mtrl_popupmenu_background = 0x7f080a3a;
    public static final int mtrl_popupmenu_background_overlay = 0x7f080a3b;
    /**
     * The ten mtrl_switch_thumb names hold 0x7f080a3c to 0x7f080a45. Names that differ only in
     * suffix order are separate constants: _checked_pressed is 0x7f080a3e and _pressed_checked is
     * 0x7f080a41, three apart. The exact suffix order therefore decides which value a caller gets.
     */
    public static final int mtrl_switch_thumb = 0x7f080a3c;
    public static final int mtrl_switch_thumb_checked = 0x7f080a3d;
    public static final int mtrl_switch_thumb_checked_pressed = 0x7f080a3e;
    public static final int mtrl_switch_thumb_checked_unchecked = 0x7f080a3f;
    public static final int mtrl_switch_thumb_pressed = 0x7f080a40;
    public static final int mtrl_switch_thumb_pressed_checked = 0x7f080a41;
    public static final int mtrl_switch_thumb_pressed_unchecked = 0x7f080a42;
    public static final int mtrl_switch_thumb_unchecked = 0x7f080a43;
    public static final int mtrl_switch_thumb_unchecked_checked = 0x7f080a44;
    public static final int mtrl_switch_thumb_unchecked_pressed = 0x7f080a45;
    public static final int mtrl_switch_track = 0x7f080a46;
    public static final int mtrl_switch_track_decoration = 0x7f080a47;
    public static final int mtrl_tabs_default_indicator = 0x7f080a48;
    /**
     * The underscore character sorts before lower-case letters. That places all four my_course_
     * entries (0x7f080a49 to 0x7f080a4c) before mycoruse_search_bg (0x7f080a4d) and the mycourse_
     * entries that follow it.
     */
    public static final int my_course_finish_bg = 0x7f080a49;
    public static final int my_course_finish_rel_bg = 0x7f080a4a;
    public static final int my_course_monkey_icon = 0x7f080a4b;
    public static final int my_course_type_bg = 0x7f080a4c;
    public static final int mycoruse_search_bg = 0x7f080a4d;
    public static final int mycourse_last_learn_bg = 0x7f080a4e;
    public static final int mycourse_last_learn_normal_bg = 0x7f080a4f;
    public static final int mycourse_lock_bg = 0x7f080a50;
    public static final int mycourse_placeholder = 0x7f080a51;
    public static final int mycourse_star_light = 0x7f080a52;
    public static final int navigation_bar_home_background_image_hd = 0x7f080a53;
    public static final int navigation_empty_icon = 0x7f080a54;
    /**
     * no_selected_dot is 0x7f080a55, and selected_dot sits much later at 0x7f080b1d, so the two
     * are 200 (0xc8) apart. Nothing in their numbers ties the pair together.
     */
    public static final int no_selected_dot = 0x7f080a55;
    /**
     * The thirteen notification_ names occupy 0x7f080a56 through 0x7f080a62.
     * notify_panel_notification_icon_bg comes right after at 0x7f080a63, since "notif" followed by
     * "i" sorts before "notif" followed by "y".
     */
    public static final int notification_action_background = 0x7f080a56;
    public static final int notification_bg = 0x7f080a57;
    public static final int notification_bg_low = 0x7f080a58;
    public static final int notification_bg_low_normal = 0x7f080a59;
    public static final int notification_bg_low_pressed = 0x7f080a5a;
    public static final int notification_bg_normal = 0x7f080a5b;
    public static final int notification_bg_normal_pressed = 0x7f080a5c;
    public static final int notification_icon = 0x7f080a5d;
    public static final int notification_icon_background = 0x7f080a5e;
    public static final int notification_oversize_large_icon_bg = 0x7f080a5f;
    public static final int notification_template_icon_bg = 0x7f080a60;
    public static final int notification_template_icon_low_bg = 0x7f080a61;
    public static final int notification_tile_bg = 0x7f080a62;
    public static final int notify_panel_notification_icon_bg = 0x7f080a63;
    /**
     * Three numbered families of three follow: order_finish_ at 0x7f080a64 to 0x7f080a66,
     * order_qianbao_fail_ at 0x7f080a67 to 0x7f080a69, and order_unfinished_ at 0x7f080a6a to
     * 0x7f080a6c. Within each family, suffix n equals the family's _1 value plus n minus 1. For
     * example, order_unfinished_3 = 0x7f080a6a + 2 = 0x7f080a6c.
     */
    public static final int order_finish_1 = 0x7f080a64;
    public static final int order_finish_2 = 0x7f080a65;
    public static final int order_finish_3 = 0x7f080a66;
    public static final int order_qianbao_fail_1 = 0x7f080a67;
    public static final int order_qianbao_fail_2 = 0x7f080a68;
    public static final int order_qianbao_fail_3 = 0x7f080a69;
    public static final int order_unfinished_1 = 0x7f080a6a;
    public static final int order_unfinished_2 = 0x7f080a6b;
    public static final int order_unfinished_3 = 0x7f080a6c;
    /**
     * ort_review_loading_bg (0x7f080a6d) follows the order_ names because "ord" sorts before
     * "ort". The value continues the sequence with no gap.
     */
    public static final int ort_review_loading_bg = 0x7f080a6d;
    public static final int outside_listen_history_bg_current_album = 0x7f080a6e;
    public static final int outside_listen_no_history = 0x7f080a6f;
    public static final int outside_recover_download_bg = 0x7f080a70;
    public static final int parent_see_loading_bg = 0x7f080a71;
    public static final int pc_play_tool_fold = 0x7f080a72;
    /**
     * pic1 and pic2 come before pic_back_left because digit characters sort ahead of the
     * underscore. They hold 0x7f080a73 and 0x7f080a74.
     */
    public static final int pic1 = 0x7f080a73;
    public static final int pic2 = 0x7f080a74;
    public static final int pic_back_left = 0x7f080a75;
    public static final int pic_back_right = 0x7f080a76;
    public static final int pic_bg_home_default = 0x7f080a77;
    public static final int pic_boy_selected = 0x7f080a78;
    public static final int pic_boy_unselected = 0x7f080a79;
    public static final int pic_bubble_activity = 0x7f080a7a;
    public static final int pic_bubble_reading_in_track = 0x7f080a7b;
    public static final int pic_bubble_remind = 0x7f080a7c;
    public static final int pic_camera_bg = 0x7f080a7d;
    public static final int pic_cat_common_record = 0x7f080a7e;
    public static final int pic_catpaw = 0x7f080a7f;
    public static final int pic_circular = 0x7f080a80;
    public static final int pic_create_album_default = 0x7f080a81;
    public static final int pic_default_class_jie = 0x7f080a82;
    public static final int pic_default_class_purchase_dialog = 0x7f080a83;
    public static final int pic_default_class_selected = 0x7f080a84;
    public static final int pic_default_placeholder = 0x7f080a85;
    public static final int pic_edition_update = 0x7f080a86;
    public static final int pic_example_finish = 0x7f080a87;
    public static final int pic_example_keep = 0x7f080a88;
    public static final int pic_example_photo_preview_bg = 0x7f080a89;
    public static final int pic_female_selected = 0x7f080a8a;
    public static final int pic_female_unselected = 0x7f080a8b;
    public static final int pic_girl_selected = 0x7f080a8c;
    public static final int pic_girl_unselected = 0x7f080a8d;
    public static final int pic_headportrait = 0x7f080a8e;
    public static final int pic_home_music = 0x7f080a8f;
    public static final int pic_home_play = 0x7f080a90;
    public static final int pic_home_title_catclaw = 0x7f080a91;
    /**
     * pic_icon2_home_default and pic_icon3_home_default are adjacent at 0x7f080a92 and 0x7f080a93.
     * No pic_icon1 or pic_icon_ entry appears in this run, so the digit is not an offset from any
     * other shown field.
     */
    public static final int pic_icon2_home_default = 0x7f080a92;
    public static final int pic_icon3_home_default = 0x7f080a93;
    public static final int pic_link = 0x7f080a94;
    public static final int pic_male_selected = 0x7f080a95;
    public static final int pic_male_unselected = 0x7f080a96;
    public static final int pic_pep_bookshelf = 0x7f080a97;
    public static final int pic_pep_top_bg = 0x7f080a98;
    public static final int pic_photo_frame_bg = 0x7f080a99;
    public static final int pic_punch_card_activity = 0x7f080a9a;
    public static final int pic_rank_foot = 0x7f080a9b;
    public static final int pic_rank_no_1 = 0x7f080a9c;
    public static final int pic_rank_share = 0x7f080a9d;
    public static final int pic_read_rank = 0x7f080a9e;
    public static final int pic_read_rank_rec = 0x7f080a9f;
    public static final int pic_recite_score = 0x7f080aa0;
    public static final int pic_recite_score_bg = 0x7f080aa1;
    public static final int pic_remind_soundtrack = 0x7f080aa2;
    /**
     * pic_scoring_0 through pic_scoring_9 take ten consecutive values from 0x7f080aa3 to
     * 0x7f080aac. For a digit d from 0 to 9, the value is 0x7f080aa3 + d; d = 7 gives 0x7f080aaa,
     * as declared. The next value, 0x7f080aad, is pic_scoring_bg, so d = 10 would land on that
     * field rather than on a digit.
     */
    public static final int pic_scoring_0 = 0x7f080aa3;
    public static final int pic_scoring_1 = 0x7f080aa4;
    public static final int pic_scoring_2 = 0x7f080aa5;
    public static final int pic_scoring_3 = 0x7f080aa6;
    public static final int pic_scoring_4 = 0x7f080aa7;
    public static final int pic_scoring_5 = 0x7f080aa8;
    public static final int pic_scoring_6 = 0x7f080aa9;
    public static final int pic_scoring_7 = 0x7f080aaa;
    public static final int pic_scoring_8 = 0x7f080aab;
    public static final int pic_scoring_9 = 0x7f080aac;
    public static final int pic_scoring_bg = 0x7f080aad;
    public static final int pic_scoring_score = 0x7f080aae;
    /**
     * pic_star_disable (0x7f080aaf) and pic_star_enable (0x7f080ab0) are adjacent only because
     * "disable" sorts before "enable". The order says nothing about which is the default.
     */
    public static final int pic_star_disable = 0x7f080aaf;
    public static final int pic_star_enable = 0x7f080ab0;
    public static final int pic_subs_bg = 0x7f080ab1;
    public static final int pic_tips_more_kids = 0x7f080ab2;
    public static final int pic_tips_sign = 0x7f080ab3;
    public static final int pic_unit = 0x7f080ab4;
    public static final int pic_upload_success = 0x7f080ab5;
    public static final int pic_vip_card1 = 0x7f080ab6;
    public static final int pic_vip_card2 = 0x7f080ab7;
    public static final int pic_xiao_ya_screen = 0x7f080ab8;
    public static final int pic_ximaoer = 0x7f080ab9;
    /**
     * picture_full_screen_play_bg follows every pic_ name because "pic_" sorts before "pict". It
     * takes 0x7f080aba, directly after pic_ximaoer.
     */
    public static final int picture_full_screen_play_bg = 0x7f080aba;
    public static final int popup_class_reminder = 0x7f080abb;
    /**
     * The three numbered practice_ voice entries run 0x7f080abc, 0x7f080abd and 0x7f080abe. Suffix
     * 0n is 0x7f080abc plus n minus 1.
     */
    public static final int practice_ic_knowledge_card_voice_01 = 0x7f080abc;
    public static final int practice_ic_knowledge_card_voice_02 = 0x7f080abd;
    public static final int practice_ic_knowledge_card_voice_03 = 0x7f080abe;
    public static final int practice_knowledge_scrollbar_thumb_bg = 0x7f080abf;
    public static final int practice_knowledge_scrollbar_track_bg = 0x7f080ac0;
    public static final int preference_list_divider_material = 0x7f080ac1;
    /**
     * The four progress_ names (0x7f080ac2 to 0x7f080ac5) come before the three progressbar names
     * (0x7f080ac6 to 0x7f080ac8). Here the underscore sorts before the letter b.
     */
    public static final int progress_accuracy = 0x7f080ac2;
    public static final int progress_bar_status = 0x7f080ac3;
    public static final int progress_fluency = 0x7f080ac4;
    public static final int progress_integrity = 0x7f080ac5;
    public static final int progressbar = 0x7f080ac6;
    public static final int progressbar_bg = 0x7f080ac7;
    public static final int progressbar_layer_list = 0x7f080ac8;
    public static final int progressloading = 0x7f080ac9;
    /**
     * The ps_ group is the longest run in this list: 62 consecutive values from 0x7f080aca to
     * 0x7f080b07.
     */
    public static final int ps_album_bg = 0x7f080aca;
    public static final int ps_anim_progress = 0x7f080acb;
    public static final int ps_audio_placeholder = 0x7f080acc;
    public static final int ps_btn_left_bottom_selector = 0x7f080acd;
    public static final int ps_btn_left_normal = 0x7f080ace;
    public static final int ps_btn_left_select = 0x7f080acf;
    public static final int ps_btn_right_bottom_selector = 0x7f080ad0;
    public static final int ps_btn_right_normal = 0x7f080ad1;
    public static final int ps_btn_right_select = 0x7f080ad2;
    public static final int ps_btn_selector = 0x7f080ad3;
    public static final int ps_cancel_default_bg = 0x7f080ad4;
    public static final int ps_checkbox_selector = 0x7f080ad5;
    public static final int ps_default_num_oval_normal = 0x7f080ad6;
    public static final int ps_default_num_oval_selected = 0x7f080ad7;
    public static final int ps_default_num_selector = 0x7f080ad8;
    public static final int ps_dialog_loading_bg = 0x7f080ad9;
    public static final int ps_dialog_shadow = 0x7f080ada;
    public static final int ps_gif_tag = 0x7f080adb;
    public static final int ps_ic_audio = 0x7f080adc;
    public static final int ps_ic_audio_placeholder = 0x7f080add;
    public static final int ps_ic_audio_play = 0x7f080ade;
    public static final int ps_ic_audio_play_cover = 0x7f080adf;
    public static final int ps_ic_audio_stop = 0x7f080ae0;
    public static final int ps_ic_back = 0x7f080ae1;
    public static final int ps_ic_black_back = 0x7f080ae2;
    public static final int ps_ic_camera = 0x7f080ae3;
    public static final int ps_ic_default_arrow = 0x7f080ae4;
    public static final int ps_ic_delete = 0x7f080ae5;
    public static final int ps_ic_editor = 0x7f080ae6;
    public static final int ps_ic_fast_play = 0x7f080ae7;
    public static final int ps_ic_grey_arrow = 0x7f080ae8;
    public static final int ps_ic_no_data = 0x7f080ae9;
    public static final int ps_ic_normal = 0x7f080aea;
    public static final int ps_ic_normal_back = 0x7f080aeb;
    public static final int ps_ic_placeholder = 0x7f080aec;
    public static final int ps_ic_preview_selected = 0x7f080aed;
    public static final int ps_ic_progress = 0x7f080aee;
    public static final int ps_ic_seek_bar_thumb = 0x7f080aef;
    public static final int ps_ic_selected = 0x7f080af0;
    public static final int ps_ic_shadow_bg = 0x7f080af1;
    public static final int ps_ic_slow_audio = 0x7f080af2;
    public static final int ps_ic_trans_1px = 0x7f080af3;
    public static final int ps_ic_video = 0x7f080af4;
    public static final int ps_ic_video_play = 0x7f080af5;
    public static final int ps_image_placeholder = 0x7f080af6;
    public static final int ps_item_select_bg = 0x7f080af7;
    public static final int ps_layer_progress = 0x7f080af8;
    public static final int ps_num_oval = 0x7f080af9;
    public static final int ps_orange_oval = 0x7f080afa;
    public static final int ps_original_checkbox = 0x7f080afb;
    public static final int ps_original_wechat_normal = 0x7f080afc;
    public static final int ps_original_wechat_selected = 0x7f080afd;
    public static final int ps_preview_checkbox_selector = 0x7f080afe;
    /**
     * Last value whose low 16 bits begin with 0x0a. The next field moves from 0x7f080aff to
     * 0x7f080b00.
     */
    public static final int ps_preview_gallery_bg = 0x7f080aff;
    /**
     * The increment carries into the third hex digit, from 0x0aff to 0x0b00, while the upper 16
     * bits stay 0x7f08. The one-per-field rule still holds: this is position 239, and 0x7f080a11 +
     * 0xef = 0x7f080b00.
     */
    public static final int ps_preview_gallery_frame = 0x7f080b00;
    public static final int ps_seek_bar_thumb_normal = 0x7f080b01;
    public static final int ps_seek_bar_thumb_pressed = 0x7f080b02;
    public static final int ps_select_complete_bg = 0x7f080b03;
    public static final int ps_select_complete_normal_bg = 0x7f080b04;
    public static final int ps_transparent_space = 0x7f080b05;
    public static final int ps_view_normal = 0x7f080b06;
    public static final int ps_view_press = 0x7f080b07;
    /**
     * push (0x7f080b08) and push_small (0x7f080b09) are separate constants. The shorter name sorts
     * first because it is a prefix of the longer one.
     */
    public static final int push = 0x7f080b08;
    public static final int push_small = 0x7f080b09;
    /**
     * The six qcommon_ entries take 0x7f080b0a through 0x7f080b0f. Four of them end in a state
     * word, and those appear in name order: active, normal, unenable.
     */
    public static final int qcommon_dialog_permission_ic_close = 0x7f080b0a;
    public static final int qcommon_dialog_permission_shape_drawable = 0x7f080b0b;
    public static final int qcommon_selector_bg_button = 0x7f080b0c;
    public static final int qcommon_shape_bg_button_active = 0x7f080b0d;
    public static final int qcommon_shape_bg_button_normal = 0x7f080b0e;
    public static final int qcommon_shape_bg_button_unenable = 0x7f080b0f;
    public static final int rb_recite_selector = 0x7f080b10;
    public static final int read_prepare_loading_bg = 0x7f080b11;
    /**
     * The refresh_ suffixes are 00, 02, 06, 08, 12, 14, 18 and 20, but their values are
     * consecutive, 0x7f080b12 to 0x7f080b19. The suffix number is not an offset: refresh_02 is
     * only one above refresh_00, and refresh_20 is seven above.
     */
    public static final int refresh_00 = 0x7f080b12;
    public static final int refresh_02 = 0x7f080b13;
    public static final int refresh_06 = 0x7f080b14;
    public static final int refresh_08 = 0x7f080b15;
    public static final int refresh_12 = 0x7f080b16;
    public static final int refresh_14 = 0x7f080b17;
    public static final int refresh_18 = 0x7f080b18;
    public static final int refresh_20 = 0x7f080b19;
    public static final int risk_verify_close = 0x7f080b1a;
    public static final int scan_bg = 0x7f080b1b;
    public static final int search_keyboard_voice_selector = 0x7f080b1c;
    /**
     * selected_dot lands between search_keyboard_voice_selector and the selector_ names because
     * "sel" plus "e" sorts before "sel" plus "o". It holds 0x7f080b1d.
     */
    public static final int selected_dot = 0x7f080b1d;
    /**
     * Eighteen selector_ names follow, from 0x7f080b1e to 0x7f080b2f. selector_ta_cancel_btn_bk_l
     * and _p sit next to each other, and so do the selector_ta_login pair.
     */
    public static final int selector_baby_gender_bg = 0x7f080b1e;
    public static final int selector_bg_button = 0x7f080b1f;
    public static final int selector_bg_cancel_button = 0x7f080b20;
    public static final int selector_bloom_vip_receive_success_button = 0x7f080b21;
    public static final int selector_book_change = 0x7f080b22;
    public static final int selector_book_version_bg = 0x7f080b23;
    public static final int selector_book_version_content_text_color = 0x7f080b24;
    public static final int selector_book_version_title_text_color = 0x7f080b25;
    public static final int selector_btn_confirm_v2 = 0x7f080b26;
    public static final int selector_example_comment_audio_play_pause = 0x7f080b27;
    public static final int selector_ic_dialog_close = 0x7f080b28;
    public static final int selector_login_next = 0x7f080b29;
    public static final int selector_play_toggle = 0x7f080b2a;
    public static final int selector_ta_cancel_btn_bk_l = 0x7f080b2b;
    public static final int selector_ta_cancel_btn_bk_p = 0x7f080b2c;
    public static final int selector_ta_login_btn_bk_l = 0x7f080b2d;
    public static final int selector_ta_login_btn_bk_p = 0x7f080b2e;
    public static final int selector_version_change = 0x7f080b2f;
    /**
     * The shape_ group covers 74 consecutive values, from 0x7f080b30 to 0x7f080b79.
     */
    public static final int shape_ai_finger_pointing_button = 0x7f080b30;
    public static final int shape_album_payment_top_bg = 0x7f080b31;
    public static final int shape_album_payment_top_bg_activity = 0x7f080b32;
    public static final int shape_album_payment_top_bg_svip = 0x7f080b33;
    public static final int shape_album_recommend_more = 0x7f080b34;
    public static final int shape_album_time_limited_day_bg = 0x7f080b35;
    public static final int shape_album_time_limited_title_bg = 0x7f080b36;
    public static final int shape_album_title_bg = 0x7f080b37;
    public static final int shape_baby_gender_bg_selected = 0x7f080b38;
    public static final int shape_baby_gender_bg_unselect = 0x7f080b39;
    /**
     * shape_bg_0dffffff_16 comes before shape_bg_button_active because the digit 0 sorts ahead of
     * the letter b. Its value, 0x7f080b3a, is just its place in that order.
     */
    public static final int shape_bg_0dffffff_16 = 0x7f080b3a;
    public static final int shape_bg_button_active = 0x7f080b3b;
    public static final int shape_bg_button_course = 0x7f080b3c;
    public static final int shape_bg_button_course_live = 0x7f080b3d;
    public static final int shape_bg_button_normal = 0x7f080b3e;
    public static final int shape_bg_button_unenable = 0x7f080b3f;
    public static final int shape_bg_cancel_button = 0x7f080b40;
    public static final int shape_bg_cancel_button_normal = 0x7f080b41;
    public static final int shape_bg_dialog_16 = 0x7f080b42;
    public static final int shape_bg_dialog_fafafa_r11 = 0x7f080b43;
    public static final int shape_bg_dialog_grey_r8 = 0x7f080b44;
    public static final int shape_bg_dialog_r16 = 0x7f080b45;
    public static final int shape_bg_f21f261e_16 = 0x7f080b46;
    public static final int shape_bg_f7f8ff_16 = 0x7f080b47;
    public static final int shape_bg_gray_rad12 = 0x7f080b48;
    public static final int shape_bg_progress_age_suitable = 0x7f080b49;
    public static final int shape_bg_progress_back = 0x7f080b4a;
    public static final int shape_bg_progress_top = 0x7f080b4b;
    /**
     * Hex-like fragments inside names such as this one are only part of the identifier. The value
     * is simply the next in sequence, 0x7f080b4c, and not related to those characters.
     */
    public static final int shape_bg_rect_66000000_corner_10 = 0x7f080b4c;
    public static final int shape_bg_tab_select = 0x7f080b4d;
    public static final int shape_bg_tab_unselect = 0x7f080b4e;
    public static final int shape_bloom_vip_receive_success_bg = 0x7f080b4f;
    public static final int shape_book_version_bg_normal = 0x7f080b50;
    public static final int shape_book_version_bg_selected = 0x7f080b51;
    public static final int shape_book_version_no_resource_bg = 0x7f080b52;
    public static final int shape_book_version_selected_text_bg = 0x7f080b53;
    public static final int shape_btn_border_nodark = 0x7f080b54;
    public static final int shape_btn_grey_border_32 = 0x7f080b55;
    public static final int shape_btn_yellow_border_32 = 0x7f080b56;
    public static final int shape_buy_qr_code_bg = 0x7f080b57;
    public static final int shape_courese_bottom_shape = 0x7f080b58;
    public static final int shape_course_image_label_bg = 0x7f080b59;
    public static final int shape_course_prepare_add_label_bg = 0x7f080b5a;
    public static final int shape_course_prepare_divider = 0x7f080b5b;
    public static final int shape_course_prepare_input_edt_bg = 0x7f080b5c;
    public static final int shape_course_prepare_item_completed = 0x7f080b5d;
    public static final int shape_course_prepare_item_uncompleted = 0x7f080b5e;
    public static final int shape_course_prepare_label = 0x7f080b5f;
    public static final int shape_course_prepare_label_small = 0x7f080b60;
    public static final int shape_course_prepare_state_uncompleted = 0x7f080b61;
    public static final int shape_course_prepare_tips_bg = 0x7f080b62;
    public static final int shape_dashline = 0x7f080b63;
    public static final int shape_ffdd12_r35 = 0x7f080b64;
    public static final int shape_finger_pointing_bg_down = 0x7f080b65;
    public static final int shape_finger_pointing_bg_up = 0x7f080b66;
    public static final int shape_hint_next_bg = 0x7f080b67;
    public static final int shape_listen_details_play_head = 0x7f080b68;
    public static final int shape_loading_dialog_bg = 0x7f080b69;
    public static final int shape_login_bottom_bk = 0x7f080b6a;
    public static final int shape_page_bg_same = 0x7f080b6b;
    public static final int shape_permission_setting_btn_continue = 0x7f080b6c;
    public static final int shape_play_bg = 0x7f080b6d;
    public static final int shape_play_bg_same_corner = 0x7f080b6e;
    public static final int shape_ptb_patch_bg_nodark = 0x7f080b6f;
    public static final int shape_read_report_qrcode_bg = 0x7f080b70;
    public static final int shape_reader_page_index_bg = 0x7f080b71;
    public static final int shape_recommend_dark = 0x7f080b72;
    public static final int shape_select_hobby_avatar_border = 0x7f080b73;
    public static final int shape_swkd_board_bottom = 0x7f080b74;
    public static final int shape_swkd_board_title_bg = 0x7f080b75;
    public static final int shape_swkd_board_top = 0x7f080b76;
    public static final int shape_ta_err_tip_bk = 0x7f080b77;
    public static final int shape_ta_icon_bk = 0x7f080b78;
    public static final int shape_tv_4 = 0x7f080b79;
    /**
     * The ten share_ names close the run, from 0x7f080b7a to 0x7f080b83. Each name without _land
     * is followed by its _land partner, except the weixin names, where "_circle" sorts before
     * "_land".
     */
    public static final int share_sv_main_share_qq_friend = 0x7f080b7a;
    public static final int share_sv_main_share_qq_friend_land = 0x7f080b7b;
    public static final int share_sv_main_share_qq_zone = 0x7f080b7c;
    public static final int share_sv_main_share_qq_zone_land = 0x7f080b7d;
    public static final int share_sv_main_share_weibo = 0x7f080b7e;
    public static final int share_sv_main_share_weibo_land = 0x7f080b7f;
    public static final int share_sv_main_share_weixin = 0x7f080b80;
    public static final int share_sv_main_share_weixin_circle = 0x7f080b81;
    public static final int share_sv_main_share_weixin_circle_land = 0x7f080b82;
    /**
     * Highest value in this run: 0x7f080b83 = 0x7f080a11 + 370, making 371 fields in all. Every
     * value is below 0x7fffffff, so each reads as a positive int and compares correctly as a
     * signed int.
     */
    public static final int share_sv_main_share_weixin_land = 0x7f080b83;
}
