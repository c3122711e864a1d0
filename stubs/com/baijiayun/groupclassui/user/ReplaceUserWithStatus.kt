// Stands in for the group-class UI SDK's model of a user waiting to go on a full stage (its SDK is not
// served by any registry): the user, whether the user raised a hand, and whether the user was picked
// by the responder tool.
package com.baijiayun.groupclassui.user

import com.baijiayun.livebase.models.imodels.IUserModel

class ReplaceUserWithStatus(val iUserModel: IUserModel, var isHandsUp: Boolean, var isResponder: Boolean)
