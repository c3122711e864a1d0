/*
 * Declares one public compile-time int constant per drawable name; the class has no methods, no
 * mutable state and no call order to respect. Names are listed in character-code order, and values
 * rise by exactly one per entry, from 0x7f0805ca to 0x7f080743, which covers 378 constants.
 * Because each field is static final int with a literal initializer, Java copies the number into
 * every class that reads it at compile time. A value changed here therefore reaches readers only
 * when they are recompiled.
 */
package com.ximalaya.ting.kid;

/**
 * The class is final, so it cannot be subclassed, and every member is static, so an instance would
 * add nothing. The implicit constructor is public, so it can still be instantiated. Each value
 * must stay distinct from every other, or two names would resolve to the same resource.
 */
public final class R$drawable {

        /**
         * This is the lowest value in the class, and every later value equals it plus the
         * constant's position in the list. For example, ic_close_25dp at position 1 is 0x7f0805ca
         * + 1 = 0x7f0805cb, and ic_close_dialog at position 3 is 0x7f0805cd.
         */
        public static final int ic_clock_selected=0x7f0805ca;

        public static final int ic_close_25dp=0x7f0805cb;

        public static final int ic_close_btn_white=0x7f0805cc;

        public static final int ic_close_dialog=0x7f0805cd;

        /**
         * The dark variant is a separate ID, one above ic_close_dialog (0x7f0805ce versus
         * 0x7f0805cd). Nothing in this class links the two, so any switch between them is a plain
         * choice of int made by the reader.
         */
        public static final int ic_close_dialog_dark=0x7f0805ce;

        public static final int ic_collect_play=0x7f0805cf;

        public static final int ic_collect_revoke_yellow=0x7f0805d0;

        public static final int ic_comment_audio_pause=0x7f0805d1;

        public static final int ic_comment_audio_play=0x7f0805d2;

        public static final int ic_common_landscape_logo=0x7f0805d3;

        public static final int ic_common_list_empty=0x7f0805d4;

        public static final int ic_common_record_pause=0x7f0805d5;

        public static final int ic_common_record_play=0x7f0805d6;

        public static final int ic_count_down=0x7f0805d7;

        /**
         * The down and up arrows are adjacent values, 0x7f0805d8 and 0x7f0805d9. They are adjacent
         * only because their names sort next to each other, not because of any rule in this class.
         */
        public static final int ic_coupons_arrow_down=0x7f0805d8;

        public static final int ic_coupons_arrow_up=0x7f0805d9;

        public static final int ic_coupons_back=0x7f0805da;

        /**
         * The four coupon state icons run 0x7f0805db through 0x7f0805de in the order expired,
         * freeze, used, using. A mapping from a state to its icon must name each constant
         * explicitly, since adding a name that sorts between them would shift the later values.
         */
        public static final int ic_coupons_expired=0x7f0805db;

        public static final int ic_coupons_freeze=0x7f0805dc;

        public static final int ic_coupons_used=0x7f0805dd;

        public static final int ic_coupons_using=0x7f0805de;

        public static final int ic_course_duration=0x7f0805df;

        public static final int ic_course_tryout=0x7f0805e0;

        public static final int ic_create_album_collection=0x7f0805e1;

        public static final int ic_create_album_introduction=0x7f0805e2;

        public static final int ic_create_album_name=0x7f0805e3;

        /**
         * ic_createalbum_ai_score sorts after ic_create_album_name because names compare by
         * character code: at the first difference, '_' (0x5f) is lower than 'a' (0x61). That
         * comparison gives it the next value, 0x7f0805e4.
         */
        public static final int ic_createalbum_ai_score=0x7f0805e4;

        public static final int ic_createalbum_likes=0x7f0805e5;

        public static final int ic_cur_read_rank=0x7f0805e6;

        public static final int ic_daily_click_close=0x7f0805e7;

        public static final int ic_daily_click_prize_desc=0x7f0805e8;

        public static final int ic_default_cover=0x7f0805e9;

        public static final int ic_delete=0x7f0805ea;

