/*
 * Parses an already built JSON object into per-media traffic totals: bytes and packets sent and
 * received for audio and for video, plus a jitter buffer figure in milliseconds for each. All
 * fields are private longs that default to 0 and are read with getLong, unlike the other stats
 * parsers, which use getInt. The stats report builds it from its "statistics" object. Getters
 * expose every field, and setters cover only the eight byte and packet counters.
 */
package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class VldStatsStatistics {
    /**
     * These counters are stored exactly as reported; nothing here computes rates or differences
     * between reports.
     */
    private long audioBytesReceived;
    private long audioBytesSent;
    private long audioPacketsReceived;
    private long audioPacketsSent;
    private long videoBytesReceived;
    private long videoBytesSent;
    private long videoPacketsReceived;
    private long videoPacketsSent;

    private long audioJitterBufferMs;
    private long videoJitterBufferMs;

    /**
     * The audio block is read before the video block in one try, so a non-object "audio" value
     * throws and also leaves every video field at 0. obj must be non-null, since only
     * JSONException is caught.
     */
    public VldStatsStatistics(JSONObject obj) {
        try {
            if (obj.has("audio")) {
                JSONObject audioObj = obj.getJSONObject("audio");
                if (audioObj.has("bytesReceived")) {
                    audioBytesReceived = audioObj.getLong("bytesReceived");
                }
                if (audioObj.has("bytesSent")) {
                    audioBytesSent = audioObj.getLong("bytesSent");
                }
                if (audioObj.has("packetsReceived")) {
                    audioPacketsReceived = audioObj.getLong("packetsReceived");
                }
                if (audioObj.has("packetsSent")) {
                    audioPacketsSent = audioObj.getLong("packetsSent");
                }
                // The jitter buffer comes from the key googJitterBufferMs, not from a key that
                // matches the field name.
                if (audioObj.has("googJitterBufferMs")) {
                    audioJitterBufferMs = audioObj.getLong("googJitterBufferMs");
                }
            }
            if (obj.has("video")) {
                // This branch reuses the local name audioObj but reads the "video" object, and
                // each value it fetches goes into a video field.
                JSONObject audioObj = obj.getJSONObject("video");
                if (audioObj.has("bytesReceived")) {
                    videoBytesReceived = audioObj.getLong("bytesReceived");
                }
                if (audioObj.has("bytesSent")) {
                    videoBytesSent = audioObj.getLong("bytesSent");
                }
                if (audioObj.has("packetsReceived")) {
                    videoPacketsReceived = audioObj.getLong("packetsReceived");
                }
                if (audioObj.has("packetsSent")) {
                    videoPacketsSent = audioObj.getLong("packetsSent");
                }
                if (audioObj.has("googJitterBufferMs")) {
                    videoJitterBufferMs = audioObj.getLong("googJitterBufferMs");
                }
            }

        } catch (JSONException error) {
            error.printStackTrace();
        }
    }

    public long getAudioBytesReceived() {
        return audioBytesReceived;
    }

    public long getAudioBytesSent() {
        return audioBytesSent;
    }

    /**
     * This value, like getVideoJitterBufferMs, can be set only by parsing, because there are no
     * setters for the jitter buffer fields.
     */
    public long getAudioJitterBufferMs() {
        return audioJitterBufferMs;
    }

    public long getAudioPacketsReceived() {
        return audioPacketsReceived;
    }

    public long getAudioPacketsSent() {
        return audioPacketsSent;
    }

    public long getVideoBytesReceived() {
        return videoBytesReceived;
    }

    public long getVideoBytesSent() {
        return videoBytesSent;
    }

    public long getVideoJitterBufferMs() {
        return videoJitterBufferMs;
    }

    public long getVideoPacketsReceived() {
        return videoPacketsReceived;
    }

    public long getVideoPacketsSent() {
        return videoPacketsSent;
    }

    public void setAudioBytesReceived(long audioBytesReceived) {
        this.audioBytesReceived = audioBytesReceived;
    }

    public void setAudioBytesSent(long audioBytesSent) {
        this.audioBytesSent = audioBytesSent;
    }

    public void setAudioPacketsReceived(long audioPacketsReceived) {
        this.audioPacketsReceived = audioPacketsReceived;
    }

    public void setAudioPacketsSent(long audioPacketsSent) {
        this.audioPacketsSent = audioPacketsSent;
    }

    public void setVideoBytesReceived(long videoBytesReceived) {
        this.videoBytesReceived = videoBytesReceived;
    }

    public void setVideoBytesSent(long videoBytesSent) {
        this.videoBytesSent = videoBytesSent;
    }

    public void setVideoPacketsReceived(long videoPacketsReceived) {
        this.videoPacketsReceived = videoPacketsReceived;
    }

    public void setVideoPacketsSent(long videoPacketsSent) {
        this.videoPacketsSent = videoPacketsSent;
    }

    @Override
    public String toString() {
        // The two jitter buffer fields are left out of this text, so they can be seen only through
        // their getters.
        return "VldStatsStatistics{" +
                "audioBytesReceived=" + audioBytesReceived +
                ", audioBytesSent=" + audioBytesSent +
                ", audioPacketsReceived=" + audioPacketsReceived +
                ", audioPacketsSent=" + audioPacketsSent +
                ", videoBytesReceived=" + videoBytesReceived +
                ", videoBytesSent=" + videoBytesSent +
                ", videoPacketsReceived=" + videoPacketsReceived +
                ", videoPacketsSent=" + videoPacketsSent +
                '}';
    }
}
