/*
 * Posts a version-check request as JSON and hands the result to a service callback.
 */
package app.download3;

import analytics.BaseAnalytics;

import com.ximalaya.ting.android.update.model.CheckVersionResult;
import com.ximalaya.ting.android.update.VersionCheckWrapper;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.service.TingService;

import java.util.Map;

public class VersionChecker extends BaseAnalytics {

    public ServiceHttpClient client;

    public VersionChecker(ServiceHttpClient client) {
        this.client = client;
    }

    /**
     * Sends parameters asynchronously to url through the given HTTP client; the ApiCallback
     * wrapper receives a VersionCheckWrapper, and handleWrapper passes only its data field to
     * callback.onSuccess.
     */
    public void checkVersion(String url, Map<String, Object> parameters, TingService.Callback<CheckVersionResult> callback) {
        client.postJsonAsync(url, parameters, new ApiCallback<CheckVersionResult, VersionCheckWrapper>(callback) {
            @Override
            public void handleWrapper(VersionCheckWrapper wrapper, TingService.Callback<CheckVersionResult> callback) {
                callback.onSuccess(wrapper.data);
            }
        });
    }
}
