// Stand-in for the Cocos game engine's helper, which no registry serves: it keeps the resource
// search path that the engine would load the game from, and ends the process as the engine does.
package com.cocos.lib;

public class CocosHelper {

    private static String sSearchPath;

    public static void setSearchPath(String searchPath) {
        sSearchPath = searchPath;
    }

    public static void terminateProcess() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
