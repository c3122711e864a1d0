/*
 * Maps a track response onto a Track through Track's builder in convert, copying the identity,
 * playback, episode and size fields.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper;

import com.ximalaya.ting.kid.domain.model.track.Track;

public class TrackWrapper implements Convertible<Track> {

    public long trackUid;

    public String title;

    public long albumId;

    public long chapterId;

    public boolean isFree;

    public boolean isPaid;

    public boolean isAuthorized;

    public boolean isVideo;

    public int duration;

    public String createdAt;

    public long trackSourceId;

    public int recordType;

    public long recordId;

    public int vipType;

    public int playCount;

    public int status;

    public int sampleDuration;

    public int hasRichIntro;

    /**
     * Passed on as the episode number through setEpisodeNo.
     */
    public int no;

    public int totalLength;

    public boolean isTryOut;

    public int aacv164Size;

    public int aacv224Size;

    public boolean hasUgcRecord;

    /**
     * The Track id comes from trackSourceId, not trackUid, and isPaid becomes setNeedCharge. The
     * sample flag is true only when sampleDuration is nonzero and isTryOut is set, so
     * sampleDuration 0 with isTryOut true gives false.
     */
    @Override
    public Track convert() {
        return Track.createBuilder()
                .setNeedCharge(isPaid)
                .setSample(sampleDuration != 0 && isTryOut)
                .setType(vipType)
                .setId(trackSourceId)
                .setName(title)
                .setDuration(duration)
                .setCreateTime(createdAt)
                .setIsVideo(isVideo)
                .setAlbumId(albumId)
                .setChapterId(chapterId)
                .setRecordId(recordId)
                .setHasRichIntro(hasRichIntro)
                .setSampleDuration(sampleDuration)
                .setPlayTimes(playCount)
                .setEpisodeNo(no)
                .setTotalLength(totalLength)
                .setAacv164Size(aacv164Size)
                .setAacv224Size(aacv224Size)
                .setRecordType(recordType)
                .setHasUgcRecord(hasUgcRecord)
                .build();
    }
}
