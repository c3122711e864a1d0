/*
 * Keeps account, selected-speaker, Wi-Fi and hotspot settings as key/value entries in the store
 * returned by StorageManager.getInstance(); every field and method is static. All reads and writes
 * go through the typed helpers such as getString, saveBoolean and removeKey, whose one-argument
 * readers default to "", false, 0 or 0L. Some values are also cached in static fields and loaded
 * lazily or by initUserData: the access token, nickname, bind-phone flag, speaker list, and the
 * Wi-Fi and hotspot lists. Lists are stored as JSON strings through Gson. logout wipes the store
 * and then reruns initUserData so the account caches match it.
 */
package com.sylador.xiaoyasmartdevice.bleconnect.account;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.sylador.xiaoyasmartdevice.childrenstorymachine.model.WifiListModel;
import com.ximalaya.ting.android.framework.data.bean.SpeakerInfo;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMResponseBean;

import java.util.ArrayList;
import java.util.List;

import app.device2.AppInfoUtil;
import app.device2.StorageManager;

public class XYAccountManager {
    public static final String CHILDREN_STORY_NETWORK_TYPE = "children_story_network_type";
    private static final String CHILDREN_STORY_WIFI_LIST = "children_story_wifi_list";
    private static final String CHILDREN_STORY_HOTSPOT_LIST = "children_story_hotspot_list";
    private static final String ACCESS_TOKEN = "access_token";
    private static final String HAS_BIND_PHONE = "has_bind_phone";
    private static final String NICK_NAME = "nick_name";
    private static final String IS_XIAMI_LOGIN = "is_xiami_login";
    private static final String IS_DOUBAN_LOGIN = "is_douban_login";
    private static final String SPEAKER_LIST = "speaker_list";
    private static final String HAS_UPLOAD_SELECTED_SPEAKER = "has_upload_selected_speaker";
    private static final String MIDEA_ACCOUNT = "midea_account";
    private static final String MIDEA_PWD = "midea_pwd";
    private static final String MIDEA_NICK_NAME = "midea_nick_name";
    private static final String MIDEA_PWD_ERROR = "midea_pwd_error";
    private static final String XIMALAYA_TOKEN = "ximalaya_token";
    private static final String SEX = "sex";
    private static final String HAD_BIND_MIDEA = "had_bind_midea";
    public static final String SYNC_MUSIC_SWITCH = "sync_music_switch";
    public static final String SELECTED_SPEAKER_ID = "control_speaker_id";
    public static final String SELECTED_SPEAKER_DEVICE_ID = "control_speaker_device_id";
    public static final String SELECTED_SPEAKER_DEVICE_VERSION = "control_speaker_device_version";
    public static final String SELECTED_SPEAKER_DEVICE_SN = "control_speaker_device_sn";
    public static final String SELECTED_SPEAKER_DEVICE_OSVERSION = "control_speaker_device_osversion";
    public static final String SELECTED_SPEAKER_DEVICE_MODE = "control_speaker_device_mode";
    public static final String SELECTED_SPEAKER_DEVICE_NAME = "control_speaker_device_name";
    private static final String BL_ACCOUNT = "bl_account";
    private static final String BL_PWD = "bl_pwd";
    public static final String IMAGE_ENGINE_TYPE = "image_engine_type";
    public static final String VIDEO_CALL_IS_BUSY = "video_call_is_busy";


    public static final String KEY_DEBUG = "key_debug";
    public static final String KEY_DEBUG_TAG = "key_debug_tag";
    private static final String KEY_HOTSPOT_NAME = "key_hotspot_name";

    /**
     * Static caches mirrored from storage. They live for the whole process and are shared by every
     * caller, with no synchronization around them.
     */
    private static ArrayList<WifiListModel> mHotSpotList;
    private static boolean mHasBindPhone = false;
    private static ArrayList<WifiListModel> mWifiList;
    private static String mAccessToken;
    private static String mOSAccessToken;
    private static List<SpeakerInfo> mSpeakerList;
    private static String sNickName;
    private static boolean syncSpeakerListSuccess = false;


