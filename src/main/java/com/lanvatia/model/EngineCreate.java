/*
 * Holds startup settings: app key, secret key, provision, a Cloud section with server and timeout,
 * and a Prof section with an enable flag and output. Builder collects the flat values, and build()
 * assembles them into freshly made nested sections on each call.
 */
package com.lanvatia.model;

import android.text.TextUtils;

/**
 * 配置文件信息
 */

public class EngineCreate {

    private String appKey;
    private String secretKey;
    private String provision;
    private Cloud cloud;
    private Prof prof;

    private EngineCreate(){}

    public static Builder builder(){
        return new Builder();
    }

    public static class Cloud {

        String server;
        /**
         * Starts at 120, and the builder has no setter for it.
         */
        int serverTimeout=120;

        private Cloud(){}
    }

    public static class Prof {

        /**
         * Stored as 1 or 0, converted in build() from the builder's boolean, which defaults to
         * false and so gives 0.
         */
        int enable;
        String output;

        private Prof(){}
    }

    public static class Builder {

        private String appKey;
        private String secretKey;
        private String provision;
        private String server;
        private boolean enable;
        private String output;

        public EngineCreate build(){
            EngineCreate ec = new EngineCreate();
            ec.appKey = this.appKey;
            ec.secretKey = this.secretKey;
            ec.provision = this.provision;
            Cloud cloud = new Cloud();
            // A null or empty server falls back to the built-in default address, so server("")
            // acts the same as never calling server().
            cloud.server = TextUtils.isEmpty(server) ? "ws://cloud.lanvatia.com" : server;
            ec.cloud = cloud;
            Prof prof = new Prof();
            prof.enable = enable ? 1 : 0;
            prof.output = output;
            ec.prof = prof;
            return ec;
        }

        public Builder appKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder secretKey(String secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder provision(String provision) {
            this.provision = provision;
            return this;
        }

        public Builder server(String server) {
            this.server = server;
            return this;
        }

        public Builder enable(boolean enable) {
            this.enable = enable;
            return this;
        }

        public Builder output(String output) {
            this.output = output;
            return this;
        }

    }

}
