/*
 * Mutable context bean for the app capability, holding a package name, a page and a parameter map;
 * the super constructor tags it with the fixed name app.
 */
package com.ximalaya.evtaria.sdk.connection.capability_agents.app.bean;

import java.util.Map;

import com.ximalaya.evtaria.sdk.connection.controller.ControllerContext;

public final class AppContext extends ControllerContext{

    private String packageName;
    private String page;
    private Map<String, ? extends java.lang.Object> params;

    public AppContext(String packageName, String page, Map<String, ? extends java.lang.Object> params) {
        super("app");
        this.packageName = packageName;
        this.page = page;
        this.params = params;
    }

    public final java.lang.String getPackage() {
        return packageName;
    }

    public final java.lang.String getPage() {
        return page;
    }

    /**
     * The unchecked cast returns the stored map itself without copying, so changes made through
     * the returned map reach this context's map.
     */
    public final java.util.Map<java.lang.String, java.lang.Object> getParams() {
        return (Map<String, Object>) params;
    }

    public final void setPackage(java.lang.String packageName) {
        this.packageName = packageName;
    }

    public final void setPage(java.lang.String page) {
        this.page = page;
    }

    public final void setParams(Map<String, ? extends java.lang.Object> params) {
        this.params = params;
    }
}
