/*
 * Payload with no fields, for events that carry no data.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.speech.bean.event;

import com.ximalaya.evtaria.sdk.connection.protocol.Payload;

public final class EmptyPayload implements Payload {
}
