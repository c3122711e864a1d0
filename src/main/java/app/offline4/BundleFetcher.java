/*
 * Queries the offline-resource server, checks each response's signature against ResourceHook, and
 * turns the payload into MobileBundle objects. BundleListTask posts the ids of all locally known
 * offline bundles and hands the verified list to a BundleListCallback. checkBundle runs on
 * TaskRunner, looks up one id, and answers a RelatedPageCallback with a one-element bundle list or
 * a negative failure code. Both paths send the provider headers as query parameters, share
 * verifySignature, and report non-empty error text to ReportModule with code 1.
 */
package app.offline4;

import android.text.TextUtils;

import app.offline.refresh.RelatedPageCallback;
import app.offline3.OfflineBundleManager;
import app.download2.DownloadBundle;
import app.download2.MobileBundle;
import app.env.ResourceEnv;
import app.exec.TaskRunner;
import app.http.HttpExecutor;
import app.report.ReportModule;
import net.dorraro.NetworkUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import com.google.gson.Gson;

public final class BundleFetcher {

    /**
     * Runnable that fetches status for every offline bundle; the caller chooses where it runs. Its
     * callback is called only on success or when there are no local bundles; failures are logged
     * and reported but never passed to the callback.
     */
    public static final class BundleListTask implements Runnable {
        private final BundleFetcher fetcher;
        private final BundleListCallback callback;

        public BundleListTask(BundleFetcher fetcher, BundleListCallback callback) {
            this.fetcher = fetcher;
            this.callback = callback;
        }

