/*
 * Gives each of 393 drawables a fixed int ID that Android code can pass to any API taking a
 * drawable resource ID. Every value follows Android's resource ID layout of one package byte, one
 * type byte and a 16-bit entry index. All of them share the upper half 0x7f08, and the entry
 * halves run without gaps from 0x0744 to 0x08cc, one step per field in the order written. The
 * fields are independent constants, with no methods, no shared mutable state and no required call
 * order. Each is a static final int with a constant initializer, so Java treats it as a
 * compile-time constant, and classes that read one hold a copy of the number rather than a link to
 * the field.
 */
package com.ximalaya.ting.kid;

/**
 * Being final with only static members, the class is used through its name, as in
 * R$drawable.ic_refresh, and cannot be subclassed. Since every field is a constant expression,
 * each can also serve as a case label in a switch over an int. A renumbered value here reaches
 * other classes only after they are recompiled, because they carry the inlined number.
 */
public final class R$drawable {
  /**
   * First and lowest entry, 0x7f080744. Counting fields from zero down the page, field n holds
   * 0x7f080744 + n. For example, ic_punch_punched_18 is field 10 and holds 0x7f08074e, and the
   * last field, number 392, holds 0x7f0808cc.
   */
  public static final int ic_punch_complete=0x7f080744;
  /**
   * Five punch names appear twice, once plain and once with _18, and each suffixed form sits one
   * above its plain form, as with 0x0744 and 0x0745 here. ic_punch_not_join_18 at 0x0748 stands
   * alone.
   */
  public static final int ic_punch_complete_18=0x7f080745;
  public static final int ic_punch_incomplete=0x7f080746;
  public static final int ic_punch_incomplete_18=0x7f080747;
  public static final int ic_punch_not_join_18=0x7f080748;
  public static final int ic_punch_not_punch=0x7f080749;
  public static final int ic_punch_not_punch_18=0x7f08074a;
  public static final int ic_punch_not_start=0x7f08074b;
  public static final int ic_punch_not_start_18=0x7f08074c;
  public static final int ic_punch_punched=0x7f08074d;
  public static final int ic_punch_punched_18=0x7f08074e;
  public static final int ic_put_to_bed_white=0x7f08074f;
  public static final int ic_quiz_detail_right=0x7f080750;
  public static final int ic_quiz_detail_wrong=0x7f080751;
  public static final int ic_quiz_option_right=0x7f080752;
  public static final int ic_quiz_option_wrong=0x7f080753;
  public static final int ic_radio_cover=0x7f080754;
  public static final int ic_radio_film=0x7f080755;
  public static final int ic_radio_limit_free_tag=0x7f080756;
  public static final int ic_radio_pay_tag=0x7f080757;
  public static final int ic_radio_progress_cursor=0x7f080758;
  public static final int ic_radio_right=0x7f080759;
  public static final int ic_radio_vip_tag=0x7f08075a;
  /**
   * The numbered rank IDs are 0x075b, 0x075c and 0x075d, so in this table ic_rank_1 + (n - 1)
   * yields rank n for n from 1 to 3. For n = 3 that gives 0x075b + 2 = 0x075d. The sum stays right
   * only while the three stay adjacent, because a new drawable whose name falls between them would
   * shift the later ones.
   */
  public static final int ic_rank_1=0x7f08075b;
  public static final int ic_rank_2=0x7f08075c;
  public static final int ic_rank_3=0x7f08075d;
  /**
   * ic_rank_default (0x075e) precedes ic_rank_detail_top_1 (0x075f) in character order because
   * "def" and "det" first differ at 'f' (0x66) versus 't' (0x74). Digits also sort before letters,
   * so top_1 to top_3 take 0x075f to 0x0761 and top_n takes 0x0762.
   */
  public static final int ic_rank_default=0x7f08075e;
  public static final int ic_rank_detail_top_1=0x7f08075f;
  public static final int ic_rank_detail_top_2=0x7f080760;
  public static final int ic_rank_detail_top_3=0x7f080761;
  public static final int ic_rank_detail_top_n=0x7f080762;
  public static final int ic_rank_detail_wing_left=0x7f080763;
  public static final int ic_rank_detail_wing_right=0x7f080764;
  public static final int ic_rank_story_left=0x7f080765;
  public static final int ic_rank_story_right=0x7f080766;
  public static final int ic_rank_tab_selected=0x7f080767;
  public static final int ic_read_stat_share_app_logo=0x7f080768;
  public static final int ic_read_stat_share_wave=0x7f080769;
  public static final int ic_reading=0x7f08076a;
  public static final int ic_recommed_vip_bubble=0x7f08076b;
  public static final int ic_recommend_appbar_avatar_crown_no_vip=0x7f08076c;
  public static final int ic_recommend_appbar_avatar_crown_vip=0x7f08076d;
  public static final int ic_recommend_appbar_vip=0x7f08076e;
  public static final int ic_recommend_appbar_voice=0x7f08076f;
  public static final int ic_recommend_appbar_voice_light=0x7f080770;
  public static final int ic_recommend_change=0x7f080771;
  public static final int ic_recommend_continue_play=0x7f080772;
  public static final int ic_recommend_listen_count=0x7f080773;
  public static final int ic_recommend_login_tip=0x7f080774;
  public static final int ic_recommend_sound_pause=0x7f080775;
  public static final int ic_recommend_sound_play=0x7f080776;
  public static final int ic_recommend_textbook_desc=0x7f080777;
  public static final int ic_recommend_textbook_go=0x7f080778;
  public static final int ic_record_album_author=0x7f080779;
  public static final int ic_record_album_indicator=0x7f08077a;
  public static final int ic_record_album_record_count=0x7f08077b;
  public static final int ic_record_album_report=0x7f08077c;
  public static final int ic_record_album_text_count=0x7f08077d;
  public static final int ic_record_bgm_play_control=0x7f08077e;
  public static final int ic_record_bgm_select_control=0x7f08077f;
  public static final int ic_record_draft_play=0x7f080780;
  public static final int ic_record_filter_type=0x7f080781;
  public static final int ic_record_pause=0x7f080782;
  public static final int ic_record_poster_play=0x7f080783;
  public static final int ic_record_poster_scan_tips=0x7f080784;
  public static final int ic_record_rerecord=0x7f080785;
  /**
   * ic_record_star_dim and ic_record_star_light (0x0786, 0x0787) are separate IDs from ic_star_dim
   * and ic_star_light further down (0x07dc, 0x07dd). The shared "star_dim" tail does not relate
   * the values, so swapping one pair for the other loads a different drawable.
   */
  public static final int ic_record_star_dim=0x7f080786;
  public static final int ic_record_star_light=0x7f080787;
  public static final int ic_record_submit=0x7f080788;
  public static final int ic_red_again=0x7f080789;
  public static final int ic_redownload=0x7f08078a;
  public static final int ic_refresh=0x7f08078b;
  public static final int ic_reverse_order=0x7f08078c;
  public static final int ic_reverse_order_nopoint=0x7f08078d;
  public static final int ic_right_arrow_white_48=0x7f08078e;
  /**
   * The bare name sorts ahead of its _disabled, _normal and _pressed variants, since a name that
   * is a prefix of a longer one comes first. This one control therefore spans four consecutive
   * IDs, 0x078f through 0x0792.
   */
  public static final int ic_scene_next_track=0x7f08078f;
  public static final int ic_scene_next_track_disabled=0x7f080790;
  public static final int ic_scene_next_track_normal=0x7f080791;
  public static final int ic_scene_next_track_pressed=0x7f080792;
  public static final int ic_scene_pause_normal=0x7f080793;
  public static final int ic_scene_pause_pressed=0x7f080794;
  public static final int ic_scene_play_normal=0x7f080795;
  /**
   * ic_scene_play_pause (0x0796) sits between ic_scene_play_normal (0x0795) and
   * ic_scene_play_pressed (0x0797), because after "play_p" the next characters 'a' and 'r' decide
   * the order. The pause pair itself sits just above at 0x0793 and 0x0794.
   */
  public static final int ic_scene_play_pause=0x7f080796;
  public static final int ic_scene_play_pressed=0x7f080797;
  public static final int ic_scene_timer=0x7f080798;
  public static final int ic_scene_timer_disabled=0x7f080799;
  /**
   * The two-part suffixes pair normal or selected with normal or pressed, giving four combinations
   * at 0x079a through 0x079d. The bare ic_scene_timer and its _disabled form take 0x0798 and
   * 0x0799.
   */
  public static final int ic_scene_timer_normal_normal=0x7f08079a;
  public static final int ic_scene_timer_normal_pressed=0x7f08079b;
  public static final int ic_scene_timer_selected_normal=0x7f08079c;
  public static final int ic_scene_timer_selected_pressed=0x7f08079d;
  public static final int ic_score_result_bad=0x7f08079e;
  public static final int ic_score_result_good=0x7f08079f;
  /**
   * After ic_score_result_good (0x079f), the numbered forms _good_1 to _good_4 run from 0x07a0 to
   * 0x07a3, so _good_k equals 0x079f + k for k from 1 to 4. For k = 4 that is 0x07a3.
   */
  public static final int ic_score_result_good_1=0x7f0807a0;
  public static final int ic_score_result_good_2=0x7f0807a1;
  public static final int ic_score_result_good_3=0x7f0807a2;
  public static final int ic_score_result_good_4=0x7f0807a3;
  /**
   * Distinct from icon_search_bar_search at 0x7f08089a, with the two IDs 0xf6 (246) apart. The
   * "ic_" and "icon_" prefixes therefore pick different drawables even where the rest of the name
   * matches.
   */
  public static final int ic_search_bar_search=0x7f0807a4;
  public static final int ic_search_bar_voice=0x7f0807a5;
  public static final int ic_search_black_24=0x7f0807a6;
  public static final int ic_search_white=0x7f0807a7;
  public static final int ic_selected_indicator=0x7f0807a8;
  public static final int ic_share=0x7f0807a9;
  public static final int ic_share_download=0x7f0807aa;
  public static final int ic_share_download2=0x7f0807ab;
  public static final int ic_share_icon=0x7f0807ac;
  /**
   * '2' (0x32) sorts before '_' (0x5F), so ic_share_moment2 (0x07ae) falls between ic_share_moment
   * (0x07ad) and ic_share_moment_normal (0x07af). The qq and wechat groups below follow the same
   * four-step pattern: plain, 2, _normal, _pressed.
   */
  public static final int ic_share_moment=0x7f0807ad;
  public static final int ic_share_moment2=0x7f0807ae;
  public static final int ic_share_moment_normal=0x7f0807af;
  public static final int ic_share_moment_pressed=0x7f0807b0;
  public static final int ic_share_pic_book_v2_25p=0x7f0807b1;
  public static final int ic_share_qq=0x7f0807b2;
  public static final int ic_share_qq2=0x7f0807b3;
  public static final int ic_share_qq_normal=0x7f0807b4;
  public static final int ic_share_qq_pressed=0x7f0807b5;
  public static final int ic_share_read_stat=0x7f0807b6;
  public static final int ic_share_wechat=0x7f0807b7;
  public static final int ic_share_wechat2=0x7f0807b8;
  public static final int ic_share_wechat_normal=0x7f0807b9;
  public static final int ic_share_wechat_pressed=0x7f0807ba;
  public static final int ic_share_weibo=0x7f0807bb;
  /**
   * Its counterpart icon_share_white is 0x7f0808a4, which is 232 (0xe8) higher. ic_share_yellow
   * follows this entry at 0x07bd, and the similar names carry no shared value.
   */
  public static final int ic_share_white=0x7f0807bc;
  public static final int ic_share_yellow=0x7f0807bd;
  public static final int ic_shield_change_phone=0x7f0807be;
  public static final int ic_shifting=0x7f0807bf;
  public static final int ic_signin_invisible=0x7f0807c0;
  public static final int ic_signin_visual=0x7f0807c1;
  public static final int ic_slide_down=0x7f0807c2;
  public static final int ic_slide_out=0x7f0807c3;
  public static final int ic_slide_up=0x7f0807c4;
  public static final int ic_smart_read_back=0x7f0807c5;
  public static final int ic_smart_read_bg=0x7f0807c6;
  public static final int ic_smart_read_bg1=0x7f0807c7;
  public static final int ic_smart_read_bobo_fail=0x7f0807c8;
  public static final int ic_smart_read_bobo_ok=0x7f0807c9;
  public static final int ic_smart_read_bottom=0x7f0807ca;
  public static final int ic_smart_read_guard1=0x7f0807cb;
  public static final int ic_smart_read_left=0x7f0807cc;
  public static final int ic_smart_read_middle=0x7f0807cd;
  public static final int ic_smart_read_step1=0x7f0807ce;
  public static final int ic_sound_play_time=0x7f0807cf;
  /**
   * Because '2' (0x32) sorts before '_' (0x5F), all six ic_speed2_ IDs (0x07d0 to 0x07d5) come
   * before the six ic_speed_ IDs (0x07d6 to 0x07db). Within each group the suffixes appear in the
   * order 0_5x, 0_75x, 1_0x, 1_25x, 1_5x, 2_0x, so the k-th suffix counting from zero sits at the
   * group base + k. For example, 1_25x with k = 3 is 0x07d0 + 3 = 0x07d3.
   */
  public static final int ic_speed2_0_5x_25p=0x7f0807d0;
  public static final int ic_speed2_0_75x_25p=0x7f0807d1;
  public static final int ic_speed2_1_0x_25p=0x7f0807d2;
  public static final int ic_speed2_1_25x_25p=0x7f0807d3;
  public static final int ic_speed2_1_5x_25p=0x7f0807d4;
  public static final int ic_speed2_2_0x_25p=0x7f0807d5;
  /**
   * Each ic_speed_ ID sits exactly 6 above the ic_speed2_ ID with the same suffix, as with 0x07d9
   * and 0x07d3 for 1_25x. That fixed gap holds only while both groups keep six members and nothing
   * is added between them.
   */
  public static final int ic_speed_0_5x=0x7f0807d6;
  public static final int ic_speed_0_75x=0x7f0807d7;
  public static final int ic_speed_1_0x=0x7f0807d8;
  public static final int ic_speed_1_25x=0x7f0807d9;
  public static final int ic_speed_1_5x=0x7f0807da;
  public static final int ic_speed_2_0x=0x7f0807db;
  /**
   * ic_star_dim and ic_star_light (0x07dc, 0x07dd) come before ic_star_not_collect (0x07de) and
   * then ic_start_collect (0x07df), since '_' (0x5F) sorts before 't' (0x74).
   */
  public static final int ic_star_dim=0x7f0807dc;
  public static final int ic_star_light=0x7f0807dd;
  public static final int ic_star_not_collect=0x7f0807de;
  public static final int ic_start_collect=0x7f0807df;
  public static final int ic_switch_to_audio=0x7f0807e0;
  public static final int ic_switch_to_audio_normal=0x7f0807e1;
  public static final int ic_switch_to_audio_pressed=0x7f0807e2;
  public static final int ic_tab_accompany_normal=0x7f0807e3;
  public static final int ic_tab_bg_album_detail_core=0x7f0807e4;
  public static final int ic_tab_common_selected_indicator=0x7f0807e5;
  public static final int ic_tab_learn=0x7f0807e6;
  public static final int ic_tab_learn_normal=0x7f0807e7;
  public static final int ic_tab_learn_selected=0x7f0807e8;
  public static final int ic_tab_listen_normal=0x7f0807e9;
  public static final int ic_tab_me_normal=0x7f0807ea;
  public static final int ic_tab_smartdevice=0x7f0807eb;
  public static final int ic_tab_smartdevice_normal=0x7f0807ec;
  public static final int ic_tab_smartdevice_selected=0x7f0807ed;
  public static final int ic_tape=0x7f0807ee;
  public static final int ic_tape_audition_play=0x7f0807ef;
  public static final int ic_tape_audition_stop=0x7f0807f0;
  public static final int ic_tape_pressed=0x7f0807f1;
  public static final int ic_tape_stop_pressed=0x7f0807f2;
  public static final int ic_tape_suspend=0x7f0807f3;
  public static final int ic_tape_suspend_disable=0x7f0807f4;
  public static final int ic_tape_suspend_pressed=0x7f0807f5;
  public static final int ic_textbook_arrow_down=0x7f0807f6;
  public static final int ic_textbook_item_selected=0x7f0807f7;
  public static final int ic_timer_selected=0x7f0807f8;
  public static final int ic_timer_selected_v2=0x7f0807f9;
  public static final int ic_toggle_button=0x7f0807fa;
  /**
   * Five toggle-button names run from 0x07fa to 0x07fe: the bare name, then _checked and _normal,
   * then the two _privacy_ forms. The _privacy_ forms sort last because 'p' follows both 'c' and
   * 'n'.
   */
  public static final int ic_toggle_button_checked=0x7f0807fb;
  public static final int ic_toggle_button_normal=0x7f0807fc;
  public static final int ic_toggle_button_privacy_checked=0x7f0807fd;
  public static final int ic_toggle_button_privacy_normal=0x7f0807fe;
  /**
   * Digits sort before letters, so _15s and _15s_pressed (0x07ff, 0x0800) precede _disabled,
   * _normal and _pressed (0x0801 to 0x0803). The ic_track_forward_ group repeats the same five
   * suffixes at 0x080b to 0x080f, each exactly 12 above its backward partner, as with 0x0803 and
   * 0x080f for _pressed.
   */
  public static final int ic_track_backward_15s=0x7f0807ff;
  public static final int ic_track_backward_15s_pressed=0x7f080800;
  public static final int ic_track_backward_disabled=0x7f080801;
  public static final int ic_track_backward_normal=0x7f080802;
  public static final int ic_track_backward_pressed=0x7f080803;
  public static final int ic_track_down_completed=0x7f080804;
  public static final int ic_track_down_completed_white=0x7f080805;
  public static final int ic_track_down_normal=0x7f080806;
  public static final int ic_track_down_normal_white=0x7f080807;
  public static final int ic_track_download_normal=0x7f080808;
  public static final int ic_track_download_selected=0x7f080809;
  public static final int ic_track_duration_indicator=0x7f08080a;
  public static final int ic_track_forward_15s=0x7f08080b;
  public static final int ic_track_forward_15s_pressed=0x7f08080c;
  public static final int ic_track_forward_disabled=0x7f08080d;
  public static final int ic_track_forward_normal=0x7f08080e;
  public static final int ic_track_forward_pressed=0x7f08080f;
  public static final int ic_track_interact_knowledge_card=0x7f080810;
  public static final int ic_track_interact_more=0x7f080811;
  public static final int ic_track_interact_read=0x7f080812;
  public static final int ic_track_interact_send_barrage=0x7f080813;
  /**
   * ic_track_interact_star_collect and ic_track_interact_star_not_collect (0x0814, 0x0815) sit 17
   * below ic_track_star_collect and ic_track_star_not_collect (0x0825, 0x0826). The interact and
   * plain forms are therefore separate drawables.
   */
  public static final int ic_track_interact_star_collect=0x7f080814;
  public static final int ic_track_interact_star_not_collect=0x7f080815;
  public static final int ic_track_more=0x7f080816;
  public static final int ic_track_open_vip=0x7f080817;
  public static final int ic_track_pay_lock=0x7f080818;
  /**
   * The "last" family spans four IDs, 0x0819 to 0x081c: the bare name, _selector, _selector_video
   * and _video, with "selector" ahead of "video" since 's' precedes 'v'. The "next" family below
   * has three IDs, 0x081e to 0x0820. ic_track_player_list_video_flag (0x081d) sits between the two
   * families because "la" sorts before "li", which sorts before "ne".
   */
  public static final int ic_track_player_last=0x7f080819;
  public static final int ic_track_player_last_selector=0x7f08081a;
  public static final int ic_track_player_last_selector_video=0x7f08081b;
  public static final int ic_track_player_last_video=0x7f08081c;
  public static final int ic_track_player_list_video_flag=0x7f08081d;
  public static final int ic_track_player_next=0x7f08081e;
  public static final int ic_track_player_next_selector=0x7f08081f;
  public static final int ic_track_player_next_selector_video=0x7f080820;
  public static final int ic_track_progress_bar_thumb=0x7f080821;
  public static final int ic_track_read=0x7f080822;
  public static final int ic_track_send_barrage=0x7f080823;
  public static final int ic_track_share_entrance=0x7f080824;
  public static final int ic_track_star_collect=0x7f080825;
  public static final int ic_track_star_not_collect=0x7f080826;
  public static final int ic_track_svip_lock=0x7f080827;
  public static final int ic_track_timer_selected=0x7f080828;
  public static final int ic_track_vip_lock=0x7f080829;
  public static final int ic_try_listening=0x7f08082a;
  public static final int ic_video2audio=0x7f08082b;
  public static final int ic_video_full_screen=0x7f08082c;
  public static final int ic_video_lock=0x7f08082d;
  public static final int ic_video_pause=0x7f08082e;
  public static final int ic_video_play=0x7f08082f;
  public static final int ic_video_play_pause=0x7f080830;
  public static final int ic_video_progress_cursor=0x7f080831;
  public static final int ic_video_tv=0x7f080832;
  public static final int ic_video_view_brightness=0x7f080833;
  public static final int ic_video_view_volume=0x7f080834;
  public static final int ic_vip_buy_time_limit=0x7f080835;
  /**
   * Compare icon_vip_crown at 0x7f0808a8, which is 0x72 (114) higher. ic_vip_crown_no_shadow
   * follows this entry directly at 0x0837.
   */
  public static final int ic_vip_crown=0x7f080836;
  public static final int ic_vip_crown_no_shadow=0x7f080837;
  public static final int ic_vip_default_avatar=0x7f080838;
  public static final int ic_vip_honor=0x7f080839;
  public static final int ic_vip_immediately_discount=0x7f08083a;
  public static final int ic_vip_indicator=0x7f08083b;
  public static final int ic_vip_retention_close=0x7f08083c;
  public static final int ic_vip_retention_confirm=0x7f08083d;
  /**
   * ic_voice_max and ic_voice_min (0x083e, 0x083f) are ordered with "max" first because 'a' comes
   * before 'i'. They are separate from icon_voice_max and icon_voice_min at 0x08b4 and 0x08b5,
   * each 118 higher.
   */
  public static final int ic_voice_max=0x7f08083e;
  public static final int ic_voice_min=0x7f08083f;
  public static final int ic_widget_footer_refresh=0x7f080840;
  /**
   * The five signal IDs are consecutive, 0x0841 through 0x0845, so in this table ic_wifi_signal0 +
   * n gives the name ending in n for n from 0 to 4; n = 3 yields 0x0844. An n outside that range
   * lands on an unrelated neighbour, such as ic_widget_footer_refresh at 0x0840 for n = -1 or
   * ic_work_comment_listen at 0x0846 for n = 5.
   */
  public static final int ic_wifi_signal0=0x7f080841;
  public static final int ic_wifi_signal1=0x7f080842;
  public static final int ic_wifi_signal2=0x7f080843;
  public static final int ic_wifi_signal3=0x7f080844;
  public static final int ic_wifi_signal4=0x7f080845;
  public static final int ic_work_comment_listen=0x7f080846;
  public static final int ic_work_comment_record=0x7f080847;
  public static final int ic_work_comment_record_again=0x7f080848;
  public static final int ic_work_in_review=0x7f080849;
  public static final int ic_work_item=0x7f08084a;
  public static final int ic_work_review_failure=0x7f08084b;
  public static final int ic_wx_pay=0x7f08084c;
  public static final int ic_xi_point_pay=0x7f08084d;
  public static final int ic_xiao_ya_desc=0x7f08084e;
  public static final int ic_evtaria_reverse_control=0x7f08084f;
  public static final int ic_evtaria_reverse_control_anim=0x7f080850;
  public static final int ic_evtaria_reverse_control_anim_1=0x7f080851;
  public static final int ic_evtaria_reverse_control_anim_2=0x7f080852;
  public static final int ic_evtaria_reverse_control_anim_3=0x7f080853;
  public static final int ic_evtaria_reverse_control_anim_4=0x7f080854;
  /**
   * Because '_' (0x5F) sorts before 'o' (0x6F), every "ic_" name comes before every "icon_" name.
   * The block therefore moves on from "ic_evtaria_reverse_control_anim_4" (0x0854) to
   * "icon_activity_001_25p" at 0x0855 with no gap.
   */
  public static final int icon_activity_001_25p=0x7f080855;
  public static final int icon_add=0x7f080856;
  public static final int icon_ai_score_2=0x7f080857;
  public static final int icon_album_player=0x7f080858;
  public static final int icon_album_recommend_album=0x7f080859;
  public static final int icon_album_recommend_strongly=0x7f08085a;
  public static final int icon_albumtype_picture=0x7f08085b;
  public static final int icon_albumtype_track=0x7f08085c;
  public static final int icon_angle=0x7f08085d;
  public static final int icon_arrow_left=0x7f08085e;
  public static final int icon_arrow_punch=0x7f08085f;
  public static final int icon_back_white_video=0x7f080860;
  public static final int icon_birthday=0x7f080861;
  public static final int icon_bloom_receive=0x7f080862;
  public static final int icon_bobo_detail_arrow=0x7f080863;
  public static final int icon_book_change=0x7f080864;
  public static final int icon_class_clock=0x7f080865;
  public static final int icon_class_soundplay=0x7f080866;
  public static final int icon_class_soundplay_pressed=0x7f080867;
  public static final int icon_class_soundrecording=0x7f080868;
  public static final int icon_class_undo=0x7f080869;
  public static final int icon_class_unlock=0x7f08086a;
  public static final int icon_close=0x7f08086b;
  public static final int icon_close_knowledge_list_pop=0x7f08086c;
  public static final int icon_close_read_popup=0x7f08086d;
  public static final int icon_create_album_picture=0x7f08086e;
  public static final int icon_default_baby=0x7f08086f;
  public static final int icon_favorite_selected=0x7f080870;
  public static final int icon_favorite_un_selected=0x7f080871;
  public static final int icon_finish=0x7f080872;
  /**
   * icon_gold_coin_1 to icon_gold_coin_3 are 0x0873 to 0x0875, so coin k is 0x0872 + k for k from
   * 1 to 3. 0x0872 itself is icon_finish.
   */
  public static final int icon_gold_coin_1=0x7f080873;
  public static final int icon_gold_coin_2=0x7f080874;
  public static final int icon_gold_coin_3=0x7f080875;
  public static final int icon_grey_history_18p=0x7f080876;
  public static final int icon_history_free_study=0x7f080877;
  public static final int icon_history_limit_free=0x7f080878;
  public static final int icon_history_pay=0x7f080879;
  public static final int icon_history_vip=0x7f08087a;
  public static final int icon_home_label_hear=0x7f08087b;
  public static final int icon_home_label_look=0x7f08087c;
  public static final int icon_home_video_loading=0x7f08087d;
  public static final int icon_misspelling_close=0x7f08087e;
  public static final int icon_misspelling_open=0x7f08087f;
  public static final int icon_my_download=0x7f080880;
  public static final int icon_my_time_new=0x7f080881;
  public static final int icon_name=0x7f080882;
  public static final int icon_next_step=0x7f080883;
  public static final int icon_next_step_unclick=0x7f080884;
  public static final int icon_no_selected_record=0x7f080885;
  public static final int icon_order_finish=0x7f080886;
  public static final int icon_order_unfinished=0x7f080887;
  public static final int icon_os_middle=0x7f080888;
  public static final int icon_os_side=0x7f080889;
  public static final int icon_osyuyin_clicked=0x7f08088a;
  public static final int icon_osyuyin_default=0x7f08088b;
  public static final int icon_photograph=0x7f08088c;
  public static final int icon_photos=0x7f08088d;
  public static final int icon_daltenix_play=0x7f08088e;
  public static final int icon_qr_code_retry=0x7f08088f;
  public static final int icon_read_ranking=0x7f080890;
  public static final int icon_read_tab=0x7f080891;
  public static final int icon_read_works_play=0x7f080892;
  public static final int icon_read_works_stop=0x7f080893;
  public static final int icon_reading_volume=0x7f080894;
  public static final int icon_recite_tab=0x7f080895;
  public static final int icon_rotate_photo=0x7f080896;
  public static final int icon_score=0x7f080897;
  public static final int icon_search_album_name=0x7f080898;
  public static final int icon_search_arrow=0x7f080899;
  public static final int icon_search_bar_search=0x7f08089a;
  public static final int icon_search_clear=0x7f08089b;
  public static final int icon_search_fire=0x7f08089c;
  public static final int icon_search_play=0x7f08089d;
  public static final int icon_selected=0x7f08089e;
  public static final int icon_selected_record=0x7f08089f;
  public static final int icon_setting=0x7f0808a0;
  public static final int icon_share_cuozi_close=0x7f0808a1;
  public static final int icon_share_cuozi_open=0x7f0808a2;
  public static final int icon_share_read=0x7f0808a3;
  public static final int icon_share_white=0x7f0808a4;
  public static final int icon_ugc_dislike=0x7f0808a5;
  public static final int icon_ugc_like=0x7f0808a6;
  public static final int icon_vip_course=0x7f0808a7;
  public static final int icon_vip_crown=0x7f0808a8;
  public static final int icon_vip_discount=0x7f0808a9;
  public static final int icon_vip_pic=0x7f0808aa;
  public static final int icon_vip_track=0x7f0808ab;
  public static final int icon_vision_talk_empty=0x7f0808ac;
  public static final int icon_vision_talk_home=0x7f0808ad;
  public static final int icon_vision_talk_light=0x7f0808ae;
  public static final int icon_vision_talk_menu=0x7f0808af;
  public static final int icon_vision_talk_pause=0x7f0808b0;
  public static final int icon_vision_talk_play=0x7f0808b1;
  public static final int icon_vision_talk_qr_code_tip=0x7f0808b2;
  public static final int icon_vision_talk_repeat=0x7f0808b3;
  public static final int icon_voice_max=0x7f0808b4;
  public static final int icon_voice_min=0x7f0808b5;
  public static final int icon_white_dot=0x7f0808b6;
  /**
   * Because '_' (0x5F) comes before 's' (0x73), the last icon_ entry, icon_white_dot at 0x08b6, is
   * followed directly by the icons_ group, which starts here at 0x08b7 and ends at 0x08bc.
   */
  public static final int icons_collect_25p=0x7f0808b7;
  public static final int icons_collected_18p=0x7f0808b8;
  public static final int icons_collected_25p=0x7f0808b9;
  public static final int icons_reading_play=0x7f0808ba;
  public static final int icons_reading_stop=0x7f0808bb;
  public static final int icons_search_recommend_18p=0x7f0808bc;
  /**
   * The image_ entries follow icons_ because their second letter 'm' comes after 'c'. They take
   * 0x08bd to 0x08c0.
   */
  public static final int image_card_new_user_punch=0x7f0808bd;
  public static final int image_new_user_full=0x7f0808be;
  public static final int image_title_card_new_user_punch=0x7f0808bf;
  public static final int image_title_card_new_user_punch_login=0x7f0808c0;
  /**
   * "ima" sorts before "img" since 'a' precedes 'g', so the img_ entries start here at 0x08c1,
   * directly after image_title_card_new_user_punch_login at 0x08c0.
   */
  public static final int img_album_bg=0x7f0808c1;
  public static final int img_album_bg_v2=0x7f0808c2;
  public static final int img_bg_example_study_progress=0x7f0808c3;
  public static final int img_buffering=0x7f0808c4;
  public static final int img_buffering_white=0x7f0808c5;
  public static final int img_class_title=0x7f0808c6;
  public static final int img_comment_header=0x7f0808c7;
  public static final int img_comment_photo_frame=0x7f0808c8;
  public static final int img_comment_photo_frame_foot=0x7f0808c9;
  public static final int img_daily_click=0x7f0808ca;
  public static final int img_daily_click_loading_indicator=0x7f0808cb;
  /**
   * Highest value in the table, 0x7f0808cc. Its entry half minus the first one is 0x08cc - 0x0744
   * = 0x0188 = 392, and adding one gives the 393 fields here.
   */
  public static final int img_daily_click_success=0x7f0808cc;
}
