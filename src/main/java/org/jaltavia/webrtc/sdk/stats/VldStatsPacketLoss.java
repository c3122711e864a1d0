/*
 * Parses a JSON text of packet-loss counts: one top-level total, and a total, an upload and a
 * download figure for each of the optional "audio" and "video" objects. Unlike the bandwidth and
 * bitrate parsers, it has no top-level upload or download. Missing keys leave counters at 0, and
 * the accessors expose the seven public fields.
 */
package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class VldStatsPacketLoss {
    public long total = 0;
    public long audioTotal = 0;
    public long audioUpload = 0;
    public long audioDownload = 0;
    public long videoTotal = 0;
    public long videoUpload = 0;
    public long videoDownload = 0;

    /**
     * Reads happen in order inside one try block. A failure on "total" skips both media objects,
     * and a failure inside "audio" also skips "video". For {"total":4,"video":{"total":1}}, total
     * is 4, videoTotal is 1, and the audio fields stay 0 because there is no audio key.
     */
    public VldStatsPacketLoss(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("total")) {
                total = obj.getInt("total");
            }
            if (obj.has("audio")) {
                JSONObject objData = obj.getJSONObject("audio");
                // The media totals are stored as given; nothing checks that they equal upload plus
                // download or add up to the top-level total.
                if (objData.has("total")) {
                    audioTotal = objData.getInt("total");
                }
                if (objData.has("upload")) {
                    audioUpload = objData.getInt("upload");
                }
                if (objData.has("download")) {
                    audioDownload = objData.getInt("download");
                }
            }

            if (obj.has("video")) {
                JSONObject objData = obj.getJSONObject("video");
                if (objData.has("total")) {
                    videoTotal = objData.getInt("total");
                }
                if (objData.has("upload")) {
                    videoUpload = objData.getInt("upload");
                }
                if (objData.has("download")) {
                    videoDownload = objData.getInt("download");
                }
            }
        } catch (JSONException error) {
            // The error is printed and swallowed, so callers get a partly filled object with no
            // signal that parsing failed.
            error.printStackTrace();
        }
    }

    public long getAudioDownload() {
        return audioDownload;
    }

    public long getAudioTotal() {
        return audioTotal;
    }

    public long getAudioUpload() {
        return audioUpload;
    }

    public long getTotal() {
        return total;
    }

    public long getVideoDownload() {
        return videoDownload;
    }

    public long getVideoTotal() {
        return videoTotal;
    }

    public long getVideoUpload() {
        return videoUpload;
    }

    public void setAudioDownload(long audioDownload) {
        this.audioDownload = audioDownload;
    }

    public void setAudioTotal(long audioTotal) {
        this.audioTotal = audioTotal;
    }

    public void setAudioUpload(long audioUpload) {
        this.audioUpload = audioUpload;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public void setVideoDownload(long videoDownload) {
        this.videoDownload = videoDownload;
    }

    public void setVideoTotal(long videoTotal) {
        this.videoTotal = videoTotal;
    }

    public void setVideoUpload(long videoUpload) {
        this.videoUpload = videoUpload;
    }

    @Override
    public String toString() {
        return "VldStatsPacketLoss{" +
                "total=" + total +
                ", audioTotal=" + audioTotal +
                ", audioUpload=" + audioUpload +
                ", audioDownload=" + audioDownload +
                ", videoTotal=" + videoTotal +
                ", videoUpload=" + videoUpload +
                ", videoDownload=" + videoDownload +
                '}';
    }
}
