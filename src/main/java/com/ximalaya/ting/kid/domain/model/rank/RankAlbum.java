/*
 * Holds one album entry of a ranking list and turns its integer codes into flags: vipType picks
 * the payment kind, albumType marks picture and example-class albums, and status 0 marks an album
 * taken off sale. getTracePaymentType maps the same vipType codes to a label string, and
 * getLevelInt reads the text level as a number. Apart from the public albumType field, only
 * labelType and the two sample-album fields can be changed after creation.
 */
package com.ximalaya.ting.kid.domain.model.rank;

import androidx.annotation.NonNull;

import java.util.List;

public class RankAlbum {

    private int vipType;

    private int labelType;
    private String title;

    private String shortIntro;

    private long albumId;

    private long albumUid;

    private String coverPath;

    private boolean isRead;

    private int no;

    /**
     * Public, so callers can read or write it directly as well as through getAlbumType, isPicture
     * and isExampleClass.
     */
    public int albumType;

    private long playCount;

    private boolean isSampleAlbumTimeLimited;//试听专辑是否有限时间的标识符

    private long sampleAlbumExpireTime;//试听专辑过期的时间

    private String level;

    private List<String> levelLabels;

    private List<String> labels;

    private int status;// 0 下架

    /**
     * vipType 1 yields 会员 and 2 yields 单购; any other value, including the default 0, yields 免费.
     * Only one of the two checks can hold, since they test one int against different values.
     */
    public String getTracePaymentType() {
        if (isVip()) {
            return "会员";
        }
        if (isPayable()) {
            return "单购";
        }
        return "免费";
    }

    public long getAlbumId() {
        return albumId;
    }

    public int getAlbumType() {
        return albumType;
    }

    public long getAlbumUid() {
        return albumUid;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public int getLabelType() {
        return labelType;
    }

    public List<String> getLabels() {
        return labels;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Parses level as a decimal int, so "3" gives 3; a null, empty or non-numeric level such as
     * "A" makes parseInt throw, and the catch turns that into -1.
     */
    public int getLevelInt(){
        int ret = -1;
        try {
            ret = Integer.parseInt(level);
        } catch (Exception e) {
            ret = -1;
        }
        return ret;
    }

    public List<String> getLevelLabels() {
        return levelLabels;
    }

    public int getNo() {
        return no;
    }

    public long getPlayCount() {
        return playCount;
    }

    public long getSampleAlbumExpireTime() {
        return sampleAlbumExpireTime;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public int getVipType() {
        return vipType;
    }

    public boolean isExampleClass() {
        return albumType == 3;
    }

    /**
     * Because status defaults to 0, an entry whose status was never filled in also counts as out
     * of stock.
     */
    public boolean isOutOfStock() {
        return status == 0;
    }

    public boolean isPayable() {
        return vipType == 2;
    }

    public boolean isPicture() {
        return albumType == 2;
    }

    public boolean isRead() {
        return isRead;
    }

    public boolean isSampleAlbumTimeLimited() {
        return isSampleAlbumTimeLimited;
    }

    public boolean isVip() {
        return vipType == 1;
    }

    public void setLabelType(int labelType) {
        this.labelType = labelType;
    }

    public void setSampleAlbumExpireTime(long sampleAlbumExpireTime) {
        this.sampleAlbumExpireTime = sampleAlbumExpireTime;
    }

    public void setSampleAlbumTimeLimited(boolean sampleAlbumTimeLimited) {
        isSampleAlbumTimeLimited = sampleAlbumTimeLimited;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out level, levelLabels and labels, so those never appear in this string.
        return "RankAlbum{" +
                "vipType=" + vipType +
                ", labelType=" + labelType +
                ", title='" + title + '\'' +
                ", shortIntro='" + shortIntro + '\'' +
                ", albumId=" + albumId +
                ", albumUid=" + albumUid +
                ", coverPath='" + coverPath + '\'' +
                ", isRead=" + isRead +
                ", no=" + no +
                ", albumType=" + albumType +
                ", playCount=" + playCount +
                ", isSampleAlbumTimeLimited=" + isSampleAlbumTimeLimited +
                ", sampleAlbumExpireTime=" + sampleAlbumExpireTime +
                ", status=" + status +
                '}';
    }
}
