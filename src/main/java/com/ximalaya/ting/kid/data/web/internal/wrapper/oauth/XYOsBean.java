/*
 * Holds a response envelope like XYDeviceResultBean, with cookies, response, session, version and
 * an nlu list, as plain mutable objects. Its response differs in two ways: data is kept as a raw
 * Gson JsonElement, and a StatusBean carries an error number and message. DataBean describes a
 * flat device record of strings and ints, and NluBean keeps only domain and intent. Every method
 * only reads or writes one field, so no call order is required.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import com.google.gson.JsonElement;

import java.util.List;

public class XYOsBean {

    /**
     * The type has no fields, so this only tells present (non-null) from absent (null).
     */
    private CookiesBean cookies;
    private ResponseBean response;
    private SessionBean session;
    private String version;
    /**
     * Null until set; the accessors pass the same list reference in and out without copying.
     */
    private List<NluBean> nlu;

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

    public List<NluBean> getNlu() {
        return nlu;
    }

    public void setNlu(List<NluBean> nlu) {
        this.nlu = nlu;
    }

    /**
     * Declares no fields, so an instance carries no data.
     */
    public static class CookiesBean {
    }

    public static class ResponseBean {

        private CardBean card;
        /**
         * Kept as a Gson JsonElement, so it may be a JSON object, array, primitive or JsonNull, or
         * a Java null if never set; a reader must check which kind it is before reading it.
         */
        private JsonElement data;
        /**
         * Typed as Object, so any value fits; a caller must check its runtime type before casting.
         */
        private Object nextScene;
        private OutputSpeechBean outputSpeech;
        /**
         * A primitive, so it reads false until set, and an absent value looks the same as false.
         */
        private boolean shouldEndSession;
        /**
         * Null until set; when present, its errno starts at -1 rather than 0.
         */
        private StatusBean status;
        /**
         * Wildcard list: any element type is accepted, and elements read back only as Object.
         */
        private List<?> directives;

        public CardBean getCard() {
            return card;
        }

        /**
         * Returns the stored tree itself, so changes made to it through this reference show up in
         * the bean.
         */
        public JsonElement getData() {
            return data;
        }

        public Object getNextScene() {
            return nextScene;
        }

        public OutputSpeechBean getOutputSpeech() {
            return outputSpeech;
        }

        public boolean isShouldEndSession() {
            return shouldEndSession;
        }

        public StatusBean getStatus() {
            return status;
        }

        public List<?> getDirectives() {
            return directives;
        }

        public void setCard(CardBean card) {
            this.card = card;
        }

        public void setData(JsonElement data) {
            this.data = data;
        }

        public void setNextScene(Object nextScene) {
            this.nextScene = nextScene;
        }

        public void setOutputSpeech(OutputSpeechBean outputSpeech) {
            this.outputSpeech = outputSpeech;
        }

        public void setShouldEndSession(boolean shouldEndSession) {
            this.shouldEndSession = shouldEndSession;
        }

        public void setStatus(StatusBean status) {
            this.status = status;
        }

        public void setDirectives(List<?> directives) {
            this.directives = directives;
        }

        public static class CardBean {
        }

        /**
         * A flat device record: string identifiers and version strings, with uid, status,
         * createdAt and updatedAt held as ints that read 0 until set.
         */
        public static class DataBean {

            private String speakerId;
            private int uid;
            private String ssid;
            private String mac;
            private String sn;
            private String productId;
            private String sysVersion;
            private String romVersion;
            private String appVersion;
            private String speakerVersion;
            private String osClientId;
            /**
             * An int on the device record, separate from ResponseBean.status, which is a
             * StatusBean object.
             */
            private int status;
            /**
             * As an int, this and updatedAt hold only values within the 32-bit signed range.
             */
            private int createdAt;
            private int updatedAt;
            private String name;

            public String getSpeakerId() {
                return speakerId;
            }

            public int getUid() {
                return uid;
            }

            public String getSsid() {
                return ssid;
            }

            public String getMac() {
                return mac;
            }

            public String getSn() {
                return sn;
            }

            public String getProductId() {
                return productId;
            }

            public String getSysVersion() {
                return sysVersion;
            }

            public String getRomVersion() {
                return romVersion;
            }

            public String getAppVersion() {
                return appVersion;
            }

            public String getSpeakerVersion() {
                return speakerVersion;
            }

            public String getOsClientId() {
                return osClientId;
            }

            public int getStatus() {
                return status;
            }

            public int getCreatedAt() {
                return createdAt;
            }

            public int getUpdatedAt() {
                return updatedAt;
            }

            public String getName() {
                return name;
            }

            public void setSpeakerId(String speakerId) {
                this.speakerId = speakerId;
            }

            public void setUid(int uid) {
                this.uid = uid;
            }

            public void setSsid(String ssid) {
                this.ssid = ssid;
            }

            public void setMac(String mac) {
                this.mac = mac;
            }

            public void setSn(String sn) {
                this.sn = sn;
            }

            public void setProductId(String productId) {
                this.productId = productId;
            }

            public void setSysVersion(String sysVersion) {
                this.sysVersion = sysVersion;
            }

            public void setRomVersion(String romVersion) {
                this.romVersion = romVersion;
            }

            public void setAppVersion(String appVersion) {
                this.appVersion = appVersion;
            }

            public void setSpeakerVersion(String speakerVersion) {
                this.speakerVersion = speakerVersion;
            }

            public void setOsClientId(String osClientId) {
                this.osClientId = osClientId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setCreatedAt(int createdAt) {
                this.createdAt = createdAt;
            }

            public void setUpdatedAt(int updatedAt) {
                this.updatedAt = updatedAt;
            }

            public void setName(String name) {
                this.name = name;
            }
        }

        /**
         * Four independent strings, stored as given with no checks, null included.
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

        /**
         * An error number plus message; since errno starts at -1, a bean whose errno was never set
         * reads -1, not 0.
         */
        public static class StatusBean {

            /**
             * The -1 start lets a caller tell an unset errno from an explicit 0.
             */
            private int errno = -1;
            private String msg;

            public int getErrno() {
                return errno;
            }

            public String getMsg() {
                return msg;
            }

            /**
             * Overwrites the -1 start; once set, the start value cannot be read back from this
             * bean.
             */
            public void setErrno(int errno) {
                this.errno = errno;
            }

            public void setMsg(String msg) {
                this.msg = msg;
            }
        }
    }

    /**
     * Pairs a string sid with an attributes object that has no fields.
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

    /**
     * Keeps only domain and intent; unlike XYDeviceResultBean.NluBean it has no env string and no
     * slots object.
     */
    public static class NluBean {

        private String domain;
        private String intent;

        public String getDomain() {
            return domain;
        }

        public String getIntent() {
            return intent;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }
    }
}
