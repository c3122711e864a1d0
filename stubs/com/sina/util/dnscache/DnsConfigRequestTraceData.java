// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// one request for the DNS config: its address, result code and message.
package com.sina.util.dnscache;

public class DnsConfigRequestTraceData {
    public String url;
    public int code;
    public String message;
    public boolean isLast;
}
