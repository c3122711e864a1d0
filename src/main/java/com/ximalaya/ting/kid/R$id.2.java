/*
 * Maps each view-related name to a fixed int that Android code and layouts can share, with one
 * public static final field per name and no methods or mutable state. Every value follows the
 * resource id layout 0xPPTTEEEE. The top byte 0x7f marks the app's own package, the next byte 0x09
 * is a type index common to every field here, and the low 16 bits are the entry index. A caller
 * reads a field directly, for example findViewById(R$id.img_back). Because the fields are
 * compile-time constants, javac copies their values into each class that reads them, so a changed
 * value takes effect there only after that class is recompiled.
 */
package com.ximalaya.ting.kid;

/**
 * Generated view resource identifier constants.
 */
public final class R$id {
    /**
     * Entry index 0x057d is 1405 in decimal (0x05 * 256 + 0x7d = 1280 + 125). From here to the end
     * of the class each value is one more than the one before, so only the low 16 bits differ
     * between fields.
     */
    public static final int imgRecordRerecord = 0x7f09057d;
    public static final int imgRecordSubmit = 0x7f09057e;
    /**
     * imgResult and imgResultLab are separate ids from img_result_lab further down (0x7f09057f and
     * 0x7f090580 versus 0x7f0905cb). A view declared with one of them is not found by a lookup
     * that uses another.
     */
    public static final int imgResult = 0x7f09057f;
    public static final int imgResultLab = 0x7f090580;
    public static final int imgScore = 0x7f090581;
    /**
     * imgScore1, imgScore2 and imgScore3 are adjacent here (0x...582, 0x...583, 0x...584).
     * Arithmetic such as imgScore1 + 2 still ties the caller to one numbering, because resource
     * ids can be reassigned when ids are added or removed, so refer to each field by name.
     */
    public static final int imgScore1 = 0x7f090582;
    public static final int imgScore2 = 0x7f090583;
    public static final int imgScore3 = 0x7f090584;
    /**
     * The initializer continues on the next line, and Java ignores that line break, so 0x7f090585
     * is the value of this field. Wrapped declarations like this one appear throughout the class
     * and follow the same rule.
     */
    public static final int imgScroll2CurrentSection 
		= 0x7f090585;
    /**
     * imgSelect, img_select and ivSelect are three distinct ids (0x7f090586, 0x7f0905cc and
     * 0x7f09066a). They are not aliases, even though the names differ only in prefix and spelling.
     */
    public static final int imgSelect = 0x7f090586;
    public static final int imgShare = 0x7f090587;
    public static final int imgTips = 0x7f090588;
    public static final int imgType = 0x7f090589;
    public static final int imgVideoBuffering = 0x7f09058a;
    public static final int imgVolume = 0x7f09058b;
    public static final int imgXiaoMaoEntrance 
		= 0x7f09058c;
    /**
     * Entry order follows character codes. 'X' (0x58) sorts before '_' (0x5F), and '_' sorts
     * before lowercase letters. So imgXiaoMaoEntrance (0x...58c) is followed directly by
     * img_album_cover (0x...58d), and every camelCase img name above comes before the img_ names.
     */
    public static final int img_album_cover = 0x7f09058d;
    public static final int img_arrow = 0x7f09058e;
    public static final int img_arrow_global_dialog_item 
		= 0x7f09058f;
    public static final int img_avatar = 0x7f090590;
    public static final int img_back = 0x7f090591;
    public static final int img_bg = 0x7f090592;
    public static final int img_bg_play = 0x7f090593;
    public static final int img_bg_volume = 0x7f090594;
    public static final int img_book = 0x7f090595;
    /**
     * img_book_1 to img_book_3 sit next to img_book (0x...595), at 0x...596 to 0x...598. The
     * unsuffixed name is its own id, not a base to which 1, 2 or 3 can be added.
     */
    public static final int img_book_1 = 0x7f090596;
    public static final int img_book_2 = 0x7f090597;
    public static final int img_book_3 = 0x7f090598;
    public static final int img_btn = 0x7f090599;
    public static final int img_buffering = 0x7f09059a;
    public static final int img_cancel = 0x7f09059b;
    /**
     * img_close (0x7f09059c) differs from ivClose (0x7f090638), iv_close (0x7f09069a) and
     * kid_iv_close (0x7f09073b). Each closes nothing by itself; it only names a view, so a click
     * handler that compares getId() must list whichever of these its layout uses.
     */
    public static final int img_close = 0x7f09059c;
    public static final int img_collect = 0x7f09059d;
    public static final int img_count_down = 0x7f09059e;
    public static final int img_cover = 0x7f09059f;
    public static final int img_cover_border = 0x7f0905a0;
    public static final int img_cover_circle = 0x7f0905a1;
    public static final int img_cover_decoration = 0x7f0905a2;
    public static final int img_cover_with_switching 
		= 0x7f0905a3;
    public static final int img_decor = 0x7f0905a4;
    public static final int img_del = 0x7f0905a5;
    public static final int img_error = 0x7f0905a6;
    public static final int img_error_back = 0x7f0905a7;
    public static final int img_finish_indicator = 0x7f0905a8;
    public static final int img_firework_bg = 0x7f0905a9;
    public static final int img_firework_close = 0x7f0905aa;
    public static final int img_focus = 0x7f0905ab;
    public static final int img_gift = 0x7f0905ac;
    public static final int img_has_read_iv = 0x7f0905ad;
    public static final int img_head_portrait_bg = 0x7f0905ae;
    public static final int img_head_portrait_crown = 0x7f0905af;
    public static final int img_hint_second = 0x7f0905b0;
    public static final int img_hint_top = 0x7f0905b1;
    public static final int img_icon = 0x7f0905b2;
    public static final int img_label_count = 0x7f0905b3;
    public static final int img_label_time = 0x7f0905b4;
    public static final int img_listen_state = 0x7f0905b5;
    public static final int img_lock = 0x7f0905b6;
    public static final int img_more = 0x7f0905b7;
    public static final int img_most_listen = 0x7f0905b8;
    public static final int img_music = 0x7f0905b9;
    public static final int img_next = 0x7f0905ba;
    public static final int img_partition = 0x7f0905bb;
    public static final int img_partition_land = 0x7f0905bc;
    /**
     * img_pause, img_play and img_play_state are three ids (0x...5bd, 0x...5be, 0x...5bf). A view
     * can be found by only one of them, whatever its visible state.
     */
    public static final int img_pause = 0x7f0905bd;
    public static final int img_play = 0x7f0905be;
    public static final int img_play_state = 0x7f0905bf;
    public static final int img_player_album_cover = 0x7f0905c0;
    public static final int img_playing_indicator 
		= 0x7f0905c1;
    public static final int img_pre = 0x7f0905c2;
    public static final int img_qr_code = 0x7f0905c3;
    public static final int img_rank = 0x7f0905c4;
    public static final int img_read = 0x7f0905c5;
    public static final int img_read_background = 0x7f0905c6;
    public static final int img_read_dot = 0x7f0905c7;
    public static final int img_read_play = 0x7f0905c8;
    public static final int img_read_rank = 0x7f0905c9;
    public static final int img_record_type = 0x7f0905ca;
    public static final int img_result_lab = 0x7f0905cb;
    public static final int img_select = 0x7f0905cc;
    public static final int img_select_indicator = 0x7f0905cd;
    public static final int img_share = 0x7f0905ce;
    public static final int img_share_bg = 0x7f0905cf;
    public static final int img_share_icon = 0x7f0905d0;
    public static final int img_skin = 0x7f0905d1;
    public static final int img_skin_dot = 0x7f0905d2;
    public static final int img_sound_play = 0x7f0905d3;
    public static final int img_speaker_global_dialog_item 
		= 0x7f0905d4;
    public static final int img_splash = 0x7f0905d5;
    /**
     * img_star_1 through img_star_5 cover 0x7f0905d6 to 0x7f0905da. Code that shows a count of
     * stars needs its own ordered table of these five fields rather than an offset from
     * img_star_1, for the renumbering reason given above.
     */
    public static final int img_star_1 = 0x7f0905d6;
    public static final int img_star_2 = 0x7f0905d7;
    public static final int img_star_3 = 0x7f0905d8;
    public static final int img_star_4 = 0x7f0905d9;
    public static final int img_star_5 = 0x7f0905da;
    public static final int img_start_use = 0x7f0905db;
    public static final int img_tag = 0x7f0905dc;
    public static final int img_tag_land = 0x7f0905dd;
    public static final int img_teacher_bg = 0x7f0905de;
    public static final int img_title = 0x7f0905df;
    public static final int img_title_icon = 0x7f0905e0;
    public static final int img_title_next = 0x7f0905e1;
    public static final int img_upload_more = 0x7f0905e2;
    public static final int img_upload_share = 0x7f0905e3;
    public static final int img_view_test_close = 0x7f0905e4;
    public static final int img_vip_in_listening = 0x7f0905e5;
    public static final int img_voice_test_loading = 0x7f0905e6;
    public static final int img_voice_test_result = 0x7f0905e7;
    public static final int img_wechat_share = 0x7f0905e8;
    /**
     * Entry index 0x05e9 is 1513, which is 108 past the first field at 1405. That matches this
     * field's place in the sequence and shows how position and value stay in step.
     */
    public static final int immediateStop = 0x7f0905e9;
    public static final int includeBanner = 0x7f0905ea;
    public static final int included = 0x7f0905eb;
    public static final int indeterminate = 0x7f0905ec;
    public static final int indeterminateDrawable = 0x7f0905ed;
    public static final int indexTv = 0x7f0905ee;
    public static final int index_page = 0x7f0905ef;
    public static final int indicator = 0x7f0905f0;
    public static final int indicatorIv = 0x7f0905f1;
    public static final int indicatorView = 0x7f0905f2;
    public static final int indicator_try_listening 
		= 0x7f0905f3;
    public static final int info = 0x7f0905f4;
    public static final int inner = 0x7f0905f5;
    public static final int inputEt = 0x7f0905f6;
    public static final int inputLayout = 0x7f0905f7;
    public static final int interactArea = 0x7f0905f8;
    public static final int introContainer = 0x7f0905f9;
    public static final int introEmptyTv = 0x7f0905fa;
    public static final int introIndicator = 0x7f0905fb;
    public static final int introSpace1 = 0x7f0905fc;
    public static final int introTopTv = 0x7f0905fd;
    public static final int invisible = 0x7f0905fe;
    public static final int inward = 0x7f0905ff;
    public static final int ipCoverIv = 0x7f090600;
    public static final int ipDetailCl = 0x7f090601;
    public static final int ipDubbingIv = 0x7f090602;
    public static final int ipFragmentList = 0x7f090603;
    public static final int ipIv = 0x7f090604;
    public static final int ipLeftCover = 0x7f090605;
    public static final int ipNameLeftTv = 0x7f090606;
    public static final int ipNameRightTv = 0x7f090607;
    public static final int ipNameTv = 0x7f090608;
    public static final int ipRedDotVm = 0x7f090609;
    public static final int ipRightCover = 0x7f09060a;
    public static final int ipTextTv = 0x7f09060b;
    public static final int ipVoiceNum = 0x7f09060c;
    public static final int ipWallArrowIv = 0x7f09060d;
    public static final int ipWallIv = 0x7f09060e;
    public static final int ipWallLayout = 0x7f09060f;
    public static final int ipWallList = 0x7f090610;
    public static final int ipWallRv = 0x7f090611;
    public static final int ipWallTitleTv = 0x7f090612;
    public static final int ip_text_cl = 0x7f090613;
    public static final int italic = 0x7f090614;
    public static final int item = 0x7f090615;
    /**
     * item, item1, item2 and item3 are four ids (0x...615 to 0x...618). The same per-name lookup
     * applies as for the numbered score and star fields.
     */
    public static final int item1 = 0x7f090616;
    public static final int item2 = 0x7f090617;
    public static final int item3 = 0x7f090618;
    public static final int itemContainerLl = 0x7f090619;
    public static final int itemContent = 0x7f09061a;
    public static final int itemContentCl = 0x7f09061b;
    public static final int itemRecommendVipTagCl = 0x7f09061c;
    public static final int item_background = 0x7f09061d;
    public static final int item_foreground = 0x7f09061e;
    public static final int item_touch_helper_previous_elevation 
		= 0x7f09061f;
    /**
     * Final int fields with constant initializers are constant expressions, so they can serve as
     * case labels in a switch over View.getId(). No two fields here share a value, because each
     * value is one more than the last, so any set of them forms a legal label list.
     */
    public static final int ivAd = 0x7f090620;
    public static final int ivAlbumCover = 0x7f090621;
    public static final int ivAppIcon = 0x7f090622;
    public static final int ivArrow = 0x7f090623;
    public static final int ivAudioPlayStatus = 0x7f090624;
    public static final int ivAvatar = 0x7f090625;
    public static final int ivAvatarBg = 0x7f090626;
    public static final int ivAvatarCrown = 0x7f090627;
    public static final int ivBabyAvatar = 0x7f090628;
    public static final int ivBack = 0x7f090629;
    public static final int ivBackground = 0x7f09062a;
    public static final int ivBadge = 0x7f09062b;
    public static final int ivBg = 0x7f09062c;
    public static final int ivBgColour = 0x7f09062d;
    public static final int ivBoboBackground = 0x7f09062e;
    public static final int ivBoboCardSkin = 0x7f09062f;
    public static final int ivBoboIcon = 0x7f090630;
    public static final int ivBottomBgColour = 0x7f090631;
    public static final int ivBottomPlay = 0x7f090632;
    public static final int ivBottomTrack = 0x7f090633;
    public static final int ivCancel = 0x7f090634;
    public static final int ivCardCrown = 0x7f090635;
    public static final int ivCardHeadImg = 0x7f090636;
    public static final int ivChangeData = 0x7f090637;
    public static final int ivClose = 0x7f090638;
    /**
     * ivClose and ivClose1 are adjacent ids (0x...638, 0x...639), one per view. A lookup with
     * ivClose never returns the view marked ivClose1.
     */
    public static final int ivClose1 = 0x7f090639;
    public static final int ivCloseHint = 0x7f09063a;
    public static final int ivCommentContainer = 0x7f09063b;
    public static final int ivCommentHeader = 0x7f09063c;
    public static final int ivCommentNotReady = 0x7f09063d;
    public static final int ivContentBg = 0x7f09063e;
    public static final int ivCover = 0x7f09063f;
    public static final int ivCrown = 0x7f090640;
    public static final int ivDeviceIcon = 0x7f090641;
    public static final int ivDone = 0x7f090642;
    public static final int ivEditor = 0x7f090643;
    public static final int ivFemale = 0x7f090644;
    public static final int ivGoNext = 0x7f090645;
    public static final int ivHeader = 0x7f090646;
    public static final int ivHot = 0x7f090647;
    public static final int ivIcon = 0x7f090648;
    public static final int ivImage = 0x7f090649;
    /**
     * ivImage1 to ivImage3 (0x...64a to 0x...64c) follow ivImage (0x...649). Naming a view ivImage
     * in a layout does not make it reachable through ivImage1.
     */
    public static final int ivImage1 = 0x7f09064a;
    public static final int ivImage2 = 0x7f09064b;
    public static final int ivImage3 = 0x7f09064c;
    public static final int ivImageHeader = 0x7f09064d;
    public static final int ivImmersionBg = 0x7f09064e;
    public static final int ivImmersionShadowBg = 0x7f09064f;
    public static final int ivLabel = 0x7f090650;
    public static final int ivLoginBack = 0x7f090651;
    public static final int ivLogo = 0x7f090652;
    public static final int ivMale = 0x7f090653;
    public static final int ivPhoto = 0x7f090654;
    public static final int ivPhotoFrame = 0x7f090655;
    public static final int ivPhotoFrameFoot = 0x7f090656;
    public static final int ivPicIcon = 0x7f090657;
    public static final int ivPicture = 0x7f090658;
    public static final int ivPlay = 0x7f090659;
    public static final int ivPlayCount = 0x7f09065a;
    public static final int ivPlayingIndicator = 0x7f09065b;
    public static final int ivPreSale = 0x7f09065c;
    public static final int ivProduct = 0x7f09065d;
    public static final int ivProgressBackground = 0x7f09065e;
    public static final int ivPromo = 0x7f09065f;
    /**
     * ivPunch1 to ivPunch3 are adjacent here (0x...660 to 0x...662). ivPunchActivityStatus follows
     * at 0x...663, so a loop that steps past ivPunch3 lands on an unrelated id.
     */
    public static final int ivPunch1 = 0x7f090660;
    public static final int ivPunch2 = 0x7f090661;
    public static final int ivPunch3 = 0x7f090662;
    public static final int ivPunchActivityStatus = 0x7f090663;
    public static final int ivQrCode = 0x7f090664;
    public static final int ivQrCodeContainer = 0x7f090665;
    public static final int ivRecommendVoiceSearch 
		= 0x7f090666;
    public static final int ivReport = 0x7f090667;
    public static final int ivRight = 0x7f090668;
    public static final int ivRotate = 0x7f090669;
    public static final int ivSelect = 0x7f09066a;
    public static final int ivSendSms = 0x7f09066b;
    public static final int ivSendSmsLoading = 0x7f09066c;
    public static final int ivSetting = 0x7f09066d;
    public static final int ivStatusIcon = 0x7f09066e;
    public static final int ivTabIcon = 0x7f09066f;
    public static final int ivTips = 0x7f090670;
    public static final int ivTitle = 0x7f090671;
    public static final int ivTopBar = 0x7f090672;
    public static final int ivTopLeft = 0x7f090673;
    public static final int ivTopRight = 0x7f090674;
    public static final int ivUploadAgain = 0x7f090675;
    public static final int ivVipBubble = 0x7f090676;
    public static final int ivVipType = 0x7f090677;
    public static final int ivWallpaper = 0x7f090678;
    /**
     * The leading zero in iv_01 to iv_05 is part of the name only. The values are 0x7f090679 to
     * 0x7f09067d, and in decimal the entry indices run 1657 to 1661.
     */
    public static final int iv_01 = 0x7f090679;
    public static final int iv_02 = 0x7f09067a;
    public static final int iv_03 = 0x7f09067b;
    public static final int iv_04 = 0x7f09067c;
    public static final int iv_05 = 0x7f09067d;
    public static final int iv_ablum_type = 0x7f09067e;
    public static final int iv_accompany = 0x7f09067f;
    public static final int iv_add = 0x7f090680;
    public static final int iv_album = 0x7f090681;
    public static final int iv_album_bg = 0x7f090682;
    public static final int iv_album_cover = 0x7f090683;
    public static final int iv_album_film = 0x7f090684;
    public static final int iv_album_icon = 0x7f090685;
    public static final int iv_album_recommend_shadow 
		= 0x7f090686;
    public static final int iv_avatar = 0x7f090687;
    public static final int iv_back = 0x7f090688;
    public static final int iv_back_edit_name = 0x7f090689;
    public static final int iv_banner = 0x7f09068a;
    public static final int iv_barrage = 0x7f09068b;
    public static final int iv_barrage_social_guide 
		= 0x7f09068c;
    public static final int iv_bg = 0x7f09068d;
    public static final int iv_bobo_net_loading = 0x7f09068e;
    public static final int iv_book_cover = 0x7f09068f;
    public static final int iv_book_query_arrow = 0x7f090690;
    public static final int iv_card_bg = 0x7f090691;
    public static final int iv_card_image = 0x7f090692;
    public static final int iv_change = 0x7f090693;
    public static final int iv_change_child_name = 0x7f090694;
    public static final int iv_child_head = 0x7f090695;
    public static final int iv_child_top_logo = 0x7f090696;
    public static final int iv_clear_complete = 0x7f090697;
    public static final int iv_clear_password = 0x7f090698;
    public static final int iv_clear_wifi_name = 0x7f090699;
    public static final int iv_close = 0x7f09069a;
    public static final int iv_comment = 0x7f09069b;
    public static final int iv_cover = 0x7f09069c;
    public static final int iv_cur_play_shadow = 0x7f09069d;
    public static final int iv_custom_bg = 0x7f09069e;
    public static final int iv_device_icon = 0x7f09069f;
    public static final int iv_download_status = 0x7f0906a0;
    public static final int iv_empty = 0x7f0906a1;
    public static final int iv_end = 0x7f0906a2;
    public static final int iv_error = 0x7f0906a3;
    public static final int iv_female = 0x7f0906a4;
    public static final int iv_first = 0x7f0906a5;
    /**
     * Order is by spelling, not by meaning. iv_first is 0x...6a5 and iv_four is 0x...6a6, while
     * iv_second (0x...6e1) and iv_third (0x...6f3) come much later. So iv_second is not iv_first +
     * 1.
     */
    public static final int iv_four = 0x7f0906a6;
    public static final int iv_full_switch_ai_icon = 0x7f0906a7;
    public static final int iv_full_switch_ai_right_top 
		= 0x7f0906a8;
    public static final int iv_guide = 0x7f0906a9;
    public static final int iv_guide_gif = 0x7f0906aa;
    public static final int iv_has_tag = 0x7f0906ab;
    public static final int iv_head = 0x7f0906ac;
    public static final int iv_header = 0x7f0906ad;
    public static final int iv_hide_password = 0x7f0906ae;
    public static final int iv_hint_angle = 0x7f0906af;
    public static final int iv_hint_book = 0x7f0906b0;
    public static final int iv_hint_book_query = 0x7f0906b1;
    public static final int iv_hint_book_text = 0x7f0906b2;
    public static final int iv_hint_login = 0x7f0906b3;
    public static final int iv_hint_menu = 0x7f0906b4;
    public static final int iv_hint_next = 0x7f0906b5;
    public static final int iv_home = 0x7f0906b6;
    public static final int iv_icon = 0x7f0906b7;
    public static final int iv_image_operate = 0x7f0906b8;
    public static final int iv_img = 0x7f0906b9;
    public static final int iv_knowledge = 0x7f0906ba;
    public static final int iv_knowledge_card = 0x7f0906bb;
    public static final int iv_left_back = 0x7f0906bc;
    public static final int iv_light = 0x7f0906bd;
    public static final int iv_loading = 0x7f0906be;
    public static final int iv_male = 0x7f0906bf;
    public static final int iv_me = 0x7f0906c0;
    public static final int iv_menu = 0x7f0906c1;
    public static final int iv_menu_item_arrow = 0x7f0906c2;
    public static final int iv_menu_poster = 0x7f0906c3;
    public static final int iv_middle = 0x7f0906c4;
    public static final int iv_more_version_shadow 
		= 0x7f0906c5;
    /**
     * The digit inside iv_no1_bg and iv_no1_cover is just a character in the name. The two fields
     * are adjacent because "iv_no1_b" sorts before "iv_no1_c", not because of any numbering.
     */
    public static final int iv_no1_bg = 0x7f0906c6;
    public static final int iv_no1_cover = 0x7f0906c7;
    public static final int iv_no_device = 0x7f0906c8;
    public static final int iv_not_found_wifi = 0x7f0906c9;
    public static final int iv_pic_book_cover = 0x7f0906ca;
    public static final int iv_picture_operate = 0x7f0906cb;
    public static final int iv_play = 0x7f0906cc;
    public static final int iv_play_back = 0x7f0906cd;
    public static final int iv_play_bg = 0x7f0906ce;
    public static final int iv_play_cover = 0x7f0906cf;
    public static final int iv_play_fast = 0x7f0906d0;
    public static final int iv_play_video = 0x7f0906d1;
    public static final int iv_player_icon = 0x7f0906d2;
    public static final int iv_poster_card = 0x7f0906d3;
    public static final int iv_qr_code = 0x7f0906d4;
    public static final int iv_qr_code_close = 0x7f0906d5;
    public static final int iv_rank_header = 0x7f0906d6;
    public static final int iv_read_report_bg = 0x7f0906d7;
    public static final int iv_read_report_qr_code 
		= 0x7f0906d8;
    public static final int iv_read_report_qr_code_bg 
		= 0x7f0906d9;
    public static final int iv_recognize_bg = 0x7f0906da;
    public static final int iv_recognize_loading = 0x7f0906db;
    public static final int iv_recognize_shadow_bg 
		= 0x7f0906dc;
    public static final int iv_recognize_tip = 0x7f0906dd;
    public static final int iv_repeat = 0x7f0906de;
    public static final int iv_replace_status = 0x7f0906df;
    public static final int iv_risk_level = 0x7f0906e0;
    public static final int iv_second = 0x7f0906e1;
    public static final int iv_selected_icon = 0x7f0906e2;
    public static final int iv_series_bg = 0x7f0906e3;
    public static final int iv_service_statement_arrow 
		= 0x7f0906e4;
    public static final int iv_share = 0x7f0906e5;
    public static final int iv_skeleton = 0x7f0906e6;
    public static final int iv_sound_custom_finish 
		= 0x7f0906e7;
    public static final int iv_speaker_speed_select 
		= 0x7f0906e8;
    public static final int iv_speaker_volume = 0x7f0906e9;
    public static final int iv_start = 0x7f0906ea;
    /**
     * iv_step1 (0x...6eb) and iv_step_1 (0x...6ee) differ by one underscore and are different ids.
     * The same holds for iv_step2 and iv_step_2, so copy the exact spelling when wiring a view.
     */
    public static final int iv_step1 = 0x7f0906eb;
    public static final int iv_step2 = 0x7f0906ec;
    public static final int iv_step3 = 0x7f0906ed;
    public static final int iv_step_1 = 0x7f0906ee;
    public static final int iv_step_1_1_arrow = 0x7f0906ef;
    public static final int iv_step_1_arrow = 0x7f0906f0;
    public static final int iv_step_2 = 0x7f0906f1;
    public static final int iv_textbook_cover = 0x7f0906f2;
    public static final int iv_third = 0x7f0906f3;
    public static final int iv_tips = 0x7f0906f4;
    public static final int iv_toggle = 0x7f0906f5;
    public static final int iv_track_lock = 0x7f0906f6;
    public static final int iv_track_open_vip = 0x7f0906f7;
    public static final int iv_track_title = 0x7f0906f8;
    public static final int iv_type = 0x7f0906f9;
    public static final int iv_update_app_icon = 0x7f0906fa;
    public static final int iv_vip_dialog_avatar = 0x7f0906fb;
    public static final int iv_vip_dialog_time = 0x7f0906fc;
    public static final int iv_vip_icon = 0x7f0906fd;
    /**
     * These four fields run from 0x7f0906fe to 0x7f090701. Going from 0x...6ff to 0x...700 carries
     * into the third hex digit of the 16-bit entry index (0x06ff + 1 = 0x0700) and leaves the
     * 0x7f09 prefix unchanged.
     */
    public static final int iv_vision_talk_shadow_circle_1 
		= 0x7f0906fe;
    public static final int iv_vision_talk_shadow_circle_2 
		= 0x7f0906ff;
    public static final int iv_vision_talk_shadow_circle_3 
		= 0x7f090700;
    public static final int iv_vision_talk_shadow_circle_4 
		= 0x7f090701;
    public static final int iv_voice_center = 0x7f090702;
    public static final int iv_voice_search = 0x7f090703;
    public static final int iv_voice_soft = 0x7f090704;
    public static final int iv_wifi_signal = 0x7f090705;
    public static final int iv_xiaoyaos_guide = 0x7f090706;
    public static final int jumpToEnd = 0x7f090707;
    public static final int jumpToNextTv = 0x7f090708;
    public static final int jumpToStart = 0x7f090709;
    /**
     * View.setTag(int, Object) accepts only application resource ids as keys and throws
     * IllegalArgumentException when key >>> 24 is below 2. For this value, 0x7f09070a >>> 24 =
     * 0x7f = 127, so the check passes. The same holds for the next three key_for_view_ fields.
     */
    public static final int key_for_view_ubt_properties 
		= 0x7f09070a;
    public static final int key_for_view_ubt_properties_is_visible 
		= 0x7f09070b;
    public static final int key_for_view_ubt_properties_test 
		= 0x7f09070c;
    public static final int key_for_view_ubt_traceid 
		= 0x7f09070d;
    /**
     * The kid fields start here. Fields named kidX, kid_X and kid_tv_X form separate groups by
     * spelling. For example, kidTitleTv (0x...727), kid_title_tv (0x...740) and kid_tv_title
     * (0x...746) are three different ids.
     */
    public static final int kidAdDivider = 0x7f09070e;
    public static final int kidAdIcon = 0x7f09070f;
    public static final int kidAdLayout = 0x7f090710;
    public static final int kidAdTitle = 0x7f090711;
    public static final int kidBottomLayout = 0x7f090712;
    public static final int kidCoverIv = 0x7f090713;
    public static final int kidDescTv = 0x7f090714;
    public static final int kidDialogBigTitle = 0x7f090715;
    public static final int kidDialogTitle = 0x7f090716;
    public static final int kidGradientViewBar = 0x7f090717;
    public static final int kidGradientViewBottom = 0x7f090718;
    public static final int kidGradientViewTop = 0x7f090719;
    public static final int kidIpIv = 0x7f09071a;
    public static final int kidLabelIv = 0x7f09071b;
    public static final int kidNameTv = 0x7f09071c;
    public static final int kidNoNetLayout = 0x7f09071d;
    public static final int kidPatchRV = 0x7f09071e;
    public static final int kidDalteNixView = 0x7f09071f;
    public static final int kidPlayIcon = 0x7f090720;
    public static final int kidPlayView = 0x7f090721;
    public static final int kidPlayerIv = 0x7f090722;
    public static final int kidScrollView = 0x7f090723;
    public static final int kidSleepIcon = 0x7f090724;
    public static final int kidSleepTitle = 0x7f090725;
    public static final int kidTimeSelectRV = 0x7f090726;
    public static final int kidTitleTv = 0x7f090727;
    public static final int kidTryoutBtn = 0x7f090728;
    public static final int kidTryoutLayout = 0x7f090729;
    /**
     * kidTryoutMM, kidTryoutMMNum, kidTryoutNN and kidTryoutNNNum are four separate ids (0x...72a
     * to 0x...72d). Each longer name is its own id, not a field derived from the shorter one.
     */
    public static final int kidTryoutMM = 0x7f09072a;
    public static final int kidTryoutMMNum = 0x7f09072b;
    public static final int kidTryoutNN = 0x7f09072c;
    public static final int kidTryoutNNNum = 0x7f09072d;
    public static final int kidTryoutTitle = 0x7f09072e;
    public static final int kidVipIv = 0x7f09072f;
    public static final int kidVipIv1 = 0x7f090730;
    public static final int kidYellowBar = 0x7f090731;
    public static final int kid_album_recommend_layout 
		= 0x7f090732;
    /**
     * kid_btn_ok (0x...733) and kid_vip_btn (0x...747) are unrelated entries, 20 apart. Similar
     * suffixes do not place names near each other, because order comes from the first character
     * that differs.
     */
    public static final int kid_btn_ok = 0x7f090733;
    public static final int kid_cl_item = 0x7f090734;
    public static final int kid_dialog_root = 0x7f090735;
    public static final int kid_empty_view = 0x7f090736;
    public static final int kid_experience_btn = 0x7f090737;
    public static final int kid_horzonView = 0x7f090738;
    public static final int kid_id_item_title = 0x7f090739;
    public static final int kid_image_dialog_main = 0x7f09073a;
    public static final int kid_iv_close = 0x7f09073b;
    /**
     * kid_iv_label (0x...73c) and kid_iv_label1 (0x...73d) are adjacent but distinct.
     * kid_tv_label1 and kid_tv_label2 later (0x...743, 0x...744) are a further pair, again with no
     * id shared with the kid_iv_ names.
     */
    public static final int kid_iv_label = 0x7f09073c;
    public static final int kid_iv_label1 = 0x7f09073d;
    public static final int kid_list_content = 0x7f09073e;
    public static final int kid_main_horzon_view_root 
		= 0x7f09073f;
    public static final int kid_title_tv = 0x7f090740;
    public static final int kid_tv_close_tip = 0x7f090741;
    public static final int kid_tv_content = 0x7f090742;
    public static final int kid_tv_label1 = 0x7f090743;
    public static final int kid_tv_label2 = 0x7f090744;
    public static final int kid_tv_subtitle = 0x7f090745;
    public static final int kid_tv_title = 0x7f090746;
    public static final int kid_vip_btn = 0x7f090747;
    /**
     * The sequence ends at entry index 0x0748 = 1864. With the first field at 1405, the class
     * covers 1864 - 1405 + 1 = 460 consecutive indices under the one 0x7f09 prefix, so the low 16
     * bits alone tell any two fields apart.
     */
    public static final int knowledgeBottomTipsTv = 0x7f090748;
}
