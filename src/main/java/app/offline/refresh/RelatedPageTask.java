/*
 * Runs one full check against the resource server for all locally downloaded bundles and reports
 * the outcome to a RelatedPageManager. It posts the app's package name, version name and
 * nativeResInfo, verifies the response signature with RelatedPageManager.verifySignature, and
 * turns each returned entry that has a bundle id into a DownloadBundle. The resulting list goes to
 * manager.notifySuccess and any failure goes to manager.notifyFailure. Only the manager's
 * callbacks set is notified, and pendingCallbacks is left alone. A failure message is also sent as
 * a checkInfo report when run finishes.
 */
package app.offline.refresh;

import android.text.TextUtils;

import app.bundle.WrappedException;

import app.download2.DownloadBundle;

import app.env.ResourceEnv;

import app.http.HttpExecutor;

import app.http.HttpRequest;

import app.offline3.OfflineBundleManager;

import app.report.ReportModule;

import com.ximalaya.ting.android.xmutil.BaseDeviceUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public final class RelatedPageTask implements Runnable {
    /**
     * Receives the result; its notifySuccess and notifyFailure also clear its checking flag.
     */
    private final RelatedPageManager manager;

    public RelatedPageTask(RelatedPageManager manager) {
        this.manager = manager;
    }

    @Override
    public final void run() {
        // Set only on failure paths; it decides whether the finally block sends a checkInfo
        // report.
        String message = null;
        try {
            String url = ResourceEnv.getResourceCheckUrl();
            Map<String, String> params = new HashMap<>();
            params.put("packageName", ResourceEnv.getApplication().getPackageName());
            params.put("appVersion", BaseDeviceUtil.getVersionName(ResourceEnv.getApplication()));

            List<DownloadBundle> bundles = OfflineBundleManager.SingletonHolder.getInstance().getAllBundles();
            // 在构建params中获取所有本地下载bundle信息
            if (bundles != null && bundles.size() > 0) {
                // Each element is {bundleId, version} of a bundle with downloaded files; unlike
                // requestRelatedPage, no currentBundleId is sent.
                JSONArray jsonArray = new JSONArray();
                for (DownloadBundle item : bundles) {
                    if (item.hasDownloadedFiles()) {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("bundleId", item.getBundleIdString());
                        jsonObject.put("version", item.getVersion());
                        jsonArray.put(jsonObject);
                    }
                }
                params.put("nativeResInfo", jsonArray.toString());
            }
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

            // Only a successful response with status 200 is parsed.
            if (response != null && response.isSuccessful() && response.code() == 200) {
                String body = response.body().string();

                if (!TextUtils.isEmpty(body)) {
                    JSONObject jsonObject = new JSONObject(body);
                    // 校验签名
                    String signature = jsonObject.optString("signature");
                    // A non-string data value throws ClassCastException and is handled as code -2;
                    // missing data fails the signature check.
                    String data = (String) jsonObject.opt("data");

                    if (!RelatedPageManager.verifySignature(data, signature)) {
                        message = "signature verify failed";
                        ResourceEnv.getErrorCallback().onError("signature verify failed");
                        throw new Exception(message);
                    }

                    // Backslashes are removed before data is parsed as a JSON array.
                    data = data == null? data :data.replace("\\", "");
                    // Collects entries with a non-empty bundle id; for example, three entries
                    // where one has an empty id give a list of two plus one dldResult report.
                    List<DownloadBundle> list = new ArrayList<>();
                    JSONArray array = new JSONArray(data);

                    for (int i = 0, len = array.length(); i < len; i++) {
                        try {
                            JSONObject json = array.getJSONObject(i);
                            DownloadBundle item = new DownloadBundle(json);

                            if (!TextUtils.isEmpty(item.getBundleIdString())) {
                                list.add(item);
                            } else {
                                // bundleId为空时上报请求与响应
                                try {
                                    JSONObject errorJson = new JSONObject();
                                    errorJson.put("request", params.get("nativeResInfo") == null ? "" : params.get("nativeResInfo"));
                                    errorJson.put("response", body);
                                    ReportModule.ReportHolder.getInstance().report("offline_resource", "dldResult", errorJson.toString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (WrappedException e) {
                            // An entry that fails to build is skipped, and the remaining entries
                            // are still processed.
                            e.printStackTrace();
                        }
                    }

                    // Sent even when the list is empty, so callbacks receive an empty list rather
                    // than a failure; message stays null, so no checkInfo report is sent.
                    manager.notifySuccess(list);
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

            // A null response, a non-200 status or an empty body gives callbacks code 400, while
            // the finally report carries the specific message.
            manager.notifyFailure(400, "request error");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            // An exception without a message leaves message null, so no checkInfo report is sent.
            message = e.getMessage();
            ResourceEnv.getErrorCallback().onError(message);
            manager.notifyFailure(-2, message);
        } finally {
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

}
