/*
 * Defines the checked error type that carries an integer code, a message, an optional cause and
 * optional extra data through the live-room code. The static getNewError factories either build
 * one from a code, or map an arbitrary Throwable onto a code by checking for LPException and
 * HttpException first. The negative code constants fall into bands (-1 to -68, -256 to -263, -512
 * and -513), and shouldRetry depends on that split at -256. The message lives in a public field
 * rather than in Throwable's own detail message, so getMessage and toString are overridden to read
 * it.
 */
package com.baijiayun.livebase.context;

import androidx.annotation.NonNull;

import com.baijiayun.network.HttpException;
import com.google.gson.JsonObject;

public class LPError extends Throwable {
    public static final int CODE_ERROR_NETWORK_FAILURE = -1;
    public static final int CODE_ERROR_NETWORK_MOBILE = -2;
    public static final int CODE_ERROR_NETWORK_WIFI = -3;
    public static final int CODE_ERROR_HTTP = -4;
    public static final int CODE_ERROR_JSON_PARSE_FAIL = -5;
    public static final int CODE_ERROR_INVALID_PARAMS = -6;
    public static final int CODE_ERROR_ROOMSERVER_FAILED = -7;
    public static final int CODE_ERROR_OPEN_AUDIO_RECORD_FAILED = -8;
    public static final int CODE_ERROR_OPEN_AUDIO_CAMERA_FAILED = -9;
    public static final int CODE_ERROR_MAX_STUDENT = -10;
    public static final int CODE_ERROR_ROOMSERVER_LOSE_CONNECTION = -11;
    public static final int CODE_ERROR_LOGIN_CONFLICT = -12;
    public static final int CODE_ERROR_PERMISSION_DENY = -13;
    public static final int CODE_RECONNECT_SUCCESS = -14;
    public static final int CODE_ERROR_STATUS_ERROR = -15;
    public static final int CODE_ERROR_MEDIA_SERVER_CONNECT_FAILED = -16;
    public static final int CODE_ERROR_MEDIA_PLAY_FAILED = -17;
    public static final int CODE_ERROR_CHATSERVER_LOSE_CONNECTION = -18;
    public static final int CODE_ERROR_MESSAGE_SEND_FORBID = -19;
    public static final int CODE_ERROR_VIDEO_PLAY_EXCEED = -20;
    public static final int CODE_ERROR_LOGIN_KICK_OUT = -21;
    public static final int CODE_ERROR_FORBID_RAISE_HAND = -22;
    public static final int CODE_ERROR_INVALID_SIGNAL_KEY = -25;
    public static final int CODE_ERROR_INVALID_SIGNAL_VALUE = -26;
    public static final int CODE_ERROR_SIGNAL_FREQUENCY_TOO_HIGH = -27;
    public static final int CODE_ERROR_INVALID_USER_ROLE = -28;
    public static final int CODE_ERROR_INVALID_ARGUMENT = -29;
    public static final int CODE_ERROR_WEBRTC_SERVER_DISCONNECTED = -35;
    public static final int CODE_ERROR_QUESTION_SEND_FORBID = -36;
    public static final int CODE_ERROR_OUTOF_VIDEO_RESOLUTION_LOW = -37;
    public static final int CODE_ERROR_OUTOF_VIDEO_RESOLUTION_HIGH = -38;
    public static final int CODE_ERROR_LOGIN_UNIQUE_CONFLICT = -39;
    public static final int CODE_ERROR_LOGIN_AUDITION = -40;
    public static final int CODE_ERROR_HOST_UNKNOW = -48;
    public static final int CODE_ERROR_MASTERSERVER_LOSE_CONNECTION = -49;
    public static final int CODE_ERROR_NO_CAMERA_PERMISSION = -50;
    public static final int CODE_ERROR_EXCEED_MAX_STREAM_NUMBER = -51;
    public static final int CODE_ERROR_CLASS_EXPIRED = -52;
    public static final int CODE_ERROR_CLASS_NOT_STARTED = -53;
    public static final int CODE_ERROR_STUDENT_BACKSTAGE = -54;
    public static final int CODE_ERROR_STUDENT_UNAVAILABLE = -55;
    public static final int CODE_ERROR_STUDENT_OCCUPIED = -56;
    public static final int CODE_ERROR_SCREEN_SHARE = -57;
    public static final int CODE_ERROR_CAMERA_SHARE = -58;
    public static final int CODE_ERROR_LOGOUT_CLASS_ROOM_CLOSE = -59;
    public static final int CODE_ERROR_LOGOUT_PRESENTER_LEAVE = -60;
    public static final int CODE_ERROR_RED_PACKET_LOW_SENSITIVITY = -61;
    public static final int CODE_ERROR_LOGIN_KICK_OUT_WITHOUT_BLOCK = -62;
    public static final int CODE_ERROR_FILE_LOAD_NO_MORE = -63;
    public static final int CODE_ERROR_CLOUD_FILE_DELETE_ERROR = -64;
    public static final int CODE_ERROR_CLASS_END_KICK_OUT_TIPS = -66;
    public static final int CODE_ERROR_KICK_OUT_WITH_API = -67;
    public static final int CODE_ERROR_RESOLUTION_CHANGE_WITH_SCREEN_SHARING = -68;

