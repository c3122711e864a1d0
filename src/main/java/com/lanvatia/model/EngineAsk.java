/*
 * Holds one evaluation request plus its audio format. Both constructors are private, so instances
 * come only from Builder. build() copies the request and the four audio settings into a new Audio
 * object; settings never given stay 0 or null.
 */
package com.lanvatia.model;

import com.lanvatia.model.request.EngineRequest;

public class EngineAsk {

    private EngineRequest request;
    /**
     * Has no builder method, so every built instance carries "cloud".
     */
    private String coreProvideType = "cloud";
    private Audio audio;

    private EngineAsk(){}

    public static class Audio {
        String audioType;
        int channel;
        int sampleBytes;
        int sampleRate;

        private Audio(){}
    }

    public static Builder builder(){
        return new Builder();
    }

    public static class Builder{
        private EngineRequest request;
        private String audioType;
        private int channel;
        private int sampleBytes;
        private int sampleRate;

        /**
         * Each call creates a new EngineAsk and Audio, so later builder changes do not alter
         * instances already built. The EngineRequest is shared by reference, not copied.
         */
        public EngineAsk build() {
            EngineAsk ca = new EngineAsk();
            ca.request = request;
            Audio audio = new Audio();
            audio.audioType = audioType;
            audio.channel = channel;
            audio.sampleBytes = sampleBytes;
            audio.sampleRate = sampleRate;
            ca.audio = audio;
            return ca;
        }

        public Builder audioType(String audioType) {
            this.audioType = audioType;
            return this;
        }

        public Builder channel(int channel) {
            this.channel = channel;
            return this;
        }

        public Builder request(EngineRequest request) {
            this.request = request;
            return this;
        }

        public Builder sampleBytes(int sampleBytes) {
            this.sampleBytes = sampleBytes;
            return this;
        }

        public Builder sampleRate(int sampleRate) {
            this.sampleRate = sampleRate;
            return this;
        }
    }

}
