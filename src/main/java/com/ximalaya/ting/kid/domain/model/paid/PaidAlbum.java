/*
 * Describes one purchased album as read from a response. Plain getters expose ids, text, cover and
 * timestamps, while three predicates turn numeric codes into flags. Each predicate compares
 * against one fixed value (type 3, isFinished 2, status 0), so any other value reads as false.
 * Only type has a setter, while isFinished and status are public fields that callers may read or
 * write directly.
 */
package com.ximalaya.ting.kid.domain.model.paid;

public class PaidAlbum {

    private long albumId;
    private String contentId;
    private String title;
    private String coverPath;
    private String contentStatus;
    private String itemId;
    private String orderId;
    private String shortIntro;
    private String lastUpTrackTitle;
    private int type;
    private String typeUrl;
    private int vipType;
    public int isFinished;
    public int status;
    private int labelType;
    private long lastTrackUpAt;

    public long getAlbumId() {
        return albumId;
    }

    public String getContentId() {
        return contentId;
    }

    public String getContentStatus() {
        return contentStatus;
    }

    public String getCoverPath() {
        return coverPath;
    }

    public String getItemId() {
        return itemId;
    }

    public int getLabelType() {
        return labelType;
    }

    public long getLastTrackUpAt() {
        return lastTrackUpAt;
    }

    public String getLastUpTrackTitle() {
        return lastUpTrackTitle;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getShortIntro() {
        return shortIntro;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeUrl() {
        return typeUrl;
    }

    public int getVipType() {
        return vipType;
    }

    /**
     * 是否是示范课
     */
    public boolean isExampleClass() {
        // Only type 3 counts, and setType can change this answer after loading.
        return type == 3;
    }

    /**
     * 作品是否已经完结
     */
    public boolean isFinish() {
        // Completion is the value 2, so 0, 1 or any other code reads as not finished.
        return this.isFinished == 2;
    }

    /**
     * 作品是否下架
     */
    public boolean isOutOfStock() {
        // Status 0 means off the shelf, and this includes the default value of an int field that
        // was never set.
        return this.status == 0;
    }
}
