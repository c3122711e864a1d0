// Stands in for the live SDK core's chat message interface (the SDK core, the room engine, is not
// part of this build): the members that the project's live chat views read.
package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPMessageDataModel;
import com.baijiayun.livebase.models.imodels.IUserModel;

import java.util.Date;

public interface IMessageModel {
    String getId();

    LPConstants.MessageType getMessageType();

    String getContent();

    String getUrl();

    IUserModel getFrom();

    Date getTimestamp();

    /** The message's payload: emoji, image or reward. */
    LPMessageDataModel getData();
}
