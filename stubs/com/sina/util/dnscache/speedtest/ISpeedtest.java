// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// measures how fast an address answers.
package com.sina.util.dnscache.speedtest;

public interface ISpeedtest {
    int speedTest(String ip, String host);
}
