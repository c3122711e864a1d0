package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

/**
 * An intent of the smart-device service: the domain it belongs to, its code, and the source that
 * asks for it.
 */
public class Action {

    public final String domain;
    public final String code;
    public final int source;

    public Action(String domain, String code, int source) {
        this.domain = domain;
        this.code = code;
        this.source = source;
    }
}
