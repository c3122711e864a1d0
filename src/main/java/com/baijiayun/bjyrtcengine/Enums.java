/*
 * Holds the key names of the room-info fields and converts between the encodings of a stream's
 * session type: the integer code 0 to 5, the BJYSessionType constant, the token field name, a
 * second stream-type numbering, and the last decimal digit of a numeric user id.
 * IntegerToSessionType is the hub for integer input, so unknown codes are treated as camera
 * master. convertUid adds a session-dependent digit to a base id, the two ...ToBJYUid methods
 * clear that digit again, and getSessionTypeByUserId reads it back as a session type. All members
 * are static and keep no state.
 */
package com.baijiayun.bjyrtcengine;

import android.text.TextUtils;

// 会话类型、token 字段名与 UID 转换相关的工具集合
public class Enums {
    /**
     * Key names for fields of the room info; the six token names match, in order, the strings
     * SessionTypeToString and SessionIntegerTypeToString return for codes 0 to 5, so
     * BJYTokenNameGroup can be indexed by that code.
     */
    public static final String BJYRTCENGINE_ROOMINFO_TOKEN = "token";
    public static final String BJYRTCENGINE_ROOMINFO_TOKEN2 = "token2";
    public static final String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN = "screen_token";
    public static final String BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2 = "screen_token2";
    public static final String BJYRTCENGINE_ROOMINFO_FILE_TOKEN = "file_token";
    public static final String BJYRTCENGINE_ROOMINFO_FILE_TOKEN2 = "file_token2";
    public static final String BJYRTCENGINE_ROOMINFO_KEYFRAME_INTERVAL = "video_keyframe_interval";
    public static final String BJYRTCENGINE_ROOMINFO_RESOLUTION = "resolution";
    public static final String BJYRTCENGINE_ROOMINFO_LOGSERVERLIST = "webrtc_log_url";
    public static final String BJYRTCENGINE_ROOMINFO_SINGLE_SFU_NAME = "single_sfu_name";
    public static final String BJYRTCENGINE_ROOMINFO_WEBRTC_EXT = "webrtc_ext";
    public static final String BJYRTCENGINE_ROOMINFO_AUTO_SWITCH = "auto_switch";
    // 调度信息的 token 字段
    public static final String[] BJYTokenNameGroup = new String[]{
            BJYRTCENGINE_ROOMINFO_TOKEN,
            BJYRTCENGINE_ROOMINFO_TOKEN2,
            BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN,
            BJYRTCENGINE_ROOMINFO_SCREEN_TOKEN2,
            BJYRTCENGINE_ROOMINFO_FILE_TOKEN,
            BJYRTCENGINE_ROOMINFO_FILE_TOKEN2};
    // 调度信息的 sfu_area 字段
    public static final String BJYRTCENGINE_ROOMINFO_AREA = "sfu_area";

    // 摄像头选项
    public enum CameraFacing {
        FRONT(0, "FRONT"),
        BACK(1, "BACK");

        private int id;
        private String type;

        private CameraFacing(int id, String type){
            this.id = id;
            this.type = type;
        }

        public int getId() {
            return id;
        }

        @Override
        public String toString() {
            return type;
        }
    }

    /**
     * Declaration order matches the integer codes 0 to 5 used by SessionTypeToInteger;
     * BJY_SESSION_TYPE_INITIAL has no code of its own and converts to 0.
     */
    public enum BJYSessionType {
        BJY_SESSION_CAMERA_MASTER ,
        BJY_SESSION_CAMERA_BACKUP,
        BJY_SESSION_SCREEN_MASTER,
        BJY_SESSION_SCREEN_BACKUP,
        BJY_SESSION_FILE_MASTER,
        BJY_SESSION_FILE_BACKUP,
        BJY_SESSION_TYPE_INITIAL
    }

    // log report level
    public enum LogReportType {
        LOG_TYPE_DYNAMIC,
        LOG_TYPE_EVENTS,
        LOG_TYPE_CALLS,
        LOG_TYPE_ERRORS
    }

