// Stands in for the group-class UI SDK's event keys (its SDK is not served by any registry): the
// names under which the group-class windows post to and hear from each other through the router.
package com.baijiayun.groupclassui.global;

public enum EventKey {
    DisplayChat, DisplayUserList, DrawColorAllChange, PPTWindows, MoveVideoWindow, MaxScreenPPTWindow,
    FullScreenPPTWindow, ClosePPTWindow, FullScreenWidth, closeMediaPlayerWindow
}
