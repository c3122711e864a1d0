// Stand-in for the live SDK's study-room view model (part of the room engine, which no registry
// serves), with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livebase.context.LPConstants;

public interface StudyRoomVM {

    /** Whether the room lets a tutor take students one by one. */
    boolean enableTutorMode();

    /** Whether the room lets students discuss together. */
    boolean enableDiscussMode();

    /** The mode the study room is in now. */
    LPConstants.StudyRoomMode getStudyRoomMode();
}
