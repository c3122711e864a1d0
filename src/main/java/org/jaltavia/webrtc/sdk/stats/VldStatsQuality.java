/*
 * Parses a JSON text with optional "audio" and "video" objects into two nested quality records,
 * each holding a codec name, ssrc, nack, pli and fir counts, delay and jitter. The outer
 * constructor parses the text once and hands each sub-object, already parsed, to the nested class.
 * A reference stays null when its key is absent, so callers must null-check getAudio and getVideo.
 */
package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class VldStatsQuality {
    public VldStatsQualityData audio;
    public VldStatsQualityData video;

    /**
     * An exception while fetching the audio object skips the video branch. A bad field inside
     * audio, however, is caught by the nested constructor, so video is still parsed.
     */
    public VldStatsQuality(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("audio")) {
                audio = new VldStatsQualityData(obj.getJSONObject("audio"));
            }

            if (obj.has("video")) {
                video = new VldStatsQualityData(obj.getJSONObject("video"));
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }
    }

    public VldStatsQualityData getAudio() {
        return audio;
    }

    public VldStatsQualityData getVideo() {
        return video;
    }

    public void setAudio(VldStatsQualityData audio) {
        this.audio = audio;
    }

    public void setVideo(VldStatsQualityData video) {
        this.video = video;
    }

    @Override
    public String toString() {
        return "VldStatsQuality{" +
                "audio=" + audio +
                ", video=" + video +
                '}';
    }

    /**
     * Holds one media stream's quality numbers. codec defaults to null and every number to 0 until
     * a key overrides it.
     */
    public static class VldStatsQualityData {
        public String codec;
        public long ssrc = 0;
        public int nacks = 0;
        public int plis = 0;
        public int firs = 0;
        public int delay = 0;
        public long jitter = 0;

        /**
         * Like the transport record, this takes a parsed object and catches only JSONException, so
         * obj must be non-null. A failing key stops the reads that follow it and leaves those
         * fields at their defaults.
         */
        public VldStatsQualityData(JSONObject obj) {

            try {
                if (obj.has("codec")) {
                    codec = obj.getString("codec");
                }

                if (obj.has("ssrc")) {
                    // ssrc is the only field here read with getLong, so it keeps values beyond the
                    // int range. The counters use getInt.
                    ssrc = obj.getLong("ssrc");
                }

                if (obj.has("nacks")) {
                    nacks = obj.getInt("nacks");
                }

                if (obj.has("plis")) {
                    plis = obj.getInt("plis");
                }

                if (obj.has("firs")) {
                    firs = obj.getInt("firs");
                }

                if (obj.has("delay")) {
                    delay = obj.getInt("delay");
                }

                if (obj.has("jitter")) {
                    // jitter is read as an int and widened into its long field.
                    jitter = obj.getInt("jitter");
                }

            } catch (JSONException error) {
                error.printStackTrace();
            }
        }

        public String getCodec() {
            return codec;
        }

        public int getDelay() {
            return delay;
        }

        public int getFirs() {
            return firs;
        }

        public long getJitter() {
            return jitter;
        }

        public int getNacks() {
            return nacks;
        }

        public int getPlis() {
            return plis;
        }

        public long getSsrc() {
            return ssrc;
        }

        public void setCodec(String codec) {
            this.codec = codec;
        }

        public void setDelay(int delay) {
            this.delay = delay;
        }

        public void setFirs(int firs) {
            this.firs = firs;
        }

        public void setJitter(long jitter) {
            this.jitter = jitter;
        }

        public void setNacks(int nacks) {
            this.nacks = nacks;
        }

        public void setPlis(int plis) {
            this.plis = plis;
        }

        public void setSsrc(long ssrc) {
            this.ssrc = ssrc;
        }

        @Override
        public String toString() {
            // codec prints as 'null' when it was absent, because the string is concatenated
            // without a check.
            return "VldStatsQualityData{" +
                    "codec='" + codec + '\'' +
                    ", ssrc=" + ssrc +
                    ", nacks=" + nacks +
                    ", plis=" + plis +
                    ", firs=" + firs +
                    ", delay=" + delay +
                    ", jitter=" + jitter +
                    '}';
        }
    }
}
