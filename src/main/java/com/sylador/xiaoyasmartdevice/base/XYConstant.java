package com.sylador.xiaoyasmartdevice.base;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.utils.ChildMachineHelper;
import com.ximalaya.ting.android.framework.data.bean.SpeakerInfo;
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XmlyAuth2SsoTokenBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.device2.StorageManager;
import app.device2.TextCheckUtil;
import app.request3.UrlProvider;

/**
 * Values of the smart-device OS account: the OS tokens, the client secrets by client id, the
 * speaker the account has bound, and the fixed request fields. Everything that must outlive the
 * process is kept in StorageManager.
 */
public class XYConstant {

    /** sysType of the OS requests: 2 is an Android phone. */
    public static final String os_type = "2";
    public static final String mobile_os_type = "android";
    public static final String ovs_sdk_os = "android";
    public static final String ovs_sdk_version = "1.0.0";

    /** Board version of the current speaker, refreshed by saveSpeakerInfo(). */
    public static String speakerVersion = "";

    /** True while an OS web page (device shop, device centre) is open. */
    public static boolean isCreateEvtaRiaWebView = false;

    /** Pages of the device H5 site (the host comes from the environment, see UrlProvider). */
    public static final String CHILD_STORY_HELP = UrlProvider.getInstance().getDeviceWebUrl() + "/child-story/help";
    public static final String CHILD_STORY_QR_CODE = UrlProvider.getInstance().getDeviceWebUrl() + "/child-story/download";
    public static final String ADD_TEACHER_URL = UrlProvider.getInstance().getDeviceWebUrl() + "/add-teacher";

    private static final String KEY_ACCESS_TOKEN = "xy_os_access_token";
    private static final String KEY_REFRESH_TOKEN = "xy_os_refresh_token";
    private static final String KEY_EXPIRES_IN = "xy_os_expires_in";
    private static final String KEY_AUTHORIZE_CODE = "xy_os_authorize_code";
    private static final String KEY_CLIENT_SECRET_MAP = "xy_os_client_secret_map";
    private static final String KEY_XMLY_SSO_DATA = "xy_xmly_auth2_sso_data";
    private static final String KEY_SPEAKER_INFO = "xy_speaker_info";
    private static final String KEY_PERSONALITY = "xy_personality_bean";

    /** Platform ids of the OS requests, by index. */
    private static final String[] PTF_IDS = {"", "", "os.ptf.xxm.xunjiao"};

    /** Product ids by the app's device type (6 story machine, 7/8/9 BoBo ball). */
    private static final String PRODUCT_ID_STORY_MACHINE = XYControlConstant.PRODUCT_ID_STORY_MACHINE;
    private static final String PRODUCT_ID_BOBO_BALL = XYControlConstant.PRODUCT_ID_BOBO_BALL;

    /** Speakers of the last list request, kept until saveSpeakerInfo() stores them. */
    private static List<SpeakerInfo> sTempSpeakerInfo;
    private static List<SpeakerInfo> sSpeakerInfo;

    private XYConstant() {
    }

    private static StorageManager store() {
        return StorageManager.getInstance();
    }

    public static void saveAccessToken(String token) {
        store().saveString(KEY_ACCESS_TOKEN, token);
    }

    public static String getAccessToken() {
        return store().getString(KEY_ACCESS_TOKEN, "");
    }

    public static void clearAccessToken() {
        store().removeKey(KEY_ACCESS_TOKEN);
        store().removeKey(KEY_REFRESH_TOKEN);
        store().removeKey(KEY_EXPIRES_IN);
    }

    public static void saveRefreshToken(String token) {
        store().saveString(KEY_REFRESH_TOKEN, token);
    }

    /** The time at which the OS token runs out (the caller adds the lifetime to now). */
    public static void saveExpiresIn(long expiresAt) {
        store().saveLong(KEY_EXPIRES_IN, expiresAt);
    }

    /** When the OS token runs out, in seconds since the epoch; 0 when none is saved. */
    public static long getExpiresIn() {
        return store().getLong(KEY_EXPIRES_IN, 0L);
    }

    public static void saveAuthorizeCode(String code) {
        store().saveString(KEY_AUTHORIZE_CODE, code);
    }

    /** The device (authorize) code last fetched for binding, sent as union_access_token. */
    public static String getOrionToken() {
        return store().getString(KEY_AUTHORIZE_CODE, "");
    }

    public static void saveMapOsClientSecret(Map<String, String> map) {
        store().saveString(KEY_CLIENT_SECRET_MAP, GsonSingleton.get().toJson(map));
    }