        public static final int ic_delete_sencondary=0x7f0805eb;

        public static final int ic_device_selected=0x7f0805ec;

        /**
         * The normal and pressed close icons are two independent IDs, 0x7f0805ed and 0x7f0805ee.
         * Nothing in this class combines them into one state-dependent drawable.
         */
        public static final int ic_dialog_close_normal=0x7f0805ed;

        public static final int ic_dialog_close_pressed=0x7f0805ee;

        public static final int ic_dialog_refresh=0x7f0805ef;

        public static final int ic_dialog_update_close_vector=0x7f0805f0;

        public static final int ic_diversion_business_button=0x7f0805f1;

        public static final int ic_diversion_business_title=0x7f0805f2;

        /**
         * The "down" names precede the "download" names because '_' (0x5f) sorts below 'l' (0x6c).
         * That places ic_down_yellow at 0x7f0805f6, directly before ic_download_ing at 0x7f0805f7.
         */
        public static final int ic_down_completed=0x7f0805f3;

        public static final int ic_down_finish=0x7f0805f4;

        public static final int ic_down_normal=0x7f0805f5;

        public static final int ic_down_yellow=0x7f0805f6;

        /**
         * ic_download_ing and ic_download_ing_yellow are adjacent, 0x7f0805f7 and 0x7f0805f8. The
         * colour-suffixed name sorts after its base because the base is its prefix.
         */
        public static final int ic_download_ing=0x7f0805f7;

        public static final int ic_download_ing_yellow=0x7f0805f8;

        public static final int ic_download_suspend=0x7f0805f9;

        public static final int ic_download_wait=0x7f0805fa;

        public static final int ic_download_yellow=0x7f0805fb;

        public static final int ic_downloading_progress=0x7f0805fc;

        public static final int ic_downloading_progress_white=0x7f0805fd;

        public static final int ic_edit_baby_info_arrow_drop_down=0x7f0805fe;

        /**
         * The auto and manual icons each come as normal/selected pairs. Names with other words
         * sort between the pairs, so auto normal is 0x7f0805ff and auto selected is 0x7f080600,
         * while manual normal jumps to 0x7f080604.
         */
        public static final int ic_ella_book_auto_normal=0x7f0805ff;

        public static final int ic_ella_book_auto_selected=0x7f080600;

        public static final int ic_ella_book_back_btn=0x7f080601;

        public static final int ic_ella_book_continue=0x7f080602;

        public static final int ic_ella_book_finish=0x7f080603;

        public static final int ic_ella_book_manual_normal=0x7f080604;

        public static final int ic_ella_book_manual_selected=0x7f080605;

        public static final int ic_ella_book_menu_btn=0x7f080606;

        public static final int ic_ella_book_next_page=0x7f080607;

        public static final int ic_ella_book_pause_btn=0x7f080608;

        public static final int ic_ella_book_play_btn=0x7f080609;

        public static final int ic_ella_book_prev_page=0x7f08060a;

        public static final int ic_error_outline_white_24dp=0x7f08060b;

        /**
         * These three again icons take three consecutive values: the bare name 0x7f08060c, _normal
         * 0x7f08060d and _pressed 0x7f08060e. The continue, leave and next triples further down
         * follow the same bare, normal, pressed order.
         */
        public static final int ic_example_again=0x7f08060c;

        public static final int ic_example_again_normal=0x7f08060d;

        public static final int ic_example_again_pressed=0x7f08060e;

        public static final int ic_example_audio=0x7f08060f;

        public static final int ic_example_comment=0x7f080610;

        public static final int ic_example_continue=0x7f080611;

        public static final int ic_example_continue_normal=0x7f080612;

        public static final int ic_example_continue_pressed=0x7f080613;

        public static final int ic_example_exercise_back=0x7f080614;

        public static final int ic_example_exercise_play=0x7f080615;

        public static final int ic_example_exercise_play_top=0x7f080616;

        public static final int ic_example_leave=0x7f080617;

        public static final int ic_example_leave_normal=0x7f080618;

