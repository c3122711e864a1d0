/*
 * Holds a response envelope with the same top level as XMResponseBean plus an nlu list, all as
 * plain mutable objects. Here response.data carries only a list of SpeakerInfo, and each NluBean
 * carries domain, env and intent strings with a SlotsBean of six strings. Every method only reads
 * or writes one field, so nothing depends on call order, and reference fields stay null until set.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.oauth;

import java.util.List;

public class XYDeviceResultBean {

    /**
     * The type has no fields, so this only tells present (non-null) from absent (null).
     */
    private CookiesBean cookies;
    private ResponseBean response;
    private SessionBean session;
    private String version;
    /**
     * Null until set; getNlu and setNlu pass the same list reference in and out without copying.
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

    /**
     * Returns the stored list itself, so adding to or removing from it changes this bean.
     */
    public List<NluBean> getNlu() {
        return nlu;
    }

    public void setNlu(List<NluBean> nlu) {
        this.nlu = nlu;
    }

    public static class CookiesBean {
    }

    /**
     * Same shape as XMResponseBean.ResponseBean except that data holds a speaker list rather than
     * tokens and the scene field is named nextScene.
     */
    public static class ResponseBean {

        private CardBean card;
        private DataBean data;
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
         * Wildcard list: any element type is accepted, and elements read back only as Object.
         */
        private List<?> directives;

        public CardBean getCard() {
            return card;
        }

        public DataBean getData() {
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

        public List<?> getDirectives() {
            return directives;
        }

        public void setCard(CardBean card) {
            this.card = card;
        }

        public void setData(DataBean data) {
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

        public void setDirectives(List<?> directives) {
            this.directives = directives;
        }

        public static class CardBean {
        }

        /**
         * Holds nothing but the speaker list; both accessors keep the underscore in the field
         * name.
         */
        public static class DataBean {
            private List<SpeakerInfo> speaker_list;

            /**
             * Returns the stored list itself, or null if it was never set; callers should check
             * for null before iterating.
             */
            public List<SpeakerInfo> getSpeaker_list() {
                return speaker_list;
            }

            public void setSpeaker_list(List<SpeakerInfo> speaker_list) {
                this.speaker_list = speaker_list;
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
     * One entry of the nlu list: three strings plus a slots object that is null until set.
     */
    public static class NluBean {

        private String domain;
        private String env;
        private String intent;
        /**
         * Reference to a SlotsBean; reading its fields needs a null check first.
         */
        private SlotsBean slots;

        public String getDomain() {
            return domain;
        }

        public String getEnv() {
            return env;
        }

        public String getIntent() {
            return intent;
        }

        public SlotsBean getSlots() {
            return slots;
        }

        public void setDomain(String domain) {
            this.domain = domain;
        }

        public void setEnv(String env) {
            this.env = env;
        }

        public void setIntent(String intent) {
            this.intent = intent;
        }

        public void setSlots(SlotsBean slots) {
            this.slots = slots;
        }

        /**
         * Six independent strings whose names and accessors keep their underscores; each setter
         * stores its value as given, and each getter reads null until set.
         */
        public static class SlotsBean {

            private String os_type;
            private String ovs_sdk_version;
            private String mobile_os_type;
            private String ovs_sdk_os;
            private String speaker_sn;
            private String speaker_sn_version;

            public String getOs_type() {
                return os_type;
            }

            public String getOvs_sdk_version() {
                return ovs_sdk_version;
            }

            public String getMobile_os_type() {
                return mobile_os_type;
            }

            public String getOvs_sdk_os() {
                return ovs_sdk_os;
            }

            public String getSpeaker_sn() {
                return speaker_sn;
            }

            public String getSpeaker_sn_version() {
                return speaker_sn_version;
            }

            public void setOs_type(String os_type) {
                this.os_type = os_type;
            }

            public void setOvs_sdk_version(String ovs_sdk_version) {
                this.ovs_sdk_version = ovs_sdk_version;
            }

            public void setMobile_os_type(String mobile_os_type) {
                this.mobile_os_type = mobile_os_type;
            }

            public void setOvs_sdk_os(String ovs_sdk_os) {
                this.ovs_sdk_os = ovs_sdk_os;
            }

            public void setSpeaker_sn(String speaker_sn) {
                this.speaker_sn = speaker_sn;
            }

            public void setSpeaker_sn_version(String speaker_sn_version) {
                this.speaker_sn_version = speaker_sn_version;
            }
        }
    }
}
