/*
 * Maps one subscribed track entry from the server, which mixes album fields with record fields,
 * onto a SubscribeTrack. Every field is copied one to one except isClassContent, which goes from
 * an int flag to a boolean. Nothing is validated or derived beyond that single comparison.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.common.Tag;
import com.ximalaya.ting.kid.domain.model.track.SubscribeTrack;

import java.util.List;

public class SubscribeTrackWrapper extends BaseWrapper<SubscribeTrack> implements Convertible<SubscribeTrack> {

    public long albumId;
    public long sourceId;
    public long albumUid;
    public String title;
    public String shortIntro;
    public String coverPath;
    public long recordId;
    public String recordTitle;
    public long recordDuration;
    /**
     * recordIsPaid is an int while isPaid is a boolean; each is passed on in its own type.
     */
    public int recordIsPaid;
    public boolean recordIsTryOut;
    public int recordStatus;
    /**
     * Already the domain Tag type, so the list is handed over without conversion.
     */
    public List<Tag> tags;
    public boolean isPaid;
    public int recordAacv164Size;
    public int recordAacv224Size;
    public long trackId;
    public int recordNo;
    public int recordVipType;
    public int playCount;
    public boolean recordIsDelete;
    public String playPath;

    public int vipType;
    public int hasRichIntro;
    /**
     * Integer flag from the response; only the value 1 counts as true in convert.
     */
    public int isClassContent;
    public int albumType;

    @Override
    public SubscribeTrack convert() {
        SubscribeTrack track = new SubscribeTrack();
        track.setAlbumId(albumId);
        track.setSourceId(sourceId);
        track.setAlbumUid(albumUid);
        track.setTitle(title);
        track.setShortIntro(shortIntro);
        track.setCoverPath(coverPath);
        track.setRecordId(recordId);
        track.setRecordTitle(recordTitle);
        track.setRecordDuration(recordDuration);
        track.setRecordIsPaid(recordIsPaid);
        track.setRecordIsTryOut(recordIsTryOut);
        track.setRecordStatus(recordStatus);
        track.setTags(tags);
        track.setPaid(isPaid);
        track.setRecordAacv164Size(recordAacv164Size);
        track.setRecordAacv224Size(recordAacv224Size);
        track.setTrackId(trackId);
        track.setRecordNo(recordNo);
        track.setRecordVipType(recordVipType);
        track.setPlayCount(playCount);
        track.setRecordIsDelete(recordIsDelete);
        track.setPlayPath(playPath);

        track.setVipType(vipType);
        track.setHasRichIntro(hasRichIntro);
        // Compares to exactly 1, so 0, 2 or a missing field, which defaults to 0, all give false.
        track.setHighLevelContentFlag(isClassContent == 1);
        track.setAlbumType(albumType);
        return track;
    }

}
