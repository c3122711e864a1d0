/*
 * Parses a JSON text into six bandwidth counters: overall upload and download at the top level,
 * and upload and download inside optional "audio" and "video" objects. Each counter starts at 0
 * and changes only when its key is present. The constructor does all the parsing, and the getters
 * and setters read and replace the public fields.
 */
package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class VldStatsBandWidth {
    public long upload = 0;
    public long download = 0;
    public long audioUpload = 0;
    public long audioDownload = 0;
    public long videoUpload = 0;
    public long videoDownload = 0;

    /**
     * Keys are read in a fixed order inside one try block, so the first JSONException stops
     * parsing. For {"upload":5,"download":"x","audio":{"upload":2}}, upload becomes 5 while
     * download and audioUpload stay 0. Text that is not a JSON object fails at the JSONObject
     * constructor and leaves all six counters at 0.
     */
    public VldStatsBandWidth(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("upload")) {
                // getInt yields an int that is widened to long, so the values stay within the int
                // range even though the fields are long.
                upload = obj.getInt("upload");
            }
            if (obj.has("download")) {
                download = obj.getInt("download");
            }

            if (obj.has("audio")) {
                JSONObject objAudio = obj.getJSONObject("audio");
                if (objAudio != null) {
                    if (objAudio.has("upload")) {
                        audioUpload = objAudio.getInt("upload");
                    }
                    if (objAudio.has("download")) {
                        audioDownload = objAudio.getInt("download");
                    }
                }
            }

            if (obj.has("video")) {
                JSONObject objVideo = obj.getJSONObject("video");
                if (objVideo != null) {
                    if (objVideo.has("upload")) {
                        videoUpload = objVideo.getInt("upload");
                    }
                    if (objVideo.has("download")) {
                        videoDownload = objVideo.getInt("download");
                    }
                }
            }

        } catch (JSONException error) {
            // The error is only printed and the constructor returns normally, so a caller cannot
            // tell a partial parse from input that simply lacked the keys.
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
        return "VldStatsBandWidth{" +
                "upload=" + upload +
                ", download=" + download +
                ", audioUpload=" + audioUpload +
                ", audioDownload=" + audioDownload +
                ", videoUpload=" + videoUpload +
                ", videoDownload=" + videoDownload +
                '}';
    }
}
