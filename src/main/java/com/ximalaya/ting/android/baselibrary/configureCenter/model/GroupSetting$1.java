/*
 * Captures List<Object> as a generic type so Gson can deserialize into it.
 */
package com.ximalaya.ting.android.baselibrary.configureCenter.model;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class GroupSetting$1 extends TypeToken<List<Object>> {
}