    public static final int CODE_ERROR_DEVICE_NOT_SUPPORTED = -256;
    public static final int CODE_ERROR_WEBRTC_TYPE_NOT_SUPPORT = -257;
    public static final int CODE_ERROR_ENTER_ROOM_FORBIDDEN = -258;
    public static final int CODE_ERROR_NEW_SMALL_COURSE = -259;
    public static final int CODE_ERROR_ADD_WHITE_BOARD = -260;
    public static final int CODE_ERROR_DELETE_WHITE_BOARD = -261;
    public static final int CODE_ERROR_NOT_SUPPORT_MULTI_WHITE_BOARD = -262;
    public static final int CODE_ERROR_ANIMPPT_LOAD_TIMEOUT = -263;

    public static final int CODE_UPLOAD_IJK_LOG_FAIL = -512;
    public static final int CODE_ERROR_DOWNLOAD_FILE = -513;
    public static final int CODE_WARNING_PLAYER_LAG = -33;
    public static final int CODE_WARNING_PLAYER_MEDIA_SUBSCRIBE_TIME_OUT = -34;


    /**
     * A positive code, unlike the negative bands above, so shouldRetry always reports it as
     * retryable.
     */
    public static final int ACCESS_KEY_DENY = 5300;            // AccessKey无权访问此房间

    private int code;
    /**
     * Read by the overridden getMessage, and through it by Throwable.getLocalizedMessage;
     * Throwable's own detail message stays null because no constructor passes a message to super.
     */
    public String message;
    private Throwable exception;
    /**
     * Only ever set through setParams; no constructor or factory fills it, so it is null until a
     * caller adds data.
     */
    private JsonObject params;
    /**
     * Filled only by the three-argument constructor or factory and by setAuditionEndLink; the
     * other constructors leave it null.
     */
    private String auditionEndLink;

    /**
     * The error must not be null, because the fallback branch calls getMessage on it. For example,
     * new LPException(-7, "x") becomes code -7 with message "x", with the LPException kept as the
     * cause. Every branch keeps the original throwable as the cause.
     */
    public static LPError getNewError(Throwable error) {
        if (error instanceof LPException) {
            LPError lpError = new LPError(((LPException) error).getErrorCode(), error.getMessage());
            lpError.setException(error);
            return lpError;
        } else if (error instanceof HttpException) {
            // An HttpException keeps its own code unchanged, so a code from the network layer can
            // fall outside the constants declared here.
            LPError lpError = new LPError(((HttpException) error).getCode(), error.getMessage());
            lpError.setException(error);
            return lpError;
        } else {
            // Any other throwable is reported as CODE_ERROR_HTTP, whatever it was, with its
            // message copied by the (int, Throwable) constructor.
            return new LPError(CODE_ERROR_HTTP, error);
        }
    }

    public static LPError getNewError(int code) {
        return  new LPError(code);
    }

    public static LPError getNewError(int code, String message) {
        return  new LPError(code, message);
    }

    public static LPError getNewError(int code, Throwable error) {
        return  new LPError(code, error);
    }
    public static LPError getNewError(int code, String message, String auditionEndLink) {
        return  new LPError(code, message, auditionEndLink);
    }

    /**
     * The message is set to "" rather than left null, so getMessage and toString show an empty
     * message for code-only errors.
     */
    public LPError(int code) {
        this.code = code;
        this.message = "";
    }

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public LPError(int code, Throwable exception) {
        this.code = code;
        this.exception = exception;
        // The message is copied once here, so a later setException does not change it.
        this.message = exception.getMessage();
    }

    public LPError(int code, String message, String auditionEndLink) {
        this.code = code;
        this.message = message;
        this.auditionEndLink = auditionEndLink;
    }

    /**
     * Worked values: -48 and -255 give true, -256 and -513 give false, and ACCESS_KEY_DENY (5300)
     * gives true.
     */
    public boolean shouldRetry() {
        return code > CODE_ERROR_DEVICE_NOT_SUPPORTED; // codes at or below -256 are not retried
    }

    public String getAuditionEndLink() {
        return auditionEndLink;
    }

    public int getCode() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public JsonObject getParams() {
        return params;
    }

    public void setAuditionEndLink(String auditionEndLink) {
        this.auditionEndLink = auditionEndLink;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setException(Throwable exception) {
        this.exception = exception;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setParams(JsonObject params) {
        this.params = params;
    }

    @NonNull
    @Override
    public String toString() {
        return "LPError{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", exception=" + exception +
                ", params=" + params +
                '}';
    }
}
