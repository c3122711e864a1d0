// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// one IDC group of a host: its domain, backup domains and weight.
package com.sina.util.dnscache.model;

public class IdcGroup {
    public String idcName;
    public String domain;
    public String backupDomain;
    public int weight;

    @Override
    public String toString() {
        return "IdcGroup{idcName='" + idcName + "', domain='" + domain + "', backupDomain='"
                + backupDomain + "', weight=" + weight + "}";
    }
}
