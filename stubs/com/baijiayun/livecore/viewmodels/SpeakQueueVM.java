// Stand-in for the live SDK's speak-queue view model (part of the room engine, which no registry
// serves), with only the members that the tree's live code calls.
package com.baijiayun.livecore.viewmodels;

import com.baijiayun.livecore.models.LPMirrorModeModel;
import com.baijiayun.livecore.models.LPSpeakResponseModel;
import com.baijiayun.livecore.models.imodels.IMediaControlModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;

import java.util.List;
import java.util.Set;

import io.reactivex.Observable;

public interface SpeakQueueVM {

    /** Ids of the students who hold drawing rights in the room. */
    Set<String> getStudentsDrawingAuthSet();

    /** Whether another user has taken the local user's place on stage. */
    boolean isReplacedUser();

    /** Gives the users on stage each time they change. */
    Observable<List<IMediaModel>> getObservableOfActiveUsers();

    /** The users on stage now. */
    List<IMediaModel> getActiveUserList();

    /** Gives each teacher's answer to a request to speak. */
    Observable<LPSpeakResponseModel> getObservableOfSpeakResponse();

    /** Gives each stream that goes on stage. */
    Observable<IMediaModel> getObservableOfMediaPublish();

    /** Gives each change a teacher makes to a user's camera or microphone. */
    Observable<IMediaControlModel> getObservableOfMediaControl();

    /** Turns a user's video and audio on or off (teacher or assistant). */
    void controlRemoteUser(String userId, boolean videoOn, boolean audioOn);

    /** Lets a user who raised a hand speak. */
    void agreeSpeakApply(String userId);

    /** Takes a user off stage. */
    void closeOtherSpeak(String userId);

    /** Ids of the users whose picture is mirrored left to right. */
    Set<String> getHorizontalMirrorModeSet();

    /** Ids of the users whose picture is mirrored top to bottom. */
    Set<String> getVerticalMirrorModeSet();

    /** Gives each mirroring order. */
    Observable<LPMirrorModeModel> getObservableOfMirrorMode();

    /** Orders every picture mirrored (1) or not (0), left to right and top to bottom. */
    void requestMirrorModeAllSwitch(int horizonMirrorMode, int verticalMirrorMode);
}
