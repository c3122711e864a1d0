/*
 * Payload with no fields, for directives that carry no data.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.directive;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class EmptyPayload implements Payload {
}
