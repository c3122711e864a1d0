/*
 * Immutable pair of a play-record list and an uploadServer flag; the list is kept as passed in.
 * @Keep stops code shrinking from removing or renaming it.
 */
package com.ximalaya.ting.kid.data.internal.record;

import androidx.annotation.Keep;

import com.ximalaya.ting.kid.domain.model.userdata.PlayRecord;

import java.util.List;

@Keep
public class PlayRecordLocal {

    private final boolean uploadServer;
    private final List<PlayRecord> playRecords;

    public PlayRecordLocal(boolean uploadServer, List<PlayRecord> playRecords) {
        this.uploadServer = uploadServer;
        this.playRecords = playRecords;
    }

    public List<PlayRecord> getPlayRecords() {
        return playRecords;
    }

    public boolean isUploadServer() {
        return uploadServer;
    }
}
