/*
 * Holds the parameters for joining a room: identity strings, encoding limits and an extra string.
 * Because the constructor is private, Builder.build is the only way shown to create one. Callers
 * chain setters on a Builder, and build copies the builder's current values into a new JoinConfig.
 * Fields the builder does not cover are filled with fixed defaults.
 */
package org.jaltavia.webrtc.sdk.bean;

import com.ximalaya.ting.android.xmuimonitorbase.core.AppMethodBeat;

public class JoinConfig {
    /**
     * 应用 ID
     */
    private String appId;
    /**
     * 用户 ID
     */
    private String userId;
    /**
     * 房间 ID
     */
    private String roomId;
    /**
     * 进房 token
     */
    private String token;
    /**
     * 自动订阅
     */
    private Boolean autoSubscribe;
    /**
     * 昵称
     */
    private String nickname;
    /**
     * 头像 URL
     */
    private String avatarUrl;
    /**
     * bizId 字符串
     */
    private String bizId;
    /**
     * 会话 id 字符串
     */
    private String sessionId;

    /**
     * 区域
     */
    private String region;
    /**
     * 房间密匙
     */
    private String secret;
    /**
     * 视频帧率
     */
    private int frameRate;
    /**
     * 视频码率
     */
    private int bitrate;
    /**
     * 最小码率
     */
    private int minBitrate;
    /**
     * 视频档位
     */
    private int videoProfile;
    /**
     * 最大码率
     */
    private int maxBitrate;
    /**
     * 标签
     */
    private int tag;
    /**
     * 页面旋转角度
     */
    private int rotation;
    /**
     * 扩展字段
     */
    private String extra;

    /**
     * Arguments are positional, and several neighbours share a type, such as the run of ints for
     * frame rate and bitrates and the many Strings. A swapped pair in the build call would still
     * compile, so keep this order in step with build.
     */
    private JoinConfig(String appId,
                       String userId,
                       String roomId,
                       String token,
                       Boolean autoSubscribe,
                       String nickname,
                       String avatarUrl,
                       String bizId,
                       String sessionId,
                       String region,
                       String secret,
                       int frameRate,
                       int bitrate,
                       int minBitrate,
                       int videoProfile,
                       int maxBitrate,
                       int tag,
                       int rotation,
                       String extra) {
        this.appId = appId;
        this.userId = userId;
        this.roomId = roomId;
        this.token = token;
        this.autoSubscribe = autoSubscribe;
        this.nickname = nickname;
        this.avatarUrl = avatarUrl;
        this.bizId = bizId;
        this.sessionId = sessionId;
        this.region = region;
        this.secret = secret;
        this.frameRate = frameRate;
        this.bitrate = bitrate;
        this.minBitrate = minBitrate;
        this.videoProfile = videoProfile;
        this.maxBitrate = maxBitrate;
        this.rotation=rotation;
        this.tag = tag;
        this.extra = extra;
    }

    public static class Builder {
        /**
         * appId, userId, roomId and token start as empty strings rather than null. An identifier
         * left unset therefore reaches JoinConfig as "", not null.
         */
        private String appId = "";
        private String userId = "";
        private String roomId = "";
        private String token = "";
        /**
         * autoSubscribe is a Boolean, so null stands for "not chosen", distinct from true or
         * false.
         */
        private Boolean autoSubscribe = null;
        private String nickname = null;
        private String avatarUrl = null;
        private String bizId = null;
        private String sessionId = null;
        /**
         * ext is the value build passes into the config's extra field.
         */
        private String ext = null;
        private int width = 0;
        private int height = 0;
        private int frameRate = 0;
        private int bitrate = 0;
        private int minBitrate = 0;
        private int videoProfile = 0;
        private int maxBitrate = 0;
        private String extra = null;
        private String tag = null;

        /**
         * Setters store the value as given, with no checks: null, negative numbers and a minimum
         * above the maximum all pass. Each returns this so calls chain, e.g. new
         * Builder().setAppId(a).setRoomId(r).build().
         */
        public Builder setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setExt(String ext) {
            this.ext = ext;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setFrameRate(int frameRate) {
            this.frameRate = frameRate;
            return this;
        }

        public Builder setBitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Builder setMinBitrate(int minBitrate) {
            this.minBitrate = minBitrate;
            return this;
        }

        public Builder setMaxBitrate(int maxBitrate) {
            this.maxBitrate = maxBitrate;
            return this;
        }

        public Builder setVideoProfile(int videoProfile) {
            this.videoProfile = videoProfile;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Each call makes a fresh JoinConfig from the builder's current state, so the builder can
         * be reused. Later setter calls leave configs already built unchanged, since the copied
         * values are Strings and primitives.
         */
        public JoinConfig build() {
            AppMethodBeat.i(102950);
            // region and secret are passed as null and rotation as 0, whatever the builder holds.
            JoinConfig joinConfig = new JoinConfig(appId, userId, roomId, token, autoSubscribe, nickname, avatarUrl, bizId, sessionId, null,
                    null, frameRate, bitrate, minBitrate, videoProfile, maxBitrate, 0, 0, ext);
            AppMethodBeat.o(102950);
            return joinConfig;
        }
    }
}
