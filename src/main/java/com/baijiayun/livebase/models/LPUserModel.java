/*
 * Gson-mapped record of a room user that implements IUserModel. Two users count as equal when
 * either their id or their number matches, and hashCode is held constant to fit that rule.
 * newLPUserModel copies a subset of fields from any IUserModel, and setUser copies a slightly
 * larger subset from another LPUserModel, turning null strings into "". Fields marked transient
 * hold local state that Gson neither reads nor writes.
 */
package com.baijiayun.livebase.models;

import android.text.TextUtils;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

public class LPUserModel implements IUserModel {
    /**
     * Because the field is transient, Gson skips it in both directions, so it lives only on the
     * local object.
     */
    public transient String extraInfo;

    @SerializedName("user_number_replace_me")
    public String userNumberReplaceMe; // 我要被谁取而代之

    @SerializedName("id")
    public String userId;
    @SerializedName("number")
    public String number;
    @SerializedName("type")
    public LPConstants.LPUserType type;
    @SerializedName("name")
    public String name;
    @SerializedName("avatar")
    public String avatar;
    /**
     * The alternate name lets parsing accept either snake_case or camelCase keys; Gson writes the
     * primary name.
     */
    @SerializedName(value = "end_type", alternate = "endType")
    public LPConstants.LPEndType endType;
    @SerializedName("replace_user_number")
    public String replaceUserNumber;//代替者身份
    @SerializedName(value = "session_id", alternate = "sessionId")
    public String session;//用户当前会话id
    public String ip; //用户ip
    @SerializedName("status")
    public LPConstants.LPUserState status;
    /**
     * With no SerializedName, Gson maps this field, like ip and joinTime, by its Java field name.
     */
    public GroupItem groupItem;
    @SerializedName(value = "audio_state", alternate = "audioState")
    public LPConstants.MediaState  audioState;
    @SerializedName(value = "video_state", alternate = "videoState")
    public LPConstants.MediaState  videoState;
    /**
     * The JSON key "group" lands here and is what getGroup returns.
     */
    @SerializedName("group")
    public int groupId;
    public Date joinTime; //加入教室时间
    public transient String customStr;
    /**
     * Not serialized, yet it is still printed by toString.
     */
    public transient boolean isForbidChat;
    @SerializedName(value = "is_audition", alternate = "isAudition")
    public boolean isAudition;
    @SerializedName(value = "audition_duration", alternate = "auditionDuration")
    public int audition_duration;
    @SerializedName("video_fit")
    public int videoFit;        // 播放画面显示方式
    @SerializedName("camera_cover")
    public String cameraCover;

    public LPUserModel(String userId) {
        this.userId = userId;
    }

    public LPUserModel() {

    }

    private static String checkNull(String str) {
        // Both null and "" become "", so the fields it fills are never null.
        return TextUtils.isEmpty(str) ? "" : str;
    }

    /**
     * The user must be non-null. The userId is copied as is, so it can stay null, while name,
     * number and avatar are normalized to "". Status, group and media states are not copied.
     */
    public static LPUserModel newLPUserModel(IUserModel user) {
        LPUserModel lpUserModel = new LPUserModel(user.getUserId());
        lpUserModel.type = user.getType();
        lpUserModel.name = checkNull(user.getName());
        lpUserModel.number = checkNull(user.getNumber());
        lpUserModel.avatar = checkNull(user.getAvatar());
        lpUserModel.endType = user.getEndType();
        return lpUserModel;
    }

    /**
     * This constructor leaves userId and number null.
     */
    public LPUserModel(String name, String avatar, LPConstants.LPUserType type) {
        this.name = checkNull(name);
        this.avatar = checkNull(avatar);
        this.type = type;
    }

    @Override
    public boolean canReplaceOtherUser(IUserModel user) {
        // Both conditions must hold. For example, this user has replaceUserNumber "200" and number
        // "100", and the other user has number "200" and userNumberReplaceMe "100", which gives
        // true. The argument must be non-null.
        return TextUtils.equals(getReplaceNumber(), user.getNumber()) && TextUtils.equals(getNumber(), user.getUserNumberReplaceMe());
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof LPUserModel) {
            LPUserModel user = (LPUserModel) obj;
            // By De Morgan, this means userId matches OR number matches. For example, ids "1" and
            // "2" with the same number "n" are equal. TextUtils.equals treats two nulls as a
            // match.
            return !(!TextUtils.equals(userId, user.userId) &&
                    !TextUtils.equals(number, user.number));
        } else {
            return false;
        }
    }

    @Override
    public String getAvatar() {
        return avatar;
    }

    @Override
    public LPConstants.LPEndType getEndType() {
        return endType;
    }

    @Override
    public int getGroup() {
        return groupId;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getNumber() {
        return number;
    }

    @Override
    public String getReplaceNumber() {
        return replaceUserNumber;
    }

    @Override
    public LPConstants.LPUserType getType() {
        return type;
    }

    @Override
    public String getUserId() {
        return userId;
    }

    @Override
    public String getUserNumberReplaceMe() {
        return userNumberReplaceMe;
    }

    @Override
    public int hashCode() {
        // Equality can match on userId or on number alone, so no field can feed the hash.
        int result = 0;
        // Every instance hashes to 0, so all LPUserModel keys share one bucket in hash-based
        // collections. This keeps hashing consistent with the either-field equality.
        result = 31 * result;
        return result;
    }

    /**
     * The user must be non-null. Only the listed fields are copied; groupId, session, the media
     * states and the transient fields keep their old values. Strings are normalized to "".
     */
    public void setUser(LPUserModel user) {
        this.userId = checkNull(user.userId);
        this.number = checkNull(user.number);
        this.type = user.type;
        this.name = checkNull(user.name);
        this.avatar = checkNull(user.avatar);
        this.endType = user.endType;
        this.status = user.status;
        this.videoFit = user.videoFit;
        this.cameraCover = checkNull(user.cameraCover);
    }

    @Override
    public String toString() {
        return "LPUserModel{" +
                "userId='" + userId + '\'' +
                ", number='" + number + '\'' +
                ", type=" + type +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", endType=" + endType +
                ", status=" + status +
                ", groupId=" + groupId +
                ", isForbidChat=" + isForbidChat +
                '}';
    }

    /**
     * Returns this same instance, not a copy, so changes through the result affect this object.
     */
    public LPUserModel getUser() {
        return this;
    }
}