        public static final int ic_example_leave_pressed=0x7f080619;

        public static final int ic_example_next=0x7f08061a;

        public static final int ic_example_next_normal=0x7f08061b;

        public static final int ic_example_next_pressed=0x7f08061c;

        public static final int ic_example_progress_refresh=0x7f08061d;

        public static final int ic_example_study_progress_start=0x7f08061e;

        public static final int ic_exercise_play_normal=0x7f08061f;

        public static final int ic_exercise_play_pressed=0x7f080620;

        public static final int ic_exercise_play_top_normal=0x7f080621;

        public static final int ic_exercise_play_top_pressed=0x7f080622;

        public static final int ic_favorite_scene=0x7f080623;

        public static final int ic_favorite_scene_checked=0x7f080624;

        public static final int ic_favorite_scene_normal=0x7f080625;

        public static final int ic_floating_bar_default=0x7f080626;

        public static final int ic_floating_bar_play=0x7f080627;

        /**
         * ic_forward_15s, _normal and _pressed are 0x7f080628, 0x7f080629 and 0x7f08062a. The
         * digits in the name are only characters and carry no value read by this class.
         */
        public static final int ic_forward_15s=0x7f080628;

        public static final int ic_forward_15s_normal=0x7f080629;

        public static final int ic_forward_15s_pressed=0x7f08062a;

        public static final int ic_growth_course_title_leading=0x7f08062b;

        public static final int ic_growth_cover_chevron=0x7f08062c;

        /**
         * In the guide pairs, checked sorts before normal ('c' below 'n'), so each checked ID is
         * one lower than its normal partner. Baby checked is 0x7f08062d and baby normal is
         * 0x7f08062e, and the child and school pairs repeat the pattern.
         */
        public static final int ic_guide_baby_checked=0x7f08062d;

        public static final int ic_guide_baby_normal=0x7f08062e;

        public static final int ic_guide_chevron_right=0x7f08062f;

        public static final int ic_guide_child_checked=0x7f080630;

        public static final int ic_guide_child_normal=0x7f080631;

        public static final int ic_guide_school_checked=0x7f080632;

        public static final int ic_guide_school_normal=0x7f080633;

        public static final int ic_head_set_close=0x7f080634;

        public static final int ic_home_baby_edit=0x7f080635;

        public static final int ic_home_hot=0x7f080636;

        public static final int ic_home_icon_more_level=0x7f080637;

        public static final int ic_home_more_indicator=0x7f080638;

        public static final int ic_home_new=0x7f080639;

        public static final int ic_icon_one_key_time=0x7f08063a;

        public static final int ic_indicator_checked=0x7f08063b;

        public static final int ic_indicator_finished=0x7f08063c;

        public static final int ic_indicator_more=0x7f08063d;

        /**
         * The bare ic_indicator_playing (0x7f08063e) sorts just before the numbered frames. Frames
         * _1 to _6 are 0x7f08063f to 0x7f080644, so with the present values frame n equals
         * 0x7f08063e + n for n from 1 to 6.
         */
        public static final int ic_indicator_playing=0x7f08063e;

        public static final int ic_indicator_playing_1=0x7f08063f;

        public static final int ic_indicator_playing_2=0x7f080640;

        public static final int ic_indicator_playing_3=0x7f080641;

        public static final int ic_indicator_playing_4=0x7f080642;

        public static final int ic_indicator_playing_5=0x7f080643;

        public static final int ic_indicator_playing_6=0x7f080644;

        public static final int ic_indicator_reading=0x7f080645;

        /**
         * The record-playing series has a bare name and then suffixes _2, _3 and _4, with no _1.
         * It spans 0x7f080646 to 0x7f080649, and each suffix is one above the previous entry.
         */
        public static final int ic_indicator_record_playing=0x7f080646;

        public static final int ic_indicator_record_playing_2=0x7f080647;

        public static final int ic_indicator_record_playing_3=0x7f080648;

        public static final int ic_indicator_record_playing_4=0x7f080649;

