/*
 * Builds common request payloads. The build*Params methods fill an XMRequestBean params bean with
 * token, device and app values from XYConstant and AppInfoUtil, and add a session bean with a
 * fresh UUID sid. Each bean is returned serialized as JSON inside a String map keyed params and
 * session, plus cookies for buildRequestParams. buildIntentJson turns a domain, an intent code and
 * slot objects into a ParamsXYIntent JSON string. The nested @Keep classes are field holders for
 * Gson, and Params collects its values when it is constructed.
 */
package com.sylador.xiaoyasmartdevice.utils;

import android.os.Build;
import android.util.Log;

import androidx.annotation.Keep;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.sylador.xiaoyasmartdevice.base.XYConstant;
import com.ximalaya.ting.android.framework.base.application.SmartDeviceApplication;
import com.ximalaya.ting.android.framework.util.gson.GsonSingleton;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.Action;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMRequestBean;

import java.util.HashMap;
import java.util.UUID;

import app.device2.AppInfoUtil;
import app.device2.DeviceModeUtil;

public class CommonParamsUtil {



    /**
     * Same as buildRequestParams(0), where the 0 goes to XYConstant.getProductId.
     */
    public static HashMap<String, String> buildDefaultRequestParams(){
        return buildRequestParams(0);
    }

    /**
     * Differs from buildRequestParams in four ways: a fixed os_client_id, a product id always
     * fetched with 0, no cookies entry, and a new Gson used in place of GsonSingleton.
     */
    public static HashMap<String, String> buildSessionParams() {
        XMRequestBean.ParamsBean paramsBean = new XMRequestBean.ParamsBean();
        paramsBean.setOs_client_id("os.client.000001");//唯一标识
        paramsBean.setOs_access_token(XYConstant.getAccessToken());//Sso服务接入提供的accessToken
        paramsBean.setSn(XYConstant.getSpeakerSn());//故事机硬件sn码
        paramsBean.setDevice_type(1);//设备类型
        paramsBean.setProduct_id(XYConstant.getProductId(0));//故事机productId
        paramsBean.setDevice_id(AppInfoUtil.getDeviceId());//设备唯一标识
        // Integer.parseInt throws NumberFormatException if os_type is not a decimal integer.
        paramsBean.setSysType(Integer.parseInt(XYConstant.os_type));//系统类型
        paramsBean.setAppVersion(AppInfoUtil.getAppVersion(SmartDeviceApplication.getApplication()));//app的版本号
        paramsBean.setSysVersion(Build.VERSION.RELEASE);//系统版本
        paramsBean.setSpeakerVersion(XYConstant.speakerVersion);//宠物机音响板级版本号
        paramsBean.setRomVersion(XYConstant.getRomVersion());//宠物机rom版本
        paramsBean.setDt(AppInfoUtil.getTimestamp());

        XMRequestBean.SessionBean sessionBean = new XMRequestBean.SessionBean();
        // Each call gets its own random sid, so a session id is never reused between calls.
        String sid = UUID.randomUUID().toString();
        sessionBean.setSid(sid);

        HashMap<String, String> params = new HashMap<String, String>();

        params.put("params", new Gson().toJson(paramsBean));
        params.put("session", new Gson().toJson(sessionBean));

        return params;
    }

    /**
     * Synchronized on the class, so concurrent callers build their maps one at a time. Each call
     * still returns a new HashMap.
     */
    public static synchronized HashMap<String, String> buildRequestParams(int noRomVersion) {
        XMRequestBean.ParamsBean paramsBean = new XMRequestBean.ParamsBean();
        paramsBean.setOs_client_id(XYConstant.getOsClientId());//唯一标识
        paramsBean.setOs_access_token(XYConstant.getAccessToken());//Sso服务接入提供的accessToken
        paramsBean.setSn(XYConstant.getSpeakerSn());//故事机硬件sn码
        paramsBean.setDevice_type(1);//设备类型
        paramsBean.setProduct_id(XYConstant.getProductId(noRomVersion));//故事机productId
        paramsBean.setDevice_id(AppInfoUtil.getDeviceId());//设备唯一标识
        paramsBean.setSysType(Integer.parseInt(XYConstant.os_type));//系统类型
        paramsBean.setAppVersion(AppInfoUtil.getAppVersion(SmartDeviceApplication.getApplication()));//app的版本号
        paramsBean.setSysVersion(Build.VERSION.RELEASE);//系统版本
        paramsBean.setSpeakerVersion(XYConstant.speakerVersion);//宠物机音响板级版本号
        paramsBean.setRomVersion(XYConstant.getRomVersion());//宠物机rom版本
        paramsBean.setDt(AppInfoUtil.getTimestamp());

        XMRequestBean.SessionBean sessionBean = new XMRequestBean.SessionBean();
        String sid = UUID.randomUUID().toString();
        sessionBean.setSid(sid);
        XMRequestBean.CookiesBean cookiesBean = new XMRequestBean.CookiesBean();
        // The app's package name is sent as the cookies impl value.
        cookiesBean.setImpl(SmartDeviceApplication.getApplication().getPackageName());//接入业务app包名

        HashMap<String, String> params = new HashMap<String, String>();

        // Each map value is itself a JSON string, so the receiver gets nested JSON packed inside
        // string values.
        params.put("params", GsonSingleton.get().toJson(paramsBean));
        params.put("session", GsonSingleton.get().toJson(sessionBean));
        params.put("cookies", GsonSingleton.get().toJson(cookiesBean));

        Log.i("XMRequestBean", "session：" + new Gson().toJson(sessionBean) +
                "cookies:" + GsonSingleton.get().toJson(cookiesBean));

        return params;
    }

