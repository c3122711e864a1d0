/*
 * Declares named string values and three integer codes as constants in one interface, with no
 * methods and no mutable state. Most strings are short lowercase identifiers whose names point to
 * settings and data files for playback, decoding, login, push switches, ads, privacy consent,
 * data-plan options and kids mode. The three unnumbered int codes 0, 1 and 2 distinguish decoder
 * modes. Every value is a compile-time constant, so referencing classes copy the literal into
 * their own bytecode at build time. A change here therefore reaches them only after they are
 * recompiled.
 */
package com.ximalaya.ting.android.framework.constants;

/**
 * Fields declared in an interface are implicitly public, static and final, so the explicit
 * modifiers on later lines change nothing. A class that implements this interface can use the
 * names unqualified.
 */
public interface PreferenceConstantsInOpenSdk {

    /**
     * 配置是否预缓存下一首的url
     */
    String ITEM_PRE_BUFFER_URL_ENABLE = "key_pre_buffer_url_enable";


	/**
	 * 配置解码策略
	 */
	String ITEM_TRACK_DECODER_STRATEGY = "item_track_decoder_strategy";


	//使用exoplayer解码
	String KEY_USE_EXO_PLAYER_FROM_NET = "use_exo_player_from_net";

	String KEY_EXO_PLAYER_CAN_USE_CACHE = "key_exo_player_can_use_cache";

    /**
     * The value "use_exo_player" is a prefix of KEY_USE_EXO_PLAYER_FROM_NET's
     * "use_exo_player_from_net" but not equal to it, so exact-match lookups treat the two as
     * separate entries.
     */
    String KEY_USE_EXO_PLAYER = "use_exo_player";

	/**
	 * 是否使用ffmpeg扩展解码。
	 */
	String ITEM_USE_FFMEG_EXTENSION_STRATEGY = "item_use_ffmeg_extension_strategy";

	/**
	 * what if use ffmpeg extension decoder
	 */
	String KEY_USE_FFMPEG_EXTENSION_DECODER = "key_use_ffmpeg_extension_decoder";

	/**
	 * 上次刷新token的时间
	 */
	String TING_KEY_LAST_REFRESH_TOEKN_TIME = "last_refresh_token_time";

	/**
	 * 通知栏展示和隐藏操作是否使用线程
	 */
	String KEY_NOTIF_USE_THREAD = "key_notif_use_thread";


	/** 优化aidl数量 */
	String KEY_USE_AIDL_OPTIMIZATION = "key_use_aidl_optimization";

	/** 旧的解码方式也是默认解码*/
	int TRACK_DECORDER_TYPE_DEFAULT = 0;

	/** 硬解码支持通路*/
	int TRACK_DECORDER_TYPE_HARD = 1;

	/** 软解码支持通路*/
	int TRACK_DECORDER_TYPE_SOFT = 2;

    public static final String TIMGMAIN_KEY_WILL_GOTO_BIND_WAY = "bindBeforeWay";
    /**
     * Holds a single hyphen. Passed to String.split, it matches a literal hyphen, because a hyphen
     * has special meaning in a regular expression only inside a character class.
     */
    public static final String WILL_GOTO_BIND_KEY_SPILT = "-";
    public static final String SINA_ACCESS_TOKEN = "sina_access_token";
    public static final String TEAMBITION_ACCESS_TOKEN = "teambition_access_token";
    public static final String TEAMBITION_LAST_SELECT_STATUS = "teambition_last_select_status";

    /**************************** 精简部分界面必选保存 ***************************/
	public static final String TIMELINE = "timeline";

	// 两个默认选项，登录与绑定
	public static final String TIMGMAIN_KEY_SHARED_PRE_LOGIN_WAY = "preloginway";
	/**
	 * The name is spelled XFRAMEWORK in capitals, unlike the XFramework_ constants further down.
	 * Its value "phone_imsi_encrypt" also differs from XFramework_KEY_PHONE_IMSI's "phone_imsi",
	 * so the two never address the same entry.
	 */
	public static final String XFRAMEWORK_KEY_PHONE_IMSI_ENCRYPT = "phone_imsi_encrypt";

	// 用户登录的账号
	public static final String TINGMAIN_KEY_SHARED_PRE_LOGIN_ACCOUNT = "login_account";


	// 是否是推送时间
	public static final String TINGMAIN_KEY_IS_SET_PUSH_TIME = "isPush";
	// 是否是全天推送
	public static final String TINGMAIN_KEY_IS_PUSH_ALL = "is_push_all_v2";
	// 是否评论推送
	public static final String TINGMAIN_KEY_PUSH_COMMENT =  "pushComment";
	// 是否订阅推送
	public static final String TINGMAIN_KEY_PUSH_SUBSCRIBE = "pushSubscribe";
	// 是否私信推送
	public static final String TINGMAIN_KEY_PUSH_PRIVATE_MSG = "pushPrivateMsg";
	// 是否直播推送
	public static final String TINGMAIN_KEY_PUSH_LIVE = "pushLive";
    // 是否KOL推送
    public static final String TINGMAIN_KEY_PUSH_QURA =  "pushQura";
    // 是否专属推送
    public static final String TINGMAIN_KEY_PUSH_EXCLUSIVE =  "exclusivePush";
    // 是否编辑推荐
	public static final String TINGMAIN_KEY_PUSH_EDITOR =  "editorPush";

