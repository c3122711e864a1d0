/*
 * Holds a flat table of named integer constants, one per identifier, with no methods and no state
 * beyond the values. The values rise from 0x7f0a0749 to 0x7f0a0911 in steps of exactly one, in the
 * same order as the names, so the 457 fields cover that range with no gaps and no repeats. Names
 * are ordered by character code: digits come before capitals, capitals before the underscore, and
 * the underscore before lowercase letters, which is why knowledgeVm precedes knowledge_count_tv.
 * Other code reads these fields directly, and nothing here changes at run time.
 */
package com.ximalaya.ting.kid;

/**
 * The class is final, and every field is public static final int set from a literal. That makes
 * each field a compile-time constant expression, which Java accepts as a switch case label, and
 * since all 457 values differ, no two labels taken from this class can clash. No constructor is
 * declared, so only the implicit default one exists, but reading any field needs no instance.
 */
public final class R$id {
	/**
	 * This is the first and lowest value. Each following field is the previous value plus one, so
	 * a field's value equals 0x7f0a0749 plus its zero-based position; knowledgeLayout, at position
	 * 10, gives 0x7f0a0749 + 10 = 0x7f0a0753.
	 */
	public static final int knowledgeCardBtn = 0x7f0a0749;
	public static final int knowledgeCardClosedLayout = 0x7f0a074a;
	public static final int knowledgeCardImageIv = 0x7f0a074b;
	public static final int knowledgeCardOpenContentLayout = 0x7f0a074c;
	public static final int knowledgeCardOpenLayout = 0x7f0a074d;
	public static final int knowledgeCardsRv = 0x7f0a074e;
	public static final int knowledgeContainer = 0x7f0a074f;
	public static final int knowledgeIv = 0x7f0a0750;
	public static final int knowledgeLabel1Tv = 0x7f0a0751;
	public static final int knowledgeLabel2Tv = 0x7f0a0752;
	/**
	 * knowledgeLayout (0x7f0a0753) and knowledge_layout (0x7f0a075c) are two separate constants.
	 * Code that looks up one will not match an element tagged with the other, so the exact
	 * spelling matters.
	 */
	public static final int knowledgeLayout = 0x7f0a0753;
	public static final int knowledgeListRv = 0x7f0a0754;
	public static final int knowledgeMoreTv = 0x7f0a0755;
	public static final int knowledgeNumTv = 0x7f0a0756;
	public static final int knowledgePKGuide = 0x7f0a0757;
	public static final int knowledgeRv = 0x7f0a0758;
	public static final int knowledgeTitleTv = 0x7f0a0759;
	public static final int knowledgeVm = 0x7f0a075a;
	/**
	 * knowledge_count_tv sorts after knowledgeVm because the underscore's code (0x5F) is above
	 * that of capital V (0x56) but below every lowercase letter.
	 */
	public static final int knowledge_count_tv = 0x7f0a075b;
	public static final int knowledge_layout = 0x7f0a075c;
	public static final int kv_item_key = 0x7f0a075d;
	public static final int kv_item_value = 0x7f0a075e;
	/**
	 * label1Layout through labeled take the fourteen values 0x7f0a075f to 0x7f0a076c. label1Tv and
	 * label2Tv are distinct from knowledgeLabel1Tv and knowledgeLabel2Tv (0x7f0a0751 and
	 * 0x7f0a0752), so each pair names a different identifier.
	 */
	public static final int label1Layout = 0x7f0a075f;
	public static final int label1Tv = 0x7f0a0760;
	public static final int label2Layout = 0x7f0a0761;
	public static final int label2Tv = 0x7f0a0762;
	public static final int labelBtn = 0x7f0a0763;
	public static final int labelIv = 0x7f0a0764;
	public static final int labelLayout = 0x7f0a0765;
	public static final int labelList = 0x7f0a0766;
	public static final int labelTagIv = 0x7f0a0767;
	public static final int labelTv = 0x7f0a0768;
	public static final int label_select_wifi = 0x7f0a0769;
	public static final int label_select_wifi_desc1 = 0x7f0a076a;
	public static final int label_select_wifi_desc2 = 0x7f0a076b;
	public static final int labeled = 0x7f0a076c;
	public static final int lastAlbumIv = 0x7f0a076d;
	public static final int lastPlayTv = 0x7f0a076e;
	public static final int lav_bobo_head = 0x7f0a076f;
	public static final int lav_bobo_voice = 0x7f0a0770;
	/**
	 * The bare name layout (0x7f0a0771) and layout1 (0x7f0a0772) come before layoutAlbumCover. A
	 * name that is a prefix of a longer one sorts first, and the digit 1 (0x31) sorts below
	 * capital A (0x41).
	 */
	public static final int layout = 0x7f0a0771;
	public static final int layout1 = 0x7f0a0772;
	public static final int layoutAlbumCover = 0x7f0a0773;
	public static final int layoutCustomCard = 0x7f0a0774;
	public static final int layoutTracks = 0x7f0a0775;
	public static final int layout_aspect_ratio = 0x7f0a0776;
	public static final int layout_dialog_root = 0x7f0a0777;
	public static final int layout_grade = 0x7f0a0778;
	public static final int layout_mask = 0x7f0a0779;
	public static final int layout_rotate_wheel = 0x7f0a077a;
	public static final int layout_scale_wheel = 0x7f0a077b;
	/**
	 * The twelve lbl fields run from 0x7f0a077c to 0x7f0a0787. The camelCase ones, lblAnalysis to
	 * lblUnitName, come before the underscore ones, lbl_birthday to lbl_tips, because capitals
	 * sort below the underscore.
	 */
	public static final int lblAnalysis = 0x7f0a077c;
	public static final int lblAnswer = 0x7f0a077d;
	public static final int lblComplete = 0x7f0a077e;
	public static final int lblErrorTips = 0x7f0a077f;
	public static final int lblLabel = 0x7f0a0780;
	public static final int lblOption = 0x7f0a0781;
	public static final int lblResult = 0x7f0a0782;
	public static final int lblUnitName = 0x7f0a0783;
	public static final int lbl_birthday = 0x7f0a0784;
	public static final int lbl_name = 0x7f0a0785;
	public static final int lbl_sex = 0x7f0a0786;
	public static final int lbl_tips = 0x7f0a0787;
	public static final int lcAv = 0x7f0a0788;
	public static final int lcCl = 0x7f0a0789;
	public static final int lcTv = 0x7f0a078a;
	public static final int learn_ll = 0x7f0a078b;
	/**
	 * The left group spans 0x7f0a078c to 0x7f0a07a8, twenty-nine values. leftTop (0x7f0a07a5) and
	 * left_top (0x7f0a07a8) are distinct constants whose names differ only in casing style, as are
	 * leftBottom (0x7f0a078f) and left_bottom (0x7f0a07a7). Using one in place of the other refers
	 * to a different identifier.
	 */
	public static final int left = 0x7f0a078c;
	public static final int leftBanner = 0x7f0a078d;
	public static final int leftBg = 0x7f0a078e;
	public static final int leftBottom = 0x7f0a078f;
	public static final int leftBottomCrop = 0x7f0a0790;
	public static final int leftBtn = 0x7f0a0791;
	public static final int leftCenter = 0x7f0a0792;
	public static final int leftCenterCrop = 0x7f0a0793;
	public static final int leftContentList = 0x7f0a0794;
	public static final int leftCoverIv = 0x7f0a0795;
	public static final int leftDaysLabelTv = 0x7f0a0796;
	public static final int leftDaysTv = 0x7f0a0797;
	public static final int leftHeaderView = 0x7f0a0798;
	public static final int leftHoursLayout = 0x7f0a0799;
	public static final int leftHoursTv = 0x7f0a079a;
	public static final int leftImage = 0x7f0a079b;
	public static final int leftIv = 0x7f0a079c;
	public static final int leftLayout = 0x7f0a079d;
	public static final int leftLineIv = 0x7f0a079e;
	public static final int leftMinutesTv = 0x7f0a079f;
	public static final int leftNameCl = 0x7f0a07a0;
	public static final int leftRecyclerView = 0x7f0a07a1;
	public static final int leftSecondsTv = 0x7f0a07a2;
	public static final int leftShadow = 0x7f0a07a3;
	public static final int leftToRight = 0x7f0a07a4;
	public static final int leftTop = 0x7f0a07a5;
	public static final int leftTopCrop = 0x7f0a07a6;
	public static final int left_bottom = 0x7f0a07a7;
	public static final int left_top = 0x7f0a07a8;
	public static final int legacy = 0x7f0a07a9;
	public static final int lessonFlagIv = 0x7f0a07aa;
	public static final int lessonOperateTv = 0x7f0a07ab;
	public static final int lessonStartDateTv = 0x7f0a07ac;
	public static final int lessonSubTitleTv = 0x7f0a07ad;
	public static final int lessonTitleTv = 0x7f0a07ae;
	public static final int letterHintTv = 0x7f0a07af;
	public static final int letterTv = 0x7f0a07b0;
	public static final int levelCardView = 0x7f0a07b1;
	public static final int levelCl = 0x7f0a07b2;
	public static final int levelDescTv = 0x7f0a07b3;
	/**
	 * levelIV (0x7f0a07b4) and levelIv (0x7f0a07b5) differ only in the case of their last letter.
	 * Java treats them as two fields with two values, and the capital V sorts first.
	 */
	public static final int levelIV = 0x7f0a07b4;
	public static final int levelIv = 0x7f0a07b5;
	public static final int levelLabelTv = 0x7f0a07b6;
	public static final int levelNumTv = 0x7f0a07b7;
	public static final int levelRv = 0x7f0a07b8;
	public static final int levelTagTv = 0x7f0a07b9;
	public static final int levelTv = 0x7f0a07ba;
	public static final int levelVm = 0x7f0a07bb;
	/**
	 * The numbered likeNum fields, likeNum1Iv to likeNum3Tv, take 0x7f0a07bd to 0x7f0a07c2.
	 * likeNumTv at 0x7f0a07c3 comes after them because capital T sorts above every digit.
	 */
	public static final int likeIv = 0x7f0a07bc;
	public static final int likeNum1Iv = 0x7f0a07bd;
	public static final int likeNum1Tv = 0x7f0a07be;
	public static final int likeNum2Iv = 0x7f0a07bf;
	public static final int likeNum2Tv = 0x7f0a07c0;
	public static final int likeNum3Iv = 0x7f0a07c1;
	public static final int likeNum3Tv = 0x7f0a07c2;
	public static final int likeNumTv = 0x7f0a07c3;
	public static final int likeTv = 0x7f0a07c4;
	public static final int limitTimeTv = 0x7f0a07c5;
	public static final int limitTv = 0x7f0a07c6;
	/**
	 * linTitleContainer precedes lin_first because capital T sorts below the underscore. The five
	 * lin_ fields (0x7f0a07c8 to 0x7f0a07cc) then come before line, since the underscore sorts
	 * below lowercase e.
	 */
	public static final int linTitleContainer = 0x7f0a07c7;
	public static final int lin_first = 0x7f0a07c8;
	public static final int lin_fourth = 0x7f0a07c9;
	public static final int lin_second = 0x7f0a07ca;
	public static final int lin_skill_container = 0x7f0a07cb;
	public static final int lin_third = 0x7f0a07cc;
	/**
	 * line, line1 and line3 take 0x7f0a07cd to 0x7f0a07cf. No field sits between line1 and line3,
	 * so the values stay consecutive even though the names skip the number 2.
	 */
	public static final int line = 0x7f0a07cd;
	public static final int line1 = 0x7f0a07ce;
	public static final int line3 = 0x7f0a07cf;
	public static final int lineBottom = 0x7f0a07d0;
	public static final int lineView = 0x7f0a07d1;
	public static final int linear = 0x7f0a07d2;
	public static final int listIpRecommend = 0x7f0a07d3;
	public static final int listMode = 0x7f0a07d4;
	public static final int list_item = 0x7f0a07d5;
	public static final int listenLabelContentTv = 0x7f0a07d6;
	public static final int listenLabelTv = 0x7f0a07d7;
	public static final int listenLevelTv = 0x7f0a07d8;
	public static final int listeningFlagTv = 0x7f0a07d9;
	public static final int listview = 0x7f0a07da;
	public static final int listview_header_arrow = 0x7f0a07db;
	public static final int listview_header_content = 0x7f0a07dc;
	public static final int liveCountIv = 0x7f0a07dd;
	public static final int livingAnimIv = 0x7f0a07de;
	public static final int livingInfoLayout = 0x7f0a07df;
	public static final int livingMaskIv = 0x7f0a07e0;
	/**
	 * The ll group is the largest here, with 86 values from 0x7f0a07e1 to 0x7f0a0836. The first 23
	 * are camelCase (llBottom to llVolume), and the remaining 63 use underscores (ll_album to
	 * ll_version).
	 */
	public static final int llBottom = 0x7f0a07e1;
	public static final int llBtn = 0x7f0a07e2;
	public static final int llChooseBg = 0x7f0a07e3;
	/**
	 * Several camelCase entries have underscore twins further down that are different constants:
	 * llContainer 0x7f0a07e4 and ll_container 0x7f0a0805, llContent 0x7f0a07e5 and ll_content
	 * 0x7f0a0806, llBottom 0x7f0a07e1 and ll_bottom 0x7f0a07fc. Code must use the name that
	 * matches the element it targets.
	 */
	public static final int llContainer = 0x7f0a07e4;
	public static final int llContent = 0x7f0a07e5;
	public static final int llCurRank = 0x7f0a07e6;
	public static final int llDeviceText = 0x7f0a07e7;
	public static final int llDevices = 0x7f0a07e8;
	/**
	 * llHintGp (0x7f0a07e9) and ll_hint_gp (0x7f0a080d) are likewise two identifiers, not one.
	 */
	public static final int llHintGp = 0x7f0a07e9;
	public static final int llImgScore = 0x7f0a07ea;
	public static final int llImgScore2 = 0x7f0a07eb;
	public static final int llImgSeeMore = 0x7f0a07ec;
	public static final int llInfo = 0x7f0a07ed;
	public static final int llLogout = 0x7f0a07ee;
	public static final int llNavigation = 0x7f0a07ef;
	public static final int llRecord = 0x7f0a07f0;
	public static final int llRecordContainer = 0x7f0a07f1;
	public static final int llResultContainer = 0x7f0a07f2;
	public static final int llSeekVolume = 0x7f0a07f3;
	public static final int llSetPassword = 0x7f0a07f4;
	/**
	 * llTitle (0x7f0a07f5) has a separate twin, ll_title (0x7f0a0831), 0x3C values further on.
	 */
	public static final int llTitle = 0x7f0a07f5;
	public static final int llUploadError = 0x7f0a07f6;
	public static final int llVolume = 0x7f0a07f7;
	public static final int ll_album = 0x7f0a07f8;
	public static final int ll_balance = 0x7f0a07f9;
	public static final int ll_bg_volume = 0x7f0a07fa;
	public static final int ll_book_img = 0x7f0a07fb;
	public static final int ll_bottom = 0x7f0a07fc;
	public static final int ll_bottom_player = 0x7f0a07fd;
	public static final int ll_buy_book = 0x7f0a07fe;
	public static final int ll_cannot_support = 0x7f0a07ff;
	public static final int ll_change = 0x7f0a0800;
	public static final int ll_collect = 0x7f0a0801;
	public static final int ll_comment = 0x7f0a0802;
	public static final int ll_complete = 0x7f0a0803;
	public static final int ll_connecting = 0x7f0a0804;
	public static final int ll_container = 0x7f0a0805;
	public static final int ll_content = 0x7f0a0806;
	public static final int ll_device_list = 0x7f0a0807;
	public static final int ll_discount = 0x7f0a0808;
	public static final int ll_enter_outside_listen = 0x7f0a0809;
	public static final int ll_error = 0x7f0a080a;
	public static final int ll_function_change_shadow = 0x7f0a080b;
	public static final int ll_group = 0x7f0a080c;
	public static final int ll_hint_gp = 0x7f0a080d;
	public static final int ll_knowledge_card = 0x7f0a080e;
	public static final int ll_listen_state = 0x7f0a080f;
	public static final int ll_loading = 0x7f0a0810;
	public static final int ll_more = 0x7f0a0811;
	public static final int ll_negative = 0x7f0a0812;
	public static final int ll_next = 0x7f0a0813;
	public static final int ll_no_resource = 0x7f0a0814;
	public static final int ll_not_has_sound_custom = 0x7f0a0815;
	public static final int ll_online = 0x7f0a0816;
	public static final int ll_online_audio = 0x7f0a0817;
	public static final int ll_parent = 0x7f0a0818;
	public static final int ll_payment = 0x7f0a0819;
	public static final int ll_payment_extra_container = 0x7f0a081a;
	public static final int ll_pep_buy = 0x7f0a081b;
	public static final int ll_pep_container = 0x7f0a081c;
	public static final int ll_pep_open = 0x7f0a081d;
	public static final int ll_pep_order = 0x7f0a081e;
	public static final int ll_physical_book = 0x7f0a081f;
	public static final int ll_play = 0x7f0a0820;
	public static final int ll_play_menu = 0x7f0a0821;
	public static final int ll_rank_list = 0x7f0a0822;
	public static final int ll_read = 0x7f0a0823;
	public static final int ll_recognition = 0x7f0a0824;
	public static final int ll_recognize_loading = 0x7f0a0825;
	public static final int ll_record_title = 0x7f0a0826;
	public static final int ll_record_type_group = 0x7f0a0827;
	public static final int ll_repeat = 0x7f0a0828;
	public static final int ll_right = 0x7f0a0829;
	public static final int ll_search = 0x7f0a082a;
	public static final int ll_search_bar = 0x7f0a082b;
	public static final int ll_send_barrage = 0x7f0a082c;
	public static final int ll_sets = 0x7f0a082d;
	public static final int ll_sets_choose = 0x7f0a082e;
	public static final int ll_skin = 0x7f0a082f;
	public static final int ll_star = 0x7f0a0830;
	public static final int ll_title = 0x7f0a0831;
	public static final int ll_toggle = 0x7f0a0832;
	public static final int ll_top_opn_vip = 0x7f0a0833;
	public static final int ll_two_operate_button = 0x7f0a0834;
	public static final int ll_validity = 0x7f0a0835;
	public static final int ll_version = 0x7f0a0836;
	/**
	 * The four load_more fields take 0x7f0a0837 to 0x7f0a083a. They sort before the loading fields
	 * because the underscore after load is below lowercase i.
	 */
	public static final int load_more_load_complete_view = 0x7f0a0837;
	public static final int load_more_load_end_view = 0x7f0a0838;
	public static final int load_more_load_fail_view = 0x7f0a0839;
	public static final int load_more_loading_view = 0x7f0a083a;
	/**
	 * The loading group spans 0x7f0a083b to 0x7f0a084d, nineteen values. It holds three twin pairs
	 * with distinct values: loadingProgress 0x7f0a0847 and loading_progress 0x7f0a084a, loadingTv
	 * 0x7f0a0848 and loading_tv 0x7f0a084c, and loadingView 0x7f0a0849 and loading_view
	 * 0x7f0a084d.
	 */
	public static final int loading = 0x7f0a083b;
	public static final int loadingAnim = 0x7f0a083c;
	public static final int loadingAnimation = 0x7f0a083d;
	public static final int loadingBackIv = 0x7f0a083e;
	public static final int loadingBar = 0x7f0a083f;
	public static final int loadingBg = 0x7f0a0840;
	public static final int loadingBgIv = 0x7f0a0841;
	public static final int loadingCenterContent = 0x7f0a0842;
	public static final int loadingContainer = 0x7f0a0843;
	public static final int loadingImageIv = 0x7f0a0844;
	public static final int loadingIv = 0x7f0a0845;
	public static final int loadingLayout = 0x7f0a0846;
	public static final int loadingProgress = 0x7f0a0847;
	public static final int loadingTv = 0x7f0a0848;
	public static final int loadingView = 0x7f0a0849;
	public static final int loading_progress = 0x7f0a084a;
	public static final int loading_text = 0x7f0a084b;
	public static final int loading_tv = 0x7f0a084c;
	public static final int loading_view = 0x7f0a084d;
	public static final int localLayout = 0x7f0a084e;
	public static final int locale = 0x7f0a084f;
	public static final int lockFlagView = 0x7f0a0850;
	public static final int lockMaskView = 0x7f0a0851;
	public static final int loginBoboIv = 0x7f0a0852;
	public static final int loginHead = 0x7f0a0853;
	public static final int loginTitleTipsTv = 0x7f0a0854;
	public static final int loginTopBar = 0x7f0a0855;
	public static final int login_tip_view = 0x7f0a0856;
	public static final int loopAnimView = 0x7f0a0857;
	/**
	 * Nine lottie fields run from 0x7f0a0858 to 0x7f0a0860. lottiePlayView (0x7f0a0859) and
	 * lottie_play (0x7f0a085e) are different constants despite their similar names.
	 */
	public static final int lottieLoading = 0x7f0a0858;
	public static final int lottiePlayView = 0x7f0a0859;
	public static final int lottieRecordPause = 0x7f0a085a;
	public static final int lottie_anim = 0x7f0a085b;
	public static final int lottie_layer_name = 0x7f0a085c;
	public static final int lottie_music = 0x7f0a085d;
	public static final int lottie_play = 0x7f0a085e;
	public static final int lottie_share_cat = 0x7f0a085f;
	public static final int lottie_wifi_connecting = 0x7f0a0860;
	public static final int low = 0x7f0a0861;
	public static final int lrcView = 0x7f0a0862;
	public static final int lt_replace_status = 0x7f0a0863;
	public static final int ltr = 0x7f0a0864;
	public static final int lv_ble_search = 0x7f0a0865;
	/**
	 * m3_side_sheet falls right after lv_ble_search and before mIv because the digit 3 sorts below
	 * every letter.
	 */
	public static final int m3_side_sheet = 0x7f0a0866;
	public static final int mIv = 0x7f0a0867;
	public static final int mLookPicVP = 0x7f0a0868;
	public static final int magical = 0x7f0a0869;
	public static final int mainContainer = 0x7f0a086a;
	public static final int mainContentCl = 0x7f0a086b;
	public static final int mainTitleTv = 0x7f0a086c;
	/**
	 * The 35 main_ fields fill 0x7f0a086d to 0x7f0a088f. They come after mainContainer,
	 * mainContentCl and mainTitleTv because the capitals C and T sort below the underscore.
	 */
	public static final int main_ai_sound_group = 0x7f0a086d;
	public static final int main_album3_header_bg_new_top_guide = 0x7f0a086e;
	public static final int main_album_cover_layout = 0x7f0a086f;
	public static final int main_album_detail_intro_v_mask = 0x7f0a0870;
	public static final int main_csl_item_root_view = 0x7f0a0871;
	public static final int main_ctb_layout = 0x7f0a0872;
	public static final int main_iv_ai_sound_flag = 0x7f0a0873;
	public static final int main_iv_back = 0x7f0a0874;
	public static final int main_iv_cover = 0x7f0a0875;
	public static final int main_iv_help = 0x7f0a0876;
	public static final int main_iv_icon = 0x7f0a0877;
	public static final int main_iv_kid_ai_sound_cover = 0x7f0a0878;
	public static final int main_iv_kid_ai_sound_title = 0x7f0a0879;
	public static final int main_iv_loading = 0x7f0a087a;
	public static final int main_iv_play = 0x7f0a087b;
	public static final int main_layout_right_txt_area = 0x7f0a087c;
	public static final int main_ll_use_container = 0x7f0a087d;
	public static final int main_lottie_select_timbre = 0x7f0a087e;
	public static final int main_picker_hour = 0x7f0a087f;
	public static final int main_picker_minute = 0x7f0a0880;
	public static final int main_rv_ai_sound_ts_list = 0x7f0a0881;
	public static final int main_tv_album_title = 0x7f0a0882;
	public static final int main_tv_cancel = 0x7f0a0883;
	public static final int main_tv_floating_ad = 0x7f0a0884;
	public static final int main_tv_floating_btn = 0x7f0a0885;
	public static final int main_tv_left_time = 0x7f0a0886;
	public static final int main_tv_more_sound = 0x7f0a0887;
	public static final int main_tv_ok = 0x7f0a0888;
	public static final int main_tv_sound_choose = 0x7f0a0889;
	public static final int main_tv_status_desc = 0x7f0a088a;
	public static final int main_tv_sub_title = 0x7f0a088b;
	/**
	 * main_tv_title (0x7f0a088c) and mainTitleTv (0x7f0a086c) are separate identifiers 0x20 apart,
	 * so one cannot stand in for the other.
	 */
	public static final int main_tv_title = 0x7f0a088c;
	public static final int main_tv_use = 0x7f0a088d;
	public static final int main_txt_cl = 0x7f0a088e;
	public static final int main_vm_ad_bg = 0x7f0a088f;
	public static final int maleTv = 0x7f0a0890;
	public static final int manualIv = 0x7f0a0891;
	public static final int manualTv = 0x7f0a0892;
	public static final int marketingBarrier = 0x7f0a0893;
	public static final int marketingScrollContainer = 0x7f0a0894;
	public static final int marketingScrollImage = 0x7f0a0895;
	public static final int marquee = 0x7f0a0896;
	public static final int maskForNewUserLogin = 0x7f0a0897;
	public static final int maskView = 0x7f0a0898;
	public static final int masked = 0x7f0a0899;
	public static final int match_constraint = 0x7f0a089a;
	public static final int match_parent = 0x7f0a089b;
	/**
	 * The material_ names take twenty consecutive values, 0x7f0a089c to 0x7f0a08af. The last,
	 * material_value_index, sits just before matrix at 0x7f0a08b0, because e sorts below r in the
	 * fourth letter.
	 */
	public static final int material_clock_display = 0x7f0a089c;
	public static final int material_clock_display_and_toggle = 0x7f0a089d;
	public static final int material_clock_face = 0x7f0a089e;
	public static final int material_clock_hand = 0x7f0a089f;
	public static final int material_clock_level = 0x7f0a08a0;
	public static final int material_clock_period_am_button = 0x7f0a08a1;
	public static final int material_clock_period_pm_button = 0x7f0a08a2;
	public static final int material_clock_period_toggle = 0x7f0a08a3;
	public static final int material_hour_text_input = 0x7f0a08a4;
	public static final int material_hour_tv = 0x7f0a08a5;
	public static final int material_label = 0x7f0a08a6;
	public static final int material_minute_text_input = 0x7f0a08a7;
	public static final int material_minute_tv = 0x7f0a08a8;
	public static final int material_textinput_timepicker = 0x7f0a08a9;
	public static final int material_timepicker_cancel_button = 0x7f0a08aa;
	public static final int material_timepicker_container = 0x7f0a08ab;
	public static final int material_timepicker_mode_button = 0x7f0a08ac;
	public static final int material_timepicker_ok_button = 0x7f0a08ad;
	public static final int material_timepicker_view = 0x7f0a08ae;
	public static final int material_value_index = 0x7f0a08af;
	public static final int matrix = 0x7f0a08b0;
	public static final int maxLengthTv = 0x7f0a08b1;
	public static final int mbEdit = 0x7f0a08b2;
	public static final int mbSetCurrent = 0x7f0a08b3;
	public static final int media_actions = 0x7f0a08b4;
	public static final int media_controller_compat_view_tag = 0x7f0a08b5;
	public static final int memberServiceTv = 0x7f0a08b6;
	public static final int memoryLayout = 0x7f0a08b7;
	public static final int memorySizeTv = 0x7f0a08b8;
	public static final int memory_label_tv = 0x7f0a08b9;
	public static final int memory_manage_tv = 0x7f0a08ba;
	/**
	 * menu (0x7f0a08bb) precedes menuBg and menu_crop because a name that is a prefix of another
	 * sorts first. Among those two, capital B sorts below the underscore.
	 */
	public static final int menu = 0x7f0a08bb;
	public static final int menuBg = 0x7f0a08bc;
	public static final int menu_crop = 0x7f0a08bd;
	public static final int menu_loader = 0x7f0a08be;
	public static final int message = 0x7f0a08bf;
	public static final int middle = 0x7f0a08c0;
	public static final int middleBlockLayout = 0x7f0a08c1;
	public static final int middleChatRv = 0x7f0a08c2;
	public static final int middleControlLayout = 0x7f0a08c3;
	public static final int middleCouponLayout = 0x7f0a08c4;
	public static final int middleCouponLineIv = 0x7f0a08c5;
	public static final int middle_placeholder_view = 0x7f0a08c6;
	public static final int mineLayout = 0x7f0a08c7;
	public static final int mini = 0x7f0a08c8;
	public static final int minuteLabelTv = 0x7f0a08c9;
	public static final int minuteTv = 0x7f0a08ca;
	public static final int modeSwitcherLayout = 0x7f0a08cb;
	public static final int momentIv = 0x7f0a08cc;
	/**
	 * monthPicker_layout_date sorts ahead of month_grid because capital P precedes the underscore.
	 * The month_ fields then run from 0x7f0a08ce to 0x7f0a08d3.
	 */
	public static final int monthPicker_layout_date = 0x7f0a08cd;
	public static final int month_grid = 0x7f0a08ce;
	public static final int month_navigation_bar = 0x7f0a08cf;
	public static final int month_navigation_fragment_toggle = 0x7f0a08d0;
	public static final int month_navigation_next = 0x7f0a08d1;
	public static final int month_navigation_previous = 0x7f0a08d2;
	public static final int month_title = 0x7f0a08d3;
	public static final int moreBtn = 0x7f0a08d4;
	public static final int moreCL = 0x7f0a08d5;
	public static final int moreGiftItemTv = 0x7f0a08d6;
	public static final int moreIv = 0x7f0a08d7;
	public static final int moreLessonTv = 0x7f0a08d8;
	public static final int moreSettingsBtn = 0x7f0a08d9;
	public static final int moreTv = 0x7f0a08da;
	public static final int moreVipIntroTv = 0x7f0a08db;
	public static final int motion_base = 0x7f0a08dc;
	public static final int msg_tv = 0x7f0a08dd;
	/**
	 * The mtrl_ fields occupy 23 consecutive values, 0x7f0a08de to 0x7f0a08f4, ending at
	 * mtrl_view_tag_bottom_padding just before multiply.
	 */
	public static final int mtrl_anchor_parent = 0x7f0a08de;
	public static final int mtrl_calendar_day_selector_frame = 0x7f0a08df;
	public static final int mtrl_calendar_days_of_week = 0x7f0a08e0;
	public static final int mtrl_calendar_frame = 0x7f0a08e1;
	public static final int mtrl_calendar_main_pane = 0x7f0a08e2;
	public static final int mtrl_calendar_months = 0x7f0a08e3;
	public static final int mtrl_calendar_selection_frame = 0x7f0a08e4;
	public static final int mtrl_calendar_text_input_frame = 0x7f0a08e5;
	public static final int mtrl_calendar_year_selector_frame = 0x7f0a08e6;
	public static final int mtrl_card_checked_layer_id = 0x7f0a08e7;
	public static final int mtrl_child_content_container = 0x7f0a08e8;
	public static final int mtrl_internal_children_alpha_tag = 0x7f0a08e9;
	public static final int mtrl_motion_snapshot_view = 0x7f0a08ea;
	public static final int mtrl_picker_fullscreen = 0x7f0a08eb;
	public static final int mtrl_picker_header = 0x7f0a08ec;
	public static final int mtrl_picker_header_selection_text = 0x7f0a08ed;
	public static final int mtrl_picker_header_title_and_selection = 0x7f0a08ee;
	public static final int mtrl_picker_header_toggle = 0x7f0a08ef;
	public static final int mtrl_picker_text_input_date = 0x7f0a08f0;
	public static final int mtrl_picker_text_input_range_end = 0x7f0a08f1;
	public static final int mtrl_picker_text_input_range_start = 0x7f0a08f2;
	public static final int mtrl_picker_title_text = 0x7f0a08f3;
	public static final int mtrl_view_tag_bottom_padding = 0x7f0a08f4;
	public static final int multiply = 0x7f0a08f5;
	public static final int music_seek_bar = 0x7f0a08f6;
	/**
	 * The six my fields run from 0x7f0a08f7 to 0x7f0a08fc, ordered by the capital letter that
	 * follows my.
	 */
	public static final int myAvatarIv = 0x7f0a08f7;
	public static final int myLikeAnim = 0x7f0a08f8;
	public static final int myLikeIv = 0x7f0a08f9;
	public static final int myLikeNumTv = 0x7f0a08fa;
	public static final int myNameTv = 0x7f0a08fb;
	public static final int myRoleNameTv = 0x7f0a08fc;
	public static final int nameBGView = 0x7f0a08fd;
	public static final int nameKeyTv = 0x7f0a08fe;
	public static final int nameLayout = 0x7f0a08ff;
	/**
	 * nameTv (0x7f0a0900) and name_tv (0x7f0a0902) are distinct constants, with nameValueEt
	 * (0x7f0a0901) between them because capital V sorts below the underscore.
	 */
	public static final int nameTv = 0x7f0a0900;
	public static final int nameValueEt = 0x7f0a0901;
	public static final int name_tv = 0x7f0a0902;
	public static final int navBarLayout = 0x7f0a0903;
	public static final int navLayoutHeadView = 0x7f0a0904;
	/**
	 * Six navigation_bar_item fields take 0x7f0a0905 to 0x7f0a090a, followed by
	 * navigation_header_container at 0x7f0a090b, since b sorts below h.
	 */
	public static final int navigation_bar_item_active_indicator_view = 0x7f0a0905;
	public static final int navigation_bar_item_icon_container = 0x7f0a0906;
	public static final int navigation_bar_item_icon_view = 0x7f0a0907;
	public static final int navigation_bar_item_labels_group = 0x7f0a0908;
	public static final int navigation_bar_item_large_label_view = 0x7f0a0909;
	public static final int navigation_bar_item_small_label_view = 0x7f0a090a;
	public static final int navigation_header_container = 0x7f0a090b;
	public static final int nestedScrollView = 0x7f0a090c;
	/**
	 * The four networkError fields run from 0x7f0a090d to 0x7f0a0910. Their suffixes mix the
	 * all-capital IV and TV with the camelCase Layout, and the exact casing is part of each name.
	 */
	public static final int networkErrorIV = 0x7f0a090d;
	public static final int networkErrorLayout = 0x7f0a090e;
	public static final int networkErrorRetryTV = 0x7f0a090f;
	public static final int networkErrorTipsTV = 0x7f0a0910;
	/**
	 * This is the last and highest value, 0x7f0a0911. Its distance from the first value,
	 * 0x7f0a0749, is 0x1C8, or 456 steps, which gives 457 fields counting both ends.
	 */
	public static final int neutral_btn = 0x7f0a0911;
}
