/*
 * Mutable holder pairing a scope string with its description, filled by the two-argument
 * constructor or by the setters.
 */
package com.ximalaya.ting.kid.domain.model.sso;

public class SsoScopeInfo {
    private String scope;
    private String scope_desc;

    /**
     * Leaves both fields null until the setters are called.
     */
    public SsoScopeInfo() {
    }

    public SsoScopeInfo(String scope, String scope_desc) {
        this.scope = scope;
        this.scope_desc = scope_desc;
    }

    public String getScope() {
        return scope;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    /**
     * Returns the scope_desc field.
     */
    public String getScopeDesc() {
        return scope_desc;
    }

    public void setScopeDesc(String scope_desc) {
        this.scope_desc = scope_desc;
    }
}