	public static final String KEY_OPEN_SSL_CHECK = "key_open_ssl_check";
	public static final String KEY_IS_ELDERLY_MODE = "key_is_elderly_mode";

    // 是否已同意隐私政策
    public static final String TINGMAIN_KEY_PRIVACY_POLICY_AGREED = "privacy_policy_agreed";

    public static final String TINGMAIN_KEY_USE_CHECK_AD_CONTENT = "check_ad_content";

    /**
     * The AD_ part of these names does not appear in their values "loadingAd_list", "home_pop" and
     * "jingpin_pop". Only the value "home_bottom_ad" spells out "ad" in lowercase.
     */
    public static final String AD_TINGMAIN_KEY_LOADING_LIST = "loadingAd_list";
    public static final String TINGMAIN_KEY_APP_START_COUNT = "app_start_count";
    public static final String AD_HOME_BOTTOM = "home_bottom_ad";
    public static final String AD_TINGMAIN_KEY_HOME_POP = "home_pop";
    public static final String AD_TINGMAIN_KEY_JINGPIN_POP = "jingpin_pop";

    public static final String TINGMAIN_KEY_PLAY_VOLUMN_BALANCE = "play_volumn_balance";

    public static final String TINGMAIN_KEY_WILL_POST_DYNAMIC_LIST = "will_post_dynamic_list";

    public static final String KEY_SHOW_GUIDE_UNLOCK_SHOW_VERSION = "show_guide_unlock_show_version";

    /**
     * 可否初始化广点通
     */
    public static final String KEY_CAN_INIT_GDT = "key_can_init_gdt";
    /**
     * 可否初始化穿山甲
     */
    public static final String KEY_CAN_INIT_CSJ = "key_can_init_csj";

    // 截取音频播放完成时的偏移量
    public static final String KEY_COMPLETE_OFFSET = "key_complete_offset";
    // 是否过滤oppo在audiofocus丢失时继续播放
    public static final String KEY_FILTER_OPPO_NO_PLAY_AD =  "key_filter_oppo_no_play_ad";

    /**
     * This string is distinct from KEY_IS_ELDERLY_MODE's "key_is_elderly_mode", so the flag and
     * the mode switch are read and written independently.
     */
    public static final String KEY_ELDERLY_MODE_CRASH_FLAG = "key_elderly_mode_crash_flag";

    //记录播放时的倍速
    public static final String KEY_PLAY_TEMPO_FOR_PLAY = "key_play_tempo_for_play";
    public static final String KEY_XM_CLIP_FOR_PLAY = "xm_clip_for_play";
    /**
     * 是否只让主进程的sp实例读写
     */
    public static final String KEY_ONLY_USE_MAIN_SHARED_PREFERENCE = "only_use_main_process_sp";
    /**
     * 是否只使用播放器的sp实例读写
     */
    public static final String KEY_ONLY_USE_PLAYER_SHARED_PREFERENCE = "key_only_use_player_shared_preference";
    /**
     * 是否显示页面监控信息
     */
    public static final String KEY_PAGE_MONITOR_IF_SHOW_INFO = "key_page_monitor_if_show_info";

    /**
     * The declaration wraps its literal onto the next line. "key_privacy_policy_agreed_new"
     * differs from TINGMAIN_KEY_PRIVACY_POLICY_AGREED's "privacy_policy_agreed", so the old and
     * new consent values never share an entry.
     */
    public final static  String TINGMAIN_KEY_PRIVACY_POLICY_AGREED_NEW =
                    "key_privacy_policy_agreed_new";
    public final static String TINGMAIN_KEY_PRIVACY_POLICY_DISABLED = "privacy_policy_disabled";
    public final static String TINGMAIN_KEY_PRIVACY_POLICY_LAST_VERSION = "privacy_policy_last_version";
    public final static String TINGMAIN_KEY_LOADING_REQUEST_FILE = "loading_request_file";
    public final static String TINGMAIN_KEY_LOADING_NEXT_SDK_REQUEST_FILE = "next_sdk_request_file";

