/*
 * Stores firework data in one private SharedPreferences file. It holds the main firework content,
 * the event firework text, Gson-encoded maps under keys the caller picks, and a debug flag.
 * Reading the main content falls back to a cache file of the same name and moves that file into
 * preferences on first read. Writes use apply, so the new value is visible in memory right away
 * while the disk write happens in the background.
 */
package com.ximalaya.ting.android.firework;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import firework.cache.FireworkStore;

import java.util.Map;

public class FireworkCacheStore {


    static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("firework_cache.cache", Context.MODE_PRIVATE);
    }

    public static String getFireworkData(Context context) {
        SharedPreferences pref = getPrefs(context);
        String content = pref.getString("firework_data_content", null);
        // When preferences hold no content, the cache file is read, copied into preferences and
        // then deleted, so later reads find the value in preferences.
        if (content == null) {
            content = FireworkUtils.readCacheFileString("firework_cache.cache");
            if (content != null) {
                saveFireworkData(context, content);
                FireworkUtils.deleteCacheFile("firework_cache.cache");
            }
        }
        return content;
    }


    public static void saveFireworkData(Context context, String content) {
        try {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putString("firework_data_content", content);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void saveEventFirework(Context context, String str) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().putString("event_firework", str).apply();
    }

    public static String getEventFirework(Context context) {
        SharedPreferences prefs = getPrefs(context);
        String firework = prefs.getString("event_firework", null);
        return firework;
    }

    /**
     * Gson turns the map into a JSON object string, such as {"a":"1"} for one entry, and stores it
     * under the given tag in the same preferences file.
     */
    public static void saveMap(Context context, String tag, Map<String, String> map) {
        Gson gson = new Gson();
        String json = gson.toJson(map);
        try {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putString(tag, json);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes whatever preference key is passed in, which includes the tags written by saveMap.
     */
    public static void removeKey(Context context, String jumpTime) {
        SharedPreferences prefs = getPrefs(context);
        prefs.edit().remove(jumpTime).apply();
    }

    public static void setDebug(Context context, boolean is_debug) {
        try {
            SharedPreferences.Editor editor = getPrefs(context).edit();
            editor.putBoolean("is_debug", is_debug);
            editor.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If the flag cannot be read, the error is printed and the result is false.
     */
    public static boolean isDebug(Context context) {
        try {
            SharedPreferences prefs = getPrefs(context);
            return prefs.getBoolean("is_debug", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Removes the content and event entries, while the debug flag and saveMap tags stay. It
     * deletes the cache file so getFireworkData cannot move it back, and it empties FireworkStore
     * as well.
     */
    public static void clearCache(Context context) {
        SharedPreferences prefs = getPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("firework_data_content");
        editor.remove("event_firework");
        editor.apply();
        FireworkUtils.deleteCacheFile("firework_cache.cache");
        FireworkStore.getInstance(context).clearAll();
    }

    public static String getEarnStartInfo(Context context) {
        SharedPreferences prefs = getPrefs(context);
        return prefs.getString("earn_start_info", null);
    }
}
