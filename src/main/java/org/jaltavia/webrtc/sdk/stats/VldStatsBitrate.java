/*
 * Parses a JSON text into six bitrate counters, with the same layout as the bandwidth parser:
 * top-level upload and download, plus upload and download under optional "audio" and "video"
 * objects. A missing key leaves its counter at 0, and the accessors read and write the public
 * fields.
 */
package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class VldStatsBitrate {
    public long upload = 0;
    public long download = 0;
    public long audioUpload = 0;
    public long audioDownload = 0;
    public long videoUpload = 0;
    public long videoDownload = 0;

    /**
     * All reads share one try block, so the first JSONException ends parsing. If "audio" holds a
     * number instead of an object, getJSONObject throws, and the audio and video counters stay 0
     * while upload and download keep the values already read.
     */
    public VldStatsBitrate(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            // Each value passes through getInt, so it is bounded by the int range before it is
            // stored in the long field.
            if (obj.has("upload")) {
                upload = obj.getInt("upload");
            }
            if (obj.has("download")) {
                download = obj.getInt("download");
            }

            if (obj.has("audio")) {
                JSONObject objAudio = obj.getJSONObject("audio");
                if (objAudio.has("upload")) {
                    audioUpload = objAudio.getInt("upload");
                }
                if (objAudio.has("download")) {
                    audioDownload = objAudio.getInt("download");
                }
            }

            if (obj.has("video")) {
                JSONObject objVideo = obj.getJSONObject("video");
                if (objVideo.has("upload")) {
                    videoUpload = objVideo.getInt("upload");
                }
                if (objVideo.has("download")) {
                    videoDownload = objVideo.getInt("download");
                }
            }
        } catch (JSONException error) {
            // Failures are printed and swallowed, leaving a partly filled object rather than an
            // exception for the caller.
            error.printStackTrace();
        }
    }

    public long getAudioDownload() {
        return audioDownload;
    }

    public long getAudioUpload() {
        return audioUpload;
    }

    public long getDownload() {
        return download;
    }

    public long getUpload() {
        return upload;
    }

    public long getVideoDownload() {
        return videoDownload;
    }

    public long getVideoUpload() {
        return videoUpload;
    }

    public void setAudioDownload(long audioDownload) {
        this.audioDownload = audioDownload;
    }

    public void setAudioUpload(long audioUpload) {
        this.audioUpload = audioUpload;
    }

    public void setDownload(long download) {
        this.download = download;
    }

    public void setUpload(long upload) {
        this.upload = upload;
    }

    public void setVideoDownload(long videoDownload) {
        this.videoDownload = videoDownload;
    }

    public void setVideoUpload(long videoUpload) {
        this.videoUpload = videoUpload;
    }

    @Override
    public String toString() {
        // The media counters are labelled in snake case, such as audio_upload, so this text does
        // not match the field names.
        return "VldStatsBitrate{" +
                "upload=" + upload +
                ", download=" + download +
                ", audio_upload=" + audioUpload +
                ", audio_download=" + audioDownload +
                ", video_upload=" + videoUpload +
                ", video_download=" + videoDownload +
                '}';
    }
}
