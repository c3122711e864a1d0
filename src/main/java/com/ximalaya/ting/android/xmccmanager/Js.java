package com.ximalaya.ting.android.xmccmanager;

import com.cocos.lib.CocosHelper;
import com.cocos.lib.CocosJavascriptJavaBridge;

/**
 * Calls a global function of the game's script with one argument, on the game thread. The
 * argument is inserted as given, so a JSON text arrives as an object.
 */
final class Js {
    private Js() {
    }

    static void call(String methodName, String methodParam) {
        final String script = methodName + "(" + methodParam + ")";
        CocosHelper.runOnGameThread(() -> CocosJavascriptJavaBridge.evalString(script));
    }
}
