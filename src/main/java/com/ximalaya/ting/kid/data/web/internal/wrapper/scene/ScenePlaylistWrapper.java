/*
 * Holds the deserialized payload for one scene playlist and turns it into a ScenePlaylist,
 * converting its nested track wrappers on the way.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.scene;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.scene.ScenePlaylist;

import java.util.List;

/**
 * a wrapper representing object ScenePlaylist defined in server side, use for JsonDeserialize
 */
public class ScenePlaylistWrapper extends BaseWrapper<ScenePlaylistWrapper.Data> implements Convertible<ScenePlaylist> {

    /**
     * Payload fields read from the response body; tingListRecordList holds one SceneTrackWrapper
     * per track in the playlist.
     */
    public static class Data {
        public long tingListId;
        public String tingListName;
        public List<SceneTrackWrapper> tingListRecordList;
        public long typeId;
        public long categoryId;
    }

    @Override
    public ScenePlaylist convert() {
        // Id, name, type and category pass through unchanged, while the record list goes through
        // bulkConvert so each SceneTrackWrapper produces its own SceneTrack.
        return new ScenePlaylist(
                data.tingListId, data.tingListName, bulkConvert(data.tingListRecordList),
                data.typeId, data.categoryId
        );
    }
}
