// Stand-in for the live SDK's online-user view model (part of the room engine, which no registry
// serves), with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPResRoomUserInModel;

import java.util.List;

import io.reactivex.Observable;

public interface OnlineUserVM {

    /** The students of the room's online-user list loaded so far. */
    List<IUserModel> getStudentList();

    /** Asks the room for the next page of online users. */
    void loadMoreUser();

    /** Gives the online-user list each time it changes. */
    Observable<List<IUserModel>> getObservableOfOnlineUser();

    /** The users online now. */
    List<IUserModel> getOnlineUserList();

    /** The users on stage now. */
    List<IUserModel> getActiveUserList();

    /** Gives each user who goes on stage. */
    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserAdd();

    /** Gives each user who leaves the stage. */
    Observable<LPResRoomUserInModel> getPublishSubjectOfActiveUserRemove();

    /** Asks the room to put a user on stage. */
    void requestAddActiveUser(IUserModel user);

    /** Asks the room to take a user off stage. */
    void requestRemoveActiveUser(IUserModel user);

    /** Whether the teacher of a one-to-one room may leave the stage, freeing a place on it. */
    boolean enable1v1TeacherOffStage();
}
