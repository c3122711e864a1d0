/*
 * Captures ArrayList<Float> as a generic type so Gson can deserialize into it.
 */
package com.ximalaya.ting.android.baselibrary.configureCenter.model;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;

class ItemSetting$5 extends TypeToken<ArrayList<Float>> {
}
