/*
 * Copies one transport entry from an already parsed JSON object into string fields for addresses,
 * type, candidate types and network type, plus a numeric rtt. The stats report builds one of these
 * for each element of its transport array and passes the element's JSONObject directly, not as
 * text.
 */
package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

public class VldStatsNewTransport {
    public String ip;
    public String type;
    public String localIP;

    public String localCandidateType;
    public String remoteCandidateType;
    public String networkType;

    public long rtt = 0;

    /**
     * obj must not be null, because only JSONException is caught and a null argument throws
     * NullPointerException out of the constructor. The string fields stay null and rtt stays 0
     * when their keys are absent. After the first failing read, all later fields keep those
     * defaults.
     */
    public VldStatsNewTransport(JSONObject obj) {
        try {
            if (obj.has("ip")) {
                ip = obj.getString("ip");
            }

            if (obj.has("type")) {
                type = obj.getString("type");
            }
            if (obj.has("localIp")) {
                // The JSON key is "localIp" while the field is localIP, so renaming either side
                // breaks the mapping.
                localIP = obj.getString("localIp");
            }

            if (obj.has("localCandidateType")) {
                localCandidateType = obj.getString("localCandidateType");
            }
            if (obj.has("remoteCandidateType")) {
                remoteCandidateType = obj.getString("remoteCandidateType");
            }
            if (obj.has("networkType")) {
                networkType = obj.getString("networkType");
            }
            if (obj.has("rtt")) {
                // rtt is read with getInt, so it stays within the int range despite its long
                // field.
                rtt = obj.getInt("rtt");
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }
    }

    public String getIp() {
        return ip;
    }

    public String getLocalCandidateType() {
        return localCandidateType;
    }

    public String getLocalIP() {
        return localIP;
    }

    public String getNetworkType() {
        return networkType;
    }

    public long getRTT() {
        return rtt;
    }

    public String getRemoteCandidateType() {
        return remoteCandidateType;
    }

    public String getType() {
        return type;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setLocalCandidateType(String localCandidateType) {
        this.localCandidateType = localCandidateType;
    }

    public void setLocalIP(String localIP) {
        this.localIP = localIP;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public void setRTT(long RTT) {
        this.rtt = RTT;
    }

    public void setRemoteCandidateType(String remoteCandidateType) {
        this.remoteCandidateType = remoteCandidateType;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // A string field that was never set prints as 'null' inside the quotes, because the values
        // are concatenated without a check.
        return "VldStatsNewTransport{" +
                "ip='" + ip + '\'' +
                ", type='" + type + '\'' +
                ", localIP='" + localIP + '\'' +
                ", localCandidateType='" + localCandidateType + '\'' +
                ", remoteCandidateType='" + remoteCandidateType + '\'' +
                ", networkType='" + networkType + '\'' +
                ", RTT=" + rtt +
                '}';
    }
}
