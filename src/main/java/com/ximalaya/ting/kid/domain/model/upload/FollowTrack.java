/*
 * Holds a user recording for upload and extends ToUploadObject, which supplies addUploadItem. A
 * caller fills fields through setters, sets path, then calls initUploadItems to register the audio
 * file as an upload item; upload state, transcode status, progress and ids are updated through
 * setters. Equality uses recordId once both sides have one and falls back to setRecordId plus
 * createTime before that, while sorting puts the newest createTime first. Wrong-word indexes live
 * in a WrongWord that is created on first use.
 */
package com.ximalaya.ting.kid.domain.model.upload;

import androidx.annotation.NonNull;

import com.ximalaya.ting.android.upload.model.ToUploadObject;
import com.ximalaya.ting.android.upload.model.UploadItem;
import com.ximalaya.ting.kid.domain.model.record.ReadRecordData;

import java.io.Serializable;
import java.util.List;

public class FollowTrack extends ToUploadObject implements Comparable<FollowTrack>,Serializable {
    public static final String CALLER_TYPE_XXM = "xxm";

    // 上传状态
    public static final int STATE_WAITING_UPLOAD = 0;
    public static final int STATE_UPLOADING = 1;
    public static final int STATE_UPLOAD_FAIL = 2;

    // 转码状态
    public static final int STATE_TRANS_INIT = 0;
    public static final int STATE_TRANS_ING = 1;
    public static final int STATE_TRANS_SUCCESS = 2;
    public static final int STATE_TRANS_FAIL = 3;

    // 错字错题阈值
    public static final int WRONG_WORD_THRESHOLD = 50;

    public static final int TYPE_READ = 1;
    public static final int TYPE_RECITE = 2;
    // 阅读、复述混读
    public static final int TYPE_MIX = 3;

    public long trackId;

    private String title;
    private String author;

    public String bgmUrl;
    public long bgmDuration;
    public String bgmTitle;

    private String coverPath;
    private String path;

    private String playPath;

    private int uploadProgress;
    private int gradeType;//测评类型，0不需要测评，1需要测评中文
    /**
     * {@link #STATE_WAITING_UPLOAD}
     * {@link #STATE_UPLOADING}
     * {@link #STATE_UPLOAD_FAIL}
     */
    private int uploadState;

    private int audioTransCodeStatus;
    private int practiceType;
    private int readType;
    private long uploadId;
    private long duration;
    private long createTime;

    private long recordId;
    private long setRecordId;

    private long readSetId;
    private long readRecordId;
    private String readText;
    private String readTitle;
    private long albumId;
    // 关联 trackId
    private long relatedTrackId;

    private long setId;

    private boolean isCheck;

    private int playCount;
    private int playPosition;

    // 是否是专辑录音流程
    private boolean fromAlbumRecord;

    // 错题列表
    private WrongWord wrongWord;

    /**
     * Starts at 1 rather than 0 for every new instance.
     */
    private int setType = 1;

    private ReadRecordData readRecordAd;

    private ScoreInfo scoreInfo;

    /**
     * Stamps the creation time in milliseconds, which equals and compareTo rely on. Two instances
     * created in the same millisecond get the same createTime.
     */
    public FollowTrack() {
        setCreateTime(System.currentTimeMillis());
    }

    /**
     * Reads path at the moment of the call, so setPath must come first; a later setPath does not
     * change the item already added. The item is built from path and fixed string arguments.
     */
    public void initUploadItems() {
        UploadItem audioUploadItem = new UploadItem(path, "ETLDYPFreeAudio", "audioId", "ETLDYP", "VGJpb1NRcXVLWEo5");
        addUploadItem(audioUploadItem);
    }

