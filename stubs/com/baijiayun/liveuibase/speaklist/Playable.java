// Stands in for the live UI SDK's playing speaker item (its SDK is not served by any registry): an
// item that plays a stream, and whether its video is streaming now.
package com.baijiayun.liveuibase.speaklist;

public interface Playable {

    boolean isVideoStreaming();
}
