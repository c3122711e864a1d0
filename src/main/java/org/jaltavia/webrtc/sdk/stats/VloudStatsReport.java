/*
 * Top-level stats report that parses one JSON text and builds the per-topic stats objects from its
 * keys, plus framerate, two audio levels and an array of transport entries. Statistics and each
 * transport element are passed on as parsed JSON objects. Bandwidth, bitrate, packet loss and
 * resolution are fetched as strings and parsed again by their own constructors. Any sub-object
 * whose key is absent stays null, so callers must null-check the getters' results.
 */
package org.jaltavia.webrtc.sdk.stats;

import com.baijiayun.CalledByNative;

import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VloudStatsReport {
    public VldStatsBandWidth bandwidth;
    public VldStatsBitrate bitrate;
    public VldStatsPacketLoss packetLoss;
    public VldStatsResolution resolution;
    public int framerate = 0;
    public Double avgAudioLevel;
    public Double audioLevel;

    public VldStatsNewTransport[] transport_new;

    public VldStatsStatistics statsStatistics;

    @CalledByNative
    public VloudStatsReport(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("statistics")) {
                statsStatistics = new VldStatsStatistics(obj.getJSONObject("statistics"));
            }
            if (obj.has("bandwidth")) {
                bandwidth = new VldStatsBandWidth(obj.getString("bandwidth"));
            }

            if (obj.has("bitrate")) {
                bitrate = new VldStatsBitrate(obj.getString("bitrate"));
            }

            if (obj.has("packetLoss")) {
                packetLoss = new VldStatsPacketLoss(obj.getString("packetLoss"));
            }

            if (obj.has("resolution")) {
                resolution = new VldStatsResolution(obj.getString("resolution"));
            }

            if (obj.has("framerate")) {
                // framerate falls back to 0 when absent, so a reported 0 cannot be told apart from
                // a missing key.
                framerate = obj.getInt("framerate");
            }

            if (obj.has("avgAudioLevel")) {
                // avgAudioLevel and audioLevel are boxed Doubles that stay null when absent, so
                // unboxing them without a check throws NullPointerException.
                avgAudioLevel = obj.getDouble("avgAudioLevel");
            }

            if (obj.has("audioLevel")) {
                audioLevel = obj.getDouble("audioLevel");
            }

            if (obj.has("transport")) {

                JSONArray array = obj.getJSONArray("transport");
                // The array is sized before it is filled, so an element that is not an object
                // throws mid-loop and leaves its slot and all later slots null. With three entries
                // and a bad second one, only index 0 holds a transport.
                transport_new = new VldStatsNewTransport[array.length()];
                for (int i = 0; i < array.length(); i++) {
                    JSONObject transportObj = array.getJSONObject(i);
                    // Each element's own parse errors are caught inside VldStatsNewTransport, so a
                    // bad field within one entry does not stop the loop.
                    VldStatsNewTransport transport = new VldStatsNewTransport(transportObj);
                    transport_new[i] = transport;
                }
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }
    }

    public Double getAudioLevel() {
        return audioLevel;
    }

    public Double getAvgAudioLevel() {
        return avgAudioLevel;
    }

    public VldStatsBandWidth getBandwidth() {
        return bandwidth;
    }

    public VldStatsBitrate getBitrate() {
        return bitrate;
    }

    public int getFramerate() {
        return framerate;
    }

    public VldStatsPacketLoss getPacketLoss() {
        return packetLoss;
    }

    public VldStatsResolution getResolution() {
        return resolution;
    }

    public VldStatsStatistics getStatsStatistics() {
        return statsStatistics;
    }

    /**
     * Returns the internal array itself, so changes made through it show up in this report.
     */
    public VldStatsNewTransport[] getTransport_new() {
        return transport_new;
    }

    public void setAudioLevel(Double audioLevel) {
        this.audioLevel = audioLevel;
    }

    public void setAvgAudioLevel(Double avgAudioLevel) {
        this.avgAudioLevel = avgAudioLevel;
    }

    public void setBandwidth(VldStatsBandWidth bandwidth) {
        this.bandwidth = bandwidth;
    }

    public void setBitrate(VldStatsBitrate bitrate) {
        this.bitrate = bitrate;
    }

    public void setFramerate(int framerate) {
        this.framerate = framerate;
    }

    public void setPacketLoss(VldStatsPacketLoss packetLoss) {
        this.packetLoss = packetLoss;
    }

    public void setResolution(VldStatsResolution resolution) {
        this.resolution = resolution;
    }

    public void setStatsStatistics(VldStatsStatistics statsStatistics) {
        this.statsStatistics = statsStatistics;
    }

    public void setTransport_new(VldStatsNewTransport[] transport_new) {
        this.transport_new = transport_new;
    }

    @Override
    public String toString() {
        // Arrays.toString prints the transport entries one by one and gives "null" when there was
        // no transport key. Child objects that were not built print as null.
        return "VloudStatsReport{" +
                "bandwidth=" + bandwidth +
                ", bitrate=" + bitrate +
                ", packetLoss=" + packetLoss +
                ", resolution=" + resolution +
                ", framerate=" + framerate +
                ", avgAudioLevel=" + avgAudioLevel +
                ", audioLevel=" + audioLevel +
                ", transport_new=" + Arrays.toString(transport_new) +
                ", statsStatistics=" + statsStatistics +
                '}';
    }
}
