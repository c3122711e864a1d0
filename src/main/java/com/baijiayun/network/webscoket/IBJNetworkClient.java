package com.baijiayun.network.webscoket;

/**
 * A websocket client as its listeners see it; messages arrive tagged with the client that got them.
 */
public interface IBJNetworkClient {
}
