/*
 * Decorates a VloudClientObserver. Each overridden callback forwards its arguments unchanged to a
 * delegate while holding observerLock, and many of them first write a LogUtil line. setObserver
 * swaps the delegate under the same lock, so a swap never lands in the middle of a forwarded
 * callback, and later callbacks go to the new delegate. The lock also makes forwarded callbacks
 * from different threads run one at a time.
 */
package org.jaltavia.webrtc.sdk;

import androidx.annotation.NonNull;

import com.baijiayun.utils.LogUtil;

import org.jaltavia.webrtc.sdk.bean.RoomState;
import org.jaltavia.webrtc.sdk.bean.UpdateUserInfo;
import org.jaltavia.webrtc.sdk.bean.VloudRoomInfo;

/**
 * Vloud Client 监听回调封装
 */

public class DefaultVloudClientObserver extends VloudClientObserver {

    /**
     * Log tag for the LogUtil lines written before forwarding.
     */
    private static final String TAG = "DefaultClientObserver";
    /**
     * The current delegate. It is not final because setObserver replaces it, and it is read only
     * while observerLock is held, so each callback reaches either the old delegate or the new one.
     */
    private VloudClientObserver observer;
    /**
     * A dedicated monitor shared by every forwarding method and by setObserver. It is final so
     * that all threads lock the same object.
     */
    private final Object observerLock;

    public DefaultVloudClientObserver(@NonNull VloudClientObserver observer) {
        this.observer = observer;
        this.observerLock = new Object();
    }

    @Override
    public void OnStreamError(String errorMessage) {
        // The log line is written before the lock is taken, so it appears even while another
        // callback holds the lock. Only a fixed label is logged; the error message goes to the
        // delegate alone.
        LogUtil.d(TAG, "OnStreamError(): [error] " + "");
        synchronized (observerLock) {
            // The delegate runs inside the lock, so a slow or blocking delegate delays every other
            // forwarded callback and any setObserver call until it returns.
            observer.OnStreamError(errorMessage);
        }
    }

    @Override
    public void OnRoomError(String errorMessage) {
        LogUtil.d(TAG, "OnRoomError(): [error] " + "");
        synchronized (observerLock) {
            observer.OnRoomError(errorMessage);
        }
    }

    @Override
    public void onClientStateChanged(int state, String message) {
        synchronized (observerLock) {
            observer.onClientStateChanged(state, message);
        }
    }

    @Override
    public void onRoomJoined(String roomId, VloudRoomInfo room) {
        synchronized (observerLock) {
            observer.onRoomJoined(roomId, room);
        }
    }

    @Override
    public void onStreamPublished(VloudStream stream) {
        LogUtil.d(TAG, "onStreamPublished(): [stream] " + "");
        synchronized (observerLock) {
            observer.onStreamPublished(stream);
        }
    }

    @Override
    public void onStreamUnpublished(VloudStream stream) {
        LogUtil.d(TAG, "onStreamUnpublished(): [stream] " + "");
        synchronized (observerLock) {
            observer.onStreamUnpublished(stream);
        }
    }

    @Override
    public void onStreamDisconnect(VloudStream stream) {
        LogUtil.d(TAG, "onStreamDisconnect(): [stream] " + "");
        synchronized (observerLock) {
            observer.onStreamDisconnect(stream);
        }
    }

    @Override
    public void onParticipantJoin(String roomID, VloudUser user) {
        synchronized (observerLock) {
            observer.onParticipantJoin(roomID, user);
        }
    }

    @Override
    public void onParticipantLeft(String roomID, VloudUser user) {
        synchronized (observerLock) {
            observer.onParticipantLeft(roomID, user);
        }
    }

    @Override
    public void onFailed(int code, String errMsg, int subCode, String subErrMsg) {
        synchronized (observerLock) {
            observer.onFailed(code, errMsg, subCode, subErrMsg);
        }
    }

    @Override
    @Deprecated
    public void onMessage(String roomID, VloudUser user, String message) {
        synchronized (observerLock) {
            observer.onMessage(roomID, user, message);
        }
    }

    @Override
    public void onRoomSynced(String roomId, VloudRoomInfo info) {
        synchronized (observerLock) {
            observer.onRoomSynced(roomId, info);
        }
    }

    @Override
    public void onUpdateStats(String roomID, RoomState stats) {
        synchronized (observerLock) {
            observer.onUpdateStats(roomID, stats);
        }
    }

    @Override
    public void onTokenExpire(String roomID) {
        LogUtil.d(TAG, "onTokenWillExpire(): [roomId] " + "");
        synchronized (observerLock) {
            observer.onTokenExpire(roomID);
        }
    }

    @Override
    public void onTokenWillExpire(String roomID, int expireSeconds) {
        // Only the seconds value reaches the log; the room id is forwarded but not logged.
        LogUtil.d(TAG, "onTokenWillExpire(): [roomId, seconds] " + expireSeconds);
        synchronized (observerLock) {
            observer.onTokenWillExpire(roomID, expireSeconds);
        }
    }

