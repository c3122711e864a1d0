/*
 * Builds the parameter string for an OAuth-style request and an MD5 signature over it. Callers
 * fill fields through the setters and then call sign or signV2 with a RequestAdapter, which
 * supplies JSON serialisation for the nested beans and the MD5 hash. Generating the string stores
 * the unsigned text in paramStr, then hashes that text with osClientSecret appended, and
 * sign/signV2 finally add "&sig=..." to paramStr. The first form uses a fixed field order. The
 * second sorts keys alphabetically and also includes customFields.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * 请求参数及签名使用的bean
 */
public class XMRequestBean {

    /**
     * Each of these fields enters the signed text only when it is non-empty. ignoreDevice and
     * ssoToken are read only by the fixed-order form, never by the sorted one.
     */
    private String intent;
    private String osRefreshToken;
    private ParamsBean params;
    private String ptfId;
    private SessionBean session;
    private String thirdAccessToken;
    /**
     * A value of 0 counts as unset and is left out of both strings, so an expiry of exactly 0 is
     * never signed.
     */
    private int thirdAccessTokenExpiresTime;
    private String thirdRefreshToken;
    private String thirdScope;
    private String thirdOpenId;
    private String ignoreDevice;
    private String thirdUid;
    private String ssoToken;
    private String sid;

    /**
     * Stays null until sign or signV2 runs. The same value is also appended to paramStr.
     */
    private String sig;
    /**
     * It is joined onto the hashed text only after paramStr has been captured. It therefore
     * changes the signature but never appears in paramStr.
     */
    private String osClientSecret;
    /**
     * Every string generation overwrites this field. getSign or getSignV2 called alone leaves it
     * without a "&sig=" part; only sign/signV2 add one.
     */
    private String paramStr;

    /**
     * Only the sorted form reads these entries. They are put into the TreeMap last, so a key equal
     * to a built-in name replaces that field's value.
     */
    private Map<String, String> customFields = new HashMap<>();

    /**
     * Appends "key=value&" for each set field in a fixed order: ignoreDevice, intent,
     * osRefreshToken, params, ptfId, session, sid, ssoToken, the third-party fields, thirdUid.
     * Values are appended as given, without escaping. The returned text, not paramStr, is what
     * gets hashed.
     */
    @NonNull
    private String generateParamStr(RequestAdapter adapter) {
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(ignoreDevice)) {
            stringBuilder.append("ignoreDevice=").append(ignoreDevice).append("&");
        }
        if (!TextUtils.isEmpty(intent)) {
            stringBuilder.append("intent=").append(intent).append("&");
        }
        if (!TextUtils.isEmpty(osRefreshToken)) {
            stringBuilder.append("osRefreshToken=").append(osRefreshToken).append("&");
        }
        if (params != null) {
            // The nested bean is written as the adapter's JSON text. If the serialised result is
            // empty, the key is omitted entirely.
            String result = adapter.toJson(params);
            if (!TextUtils.isEmpty(result)) {
                stringBuilder.append("params=").append(result).append("&");
            }
        }
        if (!TextUtils.isEmpty(ptfId)) {
            stringBuilder.append("ptfId=").append(ptfId).append("&");
        }
        if (session != null) {
            String result = adapter.toJson(session);
            if (!TextUtils.isEmpty(result)) {
                stringBuilder.append("session=").append(result).append("&");
            }
        }
        if (!TextUtils.isEmpty(sid)) {
            stringBuilder.append("sid=").append(sid).append("&");
        }
        if (!TextUtils.isEmpty(ssoToken)) {
            stringBuilder.append("ssoToken=").append(ssoToken).append("&");
        }
        if (!TextUtils.isEmpty(thirdAccessToken)) {
            stringBuilder.append("thirdAccessToken=").append(thirdAccessToken).append("&");
        }
        if (thirdAccessTokenExpiresTime != 0) {
            stringBuilder.append("thirdAccessTokenExpiresTime=").append(thirdAccessTokenExpiresTime).append("&");
        }
        if (!TextUtils.isEmpty(thirdRefreshToken)) {
            stringBuilder.append("thirdRefreshToken=").append(thirdRefreshToken).append("&");
        }
        if (!TextUtils.isEmpty(thirdScope)) {
            stringBuilder.append("thirdScope=").append(thirdScope).append("&");
        }
        if (!TextUtils.isEmpty(thirdOpenId)) {
            stringBuilder.append("thirdOpenId=").append(thirdOpenId).append("&");
        }
        if (!TextUtils.isEmpty(thirdUid)) {
            stringBuilder.append("thirdUid=").append(thirdUid).append("&");
        }

