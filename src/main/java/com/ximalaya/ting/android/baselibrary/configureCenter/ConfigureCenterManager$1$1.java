/*
 * Captures ArrayMap<String, Object> as a generic type so Gson can deserialize into it.
 */
package com.ximalaya.ting.android.baselibrary.configureCenter;

import androidx.collection.ArrayMap;

import com.google.gson.reflect.TypeToken;

class ConfigureCenterManager$1$1 extends TypeToken<ArrayMap<String, Object>> {
}