    private static final String ORION_CODE = "orion_code";
    private static final String SP_NAME = "account";
    private static final String K = "k";
    public static final String MOBILE_ID = "mobileId";

    /**
     * Logged in means a non-empty access token, taken from the cache or, failing that, from
     * storage.
     */
    public static boolean hasLogin() {
        return !TextUtils.isEmpty(getAccessToken());
    }

    public static String getAccessToken() {
        // Reloads from storage only while the cache is null or empty, so once a token is held the
        // stored copy is not read again.
        if (TextUtils.isEmpty(mAccessToken)) {
            mAccessToken = getString(ACCESS_TOKEN);
        }
        return mAccessToken;
    }

    public static void setAccessToken(String token) {
        // saveString ignores null or empty values, so passing one clears only the cache, and the
        // previously stored token is read back by the next getAccessToken.
        mAccessToken = token;
        saveString(ACCESS_TOKEN, mAccessToken);
    }

    public static boolean hasBindPhone() {
        // Reads only the field, which is filled by initUserData or setHasBindPhone; before either
        // runs it is false.
        return mHasBindPhone;
    }

    public static void setHasBindPhone(boolean hasBindPhone) {
        mHasBindPhone = hasBindPhone;
        saveBoolean(HAS_BIND_PHONE, mHasBindPhone);
    }

    public static String getNickName() {
        if (TextUtils.isEmpty(sNickName)) {
            sNickName = getString(NICK_NAME);
        }
        return sNickName;
    }

    public static void saveNickName(String nickName) {
        sNickName = nickName;
        saveString(NICK_NAME, sNickName);
    }

    /**
     * The order matters: clearData empties the store first, so initUserData then reloads an empty
     * token, nickname and speaker list and a false bind-phone flag. The Wi-Fi and hotspot caches
     * are not touched and keep whatever they held.
     */
    public static void logout() {
        clearData();
        initUserData();
    }

    public static SpeakerInfo getSelectedSpeaker() {

        // Linear search for the entry whose speakerId equals the stored selected id. Returns null
        // when that id is empty, the list is null or empty, or nothing matches.
        List<SpeakerInfo> speakerList = getSpeakerList();
        String speakerId = getSelectedSpeakerId();
        if (!TextUtils.isEmpty(speakerId) && (speakerList != null) && (speakerList.size() > 0)) {
            for (SpeakerInfo speaker : speakerList) {
                if (speaker.speakerId.equals(speakerId)) {
                    return speaker;
                }
            }
        }
        return null;
    }

    private static void uploadSelectedSpeaker(SpeakerInfo speaker) {
    }

    public static void saveHotpotName(String hotPotName) {
        saveString(KEY_HOTSPOT_NAME,hotPotName);
    }

    public static String getHotspotName() {
        return getString(KEY_HOTSPOT_NAME);
    }

    public static List<SpeakerInfo> getSpeakerList() {
        String speakerListStr;
        // An empty cached list counts as not loaded and is reread on each call. With nothing
        // stored, getString gives "" and Gson returns null for empty input, so the result can be
        // null.
        if (mSpeakerList == null || mSpeakerList.isEmpty()) {
            speakerListStr = getString(SPEAKER_LIST);
            mSpeakerList = new Gson().fromJson(speakerListStr, new TypeToken<ArrayList<SpeakerInfo>>() {
            }.getType());
        }
        return mSpeakerList;
    }

    public static void setSpeakerList(List<SpeakerInfo> speakerList) {
        // A null list deletes the stored JSON, while an empty list is stored as "[]".
        if (speakerList == null) {
            removeKey(SPEAKER_LIST);
        } else {
            saveString(SPEAKER_LIST, new Gson().toJson(speakerList));
        }
        mSpeakerList = speakerList;
        // Re-evaluates the selection against the new list after the cache has been updated.
        saveDefaultSelectedSpeakerId(speakerList);
    }