    /**
     * Any code outside 1 to 5, including 0 and negatives, gives camera master, so this never
     * returns BJY_SESSION_TYPE_INITIAL.
     */
    public static BJYSessionType IntegerToSessionType(int SessionType) {
        BJYSessionType ret = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        switch (SessionType) {
            case 1:
                ret = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
                break;
            case 2:
                ret = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
                break;
            case 3:
                ret = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
                break;
            case 4:
                ret = BJYSessionType.BJY_SESSION_FILE_MASTER;
                break;
            case 5:
                ret = BJYSessionType.BJY_SESSION_FILE_BACKUP;
                break;
        }
        return ret;
    }

    /**
     * Gives the same result as SessionTypeToString(IntegerToSessionType(code)); unknown codes
     * yield "token".
     */
    public static String SessionIntegerTypeToString(int SessionType) {
        switch (SessionType) {
            case 0:
                return "token";
            case 1:
                return "token2";
            case 2:
                return "screen_token";
            case 3:
                return "screen_token2";
            case 4:
                return "file_token";
            case 5:
                return "file_token2";
            default:
                return "token";
        }
    }

    /**
     * Maps the session code to a second numbering where file master is 2 and screen master and
     * backup are 3 and 4, e.g. code 2 (screen master) gives 3; these numbers equal the last digits
     * getSessionTypeByUserId reads.
     */
    public static int SessionTypeToAgoraStreamType(int SessionType) {
        switch (IntegerToSessionType(SessionType)) {
            case BJY_SESSION_CAMERA_MASTER:
                return 0;
            case BJY_SESSION_CAMERA_BACKUP:
                return 1;
            case BJY_SESSION_SCREEN_MASTER:
                return 3;
            case BJY_SESSION_SCREEN_BACKUP:
                return 4;
            case BJY_SESSION_FILE_MASTER:
                return 2;
            case BJY_SESSION_FILE_BACKUP:
		        return 5;
            case BJY_SESSION_TYPE_INITIAL:
            default:
                return 0;
        }
    }

    /**
     * A null input throws NullPointerException, as switching on a null enum does.
     */
    public static String SessionTypeToString(BJYSessionType input) {
        switch (input) {
            case BJY_SESSION_CAMERA_MASTER:
                return "token";
            case BJY_SESSION_CAMERA_BACKUP:
                return "token2";
            case BJY_SESSION_SCREEN_MASTER:
                return "screen_token";
            case BJY_SESSION_SCREEN_BACKUP:
                return "screen_token2";
            case BJY_SESSION_FILE_MASTER:
                return "file_token";
            case BJY_SESSION_FILE_BACKUP:
                return "file_token2";
            case BJY_SESSION_TYPE_INITIAL:
            default:
                return "token";
        }
    }

    /**
     * Inverse of IntegerToSessionType for codes 0 to 5; INITIAL collapses to 0, the same as camera
     * master, and null throws NullPointerException.
     */
    public static int SessionTypeToInteger(BJYSessionType input) {
        switch (input) {
            case BJY_SESSION_CAMERA_MASTER:
                return 0;
            case BJY_SESSION_CAMERA_BACKUP:
                return 1;
            case BJY_SESSION_SCREEN_MASTER:
                return 2;
            case BJY_SESSION_SCREEN_BACKUP:
                return 3;
            case BJY_SESSION_FILE_MASTER:
                return 4;
            case BJY_SESSION_FILE_BACKUP:
		        return 5;
            case BJY_SESSION_TYPE_INITIAL:
            default:
                return 0;
        }
    }

    /**
     * Matching ignores case, so "SCREEN_TOKEN" gives screen master; "token" and any unrecognised
     * string give camera master, and a null input throws NullPointerException.
     */
    public static BJYSessionType StringToSessionType(String input) {
        BJYSessionType ret = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
        if (input.compareToIgnoreCase("token2") == 0) {
            ret = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
        } else if (input.compareToIgnoreCase("screen_token") == 0) {
            ret = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
        } else if (input.compareToIgnoreCase("screen_token2") == 0) {
            ret = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
        } else if (input.compareToIgnoreCase("file_token") == 0) {
            ret = BJYSessionType.BJY_SESSION_FILE_MASTER;
        } else if (input.compareToIgnoreCase("file_token2") == 0) {
            ret = BJYSessionType.BJY_SESSION_FILE_BACKUP;
        }
        return ret;
    }
    /**
     * Clears the last decimal digit except when it is 1, which is kept, or 4, which becomes 1:
     * 12341 stays 12341, 12344 gives 12341, 12343 and 12347 give 12340.
     */
    public static String convertBRTCUidToBJYUid(int userId)
    {
        int userIdATSuffix = userId % 10;
        if(userIdATSuffix == 1){ // 1 设备不做处理
            return String.valueOf(userId);
        }else{
            int baseId = userId;
            return String.valueOf(userIdATSuffix == 4 ? baseId - 3 : baseId - userIdATSuffix);
        }
    }

