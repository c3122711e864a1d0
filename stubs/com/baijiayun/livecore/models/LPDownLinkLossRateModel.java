// Stands in for the live SDK's down-link loss report of one remote stream (the SDK core, which no
// registry serves): the share of received video packets lost, in percent.
package com.baijiayun.livecore.models;

public class LPDownLinkLossRateModel {

    public double receivedVideoLostRate;
}
