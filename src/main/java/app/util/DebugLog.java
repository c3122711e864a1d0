/*
 * Sends debug messages to Log.d only while the shared static debugEnabled flag is true.
 */
package app.util;

import android.util.Log;

public class DebugLog {
    public static boolean debugEnabled = true;
    public static void debug(String tag,String message){
        if(debugEnabled){
            Log.d(tag,message);
        }
    }
}
