/*
 * Event tagged in its constructor with namespace "System" and name "PreInitialized", carrying a
 * `SystemPreInitializedPayload`.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.event.system;

import com.ximalaya.evtaria.sdk.connection.protocol.Event;

public final class SystemPreInitializedEvent extends Event<SystemPreInitializedPayload> {
    public SystemPreInitializedEvent() {
        super.setNamespace("System");
        super.setName("PreInitialized");
    }
}
