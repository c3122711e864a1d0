// Stands in for the group-class UI SDK's room activity (its SDK is not served by any registry): what
// the group-class windows ask of the activity that shows them.
package com.baijiayun.groupclassui.global;

import com.baijiayun.groupclassui.window.IRoomStatusListener;

public interface RouterListener {

    IRouter getRouter();

    void addRoomStatusListener(IRoomStatusListener listener);

    void removeRoomStatusListener(IRoomStatusListener listener);
}
