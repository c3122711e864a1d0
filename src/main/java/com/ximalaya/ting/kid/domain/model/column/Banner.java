/*
 * Home column banner holding a media type code, an action, an image URL, optional video and
 * countdown data, and tracking fields. Every field except evaluatorColor is final. deepCopy builds
 * a separate banner: it copies the two nested mutable objects field by field and shares the
 * strings and primitives.
 */
package com.ximalaya.ting.kid.domain.model.column;

import java.io.Serializable;

public class Banner implements ColumnItem, Serializable, Cloneable {

    /**
     * Codes meant for type; the constructor stores any int without checking it against them.
     */
    public static final int TYPE_PNG = 1;
    public static final int TYPE_GIF = 2;
    public static final int TYPE_VIDEO = 3;

    /**
     * Opaque white in ARGB form, and the starting value of evaluatorColor.
     */
    public static final int DEFUALT_COLOR = 0xFFFFFFFF;

    public final int type;
    public final String action;
    public final String imageUrl;
    public final VideoObject videoObject;
    /**
     * The only mutable field, so callers may set it after construction; deepCopy does not carry it
     * over, and a copy starts at DEFUALT_COLOR.
     */
    public int evaluatorColor = DEFUALT_COLOR;

    public final long dataTrackId;
    public final String dataTrackType;
    public final String dataTag;
    public final CountDownModel countDownModel;

    public Banner(int type, String action, String imageUrl, VideoObject videoObject,
                  long dataTrackId, String dataTrackType, String dataTag, CountDownModel countDownModel) {
        this.type = type;
        this.action = action;
        this.imageUrl = imageUrl;
        this.videoObject = videoObject;
        this.dataTrackId = dataTrackId;
        this.dataTrackType = dataTrackType;
        this.dataTag = dataTag;
        this.countDownModel = countDownModel;
    }

    /**
     * Throws NullPointerException if source is null. A null nested object stays null in the copy.
     */
    public static Banner deepCopy(Banner source) {
        VideoObject videoObject = null;
        if (source.videoObject != null) {
            // A fresh VideoObject, so writing duration or recordId on the copy does not reach the
            // source.
            videoObject = new VideoObject();
            videoObject.duration = source.videoObject.duration;
            videoObject.recordId = source.videoObject.recordId;
        }
        CountDownModel countDownModel = null;
        if (source.countDownModel != null) {
            // A fresh CountDownModel gets the same three values; a field added to CountDownModel
            // must also be copied here.
            countDownModel = new CountDownModel();
            countDownModel.countDownTime = source.countDownModel.countDownTime;
            countDownModel.fontColor = source.countDownModel.fontColor;
            countDownModel.bgColor = source.countDownModel.bgColor;
        }
        return new Banner(source.type,
                source.action,
                source.imageUrl,
                videoObject,
                source.dataTrackId,
                source.dataTrackType,
                source.dataTag,
                countDownModel);
    }


    /**
     * Mutable pair of a video duration and a record id; deepCopy copies both fields.
     */
    public static class VideoObject {

        public int duration;
        public long recordId;

    }
}
