/*
 * A queued task with a single method that starts running it.
 */
package com.ximalaya.ting.kid.xiaoyaos.ttsplayer;

public interface XYSDKTaskItem {

    void startExecute();

}