        public static final int ic_info_outline_white_24dp=0x7f08064a;

        public static final int ic_ip_pause_radio=0x7f08064b;

        public static final int ic_ip_play_pause_radio=0x7f08064c;

        public static final int ic_ip_play_radio=0x7f08064d;

        public static final int ic_ip_radio_cover_right=0x7f08064e;

        public static final int ic_ip_radio_view_film=0x7f08064f;

        public static final int ic_item_checked=0x7f080650;

        public static final int ic_item_checked_login=0x7f080651;

        public static final int ic_item_record_share_checked=0x7f080652;

        public static final int ic_item_selectable=0x7f080653;

        public static final int ic_item_selectable_disable=0x7f080654;

        public static final int ic_item_selectable_normal=0x7f080655;

        public static final int ic_item_selectable_selected=0x7f080656;

        public static final int ic_keyboard_black_24dp=0x7f080657;

        public static final int ic_kid_arrow_down=0x7f080658;

        public static final int ic_kid_arrow_down_light=0x7f080659;

        public static final int ic_kid_arrow_up=0x7f08065a;

        public static final int ic_knowledge=0x7f08065b;

        /**
         * The three voice card names use zero-padded suffixes 01, 02 and 03, giving 0x7f08065c to
         * 0x7f08065e. The padding keeps character order equal to numeric order; unpadded names
         * past 9 would sort 10 before 2.
         */
        public static final int ic_knowledge_card_voice_01=0x7f08065c;

        public static final int ic_knowledge_card_voice_02=0x7f08065d;

        public static final int ic_knowledge_card_voice_03=0x7f08065e;

        public static final int ic_knowledge_mid_guide=0x7f08065f;

        public static final int ic_knowledge_new=0x7f080660;

        public static final int ic_knowledge_tab_normal=0x7f080661;

        public static final int ic_knowledge_tab_selected=0x7f080662;

        public static final int ic_launcher_background=0x7f080663;

        public static final int ic_learn_time=0x7f080664;

        public static final int ic_list_dot=0x7f080665;

        public static final int ic_listen_details_count=0x7f080666;

        public static final int ic_listen_details_play_count=0x7f080667;

        public static final int ic_listen_times_indicator=0x7f080668;

        public static final int ic_live_lesson_report=0x7f080669;

        public static final int ic_loading_n_n_line_regular=0x7f08066a;

        public static final int ic_loading_rotate=0x7f08066b;

        public static final int ic_loading_view_fail=0x7f08066c;

        public static final int ic_loading_view_success=0x7f08066d;

        public static final int ic_lock_normal=0x7f08066e;

        public static final int ic_lock_selected=0x7f08066f;

        public static final int ic_login_input_delete=0x7f080670;

        /**
         * The login icons run 0x7f080671 to 0x7f080676. Each _land variant sorts directly after
         * its base name, so wechat is 0x7f080673 and wechat_land is 0x7f080674.
         */
        public static final int ic_login_qq=0x7f080671;

        public static final int ic_login_sina=0x7f080672;

        public static final int ic_login_wechat=0x7f080673;

        public static final int ic_login_wechat_land=0x7f080674;

        public static final int ic_login_youxuepai=0x7f080675;

        public static final int ic_login_youxuepai_land=0x7f080676;

        public static final int ic_m3_chip_check=0x7f080677;

        public static final int ic_m3_chip_checked_circle=0x7f080678;

        public static final int ic_m3_chip_close=0x7f080679;

        public static final int ic_main_dialog_close=0x7f08067a;

        public static final int ic_manuscript=0x7f08067b;

        public static final int ic_manuscript_disable=0x7f08067c;

        public static final int ic_me_boboball=0x7f08067d;

        public static final int ic_me_coupons=0x7f08067e;

        public static final int ic_me_customer_care=0x7f08067f;

        public static final int ic_me_default_avatar=0x7f080680;

        public static final int ic_me_download=0x7f080681;

        public static final int ic_me_favorite=0x7f080682;

        public static final int ic_me_feedback=0x7f080683;

