/*
 * Payload with no fields, used as the body of the HeartBeat Pong directive.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class HeartbeatPongPayload implements Payload {
}