    public static void saveDefaultSelectedSpeakerId(List<SpeakerInfo> speakers) {
        // Null or empty input selects nothing. Otherwise the stored selected id wins if it appears
        // in the list, else the first entry is used: with stored id "b", a list [a, b] picks b and
        // [a, c] picks a.
        if (speakers != null && !speakers.isEmpty()) {
            String localSpeakerId = getSelectedSpeakerId();
            if (!TextUtils.isEmpty(localSpeakerId)) {
                for (SpeakerInfo si : speakers) {
                    if (localSpeakerId.equals(si.speakerId)) {
                        saveSelectedSpeaker(si);
                        return;
                    }
                }
            }

            //默认使用第一个作为选中的speaker
            saveSelectedSpeaker(speakers.get(0));
        }
    }


    public static void uploadFailedSpeaker() {
        // The flag reads false when never saved, so the upload is attempted until it is set. Both
        // the selected id and the device id must be non-empty, yet getSelectedSpeaker can still
        // return null if that id is not in the speaker list.
        boolean hasUpload = getBoolean(HAS_UPLOAD_SELECTED_SPEAKER);
        if (!hasUpload) {
            String deviceId = getSelectedSpeakerId();
            String deviceSn = getSelectedSpeakerDeviceId();
            if (!TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(deviceSn)) {
                uploadSelectedSpeaker(getSelectedSpeaker());
            }
        }
    }

    public static void saveOrionCode(String code) {
        saveString(ORION_CODE, code);
    }

    public static String getOrionCode() {
        return getString(ORION_CODE);
    }

    public static void saveMideaNickName(String nickName) {
        saveString(MIDEA_NICK_NAME, nickName);
    }

    private static void saveMideaPwdError(boolean isError) {
        saveBoolean(MIDEA_PWD_ERROR, isError);
    }

    public static boolean isMideaPwdError() {
        return getBoolean(MIDEA_PWD_ERROR);
    }

    public static boolean isXiamiLogin() {
        return getBoolean(IS_XIAMI_LOGIN);
    }

    public static void loginXiami(boolean login) {
        saveBoolean(IS_XIAMI_LOGIN, login);
    }

    public static boolean isDoubanLogin() {
        return getBoolean(IS_DOUBAN_LOGIN);
    }

    public static void loginDouban(boolean login) {
        saveBoolean(IS_DOUBAN_LOGIN, login);
    }

    public static void initUserData() {
        // Overwrites each of these caches from storage, even with empty values, unlike the lazy
        // getters, which load only when their cache is empty.
        mAccessToken = getString(ACCESS_TOKEN);
        sNickName = getString(NICK_NAME);
        mHasBindPhone = getBoolean(HAS_BIND_PHONE);
        mSpeakerList = new Gson().fromJson(getString(SPEAKER_LIST), new TypeToken<ArrayList<SpeakerInfo>>() {
        }.getType());
    }

    public static String getClientId() {
        return "YOUR_CLIENT_ID";
    }

    public static String getClientPayId() {
        return "YOUR_CLIENT_PAY_ID";
    }

    public static String getClientPaySecret() {
        return "YOUR_CLIENT_PAY_SECRET";
    }

    public static void setChildrenStoryNetWorkType(int type) {
        saveInt(CHILDREN_STORY_NETWORK_TYPE, type);
    }

    /**
     * Returns 0 when no network type was ever saved.
     */
    public static int getChildrenStoryNetWorkTyp() {
        return getInt(CHILDREN_STORY_NETWORK_TYPE);
    }

    public static ArrayList<WifiListModel> getWifiList() {
        // Same lazy load as getSpeakerList: an empty list is reread, and the result is null when
        // nothing is stored.
        if (mWifiList == null || mWifiList.isEmpty()) {
            mWifiList = new Gson().fromJson(getString(CHILDREN_STORY_WIFI_LIST), new TypeToken<ArrayList<WifiListModel>>() {
            }.getType());
        }
        return mWifiList;
    }

    /**
     * These four take the storage key from the caller, so they share one key space with the fixed
     * keys of this class.
     */
    public static String getHotspotPassword(String key) {
        return getString(key);
    }

    public static void saveHotspotInfo(String key, String value) {
        saveString(key, value);
    }

    public static String getWifiInfo(String key) {
        return getString(key);
    }

    public static void saveWifiInfo(String key, String value) {
        saveString(key, value);
    }