        public static final int ic_me_lite_course=0x7f080684;

        public static final int ic_me_live_class=0x7f080685;

        public static final int ic_me_my_hardware=0x7f080686;

        public static final int ic_me_my_sounds=0x7f080687;

        public static final int ic_me_orders=0x7f080688;

        public static final int ic_me_ort_course=0x7f080689;

        public static final int ic_me_paid_content=0x7f08068a;

        public static final int ic_me_play_history=0x7f08068b;

        public static final int ic_me_scan=0x7f08068c;

        public static final int ic_me_task_center=0x7f08068d;

        public static final int ic_me_vip_convert=0x7f08068e;

        public static final int ic_me_wallet=0x7f08068f;

        /**
         * The backward media icons form six IDs, 0x7f080690 to 0x7f080695. There is a plain triple
         * (bare, disabled, normal) followed by a white triple in the same order.
         */
        public static final int ic_media_backward_radio=0x7f080690;

        public static final int ic_media_backward_radio_disabled=0x7f080691;

        public static final int ic_media_backward_radio_normal=0x7f080692;

        public static final int ic_media_backward_radio_white=0x7f080693;

        public static final int ic_media_backward_radio_white_disabled=0x7f080694;

        public static final int ic_media_backward_radio_white_normal=0x7f080695;

        /**
         * The forward media icons mirror the backward set at an offset of six. Forward bare is
         * 0x7f080696, which is backward bare 0x7f080690 + 6, and each white variant sits six above
         * its backward counterpart.
         */
        public static final int ic_media_forward_radio=0x7f080696;

        public static final int ic_media_forward_radio_disabled=0x7f080697;

        public static final int ic_media_forward_radio_normal=0x7f080698;

        public static final int ic_media_forward_radio_white=0x7f080699;

        public static final int ic_media_forward_radio_white_disabled=0x7f08069a;

        public static final int ic_media_forward_radio_white_normal=0x7f08069b;

        public static final int ic_moment_share_click_gesture=0x7f08069c;

        public static final int ic_more=0x7f08069d;

        public static final int ic_more_dot=0x7f08069e;

        public static final int ic_mtrl_checked_circle=0x7f08069f;

        public static final int ic_mtrl_chip_checked_black=0x7f0806a0;

        public static final int ic_mtrl_chip_checked_circle=0x7f0806a1;

        public static final int ic_mtrl_chip_close_circle=0x7f0806a2;

        public static final int ic_my_pause=0x7f0806a3;

        public static final int ic_my_play=0x7f0806a4;

        public static final int ic_my_records=0x7f0806a5;

        public static final int ic_my_storage=0x7f0806a6;

        public static final int ic_my_storage_new=0x7f0806a7;

        public static final int ic_my_time=0x7f0806a8;

        public static final int ic_new_record_record=0x7f0806a9;

        public static final int ic_next_login_background=0x7f0806aa;

        public static final int ic_next_login_disabled=0x7f0806ab;

        public static final int ic_next_login_normal=0x7f0806ac;

        /**
         * ic_no_1, ic_no_2 and ic_no_3 are 0x7f0806ad to 0x7f0806af, so ic_no_1 + (k - 1) gives
         * entry k for k from 1 to 3. This holds only while no other name sorts between them.
         */
        public static final int ic_no_1=0x7f0806ad;

        public static final int ic_no_2=0x7f0806ae;

        public static final int ic_no_3=0x7f0806af;

        public static final int ic_no_vip_crown_no_shadow=0x7f0806b0;

        public static final int ic_not_found_wifi=0x7f0806b1;

        /**
         * The notification icons mostly come as bare, _normal and _pressed triples. The close
         * triple is 0x7f0806b2, 0x7f0806b3 and 0x7f0806b4, and the next, pause, play and prev
         * groups also carry disable or small variants, which break any fixed stride.
         */
        public static final int ic_notification_close=0x7f0806b2;

        public static final int ic_notification_close_normal=0x7f0806b3;

        public static final int ic_notification_close_pressed=0x7f0806b4;