    /**
     * While either recordId is still 0, two objects match only when both setRecordId and
     * createTime match. For example, recordId 0, setRecordId 3 and createTime 1000 equals recordId
     * 9, setRecordId 3 and createTime 1000, but not the same with createTime 1001. Once both
     * recordIds are nonzero, only they are compared, so 7 and 7 match even with different
     * createTimes.
     */
    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (!(o instanceof FollowTrack)) {
            return false;
        }
        FollowTrack o1 = (FollowTrack) o;
        if (recordId == 0 || o1.getRecordId() == 0) {
            if (setRecordId == o1.getSetRecordId() && createTime == o1.getCreateTime()) {
                return true;
            }
        } else if(recordId == o1.getRecordId()){
            return true;
        }
        return false;
    }

    /**
     * Returns null, not an empty list, when no wrong words were set. Otherwise it returns the
     * WrongWord's own list, so edits by the caller change the stored indexes.
     */
    public List<Integer> getWrongList() {
        if (wrongWord == null) return null;
        return wrongWord.getWrongList();
    }

    /**
     * Creates the WrongWord on first use and keeps it afterwards. The list is copied inside
     * WrongWord, so later changes to the caller's list have no effect, and a null list throws
     * NullPointerException from the ArrayList copy.
     */
    public void setWrongList(List<Integer> wrongList) {
        if (this.wrongWord == null) {
            wrongWord = new WrongWord();
        }
        this.wrongWord.setWrongList(wrongList);
    }
    /**
     * Newest first: a larger createTime sorts earlier. With a.createTime 2000 and b.createTime
     * 1000, a.compareTo(b) is negative, so a comes before b.
     */
    @Override
    public int compareTo(@NonNull FollowTrack followTrack) {
        return Long.compare(followTrack.createTime, createTime);
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getAudioTransCodeStatus() {
        return audioTransCodeStatus;
    }

    public String getAuthor() {
        return author;
    }

    public long getBgmDuration() {
        return bgmDuration;
    }

    public String getBgmTitle() {
        return bgmTitle;
    }

    public String getBgmUrl() {
        return bgmUrl;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public long getCreateTime() {
        return createTime;
    }

    public long getDuration() {
        return duration;
    }

    public boolean getFromAlbumRecord() {
        return fromAlbumRecord;
    }

    public int getGradeType() {
        return gradeType;
    }

    public String getPath() {
        return path;
    }

    public int getPlayCount() {
        return playCount;
    }

    public String getPlayPath() {
        return playPath;
    }

    public int getPlayPosition() {
        return playPosition;
    }

    public int getPracticeType() {
        return practiceType;
    }

    public ReadRecordData getReadRecordAd() {
        return readRecordAd;
    }

    public long getReadRecordId() {
        return readRecordId;
    }

    public long getReadSetId() {
        return readSetId;
    }

    public String getReadText() {
        return readText;
    }

    public String getReadTitle() {
        return readTitle;
    }

    public int getReadType() {
        return readType;
    }

    public long getRecordId() {
        return recordId;
    }

    public long getRelatedTrackId() {
        return relatedTrackId;
    }

    public ScoreInfo getScoreInfo() {
        return scoreInfo;
    }

    public long getSetId() {
        return setId;
    }

    public long getSetRecordId() {
        return setRecordId;
    }

    public int getSetType() {
        return setType;
    }

    public String getTitle() {
        return title;
    }

    public long getTrackId() {
        return trackId;
    }

    public long getUploadId() {
        return uploadId;
    }

    public int getUploadProgress() {
        return uploadProgress;
    }

    public int getUploadState() {
        return uploadState;
    }

    public WrongWord getWrongWord() {
        return wrongWord;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * Any gradeType other than 0 or 1 makes both this check and isSkipVoiceTest false.
     */
    public boolean isCnVoiceTest() {
        return gradeType == 1;
    }

    public boolean isSkipVoiceTest() {
        return gradeType == 0;
    }

    public void setAlbumId(long albumId) {
        this.albumId = albumId;
    }

    public void setAudioTransCodeStatus(int audioTransCodeStatus) {
        this.audioTransCodeStatus = audioTransCodeStatus;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setBgmDuration(long bgmDuration) {
        this.bgmDuration = bgmDuration;
    }

    public void setBgmTitle(String bgmTitle) {
        this.bgmTitle = bgmTitle;
    }

    public void setBgmUrl(String bgmUrl) {
        this.bgmUrl = bgmUrl;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setCoverPath(String coverPath) {
        this.coverPath = coverPath;
    }

    /**
     * Overwrites the constructor's stamp. Changing it after the object sits in a sorted collection
     * or has been compared alters both its order and its equals result.
     */
    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setFromAlbumRecord(boolean fromAlbumRecord) {
        this.fromAlbumRecord = fromAlbumRecord;
    }

    public void setGradeType(int gradeType) {
        this.gradeType = gradeType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPlayCount(int playCount) {
        this.playCount = playCount;
    }

    public void setPlayPath(String playPath) {
        this.playPath = playPath;
    }

    public void setPlayPosition(int playPosition) {
        this.playPosition = playPosition;
    }

    public void setPracticeType(int practiceType) {
        this.practiceType = practiceType;
    }

    public void setReadRecordAd(ReadRecordData readRecordAd) {
        this.readRecordAd = readRecordAd;
    }

    public void setReadRecordId(long readRecordId) {
        this.readRecordId = readRecordId;
    }

    public void setReadSetId(long readSetId) {
        this.readSetId = readSetId;
    }

    public void setReadText(String readText) {
        this.readText = readText;
    }

    public void setReadTitle(String readTitle) {
        this.readTitle = readTitle;
    }

    public void setReadType(int readType) {
        this.readType = readType;
    }

    /**
     * Once both sides hold a nonzero recordId, equals compares this value alone.
     */
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }

    public void setRelatedTrackId(long relatedTrackId) {
        this.relatedTrackId = relatedTrackId;
    }

    public void setScoreInfo(ScoreInfo scoreInfo) {
        this.scoreInfo = scoreInfo;
    }

    public void setSetId(long setId) {
        this.setId = setId;
    }

    public void setSetRecordId(long setRecordId) {
        this.setRecordId = setRecordId;
    }

    public void setSetType(int setType) {
        this.setType = setType;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    public void setUploadId(long uploadId) {
        this.uploadId = uploadId;
    }

    public void setUploadProgress(int uploadProgress) {
        this.uploadProgress = uploadProgress;
    }

    public void setUploadState(int uploadState) {
        this.uploadState = uploadState;
    }

    public void setWrongWord(WrongWord wrongWord) {
        this.wrongWord = wrongWord;
    }

}
