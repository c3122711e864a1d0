/*
 * Directive tagged in its constructor with namespace "HeartBeat" and name "Pong", carrying a
 * field-less `HeartbeatPongPayload`.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.heartbeat;

import com.ximalaya.evtaria.sdk.connection.protocol.Directive;
import com.ximalaya.evtaria.sdk.connection.protocol.directive.HeartbeatPongPayload;

public final class HeartBeatPongDirective extends Directive<HeartbeatPongPayload> {
    public HeartBeatPongDirective() {
        super.setNamespace("HeartBeat");
        super.setName("Pong");
    }
}