        public static final int ic_notification_next=0x7f0806b5;

        public static final int ic_notification_next_disable=0x7f0806b6;

        public static final int ic_notification_next_disable_white=0x7f0806b7;

        public static final int ic_notification_next_normal=0x7f0806b8;

        public static final int ic_notification_next_pressed=0x7f0806b9;

        /**
         * The pause group mixes a triple with a small triple: bare 0x7f0806ba, normal 0x7f0806bb,
         * pressed 0x7f0806bc, then small 0x7f0806bd, small_normal 0x7f0806be and small_pressed
         * 0x7f0806bf.
         */
        public static final int ic_notification_pause=0x7f0806ba;

        public static final int ic_notification_pause_normal=0x7f0806bb;

        public static final int ic_notification_pause_pressed=0x7f0806bc;

        public static final int ic_notification_pause_small=0x7f0806bd;

        public static final int ic_notification_pause_small_normal=0x7f0806be;

        public static final int ic_notification_pause_small_pressed=0x7f0806bf;

        public static final int ic_notification_play=0x7f0806c0;

        public static final int ic_notification_play_normal=0x7f0806c1;

        public static final int ic_notification_play_pressed=0x7f0806c2;

        public static final int ic_notification_play_small=0x7f0806c3;

        public static final int ic_notification_play_small_normal=0x7f0806c4;

        public static final int ic_notification_play_small_pressed=0x7f0806c5;

        public static final int ic_notification_pre_disable=0x7f0806c6;

        public static final int ic_notification_pre_disable_white=0x7f0806c7;

        public static final int ic_notification_prev=0x7f0806c8;

        public static final int ic_notification_prev_normal=0x7f0806c9;

        public static final int ic_notification_prev_pressed=0x7f0806ca;

        public static final int ic_one_key_finish=0x7f0806cb;

        public static final int ic_one_key_item_play=0x7f0806cc;

        public static final int ic_one_key_play=0x7f0806cd;

        public static final int ic_one_key_refresh=0x7f0806ce;

        public static final int ic_operation_dialog_close=0x7f0806cf;

        public static final int ic_option_right=0x7f0806d0;

        public static final int ic_option_wrong=0x7f0806d1;

        public static final int ic_pause=0x7f0806d2;

        public static final int ic_pause_radio=0x7f0806d3;

        public static final int ic_pause_radio_white=0x7f0806d4;

        public static final int ic_pause_radio_white_bottom=0x7f0806d5;

        public static final int ic_pause_radio_white_video=0x7f0806d6;

        public static final int ic_payment_dialog_close=0x7f0806d7;

        public static final int ic_pic_book_details=0x7f0806d8;

        /**
         * The auto turn page names nest state words twice, as in _normal_normal and
         * _selected_pressed. They take seven consecutive values from 0x7f0806d9 to 0x7f0806df, and
         * each suffix stays part of the name.
         */
        public static final int ic_picture_book_auto_turn_page=0x7f0806d9;

        public static final int ic_picture_book_auto_turn_page_normal=0x7f0806da;

        public static final int ic_picture_book_auto_turn_page_normal_normal=0x7f0806db;

        public static final int ic_picture_book_auto_turn_page_normal_pressed=0x7f0806dc;

        public static final int ic_picture_book_auto_turn_page_selected=0x7f0806dd;

        public static final int ic_picture_book_auto_turn_page_selected_normal=0x7f0806de;

        public static final int ic_picture_book_auto_turn_page_selected_pressed=0x7f0806df;

        public static final int ic_picture_book_back=0x7f0806e0;

        public static final int ic_picture_book_back_normal=0x7f0806e1;

        public static final int ic_picture_book_back_pressed=0x7f0806e2;

        public static final int ic_picture_book_detail=0x7f0806e3;

        public static final int ic_picture_book_detail_normal=0x7f0806e4;

        public static final int ic_picture_book_detail_pressed=0x7f0806e5;

        public static final int ic_picture_book_disable_mute=0x7f0806e6;

