/*
 * Settings for risk verification, copied from a Builder: environment and debug flags, a callback,
 * the page URL and an optional resolver. build fills in a default page when none was given.
 */
package com.ximalaya.ting.android.tool.risk;

import android.text.TextUtils;

public class RiskVerifyConfig {
    public Callback2 callback;
    public boolean online;
    public boolean debug;
    public String url;
    public UrlResolver urlResolver;

    public RiskVerifyConfig(Builder builder) {
        this.online = builder.online;
        this.debug = builder.debug;
        this.callback = builder.callback;
        this.url = builder.url;
        this.urlResolver = builder.urlResolver;
    }

    public static final class Builder {
        /**
         * Defaults are the online environment with debugging off.
         */
        public boolean online = true;
        public boolean debug = false;
        public Callback2 callback;
        public String url;
        public UrlResolver urlResolver;

        public Builder() {
        }

        public RiskVerifyConfig build() {
            // An empty or unset URL falls back to a fixed page chosen by the online flag, so
            // online() must be called before build() to get the test page.
            if (TextUtils.isEmpty(this.url)) {

                this.url = this.online ? "https://mobile.audioapp.example/captcha-web/check/slide/get"
                        : "https://ops.test.audioapp.example/captcha-web/check/slide/get";
            }

            return new RiskVerifyConfig(this);
        }


        public Builder debug(boolean b) {
            this.debug = b;
            return this;
        }

        public Builder urlResolver(UrlResolver urlResolver) {
            this.urlResolver = urlResolver;
            return this;
        }


        public Builder callback(Callback2 callback) {
            this.callback = callback;
            return this;
        }


        public Builder online(boolean online) {
            this.online = online;
            return this;
        }

    }

    /**
     * Given the page URL; the dialog strips the shared domain suffix from the result and uses what
     * remains as the cookie string, so it must not return null.
     */
    public interface UrlResolver {
        String resolve(String url);
    }


    public interface Callback2 {


    }

}
