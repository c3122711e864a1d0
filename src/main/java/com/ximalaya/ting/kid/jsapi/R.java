package com.ximalaya.ting.kid.jsapi;

public final class R {
    private R() {
    }
}