    public static final String KEY_SHOW_ALL_REMOVE_AD_ANIMATOR_NUM = "key_show_all_remove_ad_animator_num";
    public static final String KEY_REMOVE_AD_ANIMATOR_DATE = "key_remove_ad_animator_date";
    public static final String KEY_SP_PLAY_FOLLOW_HEADER_COUNT = "key_sp_play_follow_header_count";
    public static final String KEY_SP_PLAY_FOLLOW_HEADER_LAST_PLAY_TIME = "key_sp_play_follow_header_last_play_time";

    /**
     * 儿童保护模式是否开启
     */
    public static final String KEY_SP_CHILD_PROTECT_IS_OPEN = "key_sp_child_protect_is_open";

    //流量包，免流计划
    public static final String XFramework_KEY_CHOOSE_MOBILE_TYPE = "choose_mobile_type";
    /**
     * The plain and _ENCRYPT variants of listen-card IMSI, phone IMSI and phone number each use
     * distinct strings. Each pair is therefore two independent entries, not one entry in two
     * forms.
     */
    public static final String XFramework_KEY_LISTEN_CARD_IMSI = "listen_card_imsi";
    public static final String XFramework_KEY_LISTEN_CARD_IMSI_ENCRYPT = "listen_card_imsi_encrypt";
    public static final String XFramework_KEY_PHONE_IMSI = "phone_imsi";
    public static final String XFramework_KEY_PHONE_NUMBER = "phone_number";
    public static final String XFramework_KEY_PHONE_NUMBER_ENCRYPT = "phone_number_encrypt";
    public static final String XFramework_KEY_UPDATE_ORDER_STATUS = "update_order_status";
    /**
     * "partyId" and "token" are short, unprefixed, camelCase or generic strings. Any other code
     * that uses the same literal against the same store reaches the same entry.
     */
    public static final String XFramework_KEY_FREE_FLOW_PARTY_ID = "partyId";
    public static final String XFramework_KEY_FREE_FLOW_TOKEN = "token";
    public static final String XFramework_KEY_ORDER_STATUS = "order_status";
    public static final String XFramework_KEY_REMAINING_FLOW = "remaining_flow";

    public static final String XFramework_KEY_PROXY_SERVER = "proxy_server";
    //如果这个值为true则使用改进之后的代理
    public static final String XFramework_KEY_USE_NEW_TELEPROXY = "tele_use_new_proxy";

    /**
     * The values mix camelCase ("countryCode"), plain words and a run-together "loginforesult".
     * String comparison is case-sensitive, so the literals must be used exactly as written.
     */
    public static final String TINGMAIN_KEY_SHARED_PRE_COUNTRY_CODE = "countryCode";
    public static final String TINGMAIN_KEY_SHARED_PRE_ACCOUNT = "account";
    public static final String TINGMAIN_KEY_SHARED_PRE_PASSWORD = "password";
    public static final String TINGMAIN_KEY_SHARED_PRE_LOGIN_RESULT = "loginforesult";
    /**
     * The _NEW value appends "_new" to the one above, so both login-result entries can exist side
     * by side.
     */
    public static final String TINGMAIN_KEY_SHARED_PRE_LOGIN_RESULT_NEW = "loginforesult_new";

    public static final String MAIN_SAVE_PROXY_HOST = "main_save_proxy_host";
    public static final String TINGMAIN_FILENAME_RECOMMEND_FLOW_DATA = "recommend_flow_data";
    public static final String XFramework_KEY_HISTORY_PLAY_LIST = "history_play_list";
    public static final String XFramework_KEY_HISTORY_PLAY_INDEX = "history_play_index";
    /**
     * "proxy_server_new" differs from XFramework_KEY_PROXY_SERVER's "proxy_server", so both can
     * coexist.
     */
    public static final String XFramework_KEY_PROXY_SERVER_NEW = "proxy_server_new";
    /**
     * The field name has a double underscore after XFramework, and references must spell it
     * exactly so.
     */
    public static final String XFramework__KEY_HAS_HIS_TRANSLATE = "has_his_translated";

    /**
     * "ting_play_private_data" and OPENSDK_FILENAME_TING_DATA's "ting_data" are different strings,
     * so they name separate files.
     */
    public static final String XFramework_FILENAME_PRIVATE_DATA = "ting_play_private_data";
    public static final String XFramework_KEY_IMAGE_REPLACE_HOST = "image_replace_host";

    public static final String KEY_FLOW_REMAINING_STATUS = "key_flow_remaining_status";
    public static final String KEY_FLOW_REMAINING_HINT_SHOWED = "key_flow_remaining_hint_show_ed";
    public static final String KEY_SAVE_LAST_SHOW_REMOVE_AD_ENTRANCE_TIME = "key_save_last_show_remove_ad_entrance_time";

    public static final String KEY_GLOBAL_GRAY = "key_global_gray";

    public static final String KEY_TELECOM_AUTH_SIGNATURE = "key_telecom_auth_signature";
    public static final String KEY_TELECOM_LISTEN_CARD_APP_SECRET = "key_telecom_listen_card_app_secret";

