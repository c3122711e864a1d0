/*
 * Converts one follow-read recording from the server into a FollowTrack. Most fields copy straight
 * across, while scoreInfo and wrongWord arrive as JSON text inside the response and are parsed
 * with the shared Gson instance into ScoreInfo and WrongWord objects.
 */
package com.ximalaya.ting.kid.data.web.internal.wrapper.upload;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.ximalaya.ting.kid.data.web.internal.http.ApiCallback;
import com.ximalaya.ting.kid.data.web.internal.wrapper.BaseWrapper;
import com.ximalaya.ting.kid.data.web.internal.wrapper.Convertible;
import com.ximalaya.ting.kid.domain.model.record.ReadRecordData;
import com.ximalaya.ting.kid.domain.model.upload.FollowTrack;
import com.ximalaya.ting.kid.domain.model.upload.ScoreInfo;
import com.ximalaya.ting.kid.domain.model.upload.WrongWord;

/**
 * Serves as the element type of the paged follow-track list, where bulkConvert calls this convert
 * once per entry.
 */
public class FollowTrackWrapper extends BaseWrapper<FollowTrack> implements Convertible<FollowTrack> {

    private long readSetId;
    private long duration;
    private String title;
    public String author;
    public String coverPath;
    /**
     * scoreInfo and wrongWord are JSON strings, not objects; convert parses them.
     */
    private String scoreInfo;
    private String wrongWord;
    private int readType;
    public String readTitle;
    public String readText;
    private int gradeType;
    private long readRecordId;
    private long recordId;
    private int readSetType;
    public long setId;
    public String playPath;
    private long albumId;
    public String bgmUrl;
    public String bgmTitle;
    public long bgmDuration;
    public long trackId;
    private long createAt;
    public ReadRecordData readRecordAd;
    public int playCount;
    public int audioTransCodeStatus;

    @Override
    public FollowTrack convert() {
        FollowTrack t = new FollowTrack();
        t.setDuration(duration);
        t.setSetRecordId(readRecordId);
        t.setReadSetId(readSetId);
        t.setReadRecordId(readRecordId);
        t.setSetType(readSetType);
        t.setReadType(readType);
        t.setRecordId(recordId);
        t.setTitle(title);
        // createAt goes to the create time setter as received, with no unit conversion.
        t.setCreateTime(createAt);
        t.setCoverPath(coverPath);
        t.setAuthor(author);
        t.setReadText(readText);
        t.setReadTitle(readTitle);
        t.setSetId(setId);
        t.setPlayCount(playCount);
        t.setAudioTransCodeStatus(audioTransCodeStatus);
        t.setPlayPath(playPath);
        t.setGradeType(gradeType);
        t.setAlbumId(albumId);
        t.setBgmUrl(bgmUrl);
        t.setBgmTitle(bgmTitle);
        t.setBgmDuration(bgmDuration);
        t.setTrackId(trackId);
        t.setReadRecordAd(readRecordAd);
        // Uses the same Gson instance as the API callback, so the nested JSON is parsed with the
        // same configuration as the outer response.
        final Gson gson = ApiCallback.GSON;
        // A null string leaves its field unset. Malformed JSON is printed and swallowed, so the
        // track is still returned; because both parses share one try block, a bad scoreInfo means
        // wrongWord is never attempted.
        try {
            if (scoreInfo != null) {
                t.setScoreInfo(gson.fromJson(scoreInfo, ScoreInfo.class));
            }
            if (wrongWord != null) {
                t.setWrongWord(gson.fromJson(wrongWord, WrongWord.class));
            }
        } catch (JsonSyntaxException e) {
            e.printStackTrace();
        }
        return t;
    }
}
