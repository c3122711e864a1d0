// Stands in for the live UI SDK's share listener (the host app shares the room through it); its SDK is not served by any registry.
package com.baijiayun.liveuibase.listeners.share;

public interface LPShareListener {
}