    /** The client secret saved for this OS client id, or "" when none is saved. */
    public static String getMapOsClientSecret(String osClientId) {
        String json = store().getString(KEY_CLIENT_SECRET_MAP, "");
        if (TextUtils.isEmpty(json) || osClientId == null) {
            return "";
        }
        Map<String, String> map = GsonSingleton.get().fromJson(json,
                new TypeToken<HashMap<String, String>>() {
                }.getType());
        String secret = map == null ? null : map.get(osClientId);
        return secret == null ? "" : secret;
    }

    public static void saveXmlyAuth2SsoData(XmlyAuth2SsoTokenBean bean) {
        store().saveString(KEY_XMLY_SSO_DATA, GsonSingleton.get().toJson(bean));
    }

    public static void saveTempSpeakerInfo(List<SpeakerInfo> speakers) {
        sTempSpeakerInfo = speakers;
    }

    /** Stores the speakers of the last list request as the account's speakers. */
    public static void saveSpeakerInfo() {
        if (sTempSpeakerInfo == null) {
            return;
        }
        sSpeakerInfo = new ArrayList<>(sTempSpeakerInfo);
        store().saveString(KEY_SPEAKER_INFO, GsonSingleton.get().toJson(sSpeakerInfo));
        SpeakerInfo speaker = getSpeaker();
        speakerVersion = speaker == null || speaker.speakerVersion == null ? "" : speaker.speakerVersion;
    }

    public static void clearPersonalityBean() {
        store().removeKey(KEY_PERSONALITY);
    }

    /** The account's first speaker, or null when none is stored. */
    private static SpeakerInfo getSpeaker() {
        if (sSpeakerInfo == null) {
            String json = store().getString(KEY_SPEAKER_INFO, "");
            if (!TextUtils.isEmpty(json)) {
                sSpeakerInfo = GsonSingleton.get().fromJson(json,
                        new TypeToken<ArrayList<SpeakerInfo>>() {
                        }.getType());
                SpeakerInfo speaker = sSpeakerInfo == null || sSpeakerInfo.isEmpty() ? null : sSpeakerInfo.get(0);
                speakerVersion = speaker == null || speaker.speakerVersion == null ? "" : speaker.speakerVersion;
            }
        }
        return sSpeakerInfo == null || sSpeakerInfo.isEmpty() ? null : sSpeakerInfo.get(0);
    }

    private static String orEmpty(String value) {
        return value == null ? "" : value;
    }

    public static String getOsClientId() {
        SpeakerInfo speaker = getSpeaker();
        return speaker == null ? "" : orEmpty(speaker.osClientId);
    }

    public static String getOvsClientId() {
        return getOsClientId();
    }

    public static String getSpeakerSn() {
        SpeakerInfo speaker = getSpeaker();
        return speaker == null ? "" : orEmpty(speaker.sn);
    }

    public static String getSpeakerVersion() {
        SpeakerInfo speaker = getSpeaker();
        return speaker == null ? "" : orEmpty(speaker.speakerVersion);
    }

    public static String getRomVersion() {
        SpeakerInfo speaker = getSpeaker();
        return speaker == null ? "" : orEmpty(speaker.romVersion);
    }

    /** The product of the current speaker (e.g. "N_PROD1_NANO_TD"). */
    public static String getSpeakerMode() {
        SpeakerInfo speaker = getSpeaker();
        return speaker == null ? "" : orEmpty(speaker.productId);
    }

    /**
     * Product id by the app's device type: 6 the story machine, 7, 8 and 9 the BoBo ball; 0 (or any
     * other) the product of the current speaker.
     */
    public static String getProductId(int productType) {
        switch (productType) {
            case ChildMachineHelper.childMachineType:
                return PRODUCT_ID_STORY_MACHINE;
            case ChildMachineHelper.boBoBallType:
            case ChildMachineHelper.boBoBallV2Type:
            case ChildMachineHelper.boBoBallV4Type:
                return PRODUCT_ID_BOBO_BALL;
            default:
                return getSpeakerMode();
        }
    }

    public static String getPtfId(int index) {
        return index >= 0 && index < PTF_IDS.length ? PTF_IDS[index] : "";
    }

    public static String getXYDeviceID() {
        return TextCheckUtil.getDeviceId();
    }

    public static String getCanNotFoundWifiUrl() {
        return UrlProvider.getInstance().getDeviceWebUrl() + "/bobo/wifi-not-found";
    }
}
