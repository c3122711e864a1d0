/*
 * Carries a card group's details, as handed to CardInfoCallback for getCardInfo: the group id and
 * name, its model id, the card count, a timestamp, a cover image and a resource download URL.
 * Every field has a matching getter and setter, with no checks and no derived values.
 */
package com.dravaren.basesdk.service.basecloud.entity;

public class CardInfoEntity {
    private String cardGroupSecurityId;
    private int groupId;
    private String groupName;
    /**
     * modelId is stored as given. getCardInfo also takes a modelId argument, but nothing here
     * compares the two.
     */
    private int modelId;
    private String resourceDownloadURL;
    private String thumbnailCoverImage;
    private long timestamp;
    /**
     * totalCards is a plain count and is not checked against any list of cards.
     */
    private int totalCards;

    public String getCardGroupSecurityId() {
        return cardGroupSecurityId;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public int getModelId() {
        return modelId;
    }

    public String getResourceDownloadURL() {
        return resourceDownloadURL;
    }

    public String getThumbnailCoverImage() {
        return thumbnailCoverImage;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getTotalCards() {
        return totalCards;
    }

    public void setCardGroupSecurityId(String cardGroupSecurityId) {
        this.cardGroupSecurityId = cardGroupSecurityId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public void setModelId(int modelId) {
        this.modelId = modelId;
    }

    public void setResourceDownloadURL(String resourceDownloadURL) {
        this.resourceDownloadURL = resourceDownloadURL;
    }

    public void setThumbnailCoverImage(String thumbnailCoverImage) {
        this.thumbnailCoverImage = thumbnailCoverImage;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setTotalCards(int totalCards) {
        this.totalCards = totalCards;
    }

}
