/*
 * Builds the JSON payloads and request maps that the speaker backend calls take. The intent
 * builders turn a domain, intent name and slot values into JSON: each Action overload forwards the
 * Action's domain (as both domain and english_domain) and its code, and each String overload fills
 * one of the nested beans, converts the slots to JsonElement and serializes the bean.
 * getXYOSCommonRequest and getXYOSClientSecret gather device, account and version values from
 * Constant and PublicMethod into a params/session map, with a fresh session id on every call.
 * getSign hashes getText() plus the JSON of a newly built Params with MD5.
 */
package com.ximalaya.ting.kid.util.sign;

import android.os.Build;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import org.apache.commons.codec.digest.DigestUtils;
import com.ximalaya.ting.kid.TingApplication;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.Action;
import com.ximalaya.ting.kid.data.web.internal.wrapper.oauth.XMRequestBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import app.util4.JsonUtil;
import app.util4.LogUtil;

public class CommonParamsUtil {


    /**
     * Snapshot of device and account values. Each field initializer reads Constant, PublicMethod
     * or Build when an instance is built, so every new Params reflects the token, IMEI and time of
     * that moment. Within this file it is reached only through serialization in getParams.
     */
    public static class Params {
        private String union_access_token = Constant.getOrionToken();
        private String lat = "";
        private String lng = "";
        private String imei = PublicMethod.getIMEI();
        private String device_type = "1";
        private String deviceid = PublicMethod.getDeviceId();
        private String version = PublicMethod.getVersion(TingApplication.getTingApplication());
        private String os_type = Constant.os_type;
        private String os_version = Build.VERSION.RELEASE;
        private String ovs_sdk_os  = Constant.ovs_sdk_os;
        private String ovs_sdk_version = Constant.ovs_sdk_version;
        private String client_id = Constant.getOvsClientId();
        /**
         * Taken at construction, so a Params built before a delay carries the earlier time.
         */
        private String dt = PublicMethod.getSystemTimeString();
        private String speaker_sn = Constant.getSpeakerSn();
        private String model;
        {
            // This instance initializer runs after the field initializers above. TD mode sends a
            // fixed model value, and every other mode sends the speaker mode string unchanged.
            if(OrionSpeakerMode.isModeTD()){
                model = "XY_YAMI_L";
            } else
            {
                model = Constant.getSpeakerMode();
            }
        }
    }

    /**
     * Intent bean for getIntentString, whose slots arrive as ready JSON text. It has the same
     * fields as ParamsIntent and ParamsIntent1.
     */
    public static class ParamsIntentString {
        private String domain;
        private String source;
        private String english_domain;
        private String intent_type;
        private String intent;
        /**
         * Held as a JsonElement rather than a String, so the serializer nests slots as JSON
         * structure instead of an escaped string.
         */
        private JsonElement slots;

        public String getDomain() {
            return domain;
        }

        public String getEnglish_domain() {
            return english_domain;
        }

        public String getIntent() {
            return intent;
        }

