// Stand-in for the Cocos game engine's bridge that evaluates script in the running game, which no
// registry serves. No script engine runs here, so the script is only logged.
package com.cocos.lib;

import android.util.Log;

public class CocosJavascriptJavaBridge {
    private static final String TAG = "CocosJsBridge";

    public static void evalString(String script) {
        Log.d(TAG, "no script engine, dropped: " + script);
    }
}