    public static ArrayList<WifiListModel> getHotspotList() {
        if (mHotSpotList == null || mHotSpotList.isEmpty()) {
            // Same lazy load as getWifiList, but from the hotspot key.
            mHotSpotList = new Gson().fromJson(getString(CHILDREN_STORY_HOTSPOT_LIST), new TypeToken<ArrayList<WifiListModel>>() {
            }.getType());
        }
        return mHotSpotList;
    }

    public static void setWifiList(ArrayList<WifiListModel> wifiList) {
        // Writes storage first and then the cache. A null list removes the key, so a later getter
        // reads "" and returns null.
        if (wifiList == null) {
            removeKey(CHILDREN_STORY_WIFI_LIST);
        } else {
            saveString(CHILDREN_STORY_WIFI_LIST, new Gson().toJson(wifiList));
        }
        mWifiList = wifiList;
    }

    public static void setHotspotList(ArrayList<WifiListModel> hotspotList) {
        if (hotspotList == null) {
            removeKey(CHILDREN_STORY_HOTSPOT_LIST);
        } else {
            saveString(CHILDREN_STORY_HOTSPOT_LIST, new Gson().toJson(hotspotList));
        }
        mHotSpotList = hotspotList;
    }

    public static String getString(String key) {
        // Missing keys read as "" here; the other one-argument readers below give false, 0 and 0L.
        return StorageManager.getInstance().getString(key, "");
    }

    public static String getString(String key, String defValue) {
        return StorageManager.getInstance().getString(key, defValue);
    }

    public static boolean getBoolean(String key) {
        return StorageManager.getInstance().getBoolean(key, false);
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return StorageManager.getInstance().getBoolean(key, defValue);
    }

    public static int getInt(String key) {
        return StorageManager.getInstance().getInt(key, 0);
    }

    public static long getLong(String key) {
        return StorageManager.getInstance().getLong(key, 0L);
    }

    public static void saveString(String key, String value) {
        // Null or empty values are dropped silently and leave any earlier value in place, so
        // removeKey is the only way to delete a string entry.
        if (TextUtils.isEmpty(value)) {
            return;
        }
        StorageManager.getInstance().saveString(key, value);
    }

    public static void saveBoolean(String key, boolean value) {
        StorageManager.getInstance().saveBoolean(key, value);
    }

    public static void saveInt(String key, int value) {
        StorageManager.getInstance().saveInt(key, value);
    }

    public static void saveLong(String key, long value) {
        StorageManager.getInstance().saveLong(key, value);
    }

    public static void removeKey(String key) {
        StorageManager.getInstance().removeKey(key);
    }

    public static void clearData() {
        // Calls clear() on the store rather than removing keys one by one. The static caches keep
        // their values until initUserData or a setter replaces them.
        StorageManager.getInstance().clear();
    }

    public static boolean containsKey(String key) {
        return StorageManager.getInstance().containsKey(key);
    }

    public static String getK() {
        return getString(K);
    }

    public static void saveK(String k) {
        saveString(K, k);
    }

    public static boolean isSpeakerListContainsDaiping() {
        List<SpeakerInfo> speakerInfoList = getSpeakerList();

        return false;
    }

    public static Boolean hadBindMidea() {
        // Returned boxed; the stored flag defaults to false.
        return getBoolean(HAD_BIND_MIDEA, false);
    }

    public static void setHadBindMidea(boolean hadBind) {
        saveBoolean(HAD_BIND_MIDEA, hadBind);
    }

    public static boolean isSyncMusic() {
        // Defaults to true, so music sync counts as on until the switch is stored as false.
        return getBoolean(SYNC_MUSIC_SWITCH, true);
    }

    public static void saveSex(int sex) {
        saveInt(SEX, sex);
    }

    public static int getSex() {
        return getInt(SEX);
    }

    public static void saveMobileId(String mobileId) {
        saveString(MOBILE_ID, mobileId);
    }

    public static String getMobileId() {
        return getString(MOBILE_ID);
    }