        @Override
        public final void run() {
            // Any path that sets error ends in a ReportModule report from the finally block.
            String error = null;
            try {
                String url = ResourceEnv.getStatusByIdsUrl();
                Map<String, Object> map = new HashMap<>();
                List<DownloadBundle> bundles = OfflineBundleManager.SingletonHolder.getInstance().getOfflineBundles();
                // With no local bundles, no request is made and the callback gets null.
                if (bundles != null && !bundles.isEmpty()) {
                    ArrayList<Long> bundleIds = new ArrayList<>();
                    for (DownloadBundle bundle : bundles)
                        bundleIds.add(bundle.getId());
                    // The body is JSON such as {"ids":[3,7]}, built by Gson from the id list.
                    map.put("ids", bundleIds);
                    Response res = HttpExecutor.getInstance().newRequest(url)
                            .setQueryParams(ResourceEnv.getHttpProvider().getHeaders() == null ? new HashMap<>() : ResourceEnv.getHttpProvider().getHeaders())
                            .setBody(new Gson().toJson(map)).postSync();
                    // Needs a non-null, successful response with status exactly 200; anything else
                    // becomes error text, e.g. "response error: 404".
                    if (res != null && res.isSuccessful() && res.code() == 200) {
                        String json = res.body().string();
                        if (!TextUtils.isEmpty(json)) {
                            JSONObject root = new JSONObject(json);
                            // The data value is cast straight to String; a non-string value throws
                            // ClassCastException, which the catch turns into error text.
                            String signature = root.optString("signature"),
                                    dataStr = (String) root.opt("data");
                            // The signature covers the data string exactly as received, before any
                            // backslashes are removed.
                            boolean verify = verifySignature(dataStr, signature);
                            if (verify) {
                                // the data array arrives with escaped quotes
                                if (dataStr != null)
                                    dataStr = dataStr.replace("\\", "");
                                List<MobileBundle> datas = new ArrayList<>();
                                JSONArray dataArray = new JSONArray(dataStr);
                                int dcount = dataArray.length();
                                for (int i = 0; i < dcount; ++i) {
                                    JSONObject object = dataArray.getJSONObject(i);
                                    datas.add(new MobileBundle(object));
                                }
                                callback.onBundlesFetched(datas);
                            } else {
                                ResourceEnv.getErrorCallback().onError("signature verify failed");
                                // Throwing sends control to the catch, so the error callback fires
                                // a second time with the exception message and the failure is also
                                // reported.
                                throw new Exception("signature verify failed");
                            }
                        } else {
                            error = "content is empty";
                        }
                    } else {
                        error = res == null ? "response is null" : "response error: " + res.code();
                    }
                } else {
                    callback.onBundlesFetched(null);
                }
            } catch (Exception e) {
                e.printStackTrace();
                error = e.getMessage();
                ResourceEnv.getErrorCallback().onError(error);
            } finally {
                if (!TextUtils.isEmpty(error)) {
                    try {
                        JSONObject obj = new JSONObject();
                        obj.put("code", 1);
                        obj.put("msg", error);
                        // Reporting errors are caught here so they cannot escape run().
                        ReportModule.ReportHolder.getInstance().report("offline_resource", "checkInfo", obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    /**
     * Returns at once; the callback fires on the TaskRunner worker. Failure codes: -8 not found,
     * -3 status 6, -2 expired, -4 mobile download forbidden, and -1 for transport, empty body,
     * signature or parse errors.
     */
    public final void checkBundle(long bundleId, RelatedPageCallback callback) {
        Runnable task = new Runnable() {
            @Override
            public final void run() {
                String error = null;
                try {
                    String url = ResourceEnv.checkByIdUrl(bundleId);
                    // This lookup is a GET request; the list query in BundleListTask is a POST.
                    Response res = HttpExecutor.getInstance().newRequest(url)
                            .setQueryParams(ResourceEnv.getHttpProvider().getHeaders() == null ? new HashMap<>() : ResourceEnv.getHttpProvider().getHeaders()).getSync();
                    if (res != null && res.isSuccessful() && res.code() == 200) {
                        String content = res.body().string();
                        if (!TextUtils.isEmpty(content)) {
                            JSONObject root = new JSONObject(content);
                            String signature = root.optString("signature");
                            String dataStr = root.optString("data");
                            if (dataStr == null) {
                                callback.onFailure(-8, "bundle not found: id: ".concat(String.valueOf(bundleId)));
                            } else {
                                boolean verify = verifySignature(dataStr, signature);
                                if (verify) {
                                    root = new JSONObject(dataStr);
                                    // An empty data object means the server has no bundle with
                                    // this id.
                                    if (root.length() == 0) {
                                        callback.onFailure(-8, "bundle not found: id: ".concat(String.valueOf(bundleId)));
                                    } else {
                                        MobileBundle bundle = new MobileBundle(new JSONObject(dataStr));
                                        if (bundle.statusCode == 6) {
                                            callback.onFailure(-3, "invalid");
                                        } else {
                                            // An expireDate of 0 or less means no expiry; a
                                            // positive one at or before the current time in
                                            // milliseconds fails as out of date.
                                            long expire = bundle.expireDate;
                                            if (expire > 0 && expire <= System.currentTimeMillis()) {
                                                callback.onFailure(-2, "out of date");
                                            } else if (!bundle.mobileTraffic && NetworkUtils.getNetworkType(ResourceEnv.getApplication()) != 1) {
                                                callback.onFailure(-4, "network error: download in mobile network is forbidden");
                                            } else {
                                                // The MobileBundle goes out as a DownloadBundle in a
                                                // one-element list, and
                                                // BundleDownloadJob.onBundlesLoaded reads index 0.
                                                callback.onBundlesLoaded(Arrays.asList(new DownloadBundle[]{bundle}));
                                            }
                                        }
                                    }
                                } else
                                    throw new Exception("signature verify failed");
                            }
                        } else {
                            error = "content is empty";
                            callback.onFailure(-1, error);
                        }
                    } else {
                        error = res == null ? "response is null" : "response error: " + res.code();
                        callback.onFailure(-1, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    error = e.getMessage();
                    callback.onFailure(-1, error);
                } finally {
                    // Only the -1 paths set error, so the -8, -3, -2 and -4 outcomes are not
                    // reported.
                    if (!TextUtils.isEmpty(error)) {
                        try {
                            JSONObject obj = new JSONObject();
                            obj.put("code", 1);
                            obj.put("msg", error);
                            ReportModule.ReportHolder.getInstance().report("offline_resource", "checkCompInfo", obj.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };
        TaskRunner.Holder.getInstance().execute(task);
    }

    // Signs the data through the resource hook and compares it with the server's signature
    public static boolean verifySignature(String req, String signature) {
        if (!TextUtils.isEmpty(req) && !TextUtils.isEmpty(signature)) {
            // The TreeMap gives the hook its keys in sorted order; here it holds only the "data"
            // entry, with the string as received.
            Map<String, String> sig = new TreeMap<>();
            sig.put("data", req);
            return TextUtils.equals(signature, ResourceEnv.getResourceHook().signature(sig));
        } else {
            return false;
        }
    }

    /**
     * Receives the verified list, which may be empty, or null when no offline bundles exist
     * locally.
     */
    public interface BundleListCallback {
        void onBundlesFetched(List<MobileBundle> bundles);
    }
}
