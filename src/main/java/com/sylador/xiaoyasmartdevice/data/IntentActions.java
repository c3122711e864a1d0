/*
 * Holds the fixed Action descriptors the app sends to back-end services; each one pairs a service
 * name with an action name and the shared SOURCE value of 2.
 */
package com.sylador.xiaoyasmartdevice.data;

import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.Action;

public class IntentActions {
    // APP
    private static int SOURCE = 2;
    /**
     * SOURCE must stay declared above these fields, because static initializers run in text order;
     * if it moved below them, each Action would be built with 0.
     */
    public static final Action WIFI_REQUEST_CONNECTEDSTATUS = new Action("BizApp", "speaker_connect_status", SOURCE);
    public static final Action BEGINNER_INIT = new Action("BizApp", "beginner_init", SOURCE);
    public static final Action BEGINNER_CLICK_FEEDBACK = new Action("BizApp", "beginner_click_feedback", SOURCE);
    public static final Action BEGINNER_INFO_LIST = new Action("BizApp", "beginner_info_list", SOURCE);

    // ucenter
    public static final Action GET_CLENT_SECRET = new Action("Ucenter", "appClientSecret", SOURCE);

    //BizUser
    public static final Action ACCOUNT_SPEAKER_LIST = new Action("BizUser", "speakerList", SOURCE);

    //Auth
    public static final Action LOGIN_AUTHORIZATION = new Action("biz_scauth", "set_bind_info", SOURCE);
    /**
     * Shares the biz_scauth service name with LOGIN_AUTHORIZATION; only the action name differs.
     */
    public static final Action GET_BIND_PROGRESS = new Action("biz_scauth", "get_bind_progress", SOURCE);

    // xxm baby
    public static final Action GET_XXM_BABY_LIST = new Action("Ucenter", "xxm_baby_list", SOURCE);
    /**
     * Goes to the same Ucenter service as GET_CLENT_SECRET and GET_XXM_BABY_LIST.
     */
    public static final Action CREATE_XXM_BABY = new Action("Ucenter", "create_xxm_baby", SOURCE);

}
