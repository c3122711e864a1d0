/*
 * Group id and image id set only by the two-argument constructor; no setters change them
 * afterwards.
 */
package com.dravaren.basesdk.service.basecloud.impl.body;

public class CardFingerDataBody {

    private int groupId;
    private int imageId;

    public CardFingerDataBody() {
    }

    public CardFingerDataBody(int groupId, int imageId) {
        this.groupId = groupId;
        this.imageId = imageId;
    }
}
