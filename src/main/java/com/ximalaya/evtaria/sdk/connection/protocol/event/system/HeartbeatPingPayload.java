/*
 * Payload with no fields, used as the body of the HeartBeat Ping event.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.system;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class HeartbeatPingPayload implements Payload {
}
