// Stands in for the group-class UI SDK's user-list view (its SDK is not served by any registry): what
// a user presenter tells its view when the users change.
package com.baijiayun.groupclassui.user;

public interface IUserInteractionListener {

    /** The users on stage changed. */
    void notifyActiveUserDataChange();

    /** A user's state (camera, microphone) changed. */
    void notifyUserDataChange();
}
