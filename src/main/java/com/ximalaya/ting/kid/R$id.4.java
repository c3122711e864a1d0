/*
 * Declares compile-time int constants that give each named view id in this range a fixed 32-bit
 * value, which Android view lookups such as findViewById compare against. Every value follows the
 * Android resource-id layout 0xPPTTEEEE. The top byte 0x7f is the application package, the next
 * byte 0x0a is the type index shared by every field here, and the low 16 bits are the entry index.
 * The entries climb by one per field from 0x0912 to 0x0ae0, so the 463 fields hold 463 distinct
 * values. The class has no methods and no mutable state, so nothing here depends on call order.
 */
package com.ximalaya.ting.kid;

// This file shows one part of a large generated resource-id class. This part declares
// the constant view ids that run from "never" through "rotateImageView".
public final class R$id {
    /**
     * First entry of this range. Splitting 0x7f0a0912 by the layout gives the package byte 0x7f
     * from value >>> 24 and the type byte 0x0a from (value >>> 16) & 0xff. It gives entry 0x0912
     * from value & 0xffff, which is 2322 in decimal. As a signed int the whole value is 127 *
     * 16777216 + 10 * 65536 + 2322 = 2131364114. A top byte below 0x80 keeps every value here
     * positive, so none can equal View.NO_ID, which is -1.
     */
    public static final int never = 0x7f0a0912;
    /**
     * Each field is static final with a constant initializer, so javac copies the number into
     * every class that reads it and allows it as a switch case label. A changed value here
     * therefore reaches already-compiled readers only after they are recompiled. A partial rebuild
     * can leave a reader matching a stale number.
     */
    public static final int neverCompleteToEnd = 0x7f0a0913;
    public static final int neverCompleteToStart = 0x7f0a0914;
    /**
     * newHeaderView (entry 0x0915) and oldHeaderView further down (entry 0x093f) are separate
     * values, so a lookup by one never returns the view tagged with the other. The same holds for
     * newStyleLayout (0x0918) and oldStyleLayout (0x0940).
     */
    public static final int newHeaderView = 0x7f0a0915;
    public static final int newIv = 0x7f0a0916;
    public static final int newLabelIv = 0x7f0a0917;
    public static final int newStyleLayout = 0x7f0a0918;
    public static final int newUserPunchLogin = 0x7f0a0919;
    /**
     * Names in snake_case and camelCase sit side by side in one run. The naming style changes only
     * the Java identifier and never how the value is built; each value still comes from the
     * field's position in the sequence.
     */
    public static final int new_feature = 0x7f0a091a;
    public static final int next = 0x7f0a091b;
    public static final int nextAlbumIv = 0x7f0a091c;
    public static final int nextLabelTv = 0x7f0a091d;
    public static final int nextQuestionTv = 0x7f0a091e;
    public static final int nightModeBtn = 0x7f0a091f;
    public static final int noCommentLayout = 0x7f0a0920;
    public static final int noCouponTv = 0x7f0a0921;
    public static final int noMoreTv = 0x7f0a0922;
    public static final int noMoreView = 0x7f0a0923;
    public static final int noNetLayout = 0x7f0a0924;
    public static final int noScroll = 0x7f0a0925;
    public static final int noState = 0x7f0a0926;
    /**
     * Short generic names such as none, normal, on and off are ordinary int fields like every
     * other here. Their values (0x0927, 0x0928, 0x0941, 0x093b) follow the same layout and differ
     * from every other field in this class.
     */
    public static final int none = 0x7f0a0927;
    public static final int normal = 0x7f0a0928;
    public static final int normalColorView = 0x7f0a0929;
    public static final int north = 0x7f0a092a;
    public static final int notGetLessonCoverIv = 0x7f0a092b;
    public static final int notGetLessonLayout = 0x7f0a092c;
    public static final int notGetLessonPriceTv = 0x7f0a092d;
    public static final int notGetLessonTitleTv = 0x7f0a092e;
    public static final int notLoginAnim = 0x7f0a092f;
    public static final int notLoginBackIv = 0x7f0a0930;
    public static final int notLoginLayout = 0x7f0a0931;
    public static final int notLoginTv = 0x7f0a0932;
    public static final int notification_background = 0x7f0a0933;
    public static final int notification_main_column = 0x7f0a0934;
    public static final int notification_main_column_container = 0x7f0a0935;
    public static final int nowrap = 0x7f0a0936;
    public static final int numLayout = 0x7f0a0937;
    public static final int numTv = 0x7f0a0938;
    public static final int number = 0x7f0a0939;
    public static final int observe_layout = 0x7f0a093a;
    public static final int off = 0x7f0a093b;
    public static final int offline_status_tv = 0x7f0a093c;
    public static final int offsetView = 0x7f0a093d;
    public static final int ok_btn = 0x7f0a093e;
    public static final int oldHeaderView = 0x7f0a093f;
    public static final int oldStyleLayout = 0x7f0a0940;
    public static final int on = 0x7f0a0941;
    /**
     * onInterceptTouchReturnSwipe reads like a method name, but it is only the int 0x7f0a0942 and
     * runs no code. Referring to it gives the number and nothing more.
     */
    public static final int onInterceptTouchReturnSwipe = 0x7f0a0942;
    public static final int onRankTv = 0x7f0a0943;
    public static final int oneKeySendBtnTv = 0x7f0a0944;
    public static final int oneKeySendComment = 0x7f0a0945;
    public static final int oneKeySendDanMu = 0x7f0a0946;
    public static final int oneKeySendDanMuContent = 0x7f0a0947;
    public static final int oneKeySendDanMuRoot = 0x7f0a0948;
    public static final int oneKeySendTitleTv = 0x7f0a0949;
    /**
     * online_status_iv, online_status_tv and the earlier offline_status_tv (0x093c) are three
     * separate ids. Code that shows one status view and hides the other must refer to each by its
     * own field.
     */
    public static final int online_status_iv = 0x7f0a094a;
    public static final int online_status_tv = 0x7f0a094b;
    public static final int online_text_tv = 0x7f0a094c;
    public static final int openAnswerResultLayout = 0x7f0a094d;
    public static final int openAnswerResultTv = 0x7f0a094e;
    public static final int openAnswerRv = 0x7f0a094f;
    public static final int openGoOnAnswerTv = 0x7f0a0950;
    public static final int openKnowledgeCloseTv = 0x7f0a0951;
    public static final int openKnowledgeLabelTv = 0x7f0a0952;
    public static final int openKnowledgeTitleTv = 0x7f0a0953;
    public static final int openNumberLabelTv = 0x7f0a0954;
    public static final int openNumberTv = 0x7f0a0955;
    public static final int openPayBtn = 0x7f0a0956;
    public static final int openReadingCloseTv = 0x7f0a0957;
    public static final int openReadingLabelTv = 0x7f0a0958;
    public static final int openReadingTitleLayout = 0x7f0a0959;
    public static final int openReadingTitleTv = 0x7f0a095a;
    public static final int openReadingVideoRv = 0x7f0a095b;
    public static final int openSvipBtn = 0x7f0a095c;
    public static final int openSvipLayout = 0x7f0a095d;
    public static final int openSvipSplashView = 0x7f0a095e;
    /**
     * The fourteen ids from here to open_search_view_toolbar_container share the open_search_
     * prefix and take entries 0x095f through 0x096c: 0x096c - 0x095f + 1 = 14. The shared prefix
     * groups the names only; each one is still a separate value.
     */
    public static final int open_search_bar_text_view = 0x7f0a095f;
    public static final int open_search_view_background = 0x7f0a0960;
    public static final int open_search_view_clear_button = 0x7f0a0961;
    public static final int open_search_view_content_container = 0x7f0a0962;
    public static final int open_search_view_divider = 0x7f0a0963;
    public static final int open_search_view_dummy_toolbar = 0x7f0a0964;
    public static final int open_search_view_edit_text = 0x7f0a0965;
    public static final int open_search_view_header_container = 0x7f0a0966;
    public static final int open_search_view_root = 0x7f0a0967;
    public static final int open_search_view_scrim = 0x7f0a0968;
    public static final int open_search_view_search_prefix = 0x7f0a0969;
    public static final int open_search_view_status_bar_spacer = 0x7f0a096a;
    public static final int open_search_view_toolbar = 0x7f0a096b;
    public static final int open_search_view_toolbar_container = 0x7f0a096c;
    public static final int operateBtn = 0x7f0a096d;
    public static final int operateLayout = 0x7f0a096e;
    public static final int operateTv = 0x7f0a096f;
    public static final int optionLabelTv = 0x7f0a0970;
    public static final int optionLayout = 0x7f0a0971;
    public static final int optionTv = 0x7f0a0972;
    public static final int options = 0x7f0a0973;
    public static final int optionsRecyclerView = 0x7f0a0974;
    public static final int originVoiceView = 0x7f0a0975;
    public static final int osLoadingAnimation = 0x7f0a0976;
    public static final int otherLoginDividerLayout = 0x7f0a0977;
    public static final int otherLoginTips = 0x7f0a0978;
    public static final int otherTv = 0x7f0a0979;
    public static final int outOfStockVm = 0x7f0a097a;
    public static final int outer = 0x7f0a097b;
    public static final int outline = 0x7f0a097c;
    public static final int outward = 0x7f0a097d;
    public static final int overlay = 0x7f0a097e;
    public static final int overshoot = 0x7f0a097f;
    public static final int packageTitleTv = 0x7f0a0980;
    public static final int packed = 0x7f0a0981;
    public static final int pageCountTv = 0x7f0a0982;
    public static final int pageHeader = 0x7f0a0983;
    public static final int pageRv = 0x7f0a0984;
    /**
     * pageTV (0x0985) and pageTv (0x0986) differ only in letter case. Java identifiers are
     * case-sensitive, so these are two fields with two values. A lookup that uses one where a
     * layout assigned the other does not reach the view carrying that other id.
     */
    public static final int pageTV = 0x7f0a0985;
    public static final int pageTv = 0x7f0a0986;
    public static final int pager = 0x7f0a0987;
    /**
     * The three pagerSlidingTabStrip_ ids hold consecutive entries 0x0988, 0x0989 and 0x098a. Like
     * every field here, each is usable anywhere an int id is accepted, including as a key for
     * View.setTag(int, Object), which takes resource ids.
     */
    public static final int pagerSlidingTabStrip_tabPosition = 0x7f0a0988;
    public static final int pagerSlidingTabStrip_tabWeight = 0x7f0a0989;
    public static final int pagerSlidingTabStrip_text_view_tab_id = 0x7f0a098a;
    public static final int pages = 0x7f0a098b;
    public static final int pairingTV = 0x7f0a098c;
    public static final int parallax = 0x7f0a098d;
    public static final int parent = 0x7f0a098e;
    public static final int parentPanel = 0x7f0a098f;
    public static final int parentRelative = 0x7f0a0990;
    public static final int parentTaskCoverIv = 0x7f0a0991;
    public static final int parentTaskLayout = 0x7f0a0992;
    public static final int parentTaskTv = 0x7f0a0993;
    public static final int parent_matrix = 0x7f0a0994;
    public static final int password_toggle = 0x7f0a0995;
    public static final int patchContainer = 0x7f0a0996;
    public static final int patentSubTitleTv = 0x7f0a0997;
    public static final int patentTitleTv = 0x7f0a0998;
    public static final int path = 0x7f0a0999;
    public static final int pathRelative = 0x7f0a099a;
    public static final int pause = 0x7f0a099b;
    public static final int payAmountList = 0x7f0a099c;
    public static final int payBtn = 0x7f0a099d;
    public static final int payCheckTv = 0x7f0a099e;
    public static final int payGuideTxt = 0x7f0a099f;
    public static final int payLayout = 0x7f0a09a0;
    public static final int payLeftIv = 0x7f0a09a1;
    public static final int payLeftTv = 0x7f0a09a2;
    public static final int payRightLayout = 0x7f0a09a3;
    public static final int payRightTv = 0x7f0a09a4;
    public static final int paySplashView = 0x7f0a09a5;
    public static final int payTv = 0x7f0a09a6;
    public static final int paymentLabelIv = 0x7f0a09a7;
    public static final int paymentLayout = 0x7f0a09a8;
    public static final int paymentTitleTv = 0x7f0a09a9;
    public static final int paymentView = 0x7f0a09aa;
    /**
     * payment_failure_view and payment_failure_view_global, like payment_mode_view and its _parent
     * and _pep forms, are separate fields with entries 0x09ab to 0x09af. A suffix makes a new id
     * rather than a variant of the shorter one.
     */
    public static final int payment_failure_view = 0x7f0a09ab;
    public static final int payment_failure_view_global = 0x7f0a09ac;
    public static final int payment_mode_view = 0x7f0a09ad;
    public static final int payment_mode_view_parent = 0x7f0a09ae;
    public static final int payment_mode_view_pep = 0x7f0a09af;
    public static final int pbBgmDownloading = 0x7f0a09b0;
    public static final int pb_download = 0x7f0a09b1;
    public static final int pb_qr_code_loading = 0x7f0a09b2;
    public static final int peekHeight = 0x7f0a09b3;
    public static final int percent = 0x7f0a09b4;
    public static final int phone = 0x7f0a09b5;
    public static final int physical_book_layout = 0x7f0a09b6;
    /**
     * dalteNixDetailContainer sits between physical_book_layout and pin. Its entry 0x09b7
     * continues the run between 0x09b6 and 0x09b8, so a field's value follows its place in this
     * sequence and not the alphabetical spelling of its name.
     */
    public static final int dalteNixDetailContainer = 0x7f0a09b7;
    public static final int pin = 0x7f0a09b8;
    public static final int pinyinTv = 0x7f0a09b9;
    public static final int play = 0x7f0a09ba;
    public static final int playActionView = 0x7f0a09bb;
    public static final int playAlbumLayout = 0x7f0a09bc;
    public static final int playAllTv = 0x7f0a09bd;
    public static final int playBgIv = 0x7f0a09be;
    public static final int playBtnIv = 0x7f0a09bf;
    public static final int playCL = 0x7f0a09c0;
    public static final int playCompleteIv = 0x7f0a09c1;
    public static final int playCountCl = 0x7f0a09c2;
    public static final int playCountIv = 0x7f0a09c3;
    public static final int playCountTv = 0x7f0a09c4;
    public static final int playCoverCV = 0x7f0a09c5;
    public static final int playCoverIV = 0x7f0a09c6;
    public static final int playCtlView = 0x7f0a09c7;
    public static final int playHeadLayout = 0x7f0a09c8;
    public static final int playIv = 0x7f0a09c9;
    public static final int playLayout = 0x7f0a09ca;
    public static final int playPauseFlagIv = 0x7f0a09cb;
    public static final int playStateIv = 0x7f0a09cc;
    public static final int playStatusTv = 0x7f0a09cd;
    public static final int play_progress_bar = 0x7f0a09ce;
    public static final int play_view = 0x7f0a09cf;
    public static final int playerActionIV = 0x7f0a09d0;
    public static final int playerBarLayout = 0x7f0a09d1;
    public static final int playerCloseIV = 0x7f0a09d2;
    public static final int playerControlIv = 0x7f0a09d3;
    public static final int playerProgress = 0x7f0a09d4;
    public static final int player_comment_layout = 0x7f0a09d5;
    public static final int popInfoFlagIv = 0x7f0a09d6;
    public static final int popInfoHeadFlagIv = 0x7f0a09d7;
    public static final int popInfoTitleFlagIv = 0x7f0a09d8;
    public static final int popTitleTv = 0x7f0a09d9;
    public static final int position = 0x7f0a09da;
    public static final int postLayout = 0x7f0a09db;
    public static final int preQuestionTv = 0x7f0a09dc;
    /**
     * The three preferences_ ids hold consecutive entries 0x09dd to 0x09df. Code that looks them
     * up must use the exact names, because the shared prefix links them in name only.
     */
    public static final int preferences_detail = 0x7f0a09dd;
    public static final int preferences_header = 0x7f0a09de;
    public static final int preferences_sliding_pane_layout = 0x7f0a09df;
    public static final int prepareRecordLayout = 0x7f0a09e0;
    public static final int pressed = 0x7f0a09e1;
    public static final int previewContentLayout = 0x7f0a09e2;
    public static final int previewTv = 0x7f0a09e3;
    public static final int preview_image = 0x7f0a09e4;
    public static final int priceBtn = 0x7f0a09e5;
    public static final int priceLayout = 0x7f0a09e6;
    public static final int priceTv = 0x7f0a09e7;
    public static final int priceUnitTv = 0x7f0a09e8;
    public static final int privacyLayout = 0x7f0a09e9;
    public static final int privacyTv = 0x7f0a09ea;
    public static final int pro_speaker_volume = 0x7f0a09eb;
    public static final int product_payment_success_view = 0x7f0a09ec;
    public static final int product_payment_view = 0x7f0a09ed;
    /**
     * progress, progressBar and progress_circular are three different ids (0x09ee, 0x09ef,
     * 0x09f4). Picking the wrong one for a lookup compiles without complaint, because every field
     * has the same int type.
     */
    public static final int progress = 0x7f0a09ee;
    public static final int progressBar = 0x7f0a09ef;
    public static final int progressBg = 0x7f0a09f0;
    public static final int progressContainer = 0x7f0a09f1;
    public static final int progressLabelTv = 0x7f0a09f2;
    public static final int progressTv = 0x7f0a09f3;
    public static final int progress_circular = 0x7f0a09f4;
    public static final int progress_horizontal = 0x7f0a09f5;
    public static final int progress_result_accuracy = 0x7f0a09f6;
    public static final int progress_result_fluency = 0x7f0a09f7;
    public static final int progress_result_integrity = 0x7f0a09f8;
    public static final int progress_voice_test_loading = 0x7f0a09f9;
    public static final int protectEyeColorView = 0x7f0a09fa;
    public static final int protectEyeMaskLayout = 0x7f0a09fb;
    public static final int ps_complete_select = 0x7f0a09fc;
    public static final int ps_iv_arrow = 0x7f0a09fd;
    public static final int ps_iv_delete = 0x7f0a09fe;
    public static final int ps_iv_left_back = 0x7f0a09ff;
    /**
     * Worked carry across a byte: the field before holds 0x7f0a09ff and adding one gives
     * 0x7f0a0a00. The carry changes the third hex digit from the right, which still lies inside
     * the low 16-bit entry field, so the type byte stays 0x0a. The entry moves from 2559 to 2560.
     */
    public static final int ps_rl_album_bg = 0x7f0a0a00;
    public static final int ps_rl_album_click = 0x7f0a0a01;
    public static final int ps_tv_cancel = 0x7f0a0a02;
    public static final int ps_tv_complete = 0x7f0a0a03;
    public static final int ps_tv_editor = 0x7f0a0a04;
    public static final int ps_tv_photo = 0x7f0a0a05;
    public static final int ps_tv_preview = 0x7f0a0a06;
    public static final int ps_tv_select_num = 0x7f0a0a07;
    public static final int ps_tv_selected = 0x7f0a0a08;
    public static final int ps_tv_selected_word = 0x7f0a0a09;
    public static final int ps_tv_title = 0x7f0a0a0a;
    public static final int ps_tv_video = 0x7f0a0a0b;
    public static final int publishAlbumIv = 0x7f0a0a0c;
    public static final int publishTv = 0x7f0a0a0d;
    public static final int qrcodeIv = 0x7f0a0a0e;
    public static final int qrcodeLayout = 0x7f0a0a0f;
    public static final int questionBtnLayout = 0x7f0a0a10;
    public static final int questionCountTv = 0x7f0a0a11;
    public static final int questionLabelLayout = 0x7f0a0a12;
    public static final int questionLayout = 0x7f0a0a13;
    public static final int questionTitleTv = 0x7f0a0a14;
    public static final int questionTv = 0x7f0a0a15;
    public static final int questionView = 0x7f0a0a16;
    public static final int questionViewPager2 = 0x7f0a0a17;
    public static final int questionVoiceIv = 0x7f0a0a18;
    public static final int questionXTv = 0x7f0a0a19;
    public static final int quizCardsRv = 0x7f0a0a1a;
    public static final int quizDetail = 0x7f0a0a1b;
    public static final int quizFrontCard = 0x7f0a0a1c;
    public static final int quizLayout = 0x7f0a0a1d;
    public static final int quizMoreTv = 0x7f0a0a1e;
    public static final int quizQuestionTv = 0x7f0a0a1f;
    public static final int quizTitleTv = 0x7f0a0a20;
    public static final int radial = 0x7f0a0a21;
    public static final int radio = 0x7f0a0a22;
    public static final int radioDebug = 0x7f0a0a23;
    /**
     * radioDebug, radioProd, radioProd_evtaria, radioUat and radioUat_evtaria take entries 0x0a23,
     * 0x0a24, 0x0a25, 0x0a28 and 0x0a29. The two radioProgress ids fill 0x0a26 and 0x0a27 between
     * them, so the group is not one unbroken block.
     */
    public static final int radioProd = 0x7f0a0a24;
    public static final int radioProd_evtaria = 0x7f0a0a25;
    public static final int radioProgressBar = 0x7f0a0a26;
    public static final int radioProgressView = 0x7f0a0a27;
    public static final int radioUat = 0x7f0a0a28;
    public static final int radioUat_evtaria = 0x7f0a0a29;
    /**
     * rankAvatarIv1 to rankAvatarIv3 happen to be consecutive (0x0a2a to 0x0a2c). Each value comes
     * only from its place in this sequence, so a name added or removed earlier would shift them.
     * Refer to each field by name rather than computing rankAvatarIv1 + i.
     */
    public static final int rankAvatarIv1 = 0x7f0a0a2a;
    public static final int rankAvatarIv2 = 0x7f0a0a2b;
    public static final int rankAvatarIv3 = 0x7f0a0a2c;
    public static final int rankContainer = 0x7f0a0a2d;
    public static final int rankContent = 0x7f0a0a2e;
    public static final int rankDefaultVm = 0x7f0a0a2f;
    public static final int rankInfoTv = 0x7f0a0a30;
    public static final int rankList = 0x7f0a0a31;
    public static final int rankListEmptyIv = 0x7f0a0a32;
    public static final int rankListEmptyView = 0x7f0a0a33;
    public static final int rankNumTv = 0x7f0a0a34;
    public static final int rankRv = 0x7f0a0a35;
    public static final int rankTagList = 0x7f0a0a36;
    /**
     * rankTop1BgIv to rankTop3BgIv are consecutive here (0x0a37 to 0x0a39) for the same reason.
     * Picking one by rank is safest through an explicit array or switch over the three names, not
     * arithmetic on their values.
     */
    public static final int rankTop1BgIv = 0x7f0a0a37;
    public static final int rankTop2BgIv = 0x7f0a0a38;
    public static final int rankTop3BgIv = 0x7f0a0a39;
    public static final int rankTv = 0x7f0a0a3a;
    public static final int ratio = 0x7f0a0a3b;
    /**
     * rbHintInterleave (0x0a3d) and rb_hint_interleave (0x0a42) are different ids, as are
     * rbHintOnlyFirst and rb_hint_only_first, and rbNoHint and rb_no_hint. A layout using the
     * snake_case form is not found by a lookup with the camelCase field, and the reverse also
     * fails.
     */
    public static final int rbAll = 0x7f0a0a3c;
    public static final int rbHintInterleave = 0x7f0a0a3d;
    public static final int rbHintOnlyFirst = 0x7f0a0a3e;
    public static final int rbNoHint = 0x7f0a0a3f;
    public static final int rb_album_recommend = 0x7f0a0a40;
    public static final int rb_cur_play = 0x7f0a0a41;
    public static final int rb_hint_interleave = 0x7f0a0a42;
    public static final int rb_hint_only_first = 0x7f0a0a43;
    public static final int rb_more_version = 0x7f0a0a44;
    public static final int rb_no_hint = 0x7f0a0a45;
    public static final int rcBajiHorizontal = 0x7f0a0a46;
    public static final int rcDeviceBanner = 0x7f0a0a47;
    public static final int rcTaskLayoutList = 0x7f0a0a48;
    public static final int rc_big_card = 0x7f0a0a49;
    public static final int rc_device = 0x7f0a0a4a;
    public static final int rc_image_operate = 0x7f0a0a4b;
    public static final int rc_picture_operate = 0x7f0a0a4c;
    public static final int rc_recommend_track = 0x7f0a0a4d;
    public static final int rc_wifi_list = 0x7f0a0a4e;
    public static final int readCountCountTv = 0x7f0a0a4f;
    public static final int readCountItem = 0x7f0a0a50;
    public static final int readCountLabelTv = 0x7f0a0a51;
    public static final int readCountTv = 0x7f0a0a52;
    public static final int readCountUnitTv = 0x7f0a0a53;
    public static final int readLevelItem = 0x7f0a0a54;
    public static final int readLevelLabelTv2 = 0x7f0a0a55;
    public static final int readLevelValueTv = 0x7f0a0a56;
    public static final int readPeopleIV = 0x7f0a0a57;
    public static final int readPeopleTV = 0x7f0a0a58;
    public static final int readRankTv = 0x7f0a0a59;
    public static final int readTv = 0x7f0a0a5a;
    public static final int readTypeTV = 0x7f0a0a5b;
    public static final int readWordsCountTv = 0x7f0a0a5c;
    public static final int readWordsItem = 0x7f0a0a5d;
    public static final int readWordsLabelTv2 = 0x7f0a0a5e;
    public static final int readWordsUnit1Tv = 0x7f0a0a5f;
    public static final int readWordsUnit2Tv = 0x7f0a0a60;
    public static final int readingCardClosedLayout = 0x7f0a0a61;
    public static final int readingCardOpenContentLayout = 0x7f0a0a62;
    public static final int readingCardOpenLayout = 0x7f0a0a63;
    public static final int readingExperienceLayout = 0x7f0a0a64;
    public static final int readingListRv = 0x7f0a0a65;
    public static final int readingNumTv = 0x7f0a0a66;
    public static final int recentListenTv = 0x7f0a0a67;
    public static final int recharge_view = 0x7f0a0a68;
    public static final int reciteTypeTV = 0x7f0a0a69;
    public static final int recognizeCL = 0x7f0a0a6a;
    public static final int recognizeContentRv = 0x7f0a0a6b;
    public static final int recommendAlbumInfo = 0x7f0a0a6c;
    public static final int recommendAlbumList = 0x7f0a0a6d;
    public static final int recommendAlbumTv = 0x7f0a0a6e;
    public static final int recommendLabelTv = 0x7f0a0a6f;
    public static final int recommendLayout = 0x7f0a0a70;
    public static final int recommendRv = 0x7f0a0a71;
    public static final int recommendTipsTv = 0x7f0a0a72;
    public static final int recommend_grade_picker_view = 0x7f0a0a73;
    public static final int recommend_ll = 0x7f0a0a74;
    public static final int recommend_textbook_picker_view = 0x7f0a0a75;
    public static final int recordBgIv = 0x7f0a0a76;
    public static final int recordProgress = 0x7f0a0a77;
    public static final int recordProgressBar = 0x7f0a0a78;
    public static final int recordRv = 0x7f0a0a79;
    public static final int recordingAnimLeftView = 0x7f0a0a7a;
    public static final int recordingAnimRightView = 0x7f0a0a7b;
    public static final int recordingCardLayout = 0x7f0a0a7c;
    public static final int recordingCompleteIv = 0x7f0a0a7d;
    public static final int recordingCompleteLayout = 0x7f0a0a7e;
    public static final int recordingLayout = 0x7f0a0a7f;
    public static final int recordingOperateLayout = 0x7f0a0a80;
    public static final int recordingOriginVoiceLayout = 0x7f0a0a81;
    public static final int recordingPlayMyVoiceIv = 0x7f0a0a82;
    public static final int recordingPlayMyVoiceLayout = 0x7f0a0a83;
    public static final int recordingTipsTv = 0x7f0a0a84;
    public static final int rectangle = 0x7f0a0a85;
    public static final int rectangles = 0x7f0a0a86;
    public static final int recycleView = 0x7f0a0a87;
    public static final int recycler = 0x7f0a0a88;
    public static final int recyclerBgm = 0x7f0a0a89;
    public static final int recyclerView = 0x7f0a0a8a;
    public static final int recyclerViewAlbumItem = 0x7f0a0a8b;
    public static final int recyclerViewLogin = 0x7f0a0a8c;
    public static final int recyclerViewNonLogin = 0x7f0a0a8d;
    /**
     * recycleView (0x0a87), recycler (0x0a88), recyclerView (0x0a8a) and recycler_view (0x0a8e)
     * are four separate values. Changing a lookup from one to another changes which view it can
     * find, even though the names look alike.
     */
    public static final int recycler_view = 0x7f0a0a8e;
    public static final int refreshAnimationIv = 0x7f0a0a8f;
    public static final int refreshHeaderRoot = 0x7f0a0a90;
    public static final int refreshLayout = 0x7f0a0a91;
    public static final int refreshTv = 0x7f0a0a92;
    public static final int reportCl = 0x7f0a0a93;
    public static final int resourceIv = 0x7f0a0a94;
    public static final int resourceLayout = 0x7f0a0a95;
    public static final int restart = 0x7f0a0a96;
    public static final int resultIv = 0x7f0a0a97;
    public static final int resultScrollView = 0x7f0a0a98;
    /**
     * retryBtn (0x0a99) and retry_btn (0x0a9a) are two ids one entry apart. A click handler that
     * switches on the id needs a case for whichever one the inflated layout actually uses.
     */
    public static final int retryBtn = 0x7f0a0a99;
    public static final int retry_btn = 0x7f0a0a9a;
    public static final int reverse = 0x7f0a0a9b;
    public static final int reverseSawtooth = 0x7f0a0a9c;
    public static final int rgContentTags = 0x7f0a0a9d;
    public static final int rgReciteType = 0x7f0a0a9e;
    public static final int rg_function_change = 0x7f0a0a9f;
    public static final int rg_recite_type = 0x7f0a0aa0;
    public static final int right = 0x7f0a0aa1;
    public static final int rightArrowIv = 0x7f0a0aa2;
    public static final int rightBanner = 0x7f0a0aa3;
    /**
     * rightBottom (0x0aa4) and right_bottom (0x0aba) are distinct. So are rightTop (0x0ab8) and
     * right_top (0x0abe), and rightBottomCrop and rightTopCrop are separate again; each pair
     * differs in value as well as spelling.
     */
    public static final int rightBottom = 0x7f0a0aa4;
    public static final int rightBottomCrop = 0x7f0a0aa5;
    public static final int rightBtn = 0x7f0a0aa6;
    public static final int rightBtnTv = 0x7f0a0aa7;
    public static final int rightCenter = 0x7f0a0aa8;
    public static final int rightCenterCrop = 0x7f0a0aa9;
    public static final int rightContentLayout = 0x7f0a0aaa;
    public static final int rightCoverIv = 0x7f0a0aab;
    public static final int rightHeaderView = 0x7f0a0aac;
    public static final int rightImage = 0x7f0a0aad;
    public static final int rightIv = 0x7f0a0aae;
    public static final int rightLayout = 0x7f0a0aaf;
    public static final int rightLineIv = 0x7f0a0ab0;
    public static final int rightListEmptyView = 0x7f0a0ab1;
    public static final int rightListLoadingView = 0x7f0a0ab2;
    public static final int rightMoreTv = 0x7f0a0ab3;
    public static final int rightNameCl = 0x7f0a0ab4;
    public static final int rightRecyclerView = 0x7f0a0ab5;
    public static final int rightRefreshLayout = 0x7f0a0ab6;
    public static final int rightToLeft = 0x7f0a0ab7;
    public static final int rightTop = 0x7f0a0ab8;
    public static final int rightTopCrop = 0x7f0a0ab9;
    public static final int right_bottom = 0x7f0a0aba;
    public static final int right_icon = 0x7f0a0abb;
    public static final int right_placeholder_layout = 0x7f0a0abc;
    public static final int right_side = 0x7f0a0abd;
    public static final int right_top = 0x7f0a0abe;
    public static final int ripple = 0x7f0a0abf;
    public static final int risk_item_rv = 0x7f0a0ac0;
    public static final int risk_list = 0x7f0a0ac1;
    public static final int risk_verify_iv_close = 0x7f0a0ac2;
    public static final int risk_verify_webview = 0x7f0a0ac3;
    public static final int rivAlbumCover = 0x7f0a0ac4;
    public static final int rl = 0x7f0a0ac5;
    public static final int rl_buy_qr_code = 0x7f0a0ac6;
    public static final int rl_device = 0x7f0a0ac7;
    public static final int rl_firework_total_layout = 0x7f0a0ac8;
    public static final int rl_outsize_album = 0x7f0a0ac9;
    public static final int rl_root = 0x7f0a0aca;
    public static final int rl_speech_top = 0x7f0a0acb;
    public static final int rl_title_bar = 0x7f0a0acc;
    public static final int rl_title_change_child_name = 0x7f0a0acd;
    public static final int rl_title_layout = 0x7f0a0ace;
    public static final int rl_title_layout_edit_name = 0x7f0a0acf;
    public static final int roleLeftIv = 0x7f0a0ad0;
    public static final int roleLeftTv = 0x7f0a0ad1;
    public static final int roleList = 0x7f0a0ad2;
    /**
     * roleName1Tv to roleName3Tv take entries 0x0ad3 to 0x0ad5, with roleNameTv right after them
     * at 0x0ad6. As with the rank ids, the order depends on position in this sequence and is not a
     * numbering to compute with.
     */
    public static final int roleName1Tv = 0x7f0a0ad3;
    public static final int roleName2Tv = 0x7f0a0ad4;
    public static final int roleName3Tv = 0x7f0a0ad5;
    public static final int roleNameTv = 0x7f0a0ad6;
    public static final int roleRightIv = 0x7f0a0ad7;
    public static final int roleRightTv = 0x7f0a0ad8;
    /**
     * root, rootContainer, rootContent, rootLayout, rootView and rootViewBg are six separate ids
     * with entries 0x0ad9 to 0x0ade. A view found by one of them is never returned for another.
     */
    public static final int root = 0x7f0a0ad9;
    public static final int rootContainer = 0x7f0a0ada;
    public static final int rootContent = 0x7f0a0adb;
    public static final int rootLayout = 0x7f0a0adc;
    public static final int rootView = 0x7f0a0add;
    public static final int rootViewBg = 0x7f0a0ade;
    public static final int rootVoiceView = 0x7f0a0adf;
    /**
     * Last entry of this range: 0x0ae0 is 2784 in decimal. 2784 - 2322 + 1 = 463, which matches
     * the number of fields from never to here, so no entry in the run is skipped or used twice.
     */
    public static final int rotateImageView = 0x7f0a0ae0;
}
