// Stands in for the group-class UI SDK's room status listener (its SDK is not served by any
// registry): a window hears when the local user's room becomes active (entered) or inactive.
package com.baijiayun.groupclassui.window;

public interface IRoomStatusListener {

    /** Returns whether the window could act on the change now. */
    boolean onRoomStatusChange(boolean isRoomActive);
}
