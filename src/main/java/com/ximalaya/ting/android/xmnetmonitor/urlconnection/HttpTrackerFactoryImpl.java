package com.ximalaya.ting.android.xmnetmonitor.urlconnection;

import com.ximalaya.ting.android.xmnetmonitor.urlconnection.reporters.ConnectionReporter;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.HttpConnectionTracker;
import com.ximalaya.ting.android.xmnetmonitor.urlconnection.trackers.HttpConnectionTrackerImpl;

/**
 * Gives each tracked connection its own tracker and reporter.
 */
public class HttpTrackerFactoryImpl implements HttpTrackerFactory {

    @Override
    public HttpConnectionTracker trackConnection(String urlString, String callstack) {
        return new HttpConnectionTrackerImpl(urlString, callstack, ConnectionReporter.FACTORY.createConnectionTracker());
    }
}
