/*
 * Holds the Action constants passed to CommonParamsUtil's intent builders, grouped by feature:
 * Wi-Fi connection status, beginner guide, client secret, account and binding, and TWS headset
 * operations. Those builders read only an Action's domain and code: the domain fills both domain
 * and english_domain, and source is set to "2" by the builders themselves.
 */
package com.ximalaya.ting.kid.util.sign;

import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.Action;

public class IntentActions {
    /**
     * Read as each constant below is built. Each Action receives the int value held at class
     * initialization, so reassigning this field later leaves existing constants unchanged.
     */
    private static int SOURCE = 2;
    /*** WIFI 连接状态的 意图**/
    public static final Action WIFI_REQUEST_CONNECTEDSTATUS = new Action("BizApp", "speaker_connect_status", SOURCE);

    /***新手引导相关*/
    public static final Action BEGINNER_INIT = new Action("BizApp", "beginner_init", SOURCE);
    public static final Action BEGINNER_CLICK_FEEDBACK = new Action("BizApp", "beginner_click_feedback", SOURCE);
    public static final Action BEGINNER_INFO_LIST = new Action("BizApp", "beginner_info_list", SOURCE);

    /***获取clenetSecret*/
    public static final Action GET_CLENT_SECRET = new Action("Ucenter", "appClientSecret", SOURCE);

    /*** 账户相关 **/
    public static final Action ACCOUNT_SPEAKER_LIST = new Action("BizUser", "speakerList", SOURCE);
    /**
     * Both binding actions share the biz_scauth domain. Through the Action overloads, this domain
     * is also sent as english_domain.
     */
    public static final Action LOGIN_AUTHORIZATION = new Action("biz_scauth", "set_bind_info", SOURCE);
    public static final Action GET_BIND_PROGRESS = new Action("biz_scauth", "get_bind_progress", SOURCE);

    /***TWS 相关**/
    public static final Action GET_TWS_KEY = new Action("BizSpeaker", "getTwsKey", SOURCE);
    public static final Action GET_TWS_REGISTERED_STATE = new Action("BizSpeaker", "isTwsRegistered", SOURCE);
    public static final Action REGISTER_TWS_HEADSET = new Action("BizSpeaker", "twsRegister", SOURCE);
    public static final Action GET_TWS_DETAIL = new Action("BizSpeaker", "getTwsDetail", SOURCE);
    public static final Action DELETE_TWS = new Action("BizSpeaker", "deleteTws", SOURCE);
    public static final Action SET_TWS_BATTERY_BATCH = new Action("BizSpeaker", "setTwsBatteryBatch", SOURCE);
    public static final Action SET_TWS_UPDATE = new Action("BizSpeaker", "twsUpdate", SOURCE);
    public static final Action SET_TWS_LISTEN_MODE = new Action("BizSpeaker", "setTwsListenMode", SOURCE);
    public static final Action SET_TWS_SCENE_MODE = new Action("BizSpeaker", "setTwsSceneMode", SOURCE);
    public static final Action GET_TWS_SCENE_MODE = new Action("BizSpeaker", "getScenePage", SOURCE);

}
