/*
 * Sends identity requests and diagnostic traces to the xuid server and applies its replies.
 * sendRequest posts through XuidHttp. On success it records the receive time, turns single-valued
 * response headers into a JSON string, and passes that string with the body to NativeSigner. The
 * result goes to parseConfig, which stores the identity and feature switches. Failures are
 * rescheduled with a delay proportional to the retry value, moved to the other host on unresolved
 * names, or queued in the stored error list under k_lcster. retryStoredErrors and uploadTrace's
 * success callback drain that list one trace at a time.
 */
package sdk.sensor;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Base64;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import sdk.executor.ExecutorHolder;

import app.device.IdentityCache;

import error.DecodeException;
import sdk.exception.SdkException;

import sdk.report.XuidManager;

import sdk.util.HeaderBuilder;
import sdk.util.Logger2;
import sdk.util.NativeSigner;
import app.util.PermissionUtils2;
import sdk.util.SpUtils;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XuidReporter {

    public static final String logTag = "OooO";
    /**
     * Base delay unit for retryLater, which multiplies it by the retry value: retry 3 waits 3000
     * ms and retry 0 posts at once.
     */
    private static final long POST_RETRY_DELAY = 1000L;
    /**
     * Main-looper handler, built at class load like XuidHttp's, so the manager's application must
     * already exist.
     */
    public static final Handler handler = new Handler(XuidManager.getDefaultInstance().getApplication().getMainLooper());

    /**
     * Counts calls to retryStoredErrors; once the count passes 10, the next call clears the stored
     * list instead of uploading.
     */
    public static int retryCount;

    /**
     * Stamps lastSendTime in memory and persists the same value under k_lssdtm; the write is
     * skipped when the default preferences cannot be initialized.
     */
    public static void recordSendTime() {
        XuidManager manager = XuidManager.getDefaultInstance();
        manager.lastSendTime = System.currentTimeMillis();
        SpUtils spUtils = SpUtils.getDefaultInstance();
        long sendTime = manager.lastSendTime;
        if (spUtils.prefs != null || spUtils.initDefaultPrefs()) {
            spUtils.prefs.edit().putLong("k_lssdtm", sendTime).apply();
        }
    }

    /**
     * Counting from zero, calls 1 through 11 may upload, and the twelfth call (count 11 > 10)
     * wipes k_lcster. The count is raised before the list is read, so a null list (unparseable
     * storage) or an empty one still uses up an attempt.
     */
    public static void retryStoredErrors() {
        if (retryCount > 10) {
            SpUtils.getDefaultInstance().putString2("k_lcster", "");
            return;
        }
        retryCount++;

        final JSONArray errs = getStoredErrors();
        if (errs == null || errs.length() == 0) {
            return;
        }

        // The upload runs on the executor so XuidHttp.post blocks a worker thread rather than the
        // main looper. Only index 0 is sent; uploadTrace's success callback removes it and calls
        // back here for the next entry.
        ExecutorHolder.executor.execute(() -> {
            try {
                JSONObject errJson = errs.getJSONObject(0);
                String body = HeaderBuilder.buildRequestBody(errJson);
                uploadTrace(body);
            } catch (Exception e) {
                // A failure to rebuild the request body is itself sent as a TraceErr trace.
                reportError("TraceErr", e.getMessage());
            }
        });
    }

    /**
     * Sends a trace body unless the global switch is closed or the stored tracking value k_ctakg
     * equals "close" in any letter case; parseConfig writes that value from the server's
     * conf.tracking.
     */
    public static void uploadTrace(String body) {
        if (XuidManager.getDefaultInstance().isGlobalClosed()) {
            Logger2.logWarn(logTag, "xuid global is closed");
            return;
        }
        XuidManager manager = XuidManager.getDefaultInstance();
        boolean trackingClosed;
        try {
            // A failing preference read is treated as tracking left open.
            trackingClosed = "close".equalsIgnoreCase(SpUtils.getDefaultInstance().getString("k_ctakg", ""));
        } catch (Exception e) {
            Logger2.logWarn(manager.tag, "tracking config value is wrong");
            trackingClosed = false;
        }
        if (trackingClosed) {
            Logger2.logWarn(logTag, "xuid tracking is closed");
            return;
        }

        // The host follows the current parity of XuidUtils.domainSwitch.
        String urlString = XuidUtils.buildUrl("trace");
        byte[] bodyBytes = new byte[0];
        try {
            // A null body throws here and is swallowed, so an empty byte array is sent instead.
            bodyBytes = body.getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            // ignore
        }

        // On success it removes every stored entry whose rebuilt request body equals the uploaded
        // body. For example, three stored entries with one match leave two and trigger another
        // retryStoredErrors. If any entry fails to rebuild, the stored list is left unchanged and
        // the error is reported. Both success and failure reset the manager.
        class Callback2 implements XuidHttp.Callback2 {
            @Override
            public void onSuccess(Map<String, List<String>> headers, byte[] resData) {
                boolean needRetry = false;
                final JSONArray errs = getStoredErrors();
                if (errs != null && errs.length() != 0) {
                    int length = errs.length();
                    final JSONArray newErrs = new JSONArray();
                    boolean completed = true;
                    for (int i = 0; i < length; i++) {
                        try {
                            JSONObject errJson = errs.getJSONObject(i);
                            String errStr = HeaderBuilder.buildRequestBody(errJson);
                            // Matching is by the rebuilt string, so duplicate entries equal to the
                            // body are all dropped together.
                            if (!errStr.equals(body)) {
                                newErrs.put(errJson);
                            }
                        } catch (Exception e) {
                            reportError("TraceErr", e.getMessage());
                            completed = false;
                            break;
                        }
                    }
                    if (completed) {
                        SpUtils.getDefaultInstance().putString2("k_lcster", newErrs.toString());
                        // A shrink shows a stored entry was delivered, so the next one is
                        // attempted; an upload that did not come from the list leaves the length
                        // equal and stops here.
                        if (newErrs.length() != length) {
                            needRetry = true;
                        }
                    }
                }

                if (needRetry) {
                    retryStoredErrors();
                }

                XuidManager.getDefaultInstance().reset();
            }

            @Override
            public void onFailure(Map<String, List<String>> headers, String errMsg) {
                XuidManager.getDefaultInstance().reset();
            }
        }
        // Null headers mean only XuidHttp's default headers are sent.
        XuidHttp.post(urlString, bodyBytes, null, new Callback2());
    }

    /**
     * Schedules a DelayedRequest on the main looper after POST_RETRY_DELAY times retry
     * milliseconds; with retry 2 that is 2000 ms.
     */
    public static void retryLater(Map finalHeadersMap, byte[] nBody, String finalUrlString, String type, int retry) {
        handler.postDelayed(new DelayedRequest(finalHeadersMap, nBody, finalUrlString, type, retry), POST_RETRY_DELAY * retry);
    }

    /**
     * Posts headers and body to urlString and reacts in the callbacks below. type is used only
     * when the URL is rebuilt after a host switch. A retry of -1 or below is never rescheduled; a
     * timeout in that state is queued in the stored error list instead.
     */
    public static void sendRequest(final Map<String, String> headersMap, final byte[] body, final String urlString, final String type, final int retry) {
        class Callback2 implements XuidHttp.Callback2 {
            @Override
            public void onSuccess(Map<String, List<String>> headers, byte[] resData) {
                // Receive time is kept in memory and persisted under k_lsrctm, even when the reply
                // later fails to decode.
                XuidManager manager = XuidManager.getDefaultInstance();
                manager.lastReceiveTime = System.currentTimeMillis();
                SpUtils spUtils = SpUtils.getDefaultInstance();
                long receiveTime = manager.lastReceiveTime;
                if (spUtils.prefs != null || spUtils.initDefaultPrefs()) {
                    spUtils.prefs.edit().putLong("k_lsrctm", receiveTime).apply();
                }
                // Null headers skip decoding and config parsing but still retry stored errors and
                // reset the manager.
                if (headers != null) {
                    Logger2.debug(logTag, "response suc");
                    // Builds a flat JSON object from headers with a non-empty name and exactly one
                    // value. The status line, which has a null key, and multi-valued headers are
                    // dropped: A=[x], B=[y,z] gives {"A":"x"}.
                    StringBuilder builder = new StringBuilder("{");
                    Set<String> keySet = headers.keySet();
                    for (String key : keySet) {
                        List<String> values = headers.get(key);
                        if (!TextUtils.isEmpty(key) && values != null && values.size() == 1) {
                            if (builder.length() > 1) {
                                builder.append(",");
                            }
                            builder.append("\"").append(key).append("\"").append(":").append("\"").append(values.get(0)).append("\"");
                        }
                    }
                    builder.append("}");

                    String decoded = builder.toString();
                    try {
                        // signHeader receives the header string and the raw body, and its result
                        // replaces decoded. A DecodeException only abandons the reply; an
                        // SdkException with a non-null body also queues a trace.
                        decoded = NativeSigner.signHeader(decoded, resData);
                    } catch (DecodeException e) {
                        e.printStackTrace();
                        decoded = null;
                    } catch (SdkException e) {
                        e.printStackTrace();
                        if (resData != null) {
                            try {
                                // decoded still holds the header JSON here, since the exception
                                // stopped the assignment; both parts are Base64 without line
                                // wraps.
                                String s = Base64.encodeToString(decoded.getBytes(), Base64.NO_WRAP);
                                String s2 = Base64.encodeToString(resData, Base64.NO_WRAP);
                                if (!(s == null || s2 == null)) {
                                    JSONObject errObj = new JSONObject();
                                    errObj.put("body",s2);
                                    errObj.put("head",s);
                                    errObj.put("error", "");
                                    errObj.put("message","decode body error~");
                                    // Runs on the executor because this callback is on the main
                                    // looper and uploadTrace blocks.
                                    ExecutorHolder.executor.execute(() -> {
                                        uploadTrace(HeaderBuilder.buildRequestBody(errObj));
                                    });
                                }
                            }catch (Exception e4){
                            }
                        }
                        decoded = null;
                    }
                    // A failed decode returns before retryStoredErrors and reset, so neither runs
                    // for this response.
                    if (decoded == null) {
                        Logger2.logError(logTag, "decode failed");
                        return;
                    } else {
                        try {
                            // Parse errors are only logged; the flow still retries stored errors
                            // and resets.
                            parseConfig(decoded);
                        } catch (DecodeException e) {
                            Logger2.logError(logTag, e.getMessage());
                        }
                    }
                }
                retryStoredErrors();
                XuidManager.getDefaultInstance().reset();
            }

            @Override
            public void onFailure(Map<String, List<String>> headers, String errMsg) {
                Logger2.logError(logTag, "request api failed : err = " + (errMsg == null ? "" : errMsg));
                boolean needRetry = false;
                if (!TextUtils.isEmpty(errMsg) && errMsg.contains("UnknownHostException")) {
                    // switch to the other host, at most three times
                    synchronized (XuidUtils.class) {
                        // The lock on XuidUtils.class makes the check and increment one step for
                        // callers that share it. Starting from 0, the three switches send retries
                        // to the backup, primary, then backup host; after that no further switch
                        // happens.
                        if (XuidUtils.domainSwitch < 3) {
                            XuidUtils.domainSwitch += 1;
                            needRetry = true;
                        }
                    }
                    // The rebuilt URL uses the new parity, while headers, body and retry value
                    // carry over unchanged.
                    if (needRetry && retry > -1) {
                        String finalUrlString = XuidUtils.buildUrl(type);
                        retryLater(headersMap, body, finalUrlString, type, retry);
                    }
                } else if (errMsg != null && errMsg.contains("SocketTimeoutException")) {
                    // With no retries left, a timeout is kept only when the app holds
                    // ACCESS_NETWORK_STATE and the active network reports both internet and
                    // validated capabilities.
                    if (retry <= -1) {
                        Context context = XuidManager.getDefaultInstance().getApplication();
                        if (context != null) {
                            // A null context leaves needRetry false, so the block that uses
                            // context below is skipped.
                            needRetry = PermissionUtils2.hasPermission(context, "android.permission.ACCESS_NETWORK_STATE");
                        }
                        if (needRetry) {
                            needRetry = false;
                            try {
                                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                                if (connectivityManager != null) {
                                    Network activeNetwork = connectivityManager.getActiveNetwork();
                                    if (activeNetwork != null) {
                                        NetworkCapabilities capabilities = connectivityManager.getNetworkCapabilities(activeNetwork);
                                        if (capabilities != null
                                                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                                                && capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)) {
                                            needRetry = true;
                                        }
                                    }
                                }
                            } catch (Exception e) {
                            }
                        }
                        if (needRetry) {
                            JSONObject errJsonObject = buildErrorObject("TimeOutErr",errMsg);
                            final JSONArray errs = getStoredErrors();
                            if (errs != null) {
                                // At most 11 entries are kept: with 11 or more stored, the new one
                                // is dropped and a StoreErr trace is sent instead. A null list,
                                // meaning unparseable storage, drops it silently.
                                if (errs.length() > 10) {
                                    reportError("StoreErr", "failed to store, errs are too much");
                                } else {
                                    errs.put(errJsonObject);
                                    SpUtils.getDefaultInstance().putString2("k_lcster", errs.toString());
                                }
                            }
                        }
                    } else {
                        // A timeout with retries left reuses the same URL, unlike the unknown-host
                        // branch, which rebuilds it.
                        retryLater(headersMap,  body, urlString, type,retry);
                    }
                } else {
                    // Any other failure, including error statuses raised by getInputStream, is
                    // rescheduled only when retry is above -1.
                    if (retry > -1) {
                        retryLater(headersMap, body, urlString, type, retry);
                    }
                }
                // Runs after every failure branch, unlike the success path's early return.
                XuidManager.getDefaultInstance().reset();
            }
        }
        XuidHttp.post(urlString,body,headersMap,new Callback2());
    }

    /**
     * Builds an error object and uploads it as a trace on the executor, so it can be called from
     * the main looper; uploadTrace's switch checks still apply.
     */
    public static void reportError(@NonNull String err, String message) {
        ExecutorHolder.executor.execute(() -> {
            uploadTrace(HeaderBuilder.buildRequestBody(buildErrorObject(err, message)));
        });
    }

    @Nullable
    public static JSONArray getStoredErrors() {
        final String lastError = SpUtils.getDefaultInstance().getString("k_lcster", "");
        JSONArray errs;
        if (TextUtils.isEmpty(lastError)) {
            errs = new JSONArray();
        } else {
            try {
                errs = new JSONArray(lastError);
            } catch (JSONException e) {
                e.printStackTrace();
                errs = null;
            }
        }
        return errs;
    }

    @NonNull
    public static JSONObject buildErrorObject(@NonNull String err, String message) {
        if (message == null) {
            message = "";
        }
        JSONObject errJsonObject = new JSONObject();
        try {
            errJsonObject.put("error", err);
            errJsonObject.put("message", message);
            errJsonObject.put("datetime", System.currentTimeMillis());
        } catch (JSONException e1) {
            e1.printStackTrace();
        }
        return errJsonObject;
    }

    /**
     * data.xuid and data.fp update IdentityCache only when non-empty, and conf values are copied
     * into preferences. Any failure, such as a non-string entry in conf.collect, is rethrown as
     * DecodeException with the same message. Writes made before the failure stay applied.
     */
    public static void parseConfig(String data) throws DecodeException {
        try {
            Logger2.debug(logTag, "decoded data: " + data);
            JSONObject jsonObject = new JSONObject(data);
            if (jsonObject.has("data")) {
                JSONObject xuidJsonObject = jsonObject.getJSONObject("data");
                String xuid = xuidJsonObject.optString("xuid");
                if (!TextUtils.isEmpty(xuid)) {
                    IdentityCache.getInstance().setXuid(xuid, true);
                }
                String fp = xuidJsonObject.optString("fp");
                if (!TextUtils.isEmpty(fp)) {
                    IdentityCache.getInstance().setFingerprint(fp);
                }
            }
            if (jsonObject.has("conf")) {
                JSONObject jsonConf = jsonObject.getJSONObject("conf");
                // optString returns an empty string, not null, for a missing key, so these five
                // switches are written even when absent, as empty strings.
                String globalSwitch = jsonConf.optString("global");
                if (globalSwitch != null) {
                    SpUtils.getDefaultInstance().putString2("k_cgbl", globalSwitch);
                }
                String initSwitch = jsonConf.optString("init");
                if (initSwitch != null) {
                    SpUtils.getDefaultInstance().putString2("k_cint", initSwitch);
                }
                String reportSwitch = jsonConf.optString("report");
                if (reportSwitch != null) {
                    SpUtils.getDefaultInstance().putString2("k_crpt", reportSwitch);
                }
                String ticketSwitch = jsonConf.optString("ticket");
                if (ticketSwitch != null) {
                    SpUtils.getDefaultInstance().putString2("k_crtck", ticketSwitch);
                }
                String trackSwitch = jsonConf.optString("tracking");
                if (trackSwitch != null) {
                    SpUtils.getDefaultInstance().putString2("k_ctakg", trackSwitch);
                }
                String headerFpSwitch = jsonConf.optString("header_fp");
                // These three flags are written only when present: true for "open" in any letter
                // case, false for any other text.
                if (!TextUtils.isEmpty(headerFpSwitch)) {
                    SpUtils.getDefaultInstance().putBoolean2("k_fp_ct", "open".equalsIgnoreCase(headerFpSwitch));
                }
                String headerSeedSwitch = jsonConf.optString("header_seed");
                if (!TextUtils.isEmpty(headerSeedSwitch)) {
                    SpUtils.getDefaultInstance().putBoolean2("k_sd_ct", "open".equalsIgnoreCase(headerSeedSwitch));
                }
                String deviceIdOfflineSwitch = jsonConf.optString("device_id_offline");
                if (!TextUtils.isEmpty(deviceIdOfflineSwitch)) {
                    SpUtils.getDefaultInstance().putBoolean2("k_dio_ct", "open".equalsIgnoreCase(deviceIdOfflineSwitch));
                }
                // Every entry is cast to String before any removal, so one bad entry aborts the
                // whole collect update; each listed key is then removed from the manager's
                // riskKeys.
                JSONArray riskArray = jsonConf.optJSONArray("collect");
                if (riskArray != null) {
                    int length = riskArray.length();
                    String[] dataArray = new String[length];
                    for (int i = 0; i < riskArray.length(); i++) {
                        dataArray[i] = (String) riskArray.get(i);
                    }
                    XuidManager manager = XuidManager.getDefaultInstance();
                    for (int i = 0; i < length; i++) {
                        manager.riskKeys.remove(dataArray[i]);
                    }
                }
            }
            Logger2.debug(logTag, "parse data suc");
        } catch (Exception e) {
            throw new DecodeException(e.getMessage());
        }
    }
}