    @Override
    public void onConnect() {
        LogUtil.d(TAG, "onConnect(): [] " + "");
        synchronized (observerLock) {
            observer.onConnect();
        }
    }

    @Override
    public void onConnectFailed(int code, String msg) {
        // This is the only callback here logged at warning level, and it includes its code and
        // message before forwarding.
        LogUtil.w(TAG, "onConnectFailed(): [code, msg] " + code + " msg: " + msg);
        synchronized (observerLock) {
            observer.onConnectFailed(code, msg);
        }
    }

    @Override
    public void onDisConnect() {
        LogUtil.d(TAG, "onDisConnect(): [] " + "");
        synchronized (observerLock) {
            observer.onDisConnect();
        }
    }

    @Override
    public void onReConnect() {
        LogUtil.d(TAG, "onReConnect(): [] " + "");
        synchronized (observerLock) {
            observer.onReConnect();
        }
    }

    @Override
    public void onReConnectFailed() {
        LogUtil.d(TAG, "onReConnectFailed(): [] " + "");
        synchronized (observerLock) {
            observer.onReConnectFailed();
        }
    }

    @Override
    public void onConnectLost() {
        LogUtil.d(TAG, "onConnectLost(): [] " + "");
        synchronized (observerLock) {
            observer.onConnectLost();
        }
    }

    @Override
    public void onTryToReConnect() {
        LogUtil.d(TAG, "onTryToReConnect(): [] " + "");
        synchronized (observerLock) {
            observer.onTryToReConnect();
        }
    }

    @Override
    public void onRoomClosed(String roomID) {
        LogUtil.d(TAG, "onRoomClosed(): [roomId] " + "");
        synchronized (observerLock) {
            observer.onRoomClosed(roomID);
        }
    }

    @Override
    public void onEvicted(String roomID, VloudUser evictorUser) {
        synchronized (observerLock) {
            observer.onEvicted(roomID, evictorUser);
        }
    }

    /**
     * Waits until any callback currently forwarding under observerLock finishes, then installs the
     * new delegate. If a delegate calls this from inside its own callback, it re-enters the lock
     * it already holds, which Java monitors allow on the same thread.
     */
    public void setObserver(@NonNull VloudClientObserver observer) {
        synchronized (observerLock) {
            this.observer = observer;
        }
    }

    /**
     * Deprecated array-based user list, forwarded unchanged alongside the paged onUserList
     * overload below.
     */
    @Override
    @Deprecated
    public void onUserList(String roomID, VloudUser[] userList, boolean hasMoreEvents) {
        synchronized (observerLock) {
            observer.onUserList(roomID, userList, hasMoreEvents);
        }
    }

    @Override
    public void onQueryUser(String s, String[] strings, VloudUser[] vloudUsers) {
        synchronized (observerLock) {
            observer.onQueryUser(s, strings, vloudUsers);
        }
    }

    @Override
    public void onControlStreamFailed(String errorMessage, int i, int i1, boolean b) {
        synchronized (observerLock) {
            observer.onControlStreamFailed(errorMessage, i, i1, b);
        }
    }

    /**
     * The message list info is passed on by reference; no copy is made here.
     */
    @Override
    public void onMessageList(String s, VloudClientImp.MessageListInfo info) {
        synchronized (observerLock) {
            observer.onMessageList(s, info);
        }
    }

    @Override
    public void onMessage(String s, VloudClientImp.MessageInfo info) {
        synchronized (observerLock) {
            observer.onMessage(s, info);
        }
    }

    @Override
    public void onLeaveRoom(String s) {
        synchronized (observerLock) {
            observer.onLeaveRoom(s);
        }
    }

    /**
     * Deprecated stats overload with raw fields. It is forwarded as-is, separately from the
     * RoomState overload.
     */
    @Override
    @Deprecated
    public void onUpdateStats(String s, String s1, String s2, boolean b, boolean b1, boolean b2) {
        synchronized (observerLock) {
            observer.onUpdateStats(s, s1, s2, b, b1, b2);
        }

    }

    @Override
    public void onUserRejoined(String s, VloudClientImp.UserRejoinedInfo info) {
        LogUtil.d(TAG, "onUserRejoined(): [roomId, info] " + "");
        synchronized (observerLock) {
            observer.onUserRejoined(s, info);
        }
    }

    @Override
    public void onChangeMaster(String s, String s1) {
        synchronized (observerLock) {
            observer.onChangeMaster(s, s1);
        }
    }

    @Override
    public void onUpdateUser(String s, VloudUser vloudUser, UpdateUserInfo updateUserInfo) {
        synchronized (observerLock) {
            observer.onUpdateUser(s, vloudUser, updateUserInfo);
        }
    }

    @Override
    public void onCustomMessage(String s, VloudClientImp.MessageInfo info) {
        synchronized (observerLock) {
            observer.onCustomMessage(s, info);
        }
    }

    /**
     * Paged user-list overload. Like every method here, it forwards the page info untouched while
     * holding the lock.
     */
    @Override
    public void onUserList(String s, VloudClientImp.UsersPageInfo info) {
        synchronized (observerLock) {
            observer.onUserList(s, info);
        }
    }
}
