// Stands in for the live UI SDK's chat image that is still being uploaded (its SDK is not served by
// any registry): a message shown at once from the local file while the upload runs.
package com.baijiayun.liveuibase.widgets.courseware.models;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPMessageDataModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import java.util.Date;

public class UploadingImageModel implements IMessageModel {

    private final String url;
    private final IUserModel from;
    private final Date timestamp = new Date();

    public UploadingImageModel(String url, IUserModel from) {
        this.url = url;
        this.from = from;
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public LPConstants.MessageType getMessageType() {
        return LPConstants.MessageType.Image;
    }

    @Override
    public String getContent() {
        return null;
    }

    /** The local path of the image file. */
    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public IUserModel getFrom() {
        return from;
    }

    @Override
    public Date getTimestamp() {
        return timestamp;
    }

    @Override
    public LPMessageDataModel getData() {
        return null;
    }
}
