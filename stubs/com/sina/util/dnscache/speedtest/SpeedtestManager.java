// Stand-in for part of the HTTP DNS cache library (com.sina.util.dnscache), which no registry serves:
// measures the time to open a connection to an address; -1 when it fails.
package com.sina.util.dnscache.speedtest;

import java.net.InetSocketAddress;
import java.net.Socket;

public class SpeedtestManager implements ISpeedtest {

    /** Least time between two speed tests, in milliseconds. */
    public static int time_interval = 60 * 1000;

    private static final int TIMEOUT = 3000;

    @Override
    public int speedTest(String ip, String host) {
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(ip, 80), TIMEOUT);
            return (int) (System.currentTimeMillis() - start);
        } catch (Exception e) {
            return -1;
        }
    }
}
