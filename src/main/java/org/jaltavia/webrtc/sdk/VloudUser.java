/*
 * Java side of a user object created from native code, holding a user id, a native handle and an
 * optional UserInfo. Stream lookups call native methods with the stored handle, while UserInfo is
 * supplied at construction. Permission keeps rights as single letters in a string and edits them
 * in place. Identity in equals and hashCode depends only on the native handle, not on the user id.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.Nullable;

import com.baijiayun.CalledByNative;

@SuppressWarnings("unused")
public class VloudUser {

    /**
     * Each right is one letter (R, W, P, S, A, V, M, O) in permissionStr; a right is held when its
     * letter appears anywhere in the string.
     */
    static public class Permission {
        private String permissionStr;

        public Permission(String permission) {
            this.permissionStr = permission;
        }

        public void setRead(boolean should) {
            update('R', should);
        }

        public void setWrite(boolean should) {
            update('W', should);
        }

        public void setPublish(boolean should) {
            update('P', should);
        }

        public void setSubscribe(boolean should) {
            update('S', should);
        }

        public void setAudio(boolean should) {
            update('A', should);
        }

        public void setVideo(boolean should) {
            update('V', should);
        }

        public void setManage(boolean should) {
            update('M', should);
        }

        public void setOwn(boolean should) {
            update('O', should);
        }

        public boolean hasRead() {
            return permissionStr.indexOf('R') != -1;
        }

        public boolean hasWrite() {
            return permissionStr.indexOf('W') != -1;
        }

        public boolean hasPublish() {
            return permissionStr.indexOf('P') != -1;
        }

        public boolean hasSubscribe() {
            return permissionStr.indexOf('S') != -1;
        }

        public boolean hasAudio() {
            return permissionStr.indexOf('A') != -1;
        }

        public boolean hasVideo() {
            return permissionStr.indexOf('V') != -1;
        }

        public boolean hasManage() {
            return permissionStr.indexOf('M') != -1;
        }

        public boolean hasOwn() {
            return permissionStr.indexOf('O') != -1;
        }

        public String getPermissionStr() {
            return permissionStr;
        }

        /**
         * Adding appends the letter only if it is absent, so repeats are ignored; removing
         * replaces every occurrence with a space, keeping the length, e.g. "RWP" with
         * setWrite(false) gives "R P", then setWrite(true) gives "R PW".
         */
        private void update(char c, boolean add) {
            if (add) {
                if (permissionStr.indexOf(c) == -1) {
                    permissionStr += c;
                }
            } else {
                permissionStr = permissionStr.replace(c, ' ');
            }
        }
    }

    static public class UserInfo {
        public String nickName;
        public String extendInfo;
        public String info;
        public Permission permission;

        @CalledByNative("UserInfo")
        private UserInfo(String nickName, String extendInfo, String info, String permission) {
            this.nickName = nickName;
            this.extendInfo = extendInfo;
            this.info = info;
            this.permission = new Permission(permission);
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }

        public String getNickName() {
            return nickName;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public String getExtendInfo() {
            return extendInfo;
        }

        public void setExtendInfo(String extendInfo) {
            this.extendInfo = extendInfo;
        }

        public Permission getPermission() {
            return permission;
        }

        public void setPermission(Permission permission) {
            this.permission = permission;
        }

    }

    private String userId;
    // userInfo在获取到user时java层就初始化完毕，其余的内容调用native接口
    private long nativeUser;
    @Nullable
    private UserInfo userInfo;

    @CalledByNative
    private VloudUser(String userId, long nativeUser, UserInfo userInfo) {
        this.userId = userId;
        this.nativeUser = nativeUser;
        this.userInfo = userInfo;
    }

    private native UserInfo nativeGetInfo(long nativeUser);

    private native VloudStream nativeGetStreamById(long nativeUser, String streamId);

    private native VloudStream[] nativeGetStreams(long nativeUser);

    @Override
    public boolean equals(@Nullable Object obj) {
        if (obj instanceof VloudUser) {
            return ((VloudUser) obj).nativeUser == nativeUser;
        }
        return false;
    }

    @Deprecated
    private UserInfo getInfo() {
        return nativeGetInfo(nativeUser);
    }

    @Nullable
    public VloudStream getStreamById(String streamID) {
        return nativeGetStreamById(nativeUser, streamID);
    }

    public VloudStream[] getStreams() {
        return nativeGetStreams(nativeUser);
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        return (int) (nativeUser ^ (nativeUser >>> 32));
    }

    @Override
    public String toString() {
        // With userInfo set, its permission must be non-null or the getPermissionStr call below
        // throws.
        if (userInfo == null) {
            return "VloudUser(" + userId + "){}";
        }
        return "VloudUser(" + userId + "){"
                + "nickName:" + userInfo.nickName
                + ", permission:" + userInfo.permission.getPermissionStr()
                + ", info:" + userInfo.info
                + ", extInfo:" + userInfo.extendInfo
                + "}";
    }
}
