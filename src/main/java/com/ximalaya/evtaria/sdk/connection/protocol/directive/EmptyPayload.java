/*
 * Payload with no fields; the System Noop directive uses it as its body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class EmptyPayload implements Payload {
}
