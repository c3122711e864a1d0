/*
 * Directive tagged with namespace "System" and name "Noop", carrying the field-less protocol
 * `EmptyPayload`.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.system;

import com.ximalaya.evtaria.sdk.connection.protocol.Directive;
import com.ximalaya.evtaria.sdk.connection.protocol.directive.EmptyPayload;

public final class SystemNoopDirective extends Directive<EmptyPayload> {
    public SystemNoopDirective() {
        super.setNamespace("System");
        super.setName("Noop");
    }
}