        public static final int ic_picture_book_fullscreen=0x7f0806e7;

        /**
         * The language icons have a bare name, then an en triple and a zh triple. The en triple is
         * 0x7f0806e9 to 0x7f0806eb and the zh triple is 0x7f0806ec to 0x7f0806ee.
         */
        public static final int ic_picture_book_language=0x7f0806e8;

        public static final int ic_picture_book_language_en=0x7f0806e9;

        public static final int ic_picture_book_language_en_normal=0x7f0806ea;

        public static final int ic_picture_book_language_en_pressed=0x7f0806eb;

        public static final int ic_picture_book_language_zh=0x7f0806ec;

        public static final int ic_picture_book_language_zh_normal=0x7f0806ed;

        public static final int ic_picture_book_language_zh_pressed=0x7f0806ee;

        public static final int ic_picture_book_mute=0x7f0806ef;

        public static final int ic_picture_book_next=0x7f0806f0;

        public static final int ic_picture_book_next_normal=0x7f0806f1;

        public static final int ic_picture_book_next_pressed=0x7f0806f2;

        public static final int ic_picture_book_pause_normal=0x7f0806f3;

        public static final int ic_picture_book_pause_pressed=0x7f0806f4;

        public static final int ic_picture_book_play_normal=0x7f0806f5;

        public static final int ic_picture_book_play_pause=0x7f0806f6;

        public static final int ic_picture_book_play_pressed=0x7f0806f7;

        public static final int ic_picture_book_playing_complete_back=0x7f0806f8;

        public static final int ic_picture_book_replay=0x7f0806f9;

        public static final int ic_picture_book_replay_normal=0x7f0806fa;

        public static final int ic_picture_book_replay_pressed=0x7f0806fb;

        public static final int ic_picture_book_share=0x7f0806fc;

        public static final int ic_picture_book_share_normal=0x7f0806fd;

        public static final int ic_picture_book_share_playing_page=0x7f0806fe;

        public static final int ic_picture_book_share_playing_page_normal=0x7f0806ff;

        public static final int ic_picture_book_share_playing_page_pressed=0x7f080700;

        public static final int ic_picture_book_share_pressed=0x7f080701;

        public static final int ic_picture_book_subtitles=0x7f080702;

        public static final int ic_placeholder_mini=0x7f080703;

        public static final int ic_play=0x7f080704;

        public static final int ic_play_grey=0x7f080705;

        public static final int ic_play_list=0x7f080706;

        /**
         * ic_play_mode, ic_play_mode2 and ic_play_mode_dim are 0x7f080707 to 0x7f080709. "mode2"
         * sorts before "mode_dim" because the digit '2' (0x32) is lower than '_' (0x5f).
         */
        public static final int ic_play_mode=0x7f080707;

        public static final int ic_play_mode2=0x7f080708;

        public static final int ic_play_mode_dim=0x7f080709;

        /**
         * Each of the four play modes (list_loop, random, seq, single_loop) has eight variants in
         * the same sorted order: bare, 2, _dim, _dim_normal, _disabled, _disabled2, _normal,
         * _normal2. Their bare IDs are 0x7f08070a, 0x7f080712, 0x7f08071a and 0x7f080722, which
         * are eight apart.
         */
        public static final int ic_play_mode_list_loop=0x7f08070a;

        public static final int ic_play_mode_list_loop2=0x7f08070b;

        public static final int ic_play_mode_list_loop_dim=0x7f08070c;

        public static final int ic_play_mode_list_loop_dim_normal=0x7f08070d;

        public static final int ic_play_mode_list_loop_disabled=0x7f08070e;

        public static final int ic_play_mode_list_loop_disabled2=0x7f08070f;

        public static final int ic_play_mode_list_loop_normal=0x7f080710;

        public static final int ic_play_mode_list_loop_normal2=0x7f080711;

        /**
         * A random variant equals its list_loop counterpart plus 8. For example, list_loop_normal
         * is 0x7f080710 and random_normal is 0x7f080718.
         */
        public static final int ic_play_mode_random=0x7f080712;

