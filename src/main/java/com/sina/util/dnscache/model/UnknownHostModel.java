/*
 * Describes the outcome of one re-resolution of a host and serialises it through Gson's JSON tree
 * for logging.
 */
package com.sina.util.dnscache.model;

import androidx.annotation.Keep;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

@Keep
public class UnknownHostModel {

    public String host;

    public String reason;

    public boolean netAvailable;

    public HttpDnsPack.IP[] ips;

    /**
     * Callers need not set this: toJson overwrites it with the number of addresses written.
     */
    public int ipCount;

    public String toJson() {
        JsonObject param = new JsonObject();
        param.addProperty("host", this.host);
        param.addProperty("reason", this.reason);
        param.addProperty("netAvailable", this.netAvailable);

        JsonArray array = new JsonArray();
        if (this.ips != null && this.ips.length > 0) {
            for (HttpDnsPack.IP ip : this.ips) {
                // Null entries and null ip strings are skipped and at most 10 addresses are
                // written; 12 valid entries give ipCount 10, and a null array gives an empty list
                // and 0.
                if (ip != null && ip.ip != null && array.size() < 10) {
                    array.add(ip.ip);
                }
            }
        }
        this.ipCount = array.size();

        param.add("ips", array);
        param.addProperty("ipCount", this.ipCount);
        return param.toString();
    }

}
