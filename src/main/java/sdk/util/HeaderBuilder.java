/*
 * Builds the parts of a signed HTTP request. buildCommonHeaders reads values from ParamManager
 * into a header map. buildRequestBody wraps the common parameters and a task body into one JSON
 * string. buildSignedQuery joins fields from a header JSON string with the Base64 of the encoded
 * body bytes into a query string. putParams copies only entries with non-null keys and non-empty
 * values, and sneakyThrow lets DecodeException leave methods that do not declare it.
 */
package sdk.util;

import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.collection.ArrayMap;

import app.device.IdentityCache;
import app.device.ParamManager;
import error.DecodeException;
import sdk.DeviceInfo2;
import sdk.report.XuidManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The unchecked warning being suppressed comes from the cast to T in sneakyThrow.
 */
@SuppressWarnings("unchecked")
public class HeaderBuilder {

    public static final String LOG_TAG = "OooO00o";

    @NonNull
    public static String buildSignedQuery(Object headJson, byte[] encodeBodys) {
        String signStr = "";
        String base64 = "";
        try {
            // URL-safe Base64 with no line wraps and the '=' padding stripped; e.g. 4 body bytes
            // encode to 8 characters ending in '==' and are sent as 6.
            base64 = Base64.encodeToString(encodeBodys, Base64.URL_SAFE | Base64.NO_WRAP).replace("=", "");

        } catch (Exception e) {
            String errMsg = e.getMessage();
            // sneakyThrow always throws, so this throw only satisfies the compiler; the
            // DecodeException reaches the caller unchecked.
            throw sneakyThrow(new DecodeException("base 64 failed, msg is " + (errMsg != null ? errMsg : "")));
        }
        JSONObject headers = null;
        String ts = "";
        String nonce = "";
        String compress = "";
        String signature = "";
        try {
            // headJson must be a String holding a JSON object; any other type fails the cast and
            // is rethrown as a DecodeException, while missing keys just become empty strings
            // through optString.
            headers = new JSONObject((String) headJson);
            ts = headers.optString("X-Ts", "");
            nonce = headers.optString("X-Nonce", "");
            signature = headers.optString("X-Signature", "");
            compress = headers.optString("X-Compress", "");
        } catch (Exception e) {
            String errMsg = e.getMessage();
            throw sneakyThrow(new DecodeException("base 64 failed, msg is " + (errMsg != null ? errMsg : "")));
        }

        // Fields are joined in a fixed order without URL-encoding; e.g. ts 1, nonce ab, empty
        // signature and compress, and data xyz give ts=1&nonce=ab&signature=&compress=&data=xyz.
        signStr = "ts=" + ts + "&nonce=" + nonce + "&signature=" + signature + "&compress=" + compress
                + "&data=" + base64;

        return signStr;
    }

    public static String buildRequestBody(@NonNull JSONObject taskBody) {
        JSONObject postData = new JSONObject();
        JSONObject taskCommon = new JSONObject();

        // XuidManager's commonKeys list picks which parameters go under main; ParamManager
        // resolves them, and putParams drops any that come back empty.
        List<String> commonParamKeys = XuidManager.getDefaultInstance().commonKeys;
        Map<String, String> commonMap = ParamManager.getInstance().getParams(commonParamKeys);

        try {
            putParams(taskCommon, commonMap);

            postData.put("main", taskCommon);
            postData.put("ext", taskBody);

        } catch (Exception e) {
            // A JSON failure is only printed, so the returned string may lack the main or ext
            // entry.
            e.printStackTrace();
        }
        String bodyString = postData.toString();
        return bodyString;
    }

    /**
     * When needRid is true, or IdentityCache reports open mode, the device ID, Android ID, OAID
     * and SMID headers are all left out.
     */
    public static Map<String, String> buildCommonHeaders(boolean needRid) {
        String sdkVersion;
        String appVersion;
        String pkgName;
        String brand;
        String os;
        String osVersion;
        String model;
        String requestId;
        String installId = "";
        String deviceId = "";
        String oaId = "";
        String androidId = "";
        String smId = "";
        String xuid = "";
        String fingerPrint = "";

        ArrayMap<String, String> headers = new ArrayMap<>();

        ParamManager paramManager = ParamManager.getInstance();

        pkgName = paramManager.getParam("pkg_name", false);
        headers.put("X-Pkg-Name", pkgName);
        //appVersion
        appVersion = paramManager.getParam("app_version", false);
        headers.put("X-App-Version", appVersion);
        //sdkVersion
        sdkVersion = paramManager.getParam("sdk_version", false);
        headers.put("X-Sdk-Version", sdkVersion);
        //requestId
        requestId = paramManager.getParam("request_id", true);
        headers.put("X-Request-Id", requestId);
        // 系统 android ios
        os = paramManager.getParam("os", false);
        headers.put("X-Os", os);
        // 系统版本号
        osVersion = paramManager.getParam("os_version", false);
        headers.put("X-Os-Version", osVersion);
        // 手机品牌
        brand = paramManager.getParam("brand", false);
        // An empty brand is omitted, not sent blank; a present one is URL-encoded as UTF-8 so
        // non-ASCII names fit in a header value.
        if (!TextUtils.isEmpty(brand)) {
            try {
                headers.put("X-Brand", URLEncoder.encode(brand, "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        //手机型号
        model = paramManager.getParam("model", false);
        headers.put("X-Model", model);
        // 安装Id
        installId = paramManager.getParam("install_id", true);
        headers.put("X-Install-Id", installId);
        // XUID
        xuid = paramManager.getParam("xuid", true);
        headers.put("X-Xuid", xuid);
        // 指纹
        fingerPrint = paramManager.getParam("fp", true);
        // The fingerprint is added only when present, while most earlier headers are put even when
        // their value is null or empty.
        if (!TextUtils.isEmpty(fingerPrint))
            headers.put("X-Fp", fingerPrint);

        if (!needRid && IdentityCache.getInstance().isNotOpenMode()) {
            deviceId = paramManager.getParam("device_id", false);
            headers.put("X-Device-Id", deviceId);
            // 用户系统的androidId
            androidId = paramManager.getParam("android_id", false);
            headers.put("X-Adr-Id", androidId);
            // 匿名设备标识符
            DeviceInfo2 imeiInfo = IdentityCache.getInstance().telephony;
            // OAID and SMID both come from the same telephony DeviceInfo2 and are skipped when it
            // is null or the value is empty.
            oaId = imeiInfo != null ? imeiInfo.getOAID() : null;
            if (!TextUtils.isEmpty(oaId)) {
                headers.put("X-Oad-Id", oaId);
            }
            DeviceInfo2 smidInfo = IdentityCache.getInstance().telephony;
            smId = smidInfo != null ? smidInfo.getSMID() : null;
            if (!TextUtils.isEmpty(smId))
                headers.put("x-smid", smId);
        }

        return headers;
    }

    public static void putParams(JSONObject task, Map<String, String> params) throws JSONException {
        Iterator<String> iterator = params.keySet().iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Null keys and empty values are logged and skipped, so a missing parameter never
            // shows up as an empty JSON field.
            if (key == null) {
                Logger2.logError(LOG_TAG, "invalid data key!!");
                continue;
            }
            String value = params.get(key);
            if (TextUtils.isEmpty(value)) {
                Logger2.logWarn(LOG_TAG, "Can not reach value of key: " + key);
                continue;
            }
            task.put(key, value);
        }
    }

    // 抛出异常而无需在方法签名中声明
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is erased at runtime, so the original Throwable is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(...).
        throw (T) thrown;
    }

}
