/*
 * Declares two logging callbacks: one takes PlayEventData, the other takes an entry id, a count
 * time and a status.
 */
package com.ximalaya.ting.kid.xmplayeradapter.manager.playevent;

public interface ITrackPlayLog {
    void trackPlayLogEvent(PlayEventData data);

    void trackPlayLimitEvent(int entryId,int countTime, String status);
}
