// Stands in for the live SDK's up-link loss report of the local stream (the SDK core, which no
// registry serves): the share of sent packets lost, in percent.
package com.baijiayun.livecore.models;

public class LPUpLinkLossRateModel {

    public double videoPacketsLostRateSent;
    public double audioPacketsLostRateSent;
}
