// Stands in for the live UI SDK's simple share listener (the host app shares the room's link through it); its SDK is not served by any registry.
package com.baijiayun.liveuibase.listeners.share;

public interface LPSimpleShareListener {
}
