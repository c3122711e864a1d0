// Stand-in for the live SDK's room engine (LiveRoom), which no registry serves: the room's
// interface with only the members that the tree's live code calls. Nothing in the tree joins a room
// through it yet.
package com.baijiayun.livecore.context;

import com.baijiayun.livecore.viewmodels.SpeakQueueVM;

public interface LiveRoom {

    SpeakQueueVM getSpeakQueueVM();
}