    /**
     * Returns "" for null or empty identity and otherwise expects a decimal int, as
     * Integer.parseInt throws NumberFormatException for anything else.
     */
    public static String convertUid(String identity, int SessionType) {
        if(TextUtils.isEmpty(identity)){
            return "";
        }
        // 根据会话类型，将基础 UID 转换为实际的 UID
        BJYSessionType sessionType = IntegerToSessionType(SessionType);
        // The added digit comes from the second numbering except in the two backup branches below;
        // e.g. "12340" with code 2 gives "12343", with code 4 gives "12342", and with code 5 gives
        // "12344".
        int AgoraStreamType = SessionTypeToAgoraStreamType(SessionType);
        int userId = Integer.parseInt(identity);
        if (sessionType == BJYSessionType.BJY_SESSION_CAMERA_BACKUP){
            userId += 0;
        } else if (sessionType == BJYSessionType.BJY_SESSION_SCREEN_BACKUP){
            // Screen backup adds 3, the same digit as screen master.
            userId += 3;
        } else if (sessionType == BJYSessionType.BJY_SESSION_FILE_BACKUP) {
            userId += 4;
        } else {
            userId += AgoraStreamType;
        }
        return String.valueOf(userId);
    }

    /**
     * Same digit rule as convertBRTCUidToBJYUid: 1 is kept, 4 becomes 1, any other last digit
     * becomes 0.
     */
    public static String convertTencentUidToBJYUid(int userId)
    {
        int userIdATSuffix = userId % 10;
        if(userIdATSuffix == 1){ // 1 设备不做处理
            return String.valueOf(userId);
        }else{
            int baseId = userId;
            return String.valueOf(userIdATSuffix == 4 ? baseId - 3 : baseId - userIdATSuffix);
        }

    }

    /**
     * Reads the last decimal digit; 6 to 9 stay BJY_SESSION_TYPE_INITIAL, and so do negative ids
     * with a nonzero last digit, because % then yields a negative remainder (-12343 % 10 is -3).
     */
    public static BJYSessionType getSessionTypeByUserId(int userId)
    {
        BJYSessionType type = BJYSessionType.BJY_SESSION_TYPE_INITIAL;
        int userIdATSuffix = userId % 10;
        switch (userIdATSuffix){
            case 0:
                type = BJYSessionType.BJY_SESSION_CAMERA_MASTER;
                break;
            case 1:
                type = BJYSessionType.BJY_SESSION_CAMERA_BACKUP;
                break;
            case 2:
                type = BJYSessionType.BJY_SESSION_FILE_MASTER;
                break;
            case 3:
                type = BJYSessionType.BJY_SESSION_SCREEN_MASTER;
                break;
            case 4:
                type = BJYSessionType.BJY_SESSION_SCREEN_BACKUP;
                break;
            case 5:
                type = BJYSessionType.BJY_SESSION_FILE_BACKUP;
                break;
        }
        return  type;
    }
    /**
     * E.g. 12343 gives screen master and then code 2; ids that give INITIAL come back as 0, the
     * same as camera master.
     */
    public static int getSessionTypeFromUserId(int userId) {
        BJYSessionType type = getSessionTypeByUserId(userId);
        return SessionTypeToInteger(type);
    }

    /**
     * Returns 0 for null or empty text and -1 when parsing fails (non-numeric or outside the int
     * range), so a literal "-1" cannot be told apart from a failure.
     */
    public static int userIdToUid(String userId) {
        if(userId == null || userId.isEmpty()) {
            return 0;
        }
        int uid = -1;
        try {
            uid = Integer.parseInt(userId);
        } catch (NumberFormatException e) {
            // nothing
        }
        return uid;
    }
}