        public static final int ic_play_mode_random2=0x7f080713;

        public static final int ic_play_mode_random_dim=0x7f080714;

        public static final int ic_play_mode_random_dim_normal=0x7f080715;

        public static final int ic_play_mode_random_disabled=0x7f080716;

        public static final int ic_play_mode_random_disabled2=0x7f080717;

        public static final int ic_play_mode_random_normal=0x7f080718;

        public static final int ic_play_mode_random_normal2=0x7f080719;

        public static final int ic_play_mode_seq=0x7f08071a;

        public static final int ic_play_mode_seq2=0x7f08071b;

        public static final int ic_play_mode_seq_dim=0x7f08071c;

        public static final int ic_play_mode_seq_dim_normal=0x7f08071d;

        public static final int ic_play_mode_seq_disabled=0x7f08071e;

        public static final int ic_play_mode_seq_disabled2=0x7f08071f;

        public static final int ic_play_mode_seq_normal=0x7f080720;

        public static final int ic_play_mode_seq_normal2=0x7f080721;

        /**
         * single_loop starts at 0x7f080722, which is the seq base 0x7f08071a + 8. Its eight
         * variants end at 0x7f080729, just before ic_play_next_video at 0x7f08072a.
         */
        public static final int ic_play_mode_single_loop=0x7f080722;

        public static final int ic_play_mode_single_loop2=0x7f080723;

        public static final int ic_play_mode_single_loop_dim=0x7f080724;

        public static final int ic_play_mode_single_loop_dim_normal=0x7f080725;

        public static final int ic_play_mode_single_loop_disabled=0x7f080726;

        public static final int ic_play_mode_single_loop_disabled2=0x7f080727;

        public static final int ic_play_mode_single_loop_normal=0x7f080728;

        public static final int ic_play_mode_single_loop_normal2=0x7f080729;

        public static final int ic_play_next_video=0x7f08072a;

        public static final int ic_play_pause=0x7f08072b;

        public static final int ic_play_pause_for_read=0x7f08072c;

        /**
         * The radio play/pause icons come in bare, white, white_bottom and white_video forms, at
         * 0x7f08072d to 0x7f080730. The separate play and pause radio groups repeat the same four
         * suffixes.
         */
        public static final int ic_play_pause_radio=0x7f08072d;

        public static final int ic_play_pause_radio_white=0x7f08072e;

        public static final int ic_play_pause_radio_white_bottom=0x7f08072f;

        public static final int ic_play_pause_radio_white_video=0x7f080730;

        public static final int ic_play_pause_video=0x7f080731;

        public static final int ic_play_play_video=0x7f080732;

        public static final int ic_play_radio=0x7f080733;

        public static final int ic_play_radio_white=0x7f080734;

        public static final int ic_play_radio_white_bottom=0x7f080735;

        public static final int ic_play_radio_white_video=0x7f080736;

        public static final int ic_play_search=0x7f080737;

        public static final int ic_play_times_indicator=0x7f080738;

        public static final int ic_player_album=0x7f080739;

        public static final int ic_player_album_white=0x7f08073a;

        public static final int ic_player_layout_film=0x7f08073b;

        public static final int ic_playing_bar_play=0x7f08073c;

        public static final int ic_playing_bg=0x7f08073d;

        public static final int ic_playlist_radio=0x7f08073e;

        public static final int ic_playlist_radio_white=0x7f08073f;

        public static final int ic_popup_window_close=0x7f080740;

        /**
         * The two positive sequence icons are adjacent, 0x7f080741 and 0x7f080742. The _nopoint
         * suffix sorts after the bare name because the bare name is its prefix.
         */
        public static final int ic_positive_sequence=0x7f080741;

        public static final int ic_positive_sequence_nopoint=0x7f080742;

        /**
         * This is the highest value here, 0x7f080743, which is 0x7f0805ca + 377. That offset
         * agrees with 378 constants numbered from position 0.
         */
        public static final int ic_pulltorefresh_arrow=0x7f080743;

}
