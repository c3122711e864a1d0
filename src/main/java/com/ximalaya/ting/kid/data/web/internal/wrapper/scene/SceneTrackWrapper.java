/*
 * Carries one track of a scene playlist as deserialized from the server and copies each of its
 * fields onto a SceneTrack made through SceneTrack's builder.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.scene;

import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.scene.SceneTrack;

public class SceneTrackWrapper implements Convertible<SceneTrack> {

    public long trackSourceId;
    public String title;
    public int duration;
    public String albumCoverPath;
    public boolean isTryOut;
    public int no;
    public String albumShortInfo;
    /**
     * Kept as an int flag rather than a boolean and handed to the builder as-is.
     */
    public int hasRichIntro;
    public String albumTitle;
    public long albumId;
    public long albumUid;
    public int vipType;
    public String viewTitle;
    public int status;


    @Override
    public SceneTrack convert() {
        // Every field goes to the builder unchanged; no defaults, checks or derived values are
        // applied here, so what the response held is what the builder receives.
        return SceneTrack.obtainBuilder()
                .setAlbumCoverPath(albumCoverPath)
                .setAlbumId(albumId)
                .setAlbumShortInfo(albumShortInfo)
                .setAlbumTitle(albumTitle)
                .setAlbumUid(albumUid)
                .setDuration(duration)
                .setIsTryOut(isTryOut)
                .setNo(no)
                .setHasRichIntro(hasRichIntro)
                .setStatus(status)
                .setTitle(title)
                .setTrackSourceId(trackSourceId)
                .setViewTitle(viewTitle)
                .setVipType(vipType)
                .build();
    }
}
