/*
 * Captures HashMap<String, Integer> as a generic type so Gson can deserialize into it.
 */
package com.ximalaya.ting.android.baselibrary.configureCenter.model;

import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

class ItemSetting$4 extends TypeToken<HashMap<String, Integer>> {
}
