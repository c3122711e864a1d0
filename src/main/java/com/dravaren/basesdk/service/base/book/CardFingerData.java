/*
 * Holds frame data for a card group: each ImagesBean pairs an imageId with its FramesBean list.
 * CardFingerFrameCallback hands out one such ImagesBean on success, not the whole CardFingerData.
 */
package com.dravaren.basesdk.service.base.book;

import java.util.List;

public class CardFingerData {

    private int groupId;

    private List<ImagesBean> images;

    private long timestamp;

    public int getGroupId() {
        return groupId;
    }

    public List<ImagesBean> getImages() {
        return images;
    }

    public long getTimestamp() {
        return timestamp;
    }

    /**
     * This is the only setter in the file, so images is the one field that callers outside the
     * class can replace after construction.
     */
    public void setImages(List<ImagesBean> images) {
        this.images = images;
    }

    public static class ImagesBean {

        private List<FramesBean> frames;
        private int imageId;

        public List<FramesBean> getFrames() {
            return frames;
        }

        public int getImageId() {
            return imageId;
        }

    }
}
