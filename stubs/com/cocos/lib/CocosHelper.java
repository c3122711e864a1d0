// Stand-in for the Cocos game engine's helper, which no registry serves: it keeps the resource
// search path that the engine would load the game from, ends the process as the engine does, and
// runs game-thread tasks on the main thread.
package com.cocos.lib;

public class CocosHelper {

    private static String sSearchPath;

    public static void setSearchPath(String searchPath) {
        sSearchPath = searchPath;
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /** There is no game thread here: the task runs on the main thread. */
    public static void runOnGameThread(Runnable task) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(task);
    }
}