    public static void getBLInfo() {
        if (!hasLogin()) {
        } else {
            String account = getString(BL_ACCOUNT);
            String pwd = getString(BL_PWD);
            if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            } else {
            }
        }
    }

    public static void saveBLInfo(String account, String pwd) {
        // saveString skips empty arguments, so an empty account or password leaves the earlier
        // stored value of that field in place.
        saveString(BL_ACCOUNT, account);
        saveString(BL_PWD, pwd);
    }

    public static void removeBLInfo() {
        removeKey(BL_ACCOUNT);
        removeKey(BL_PWD);
    }

    public static boolean isBLLogin() {
        // Both the stored account and the stored password must be non-empty.
        String account = getString(BL_ACCOUNT);
        String pwd = getString(BL_PWD);
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            return false;
        } else {
            return true;
        }
    }

    public static void saveSelectedSpeaker(SpeakerInfo speaker) {
    }

    private static void saveSpeakerInfo(SpeakerInfo speaker) {
        saveString(SELECTED_SPEAKER_ID, speaker.speakerId);
        saveString(SELECTED_SPEAKER_DEVICE_ID, speaker.sn);
        saveString(SELECTED_SPEAKER_DEVICE_VERSION, speaker.appVersion);
        saveString(SELECTED_SPEAKER_DEVICE_SN, speaker.sn);
        saveString(SELECTED_SPEAKER_DEVICE_OSVERSION, speaker.sysVersion);
        saveString(SELECTED_SPEAKER_DEVICE_MODE, speaker.productId);
    }

    public static void removeSpeakerInfo() {
        // Removes the six selected-speaker keys that saveSpeakerInfo writes; the device-name key
        // is neither written nor removed here.
        removeKey(SELECTED_SPEAKER_ID);
        removeKey(SELECTED_SPEAKER_DEVICE_ID);
        removeKey(SELECTED_SPEAKER_DEVICE_VERSION);
        removeKey(SELECTED_SPEAKER_DEVICE_SN);
        removeKey(SELECTED_SPEAKER_DEVICE_OSVERSION);
        removeKey(SELECTED_SPEAKER_DEVICE_MODE);
    }

    public static String getSelectedSpeakerDeviceId() {
        return getString(SELECTED_SPEAKER_DEVICE_ID);
    }

    public static String getSelectedSpeakerId() {
        return getString(SELECTED_SPEAKER_ID);
    }

    public static String getSelectedSpeakerDeviceVersion() {
        return getString(SELECTED_SPEAKER_DEVICE_VERSION);
    }

    public static String getSelectedSpeakerDeviceSN() {
        // Returns "" when no serial was stored.
        String sn = getString(SELECTED_SPEAKER_DEVICE_SN);
        if (TextUtils.isEmpty(sn)) {
        }
        return sn;
    }

    public static String getSelectedSpeakerDeviceOSVersion() {
        return getString(SELECTED_SPEAKER_DEVICE_OSVERSION);
    }

    //getSelectedSpeakerMode
    public static String getSelectedSpeakerMode() {
        return getString(SELECTED_SPEAKER_DEVICE_MODE);
    }

    public static String getSelectedSpeakerProductId() {
        // Same lookup as getSelectedSpeaker, but yields "" instead of null when no speaker
        // matches.
        List<SpeakerInfo> speakerList = getSpeakerList();
        String speakerId = getSelectedSpeakerId();
        SpeakerInfo selectedSpeaker = null;
        if (!TextUtils.isEmpty(speakerId) && (speakerList != null && speakerList.size() > 0)) {
            for (SpeakerInfo speaker : speakerList) {
                if (speaker.speakerId.equals(speakerId)) {
                    selectedSpeaker = speaker;
                    break;
                }
            }
        }
        return selectedSpeaker != null ? selectedSpeaker.productId : "";
    }

    public static void setOSAccessToken(XMResponseBean.ResponseBean.DataBean data) {
        // The OS access token becomes the account access token here as well as in XYConstant, so
        // hasLogin turns true once that token is non-empty.
        setAccessToken(data.getOsAccessToken());
        XYConstant.saveAccessToken(data.getOsAccessToken());
        XYConstant.saveRefreshToken(data.getOsRefreshToken());
        // expiry time = current time + lifetime of the token
        XYConstant.saveExpiresIn(AppInfoUtil.currentTime() + data.getOsExpiresIn());
    }


}
