/*
 * Holds a response envelope as plain mutable objects: the top level keeps cookies, a response, a
 * session and a version string, and nested static classes give each part its shape. Token data
 * sits under response.data as a DataBean of three strings and two expiry numbers, and spoken
 * output sits under response.outputSpeech. Every method only reads or writes one field, except
 * DataBean.toString, so no call order is needed and any reference field not yet set reads as null.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import java.util.List;

public class XMResponseBean {

    /**
     * The type declares no fields, so a value here can only tell present (non-null) from absent
     * (null).
     */
    private CookiesBean cookies;
    private ResponseBean response;
    private SessionBean session;
    private String version;

    public CookiesBean getCookies() {
        return cookies;
    }

    public ResponseBean getResponse() {
        return response;
    }

    public SessionBean getSession() {
        return session;
    }

    public String getVersion() {
        return version;
    }

    public void setCookies(CookiesBean cookies) {
        this.cookies = cookies;
    }

    public void setResponse(ResponseBean response) {
        this.response = response;
    }

    public void setSession(SessionBean session) {
        this.session = session;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Has no fields, so an instance carries no data.
     */
    public static class CookiesBean {
    }

    public static class ResponseBean {

        private CardBean card;
        private DataBean data;
        /**
         * Typed as Object, so it may hold any value; a caller must check its runtime type before
         * casting.
         */
        private Object nextSence;
        private OutputSpeechBean outputSpeech;
        /**
         * A primitive, so it reads false until set, and a missing value cannot be told apart from
         * an explicit false.
         */
        private boolean shouldEndSession;
        /**
         * Wildcard list: the setter takes a list of any element type, and elements read back only
         * as Object.
         */
        private List<?> directives;

        public CardBean getCard() {
            return card;
        }

        public DataBean getData() {
            return data;
        }

        public Object getNextSence() {
            return nextSence;
        }

        public OutputSpeechBean getOutputSpeech() {
            return outputSpeech;
        }

        public boolean isShouldEndSession() {
            return shouldEndSession;
        }

        /**
         * Returns the stored list itself, so a caller's changes to it show up in this bean.
         */
        public List<?> getDirectives() {
            return directives;
        }

        public void setCard(CardBean card) {
            this.card = card;
        }

        public void setData(DataBean data) {
            this.data = data;
        }

        public void setNextSence(Object nextSence) {
            this.nextSence = nextSence;
        }

        public void setOutputSpeech(OutputSpeechBean outputSpeech) {
            this.outputSpeech = outputSpeech;
        }

        public void setShouldEndSession(boolean shouldEndSession) {
            this.shouldEndSession = shouldEndSession;
        }

        public void setDirectives(List<?> directives) {
            this.directives = directives;
        }

        public static class CardBean {
        }

        /**
         * Carries the token fields; osExpiresIn and osExpiresTimestamp are primitives and read 0
         * until set, while the three strings read null.
         */
        public static class DataBean {

            private String osAccessToken;
            private String osRefreshToken;
            private String deviceCode;
            /**
             * Held as an int, unlike osExpiresTimestamp, which is a long and can hold values
             * outside the int range.
             */
            private int osExpiresIn;
            private long osExpiresTimestamp;

            public String getOsAccessToken() {
                return osAccessToken;
            }

            public String getOsRefreshToken() {
                return osRefreshToken;
            }

            public String getDeviceCode() {
                return deviceCode;
            }

            public int getOsExpiresIn() {
                return osExpiresIn;
            }

            public long getOsExpiresTimestamp() {
                return osExpiresTimestamp;
            }

            public void setOsAccessToken(String osAccessToken) {
                this.osAccessToken = osAccessToken;
            }

            public void setOsRefreshToken(String osRefreshToken) {
                this.osRefreshToken = osRefreshToken;
            }

            public void setDeviceCode(String deviceCode) {
                this.deviceCode = deviceCode;
            }

            public void setOsExpiresIn(int osExpiresIn) {
                this.osExpiresIn = osExpiresIn;
            }

            public void setOsExpiresTimestamp(long osExpiresTimestamp) {
                this.osExpiresTimestamp = osExpiresTimestamp;
            }

            /**
             * Joins every field into one line, quoting the strings and printing null references as
             * null; with only deviceCode set to "d1" it gives DataBean{osAccessToken='null',
             * osRefreshToken='null', deviceCode='d1', osExpiresIn=0, osExpiresTimestamp=0}.
             */
            @Override
            public String toString() {
                return "DataBean{" +
                    "osAccessToken='" + osAccessToken + '\'' +
                    ", osRefreshToken='" + osRefreshToken + '\'' +
                    ", deviceCode='" + deviceCode + '\'' +
                    ", osExpiresIn=" + osExpiresIn +
                    ", osExpiresTimestamp=" + osExpiresTimestamp +
                    '}';
            }
        }

        /**
         * Four independent strings; the setters store any value, null included, without checks.
         */
        public static class OutputSpeechBean {

            private String playBehavior;
            private String ssml;
            private String text;
            private String type;

            public String getPlayBehavior() {
                return playBehavior;
            }

            public String getSsml() {
                return ssml;
            }

            public String getText() {
                return text;
            }

            public String getType() {
                return type;
            }

            public void setPlayBehavior(String playBehavior) {
                this.playBehavior = playBehavior;
            }

            public void setSsml(String ssml) {
                this.ssml = ssml;
            }

            public void setText(String text) {
                this.text = text;
            }

            public void setType(String type) {
                this.type = type;
            }
        }
    }

    /**
     * Pairs a string sid with an attributes object that carries no fields of its own.
     */
    public static class SessionBean {

        private AttributesBean attributes;
        private String sid;

        public AttributesBean getAttributes() {
            return attributes;
        }

        public String getSid() {
            return sid;
        }

        public void setAttributes(AttributesBean attributes) {
            this.attributes = attributes;
        }

        public void setSid(String sid) {
            this.sid = sid;
        }

        /**
         * Declares no fields, so an instance carries no data.
         */
        public static class AttributesBean {
        }
    }
}
