// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// one address of a domain with its measured round trip and success counts.
package com.sina.util.dnscache.model;

public class IpModel {
    public String ip = "";
    public String ttl = "0";
    public String rtt = "0";
    public String success_num = "0";
    public String err_num = "0";
    public String finally_success_time = "0";
    public String finally_fail_time = "0";
}
