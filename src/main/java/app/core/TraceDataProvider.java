/*
 * Adapts the tracing library's agent interface to the app logger. It reports itself open and
 * enabled at level 0, passes events to the logger, and supplies the app's HTTP client and request
 * headers. Click events are also handed as raw JSON to the playback track-event helper. The
 * user-info and upload callbacks do nothing here.
 */
package app.core;

import android.content.Context;

import com.ximalaya.ting.android.xmlog.XmLogger;
import com.ximalaya.ting.android.xmtrace.TraceAgent;
import com.ximalaya.ting.android.xmtrace.model.UploadEvent;
import com.ximalaya.ting.kid.data.web.internal.http.ServiceHttpClient;
import com.ximalaya.ting.kid.domain.service.AccountService;

import playback.TrackEventHelper;

import java.util.HashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

import app.util4.LogUtil;

public class TraceDataProvider implements TraceAgent {
    public Context context;
    public AccountService accountService;
    public ServiceHttpClient httpClient;

    public TraceDataProvider(Context context, AccountService accountService, ServiceHttpClient httpClient) {
        this.context = context;
        this.accountService = accountService;
        this.httpClient = httpClient;
    }



    @Override
    public boolean open() {
        return true;
    }

    @Override
    public void setUserInfo(long userId, String token) {

    }

    @Override
    public void setCidDeprecated(String cid) {
        // The cid is logged as a bare message with no tag or type.
        XmLogger.log(cid);
    }

    @Override
    public void reportEvent(String eventId, String logType, Map<String, Object> data) {
        // The whole map is attached to one log entry tagged by the event id and type.
        XmLogger.log(XmLogger.Builder.buildLog(eventId, logType).putObject(data));
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public int getLevel() {
        return 0;
    }

    @Override
    public void saveTrace(String eventId, String logType, String jsonData) {
        LogUtil.instance.logDebug("XMTraceProvider", "saveTraceDataSync " + logType + " params " + jsonData);
        // Unlike sendTrace, this writes through the logger's synchronous call; logType must not be
        // null, since equals is called on it.
        XmLogger.syncLog(eventId, logType, jsonData);

        if (logType.equals("click")) {
            LogUtil.instance.logDebug("XMTraceProvider", "saveTraceData type = " + eventId + " subType " + logType + " params " + jsonData);
            TrackEventHelper.INSTANCE.addMetaTrackEvent(jsonData);
        }
    }

    @Override
    public void sendTrace(String eventId, String logType, String jsonData) {
        // This is the asynchronous counterpart of saveTrace, with the same click handling.
        XmLogger.log(eventId, logType, jsonData);
        if (logType.equals("click")) {
            LogUtil.instance.logDebug("XMTraceProvider", "saveTraceData type = " + eventId + " subType " + logType + " params " + jsonData);
            TrackEventHelper.INSTANCE.addMetaTrackEvent(jsonData);
        }
    }

    @Override
    public void upload(String eventId, String logType, String jsonData, UploadEvent uploadType) {

    }

    @Override
    public OkHttpClient createHttpClient(String eventId) {
        // The event id is ignored; every caller gets the client held by the app HTTP wrapper.
        return httpClient.getClient();
    }

    @Override
    public Map<String, String> getHeader() {
        // A new map is built on each call; if building the cookie or user agent throws, the
        // entries added so far are returned and the rest are left out.
        Map<String, String> headers = new HashMap<>();
        try {
            headers.put("Cookie", httpClient.buildCookie());
            headers.put("Accept", "*/*");
            headers.put("user-agent", httpClient.getUserAgent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return headers;
    }
}
