// Stand-in for the live SDK's notice that a teacher turned a user's camera or microphone on or off
// (the SDK core, which no registry serves): the user and the media state asked for.
package com.baijiayun.livecore.models.imodels;

public interface IMediaControlModel extends IMediaModel {
}
