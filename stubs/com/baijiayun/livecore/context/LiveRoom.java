// Stand-in for the live SDK's room engine (LiveRoom), which no registry serves: the room's
// interface with only the members that the tree's live code calls. Nothing in the tree joins a room
// through it yet.
package com.baijiayun.livecore.context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPExpressionModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livecore.models.LPKVModel;
import com.baijiayun.livecore.models.LPPartnerConfig;
import com.baijiayun.livecore.models.LPRoomInfo;
import com.baijiayun.livecore.viewmodels.ChatVM;
import com.baijiayun.livecore.viewmodels.LiveEEVM;
import com.baijiayun.livecore.viewmodels.MediaVM;
import com.baijiayun.livecore.viewmodels.OnlineUserVM;
import com.baijiayun.livecore.viewmodels.SpeakQueueVM;
import com.baijiayun.livecore.viewmodels.StudyRoomVM;
import com.baijiayun.livecore.viewmodels.ToolBoxVM;
import com.baijiayun.livecore.viewmodels.ZXYBVM;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import java.util.List;

import io.reactivex.Observable;

public interface LiveRoom {

    SpeakQueueVM getSpeakQueueVM();

    OnlineUserVM getOnlineUserVM();

    StudyRoomVM getStudyRoomVM();

    ChatVM getChatVM();

    /** The room's emoji set. */
    List<LPExpressionModel> getExpressions();

    LPPartnerConfig getPartnerConfig();

    IUserModel getCurrentUser();

    boolean isClassStarted();

    /** Gives the time (ms since the epoch) at which the class really started. */
    Observable<Long> getObservableOfRealStartTime();

    /** Gives an item when the class ends. */
    Observable<Integer> getObservableOfClassEnd();

    /** Asks the room to start, pause or stop its cloud recording. */
    void requestCloudRecord(LPConstants.CloudRecordStatus status);

    LPRecorder getRecorder();

    LPPlayer getPlayer();

    /** The view model of the room's shared media (the cloud videos played to the room). */
    MediaVM getMediaVM();

    LPRoomInfo getRoomInfo();

    /** The room's layout template. */
    LPConstants.TemplateType getTemplateType();

    /** How the room lays out its videos now. */
    LPConstants.RoomLayoutMode getCurrentRoomLayout();

    /** Whether the room only plays audio or also video. */
    LPConstants.LPMediaType getRoomMediaType();

    /** Whether the local user is the room's teacher or an assistant. */
    boolean isTeacherOrAssistant();

    /** Whether the local user is the teacher or an assistant of a group. */
    boolean isGroupTeacherOrAssistant();

    /** Whether the room is being relayed from another room, so that local media can't be changed. */
    boolean isBroadcasting();

    /** Asks the room to start the class (teacher or assistant). */
    void requestClassStart();

    /** The view model of the room's large-class features (graphic live, branch halls). */
    LiveEEVM getLiveEEVM();

    /** The most users the stage holds besides the teacher. */
    int getMaxActiveUsers();

    /** The room's own name for its assistants; empty for the default. */
    String getCustomizeAssistantLabel();

    /** The view model of the room's handwriting board. */
    ZXYBVM getZxybvm();

    ToolBoxVM getToolBoxVM();

    /** Whether students are forbidden to turn the courseware pages themselves. */
    boolean getStudentSwitchPPTState();

    /** Forbids (true) or allows students to turn the courseware pages themselves (teacher). */
    void requestStudentSwitchPPTState(boolean forbid);

    /** Gives whether students are forbidden to turn the pages each time it changes. */
    Observable<Boolean> getObservableOfForbidStudentSwitchPPT();

    /** Whether students are forbidden to raise their hands. */
    boolean getForbidRaiseHandStatus();

    void requestForbidRaiseHand(boolean forbid);

    Observable<Boolean> getObservableOfForbidRaiseHand();

    /** Whether every student's microphone is forbidden. */
    boolean getForbidAllAudioStatus();

    void requestForbidAllAudio(boolean forbid);

    Observable<Boolean> getObservableOfForbidAllAudioStatus();

    /** Sends a broadcast to the room under the key; cache keeps it for those who come later. */
    void sendBroadcast(String key, Object value, boolean cache);

    /** Asks the room for the cached broadcast under the key; it comes through getObservableOfBroadcastCache. */
    void requestBroadcastCache(String key);

    /** Gives each broadcast that others send to the room. */
    Observable<LPKVModel> getObservableOfBroadcast();

    /** Gives each cached broadcast that the room sends back on request. */
    Observable<LPKVModel> getObservableOfBroadcastCache();
}
