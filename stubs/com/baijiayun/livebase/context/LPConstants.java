// Stand-in for the live SDK core's room constants (the SDK core is not part of this build): the
// enum entries and values that the project's live code names.
package com.baijiayun.livebase.context;

/**
 * Constants of the live room: user roles, room kinds, media and device states.
 */
public class LPConstants {

    public enum LPUserType {
        Student, Teacher, Assistant, Visitor;

        /** The type's number, in the order above (Student 0). */
        public int getType() {
            return ordinal();
        }
    }

    public enum LPUserState {
        Online, Offline
    }

    public enum LPEndType {
        PC_Client, PC_H5, PC_HTML, iOS, Android, PC_MAC_Client, Unknown
    }

    public enum MediaState {
        Normal, Unavailable, PermissionDeny, Occupied, BackEnd
    }

    public enum MediaNetworkQuality {
        EXCELLENT, GOOD, BAD, TERRIBLE
    }

    public enum MediaSourceType {
        Media(0), ExtCamera(1), ExtScreenShare(2), ExtMedia(3);

        private final int value;

        MediaSourceType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public enum LPMediaType {
        Audio, Video
    }

    public enum LPRoomType {
        Single, Multi, SmallGroup, NewSmallGroup, OneOnOne, DoubleTeachers
    }

    public enum LPPKStatus {
        PK_START, PK_VOTE
    }

    public enum LPCloudVideoStatus {
        NOT_PLAY, PLAYING, PAUSE
    }

    public enum LPForbidChatType {
        TYPE_ALL, TYPE_GROUP
    }

    public enum LPPPTShowWay {
        SHOW_COVERED, SHOW_FULL_SCREEN
    }

    public enum LPAspectRatio {
        Fit, Fill
    }

    public enum CloudRecordStatus {
        Stopped, Recording, Paused
    }

    public enum MessageType {
        Text, Image, Emoji, Reward
    }

    public enum PPTViewType {
        STATIC, ANIM
    }

    public enum RoomLayoutMode {
        SPEAKER, GALLERY
    }

    public enum TemplateType {
        VIDEO, DOUBLE_CAMERA, LIVE_WALL
    }

    public enum LPResolutionType {
        LOW, HIGH, _720, _1080
    }

    public enum StudyRoomMode {
        SelfStudy, Tutor, Discuss
    }

    public enum ZXYBConnectType {
        TYPE_BLE, TYPE_USB, TYPE_SERIALPORT
    }

    public enum ZXYBConnectStatus {
        CONNECT_STATUS_UNKOWN, CONNECT_STATUS_CONNECTING, CONNECT_STATUS_SUCCESS, CONNECT_STATUS_FAIL, CONNECT_STATUS_SLEEP
    }
}
