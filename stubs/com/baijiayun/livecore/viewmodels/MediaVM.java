// Stand-in for the live SDK's media view model (part of the room engine, which no registry serves),
// with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

public interface MediaVM {

    /** Tells the room that the cloud video of the given file id is playing, paused or stopped. */
    void sendBroadcastOfCloudVideoStatus(String fid, LPConstants.LPCloudVideoStatus status);

    /** Tells the room the speed at which the cloud video of the given file id plays. */
    void sendBroadcastOfCloudVideoSpeed(String fid, float speed);

    /** Tells the room the position the cloud video of the given file id has reached. */
    void sendBroadcastOfCloudVideoTime(String fid, int time);
}
