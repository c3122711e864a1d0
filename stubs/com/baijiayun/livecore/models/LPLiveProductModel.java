// Stands in for the live SDK's shop product of a live-show room (the SDK core, which no registry
// serves): handed to the host app's shop callbacks.
package com.baijiayun.livecore.models;

public class LPLiveProductModel {
}
