package app.device;

import android.app.Application;

import java.util.UUID;

import sdk.report.XuidManager;

/**
 * State of the SDK's requests: a new id for each request (and the one before it), the action
 * being requested, the client clock, and when the SDK started and last sent and received.
 */
public class PlayStatCache extends BaseInfoCollector {

    private final long initTime = System.currentTimeMillis();
    private volatile String requestId = "";
    private volatile String lastRequestId = "";

    @Override
    public void registerKeys() {
        keys.clear();
        keys.add("request_id");
        keys.add("last_request_id");
        keys.add("action");
        keys.add("client_time");
        keys.add("sdk_init_time");
        keys.add("last_send_time");
        keys.add("last_recv_time");
    }

    @Override
    public void registerProviders(Application app) {
        providers.clear();
        providers.put("request_id", this::nextRequestId);
        providers.put("last_request_id", () -> lastRequestId);
        providers.put("action", () -> XuidManager.getDefaultInstance().status);
        providers.put("client_time", () -> String.valueOf(System.currentTimeMillis()));
        providers.put("sdk_init_time", () -> String.valueOf(initTime));
        providers.put("last_send_time", () -> String.valueOf(XuidManager.getDefaultInstance().lastSendTime));
        providers.put("last_recv_time", () -> String.valueOf(XuidManager.getDefaultInstance().lastReceiveTime));
    }

    public final synchronized String nextRequestId() {
        lastRequestId = requestId;
        requestId = UUID.randomUUID().toString();
        return requestId;
    }
}
