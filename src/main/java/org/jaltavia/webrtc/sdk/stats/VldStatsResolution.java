package org.jaltavia.webrtc.sdk.stats;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Frame size parsed from a JSON text with "width" and "height". Each field starts at 0 and keeps 0
 * when its key is absent; a JSONException is printed and swallowed.
 */
public class VldStatsResolution {
    public int width = 0;
    public int height = 0;

    public VldStatsResolution(String data) {
        try {
            JSONObject obj = new JSONObject(data);
            if (obj.has("width")) {
                width = obj.getInt("width");
            }
            if (obj.has("height")) {
                height = obj.getInt("height");
            }
        } catch (JSONException error) {
            error.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "VldStatsResolution{" +
                "width=" + width +
                ", height=" + height +
                '}';
    }
}
