// Stands in for the group-class UI SDK's event codes (its SDK is not served by any registry): the
// names of the one-shot events that the group-class windows publish to each other through the router.
package com.baijiayun.groupclassui.global;

public enum EventCode {
    AttachVideo, AttachAudio, UserWhenFullActiveAdd
}