        public String getIntent_type() {
            return intent_type;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public String getSource() {
            return source;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public void setIntent_type(String intent_type) {
            this.intent_type = intent_type;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }


    /**
     * Used by getIntent and getIntentList, which wrap one instance in a list, so their output is a
     * JSON array holding one intent object.
     */
    public static class ParamsIntent {
        private String domain;
        private String source;
        private String english_domain;
        private String intent_type;
        private String intent;
        private JsonElement slots;

        public String getDomain() {
            return domain;
        }

        public String getEnglish_domain() {
            return english_domain;
        }

        public String getIntent() {
            return intent;
        }

        public String getIntent_type() {
            return intent_type;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public String getSource() {
            return source;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public void setIntent_type(String intent_type) {
            this.intent_type = intent_type;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }


    /**
     * Used by getIntentObject, which serializes a single instance, so the output is a bare JSON
     * object rather than an array.
     */
    public static class ParamsIntent1 {
        private String domain;
        private String source;
        private String english_domain;
        private String intent_type;
        private String intent;
        private JsonElement slots;

        public String getDomain() {
            return domain;
        }

        public String getEnglish_domain() {
            return english_domain;
        }

        public String getIntent() {
            return intent;
        }

        public String getIntent_type() {
            return intent_type;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public String getSource() {
            return source;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public void setIntent_type(String intent_type) {
            this.intent_type = intent_type;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }

        public void setSource(String source) {
            this.source = source;
        }
    }

    /**
     * Used by getXYIntent. Unlike the other intent beans it has no source or intent_type and
     * carries the app version instead.
     */
    public static class ParamsXYIntent {
        private String domain;
        private String english_domain;
        private String intent;
        private JsonElement slots;
        private String version;

        public String getDomain() {
            return domain;
        }

        public String getEnglish_domain() {
            return english_domain;
        }

        public String getIntent() {
            return intent;
        }

        public JsonElement getSlots() {
            return slots;
        }

        public String getVersion() {
            return version;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEnglish_domain(String english_domain) {
            this.english_domain = english_domain;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public void setSlots(JsonElement slots) {
            this.slots = slots;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * With no slots given, this passes one empty JsonObject as the single vararg, so slots becomes
     * [{}] rather than being left unset.
     */
    public static String getIntent(Action action) {
        return getIntent(action.domain, action.domain, action.code, new JsonObject());
    }

    public static String getIntent(Action action, Object... slots) {
        return getIntent(action.domain, action.domain, action.code, slots);
    }

    public static String getIntentList(Action action, Object... slots) {
        return getIntentList(action.domain, action.domain, action.code, slots);
    }


    public static String getIntentObject(Action action, Object... slots) {
        return getIntentObject(action.domain, action.domain, action.code, slots);
    }

    public static String getIntentString(Action action, String slots) {
        return getIntentString(action.domain, action.domain, action.code, slots);
    }


    public static String getXYIntent(Action action, Object... slots) {
        return getXYIntent(action.domain, action.domain, action.code, slots);
    }

    /**
     * Like the Action overload without slots: slots becomes an array holding one empty object.
     */
    public static String getIntent(String domain, String english_domain, String intent) {
        return getIntent(domain, english_domain, intent, new JsonObject());
    }

    /**
     * Builds one intent with source "2" and intent_type "interface", turns each slot into a JSON
     * element in argument order, and serializes a one-element list. A null or empty slots array
     * leaves slots unset.
     */
    public static String getIntent(String domain, String english_domain, String intent, Object... slots) {
        List<ParamsIntent> paramsIntents = new ArrayList<>();
        ParamsIntent paramsIntent = new ParamsIntent();
        paramsIntent.setDomain(domain);
        paramsIntent.setSource("2");
        paramsIntent.setEnglish_domain(english_domain);
        paramsIntent.setIntent_type("interface");
        paramsIntent.setIntent(intent);
        if (slots != null && slots.length > 0) {
            JsonArray jsonArray = new JsonArray();
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();

            for (Object object : slots) {
                // Round-trips each slot through Gson text and JsonParser to get a tree. A String
                // slot becomes a JSON string, a bean becomes an object, a JsonElement keeps its
                // shape and a null entry becomes JSON null.
                JsonElement element = parser.parse(gson.toJson(object));
                jsonArray.add(element);
            }
            paramsIntent.setSlots(jsonArray);
        }
        paramsIntents.add(paramsIntent);
        return JsonUtil.instance.toJson(paramsIntents);
    }

    /**
     * Like getIntent, but collapses nested "[[" / "]]" in the JSON into single brackets.
     */
    public static String getIntentList(String domain, String english_domain, String intent, Object... slots) {
        List<ParamsIntent> paramsIntents = new ArrayList<>();
        ParamsIntent paramsIntent = new ParamsIntent();
        paramsIntent.setDomain(domain);
        paramsIntent.setSource("2");
        paramsIntent.setEnglish_domain(english_domain);
        paramsIntent.setIntent_type("interface");
        paramsIntent.setIntent(intent);
        if (slots != null && slots.length > 0) {
            JsonArray jsonArray = new JsonArray();
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();

            for (Object object : slots) {
                JsonElement element = parser.parse(gson.toJson(object));
                jsonArray.add(element);
            }
            paramsIntent.setSlots(jsonArray);
        }
        paramsIntents.add(paramsIntent);
        // Example: a single slot given as a List of "a" and "b" yields "slots":[["a","b"]], which
        // the two replacements turn into "slots":["a","b"]. The outer list starts with [{ and is
        // left alone. The replacement is textual, so it applies to every [[ or ]] anywhere in the
        // output.
        String data = JsonUtil.instance.toJson(paramsIntents);
        data = data.replace("[[", "[");
        data = data.replace("]]", "]");
        return data;
    }

    /**
     * Builds a single intent object and serializes it with plain Gson rather than JsonUtil.
     */
    public static String getIntentObject(String domain, String english_domain, String intent, Object... slots) {
        ParamsIntent1 paramsIntent = new ParamsIntent1();
        paramsIntent.setDomain(domain);
        paramsIntent.setSource("2");
        paramsIntent.setEnglish_domain(english_domain);
        paramsIntent.setIntent_type("interface");
        paramsIntent.setIntent(intent);
        JsonElement element = null;
        if (slots != null && slots.length > 0) {
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            for (Object object : slots) {
                // Each pass overwrites element, so when several slots are given only the last one
                // is kept.
                element = parser.parse(gson.toJson(object));
            }
            paramsIntent.setSlots(element);
        }
        // Runs in every case, so with no slots the field is null. Default Gson omits null fields,
        // so the output then has no slots key.
        paramsIntent.setSlots(element);

        Gson gson = new Gson();
        String data = gson.toJson(paramsIntent);
        return data;
    }

    /**
     * Takes slots as JSON text and parses it into a tree, so it nests in the output. Text that is
     * not valid JSON makes the parser throw a JsonParseException before any output is built.
     */
    public static String getIntentString(String domain, String english_domain, String intent, String slots) {
        ParamsIntentString paramsIntent = new ParamsIntentString();
        paramsIntent.setDomain(domain);
        paramsIntent.setSource("2");
        paramsIntent.setEnglish_domain(english_domain);
        paramsIntent.setIntent_type("interface");
        paramsIntent.setIntent(intent);
        JsonParser parser = new JsonParser();
        JsonElement element = parser.parse(slots);
        paramsIntent.setSlots(element);

        Gson gson = new Gson();
        String data = gson.toJson(paramsIntent);
        return data;
    }

    /**
     * Works like getIntentObject: it keeps only the last slot and omits slots when none is given.
     * The bean has no source or intent_type, and it gains the app version read at call time.
     */
    public static String getXYIntent(String domain, String english_domain, String intent, Object... slots) {
        ParamsXYIntent paramsIntent = new ParamsXYIntent();
        paramsIntent.setIntent(intent);
        paramsIntent.setDomain(domain);
        paramsIntent.setEnglish_domain(english_domain);
        paramsIntent.setIntent(intent);
        JsonElement element = null;
        if (slots != null && slots.length > 0) {
            JsonParser parser = new JsonParser();
            Gson gson = new Gson();
            for (Object object : slots) {
                element = parser.parse(gson.toJson(object));
            }
            paramsIntent.setSlots(element);
        }
        paramsIntent.setSlots(element);
        paramsIntent.setVersion(PublicMethod.getVersion(TingApplication.getTingApplication()));
        Gson gson = new Gson();
        String data = gson.toJson(paramsIntent);
        return data;
    }

    /**
     * Uses product index 0.
     */
    public static HashMap<String, String> getXYOSCommonRequest() {
        return getXYOSCommonRequest(0);
    }

    /**
     * Puts the access token, client id, speaker serial, the product id for the given index, and
     * device and version data into a ParamsBean. It pairs this with a SessionBean whose sid is a
     * new random UUID, so no two calls share a session id. Both are stored as JSON strings under
     * params and session. The method is synchronized on the class, so concurrent callers build
     * their maps one at a time.
     */
    public static synchronized HashMap<String, String> getXYOSCommonRequest(int id) {
        XMRequestBean.ParamsBean paramsBean = new XMRequestBean.ParamsBean();
        paramsBean.setOs_client_id(Constant.getOsClientId());
        paramsBean.setOs_access_token(Constant.getAccessToken());
        paramsBean.setSn(Constant.getSpeakerSn());
        paramsBean.setDevice_type(1);
        paramsBean.setProduct_id(Constant.getProductId(id));
        paramsBean.setDevice_id(PublicMethod.getDeviceId());
        // os_type must be a decimal integer string. Otherwise parseInt throws
        // NumberFormatException and no map is returned.
        paramsBean.setSysType(Integer.parseInt(Constant.os_type));
        paramsBean.setAppVersion(PublicMethod.getVersion(TingApplication.getTingApplication()));
        paramsBean.setSysVersion(android.os.Build.VERSION.RELEASE);
        paramsBean.setSpeakerVersion(Constant.speakerVersion);
        paramsBean.setRomVersion(Constant.getRomVersion());
        paramsBean.setDt(PublicMethod.getSystemTimelong());
        XMRequestBean.SessionBean sessionBean = new XMRequestBean.SessionBean();
        sessionBean.setSid(UUID.randomUUID().toString());

        HashMap<String, String> map = new HashMap<>();
        JsonUtil instance = JsonUtil.instance;
        map.put("params", instance.toJson(paramsBean));
        map.put("session", instance.toJson(sessionBean));

        // params carry the access token, so only the session is logged
        LogUtil.instance.logInfo("XMRequestBean", "session：" + new Gson().toJson(sessionBean));
        return map;
    }

    /**
     * Builds the same params/session pair as getXYOSCommonRequest(0), with these differences: a
     * fixed client id instead of Constant.getOsClientId(), serialization through plain Gson rather
     * than JsonUtil, no logging and no synchronization.
     */
    public static HashMap<String, String> getXYOSClientSecret() {

        XMRequestBean.ParamsBean paramsBean = new XMRequestBean.ParamsBean();
        paramsBean.setOs_client_id("YOUR_OS_CLIENT_ID");//固定参数
        paramsBean.setOs_access_token(Constant.getAccessToken());
        paramsBean.setSn(Constant.getSpeakerSn());
        paramsBean.setDevice_type(1);
        paramsBean.setProduct_id(Constant.getProductId(0));
        paramsBean.setDevice_id(PublicMethod.getDeviceId());
        paramsBean.setSysType(Integer.parseInt(Constant.os_type));
        paramsBean.setAppVersion(PublicMethod.getVersion(TingApplication.getTingApplication()));
        paramsBean.setSysVersion(android.os.Build.VERSION.RELEASE);
        paramsBean.setSpeakerVersion(Constant.speakerVersion);
        paramsBean.setRomVersion(Constant.getRomVersion());
        paramsBean.setDt(PublicMethod.getSystemTimelong());
        XMRequestBean.SessionBean sessionBean = new XMRequestBean.SessionBean();
        sessionBean.setSid(UUID.randomUUID().toString());

        HashMap<String, String> map = new HashMap<>();
        map.put("params", new Gson().toJson(paramsBean));
        map.put("session", new Gson().toJson(sessionBean));
        return map;
    }

    /**
     * Returns the lowercase hex MD5 of getText() joined with the JSON of a newly built Params.
     * Params reads the time and the token when it is built, so successive calls can return
     * different signs.
     */
    public static String getSign() {
        return DigestUtils.md5Hex(getText() + getParams());
    }

    public static String getText() {
        return "";
    }

    public static String getParams() {
        Params params = new Params();
        return JsonUtil.instance.toJson(params);
    }
}
