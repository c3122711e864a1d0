// Stand-in for the live SDK's chat view model (part of the room engine, which no registry serves),
// with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPMessageRevoke;
import com.baijiayun.livecore.models.LPRoomForbidChatResult;
import com.baijiayun.livecore.models.imodels.IMessageModel;

import io.reactivex.Observable;

public interface ChatVM {

    /** Gives each chat message the room receives. */
    Observable<IMessageModel> getObservableOfReceiveMessage();

    /** Gives each withdrawal of a chat message. */
    Observable<LPMessageRevoke> getObservableOfMsgRevoke();

    /** The user the local user chats with privately now, or null. */
    IUserModel getPrivateChatUser();

    /** Whether chat is forbidden now, for the whole room or for the local user's group. */
    boolean getForbidStatus(LPConstants.LPForbidChatType type);

    /** Forbids (true) or allows chat for the whole room, or for the local user's group. */
    void requestForbidAllChat(boolean forbid);

    /** Gives each change of the room's or a group's chat ban. */
    Observable<LPRoomForbidChatResult> getObservableOfForbidAllChatStatus();
}
