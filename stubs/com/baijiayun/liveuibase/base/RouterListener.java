// Stands in for the live UI SDK's room router (its SDK is not served by any registry): what the
// room's activity offers the panels and dialogs it shows.
package com.baijiayun.liveuibase.base;

import androidx.lifecycle.MutableLiveData;

import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.context.LiveRoom;

public interface RouterListener {

    LiveRoom getLiveRoom();

    /** Whether the room is a large class (split into branch halls). */
    boolean isLiveEE();

    /** The user chosen to be mentioned (@) in the next chat message. */
    MutableLiveData<IUserModel> getChooseAtUser();

    /** The roll call window closed; true when it was closed by the teacher. */
    void onDismissRollCall(boolean byTeacher);
}