	String OPENSDK_KEY_STATUS_BAR_HEIGHT = "status_bar_height";

	/**
	 * Unlike most values here, this one is the field name itself in capitals. Lowercase spellings
	 * will not match it.
	 */
	String OPENSDK_KEY_MEDIA_SESSION_BG_VIEW_SHOW = "OPENSDK_KEY_MEDIA_SESSION_BG_VIEW_SHOW";

	String OPENSDK_FILENAME_TING_DATA = "ting_data";
    /**
     * 播放历史记录
     */
    String OPENSDK_FILENAME_PLAY_HISTORY_RECORD = "play_history_record";

    /**
     * The value repeats the field name's suffix in lowercase, including the number.
     */
    String OPENSDK_FILENAME_PLAY_TRACK_HAS_OVER_40 = "play_track_has_over_40";

    String OPENSDK_FILENAME_PLAY_TRACK_HISTORY_RECORD = "play_track_history_record";

    /**
     * xmplayer的存储配置项
     */
    String OPENSDK_FILENAME_XMPLAYER_CONFIG = "xmplayer_config";

    String OPENSDK_FILENAME_USER_ONEDATE_DATA = "user_one_date_data";

    /**
     * Shares the literal "downloadedSize" with OPENSDK_KEY_DOWNLOAD_SIZE below, though one name
     * says filename and the other says key.
     */
    String OPENSDK_FILENAME_DOWNLOAD_SIZE = "downloadedSize";
    /**
     * 保存播放进度
     */
    String OPENSDK_FILENAME_PLAY_TRACK_PROGRESS_SAVE_MMKV = "play_track_progress_save_mmkv";

    /**
     * 播放总时长秒数保存文件
     */
    String OPENSDK_FILENAME_TOTAL_PLAY_SEC = "total_play_sec";

    String OPENSDK_CRASH_TIMES_IN_TEN_SECOND = "crash_times_in_ten";

    /** 是否到了弹出评价的时机 */
    String OPENSDK_KEY_IS_TIME_TO_APPRAISED = "is_time_to_appraised";
    /** 弹出评价前已收听的时长 */
    String OPENSDK_KEY_LISTENED_TIME_BEFORE_APPRAISED = "listenedTimeBeforeAppraised";
    String OPENSDK_KEY_HAS_POP_APPRAISED = "has_pop_appraised";
    
    /**
     * The value keeps the uppercase KEY_ form and drops the OPENSDK_ prefix of the field name. The
     * high-bitrate constants further down follow the same pattern.
     */
    String OPENSDK_KEY_BREAKPOINT_RESUME = "KEY_BREAKPOINT_RESUME";
    /**
     * The space before the semicolon has no effect. This is the same literal as
     * OPENSDK_FILENAME_DOWNLOAD_SIZE, so the two names are interchangeable.
     */
    String OPENSDK_KEY_DOWNLOAD_SIZE = "downloadedSize" ;

	/**
	 * These two share their literals with XFramework_KEY_HISTORY_PLAY_INDEX and
	 * XFramework_KEY_HISTORY_PLAY_LIST, so either name of a pair reaches the same entry.
	 */
	String OPENSDK_KEY_HISTORY_PLAY_INDEX = "history_play_index";
	String OPENSDK_KEY_HISTORY_PLAY_LIST = "history_play_list";

    /**
     * Unlike the lowercase filenames above, this filename value starts with a capital K.
     */
    String KIDS_MMKV_FILE_NAME = "Kids_mmkv_file_name";
    /**
     * Kids keys use a "kids." prefix joined by a dot rather than an underscore. None of them
     * equals another string in this interface.
     */
    String KIDS_KEY_IS_IN_KIDS_MODE = "kids.is_in_kids_mode";
    String KIDS_KEY_PLAY_TIME = "kids.play_time";
    /**
     * "kids.play_start_day" and "kids.play_time" are separate keys. Code that changes one does not
     * touch the other.
     */
    String KIDS_KEY_PLAY_START_DAY = "kids.play_start_day";


	/**
	 * 使用高音质进行播放 -- 声音
	 * 在用户点击高码播放以后，会将该配置设为true，后面播放时全部使用高码默认
	 */
	String OPENSDK_KEY_USE_TRACK_HIGH_BITRATE = "KEY_USE_TRACK_HIGH_BITRATE";

	/**
	 * 使用高音质进行播放 -- 电台
	 * 在用户点击高码播放以后，会将该配置设为true，后面播放时全部使用高码默认
	 */
	String OPENSDK_KEY_USE_RADIO_HIGH_BITRATE = "KEY_USE_RADIO_HIGH_BITRATE";

    /**
     * 总播放时间单位毫秒值
     */
    String OPENSDK_KEY_TOTAL_PLAY_MILLISEC = "opensdk_key_total_play_millisec";

}
