/*
 * Event tagged in its constructor with namespace "HeartBeat" and name "Ping", carrying a
 * field-less `HeartbeatPingPayload`.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.heartbeat;

import com.ximalaya.evtaria.sdk.connection.protocol.Event;
import com.ximalaya.evtaria.sdk.connection.protocol.event.system.HeartbeatPingPayload;

public final class HeartBeatPingEvent extends Event<HeartbeatPingPayload> {
    public HeartBeatPingEvent() {
        super.setNamespace("HeartBeat");
        super.setName("Ping");
    }
}
