package com.ximalaya.ting.android.xmnetmonitor.urlconnection.rules;

/**
 * What interception rules changed in a response, as reported to a connection's tracker.
 */
public class NetworkInterceptionMetrics {
}