    /**
     * Field initializers run when the object is constructed, so each Params captures the token,
     * device ids, app version and date time current at that moment. model is the only field set in
     * the constructor body.
     */
    @Keep
    public static class Params {

        private String union_access_token = XYConstant.getOrionToken();
        private String lat = "";
        private String lng = "";
        private String imei = AppInfoUtil.getImei();
        private String device_type = "1";
        private String deviceid = AppInfoUtil.getDeviceId();
        private String version = AppInfoUtil.getAppVersion(SmartDeviceApplication.getApplication());
        private String os_type = XYConstant.os_type;
        private String os_version = Build.VERSION.RELEASE;
        private String model;
        private String ovs_sdk_os = XYConstant.ovs_sdk_os;
        private String ovs_sdk_version = XYConstant.ovs_sdk_version;
        private String client_id = XYConstant.getOvsClientId();
        private String dt = AppInfoUtil.getDateTime();
        private String speaker_sn = XYConstant.getSpeakerSn();

        public Params() {
            // Nano products get a fixed model string, and all others take the speaker mode from
            // XYConstant.
            if (DeviceModeUtil.isNanoProduct()) {
                model = "XY_YAMI_L";
            } else {
                model = XYConstant.getSpeakerMode();
            }
        }


    }

    /**
     * Example: buildIntentJson("a", "b", "play", slotObj) gives JSON with intent play, domain a,
     * english_domain b, slots as slotObj's JSON tree, and the app version. With no slots, slots
     * stays null and default Gson leaves it out.
     */
    public static String buildIntentJson(String parentDomain, String childDomain, String intentCode, Object... slots) {
        ParamsXYIntent paramsIntent = new ParamsXYIntent();
        paramsIntent.setIntent(intentCode);
        paramsIntent.setDomain(parentDomain);
        paramsIntent.setEnglish_domain(childDomain);
        paramsIntent.setIntent(intentCode);
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonElement = null;
        if (slots != null && slots.length > 0) {
            Gson gson = new Gson();
            // only the last slot ends up in the intent
            for (Object slot : slots) {
                // Serializing and then reparsing turns each slot into a JsonElement, so slots is
                // embedded as a JSON object rather than as a quoted string.
                jsonElement = jsonParser.parse(gson.toJson(slot));
            }
            paramsIntent.setSlots(jsonElement);
        }

        paramsIntent.setSlots(jsonElement);
        paramsIntent.setVersion(AppInfoUtil.getAppVersion(SmartDeviceApplication.getApplication()));
        String intentJson = new Gson().toJson(paramsIntent);

        return intentJson;
    }

    public static String buildActionIntentJson(Action action, Object... slots) {
        // The action's domain fills both domain and english_domain, and its code becomes the
        // intent.
        return buildIntentJson(action.domain, action.domain, action.code, slots);
    }

    /**
     * Gson holder whose field names are the JSON keys. slots is a JsonElement, so any nested data
     * is embedded as it is.
     */
    @Keep
    public static class ParamsIntent {
        private String source;
        private String intent_type;//意图类型
        private String intent;//意图(service)
        private JsonElement slots;//指令参数(data)
        private String domain;//指令分类
        private String english_domain;//指令分类英文

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getEnglish_domain() {
            return english_domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getIntent_type() {
            return intent_type;
        }

        public void setIntent_type(String intent_type) {
            this.intent_type = intent_type;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }
    }

    /**
     * The holder buildIntentJson fills. Compared with ParamsIntent it adds version and has no
     * source or intent_type.
     */
    @Keep
    public static class ParamsXYIntent {
        private String intent;//意图(service)
        private String domain;//指令分类
        private String english_domain;//指令分类英文
        private JsonElement slots;//指令参数(data)
        private String version;//版本号

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getEnglish_domain() {
            return english_domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }
    /**
     * Has the same six fields as ParamsIntent, declared in a different order.
     */
    @Keep
    public static class ParamsIntent1 {
        private String source;
        private String domain;//指令分类
        private String english_domain;//指令分类英文
        private String intent_type;//意图类型
        private String intent;//意图(service)
        private JsonElement slots;//指令参数(data)

        public String getEnglish_domain() {
            return english_domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public String getIntent_type() {
            return intent_type;
        }

        public void setIntent_type(String intent_type) {
            this.intent_type = intent_type;
        }


        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }
    }
    /**
     * Has the same six fields as ParamsIntent, and setIntent takes the intent code as its
     * argument.
     */
    @Keep
    public static class ParamsIntentString {

        private String source;
        private String domain;//指令分类
        private String english_domain;//指令分类英文
        private String intent_type;//意图类型
        private String intent;//意图(service)
        private JsonElement slots;//指令参数(data)

        public String getEnglish_domain() {
            return english_domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public String getIntent_type() {
            return intent_type;
        }

        public void setIntent_type(String intent_type) {
            this.intent_type = intent_type;
        }


        public String getSource() {
            return source;
        }

        public void setSource(String source) {
            this.source = source;
        }

        public String getDomain() {
            return domain;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public String getIntent() {
            return intent;
        }

        public void setIntent(String intentCode) {
            this.intent = intentCode;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }
    }


}
