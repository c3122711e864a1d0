/*
 * Holds the app-layer state (package name, page, parameter map) as a ControllerContext built with
 * the fixed name "app"; every field stays changeable through its setter.
 */
package com.ximalaya.evtaria.kid.connection.capability_agents.app.bean;

import com.ximalaya.evtaria.kid.connection.controller.ControllerContext;

import java.util.Map;

public final class AppContext extends ControllerContext {

    private String packageName, page;
    private Map<String, ? extends Object> params;

    public AppContext(String packageName, String page, Map<String, ? extends Object> params) {
        // The superclass name is always "app", whatever package or page is given.
        super("app");
        this.packageName = packageName;
        this.page = page;
        // The map is stored as passed, so later changes the caller makes to it show through here.
        this.params = params;
    }

    final public String getPackage() {
        return packageName;
    }

    final public String getPage() {
        return page;
    }

    final public Map<String, Object> getParams() {
        // An unchecked cast of the wildcard map that returns the same instance, or null if none
        // was set.
        return (Map<String, Object>) params;
    }

    final public void setPackage(String value) {
        this.packageName = value;
    }

    final public void setPage(String value) {
        this.page = value;
    }

    final public void setParams(Map<String, ? extends Object> value) {
        this.params = value;
    }
}
