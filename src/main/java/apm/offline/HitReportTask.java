/*
 * Builds and reports one cache-hit event for an offline resource. run checks device sampling and
 * the resource's host whitelist on the given OfflineApm, then sends a JSON record holding the
 * resource, an optional bundle version and a nested hit object with the line.
 */
package apm.offline;

import org.json.JSONException;
import org.json.JSONObject;

public final class HitReportTask implements Runnable {
    public final OfflineApm offlineApm;
    public final String resource;
    public final String line;
    public final String bundleVersion;

    public HitReportTask(OfflineApm offlineApm, String resource, String line, String bundleVersion) {
        this.offlineApm = offlineApm;
        this.resource = resource;
        this.line = line;
        this.bundleVersion = bundleVersion;
    }

    @Override
    public final void run() {
        if (!OfflineApm.isSampled(offlineApm)) return;
        if (!OfflineApm.isWhitelisted(offlineApm, resource)) return;

        try {
            JSONObject resourceInfo = new JSONObject();
            resourceInfo.put("resource", this.resource);

            JSONObject hit = new JSONObject();
            hit.put("line", this.line);
            // When bundleVersion is null the bundleVersion key is left out of the record.
            if (bundleVersion != null) {
                resourceInfo.put("bundleVersion", this.bundleVersion);
            }
            resourceInfo.put("hit", hit);
            OfflineApm.logOfflineEvent(resourceInfo.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
