/*
 * Declares room-level callbacks for custom pages, room exit and login conflicts, plus the exit
 * callback that lets a listener finish or abort leaving.
 */
package com.baijiayun.liveuibase.listeners;

import android.content.Context;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.tencent.smtt.sdk.WebView;

public interface LPRoomListener {

  /**
   * 自定义页打开与关闭回调
   */
  interface LPRoomCustomPageListener {
    void onCloseCustomPage();

    void onOpenCustomPage(LiveRoom liveRoom, String jsonText);

  }

  /**
   * Unlike LPRoomCustomPageListener, this listener receives a com.tencent.smtt.sdk WebView and the
   * page's JSON text instead of the LiveRoom.
   */
  interface LPRoomCustomPageShowListener {
    void onCustomPageShow(WebView webView, String jsonText);

    void onCloseCustomPage();
  }

  /**
   * 房间退出时候的回调 通过LPRoomExitCallback.cancel取消退出，调用LPRoomExitCallback.exit完成退出
   */
  interface LPRoomExitListener {

    void onRoomExit(Context activity, LPRoomExitCallback exitCallback);
  }

  interface RoomEnterConflictListener {

    /**
     * The default set by CallbackManager.addDefaultLoginConflictCallback calls exitCallback.exit
     * unconditionally.
     */
    void onConflict(Context activity, LPConstants.LPEndType endType, LPRoomExitCallback exitCallback);
  }

  interface LPRoomExitCallback {

    void exit();

    void cancel();
  }
}