        // 删除结尾的 &
        stringBuilder.delete(stringBuilder.length() - 1, stringBuilder.length());

        // paramStr is taken here, before the secret is added, so the sent string carries no
        // secret.
        setParamStr(stringBuilder.toString());

        // Example: with only intent=a and sid=b set and secret s, paramStr is "intent=a&sid=b" and
        // the hashed text is "intent=a&sid=b&osClientSecret=s".
        if (!TextUtils.isEmpty(osClientSecret)) {
            stringBuilder.append("&").append("osClientSecret=").append(osClientSecret);
        }
        return stringBuilder.toString();
    }

    /**
     * Sorted variant. Fields are gathered into a TreeMap, so the output follows String ordering of
     * the keys rather than the order in which they are added below.
     */
    private String generateParamStrV2(RequestAdapter adapter) {

        TreeMap<String, String> treeMap = new TreeMap<>();

        StringBuilder paramsBuilder = new StringBuilder();

        if (!TextUtils.isEmpty(intent)) {
            treeMap.put("intent", intent);
        }
        if (!TextUtils.isEmpty(osRefreshToken)) {
            treeMap.put("osRefreshToken", osRefreshToken);
        }
        if (params != null) {
            String result = adapter.toJson(params);
            if (!TextUtils.isEmpty(result)) {
                treeMap.put("params", result);
            }
        }
        if (!TextUtils.isEmpty(ptfId)) {
            treeMap.put("ptfId", ptfId);
        }
        if (session != null) {
            String result = adapter.toJson(session);
            if (!TextUtils.isEmpty(result)) {
                treeMap.put("session", result);
            }
        }
        if (!TextUtils.isEmpty(sid)) {
            treeMap.put("sid", sid);
        }
        if (!TextUtils.isEmpty(thirdAccessToken)) {
            treeMap.put("thirdAccessToken", thirdAccessToken);
        }
        if (thirdAccessTokenExpiresTime != 0) {
            treeMap.put("thirdAccessTokenExpiresTime", "" + thirdAccessTokenExpiresTime);
        }
        if (!TextUtils.isEmpty(thirdRefreshToken)) {
            treeMap.put("thirdRefreshToken", thirdRefreshToken);
        }
        if (!TextUtils.isEmpty(thirdScope)) {
            treeMap.put("thirdScope", thirdScope);
        }
        if (!TextUtils.isEmpty(thirdOpenId)) {
            treeMap.put("thirdOpenId", thirdOpenId);
        }
        if (!TextUtils.isEmpty(thirdUid)) {
            treeMap.put("thirdUid", thirdUid);
        }

        // Entries here can overwrite any built-in key already placed above, as well as add new
        // ones.
        for (Map.Entry<String, String> entry : customFields.entrySet()) {
            treeMap.put(entry.getKey(), entry.getValue());
        }

        // Iteration follows key order. For example, params sorts before ptfId ('a' < 't'), and
        // thirdAccessToken sorts before thirdAccessTokenExpiresTime, then thirdOpenId,
        // thirdRefreshToken, thirdScope, thirdUid. This differs from the first form, which puts
        // thirdOpenId after thirdScope.
        for (Map.Entry<String, String> entryKey : treeMap.entrySet()) {
            paramsBuilder.append(entryKey.getKey()).append("=").append(entryKey.getValue()).append("&");
        }
        // As in the fixed-order form, at least one entry is required, or delete receives a start
        // of -1 and throws.
        paramsBuilder.delete(paramsBuilder.length() - 1, paramsBuilder.length());

        setParamStr(paramsBuilder.toString());

        if (!TextUtils.isEmpty(osClientSecret)) {
            paramsBuilder.append("&").append("osClientSecret=").append(osClientSecret);
        }
        return paramsBuilder.toString();
    }

    /**
     * @return 签名字符串
     */
    public String getSign(RequestAdapter adapter) {
        // The signature is the adapter's MD5 of the secret-bearing text. As a side effect,
        // paramStr is reset to the unsigned string.
        String sign = adapter.md5(generateParamStr(adapter));
        Log.i("XMRequestBean", sign);
        return sign;
    }

    public String getSignV2(RequestAdapter adapter) {
        String signV2 = adapter.md5(generateParamStrV2(adapter));
        Log.i("XMRequestBean", signV2);
        return signV2;
    }

    /**
     * Generation must come before the append: getSign resets paramStr, so the "&sig=" part is
     * added to fresh text. A second call therefore yields one sig suffix, not two.
     */
    public void sign(RequestAdapter adapter) {
        sig = getSign(adapter);
        paramStr += ("&sig=" + sig);
    }

    /**
     * Same sequence using the sorted string. With only intent=a set and no secret, paramStr ends
     * up as "intent=a&sig=" followed by the MD5 of "intent=a".
     */
    public void signV2(RequestAdapter adapter) {
        sig = getSignV2(adapter);
        paramStr += ("&sig=" + sig);
    }

    // <editor-fold defaultstate="collapsed" desc="Setters&Getters">
    public String getIgnoreDevice() {
        return ignoreDevice;
    }

    public String getIntent() {
        return intent;
    }

    public String getOsClientSecret() {
        return osClientSecret;
    }

    public String getOsRefreshToken() {
        return osRefreshToken;
    }

    public String getParamStr() {
        return paramStr;
    }

    public ParamsBean getParams() {
        return params;
    }

    public String getPtfId() {
        return ptfId;
    }

    public SessionBean getSession() {
        return session;
    }

    public String getSid() {
        return sid;
    }

    public String getSig() {
        return sig;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public String getThirdAccessToken() {
        return thirdAccessToken;
    }

    public int getThirdAccessTokenExpiresTime() {
        return thirdAccessTokenExpiresTime;
    }

    public String getThirdOpenId() {
        return thirdOpenId;
    }

    public String getThirdRefreshToken() {
        return thirdRefreshToken;
    }

    public String getThirdScope() {
        return thirdScope;
    }

    public String getThirdUid() {
        return thirdUid;
    }

    public void setIgnoreDevice(String ignoreDevice) {
        this.ignoreDevice = ignoreDevice;
    }

    public void setIntent(String intent) {
        this.intent = intent;
    }

    public void setOsClientSecret(String osClientSecret) {
        this.osClientSecret = osClientSecret;
    }

    public void setOsRefreshToken(String osRefreshToken) {
        this.osRefreshToken = osRefreshToken;
    }

    public void setParamStr(String paramStr) {
        this.paramStr = paramStr;
    }

    public void setParams(ParamsBean params) {
        this.params = params;
    }

    public void setPtfId(String ptfId) {
        this.ptfId = ptfId;
    }

    public void setSession(SessionBean session) {
        this.session = session;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setThirdAccessToken(String thirdAccessToken) {
        this.thirdAccessToken = thirdAccessToken;
    }

    public void setThirdAccessTokenExpiresTime(int thirdAccessTokenExpiresTime) {
        this.thirdAccessTokenExpiresTime = thirdAccessTokenExpiresTime;
    }

    public void setThirdOpenId(String thirdOpenId) {
        this.thirdOpenId = thirdOpenId;
    }

    public void setThirdRefreshToken(String thirdRefreshToken) {
        this.thirdRefreshToken = thirdRefreshToken;
    }

    public void setThirdScope(String thirdScope) {
        this.thirdScope = thirdScope;
    }

    public void setThirdUid(String thirdUid) {
        this.thirdUid = thirdUid;
    }

    /**
     * The key and value go into the sorted form unchanged. Putting an existing key again replaces
     * the earlier value.
     */
    public void putCustomField(String key, String value) {
        customFields.put(key, value);
    }

    /**
     * Nested bean that the adapter turns into JSON for the "session" parameter. It holds sid
     * separately from the outer sid field.
     */
    public static class SessionBean {

        private String sid;

        public String getSid() {
            return sid;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }
    }


    public static class CookiesBean {
        private String impl;

        public String getImpl() {
            return impl;
        }

        public void setImpl(String impl) {
            this.impl = impl;
        }
    }

    /**
     * Nested bean that the adapter serialises to JSON for the "params" parameter. How its fields
     * are named in that JSON depends on the adapter.
     */
    public static class ParamsBean {

        private String appVersion;
        private String deviceId;
        /**
         * Starts at 1, so a ParamsBean carries 1 here unless setDevice_type changes it.
         */
        private int deviceType = 1;
        private long dt;
        private String lat;
        private String lng;
        private String osAccessToken;
        private String osClientId;
        private String productId;
        private String romVersion;
        private String sn;
        private String speakerVersion;
        private int sysType;
        private String sysVersion;
        private String xn;

        public String getAppVersion() {
            return appVersion;
        }

        public String getDevice_id() {
            return deviceId;
        }

        public int getDevice_type() {
            return deviceType;
        }

        public long getDt() {
            return dt;
        }

        public String getLat() {
            return lat;
        }

        public String getLng() {
            return lng;
        }

        public String getOs_access_token() {
            return osAccessToken;
        }

        public String getOs_client_id() {
            return osClientId;
        }

        public String getProduct_id() {
            return productId;
        }

        public String getRomVersion() {
            return romVersion;
        }

        public String getSn() {
            return sn;
        }

        public String getSpeakerVersion() {
            return speakerVersion;
        }

        public int getSysType() {
            return sysType;
        }

        public String getSysVersion() {
            return sysVersion;
        }

        public String getXn() {
            return xn;
        }

        public void setAppVersion(String appVersion) {
            this.appVersion = appVersion;
        }

        public void setDevice_id(String deviceId) {
            this.deviceId = deviceId;
        }

        public void setDevice_type(int deviceType) {
            this.deviceType = deviceType;
        }

        public void setDt(long dt) {
            this.dt = dt;
        }

        public void setLat(String lat) {
            this.lat = lat;
        }

        public void setLng(String lng) {
            this.lng = lng;
        }

        public void setOs_access_token(String osAccessToken) {
            this.osAccessToken = osAccessToken;
        }

        public void setOs_client_id(String osClientId) {
            this.osClientId = osClientId;
        }

        public void setProduct_id(String productId) {
            this.productId = productId;
        }

        public void setRomVersion(String romVersion) {
            this.romVersion = romVersion;
        }

        public void setSn(String sn) {
            this.sn = sn;
        }

        public void setSpeakerVersion(String speakerVersion) {
            this.speakerVersion = speakerVersion;
        }

        public void setSysType(int sysType) {
            this.sysType = sysType;
        }

        public void setSysVersion(String sysVersion) {
            this.sysVersion = sysVersion;
        }

        public void setXn(String xn) {
            this.xn = xn;
        }
    }

    /**
     * The caller supplies both operations. The signature is whatever md5 returns for the assembled
     * text, and an empty toJson result drops that parameter.
     */
    public interface RequestAdapter {

        String md5(String rawString);

        String toJson(Object object);

    }

}
