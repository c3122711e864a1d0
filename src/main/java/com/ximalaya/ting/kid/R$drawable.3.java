/*
 * Maps each drawable name to a fixed int identifier of the kind that Android's Resources and View
 * APIs accept for drawable resources. The class holds only public static final int fields with
 * literal values, so it has no state, no methods and no required order of calls. Values climb by
 * exactly one from each field to the next, from 0x7f0808cd up to 0x7f080a10. The names run in
 * ascending ASCII order alongside the values, with underscore and digits sorting before letters.
 * Every field is a compile-time constant, so Java copies its value into each class that reads it,
 * and a changed number reaches only callers that are compiled again.
 */
package com.ximalaya.ting.kid;

/**
 * Excerpt from the generated resource class. This part holds the drawable resource
 * identifier constants from img_dialog_top through main_bg_radius_12_color_white_121212.
 */
public final class R$drawable {
  /**
   * First value of the run. Any field's value equals 0x7f0808cd plus its distance from this field,
   * counted in fields. For example, img_payment_failure is the eighteenth field, so its value is
   * 0x7f0808cd plus 17, which gives 0x7f0808de.
   */
  public static final int img_dialog_top = 0x7f0808cd;
  public static final int img_example_class_share = 0x7f0808ce;
  public static final int img_example_comment_not_ready = 0x7f0808cf;
  public static final int img_example_pre_sales_consulting = 0x7f0808d0;
  /**
   * A name that is a prefix of another sorts first, so img_home_skeleton_land follows at
   * 0x7f0808d2. The same rule puts lbl_limit_bg just ahead of lbl_limit_bg_new further down.
   */
  public static final int img_home_skeleton = 0x7f0808d1;
  public static final int img_home_skeleton_land = 0x7f0808d2;
  public static final int img_intelligence = 0x7f0808d3;
  public static final int img_intelligence_error = 0x7f0808d4;
  public static final int img_lab_encrypt_first = 0x7f0808d5;
  public static final int img_lab_interleave = 0x7f0808d6;
  public static final int img_new_album_record_bg = 0x7f0808d7;
  public static final int img_new_user_guide_header = 0x7f0808d8;
  public static final int img_new_user_guide_popup = 0x7f0808d9;
  /**
   * These three punch fields sit at 0x7f0808da, 0x7f0808db and 0x7f0808dc in alphabetical order
   * only. Their relative order says nothing about any progress or state sequence, so code must not
   * compare them as a ranking.
   */
  public static final int img_new_user_punch_all_completed = 0x7f0808da;
  public static final int img_new_user_punch_not_completed = 0x7f0808db;
  public static final int img_new_user_punch_today_completed = 0x7f0808dc;
  public static final int img_notice_popup = 0x7f0808dd;
  /**
   * img_payment_failure gets the lower value, 0x7f0808de, only because 'f' sorts before 's'.
   */
  public static final int img_payment_failure = 0x7f0808de;
  public static final int img_payment_success = 0x7f0808df;
  public static final int img_picture_book_share = 0x7f0808e0;
  public static final int img_poster_error = 0x7f0808e1;
  public static final int img_recommend_matts_top = 0x7f0808e2;
  public static final int img_record_album_guide = 0x7f0808e3;
  public static final int img_remind_soundtrack = 0x7f0808e4;
  public static final int img_scene_buffering = 0x7f0808e5;
  public static final int img_share_get_free_vip = 0x7f0808e6;
  public static final int img_track_read_rank = 0x7f0808e7;
  public static final int img_upload_failed = 0x7f0808e8;
  public static final int img_vip_in_listening = 0x7f0808e9;
  /**
   * The kid_ names begin at 0x7f0808ea, directly after img_vip_in_listening at 0x7f0808e9. No gap
   * or reserved slot separates one prefix group from the next.
   */
  public static final int kid_album_cover_left_shadow = 0x7f0808ea;
  public static final int kid_app_welrevik_yellow_bar_bg = 0x7f0808eb;
  /**
   * The seven kid_ba_ji_ fields take 0x7f0808ec through 0x7f0808f2 with no other name between
   * them.
   */
  public static final int kid_ba_ji_bind_re_scan = 0x7f0808ec;
  public static final int kid_ba_ji_device_icon = 0x7f0808ed;
  public static final int kid_ba_ji_preview_add_local = 0x7f0808ee;
  public static final int kid_ba_ji_preview_close_icon = 0x7f0808ef;
  public static final int kid_ba_ji_preview_vip_flag = 0x7f0808f0;
  public static final int kid_ba_ji_update_dialog_icon = 0x7f0808f1;
  public static final int kid_ba_ji_vip_flag = 0x7f0808f2;
  /**
   * The twenty kid_bg_ fields run from 0x7f0808f3 to 0x7f080906, which is 0x7f0808f3 plus 19.
   */
  public static final int kid_bg_ai_sound_experience_item = 0x7f0808f3;
  public static final int kid_bg_content_head_default = 0x7f0808f4;
  public static final int kid_bg_content_query_desc = 0x7f0808f5;
  public static final int kid_bg_content_query_list = 0x7f0808f6;
  public static final int kid_bg_custom_sound_fail_again = 0x7f0808f7;
  public static final int kid_bg_custom_sound_success_again = 0x7f0808f8;
  public static final int kid_bg_dubbing_ip_name_left = 0x7f0808f9;
  public static final int kid_bg_dubbing_ip_name_right = 0x7f0808fa;
  public static final int kid_bg_dubbing_player_retry = 0x7f0808fb;
  public static final int kid_bg_dubbing_text = 0x7f0808fc;
  public static final int kid_bg_image_operate_placeholder = 0x7f0808fd;
  public static final int kid_bg_ip_collect_guide = 0x7f0808fe;
  /**
   * The step from 0x7f0808ff here to 0x7f080900 on the next field is an ordinary hex carry.
   * Nothing in the values marks it as a boundary.
   */
  public static final int kid_bg_ip_dubbing_play_shadow_bottom = 0x7f0808ff;
  public static final int kid_bg_ip_dubbing_play_shadow_top = 0x7f080900;
  public static final int kid_bg_ip_dubbing_size = 0x7f080901;
  public static final int kid_bg_quiz_complete_btn = 0x7f080902;
  public static final int kid_bg_sound_custom_card = 0x7f080903;
  public static final int kid_bg_sound_custom_card_button = 0x7f080904;
  public static final int kid_bg_sound_custom_card_button_tag = 0x7f080905;
  public static final int kid_bg_sound_custom_card_inner = 0x7f080906;
  /**
   * The unsuffixed kid_common_bottom_bar sorts ahead of its _catalog and _knowledge forms, giving
   * 0x7f080907, 0x7f080908 and 0x7f080909.
   */
  public static final int kid_common_bottom_bar = 0x7f080907;
  public static final int kid_common_bottom_bar_catalog = 0x7f080908;
  public static final int kid_common_bottom_bar_knowledge = 0x7f080909;
  public static final int kid_dubbing_ip_collect_share = 0x7f08090a;
  public static final int kid_dubbing_record_select_role_bg = 0x7f08090b;
  /**
   * The twenty-one kid_ic_ fields span 0x7f08090c to 0x7f080920, which is 0x7f08090c plus 20.
   */
  public static final int kid_ic_album_film = 0x7f08090c;
  public static final int kid_ic_already_custom = 0x7f08090d;
  /**
   * The step fields are consecutive, so step n is 0x7f08090e plus (n minus 1) for n from 1 to 3.
   * For example, step3 gives 0x7f080910.
   */
  public static final int kid_ic_custom_card_step1 = 0x7f08090e;
  public static final int kid_ic_custom_card_step2 = 0x7f08090f;
  public static final int kid_ic_custom_card_step3 = 0x7f080910;
  public static final int kid_ic_dubbing_player_loading = 0x7f080911;
  /**
   * Each topN field is followed directly by its topN_bg field. As a result, top1, top2 and top3
   * sit two apart at 0x7f080912, 0x7f080914 and 0x7f080916, and each _bg value is its top value
   * plus one.
   */
  public static final int kid_ic_dubbing_rank_top1 = 0x7f080912;
  public static final int kid_ic_dubbing_rank_top1_bg = 0x7f080913;
  public static final int kid_ic_dubbing_rank_top2 = 0x7f080914;
  public static final int kid_ic_dubbing_rank_top2_bg = 0x7f080915;
  public static final int kid_ic_dubbing_rank_top3 = 0x7f080916;
  public static final int kid_ic_dubbing_rank_top3_bg = 0x7f080917;
  public static final int kid_ic_fans_amount_n_line_regular_12 = 0x7f080918;
  public static final int kid_ic_ip_collect_success = 0x7f080919;
  public static final int kid_ic_ip_detail_collect_normal = 0x7f08091a;
  public static final int kid_ic_ip_dubbing_play_btn = 0x7f08091b;
  public static final int kid_ic_ip_dubbing_rank_liked = 0x7f08091c;
  public static final int kid_ic_sound_custom_card_voice = 0x7f08091d;
  public static final int kid_ic_sound_custom_finish = 0x7f08091e;
  public static final int kid_ic_sound_custom_header_bg = 0x7f08091f;
  public static final int kid_ic_svg_dubbing_back = 0x7f080920;
  /**
   * kid_icon_ sorts after every kid_ic_ name because '_' comes before 'o' in ASCII.
   */
  public static final int kid_icon_default_avatar = 0x7f080921;
  public static final int kid_icon_help = 0x7f080922;
  public static final int kid_indicator_tab_line_style = 0x7f080923;
  public static final int kid_ip_details_action_btn = 0x7f080924;
  public static final int kid_ip_dubbing_left = 0x7f080925;
  public static final int kid_knowledge_card_save_image = 0x7f080926;
  public static final int kid_phone_story_battery_charging_flag = 0x7f080927;
  /**
   * For normal_n, the value is 0x7f080928 plus (n minus 1), with n from 1 to 5; for example, n = 3
   * gives 0x7f08092a. Adding one past normal_5 lands on offline_1 at 0x7f08092d.
   */
  public static final int kid_phone_story_battery_normal_1 = 0x7f080928;
  public static final int kid_phone_story_battery_normal_2 = 0x7f080929;
  public static final int kid_phone_story_battery_normal_3 = 0x7f08092a;
  public static final int kid_phone_story_battery_normal_4 = 0x7f08092b;
  public static final int kid_phone_story_battery_normal_5 = 0x7f08092c;
  /**
   * For offline_n, the value is 0x7f08092d plus (n minus 1), with n from 1 to 5; for example, n =
   * 3 gives 0x7f08092f. The two battery series are therefore five apart at the same index.
   */
  public static final int kid_phone_story_battery_offline_1 = 0x7f08092d;
  public static final int kid_phone_story_battery_offline_2 = 0x7f08092e;
  public static final int kid_phone_story_battery_offline_3 = 0x7f08092f;
  public static final int kid_phone_story_battery_offline_4 = 0x7f080930;
  public static final int kid_phone_story_battery_offline_5 = 0x7f080931;
  public static final int kid_phone_story_copy_sn = 0x7f080932;
  public static final int kid_phone_story_online_flag = 0x7f080933;
  public static final int kid_player_layout_close = 0x7f080934;
  /**
   * The kid_practice_album_ fields run from 0x7f080935 here to 0x7f080944 at track_back_arrow.
   * add_favorite and sub_favorite end up 14 apart because sorting splits them.
   */
  public static final int kid_practice_album_add_favorite = 0x7f080935;
  /**
   * The four catalog background variants (dark, normal, protect_eye and white) take 0x7f080936 to
   * 0x7f080939 in alphabetical order, not in any display order.
   */
  public static final int kid_practice_album_catalog_bg_dark = 0x7f080936;
  public static final int kid_practice_album_catalog_bg_normal = 0x7f080937;
  public static final int kid_practice_album_catalog_bg_protect_eye = 0x7f080938;
  public static final int kid_practice_album_catalog_bg_white = 0x7f080939;
  public static final int kid_practice_album_catalog_favorite_bg = 0x7f08093a;
  public static final int kid_practice_album_catalog_favorite_bg_dark = 0x7f08093b;
  public static final int kid_practice_album_cover_back_shadow = 0x7f08093c;
  public static final int kid_practice_album_cover_right_shadow = 0x7f08093d;
  public static final int kid_practice_album_detail_entrance_audio_bg = 0x7f08093e;
  public static final int kid_practice_album_detail_entrance_bg = 0x7f08093f;
  /**
   * Here a _dark form directly follows its base: back_arrow is 0x7f080940 and back_arrow_dark is
   * 0x7f080941. The same adjacency holds for reader_comment_count and for most text_reader pairs
   * below.
   */
  public static final int kid_practice_album_reader_back_arrow = 0x7f080940;
  public static final int kid_practice_album_reader_back_arrow_dark = 0x7f080941;
  public static final int kid_practice_album_reader_ting = 0x7f080942;
  public static final int kid_practice_album_sub_favorite = 0x7f080943;
  public static final int kid_practice_album_track_back_arrow = 0x7f080944;
  public static final int kid_practice_audio_mode = 0x7f080945;
  public static final int kid_practice_block_bottom_bg = 0x7f080946;
  public static final int kid_practice_category_arrow = 0x7f080947;
  public static final int kid_practice_detail_ai_flag = 0x7f080948;
  public static final int kid_practice_detail_try_flag = 0x7f080949;
  public static final int kid_practice_header_bg_new_round_big_icon = 0x7f08094a;
  public static final int kid_practice_header_bg_new_round_small_icon = 0x7f08094b;
  public static final int kid_practice_highlight_fire = 0x7f08094c;
  public static final int kid_practice_highlight_fire_arrow = 0x7f08094d;
  public static final int kid_practice_highlight_segment_bg = 0x7f08094e;
  public static final int kid_practice_knowledge_banner_not_get_white = 0x7f08094f;
  /**
   * The five bottom_bg_n fields run from 0x7f080950 to 0x7f080954. One past bottom_bg_5 is
   * bottom_bg_big_1 at 0x7f080955, because '5' sorts before 'b'.
   */
  public static final int kid_practice_knowledge_card_bottom_bg_1 = 0x7f080950;
  public static final int kid_practice_knowledge_card_bottom_bg_2 = 0x7f080951;
  public static final int kid_practice_knowledge_card_bottom_bg_3 = 0x7f080952;
  public static final int kid_practice_knowledge_card_bottom_bg_4 = 0x7f080953;
  public static final int kid_practice_knowledge_card_bottom_bg_5 = 0x7f080954;
  /**
   * The five bottom_bg_big_n fields take 0x7f080955 to 0x7f080959. Each is exactly 5 above
   * bottom_bg_n at the same index.
   */
  public static final int kid_practice_knowledge_card_bottom_bg_big_1 = 0x7f080955;
  public static final int kid_practice_knowledge_card_bottom_bg_big_2 = 0x7f080956;
  public static final int kid_practice_knowledge_card_bottom_bg_big_3 = 0x7f080957;
  public static final int kid_practice_knowledge_card_bottom_bg_big_4 = 0x7f080958;
  public static final int kid_practice_knowledge_card_bottom_bg_big_5 = 0x7f080959;
  /**
   * The six numbered knowledge_card series here and below each hold exactly five fields and follow
   * one another without gaps. The same index n in adjacent series therefore differs by 5; for
   * example, edge_1 at 0x7f08095a minus bottom_bg_big_1 at 0x7f080955 is 5.
   */
  public static final int kid_practice_knowledge_card_edge_1 = 0x7f08095a;
  public static final int kid_practice_knowledge_card_edge_2 = 0x7f08095b;
  public static final int kid_practice_knowledge_card_edge_3 = 0x7f08095c;
  public static final int kid_practice_knowledge_card_edge_4 = 0x7f08095d;
  public static final int kid_practice_knowledge_card_edge_5 = 0x7f08095e;
  /**
   * Three series past bottom_bg, mask_bg_n equals bottom_bg_n plus 15. For example, mask_bg_1 is
   * 0x7f080950 plus 15, which gives 0x7f08095f.
   */
  public static final int kid_practice_knowledge_card_mask_bg_1 = 0x7f08095f;
  public static final int kid_practice_knowledge_card_mask_bg_2 = 0x7f080960;
  public static final int kid_practice_knowledge_card_mask_bg_3 = 0x7f080961;
  public static final int kid_practice_knowledge_card_mask_bg_4 = 0x7f080962;
  public static final int kid_practice_knowledge_card_mask_bg_5 = 0x7f080963;
  /**
   * top_start_n equals 0x7f080964 plus (n minus 1), with n from 1 to 5.
   */
  public static final int kid_practice_knowledge_card_top_start_1 = 0x7f080964;
  public static final int kid_practice_knowledge_card_top_start_2 = 0x7f080965;
  public static final int kid_practice_knowledge_card_top_start_3 = 0x7f080966;
  public static final int kid_practice_knowledge_card_top_start_4 = 0x7f080967;
  public static final int kid_practice_knowledge_card_top_start_5 = 0x7f080968;
  /**
   * top_type_n equals 0x7f080969 plus (n minus 1), so top_type_5 at 0x7f08096d closes the thirty
   * numbered card fields that began at 0x7f080950.
   */
  public static final int kid_practice_knowledge_card_top_type_1 = 0x7f080969;
  public static final int kid_practice_knowledge_card_top_type_2 = 0x7f08096a;
  public static final int kid_practice_knowledge_card_top_type_3 = 0x7f08096b;
  public static final int kid_practice_knowledge_card_top_type_4 = 0x7f08096c;
  public static final int kid_practice_knowledge_card_top_type_5 = 0x7f08096d;
  public static final int kid_practice_knowledge_info_back_card_bg = 0x7f08096e;
  public static final int kid_practice_knowledge_info_bottom_bg = 0x7f08096f;
  /**
   * This series has an unsuffixed base and a _2 form but no _1, so the base at 0x7f080970 plays
   * the role of the first member.
   */
  public static final int kid_practice_knowledge_point_bg = 0x7f080970;
  public static final int kid_practice_knowledge_point_bg_2 = 0x7f080971;
  public static final int kid_practice_knowledge_point_title_bg = 0x7f080972;
  public static final int kid_practice_knowledge_point_title_star = 0x7f080973;
  public static final int kid_practice_knowledge_point_type_bg = 0x7f080974;
  public static final int kid_practice_knowledge_point_voice = 0x7f080975;
  public static final int kid_practice_knowledge_point_word_bg = 0x7f080976;
  public static final int kid_practice_knowledge_to_read = 0x7f080977;
  public static final int kid_practice_knowledge_track_arrow = 0x7f080978;
  public static final int kid_practice_knowledge_track_bg = 0x7f080979;
  public static final int kid_practice_listen_level_arrow = 0x7f08097a;
  public static final int kid_practice_more_arrow = 0x7f08097b;
  public static final int kid_practice_my_knowledge_head_bg = 0x7f08097c;
  public static final int kid_practice_my_knowledge_progress = 0x7f08097d;
  public static final int kid_practice_new_bg_white = 0x7f08097e;
  public static final int kid_practice_open_vip_splash = 0x7f08097f;
  public static final int kid_practice_practice_mode = 0x7f080980;
  public static final int kid_practice_quiz_bg = 0x7f080981;
  /**
   * The unsuffixed dash_line is 0x7f080982, and dash_line_n is 0x7f080982 plus n for n from 1 to
   * 3. For example, dash_line_3 is 0x7f080985.
   */
  public static final int kid_practice_quiz_dash_line = 0x7f080982;
  public static final int kid_practice_quiz_dash_line_1 = 0x7f080983;
  public static final int kid_practice_quiz_dash_line_2 = 0x7f080984;
  public static final int kid_practice_quiz_dash_line_3 = 0x7f080985;
  public static final int kid_practice_quiz_error_bg = 0x7f080986;
  public static final int kid_practice_quiz_success_bg = 0x7f080987;
  public static final int kid_practice_reader_catalog_reading_flag = 0x7f080988;
  public static final int kid_practice_reader_comment_count = 0x7f080989;
  public static final int kid_practice_reader_comment_count_dark = 0x7f08098a;
  /**
   * The answer_bg_ names all sort before answer_error and answer_success because 'b' precedes 'e'.
   * As a result, answer_bg_success at 0x7f08098e and answer_success at 0x7f080990 are two apart.
   */
  public static final int kid_practice_reader_finish_answer_bg_error = 0x7f08098b;
  public static final int kid_practice_reader_finish_answer_bg_normal = 0x7f08098c;
  public static final int kid_practice_reader_finish_answer_bg_normal_dark = 0x7f08098d;
  public static final int kid_practice_reader_finish_answer_bg_success = 0x7f08098e;
  public static final int kid_practice_reader_finish_answer_error = 0x7f08098f;
  public static final int kid_practice_reader_finish_answer_success = 0x7f080990;
  public static final int kid_practice_reader_finish_bg = 0x7f080991;
  public static final int kid_practice_reader_finish_bg_dark = 0x7f080992;
  public static final int kid_practice_reader_finish_card_shadow = 0x7f080993;
  public static final int kid_practice_reader_finish_next_question_bg = 0x7f080994;
  public static final int kid_practice_reader_finish_pre_question_bg = 0x7f080995;
  /**
   * This _dark field has no unsuffixed finish_question_bg partner among these constants. It sits
   * between pre_question_bg and question_part_bg.
   */
  public static final int kid_practice_reader_finish_question_bg_dark = 0x7f080996;
  public static final int kid_practice_reader_finish_question_part_bg = 0x7f080997;
  public static final int kid_practice_reader_finish_question_part_bg_dark = 0x7f080998;
  public static final int kid_practice_reader_knowledge_save_image = 0x7f080999;
  public static final int kid_practice_reader_player_bar_arrow = 0x7f08099a;
  public static final int kid_practice_reader_save_card_flag = 0x7f08099b;
  public static final int kid_practice_reader_segment_pause = 0x7f08099c;
  public static final int kid_practice_svip_dialog_close = 0x7f08099d;
  /**
   * text_reader_catalog at 0x7f08099e and its _dark form at 0x7f08099f start a run of base and
   * _dark pairs that mostly lie one apart.
   */
  public static final int kid_practice_text_reader_catalog = 0x7f08099e;
  public static final int kid_practice_text_reader_catalog_dark = 0x7f08099f;
  public static final int kid_practice_text_reader_collect = 0x7f0809a0;
  public static final int kid_practice_text_reader_collect_dark = 0x7f0809a1;
  public static final int kid_practice_text_reader_collect_subscribed = 0x7f0809a2;
  public static final int kid_practice_text_reader_collect_subscribed_dark = 0x7f0809a3;
  public static final int kid_practice_text_reader_dark_color = 0x7f0809a4;
  public static final int kid_practice_text_reader_go_on_read = 0x7f0809a5;
  public static final int kid_practice_text_reader_go_on_read_dark = 0x7f0809a6;
  public static final int kid_practice_text_reader_go_reading_bg = 0x7f0809a7;
  public static final int kid_practice_text_reader_go_reading_bg_dark = 0x7f0809a8;
  public static final int kid_practice_text_reader_knowledge_card = 0x7f0809a9;
  public static final int kid_practice_text_reader_knowledge_card_dark = 0x7f0809aa;
  public static final int kid_practice_text_reader_light_mode = 0x7f0809ab;
  public static final int kid_practice_text_reader_light_mode_dark = 0x7f0809ac;
  /**
   * In the more_setting trio, _bg sorts between the base and _dark. So more_setting is 0x7f0809ad
   * and more_setting_dark is 0x7f0809af, two apart rather than one.
   */
  public static final int kid_practice_text_reader_more_setting = 0x7f0809ad;
  public static final int kid_practice_text_reader_more_setting_bg = 0x7f0809ae;
  public static final int kid_practice_text_reader_more_setting_dark = 0x7f0809af;
  public static final int kid_practice_text_reader_normal_color = 0x7f0809b0;
  /**
   * pause_ic at 0x7f0809b1 and play_ic at 0x7f0809b2 are adjacent only through sort order.
   */
  public static final int kid_practice_text_reader_pause_ic = 0x7f0809b1;
  public static final int kid_practice_text_reader_play_ic = 0x7f0809b2;
  public static final int kid_practice_text_reader_play_status_bg = 0x7f0809b3;
  public static final int kid_practice_text_reader_protect_eye_color = 0x7f0809b4;
  public static final int kid_practice_text_reader_to_detail = 0x7f0809b5;
  public static final int kid_practice_text_reader_to_detail_dark = 0x7f0809b6;
  /**
   * The unsuffixed toggle_button sorts first, then _check and _normal, giving 0x7f0809b7 to
   * 0x7f0809b9.
   */
  public static final int kid_practice_toggle_button = 0x7f0809b7;
  public static final int kid_practice_toggle_button_check = 0x7f0809b8;
  public static final int kid_practice_toggle_button_normal = 0x7f0809b9;
  public static final int kid_ptd_main_pic_bg_sleep_mode = 0x7f0809ba;
  public static final int kid_ptd_play_icon_bg = 0x7f0809bb;
  public static final int kid_ptd_top_bar_icon = 0x7f0809bc;
  /**
   * vip_icon has no _1, so the base at 0x7f0809bd is followed by _2 at 0x7f0809be and _3 at
   * 0x7f0809bf.
   */
  public static final int kid_ptd_vip_icon = 0x7f0809bd;
  public static final int kid_ptd_vip_icon_2 = 0x7f0809be;
  public static final int kid_ptd_vip_icon_3 = 0x7f0809bf;
  public static final int kid_recommend_component_vip_bar_arrow = 0x7f0809c0;
  public static final int kid_shape_red_dot_ip = 0x7f0809c1;
  public static final int kid_story_hard_bg = 0x7f0809c2;
  public static final int kid_story_hard_loading_icon = 0x7f0809c3;
  public static final int kid_story_hard_loading_tips_bg = 0x7f0809c4;
  public static final int kid_story_hard_loading_tips_shadow_bg = 0x7f0809c5;
  public static final int kid_story_hard_top_btn_bg = 0x7f0809c6;
  public static final int kid_story_hard_top_tips_bg = 0x7f0809c7;
  /**
   * The thirteen kid_svg_ fields cover 0x7f0809c8 to 0x7f0809d4, which is 0x7f0809c8 plus 12.
   */
  public static final int kid_svg_dubbing_rank_like = 0x7f0809c8;
  public static final int kid_svg_dubbing_rank_like_black = 0x7f0809c9;
  public static final int kid_svg_ic_common_arrow_right = 0x7f0809ca;
  public static final int kid_svg_ic_dubbing_do_like_disable = 0x7f0809cb;
  public static final int kid_svg_ic_dubbing_liked = 0x7f0809cc;
  public static final int kid_svg_ic_ip_collect_guide_arrow = 0x7f0809cd;
  public static final int kid_svg_ic_ip_collect_guide_close = 0x7f0809ce;
  public static final int kid_svg_ic_ip_detail_dubbing = 0x7f0809cf;
  public static final int kid_svg_ic_play_count_label = 0x7f0809d0;
  public static final int kid_svg_ic_share_dubbing = 0x7f0809d1;
  /**
   * pause sorts before play, so ip_dubbing_pause is 0x7f0809d2 and ip_dubbing_play is 0x7f0809d3.
   */
  public static final int kid_svg_ip_dubbing_pause = 0x7f0809d2;
  public static final int kid_svg_ip_dubbing_play = 0x7f0809d3;
  public static final int kid_svg_thumbsup_no_n_line_regular_20 = 0x7f0809d4;
  public static final int kid_svip_learn_mode_discount = 0x7f0809d5;
  /**
   * The ten kid_video_ting_list_ fields cover 0x7f0809d6 to 0x7f0809df in alphabetical order.
   * Their order does not follow first, other, select or not-select grouping beyond what the
   * letters give.
   */
  public static final int kid_video_ting_list_first_not_next_not_bg = 0x7f0809d6;
  public static final int kid_video_ting_list_first_not_next_select_bg = 0x7f0809d7;
  public static final int kid_video_ting_list_first_select_bg = 0x7f0809d8;
  public static final int kid_video_ting_list_indicator = 0x7f0809d9;
  public static final int kid_video_ting_list_listening_bg = 0x7f0809da;
  public static final int kid_video_ting_list_other_not_next_select_bg = 0x7f0809db;
  public static final int kid_video_ting_list_other_not_normal_bg = 0x7f0809dc;
  public static final int kid_video_ting_list_other_not_pre_select_bg = 0x7f0809dd;
  public static final int kid_video_ting_list_other_select_bg = 0x7f0809de;
  public static final int kid_video_ting_list_play = 0x7f0809df;
  /**
   * ksw_md_thumb lands after every kid_ name and before label_ because 's' follows 'i' and 'k'
   * precedes 'l'.
   */
  public static final int ksw_md_thumb = 0x7f0809e0;
  /**
   * label_read and label_recite come before labels_search_ because '_' sorts ahead of 's'.
   */
  public static final int label_read = 0x7f0809e1;
  public static final int label_recite = 0x7f0809e2;
  public static final int labels_search_fire = 0x7f0809e3;
  public static final int labels_search_new = 0x7f0809e4;
  public static final int last_learn_card_icon = 0x7f0809e5;
  /**
   * The eleven lbl_ fields run from 0x7f0809e6 to 0x7f0809f0, which is 0x7f0809e6 plus 10.
   */
  public static final int lbl_boutique = 0x7f0809e6;
  public static final int lbl_free_study = 0x7f0809e7;
  public static final int lbl_limit_bg = 0x7f0809e8;
  public static final int lbl_limit_bg_new = 0x7f0809e9;
  public static final int lbl_limit_free = 0x7f0809ea;
  public static final int lbl_recent_listen = 0x7f0809eb;
  public static final int lbl_sold_out = 0x7f0809ec;
  public static final int lbl_svip = 0x7f0809ed;
  public static final int lbl_vip = 0x7f0809ee;
  public static final int lbl_vip_big = 0x7f0809ef;
  public static final int lbl_vip_small = 0x7f0809f0;
  public static final int lesson_item_complete_bg = 0x7f0809f1;
  public static final int line_stroke_yellow = 0x7f0809f2;
  public static final int line_stroke_yellow_vertical = 0x7f0809f3;
  /**
   * listen_downloading follows both listen_download_ names because '_' sorts before 'i'.
   */
  public static final int listen_download_paused = 0x7f0809f4;
  public static final int listen_download_success = 0x7f0809f5;
  public static final int listen_downloading = 0x7f0809f6;
  /**
   * Only odd loading suffixes appear, yet the six values are consecutive. loading_n equals
   * 0x7f0809f7 plus (n minus 1)/2; for example, n = 7 gives 0x7f0809fa, so the suffix cannot be
   * used directly as an offset.
   */
  public static final int loading_01 = 0x7f0809f7;
  public static final int loading_03 = 0x7f0809f8;
  public static final int loading_05 = 0x7f0809f9;
  public static final int loading_07 = 0x7f0809fa;
  public static final int loading_09 = 0x7f0809fb;
  public static final int loading_11 = 0x7f0809fc;
  /**
   * The eleven m3_ fields take 0x7f0809fd to 0x7f080a07. They sort before main_ because '3'
   * precedes 'a'.
   */
  public static final int m3_avd_hide_password = 0x7f0809fd;
  public static final int m3_avd_show_password = 0x7f0809fe;
  public static final int m3_bottom_sheet_drag_handle = 0x7f0809ff;
  /**
   * At 0x7f080a00 the third hex digit carries from 9 to a. This is another ordinary step of one.
   */
  public static final int m3_password_eye = 0x7f080a00;
  public static final int m3_popupmenu_background_overlay = 0x7f080a01;
  public static final int m3_radiobutton_ripple = 0x7f080a02;
  public static final int m3_selection_control_ripple = 0x7f080a03;
  public static final int m3_tabs_background = 0x7f080a04;
  public static final int m3_tabs_line_indicator = 0x7f080a05;
  public static final int m3_tabs_rounded_line_indicator = 0x7f080a06;
  public static final int m3_tabs_transparent_background = 0x7f080a07;
  /**
   * The nine main_ fields span 0x7f080a08 to 0x7f080a10.
   */
  public static final int main_ai_sound_ad_btn_bg = 0x7f080a08;
  public static final int main_bg_20_0_grad_00000 = 0x7f080a09;
  public static final int main_bg_all_category_title_shadow_shape_left = 0x7f080a0a;
  public static final int main_bg_all_category_title_shadow_shape_right = 0x7f080a0b;
  public static final int main_bg_all_like_ting_first_line_left_bg = 0x7f080a0c;
  public static final int main_bg_all_like_ting_first_line_right_bg = 0x7f080a0d;
  public static final int main_bg_kid_all_like_left_shadow_shape = 0x7f080a0e;
  public static final int main_bg_kid_all_like_right_shadow_shape = 0x7f080a0f;
  /**
   * The last value, 0x7f080a10, equals 0x7f0808cd plus 323, which matches 324 fields with none
   * skipped or repeated. Every value is positive and nonzero.
   */
  public static final int main_bg_radius_12_color_white_121212 = 0x7f080a10;
}
