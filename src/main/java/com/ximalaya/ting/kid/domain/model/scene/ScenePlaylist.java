/*
 * A named playlist of SceneTrack items tied to a scene and a sub-scene by their ids, with every
 * field fixed at construction.
 */
package com.ximalaya.ting.kid.domain.model.scene;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.ximalaya.ting.kid.domain.model.common.Name;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScenePlaylist extends Name {

    public final List<SceneTrack> tracks;
    public final long sceneId;
    public final long subSceneId;

    public ScenePlaylist(@IntRange(from = 0) long id, @NonNull String name, @NonNull List<SceneTrack> tracks, long sceneId, long subSceneId) {
        super(id, name);
        // Null tracks become an empty list; a non-null list is wrapped as an unmodifiable view,
        // not copied, so the caller's later edits still show.
        this.tracks = Collections.unmodifiableList(tracks == null ? new ArrayList<>() : tracks);
        this.sceneId = sceneId;
        this.subSceneId = subSceneId;
    }

    @Override
    public String toString() {
        return "ScenePlaylist{" +
                "sceneId=" + sceneId +
                ", subSceneId=" + subSceneId +
                ", name='" + name + '\'' +
                ", id=" + id +
                '}';
    }
}
