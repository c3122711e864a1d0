// Stand-in for the live SDK's speak-queue view model (part of the room engine, which no registry
// serves), with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import java.util.Set;

public interface SpeakQueueVM {

    /** Ids of the students who hold drawing rights in the room. */
    Set<String> getStudentsDrawingAuthSet();
}
