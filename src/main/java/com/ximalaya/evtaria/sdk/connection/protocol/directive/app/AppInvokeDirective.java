/*
 * Directive tagged in its constructor with namespace "App" and name "Invoke", carrying an
 * `InvokePayload` body.
 */
package com.ximalaya.evtaria.sdk.connection.protocol.directive.app;

import com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean.directive.InvokePayload;
import com.ximalaya.evtaria.sdk.connection.protocol.Directive;

public final class AppInvokeDirective extends Directive<InvokePayload> {
    public AppInvokeDirective() {
        super.setNamespace("App");
        super.setName("Invoke");
    }
}
