/*
 * Holds the host URLs and an environment id for each environment as interface constants, plus the
 * shared cookie domain. The Dev, Uat and Product environment classes each read the nested set with
 * their name and pass it to WebEnvConfig.
 */
package com.ximalaya.ting.kid.env.internal;

public interface Host {

    /** The domain of every environment's hosts below: the app's web pages there get its login cookies. */
    String COOKIE_DOMAIN = "audiokids.example";

    /**
     * Production hosts, all over https.
     */
    interface Product {
        String OAUTH = "https://api.audiokids.example";
        String XXM = "https://mkids.audiokids.example";

        String PASSPORT = "https://mobile.audiokids.example";
        String XDCS = "https://xdcs-collector.audiokids.example";
        String UPLOAD = "https://upload.audiokids.example";
        String NONCE = "https://www.audiokids.example";
        String BASE = "https://xxm.audiokids.example";
        String AUDIO_AI = "https://audio-ai.audiokids.example";
        String WEB = "https://m.audiokids.example";
        /**
         * Not among the values the environment classes pass to WebEnvConfig, and on a different
         * domain from the other hosts.
         */
        String EVTARIA = "https://api.speakerhub.example";
        String HYBRID = "https://hybrid.audiokids.example";

        /**
         * Passed as the last WebEnvConfig argument; each environment has its own value: 1 here, 6
         * for Uat and 4 for Dev.
         */
        int ENV_ID = 1;
    }

    interface Uat {

        /**
         * OAUTH, AUDIO_AI and WEB repeat the Product hosts, and the rest use uat subdomains.
         * PASSPORT, XDCS, UPLOAD, NONCE and HYBRID use plain http.
         */
        String OAUTH = "https://api.audiokids.example";
        String XXM = "https://mkids.uat.audiokids.example";
        String PASSPORT = "http://mobile.uat.audiokids.example";
        String XDCS = "http://xdcs-collector.uat.audiokids.example";  //xdcs地址
        String UPLOAD = "http://upload.uat.audiokids.example";
        String NONCE = "http://uat.audiokids.example";
        String BASE = "https://xxm.uat.audiokids.example";
        String AUDIO_AI = "https://audio-ai.audiokids.example";
        String WEB = "https://m.audiokids.example";
        String EVTARIA = "https://api.uat.speakerhub.example";
        String HYBRID = "http://hybrid.uat.audiokids.example";

        int ENV_ID = 6;
    }

    interface Dev {

        /**
         * Only OAUTH and AUDIO_AI repeat the Product hosts, and the rest use test subdomains.
         * PASSPORT, XDCS, UPLOAD, NONCE, BASE and HYBRID use plain http.
         */
        String OAUTH = "https://api.audiokids.example";
        String XXM = "https://mkids.test.audiokids.example";
        String PASSPORT = "http://mobile.test.audiokids.example";
        String XDCS = "http://xdcs-collector.test.audiokids.example";
        String UPLOAD = "http://cupload.test.audiokids.example";
        String NONCE = "http://test.audiokids.example";
        String BASE = "http://xxm.test.audiokids.example";
        String AUDIO_AI = "https://audio-ai.audiokids.example";
        String WEB = "https://m.test.audiokids.example";
        String EVTARIA = "https://api.test.speakerhub.example";
        String HYBRID = "http://hybrid.test.audiokids.example";

        int ENV_ID = 4;

    }
}
