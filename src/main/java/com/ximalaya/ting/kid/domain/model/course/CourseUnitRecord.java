/*
 * Carries one audio or video record of a course unit, with its playback lengths, its flags and the
 * user's played position. getPlayPercentage derives progress from the played position and the
 * length that matches the record's kind. The other methods return stored fields unchanged.
 */
package com.ximalaya.ting.kid.domain.model.course;

public class CourseUnitRecord {

    private long albumId;
    private long recordId;
    private String title;
    private int duration;
    private boolean isVideo;
    private int videoSampleSize;
    private int videoDuration;
    private boolean hasStudyHistory;
    private boolean isAuthorized;
    private int recordIndex;
    private String videoPlayPath;
    private int videoTranscodeStatus;
    private boolean isTryOut;
    private int audioTranscodeStatus;
    private String playPath;
    private int finishStatus;
    private int sampleLength;
    private int videoSampleDuration;
    private int videoLength;
    private long unitRecordId;
    private long playedDuration;
    private int totalLength;
    private int sampleDuration;
    private boolean isPaid;

    /**
     * Divides by videoDuration for video and by duration otherwise, so playedDuration must be in
     * the same unit as those fields. A zero length gives 0 instead of a division by zero, and the
     * cast truncates. Results above 100 are capped. For example, a video at 45 of 60 gives 75,
     * audio at 20 of 30 gives 66, and 130 of 100 gives 100.
     */
    public int getPlayPercentage() {
        int percentage;
        if (isVideo) {
            percentage = (videoDuration == 0) ? 0 : (int) (playedDuration * 100f / videoDuration);
        } else {
            percentage = duration == 0 ? 0 : (int) (playedDuration * 100f / duration);
        }
        return percentage > 100 ? 100 : percentage;
    }

    public long getAlbumId() {
        return albumId;
    }

    public String getTitle() {
        return title;
    }

    public int getVideoDuration() {
        return videoDuration;
    }

    public boolean isVideo() {
        return isVideo;
    }

    public boolean hasStudyHistory() {
        return hasStudyHistory;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public int getDuration() {
        return duration;
    }

    public long getRecordId() {
        return recordId;
    }

    public boolean isAuthorized() {
        return isAuthorized;
    }

    public boolean isTryOut() {
        return isTryOut;
    }

    public long getPlayedDuration() {
        return playedDuration;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    /**
     * True only when finishStatus is exactly 1. getFinishStatus returns the raw value.
     */
    public boolean isFinish() {
        return finishStatus == 1;
    }

    public boolean isPaid() {
        return isPaid;
    }

    public long getUnitRecordId() {
        return unitRecordId;
    }
}
