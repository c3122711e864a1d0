/*
 * Checks with the resource server whether the offline bundle tied to a page is current.
 * loadRelatedPage strips the page's query and registers the caller in pendingCallbacks. It then
 * applies a config switch and a per-page throttle, and hands the first local bundle whose
 * relatePage matches to requestRelatedPage on TaskRunner. The worker posts the app's identity and
 * its downloaded bundles, verifies the response signature and looks for the current bundle id. A
 * match records the check time and calls onBundleLoaded; failures reach both the callbacks set and
 * the pending callback. While checking is true, new loadRelatedPage calls are ignored.
 */
package app.offline.refresh;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import app.bundle.WrappedException;

import app.download2.DownloadBundle;

import app.env.ResourceEnv;

import app.exec.TaskRunner;

import app.http.HttpExecutor;

import app.http.HttpRequest;

import app.log2.LogManager;

import app.offline3.OfflineBundleManager;

import app.report.ReportModule;

import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import com.ximalaya.android.resource.offline.apm.IConfigCenterData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedPageManager {
    /**
     * Wall-clock milliseconds of the last notifySuccess; failures leave it unchanged.
     */
    public long lastUpdateTime = 0;
    /**
     * Per query-stripped page, the time in milliseconds of the last server response that matched
     * the current bundle; loadRelatedPage throttles against it, and a page with no entry counts as
     * never checked.
     */
    public ArrayMap<String, Long> checkTimes = new ArrayMap<>();
    /**
     * True from dispatch in loadRelatedPage until a match, notifySuccess, notifyFailure or a
     * missing local bundle clears it; while true, loadRelatedPage returns without calling its
     * callback. It is read and written from both the caller's thread and the TaskRunner worker.
     */
    public volatile boolean checking;
    /**
     * Notified as a group by notifySuccess and notifyFailure, which empty it each time, so each
     * registration hears at most one outcome.
     */
    public Set<RelatedPageCallback> callbacks = new HashSet<>();
    /**
     * One callback per query-stripped page; putting the same page again replaces the earlier
     * callback, and every resolved path removes the entry.
     */
    public Map<String, RelatedPageCallback> pendingCallbacks = new HashMap<>();

    /**
     * Holder-class singleton: the JVM creates instance once, when the holder class is first
     * initialized.
     */
    public static final class InstanceHolder {
        public static final RelatedPageManager instance = new RelatedPageManager();

        public static RelatedPageManager getInstance() {
            return instance;
        }
    }

    public RelatedPageManager() {
    }

    /**
     * Copies the set before clearing it so the loop iterates a private list, and resets checking
     * before any callback runs so a callback can start a new loadRelatedPage without hitting the
     * checking guard.
     */
    public final void notifySuccess(List<DownloadBundle> all) {
        lastUpdateTime = System.currentTimeMillis();
        List<RelatedPageCallback> list = new ArrayList<>(callbacks);

        callbacks.clear();
        checking = false;

        for (RelatedPageCallback callback : list) {
            callback.onBundlesLoaded(all);
        }
    }

    /**
     * Same hand-off as notifySuccess but leaves lastUpdateTime untouched; pendingCallbacks is not
     * involved, which is why requestRelatedPage pairs it with notifyPendingFailure.
     */
    public final void notifyFailure(int code, String msg) {
        List<RelatedPageCallback> list = new ArrayList<>(callbacks);

        callbacks.clear();
        checking = false;

        for (RelatedPageCallback callback : list) {
            callback.onFailure(code, msg);
        }
    }

    /**
     * Removes the page's callback under the monitor and calls it after releasing the lock, so the
     * monitor is not held while the callback runs; a page with no entry is ignored.
     */
    private void notifyPendingFailure(String resourceName, int code, String msg) {
        RelatedPageCallback callback;
        synchronized (this) {
            callback = pendingCallbacks.remove(resourceName);
        }
        if (callback != null) {
            callback.onFailure(code, msg);
        }
    }

    /**
     * Returns silently, without calling callback, when a request is already in flight or resource
     * is empty. Synchronized with the worker's joint update of checkTimes, checking and
     * pendingCallbacks.
     */
    public final synchronized void loadRelatedPage(String resource, RelatedPageCallback callback) {
        if (checking) {
            return;
        }

        if (TextUtils.isEmpty(resource)) {
            LogManager.getInstance().log("未关联relatedPage");
            return;
        }

        String tempTest = resource;

        // 去参
        if (tempTest.contains("?")) {
            // Keeps the text before the first '?', so 'page/a?x=1' and 'page/a?y=2' share the key
            // 'page/a' in pendingCallbacks and checkTimes.
            tempTest = tempTest.substring(0, tempTest.indexOf("?"));
        }

        // Registered before the switch and throttle checks; each later early exit removes it
        // again.
        pendingCallbacks.put(tempTest, callback);

        IConfigCenterData configData = ResourceEnv.getConfigData();

        // 开关检测
        if (configData != null && configData.getSingleConfigCloseStatus()) {
            // With the switch closed, the callback is dropped without being called.
            LogManager.getInstance().log("relatedPage 开关关闭");
            pendingCallbacks.remove(tempTest);
            return;
        }

        // 内部时长检测
        long refreshTime = 1000 * 60 * 60;

        // The config interval is treated as seconds, so 300 becomes 300,000 ms; a zero, negative
        // or missing config keeps the default of 3,600,000 ms (one hour).
        if (configData != null) {
            if (configData.getSingleConfigRefreshIntervalTime() > 0) {
                refreshTime = configData.getSingleConfigRefreshIntervalTime() * 1000;
            }
        }

        Long checkTime = checkTimes.get(tempTest);
        if (checkTime == null) {
            checkTime = 0L;
        }

        // A page never checked uses 0, so the difference is the whole epoch time and the check
        // passes. With the default: last match at T and a call at T + 1,800,000 ms gives 1,800,000
        // < 3,600,000, so onFailure(-1) runs on the caller's thread.
        if (System.currentTimeMillis() - checkTime < refreshTime) {
            callback.onFailure(-1, "internal time is too short");
            pendingCallbacks.remove(tempTest);
            return;
        }

        // Set before the scan so that, once a request is dispatched, later calls return at the
        // top.
        checking = true;

        // Only the first bundle whose relatePage equals the stripped page is used; null entries
        // and bundles without relatePage are skipped.
        List<DownloadBundle> bundles = OfflineBundleManager.SingletonHolder.getInstance().getAllBundles();

        if (bundles != null && bundles.size() > 0) {
            for (DownloadBundle item : bundles) {
                if (item != null && item.relatePage != null && item.relatePage.equals(tempTest)) {
                    LogManager.getInstance().log("找到关联relatedPage bundle： " + item.getBundleIdString());
                    final DownloadBundle info = item;
                    final String page = tempTest;
                    // The network call runs on TaskRunner; checking stays true and the pending
                    // entry stays registered until the worker resolves them.
                    TaskRunner.Holder.getInstance().execute(() -> {
                        requestRelatedPage(info, page);
                    });
                    return;
                }
            }
        }

        // No local bundle is tied to the page, so the flag is cleared and the callback dropped
        // without being called.
        checking = false;
        pendingCallbacks.remove(tempTest);
    }

    /**
     * Runs on the TaskRunner worker. The body carries the app's package name and version name, the
     * bundle id being checked, and nativeResInfo.
     */
    private void requestRelatedPage(DownloadBundle bundle, String resourceName) {
        String currentBundleId = bundle.getBundleIdString();

        String message = null;
        try {
            String url = ResourceEnv.getResourceCheckUrl();
            Map<String, String> params = new HashMap<>();
            params.put("packageName", ResourceEnv.getApplication().getPackageName());
            params.put("appVersion", BaseDeviceUtil.getVersionName(ResourceEnv.getApplication()));
            params.put("currentBundleId", currentBundleId);

            List<DownloadBundle> nativeBundles = OfflineBundleManager.SingletonHolder.getInstance().getAllBundles();
            // 在构建params中获取所有本地下载bundle信息
            if (nativeBundles != null && nativeBundles.size() > 0) {
                // nativeResInfo holds {bundleId, version} for each bundle with downloaded files;
                // it is left out when there are no bundles, and is '[]' when bundles exist but
                // none has downloaded files.
                JSONArray jsonArray = new JSONArray();
                for (DownloadBundle nativeItem : nativeBundles) {
                    if (nativeItem.hasDownloadedFiles()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bundleId", nativeItem.getBundleIdString());
                        jsonObject.put("version", nativeItem.getVersion());
                        jsonArray.put(jsonObject);
                    }
                }
                params.put("nativeResInfo", jsonArray.toString());
            }
            // Runs the resource hook's signing over the body params before the request is built.
            ResourceEnv.getResourceHook().signature(params, true);
            HttpRequest.RequestBuilder builder = HttpExecutor.getInstance().newRequest(url);


            Map<String, String> headers;
            if (ResourceEnv.getHttpProvider().getHeaders() != null) {
                headers = ResourceEnv.getHttpProvider().getHeaders();
            } else {
                headers = new HashMap<>();
            }
            Response response = builder
                    .setQueryParams(headers)
                    .setBodyParams(params).postSync();

            // Only a successful response with status 200 is read; its body is consumed once here.
            if (response != null && response.isSuccessful() && response.code() == 200) {
                String body = response.body().string();

                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = new JSONObject(body);
                    // 校验签名
                    String signature = jsonObject.optString("signature");
                    // data is read with opt and cast, so a non-string value throws
                    // ClassCastException and ends in the catch block; a missing value is null and
                    // fails verifySignature.
                    String data = (String) jsonObject.opt("data");

                    // A failed check throws, so the catch block reports code -2 with this message
                    // to both callback paths.
                    if (!verifySignature(data, signature)) {
                        message = "signature verify failed";
                        ResourceEnv.getErrorCallback().onError("signature verify failed");
                        throw new Exception(message);
                    }

                    // Removes every backslash before parsing, so escaped quotes in the signed
                    // string become plain quotes.
                    data = data == null ? data : data.replace("\\", "");
                    JSONArray array = new JSONArray(data);

                    // Entries are scanned in order. The first whose bundle id equals
                    // currentBundleId ends the method, and each earlier non-matching entry sends a
                    // dldResult report with the request's nativeResInfo and the whole body. An
                    // entry that throws WrappedException is skipped.
                    for (int i = 0, len = array.length(); i < len; i++) {
                        try {
                            JSONObject json = array.getJSONObject(i);
                            DownloadBundle item = new DownloadBundle(json);

                            if (!TextUtils.isEmpty(item.getBundleIdString()) && item.getBundleIdString().equals(currentBundleId)) {
                                LogManager.getInstance().log("关联relatedPage onSuccess： " + item.getBundleIdString());
                                RelatedPageCallback callback;
                                // checkTimes, checking and the pending entry change together under
                                // the monitor that loadRelatedPage holds, so a concurrent load
                                // sees them in one state; the callback itself runs outside the
                                // lock.
                                synchronized (this) {
                                    checkTimes.put(resourceName, System.currentTimeMillis());
                                    checking = false;

                                    callback = pendingCallbacks.remove(resourceName);
                                }
                                if (callback != null) {
                                    callback.onBundleLoaded(item);
                                }

                                return;
                            }

                            // 非当前bundle时上报请求与响应
                            try {
                                JSONObject errorJson = new JSONObject();
                                errorJson.put("request", params.get("nativeResInfo") == null ? "" : params.get("nativeResInfo"));
                                errorJson.put("response", body);
                                ReportModule.ReportHolder.getInstance().report("offline_resource", "dldResult", errorJson.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } catch (WrappedException e) {
                            e.printStackTrace();
                        }
                    }

                    // No entry matched. notifyFailure calls the callbacks set and resets checking;
                    // the pending callback for this page is removed and told of the failure.
                    notifyFailure(401, "content list is empty");
                    notifyPendingFailure(resourceName, 401, "content list is empty");
                    return;
                } else {
                    message = "content is empty";
                }

            } else if (response == null) {
                message = "response is null";
            } else {
                message = "response error: " + response.code();
                response.close();
            }

            // A null response, a non-200 status or an empty body all end with code 400 'request
            // error' to both callback paths; the specific message goes only to the checkInfo
            // report in finally.
            notifyFailure(400, "request error");
            notifyPendingFailure(resourceName, 400, "request error");
            return;
        } catch (Exception e) {
            // Any exception, including JSON parse errors and the signature failure, ends here with
            // code -2; an exception without a message leaves message null, so the finally block
            // sends no report.
            e.printStackTrace();
            message = e.getMessage();
            ResourceEnv.getErrorCallback().onError(message);
            notifyFailure(-2, message);
            notifyPendingFailure(resourceName, -2, message);
        } finally {
            // Reports checkInfo with code 1 whenever a failure message was set; the match and 401
            // paths leave message null and report nothing here.
            if (!TextUtils.isEmpty(message)) {
                try {
                    JSONObject jsonObject = new JSONObject();
                    jsonObject.put("code", 1);
                    jsonObject.put("msg", message);
                    ReportModule.ReportHolder.getInstance().report("offline_resource", "checkInfo", jsonObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Signs a sorted map holding only data with the resource hook and compares the result to
     * signature; a null or empty data or signature returns false without signing.
     */
    public static boolean verifySignature(String data, String signature) {
        if (TextUtils.isEmpty(data) || TextUtils.isEmpty(signature)) {
            return false;
        } else {
            Map<String, String> temp = new TreeMap<>();
            temp.put("data", data);
            String sign = ResourceEnv.getResourceHook().signature(temp);
            return TextUtils.equals(signature, sign);
        }
    }
}
